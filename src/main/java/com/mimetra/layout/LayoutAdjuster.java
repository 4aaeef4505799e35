/*
 * Rescales a view tree laid out for a 480x800 portrait design to fit the real screen. A lazily
 * created singleton reads the display size once and orders it as short side and long side. From
 * that it derives a fit scale, per-axis scales, a text scale and centring margins. adjust walks
 * the tree depth first, and adjustView rewrites each tagged view's size, margins, padding and text
 * size according to the bit flags in its numeric tag. Views without a tag are left unchanged.
 */
package com.mimetra.layout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.util.DebugLog;

public class LayoutAdjuster {
	
	private static final String TAG = "LayoutAdjuster";
	
	/**
	 * Gates the Log.d/Log.w output in adjustView and adjustPadding; it is separate from
	 * DebugLog.enabled, which only gates the metrics log in computeScale.
	 */
	static boolean debugLogging = false;
	
	private static LayoutAdjuster instance;
	
	// tag flags
	int horizontalFlags = 1<<1 ;
	/**
	 * Tag bits: value 1 scales size and margins by the fit scale, 2 adds the horizontal centring
	 * margin, 4 adds the vertical one, and 8, checked only when value 1 is absent, places the view
	 * on a cover-scaled, centre-cropped design.
	 */
	int verticalFlags = 1<<2 ;
	int widthFlags = 1<<0 ;
	int scaleFlags = 1<<3 ;
	/**
	 * Equals 10 (values 2 and 8); because it lacks value 1, only the scale-flag branch can meet
	 * it, and there a tag of exactly 10 keeps the padding unscaled.
	 */
	int skipTag = 1<<1|1<<3; // tag value for which the padding is left unscaled
	
	/**
	 * Design canvas in pixels, portrait orientation; getInstance sets it to 480x800.
	 */
	private float designWidth = 0;
	private float designHeight = 0;
	
	// the text scale relative to the original design
	public float textScale;
	// the image scale relative to the original design
	float scale;
	// vertical and horizontal scale
	public float verticalScale, horizontalScale;
	// margin
	int marginLeft, marginTop;
	
	// screen size in pixels
	int shortSide,  longSide;
	
	/**
	 * Creates the singleton on the first call and reads the screen size then; contexts passed to
	 * later calls are ignored, so the factors never follow later display changes.
	 */
	public static LayoutAdjuster getInstance(Context context){
		if (instance == null) {
			instance = new LayoutAdjuster(480, 800);
			instance.initMetrics(context);
		}
		return instance;
	}
	
	/**
	 * The factors start at identity (scale 1, no margins) until computeScale replaces them.
	 */
	private LayoutAdjuster(float width, float height) {
		this.designWidth = width;
		this.designHeight = height;
		
		this.textScale = 1;
		this.scale = 1;
		this.verticalScale = 1;
		this.horizontalScale = 1;
		this.marginLeft = 0;
		this.marginTop = 0;
	}
	
	private void initMetrics(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		// Taking min and max makes the result independent of orientation: a 1280x720 landscape
		// reading is treated as 720x1280, matching the portrait design.
		int width = Math.min(w, h);
		int height = Math.max(w, h);
		float density = metrics.density;

		computeScale(width, height, density);
	}
	
	/**
	 * The fit scale is the smaller axis ratio, so the whole design stays on screen. Example at
	 * 720x1280, density 2: 720/480 = 1.5 and 1280/800 = 1.6, so scale is 1.5 and textScale is
	 * 0.75. marginLeft is round((720-720)/2) = 0 and marginTop is round((1280-1200)/2) = 40, the
	 * unused strip on each side of the fitted design.
	 */
	private void computeScale(int width, int height, float density) {
		this.shortSide = width;
		this.longSide = height;
		
		// the scale is relative to the original portrait version (480x800)
		this.scale = Math.min(shortSide/designWidth, longSide/designHeight);
		
		this.verticalScale = longSide/designHeight;
		this.horizontalScale = shortSide/designWidth;
		
		// TextView.getTextSize returns pixels while setTextSize(float) takes sp, so dividing by
		// density converts the pixel size back to sp (at default font scaling) and applies the fit
		// scale in the same factor.
		textScale = scale / density;
		
		marginLeft = Math.round((width - designWidth * scale)/2);
		marginTop = Math.round((height - designHeight * scale) / 2);
		
		
		if (DebugLog.enabled) {
			Log.i(TAG, "screen dim[" + shortSide + "," + longSide + "], density [" + density
					+ "], scale [" + scale + "], mVScale [" + verticalScale + "], mHScale [" + horizontalScale 
					+ "], mTextScale [" + textScale + "], marginLeft [" + marginLeft
					+ "], marginTop [" + marginTop + "]");
		}
		
	}
	
