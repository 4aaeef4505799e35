/*
 * Plays the quiz's short sound effects through a single shared SoundPool. The first play call
 * lazily runs init, which loads five bundled assets and stores the ids the pool returns. Each
 * public play method then forwards its sound id to play(), which checks the sound setting on every
 * call before playing.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;


import java.io.IOException;

/**
 * Drop in Sound Manager for Android Games
 * 
 */
public class SoundManager{

	
	static final String TAG = "SoundManager";
	static SoundPool soundPool;
	static int almostSoundId = 0;
	static int buttonSoundId = 0;
	static int correctSoundId = 0;
	static int wrongSoundId = 0;
	static int alertSoundId = 0;
	static String currentSoundtrack = null;
	static boolean init = false;	
	
	/**
	 * initialize the SoundManager
	 * 
	 * @param activity
	 */	
	public static void init(Context activity){
		// The flag is raised before loading, so play() never triggers init a second time.
		init = true;
		try {
			// The pool allows up to 10 simultaneous streams on the music stream.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			// Each asset follows the same steps: open it, load it at priority 1, keep the returned
			// id for the matching play method, then close the descriptor before opening the next
			// asset.
			AssetFileDescriptor fd = activity.getAssets().openFd("sounds/alert.mp3");
			alertSoundId = soundPool.load(fd, 1);
			fd.close();
			fd = activity.getAssets().openFd("sounds/error_e_oh.ogg");
			wrongSoundId = soundPool.load(fd, 1);
			fd.close();
			fd = activity.getAssets().openFd("sounds/almost.ogg");
			almostSoundId = soundPool.load(fd, 1);
			fd.close();
			fd = activity.getAssets().openFd("sounds/correct.ogg");
			correctSoundId = soundPool.load(fd, 1);
			fd.close();
			fd = activity.getAssets().openFd("sounds/click.ogg");
			buttonSoundId = soundPool.load(fd, 1);
			fd.close();
		} catch (IOException e) {
			// A missing asset surfaces as an unchecked exception, including from any play method
			// that triggers init.
			throw new RuntimeException(e);
		}
	}
	
	public static void playAlmostCorrectAnswerSound(Context context){
		// Every effect plays at full volume on both channels, with priority 0, no repeat (loop 0)
		// and normal speed (rate 1).
		play(context, almostSoundId, 1, 1, 0, 0, 1);
	}
	
	public static void playButtonSound(Context context){
		play(context, buttonSoundId, 1, 1, 0, 0, 1);
	}
	
	public static void playCorrectAnswerSound(Context context){
		play(context, correctSoundId, 1, 1, 0, 0, 1);
	}
	
	public static void playWrongAnswerSound(Context context){
		play(context, wrongSoundId, 1, 1, 0, 0, 1);
	}
	public static void playAlertAnswerSound(Context context){
		play(context, alertSoundId, 1, 1, 0, 0, 1);
	}
	
	private static void play(Context context,
			int soundID, float leftVolume, float rightVolume, int priority,
			int loop, float rate) {
		
		// Lazy setup uses whatever context the first caller passes in.
		if(!init){
			init(context);
		}
		
		// The setting is read on each call, so toggling sound takes effect on the next effect
		// without reloading.
		if (SettingsUtil.isSoundEnabled(context))
			soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);

	}
}
