/*
 * Home screen. onCreate applies the theme, sets the ad configuration, creates the score, hint and
 * tip helpers, and tries the daily hint award, showing a toast when hints were added. Button
 * handlers open stage select, options, free hints, the store (started for a result with request
 * code 3), the leaderboard with the score read from the database, an info dialog, feedback mail,
 * and sharing. Sharing uses Facebook when a share object exists and a generic share dialog when it
 * does not. Back asks the user to confirm before leaving. Because sharing is enabled here,
 * activity results are passed on to the Facebook share handler.
 */
package com.mimetra.logoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mimetra.app.BillingHelper;
import com.mimetra.app.AppInfo;
import com.mimetra.app.ContactInfo;
import com.mimetra.share.FacebookShare;
import com.mimetra.share.ShareCallback;
import com.mimetra.setup.ActivityTheme;
import com.mimetra.app.ad.config.AdConfig;
import com.mimetra.util.AlertDialogs;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FeedbackMailer;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.RateAppHelper;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.database.LogoDbHelper;
import com.mimetra.logoquiz.database.TipDb;
import com.mimetra.logoquiz.util.DailyHints;
import com.mimetra.logoquiz.util.SoundPlayer;
import com.mimetra.logoquiz.util.SwarmUtil;
import com.mimetra.logoquiz.view.StoreDialogActivity;

public class MainActivity extends BaseActivity {
    int score;
    LogoDbHelper scoreStore;
    HintManager hintStore;
    TipDb tipDb;
    private Button freeHintButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ActivityTheme.apply(this);

        AdConfig.configure(this, 3, 3, 4, 2, false);

        // db setup
        scoreStore = new LogoDbHelper(this);
        hintStore = new HintManager(this);
        tipDb = new TipDb(this);

        // view init
        freeHintButton = (Button) findViewById(R.id.btn_get_free_hint);
        // A true result shows the daily-award toast. A false result only writes to the verbose
        // log.
        if (DailyHints.addDailyHintsOnce(this)) {
            Toast.makeText(getApplicationContext(), R.string.award_hint_day_logon, Toast.LENGTH_SHORT).show();
            if (DebugLog.verbose) DebugLog.log("MainActivity", "hints added for today");
        } else {
            if (DebugLog.verbose) DebugLog.log("MainActivity", "no hints added for today");
        }

        // store
        findViewById(R.id.btnStore).setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // facebook share
        if (isShareEnabled() && NetworkUtil.isConnected(this) && BillingHelper.getInstance(this).getFacebookShare(this) != null)
            BillingHelper.getInstance(this).getFacebookShare(this).handleResult(requestCode, resultCode, data);
    }

    // onClick

    public void onClickMainButton(View v) {
        Intent intent = null;
        // btnStart opens the stage select screen and plays a click first.
        if (v.getId() == R.id.btnStart) {
            SoundPlayer.playClick(this);
            intent = new Intent(this, LogoStageActivity.class);
        }

        startActivity(intent);
    }


    public void toOption(View v) {
        SoundPlayer.playClick(this);
        Intent i = new Intent(this, OptionActivity.class);
        startActivity(i);
    }


    public void getFreeHints(View view) {
        SoundPlayer.playClick(this);
        startActivity(new Intent(this, FreeHintActivity.class));
    }


    public void showLeaderboard(View view) {
        SoundPlayer.playClick(this);

        // This is the same stats call LogoStageActivity makes. Index [0] is the total win score,
        // which is stored in score and sent to the leaderboard.
        int counts[] = scoreStore.loadStageStats(DataManager.getInstance(MainActivity.this).getDatabase(), -1, 1);
        score = counts[0];
        SwarmUtil.setupSwarmAndShowLeaderboard(this, score);
    }

    public void info(View view) {
        AlertDialogs.create(this, R.string.info_content, -1, -1).show();
    }


    public void onCLickFacebookShareButton(View view) {
        FacebookShare mFbShare = BillingHelper.getInstance(this).getFacebookShare(this);
        // With no share object, the generic share dialog is shown. With one that reports it is not
        // available, only an explanatory dialog is shown.
        if (mFbShare != null) {
            if (!mFbShare.isAvailable()) {
                AlertDialogs.create(this, getString(R.string.android_api_low_not_match_facebook), -1, -1).show();
            } else {
                Toast.makeText(this, R.string.share_with_friend, Toast.LENGTH_LONG).show();
                // The callback overrides nothing, so the result of the share is not acted on here.
                mFbShare.shareToFacebook(this, new ShareCallback() {
                }, "MainActivity facebook share", getString(R.string.app_name), "FUNNEST Quiz Game! Logo Quiz FUN Plus, so addictive and fun game! Play this game with me!", getString(R.string.app_in_store_url_share_fb), getString(R.string.app_icon_url));
            }
        } else {
            RateAppHelper.showShareDialog(this, getString(R.string.app_name), getString(R.string.app_short_desc), getString(R.string.share), null, false);
        }
    }

    public void mail(View view) {
        FeedbackMailer.sendFeedback(this, ContactInfo.getFeedbackEmail(this), AppInfo.buildSubject(this, getText(R.string.app_name).toString()), null);
    }

    public void showStore(View view) {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, StoreDialogActivity.class);

        // Request code 3 marks the store result. onActivityResult does not branch on this code.
        startActivityForResult(intent, 3);
    }

    // ad
    @Override
    protected boolean isAdEnabled() {
        return super.isAdEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        // Closes the shared database before the inherited onStop runs.
        DataManager.getInstance(MainActivity.this).close();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The real back action runs only inside the Runnable that confirmExit is given.
        // MainActivity.super is needed there to reach the inherited onBackPressed rather than call
        // this override again.
        FeedbackMailer.confirmExit(this, new Runnable() {
            @Override
            public void run() {
                MainActivity.super.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected boolean isShareEnabled() {
        // Returning true lets onActivityResult pass results to the Facebook share handler.
        return true;
    }


    @Override
    protected boolean isHouseAdHidden() {
        return false;
    }



}
