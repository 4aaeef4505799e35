/*
 * Full-screen dialog that shows one promoted app through PromoAppView. Touch outside and the
 * normal cancel path are off. The dialog closes through the close button, or through back presses
 * once at least two have been made and two seconds have passed since show. show resets that
 * counter and timestamp, tells PromoAppManager the app was shown and logs an impression. Download
 * logs a click, opens the store page, and informs the rate helper and WikiActivity, but leaves the
 * dialog open. Both close paths dismiss and then notify WikiActivity and AdDisplayManager.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimetra.R;
import com.mimetra.ad.WikiActivity;
import com.mimetra.ad.common.AdDisplayManager;
import com.mimetra.app.promo.PromoAppLinkHandler;
import com.mimetra.app.promo.PromoAppManager;
import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AnalyticsHelper;
import com.mimetra.util.DebugLog;
import com.mimetra.util.RateAppHelper;

public class PromoAppDialog extends Dialog {
	private Activity activity;
	private PromoApp promoApp;
	/**
	 * When false, show sets the display source to 1 before the dialog appears.
	 */
	private boolean clickTrackingEnabled = true;
	/**
	 * Reset on every show together with shownAtMillis, so presses from a previous showing do not
	 * carry over.
	 */
	private int backPressCount = 0;
	private long shownAtMillis = 0;

	public PromoAppDialog(Activity activity, PromoApp promoApp, boolean clickTrackingEnabled, Runnable callbackOnCanceled) {
		super(activity, R.style.FadeInOutDialog);
		this.setContentView(R.layout.promo_app_view_2017);
		// Set after the content view so the window fills the screen in both directions.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		this.activity = activity;
		this.promoApp = promoApp;
		this.clickTrackingEnabled = clickTrackingEnabled;

		// Create promo app view
		new PromoAppView(this.activity, this.promoApp, (ViewGroup)this.findViewById(R.id.promo_app_view_root));

		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				PromoAppDialog.this.dismiss();
			}
		});

		Button mCloseButton = (Button) this.findViewById(R.id.close_btn);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PromoAppDialog.this.onCloseClick(v);
			}
		});

		View mDownloadlBtn = this.findViewById(R.id.button_download);
		mDownloadlBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDownloadClick(v);
			}
		});

		// Adjust the layout for different screen size
		LayoutAdjuster.getInstance(this.activity.getApplicationContext()).adjust(getWindow().getDecorView());
	}

	@Override
	public void show() {
    	// Set before super.show() so the source is in place before the dialog appears and is
    	// reported as shown.
    	if (!this.clickTrackingEnabled) PromoAppManager.setDisplaySource(1);
    	super.show();
		this.backPressCount = 0;
		this.shownAtMillis = System.currentTimeMillis();
    	PromoAppManager.onPromoAppShown(this.promoApp);
		this.logShow();
	}

	private void onDownloadClick(View view) {
		this.logClick();
		PromoAppLinkHandler.openInStore(this.activity, this.promoApp, 1);
		RateAppHelper.onPromoAppClicked(this.activity, 2, this.promoApp);

		// A reason string is built only when debug logging is on; otherwise WikiActivity gets
		// null.
		String reason = null;
		if (DebugLog.enabled) reason = "PromoAppDialog.onClickDownloadButton()";
		WikiActivity.onAdDismissed(this.activity.getApplicationContext(), reason);
	}

	private void onCloseClick(View view) {
		// Dismissed first, then WikiActivity and AdDisplayManager are notified in that order.
		this.dismiss();

		String reason = null;
		if (DebugLog.enabled) reason = "PromoAppDialog.onClickCloseButton()";
		WikiActivity.onAdDismissed(this.activity.getApplicationContext(), reason);
		AdDisplayManager.onPromoClosed(this.activity.getApplicationContext());
	}

	@Override
	public void onBackPressed() {
		// The press is counted before the check. With presses at 0.5 s and 1 s, the count is 2 but
		// under 2000 ms have passed, so the dialog stays. A third press at 2.1 s closes it.
		this.backPressCount++;
		// Only close after at least 2 back presses and 2 seconds since shown
		if (System.currentTimeMillis() - this.shownAtMillis >= 2000 && this.backPressCount >= 2) {
			this.dismiss();

			String reason = null;
			if (DebugLog.enabled) reason = "PromoAppDialog click back button for more than 2 times";
			WikiActivity.onAdDismissed(this.activity.getApplicationContext(), reason);
			AdDisplayManager.onPromoClosed(this.activity.getApplicationContext());
		}
	}

	/**
	 * Impression and click events use the promo app's id.
	 */
	private void logShow() {
		AnalyticsHelper.logPromoShow(this.activity.getApplicationContext(), this.promoApp.getId());
	}
	private void logClick() {
		AnalyticsHelper.logPromoClick(this.activity.getApplicationContext(), this.promoApp.getId());
	}
}
