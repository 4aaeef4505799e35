/*
 * Stage select screen. onCreate sets the layout and creates the LogoDbHelper. Every onResume reads
 * the win score, the logo counts and the stage list again from the shared database, copies the
 * guessed-logo count and the stage count into settings, and then builds or refreshes the grid.
 * Tapping an unlocked stage opens LogoListActivity for that stage number. Tapping a locked one
 * plays an alert and shows how many guesses unlock it. onStop closes the shared database, and the
 * next onResume opens it again through getDatabase.
 */
package com.mimetra.logoquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.app.AppInfo;
import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.adapter.LogoGridAdapter;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.LogoDbHelper;
import com.mimetra.logoquiz.stage.StageProgress;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SoundPlayer;

public class LogoStageActivity extends BaseActivity {

    int totalLogoCount;
    int unlockedLogoCount;
    int winScore;
    /**
     * Replaced on every resume. The click listener reads this field when a tap happens, so it
     * always sees the latest array.
     */
    StageProgress[] stages;
    LogoGridAdapter adapter;


    LogoDbHelper stageDataStore;
    int selectedPosition;
    View selectedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logo_stage_layout);
        // db setup
        stageDataStore = new LogoDbHelper(this);
        initAdViews();
    }


    private void loadProgress() {
        // The result is read by position: [0] is the win score, [1] the number of unlocked logos
        // and [2] the total number of logos.
        int counts[] = stageDataStore.loadStageStats(DataManager.getInstance(LogoStageActivity.this).getDatabase(), -1, 1);
        winScore = counts[0];
        unlockedLogoCount = counts[1];
        totalLogoCount = counts[2];
        // The unlocked count is written to settings on every load, so the stored value follows the
        // latest database state.
        SettingsUtil.setGuessedLogoCount(LogoStageActivity.this, unlockedLogoCount);
        if (DebugLog.verbose) {
            DebugLog.log("LogoStageActivity", "LogoStageActivity, unlock logo count:" + unlockedLogoCount + ", put it into settings.");
        }
    }


    private void refreshScoreViews() {
        TextView scoreView = (TextView) findViewById(R.id.win_score);
        scoreView.setText(String.valueOf(winScore));

        TextView totalLogosView = (TextView) findViewById(R.id.total_logos);
        // The total view and the collected view get the same "unlocked/total" text, for example
        // "12/150".
        totalLogosView.setText(String.valueOf(unlockedLogoCount) + "/" + String.valueOf(totalLogoCount));

        TextView collectedLogos = (TextView) findViewById(R.id.text_logo_states);
        collectedLogos.setText(String.valueOf(unlockedLogoCount) + "/" + String.valueOf(totalLogoCount));

    }


    private void setupLogoGrid() {
        // Uses the counts that loadProgress just set, so onResume must call loadProgress before
        // this method.
        refreshScoreViews();
        GridView grid;
        // Only the first call creates the adapter and attaches the click listener. Later calls
        // hand the new stages to that same adapter and notify it, so the listener is never added
        // twice.
        if (adapter != null) {
            adapter.setStages(stages);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new LogoGridAdapter(this, stages);
            grid = (GridView) findViewById(R.id.logo_stage_grid);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (DebugLog.enabled)
                        DebugLog.logDebug("LogoStageActivity", "on stage item click");
                    final StageProgress stage = stages[position];
                    String content;
                    selectedPosition = position;
                    selectedView = view;

                    // in debug mode every stage is unlocked
                    if (AppInfo.isDebugMode(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "islocak=" + stage.locked, Toast.LENGTH_SHORT).show();
                        // This change affects only the in-memory StageProgress. The next resume
                        // reloads the stage from the database.
                        stage.locked = false;
                    }

                    if (stage.locked) {
                        SoundPlayer.playAlert(getApplicationContext());
                        // stageNo must be at least 1. For example, stageNo 3 reads
                        // guessThresholds[2] and names stage 2 as the one to progress in.
                        content = String.format(LogoStageActivity.this.getText(R.string.stage_condition).toString(), StageProgress.guessThresholds[stage.stageNo - 1], stage.stageNo - 1);
                        Toast.makeText(LogoStageActivity.this, content, Toast.LENGTH_SHORT).show();
                    } else {
                        SoundPlayer.playClick(getApplicationContext());
                        Intent detail = new Intent(LogoStageActivity.this, LogoListActivity.class);
                        // The stage number goes to LogoListActivity as an int extra under the key
                        // "stage".
                        detail.putExtra("stage", stage.stageNo);
                        startActivity(detail);
                    }
                }
            });
        }
    }


    public void back(View v) {
        SoundPlayer.playClick(this);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadProgress();
        // The stage list is loaded after the stats. Its length is stored as the maximum stage
        // count before the grid is drawn.
        stages = stageDataStore.loadStages(DataManager.getInstance(LogoStageActivity.this).getDatabase());
        SettingsUtil.setMaxStageCount(LogoStageActivity.this, stages.length);
        setupLogoGrid();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        // Closes the shared database so that nothing holds it open while the screen is hidden.
        DataManager.getInstance(LogoStageActivity.this).close();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
