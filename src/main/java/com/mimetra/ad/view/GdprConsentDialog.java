/*
 * Modal dialog that asks the user for data consent. The constructor inflates the layout, applies
 * one font to the title, body and both buttons, and underlines the privacy button. It also turns
 * off cancelling by back press and outside touch, so within this class only the accept button
 * closes the dialog. show logs an open event. Accepting records consent through the billing
 * helper's consent manager, logs the choice and dismisses. The privacy button opens the policy and
 * leaves the dialog up.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.app.BillingHelper;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AnalyticsHelper;
import com.mimetra.util.PrivacyPolicyHelper;

public class GdprConsentDialog extends Dialog {
	private Context context;
	private Activity activity;

	public GdprConsentDialog(Activity activity, Runnable onConsentRevoked) {
		super(activity, R.style.FadeInOutDialog);
		this.setContentView(R.layout.dialog_gdpr_consent);
		this.activity = activity;
		// The application context is used for analytics and consent calls, and the activity is
		// kept only for showing the privacy policy.
		this.context = this.activity.getApplicationContext();

		// Get fonts
		Typeface montserratFont = PrivacyPolicyHelper.loadFont(activity, "fonts/Montserrat-Regular.ttf");

		// Get widget references
		TextView mTopTitleBarText = (TextView) this.findViewById(R.id.top_title_bar_text);
		TextView mConsentContent = (TextView) this.findViewById(R.id.consent_content);
		Button mPrivacyButton = (Button) this.findViewById(R.id.button_privacypolicy);
		// OR-ing into the current flags adds underlining without dropping any paint flags already
		// set.
		mPrivacyButton.setPaintFlags(mPrivacyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		Button mAcceptButton = (Button) this.findViewById(R.id.button_accept);

		// Set fonts
		mTopTitleBarText.setTypeface(montserratFont);
		mConsentContent.setTypeface(montserratFont);
		mPrivacyButton.setTypeface(montserratFont);
		mAcceptButton.setTypeface(montserratFont);

		// Setup
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		// Because cancelling is off, this listener runs only if cancel() is called from code.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				GdprConsentDialog.this.dismiss();
			}
		});
		mAcceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAcceptClick(v);
			}
		});
		mPrivacyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrivacyPolicyClick(v);
			}
		});

		// Adjust the layout for different screen size
        LayoutAdjuster.getInstance(this.context.getApplicationContext()).adjust(getWindow().getDecorView());
    }

	@Override
	public void show() {
		super.show();

		// Logged after super.show() returns, so the event follows the actual display call.
		AnalyticsHelper.logGdprEvent(this.context, "open_dialog");
	}

    private void onAcceptClick(View view) {
        // Consent is saved before the event is logged and the dialog dismissed.
        BillingHelper.getInstance(this.context).getConsentManager().setConsentGiven(this.context);

        AnalyticsHelper.logGdprEvent(this.context, "accept");

        dismiss();
    }
	private void onPrivacyPolicyClick(View view) {
		// The dialog is not dismissed, so after reading the policy the user still has to accept.
		PrivacyPolicyHelper.showPrivacyPolicy(this.activity);

		AnalyticsHelper.logGdprEvent(this.context, "view_p_policy");
	}


}
