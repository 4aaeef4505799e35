/*
 * Older-style promo dialog for one app whose look depends on type. Type 2 turns it into an exit
 * confirmation, type 3 into an offer for coins or hints, and other values keep the base layout.
 * The constructor reads a reward value from BillingHelper's PromoAppReward and shows reward text
 * only when that value is nonzero. It then styles the view for the type and wires the download,
 * close, cancel and exit buttons. type also picks the analytics event names in logShow and
 * logClick; type 1 uses the generic promo events. Download opens the store page without
 * dismissing, while each close handler dismisses.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.ad.WikiActivity;
import com.mimetra.app.BillingHelper;
import com.mimetra.app.promo.PromoAppLinkHandler;
import com.mimetra.app.promo.PromoAppManager;
import com.mimetra.app.promo.PromoIconCache;
import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.app.promo.model.PromoAppReward;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AnalyticsHelper;
import com.mimetra.util.PrivacyPolicyHelper;
import com.mimetra.util.RateAppHelper;

public class PromoAppOldDialog extends Dialog {
	private Activity activity;
	private PromoApp promoApp;
	/**
	 * 1, 2 and 3 are the values with behaviour here; any other value gets the base layout and logs
	 * nothing.
	 */
	private int type;
	/**
	 * Only affects show, where false sets the display source to 1; cancelability itself is set in
	 * the constructor.
	 */
	private boolean canCancel = true;

	/**
	 *
	 * @param type 2 - Exit confirm; 3 - For coins or hints
	 * @param callbackOnCanceled For type 2, run after dismissing when the exit button is clicked.
	 */
	public PromoAppOldDialog(int type, Activity activity, PromoApp promoApp, boolean canCancel, Runnable callbackOnCanceled) {
		super(activity, R.style.FadeInOutDialog);
		this.setContentView(R.layout.dialog_promo_app_2016);
		this.type = type;
		this.activity = activity;
		this.promoApp = promoApp;
		this.canCancel = canCancel;

		// Get fonts
		Typeface montserratFont = PrivacyPolicyHelper.loadFont(this.activity.getApplicationContext(), "fonts/Montserrat-Regular.ttf");
		// The rewardType written below is written to the object this call returns.
		PromoAppReward promoAppReward = BillingHelper.getInstance(this.activity).getPromoAppReward(this.activity);

		// Get widget references
		ViewGroup mTopTitleBar = (ViewGroup) this.findViewById(R.id.top_title_bar);
		ImageView mPromoAppIcon = (ImageView) this.findViewById(R.id.promo_app_icon);
		TextView mTopTitleBarText = (TextView) this.findViewById(R.id.top_title_bar_text);
		TextView mPromoAppName = (TextView) this.findViewById(R.id.promo_app_name);
		TextView mPromoAppWords = (TextView) this.findViewById(R.id.promo_app_words);
		TextView mDownloadWords_2 = (TextView) this.findViewById(R.id.download_words_2);
		TextView mDownloadWords_1 = (TextView) this.findViewById(R.id.download_words_1);
		Button mButtonDownload = (Button) this.findViewById(R.id.button_download);
		Button mButtonClose = (Button) this.findViewById(R.id.button_close);
		Button mButtonCancel = (Button) this.findViewById(R.id.button_cancel);
		Button mButtonExit_2 = (Button) this.findViewById(R.id.button_exit_2);
		ViewGroup mButtonPanel_2 = (ViewGroup) this.findViewById(R.id.button_panel_2);

		// Hidden by default; only type 2 makes this second button panel visible.
		mButtonPanel_2.setVisibility(View.GONE);

		// Set fonts
		mTopTitleBarText.setTypeface(montserratFont);
		mPromoAppName.setTypeface(montserratFont);
		mPromoAppWords.setTypeface(montserratFont);
		mDownloadWords_2.setTypeface(montserratFont);
		mDownloadWords_1.setTypeface(montserratFont);
		mButtonDownload.setTypeface(montserratFont);
		mButtonClose.setTypeface(montserratFont);
		mButtonCancel.setTypeface(montserratFont);
		mButtonExit_2.setTypeface(montserratFont);

		// Init widget content
		mPromoAppName.setText(this.promoApp.name);
		mPromoAppWords.setText(this.promoApp.description);
		mPromoAppIcon.setImageBitmap(PromoIconCache.getInstance().getIcon(activity, promoApp, "PromoAppDialogOld_2()"));

		boolean hasPromoReward = false;
		// Any nonzero value counts as a reward, e.g. 50 shows the reward text and 0 hides it.
		int rewardV = promoAppReward.getRewardValue(this.activity, this.promoApp);
		if (rewardV != 0) {
			hasPromoReward = true;
		}
		this.setDownloadWordsVisible(hasPromoReward);
		if (!hasPromoReward) {
			// Clearing rewardType to 0 means the type 3 title branch below matches neither 1 nor
			// 2, so the layout's title stays.
			promoAppReward.rewardType = 0;
		}
		if (hasPromoReward) {
			// rewardType 1 formats the coins string; any other type formats the hints string, e.g.
			// 50 goes into xx_free_hints.
			if (promoAppReward.rewardType == 1) mDownloadWords_2.setText(String.format(this.activity.getString(R.string.xx_free_coins), rewardV));
			else mDownloadWords_2.setText(String.format(this.activity.getString(R.string.xx_free_hints), rewardV));
		}

		// Show(Resume) page
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				PromoAppOldDialog.this.dismiss();
			}
		});
		this.setCanceledOnTouchOutside(false);
		// Not cancelable by default; types 2 and 3 turn cancelling back on below.
		this.setCancelable(false);

		// Setup OnClick handlers
		mButtonDownload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDownloadClick(v);
			}
		});
		mButtonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClick(v);
			}
		});
		// Cancel and the second exit button share the close handler unless type 2 replaces them.
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClick(v);
			}
		});
		mButtonExit_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCloseClick(v);
			}
		});

		if (this.type == 2 || this.type == 3) {
			// With a reward shown, the description is hidden to leave room for the reward text.
			if (hasPromoReward) mPromoAppWords.setVisibility(View.GONE);
			this.setCancelable(true);
			mTopTitleBar.setBackgroundResource(R.drawable.shape_top_roundcorner_white);
			mTopTitleBarText.setTextColor(this.activity.getResources().getColor(R.color.red_2));
			mButtonDownload.setBackgroundResource(R.drawable.btn_rc_blue_1_normal);
			mButtonCancel.setVisibility(View.VISIBLE);
			if (this.type == 2) {
				mTopTitleBarText.setText(R.string.exit_game);
				mButtonClose.setText(R.string.exit);
				mButtonClose.setTextColor(this.activity.getResources().getColor(R.color.white));
				mButtonClose.setBackgroundResource(R.drawable.btn_rc_red_1_normal);
				// With a callback, close and exit dismiss and run it instead of onCloseClick, so
				// WikiActivity is not notified on that path.
				if (callbackOnCanceled != null) {
					mButtonClose.setOnClickListener(dismissThen(callbackOnCanceled));
					mButtonExit_2.setOnClickListener(dismissThen(callbackOnCanceled));
				}
				mButtonPanel_2.setVisibility(View.VISIBLE);
				// The single close button is hidden because the second panel carries the exit
				// button for this type.
				mButtonClose.setVisibility(View.GONE);
			} else if (this.type == 3) {
				if (promoAppReward.rewardType == 1) mTopTitleBarText.setText(R.string.need_free_coins);
				else if (promoAppReward.rewardType == 2) mTopTitleBarText.setText(R.string.need_free_hints);
			}
		}

		// Runs last, so sizing sees the final visibility and styling of every view.
		LayoutAdjuster.getInstance(this.activity).adjust(getWindow().getDecorView());
	}

	/**
	 * Shows or hides download_words_1 and the download_words_2 panel together, not just the text
	 * view.
	 */
	private void setDownloadWordsVisible(boolean visible) {
		View mDownloadWords_1 = this.findViewById(R.id.download_words_1);
		View mDownloadWords_2 = this.findViewById(R.id.download_words_2_panel);
		if (visible) {
			mDownloadWords_1.setVisibility(View.VISIBLE);
			mDownloadWords_2.setVisibility(View.VISIBLE);
		} else {
			mDownloadWords_1.setVisibility(View.GONE);
			mDownloadWords_2.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		if (!this.canCancel) PromoAppManager.setDisplaySource(1);
		super.show();

		this.logShow();
	}

	/**
	 * Does not dismiss; the dialog stays up while the store page opens.
	 */
	public void onDownloadClick(View view) {
		this.logClick();
		PromoAppLinkHandler.openInStore(this.activity, this.promoApp, 1);
		RateAppHelper.onPromoAppClicked(this.activity, 2, this.promoApp);

		WikiActivity.onAdDismissed(this.activity, "PromoAppDialog.onClickDownloadButton()");
	}

	public void onCloseClick(View view) {
		this.dismiss();

		WikiActivity.onAdDismissed(this.activity, "PromoAppDialog.onClickCloseButton()");
	}

	/**
	 * Dismisses before running the action, so the action runs with the dialog already closed.
	 */
	private View.OnClickListener dismissThen(final Runnable action) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromoAppOldDialog.this.dismiss();
				action.run();
			}
		};
	}




	/**
	 * Types 2 and 3 log named events with the app id; any type other than 1 to 3 logs nothing.
	 */
	private void logShow() {
		if (this.type == 1) {
			AnalyticsHelper.logPromoShow(this.activity, this.promoApp.getId());
		} else if (this.type == 2) {
			AnalyticsHelper.logEventWithParam(this.activity, "HsAdExitDialogShow", this.promoApp.getId());
		} else if (this.type == 3) {
			AnalyticsHelper.logEventWithParam(this.activity, "HsAdMoreDialogShow", this.promoApp.getId());
		}
	}
	private void logClick() {
		if (this.type == 1) {
			AnalyticsHelper.logPromoClick(this.activity, this.promoApp.getId());
		} else if (this.type == 2) {
			AnalyticsHelper.logEventWithParam(this.activity, "HsAdExitDialogClick", this.promoApp.getId());
		} else if (this.type == 3) {
			AnalyticsHelper.logEventWithParam(this.activity, "HsAdMoreDialogClick", this.promoApp.getId());
		}
	}
}
