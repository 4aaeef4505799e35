/*
 * Shows a shuffled grid of one stage's logos, opens a preview screen for the tapped logo, and
 * updates the grid and header when that screen returns. onCreate reads the "stage" extra, loads
 * the stage and its logos into one list shared with the adapter, then fills the header and wires
 * the grid's click listener. A tap starts the preview with request code 1. onActivityResult finds
 * the logo id, marks the logo guessed when the result code is 1, swaps it into the list and
 * reloads the stage counts. Request code 3, used for the store, only refreshes the header, which
 * shows the hint balance.
 */
package com.mimetra.logoquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.util.DebugLog;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.logoquiz.adapter.LogoListAdapter;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.database.LogoDbHelper;
import com.mimetra.logoquiz.stage.Logo;
import com.mimetra.logoquiz.stage.StageProgress;
import com.mimetra.logoquiz.util.SoundPlayer;
import com.mimetra.logoquiz.view.StoreDialogActivity;

import java.util.ArrayList;
import java.util.Collections;

public class LogoListActivity extends BaseActivity {
    LogoDbHelper logoRepo;
    LogoListAdapter logoAdapter;
    /**
     * The same list object is given to the adapter, so replacing an entry here and calling
     * notifyDataSetChanged changes what the grid shows.
     */
    ArrayList<Logo> logos;
    Bundle intentExtras;
    int stageNo;
    View selectedView;
    StageProgress currentStage;
    int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        if (DebugLog.verbose)
            DebugLog.logVerbose("LogoListActivity", "onCreate");
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.logo_list_layout);
        logoRepo = new LogoDbHelper(this);
        hintManager = new HintManager(this);

        intentExtras = getIntent().getExtras();
        stageNo = intentExtras.getInt("stage");
        // The stage is looked up by the "stage" extra. Logos are then loaded for the stageNo of
        // what came back, and every later reload also keys on stageNo.
        currentStage = logoRepo.loadStage(DataManager.getInstance(this).getDatabase(), stageNo);
        logos = logoRepo.loadLogosByStage(DataManager.getInstance(this).getDatabase(), currentStage.stageNo);
        // The shuffle happens on every onCreate, and grid positions index this shuffled list,
        // which is what onItemClick relies on.
        Collections.shuffle(logos);
        logoAdapter = new LogoListAdapter(this, logos);

        reloadStage();
        setupGrid();

        initAdViews();
    }

    private void reloadStage() {
        currentStage = logoRepo.loadStage(DataManager.getInstance(this).getDatabase(), currentStage.stageNo);
    }

    private void updateHeader() {
        // win_score and total_logos may be absent from the layout, so they are null-checked; for
        // example, 12 of 50 guessed shows "12/50". The stage label and hints button are not
        // checked and must exist.
        if (findViewById(R.id.win_score) != null) {
            ((TextView) findViewById(R.id.win_score)).setText(String.valueOf(currentStage.winScore));
        }
        if (findViewById(R.id.total_logos) != null) {
            ((TextView) findViewById(R.id.total_logos)).setText(String
                    .valueOf(currentStage.guessedLogoCount) + "/" + String.valueOf(currentStage.totalLogoCount));
        }
        ((TextView) findViewById(R.id.text_stage_no)).setText(this
                .getText(R.string.stage).toString() + " "
                + currentStage.stageNo);
        ((Button)findViewById(R.id.btn_show_hints_store))
                .setText(hintManager.getHintCount(DataManager.getInstance(this).getDatabase()) + " " + this.getText(R.string.hints_2));
    }

    private void setupGrid() {
        updateHeader();

        GridView gridView = (GridView) findViewById(R.id.logo_list_grid);
        gridView.setAdapter(logoAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                SoundPlayer.playClick(getApplicationContext());
                Logo selectedLogo = logos.get(position);
                selectedPosition = position;
                selectedView = v;

                // The activity's own intent is reused and retargeted in place, so its "stage"
                // extra goes along with the new "_id" to the preview screen.
                Intent intent = getIntent();
                intent.setClass(getApplicationContext(), LogoPreviewActivity.class);
                intent.putExtra("_id", selectedLogo.id);
                startActivityForResult(intent, 1);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugLog.enabled)
            DebugLog.logDebug("LogoListActivity", "onActivityResult, resultCode:" + resultCode);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The id comes from the result's "_id" extra, or else from the "current_selected_logo"
            // preference that the preview screen writes in its onCreate. If both are missing, -1
            // is looked up and a null logo skips the update.
            int logoId = -1;
            if (data == null) {
                SharedPreferences prefs = PreferenceUtil.getPrefs(this);
                logoId = prefs.getInt("current_selected_logo", -1);
            } else {
                logoId = data.getIntExtra("_id", -1);
                if (logoId == -1) {
                    SharedPreferences prefs = PreferenceUtil.getPrefs(this);
                    logoId = prefs.getInt("current_selected_logo", -1);
                }
            }
            Logo logo = logoRepo.loadLogo(DataManager.getInstance(this).getDatabase(), logoId);
            switch (requestCode) {
                case 1:
                    // Only result code 1 counts as a right guess. The preview returns 2 for
                    // unsolved and 3 for a logo that was already solved, and neither changes the
                    // list entry.
                    boolean isRight = (resultCode == 1);
                    if (logo != null) {
                        logo.guessed = isRight;
                        if (logo.guessed) {
                            replaceLogo(logo);
                            logoAdapter.notifyDataSetChanged();
                        }
                    }
                    // The stage is reloaded from the database so the guessed/total counts in the
                    // header include the new guess.
                    reloadStage();
                    updateHeader();
                    break;
                case 3:
                    updateHeader();
                    break;
                default:
                    break;
            }
        } catch (NullPointerException e) {
            try {
                if (DebugLog.enabled)
                    DebugLog.logDebug("LogoListActivity", e.getMessage());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
            reloadStage();
            updateHeader();
            throw e;
        }
    }

    public void displayStore(View v) {
        Intent intent = new Intent();
        intent.setClass(this, StoreDialogActivity.class);
        // Request code 3 makes onActivityResult refresh only the header, which picks up any hints
        // bought in the store.
        startActivityForResult(intent, 3);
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        if (DebugLog.verbose)
            DebugLog.logVerbose("LogoListActivity", "onResume");
        super.onResume();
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

    /**
     * The entry with the same id is replaced by the freshly loaded logo, and only the first match
     * is used. For example, with ids [7, 3, 9] and logo 3, index 1 is replaced. If no id matches,
     * the list is left unchanged.
     */
    private void replaceLogo(Logo logo) {
        int i = 0;
        for (Logo l : logos) {
            if (l.id == logo.id) {
                logos.set(i, logo);
                break;
            }
            i++;
        }
    }

}
