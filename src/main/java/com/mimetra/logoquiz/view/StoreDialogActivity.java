/*
 * Shows a full-screen store dialog with a transparent background that offers hint packs and ad
 * removal, where each button starts an in-app purchase through an IabHelperWrapper. onCreate sets
 * up the window, creates the helper only when AppSettings reports the app is not unlocked, and
 * wires each button to a SKU id from SkuRegistry. It then calls onInit, which hides the remove-ad
 * button if AndroidIapWorker already reports that entitlement. Purchase results come back through
 * onActivityResult, where the helper gets the first chance to handle them. The same unlocked flag
 * decides whether the helper is created, used and disposed.
 */
package com.mimetra.logoquiz.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.mimetra.billing.iab.IabHelperWrapper;
import com.mimetra.logoquiz.BaseActivity;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.iap.AndroidIapWorker;
import com.mimetra.logoquiz.iap.IapListener;
import com.mimetra.logoquiz.iap.SkuRegistry;
import com.mimetra.app.AppSettings;
import com.mimetra.util.DebugLog;

public class StoreDialogActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate so the anonymous click listeners can pass it wherever an
	 * activity is needed.
	 */
	BaseActivity hostActivity;
	
    // The helper object
    IabHelperWrapper iabHelper;
    
    @Override
	protected void onStart() {
		super.onStart();
		syncAdStatusOnStart();
	}
    
	private void syncAdStatusOnStart() {
		boolean unlocked = AppSettings.get(this).unlocked;
		if (unlocked) {
		}
	}
	
    private void syncAdStatusOnResume() {
		boolean unlocked = AppSettings.get(this).unlocked;
		if (unlocked) {
		}
	}
    
	private void syncAdStatusOnPause() {
		boolean unlocked = AppSettings.get(this).unlocked;
		if (unlocked) {
		}
	}
	
	/**
	 * Disposes the helper only in the not-unlocked case, the same condition under which
	 * initIabHelper created it.
	 */
	private void releaseIabIfAdFree() {
		boolean unlocked = AppSettings.get(this).unlocked;
		if (!unlocked) {
			disposeIabHelper();	
		}
	}
	
	/**
	 * The null check makes repeated calls harmless, and clearing the field lets onActivityResult
	 * see that no helper is left.
	 */
	private void disposeIabHelper() {
	   if (iabHelper != null) {
           iabHelper.dispose();
           iabHelper = null;
	   }
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		releaseIabIfAdFree();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DebugLog.enabled) {
			DebugLog.log("StoreDialogActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		}

		// The helper may consume the result of a purchase it launched; if there is no helper, or
		// it reports the result as not its own, the base class handles it instead.
		if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			if (iabHelper == null) {
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				if (DebugLog.enabled) {
					DebugLog.log("StoreDialogActivity", "onActivityResult handled by IABUtil - GpIapWrapper");
				}
			}
		}
	}

    @Override
	protected void onResume() {
		super.onResume();
		syncAdStatusOnResume();	}
    
	@Override
	protected void onPause() {
		super.onPause();
		syncAdStatusOnPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
    
	/**
	 * Reports no billing support to BaseActivity; purchases in this screen go through this
	 * activity's own helper.
	 */
	@Override
	protected boolean isBillingSupported() {
		return false;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// Must run before any content is set, because Android rejects window features requested
    	// after that.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_store);
		// Applied after setContentView so the window fills the full width and height instead of
		// wrapping the layout.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	    hostActivity = this;
	    
		// Must run before the buttons are wired so that startPurchase finds a helper whenever the
		// app is not unlocked.
		initIabHelper();
		// The level-7 hint pack is shown only when the app is unlocked.
		if (!AppSettings.get(this).unlocked) {
			findViewById(R.id.btn_iap_hints_level_7).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_iap_hints_level_7).setVisibility(View.VISIBLE);
		}
		
		final SkuRegistry skuRegistry = SkuRegistry.getInstance(this);
		Button btnRemoveAd = (Button) findViewById(R.id.btn_remove_ad);
		btnRemoveAd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AndroidIapWorker iapWorker = AndroidIapWorker.getInstance(hostActivity);
				// Starts the ad-removal purchase only if the user is not yet entitled; an entitled
				// user just sees the button disappear.
				if (!iapWorker.isEntitled(skuRegistry.removeAd.id)) {
					startPurchase(SkuRegistry.getInstance(hostActivity).removeAd.id);
				} else {
					Button b = (Button) v;
					b.setVisibility(View.GONE);
				}
			}
		});
		Button btn1Dollar = (Button) findViewById(R.id.btn_1_dollar);
		btn1Dollar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPurchase(skuRegistry.hint120.id);
			}
		});
		Button btn2Dollar = (Button) findViewById(R.id.btn_2_dollar);
		btn2Dollar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPurchase(skuRegistry.hint250.id);
			}
		});
		
		Button btn4Dollar = (Button) findViewById(R.id.btn_4_dollar);
		btn4Dollar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPurchase(skuRegistry.hint510.id);
			}
		});
		
		Button btn6Dollar = (Button) findViewById(R.id.btn_6_dollar);
		btn6Dollar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				startPurchase(skuRegistry.hint1100.id);
			}
		});
		
		Button btn16Dollar = (Button) findViewById(R.id.btn_16_dollar);
		btn16Dollar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				startPurchase(skuRegistry.hint2300.id);
			}
		});
		
		Button btnBy6 = (Button) findViewById(R.id.btn_iap_hints_level_6);
		btnBy6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				startPurchase(skuRegistry.hint4800.id);
			}
		});
		
		Button btnBy7 = (Button) findViewById(R.id.btn_iap_hints_level_7);
		btnBy7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				startPurchase(skuRegistry.hint9800.id);
			}
		});
		
		Button btnClose1 = (Button) findViewById(R.id.btnClose1);
		btnClose1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
		
		// Initial visibility follows showAds(); onInit below can still hide the button when the
		// entitlement is already recorded.
		if (!AppSettings.get(this).showAds()) {
			findViewById(R.id.btn_remove_ad).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_remove_ad).setVisibility(View.VISIBLE);
		}
		
		onInit();
	}
    
    private void closeDialog() {
    	// Returns result code 1 together with the launching intent to the caller before closing.
    	this.setResult(1, getIntent());    	
    	this.finish();
	}
    
	private void initIabHelper() {
		if (!AppSettings.get(this).unlocked) {
			iabHelper = new IabHelperWrapper(this, new IapListener());
			// initialize it to start the setup process
			iabHelper.setup();
		}
	}
	
	/**
	 * Does nothing when the app is unlocked, which is also the case in which iabHelper was never
	 * created; 10001 is the request code passed to launchPurchase.
	 */
	private void startPurchase(String sku) {
		if (!AppSettings.get(this).unlocked) {
			iabHelper.launchPurchase(this, sku, 10001);
		}
	}
	
	@Override
	public void onInit() {
		// Checks the stored entitlement when the screen opens, so an earlier ad-removal purchase
		// hides the button without a click.
		boolean entitled = AndroidIapWorker.getInstance(this).isEntitled(SkuRegistry.getInstance(this).removeAd.id);
		if (entitled) {
			findViewById(R.id.btn_remove_ad).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected boolean isShareEnabled() {
		return false;
	}
}
