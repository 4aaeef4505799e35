/*
 * Options dialog with toggles for sound and vibration, a confirmed progress reset, and a close
 * button. Each toggle reads the stored setting, writes its opposite and relabels the button to
 * show the new state. Reset opens a confirmation dialog. Only its positive listener clears scores,
 * the last submitted score, hint counts, hint records and stored flags. Close cancels the dialog,
 * and the cancel listener dismisses it.
 */
package com.mimetra.logoquiz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.db.HintDb;
import com.mimetra.logoquiz.db.LogoDbHelper;
import com.mimetra.logoquiz.util.ScoreUtil;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SoundManager;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.SettingsCommonUtil;

public class OptionDialog extends Dialog{	
	TextView mTvTitle, mTvContent;
	Button mBtnCancel, mBtnRate, mBtnClose;
	Activity host;
	/**
	 * Kept as a field so the reset listener can clear scores long after construction.
	 */
	LogoDbHelper mLogoDbHelper;	  
	
	public OptionDialog(final Activity activity) {

		super(activity, R.style.Dialog);
		host = activity;
		setContentView(R.layout.dialog_option);		
		mLogoDbHelper = new LogoDbHelper(host);	
		final Button btnSound = (Button) findViewById(R.id.btnSound);
		// Labels are set from the stored state when the dialog is built, so they match the
		// settings on opening.
		if(SettingsCommonUtil.isSoundEnable(host))
			btnSound.setText(R.string.sound_on);		
		else
			btnSound.setText(R.string.sound_off);
		
		final Button btnVibrate = (Button) findViewById(R.id.btnVibrate);
		if(SettingsCommonUtil.isVibrateEnable(host))
			btnVibrate.setText(R.string.vibrate_on);		
		else
			btnVibrate.setText(R.string.vibrate_off);
		
		final Button btnReset = (Button) findViewById(R.id.btnReset);
		mBtnClose = (Button) findViewById(R.id.btnClose1);
		
		btnSound.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{			
				// The click sound plays before the setting flips. Turning sound off still clicks,
				// and turning it on plays the click only if SoundManager's own setting check
				// allows it.
				SoundManager.playButtonSound(host);				
				// Label and stored value are always changed together. For example, if sound is
				// enabled, the button becomes "off" and false is saved.
				boolean enable = SettingsCommonUtil.isSoundEnable(host);
				Button btn = (Button) findViewById(R.id.btnSound);
				if(enable){
					btn.setText(R.string.sound_off);
					SettingsCommonUtil.setSoundEnable(host, false);
				}
				else{
					btn.setText(R.string.sound_on);
					SettingsCommonUtil.setSoundEnable(host, true);
				}
				
				
			}
		});
		
		btnVibrate.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{					
				// activity is the same object as host, so both toggles behave the same.
				SoundManager.playButtonSound(activity);
					
				boolean enable = SettingsCommonUtil.isVibrateEnable(host);
				Button btn = (Button) findViewById(R.id.btnVibrate);
				if(enable){
					btn.setText(R.string.vibrate_off);
					SettingsCommonUtil.setVibrateEnable(host, false);
				}
				else{
					btn.setText(R.string.vibrate_on);
					SettingsCommonUtil.setVibrateEnable(host, true);
				}
				
				
			}
		});
		
		btnReset.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{			
				SoundManager.playButtonSound(host);
				
				// Nothing is cleared here; all clearing happens in the positive listener of the
				// confirmation dialog, which is built and shown immediately.
				DialogUtil.showNormalConfirmDialog(host, null,
						R.string.reset_dialog_content,
						R.string.reset_dialog_title,
						new DialogInterface.OnClickListener() {						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Clears the stored scores, then the latest submitted score, so
								// the next score can be sent to the leaderboard again.
								mLogoDbHelper.clearScore();	
								ScoreUtil.clearLastestSubmittedScore(host);
								
								//remove all hint count
								HintDb.clearHintCount(host);
								
								//clear hint record
								HintDb hintDb = new HintDb(host);
								hintDb.clearHintRecord();
								
								//clear setting
								
								SettingsUtil.setFbShared(host, false);
								// Each of these stored flags goes back to false, and activation
								// info is cleared.
								SettingsUtil.setFbSharedReal(host, false);
								SettingsUtil.setTwitterFollowed(host, false);
								SettingsUtil.setGameDownloaed4Hint(host, false);
								SettingsUtil.setGameRated(host, false);
								SettingsUtil.clearActivationInfo(host);
								SettingsUtil.setAppRated(host, false);
							}
						},
						null
					).show();
				
			}
		});
		
		mBtnClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{				
				// cancel() goes through the cancel listener below, so closing and cancelling end
				// the same way.
				OptionDialog.this.cancel();
			}
		});
		
		
		this.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Also runs when the dialog is cancelled by other means, such as the back key.
				OptionDialog.this.dismiss();			
			}
		});
		
	}
	

}
