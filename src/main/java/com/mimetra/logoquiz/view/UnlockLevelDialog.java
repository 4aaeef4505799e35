/*
 * Builds the dialog shown when a level is unlocked, with a title that carries the level number and
 * an HTML-formatted body that carries the bonus. The rate button opens the store page for this
 * app's package, records the rating through RateHelper and dismisses the dialog. The cancel and
 * close buttons both call cancel, and the cancel listener then dismisses. When RateHelper says no
 * rating should be asked for, the rating prompt is hidden and only the close button shows.
 */
package com.mimetra.logoquiz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.logoquiz.R;
import com.mimetra.util.DebugLog;
import com.mimetra.util.RateAppHelper;
import com.mimetra.util.RateHelper;

public class UnlockLevelDialog extends Dialog {
    Button btnRate;
    Button btnCancel;
    Button btnClose;
    TextView titleView;
    TextView contentView;
    Activity activity;

    public UnlockLevelDialog(Activity activity, int level, int bonus) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.setContentView(R.layout.dialog_unlock_level);
        btnRate = (Button) this.findViewById(R.id.btnRate);
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnClose = (Button) this.findViewById(R.id.btn_close);
        titleView = (TextView) this.findViewById(R.id.unlock_level_title);
        contentView = (TextView) this.findViewById(R.id.unlock_level_content);

        String text = this.activity.getText(R.string.unlock_level_title).toString();
        // The title resource is a format pattern, and the level number fills its placeholder.
        titleView.setText(String.format(text, level));

        text = this.activity.getText(R.string.unlock_level_content_1).toString();
        // The body resource holds HTML markup, so the formatted text goes through Html.fromHtml
        // before display.
        contentView.setText(Html.fromHtml(String.format(text, bonus)));

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppHelper.openStoreLink(UnlockLevelDialog.this.activity, 1, UnlockLevelDialog.this.activity.getPackageName());
                if (DebugLog.enabled) {
                    DebugLog.info("UnlockLevelDialog", "Rate - Rate successfully, record it in settings.");
                }
                // Recorded right after the store link is opened, without waiting for any outcome
                // from the store.
                RateHelper.setRated(UnlockLevelDialog.this.activity, true);
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cancel();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	cancel();
            }
        });

        // Every cancel, whether from either button or from the system, ends in dismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        
        if (!RateHelper.shouldShowRate(this.activity)) {
            this.showCloseButtonOnly();
		}
    }
    
    /**
     * Swaps the rating text and rate buttons for the single close button; it is public, so callers
     * can apply it too.
     */
    public void showCloseButtonOnly(){
        this.findViewById(R.id.tv_rate_when_unlock_level).setVisibility(View.GONE);
        this.findViewById(R.id.view_btn_to_rate).setVisibility(View.GONE);
        this.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the title and body and leaves the buttons visible; nothing inside this class
     * calls it.
     */
    public void hideTexts() {
        this.findViewById(R.id.unlock_level_title).setVisibility(View.GONE);
        this.findViewById(R.id.unlock_level_content).setVisibility(View.GONE);
    }
}
