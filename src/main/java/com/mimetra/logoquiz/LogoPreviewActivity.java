/*
 * Shows one logo, checks a typed guess, sells its tips against a shared hint balance, and reports
 * the outcome to the caller. onCreate reads "_id" and "stage" and stores the id in the
 * "current_selected_logo" preference so the list screen can recover it. It then loads the logo,
 * and onResume refreshes the hint count and, for a solved logo, fills and locks the input. check
 * passes the typed text to AnswerChecker. A right answer persists the guess, shows the score popup
 * and may open rating or unlock dialogs, while a wrong one shakes the image and lowers the score.
 * Finishing returns result code 1, 2 or 3 with the activity's own intent.
 */
package com.mimetra.logoquiz;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.util.DebugLog;
import com.mimetra.util.FeedbackMailer;
import com.mimetra.common.ImageSharer;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.RateHelper;
import com.mimetra.image.ImageLoader;
import com.mimetra.app.AppInfo;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.database.LogoDbHelper;
import com.mimetra.logoquiz.database.TipDb;
import com.mimetra.logoquiz.stage.Logo;
import com.mimetra.logoquiz.stage.StageEntry;
import com.mimetra.logoquiz.stage.StageProgress;
import com.mimetra.logoquiz.util.AnswerChecker;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SoundPlayer;
import com.mimetra.logoquiz.util.ToastUtil;
import com.mimetra.logoquiz.util.VibrationUtil;
import com.mimetra.logoquiz.view.StoreDialogActivity;
import com.mimetra.logoquiz.view.UnlockLevelDialog;
import com.mimetra.app.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class LogoPreviewActivity extends BaseActivity {
    ImageView emotionImage;
    Logo currentLogo;
    public static Logo lastLogo = null;
    /**
     * Current solved state: it starts from the database in onCreate and is overwritten by each
     * check.
     */
    boolean isSolved = false;
    /**
     * True only when the logo was already guessed on entry, which makes onBackPressed return 3
     * whatever happens here.
     */
    boolean wasSolved = false;
    Button checkButton;
    int logoId;
    int stageNo;
    LogoDbHelper logoRepo;

    View guessLayout;
    View hintLayout;

    TextView totalHintText;
    TextView hintText1;
    TextView hintText2;
    TextView hintText3;
    TextView hintText4;

    Button hintsCountButton;
    Button getHintButton;
    TipDb hintRepo;

    /**
     * Null until showHintPanel first loads the logo's tips. consumeHint iterates it without
     * loading, so the panel has to be opened before a tip is bought.
     */
    ArrayList<StageEntry> hints;

    @SuppressLint("UseSparseArrays")
    HashMap<Integer, TextView> hintViews = new HashMap<Integer, TextView>(5);

    View inputLayout;
    Button helpButton;

    float touchPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        try {
            super.onCreate(savedInstanceBundle);
            setContentView(R.layout.logo_preview_layout);
            logoRepo = new LogoDbHelper(this);
            hintManager = new HintManager(this);
            hintRepo = new TipDb(this);

            initViews();

            // This must come after initViews, because the hintText fields are null until then.
            hintViews.put(1, hintText1);
            hintViews.put(2, hintText2);
            hintViews.put(3, hintText3);
            hintViews.put(4, hintText4);


            Intent intent = this.getIntent();
            logoId = intent.getIntExtra("_id", -1);
            // The id is saved before the logo is loaded. LogoListActivity falls back to this
            // preference when the returned intent has no usable "_id".
            SharedPreferences prefs = PreferenceUtil.getPrefs(this);
            prefs.edit()
                    .putInt("current_selected_logo", logoId).apply();
            // Defaults to 1 when the caller sent no stage; used to number the rating dialog.
            stageNo = intent.getIntExtra("stage", 1);
            currentLogo = logoRepo.loadLogo(DataManager.getInstance(this).getDatabase(), logoId);

            if (DebugLog.enabled)
                DebugLog.logDebug("LogoPreviewActivity", "correct logo name: " + currentLogo.name + ", id: " + currentLogo.id);
            isSolved = currentLogo.guessed;
            if (currentLogo.guessed) {
                wasSolved = true;
            }
            // One decoded bitmap fills both the large and the small image views.
            Bitmap bm = ImageLoader.loadBitmap(this, currentLogo.handleImageName());
            ((ImageView) findViewById(R.id.imageBrand)).setImageBitmap(bm);
            ((ImageView) findViewById(R.id.imageBrandSmall)).setImageBitmap(bm);

            if (AppSettings.get(this).isLite) {
            }
            LayoutAdjuster.getInstance(this).adjust(getWindow().getDecorView());
        } catch (NullPointerException e) {
            String msg = "error_position_" + touchPosition + "_mSelectedLogo_" + currentLogo;
            if (currentLogo != null) {
                msg += "_selectedLogoId_" + currentLogo.id;
            }
            // Rethrowing here means initAdViews is not reached when setup fails.
            throw e;
        }

        initAdViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the balance and input lock reflect changes made in the
        // store or the free hint screen.
        updateHintCount();
        applyInputState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        DataManager.getInstance(this).close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        emotionImage = (ImageView) findViewById(R.id.image_emotion);
        emotionImage.setVisibility(View.GONE);
        hintsCountButton = (Button) findViewById(R.id.btn_hints_count);
        getHintButton = (Button) findViewById(R.id.btn_get_hint);
        checkButton = (Button) findViewById(R.id.btn_check_guess);

        guessLayout = findViewById(R.id.layout_logo_guess);
        hintLayout = findViewById(R.id.layout_hint);
        inputLayout = findViewById(R.id.layout_input_logo_name);

        totalHintText = ((TextView) findViewById(R.id.text_total_hint));
        hintText1 = ((TextView) findViewById(R.id.text_hint_1));
        hintText2 = ((TextView) findViewById(R.id.text_hint_2));
        hintText3 = ((TextView) findViewById(R.id.text_hint_3));
        hintText4 = ((TextView) findViewById(R.id.text_hint_4));
    }

    private void applyInputState() {
        final EditText etLogoName = ((EditText) findViewById(R.id.editTextLogo));
        if (isSolved) {
            try {
                // For a name holding alternatives separated by "|", only the first is shown; for
                // example "Foo|Bar" shows "Foo". If the split throws, the whole name is used.
                etLogoName.setText(currentLogo.name.split("\\|")[0]);
            } catch (Exception e) {
                etLogoName.setText(currentLogo.name);
            }
            etLogoName.setFocusable(false);
            checkButton.setClickable(false);
            if (helpButton != null) {
                helpButton.setVisibility(View.GONE);
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                helpButton.startAnimation(shake);
            }
        } else {
            etLogoName.requestFocus();
        }
    }

    private void updateHintCount() {
        this.hintsCountButton.setText(String.valueOf(hintManager.getHintCount(DataManager.getInstance(this).getDatabase())) + " Hints");
    }

    public void showHintPanel(View v) {
        SoundPlayer.playClick(this);
        guessLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.VISIBLE);

        // The panel slides in from 500 pixels to the right over 500 ms.
        TranslateAnimation anim = new TranslateAnimation(500, 0, 0, 0);
        anim.setDuration(500);
        hintLayout.startAnimation(anim);
        // 显示
        if (hints == null) {
            hints = hintRepo.loadTips(DataManager.getInstance(this).getDatabase(), currentLogo.id);
        }
        int hintCount = hintManager.getHintCount(DataManager.getInstance(this).getDatabase());
        this.totalHintText.setText(this.getText(R.string.hints) + String.valueOf(hintCount));

        int hintIdx = 0;
        int usedCount = 0;
        // Every tip's text is set, but only bought ones are visible. For example, three tips with
        // only the first bought show tip 1 and set the button label to "(1 / 3)".
        for (StageEntry hint : hints) {
            hintIdx += 1;
            TextView tv = hintViews.get(hintIdx);
            tv.setText("Tip " + String.valueOf(hintIdx) + ": " + hint.tip);
            // A used value of 1 marks a tip already bought. Unbought tips are INVISIBLE rather
            // than GONE, so each keeps its row.
            if (hint.used == 1) {
                usedCount += 1;
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }

        String usedCountStr = String.valueOf(usedCount) + " / " + String.valueOf(hints.size());
        this.getHintButton.setText(this.getText(R.string.get_hint) + " (" + usedCountStr + ")");
    }

    public void consumeHint(View v) {
        int hintCount = hintManager.getHintCount(DataManager.getInstance(this).getDatabase());
        // With a balance of zero or less, the alert and toast are shown and the store opens with
        // request code 3, so onActivityResult refreshes the count when it closes.
        if (hintCount <= 0) {
            SoundPlayer.playAlert(this);
            Toast.makeText(this, R.string.no_avaliable_hints_for_you, Toast.LENGTH_SHORT).show();
            if (hintCount <= 0) {
                Intent intent = new Intent();
                intent.setClass(this, StoreDialogActivity.class);
                startActivityForResult(intent, 3);
            }
        } else {
            SoundPlayer.playClick(this);
            boolean hasRemain = false;
            int hintIndex = -1;
            int index = 0;
            int usedCount = 0;
            // One pass counts bought tips and records the index of the first unbought one. For
            // example, used flags [1, 0, 0] give usedCount 1 and hintIndex 1, so view key 2 is
            // revealed and the label becomes "2 / 3".
            for (StageEntry hint : hints) {
                if (hint.used == 1) {
                    usedCount += 1;
                } else {
                    if (!hasRemain) {
                        hasRemain = true;
                        hintIndex = index;
                    }
                }
                index += 1;
            }

            if (DebugLog.enabled)
                DebugLog.logDebug("LogoPreviewActivity", "used hint count=" + usedCount);

            // When every tip is already bought, or the logo has none, only the toast is shown and
            // the balance is untouched.
            if (hasRemain) {

                StageEntry hint = hints.get(hintIndex);
                // The tip is marked used in the database first, then its row is shown and one hint
                // is deducted from the balance.
                hintRepo.markTipUsed(DataManager.getInstance(this).getDatabase(), hint);
                hintViews.get(hintIndex + 1).setVisibility(View.VISIBLE);
                hintManager.consumeHint(DataManager.getInstance(this).getDatabase(), this, 1);
                usedCount += 1;
            } else {
                Toast.makeText(this, R.string.used_up_hint_this_logo, Toast.LENGTH_SHORT).show();
            }
            // The balance is read again so the panel shows the value after the deduction.
            this.totalHintText.setText(this.getText(R.string.hints) + String.valueOf(hintManager.getHintCount(DataManager.getInstance(this).getDatabase())));
            String usedCountStr = String.valueOf(usedCount) + " / " + String.valueOf(hints.size());
            this.getHintButton.setText(this.getText(R.string.get_hint) + " (" + usedCountStr + ")");
            updateHintCount();
        }
    }

    public void hideHintPanel(View v) {
        SoundPlayer.playClick(this);
        TranslateAnimation anim = new TranslateAnimation(0, 500, 0, 0);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                hintLayout.setVisibility(View.GONE);
                guessLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        hintLayout.startAnimation(anim);
        updateHintCount();
    }

    public void goFreeHint(View v) {
        SoundPlayer.playClick(this);
        Intent intent = this.getIntent();
        intent.setClass(this, FreeHintActivity.class);
        this.startActivity(intent);
    }

    public void check(View view) {
        try {
            String name;
            // A null editor text is treated as an empty guess.
            if (((EditText) findViewById(R.id.editTextLogo)).getText() == null) {
                name = "";
            } else {
                name = ((EditText) findViewById(R.id.editTextLogo)).getText().toString();
            }
            AnswerChecker.AnswerResult result =
                    AnswerChecker.checkAnswer(this,
                            currentLogo.name,
                            name);
            CharSequence message = result.message;
            int iconResId = result.iconRes;
            isSolved = result.isRight;
            if (DebugLog.enabled)
                DebugLog.logDebug("LogoPreviewActivity", "input string: " + name + ", id: " + currentLogo.id + ",guess result: " + isSolved);
            if (isSolved) {
                SoundPlayer.playCorrect(this);
                VibrationUtil.vibrate(this.getApplicationContext(), 500);
                checkButton.setClickable(false);
                // The guess is stored for this logo, and the global guessed counter is increased,
                // which the rating and unlock checks below read.
                logoRepo.setLogoGuessed(DataManager.getInstance(this).getDatabase(), currentLogo.id, isSolved);
                SettingsUtil.incrementGuessedLogoCount(this);
                emotionImage.setImageResource(iconResId);
                emotionImage.setVisibility(View.VISIBLE);

                showScorePopup();

                int count = SettingsUtil.getGuessedLogoCount(this.getApplicationContext());
                // The rating dialog opens on every 26th guessed logo (26, 52, ...) while the app
                // is not yet rated, with its texts hidden.
                if ((count > 0) && (count % 26 == 0) && !RateHelper.isRated(this)) {
                    SettingsUtil.saveRequestRateLogoIndex(this);
                    if (DebugLog.enabled) {
                        DebugLog.logDebug("LogoPreviewActivity", "meeting condition, show request rate dialog");
                    }
                    UnlockLevelDialog dialog = new UnlockLevelDialog(this, this.stageNo + 1, 3);
                    dialog.hideTexts();
                    dialog.show();
                }
                // For a positive value below getMaxStageCount, three hints are added and the
                // dialog shows stage reachedStage + 1; for example, 3 gives 4. It can open on the
                // same guess as the rating dialog.
                int reachedStage = StageProgress.findStageForCount(this.getApplicationContext());
                if ((reachedStage > 0) && (reachedStage < SettingsUtil.getMaxStageCount(this.getApplicationContext()))) {
                    if (DebugLog.enabled) {
                        DebugLog.logDebug("LogoPreviewActivity", "unlock level, show request rate dialog -- " + reachedStage);
                    }
                    hintManager.addHints(DataManager.getInstance(this).getDatabase(), 3);
                    UnlockLevelDialog dialog = new UnlockLevelDialog(this, reachedStage + 1, 3);
                    dialog.show();
                }
            } else {

                // The vibration starts at once, buzzes 150 ms, pauses 100 ms and buzzes 150 ms
                // again; -1 means the pattern does not repeat.
                VibrationUtil.vibratePattern(this.getApplicationContext(), new long[]{0, 150, 100, 150}, -1);
                SoundPlayer.playError(this);
                shakeView(findViewById(R.id.imageBrand));

                ToastUtil.makeToast(this, R.drawable.wrong1, message.toString(), iconResId).show();
                // Each wrong guess takes 1 off this logo's score in the database.
                logoRepo.reduceScore(DataManager.getInstance(this).getDatabase(), 1, currentLogo);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void shakeView(View v) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        v.startAnimation(shake);
    }

    private void showScorePopup() {

        TextView textView = ((TextView) findViewById(R.id.tv_add_score_hint));
        // The score shown is the logo's stored score, read after any reductions from earlier wrong
        // guesses.
        String text = this.getText(R.string.score).toString() + "+" + logoRepo.queryScore(DataManager.getInstance(this).getDatabase(), logoId);
        // The gift part of the text is added only when grantHints reports more than zero hints.
        int giftHint = hintManager.grantHints(DataManager.getInstance(this).getDatabase(), 1);
        if (giftHint > 0) {
            text += "   " + this.getText(R.string.hints_1) + "+" + giftHint;
        }
        textView.setText(text);
        findViewById(R.id.correct_result_view).setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden so the result view is not covered.
        imm.hideSoftInputFromWindow(((TextView) findViewById(R.id.editTextLogo)).getWindowToken(), 0);
    }

    public void guessRightBack(View v) {
        // Result code 1 tells LogoListActivity to mark this logo guessed and replace it in its
        // grid.
        this.setResult(1, getIntent());
        finish();
    }

    public void readWiki(View v) {
        if (!NetworkUtil.isConnected(this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = getIntent();
            // The logo goes onto the reused intent under the same key as the preference, and
            // BrandInfoActivity is started without waiting for a result.
            intent.putExtra("current_selected_logo", this.currentLogo);
            intent.setClass(this, BrandInfoActivity.class);
            startActivity(intent);
        }
    }

    public void askLogo(View v) {
        if (!NetworkUtil.isConnected(this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        } else {
            String url = "http://share.example/lite";
            AppSettings settings = AppSettings.get(this);
            // The shared link depends on the lite flag in AppSettings.
            if (!settings.isLite) {
                url = "http://share.example/full";
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String format = "jpg";
            String mimeType = "image/" + format;
            shareIntent.setType(mimeType);

            String gameName = "Logo Quiz Fun Plus";
            String message = String.format("I'm stuck! Can you help to guess the logo?"
                    + " Play \"%1$s\" with me--> %2$s",
                    gameName, url);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I'm stuck! Can you help to guess the logo?");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

            Bitmap bmp = ImageLoader.loadBitmap(this, currentLogo.handleImageName(), Bitmap.Config.ARGB_8888);
            // A blank bitmap of the same size and config is created to draw the logo onto.
            Bitmap image = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

            // paint a white background below the logo so transparent areas stay visible in the JPEG
            Canvas c = new Canvas(image);
            c.drawColor(Color.WHITE);
            c.drawBitmap(bmp, 0f, 0f, null);
            // The composed image is saved as a JPEG under a fixed file name, and the returned Uri
            // is attached as the share stream.
            Uri imageUri = ImageSharer.saveImage(
                    this,
                    image,
                    "quiz_img_temp" + "." + format,
                    Bitmap.CompressFormat.JPEG);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent
                    .createChooser(shareIntent, "Ask your friends..."));
        }
    }

    public void reportError(View v) {
        String email = "feedback@app.example";
        // The subject carries the logo id and app version so the report can be matched to the
        // logo.
        String subject = "Report logo name error, id--" + currentLogo.id + ", v" + AppInfo.versionName;
        String body = "Thank you for your feedback. Please input the correct name for logo (id-" + currentLogo.id + "):";
        FeedbackMailer.sendFeedback(this, email, subject, body);
        Toast.makeText(this, R.string.report_error, Toast.LENGTH_SHORT).show();
    }

    public void cancel(View v) {
        this.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        SoundPlayer.playClick(this);

        // The result code is 3 if the logo was solved on entry, otherwise 1 if solved now and 2 if
        // not. For example, a logo solved during this visit returns 1 through this path as well.
        int result = this.isSolved ? 1 : 2;
        this.setResult(wasSolved ? 3 : result, this.getIntent());
        // finish is called directly after setResult, so the caller receives this code.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugLog.verbose)
            DebugLog.logDebug("LogoPreviewActivity", "onActivityResult, resultCode:" + resultCode);

        // Only the store's request code 3 is handled; it refreshes the hint count after a possible
        // purchase.
        switch (requestCode) {
            case 3:
                updateHintCount();
                break;
            default:
                break;
        }
    }
}