	/**
	 * Adjusts the parent before recursing into its children in child order, then asks each group
	 * to lay out again once its subtree has changed; leaf views rely on their parent's
	 * requestLayout.
	 */
	public void adjust(View view) {
		adjustView(view);
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;

			for (int i = 0; i < g.getChildCount(); i++) {
				View child = g.getChildAt(i);
				adjust(child);
			}
			
			g.requestLayout();
		}
		
	}
	
	/**
	 * Scales the size, margins and padding of a view according to the
	 * flags given in its numeric tag.
	 */
	void adjustView(View view) {
		if (debugLogging) Log.d(TAG, "start ajust...");
		// Untagged views are skipped here, but adjust still visits their children.
		if (view.getTag() == null) {
			return;
		}

		String id ="no id";
		
		// The lookup throws for ids that don't come from resources, and the name is only used in
		// log output.
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				if (debugLogging) Log.w(TAG, e.getLocalizedMessage());
				if (debugLogging) Log.w(TAG, "catch exception when getting id - " + view.getId());
			} 
				
		}
		
		// The tag's string form must be a decimal integer; anything else makes parseInt throw
		// NumberFormatException out of adjust.
		int tag = Integer.parseInt(view.getTag().toString());
		

		boolean isMargin = view.getLayoutParams() instanceof MarginLayoutParams;
		if (debugLogging) Log.d(TAG, "ajust view id: "+ id +", tag ["+ tag+ "], "+" layout params - " + view.getLayoutParams() + ", isMarginLayoutParams -" + isMargin);
		// Views whose layout params carry no margins are not changed at all, whatever their tag.
		if (isMargin) {
			MarginLayoutParams lp = (MarginLayoutParams) view
					.getLayoutParams();
			if (debugLogging) Log.d(TAG, "id: "+ id + ", originally - width height["+ lp.width + "," + lp.height +"]");
			
			// Value 1 takes precedence: a tag holding both 1 and 8 follows this branch and ignores
			// 8.
			if ((tag & widthFlags) != 0) { // change width and height
				int pw = lp.width;
				int ph = lp.height;
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					if (iv.getDrawable() instanceof BitmapDrawable) {
						pw = lp.width;
						ph = lp.height;
						if (debugLogging) Log.d(TAG, "id: "+ id + ", BitmapDrawable width height["+ pw + "," + ph +"]");
					
					} else if (iv.getDrawable() instanceof StateListDrawable) {
						pw = lp.width;
						ph = lp.height;
						if (debugLogging) Log.d(TAG, "id: "+ id + ", StateListDrawable width height["+ pw + "," + ph +"]");
					}
					
					// Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
					// pass through unchanged; for example, 100 px at scale 1.5 becomes 150.
					if (lp.width > 0) {
						lp.width = Math.round(pw * scale); 
					}
					if (lp.height > 0) {
						lp.height = Math.round(ph * scale);
					}
					
					iv.setMinimumHeight(lp.height);
					iv.setMinimumWidth(lp.width);
				} else if (view instanceof TextView) {
					TextView tv = (TextView) view;
					float originalTextSize = tv.getTextSize();
					tv.setTextSize(textScale * originalTextSize);
					
					if (lp.width > 0) {
						lp.width = Math.round(lp.width * scale);
					}
					if (lp.height > 0) {
						lp.height = Math.round(lp.height * scale);
					}
					if (debugLogging) Log.d(TAG, "id: "+ id + ", TextView width height["+ lp.width + "," + lp.height +"], textScale - " + textScale 
							+ ", textSize - " + (textScale * originalTextSize)
							+ ", originally textSize - " + originalTextSize);
				} else {
					if (lp.width > 0) {
						lp.width = Math.round(lp.width * scale);
					}
					if (lp.height > 0) {
						lp.height = Math.round(lp.height * scale);
					}
				}

				// All four margins are scaled first, and the centring offsets are then added on
				// top. With tag 5 on the 720x1280 example, a design top margin of 20 becomes 30 +
				// 40 = 70.
				lp.leftMargin = Math.round(lp.leftMargin * scale);
				lp.topMargin = Math.round(lp.topMargin * scale);
				lp.bottomMargin = Math.round(lp.bottomMargin * scale);
				lp.rightMargin = Math.round(lp.rightMargin * scale);
				if ((tag & horizontalFlags) != 0) {
					lp.leftMargin += marginLeft;
					lp.rightMargin += marginLeft;
				}
				if ((tag & verticalFlags) != 0) {
					lp.topMargin += marginTop;
					lp.bottomMargin += marginTop;
				}
				
				if (debugLogging) Log.d(TAG, "id: "+ id + ", width height["+ lp.width + "," + lp.height +"]");
				if (debugLogging) Log.d(TAG, "id: "+ id + ", left top["+ lp.leftMargin + "," + lp.topMargin +"]");
				if (debugLogging) Log.d(TAG, "id: "+ id +", right bottom["+ lp.rightMargin + "," + lp.bottomMargin +"]");
				// Setting the edited params back makes the view request a new layout with them.
				view.setLayoutParams(lp);
				if (tag != this.skipTag){
					adjustPadding(view, id);
				}
			} else if ((tag & scaleFlags) != 0) {
				// Cover scale is the larger axis ratio, so the design fills the screen and
				// overflows on the other axis; 720x1280 gives max(1.5, 1.6) = 1.6.
				float realScale = Math.max(shortSide/designWidth, longSide/designHeight); 
			
				int pw = lp.width;
				int ph = lp.height;
				if (view instanceof ImageView) {
					ImageView iv = (ImageView) view;
					if (iv.getDrawable() instanceof BitmapDrawable) {
						pw = lp.width;
						ph = lp.height;
						if (debugLogging) Log.d(TAG, "id: "+ id + ", BitmapDrawable width height["+ pw + "," + ph +"]");
					
					} else if (iv.getDrawable() instanceof StateListDrawable) {
						pw = lp.width;
						ph = lp.height;
						if (debugLogging) Log.d(TAG, "id: "+ id + ", StateListDrawable width height["+ pw + "," + ph +"]");
					}

			
					if (lp.height > 0) {
						lp.height = Math.round(ph * realScale);
					}
					if (lp.width > 0) {
						lp.width = Math.round(pw * realScale); 
					}
					
					
					iv.setMinimumHeight(lp.height);
					iv.setMinimumWidth(lp.width);
					
					if (debugLogging) Log.d(TAG, "id: "+ id + ", width height["+ lp.width + "," + lp.height +"]");
				} else if (view instanceof TextView) {
					TextView tv = (TextView) view;
					float originalTextSize = tv.getTextSize();
					// Text views in this branch still use the fit scale for size and text, not
					// realScale. Views that are neither images nor text keep their size and only
					// move.
					tv.setTextSize(textScale * originalTextSize);
					
					if (lp.width > 0) {
						lp.width = Math.round(lp.width * scale);
					}
					if (lp.height > 0) {
						lp.height = Math.round(lp.height * scale);
					}
					if (debugLogging) Log.d(TAG, "id: "+ id + ", TextView width height["+ lp.width + "," + lp.height +"], textScale - " + textScale 
							+ ", textSize - " + (textScale * originalTextSize)
							+ ", originally textSize - " + originalTextSize);
				}

				// because a centre cut is used, we need to get the corresponding dimension in the design
				lp.leftMargin = Math.round( ((shortSide - designWidth * realScale)/2 + lp.leftMargin * realScale));
				// Example at 720x1280: the 768x1280 scaled design overhangs by 48 px, so the x
				// offset is -24 and a design left margin of 100 lands at -24 + 160 = 136; the top
				// offset is 0. Right and bottom margins keep their old values.
				lp.topMargin = Math.round(((longSide - designHeight * realScale )/2 + lp.topMargin * realScale));
				
				if (debugLogging) Log.d(TAG, "id: "+ id +", margin["+ lp.leftMargin + "," + lp.topMargin +"]");
				view.setLayoutParams(lp);
				if (tag != this.skipTag){
					adjustPadding(view, id);
				}
			}
		}
	}
	
	/**
	 * Scales all four paddings with the fit scale through scaleValue, whichever branch called it.
	 */
	private void  adjustPadding(View view, String id) {

		int pt = view.getPaddingTop();
		int pb = view.getPaddingBottom();
		int pl = view.getPaddingLeft();
		int pr = view.getPaddingRight();
		int newTop = scaleValue(pt);
		int newBottom = scaleValue(pb);
		int newLeft = scaleValue(pl);
		int newRight = scaleValue(pr);
		
		view.setPadding(newLeft, newTop, newRight, newBottom);
		
		if (debugLogging) Log.d(TAG, "id: "+ id + ", old padding: top, bottom, left, right ["+ pt + "," + pb 
				+", " + pl + ", " + pr 
				+"], new padding: top, bottom, left, right ["+ newTop + "," + newBottom 
				+", " + newLeft + ", " + newRight +"]");

	}
	
	/**
	 * Zero and negative values are returned unchanged; 8 at scale 1.5 rounds to 12.
	 */
	private int scaleValue(int value) {
		return value > 0 ? Math.round(value * scale) : value;
	}
	
}
