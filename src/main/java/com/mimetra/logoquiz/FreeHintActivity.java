/*
 * Awards free hints once per external action: rating the app, opening the Facebook or Twitter
 * page, sharing, or opening a game's store page. Each action button records the current uptime and
 * an action name before leaving the app. onPause writes both to settings, and onResume reads them
 * back, granting hints only if the user was away longer than the delay. Settings flags hide
 * buttons whose reward was already granted, both on create and right after a grant.
 */
package com.mimetra.logoquiz;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.app.AppSettings;
import com.mimetra.util.AlertDialogs;
import com.mimetra.util.RateAppHelper;
import com.mimetra.util.NetworkUtil;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.util.ExtraHintManager;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SoundPlayer;

import java.util.ArrayList;

public class FreeHintActivity extends BaseActivity {

	
	TextView hintsText;
	
	Button rateButton;
	Button twitterButton;
	Button gameButton;
	Button facebookButton;
	Button shareButton;
	 
	
	/**
	 * Uptime in ms when an action started: -1 before any action and 0 after a reset; pendingAction
	 * names the action to reward and is "" after a reset.
	 */
	long startTime = -1;
	String pendingAction = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_hint_layout);

		hintManager = new HintManager(this);
		
		hintsText = (TextView) findViewById(R.id.text_your_hints);
		
		rateButton = (Button) findViewById(R.id.btn_rate_get_hint);
		facebookButton = (Button) findViewById(R.id.btn_fb_get_hint);
		gameButton = (Button) findViewById(R.id.btn_game_get_hint);
		twitterButton = (Button) findViewById(R.id.btn_twitter_get_hint);
		shareButton = (Button) findViewById(R.id.btn_share_fb_get_hint);
		
		// Hides buttons whose reward was already granted, using the flags that onResume sets.
		if (SettingsUtil.isFbShared(getApplicationContext())) {
			facebookButton.setVisibility(View.GONE);
		}
		
		if (SettingsUtil.isGameDownloaded(getApplicationContext())) {
			gameButton.setVisibility(View.GONE);
		}
		
		if (SettingsUtil.isGameRated(getApplicationContext())) {
			rateButton.setVisibility(View.GONE);
		}
		
		if (SettingsUtil.isTwitterFollowed(getApplicationContext())) {
			twitterButton.setVisibility(View.GONE);
		}
		
		if (SettingsUtil.isFbSharedReal(getApplicationContext())) {
			shareButton.setVisibility(View.GONE);
		}
		
		updateHintsText();
		
		// The rate button is also hidden when the app settings disable rating, even if that reward
		// was never granted.
		if (!AppSettings.get(this).rateEnabled) {
			rateButton.setVisibility(View.GONE);
		}
		initAdViews();
		
	}

	public void back(View v) {
		SoundPlayer.playClick(this);
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * The action handlers share a pattern: set the start time and action name, then hand off to
	 * another app, after which onPause persists them. Without a connection the pending state is
	 * cleared instead, so nothing is rewarded.
	 */
	public void rate(View v) {
		SoundPlayer.playClick(this);
		if (NetworkUtil.isConnected(this)) {
			startTime = SystemClock.uptimeMillis();
			pendingAction = "get_rate_hint";

			RateAppHelper.openStoreLink(this, 1, this.getPackageName());
			
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
			resetPending();
		}
	}
	
	public void likeFacebook(View v) {
		SoundPlayer.playClick(this);
		if (NetworkUtil.isConnected(this)) {
			startTime = SystemClock.uptimeMillis();
			pendingAction = "get_facebook_hint";

			Intent browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getText(R.string.like_facebook_url).toString()));
			startActivity(browse);
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
			resetPending();
		}
	}
	
	public void shareFacebook(View v) {
		SoundPlayer.playClick(this);
		if (NetworkUtil.isConnected(this)) {
			startTime = SystemClock.uptimeMillis();
			pendingAction = "get_share_facebook_hint";

			
			Intent sendIntent = new Intent();

			sendIntent.setAction(Intent.ACTION_SEND);

			sendIntent.setType("text/plain");
			
			if (AppSettings.get(this).kindle) {
				sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_content_in_kindle) + getPackageName());
			} else {
				sendIntent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_content) + getPackageName());
			}
			
			
			startActivity(Intent.createChooser(sendIntent, "Share"));
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
			resetPending();
		}
	}
	
	public void followTwitter(View v) {
		SoundPlayer.playClick(this);
		
		if (NetworkUtil.isConnected(this)) {
			startTime = SystemClock.uptimeMillis();
			pendingAction = "get_follow_twitter_hint";

			Intent browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getText(R.string.follow_twitter_url).toString()));
			startActivity(browse);
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
			resetPending();
		}
	}
	
	/**
	 * Unlike the other actions, this one has no network check and always opens the store link.
	 */
	public void getFreeGame(View v) {
		SoundPlayer.playClick(this);
		
		startTime = SystemClock.uptimeMillis();
		pendingAction = "get_game_hint";

		RateAppHelper.openStoreLink(this, 2, "com.mimetra.logoquiz");
	}
	
	private void updateHintsText() {
		// Shows the label followed by the current hint count read from the database.
		hintsText.setText(getText(R.string.your_hints) + String.valueOf(hintManager.getHintCount(DataManager.getInstance(this).getDatabase())));
	}
	
	public void showHintInfo(View v) {
		SoundPlayer.playClick(this);
		AlertDialogs.create(this, getString(R.string.hint_info), R.string.how_to_get_hint, -1, null, false).show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// add download app views
		ExtraHintManager mgr = new ExtraHintManager(this);
		// The list is cleared first because onResume runs on every return, so the views are
		// rebuilt rather than added twice.
		ArrayList<View> views = mgr.createHintViews(this);
		ViewGroup lytGroup = (ViewGroup) findViewById(R.id.lyt_list_app_2_download);
		lytGroup.removeAllViews();
		for (View v : views) {
			lytGroup.addView(v);
		}
		if (views.size() == 0) {
			findViewById(R.id.text_download_app).setVisibility(View.GONE);
		}
		
		// check hint get
		startTime = SettingsUtil.getActivationTime(getApplicationContext());
		pendingAction = SettingsUtil.getActivationType(getApplicationContext());
		
		// Minimum time away before a reward. An action at uptime 10000 with a return at 18500
		// gives a gap of 8500 > 7000, so hints are granted; a return at 15000 gives 5000 and the
		// pending state is cleared. uptimeMillis restarts at boot, so a time saved before a reboot
		// exceeds the current uptime and the negative gap grants nothing.
		long delay = AppSettings.get(this).kindle ? 8000L : 7000L;
		SQLiteDatabase db = DataManager.getInstance(this).getDatabase();
		if (startTime > 0 && SystemClock.uptimeMillis() - startTime > delay) {
			if (pendingAction != null) {
				// Each action hides its button, adds hints (10 for rating, 5 for the others), sets
				// its one-time flag and clears the pending state. A name matching no case stays
				// pending.
				if (pendingAction.equals("get_facebook_hint")) {
					facebookButton.setVisibility(View.GONE);
					hintManager.addHints(db, 5);
					SettingsUtil.setFbShared(getApplicationContext(), true);
					resetPending();
					updateHintsText();
				} else if (pendingAction.equals("get_share_facebook_hint")) {
					shareButton.setVisibility(View.GONE);
					hintManager.addHints(db, 5);
					SettingsUtil.setFbSharedReal(getApplicationContext(), true);
					resetPending();
					updateHintsText();
				} else if (pendingAction.equals("get_follow_twitter_hint")) {
					twitterButton.setVisibility(View.GONE);
					hintManager.addHints(db, 5);
					SettingsUtil.setTwitterFollowed(getApplicationContext(), true);
					resetPending();
					updateHintsText();
				} else if (pendingAction.equals("get_rate_hint")) {
					rateButton.setVisibility(View.GONE);
					hintManager.addHints(db, 10);
					SettingsUtil.setGameRated(getApplicationContext(), true);
					resetPending();
					updateHintsText();
				} else if (pendingAction.equals("get_game_hint")) {
					gameButton.setVisibility(View.GONE);
					hintManager.addHints(db, 5);
					SettingsUtil.setGameDownloaded(getApplicationContext(), true);
					resetPending();
					updateHintsText();
				}
			}
		} else {
			// Returning too early, or with nothing pending, forfeits the attempt, and the user
			// must tap again.
			resetPending();
			updateHintsText();
		}
	}
	
	private void resetPending() {
		// Clears the stored activation as well as the fields, so the next onPause saves 0 and "".
		SettingsUtil.resetActivation(getApplicationContext());
		startTime = 0;
		pendingAction = "";
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saving here covers the moment another app comes to the foreground right after an action
		// handler has run.
		SettingsUtil.setActivationTime(getApplicationContext(), startTime);
		SettingsUtil.setActivationType(getApplicationContext(), pendingAction);
	}
	
	@Override
	protected void onStop() {
		// Closes the shared database when the activity stops.
		DataManager.getInstance(this).close();
		super.onStop();
	}
}
