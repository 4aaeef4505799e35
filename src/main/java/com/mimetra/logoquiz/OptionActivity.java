/*
 * Settings screen. onCreate creates the score, hint and tip helpers and sets the sound and vibrate
 * labels from the stored settings. Each toggle then flips its stored value and relabels its
 * button. Other buttons open free hints, the store rating page, the privacy policy and feedback
 * mail. Reset asks for confirmation and then clears progress in the database, the total score, the
 * hint and tip tables, several saved flags and the whole preference file. onStop closes the shared
 * database, like the other screens.
 */
package com.mimetra.logoquiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mimetra.app.AppInfo;
import com.mimetra.app.ContactInfo;
import com.mimetra.util.AlertDialogs;
import com.mimetra.util.FeedbackMailer;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.PrivacyPolicyHelper;
import com.mimetra.util.RateAppHelper;
import com.mimetra.util.RateHelper;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.database.LogoDbHelper;
import com.mimetra.logoquiz.database.TipDb;
import com.mimetra.logoquiz.util.ScoreReset;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SoundPlayer;

public class OptionActivity extends BaseActivity {


    HintManager hintStore;
    TipDb tipDb;
    LogoDbHelper scoreStore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.options_layout);

        // db setup
        scoreStore = new LogoDbHelper(this);
        hintStore = new HintManager(this);
        tipDb = new TipDb(this);

        // view update
        refreshToggleLabels();

        initAdViews();
    }


    /**
     * Runs once in onCreate. After that, setSound and setVibrate update their own labels.
     */
    private void refreshToggleLabels() {
        Button btnSound = (Button) findViewById(R.id.btn_sound);
        if (SettingsUtil.isSoundEnabled(this)) {
            btnSound.setText(R.string.sound_on);
        } else {
            btnSound.setText(R.string.sound_off);
        }

        Button btnVibrate = (Button) findViewById(R.id.btn_vibrate);
        if (SettingsUtil.isVibrateEnabled(this)) {
            btnVibrate.setText(R.string.vibrate_on);
        } else {
            btnVibrate.setText(R.string.vibrate_off);
        }
    }



    public void toGetFreeHint(View view) {
        SoundPlayer.playClick(this);
        // Reuses the intent that started this screen, with its target changed to FreeHintActivity,
        // so any extras it carries go along. The change also alters the object that getIntent
        // returns.
        Intent intent = this.getIntent();
        intent.setClass(this, FreeHintActivity.class);
        this.startActivity(intent);

    }

    public void toInfo(View view) {
        AlertDialogs.create(this, R.string.info_content, -1, -1).show();
    }


    public void toRate(View view) {
        SoundPlayer.playClick(this);
        RateAppHelper.openStoreLink(OptionActivity.this, 1, getPackageName());
        // The app is marked as rated as soon as the store link is opened, whether or not the user
        // rates it.
        RateHelper.setRated(this,true);
    }

    public void back(View v) {
        SoundPlayer.playClick(this);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void toPrivacyPolicy(View v) {
        SoundPlayer.playClick(this);
        PrivacyPolicyHelper.open(OptionActivity.this);

    }

    public void toFeedback(View v) {
        SoundPlayer.playClick(this);
        FeedbackMailer.sendFeedback(this, ContactInfo.getFeedbackEmail(this), AppInfo.buildSubject(this, getText(R.string.app_name).toString()), null);
    }

    public void toReset(View v) {
        // The application context is captured so that the dialog listener can fetch the database
        // after this method has returned.
        final Context context = getApplicationContext();
        SoundPlayer.playClick(this);
        // None of the reset happens when the button is tapped. It all runs inside the listener
        // given to the dialog.
        AlertDialogs.create(this, null, R.string.reset_dialog_content, R.string.reset_dialog_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logo progress, the total score, hints and tips are reset first, each through the
                // shared database.
                scoreStore.resetLogos(DataManager.getInstance(context).getDatabase());

                // reset total score
                ScoreReset.resetTotalScore(OptionActivity.this);
                hintStore.resetHints(DataManager.getInstance(context).getDatabase());
                tipDb.resetTips(DataManager.getInstance(context).getDatabase());

                // reset fb shared
                SettingsUtil.setFbShared(getApplicationContext(), false);
                SettingsUtil.setFbSharedReal(getApplicationContext(), false);
                SettingsUtil.setGameDownloaded(getApplicationContext(), false);
                SettingsUtil.setGameRated(getApplicationContext(), false);
                RateHelper.setRated(getApplicationContext(), false);
                SettingsUtil.setTwitterFollowed(getApplicationContext(), false);
                SettingsUtil.resetActivation(getApplicationContext());

                // Runs after the single-flag resets and removes every key in the preferences that
                // PreferenceUtil returns.
                PreferenceUtil.getPrefs(getApplicationContext()).edit().clear().apply();
            }

        }, null, false).show();

    }


    public void setSound(View v) {
        SoundPlayer.playClick(this);
        // The stored value is flipped and the label shows the new state. For example, when sound
        // is on, the button shows sound_off and false is saved.
        boolean isOn = SettingsUtil.isSoundEnabled(this);
        Button btnSound = (Button) findViewById(R.id.btn_sound);
        if (isOn) {
            btnSound.setText(R.string.sound_off);
            SettingsUtil.setSoundEnabled(this, false);
        } else {
            btnSound.setText(R.string.sound_on);
            SettingsUtil.setSoundEnabled(this, true);
        }
    }

    public void setVibrate(View v) {
        SoundPlayer.playClick(this);
        // Works like setSound: the stored vibrate value is flipped and the label shows the new
        // state.
        boolean isOn = SettingsUtil.isVibrateEnabled(this);
        Button btnVibrate = (Button) findViewById(R.id.btn_vibrate);
        if (isOn) {
            btnVibrate.setText(R.string.vibrate_off);
            SettingsUtil.setVibrateEnabled(this, false);
        } else {
            btnVibrate.setText(R.string.vibrate_on);
            SettingsUtil.setVibrateEnabled(this, true);

        }
    }


    @Override
    protected void onStop() {
        // Closes the shared database before the inherited onStop runs.
        DataManager.getInstance(OptionActivity.this).close();
        super.onStop();
    }
}
