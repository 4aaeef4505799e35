/*
 * Plays the game's short effect sounds through one shared SoundPool. loadSounds must run first: it
 * builds the pool, loads five asset files and stores the ids that the play methods pass on. Before
 * loadSounds runs the pool is null, and a play call made with sound enabled throws. Each play
 * method goes through playSound, which checks the sound setting on every call.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Utility to play sound using SoundPool
 *
 */
public class SoundPlayer {
	static SoundPool soundPool;
	
	/**
	 * Each id stays 0 until loadSounds assigns the value returned by SoundPool.load.
	 */
	static int clickSoundId = 0;
	static int correctSoundId = 0;
	static int errorSoundId = 0;
	static int almostSoundId = 0;
	static int alertSoundId = 0;
	
	public static void loadSounds(Context ctx) {
		
		int MAX_STREAMS = 10;
		int streamType = AudioManager.STREAM_MUSIC;
		int quality = 0;
		// A pool from an earlier call is released before it is replaced.
		if (soundPool != null) soundPool.release();
		// Up to 10 streams can play at once on the music stream.
		soundPool = new SoundPool(MAX_STREAMS, streamType, quality);
		try
		{
			AssetFileDescriptor desc = ctx.getAssets().openFd("sounds/alert.mp3");
			// load works asynchronously, so a sound played right after loading may not be heard
			// yet.
			alertSoundId = soundPool.load(desc,1);
			desc.close();
			
			desc = ctx.getAssets().openFd("sounds/error_e_oh.ogg");
			errorSoundId = soundPool.load(desc, 1);
			desc.close();
			
			desc = ctx.getAssets().openFd("sounds/almost.ogg");
			almostSoundId = soundPool.load(desc, 1);
			desc.close();
			
			desc = ctx.getAssets().openFd("sounds/correct.ogg");
			correctSoundId = soundPool.load(desc, 1);
			desc.close();
			
			desc = ctx.getAssets().openFd("sounds/click.ogg");
			clickSoundId = soundPool.load(desc, 1);
			desc.close();
			
		} catch (IOException ioe)
		{
			// A missing asset aborts loading with an unchecked exception; sounds loaded before it
			// keep their ids.
			throw new RuntimeException(ioe);
		}

	}

	public static void playClick(Context ctx) {
		playSound(ctx, clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public static void playCorrect(Context ctx) {
		playSound(ctx, correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public static void playError(Context ctx) {
		playSound(ctx, errorSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	public static void playAlert(Context ctx) {
		playSound(ctx, alertSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	
	private static void playSound(Context ctx, int soundId, float leftVolume, float rightVolume, int priority, int loop,
			float rate)
	{
		if (SettingsUtil.isSoundEnabled(ctx)) {
			soundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
		}
	}

}
