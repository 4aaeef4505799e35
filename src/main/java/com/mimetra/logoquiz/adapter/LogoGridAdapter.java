/*
 * Fills a grid with one cell per StageProgress entry, styling each cell from that stage's locked
 * flag, win score, guessed and total logo counts, and unlock text. getView reuses recycled cells,
 * so every branch sets each view property it touches. The stages array is held by reference, and
 * setStages swaps it without notifying the grid; the new data shows only once the grid asks for
 * views again.
 */
package com.mimetra.logoquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.stage.StageProgress;

public class LogoGridAdapter extends BaseAdapter {
    private Context context;
    private StageProgress[] stages;
    /**
     * Built once in the constructor from the stored context and used for every cell that has no
     * recycled view.
     */
    LayoutInflater inflater;

    public LogoGridAdapter(Context context, StageProgress[] stages) {
        this.context = context;
        this.stages = stages;
        inflater = LayoutInflater.from(this.context);
    }
    
    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards so the grid redraws with the
     * new stages.
     */
    public void setStages(StageProgress[] sp) {
        this.stages = sp;
    }

    @Override
    public int getCount() {
        // The cell count is the array length, so stages must never be null when the grid asks for
        // it.
        return stages.length;
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position stays below getCount, so it always indexes a stage in the current array.
        StageProgress stage = this.stages[position];
        View view = convertView;
        // A recycled cell keeps all settings from the stage it last showed, which is why both
        // branches below set both the background and the lock image visibility.
        if(view == null)
            view = inflater.inflate(R.layout.stage_item_layout, null);
        
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.stage_layout);
        ImageView imageView = (ImageView) view.findViewById(R.id.stage_lock_image);
        if (stage.locked) {
            viewGroup.setBackgroundResource(R.drawable.graybutton);
            imageView.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setBackgroundResource(R.drawable.greenbutton);
            imageView.setVisibility(View.GONE);
        }

        // update stage
        TextView stageText = (TextView) view.findViewById(R.id.stage_textview);
        // Stage numbers start at 1: position 0 shows the stage text, a space and 1.
        stageText.setText(context.getText(R.string.stage) + " " + (position + 1));

        // update stage score
        TextView scoreText = (TextView) view.findViewById(R.id.stage_score_text);
        // The score label and winScore are joined with no separator, e.g. a win score of 40 is
        // appended directly after the label text.
        scoreText.setText(String.valueOf(context.getText(R.string.score)
                + String.valueOf(stage.winScore)));

        // update stage logo count
        TextView logoText = (TextView) view.findViewById(R.id.stage_logo_text);
        // Shows guessedLogoCount / totalLogoCount, e.g. 5 and 20 give "5 / 20" after the logo
        // text.
        logoText.setText(String.valueOf(context.getText(R.string.logo)
                + String.valueOf(stage.guessedLogoCount + " / " + stage.totalLogoCount)));

        // Every stage except the first shows an unlock threshold taken from
        // guessThresholds[stageNo - 1], so stageNo must be between 1 and the array length. For
        // example, stageNo 3 reads guessThresholds[2].
        if (position > 0) {
            // show guess logos count required to unlock this stage
            String condition = String.format(context.getText(R.string.stage_condition).toString(),
                    StageProgress.guessThresholds[stage.stageNo - 1]);

            // update unlock condition
            TextView conditionText = (TextView) view
                    .findViewById(R.id.stage_condition_text);
            conditionText.setText(condition);
        }
        else {
            // update unlock condition
            TextView conditionText = (TextView) view
                    .findViewById(R.id.stage_condition_text);
            // The first cell has no unlock threshold, so it shows a fixed start text; setting text
            // in both branches keeps a recycled cell from showing another stage's condition.
            conditionText.setText(R.string.stage_1_start);
        }

        return view;
    }

}
