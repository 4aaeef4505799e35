/*
 * Fills a grid with one cell per Stage in the array, showing lock state, score, guessed-logo
 * progress and the unlock condition of each stage. The array must not be null, since getCount
 * reads its length, and it can be swapped with setStgesDatasource.
 */
package com.mimetra.logoquiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.pojo.Stage;

public class StageGridAdapter extends BaseAdapter {
	static final String TAG = "StageGridAdapter";
	private Context mContext;
	private Stage[] mStages;
	LayoutInflater mLi;
	
	public StageGridAdapter(Context context, Stage[] stages){
		mContext = context;
		mStages = stages;
		mLi = LayoutInflater.from(mContext);

	}

	/**
	 * Only replaces the array; the grid redraws after notifyDataSetChanged is called on this
	 * adapter.
	 */
	public void setStgesDatasource(Stage[] stages){
		mStages = stages;
	}
	
	@Override
	public int getCount() {
		return mStages.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Stage stage = mStages[position];
		View view = convertView;
		// The layout variant is picked only when a new cell is inflated; a recycled view keeps the
		// layout it was built with.
		if (view == null) {
			boolean is7Inch = ApplicationMetaInfo.is7Inch();
			if (is7Inch){
				view = mLi.inflate(R.layout.stage_item_layout_1024, null);
			} else {
				view = mLi.inflate(R.layout.stage_item_layout, null);
			}
		}

		ViewGroup vg = (ViewGroup)view.findViewById(R.id.stage_layout);
		ImageView lockImg = (ImageView)view.findViewById(R.id.stage_lock_image);
		// Both branches set the background and the lock icon, so a recycled cell never keeps
		// another stage's lock state.
		if (stage.mIsLocked){
			vg.setBackgroundResource(R.drawable.graybutton);
			lockImg.setVisibility(View.VISIBLE);
		}else {
			vg.setBackgroundResource(R.drawable.greenbutton);
			lockImg.setVisibility(View.GONE);
		}
		
		((TextView)view.findViewById(R.id.stage_textview)).setText(mContext.getText(R.string.stage)+" " + (position+1));
		((TextView)view.findViewById(R.id.stage_score_text)).setText(
				String.valueOf(mContext.getText(R.string.score)+
				String.valueOf(stage.mWinScore)));
		((TextView)view.findViewById(R.id.stage_logo_text)).setText(
				String.valueOf(""+ 
			mContext.getText(R.string.logo)+stage.mGuessedLogos+" / "+stage.mLogos)
		);
		
		// Example: a stage with mStage 3 reads Stage.condition[2] and formats the condition text
		// with that count and the number 2; the first cell shows a fixed start text instead.
		if (position > 0 ){ // for stage 2 and above
			String conditionFormat = mContext.getText(R.string.stage_condition).toString();
			int conditionLogoCount = Stage.condition[stage.mStage-1];
			String condition = String.format(conditionFormat, conditionLogoCount, stage.mStage-1);
			((TextView)view.findViewById(R.id.stage_condition_text)).setText(condition);
		} else {
			((TextView)view.findViewById(R.id.stage_condition_text)).setText(R.string.stage_1_start);
		}
		return view;
	}
	

}
