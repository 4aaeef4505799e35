/*
 * Holds one stage's progress counts and decides whether a stage is open from the guessed count of
 * the stage before it, using the fixed thresholds in condition.
 */
package com.mimetra.logoquiz.pojo;

import com.mimetra.util.DebugLog;

public class Stage {
	public int mStage;
	public int mScore;
	public int mLogos;
	public int mGuessedLogos;
	public boolean mIsLocked;
	public int mWinScore;
	static final String TAG = Stage.class.getSimpleName();
	
	/** Guessed logos needed in the previous stage to unlock stage (index + 1). */
	public static int[] condition;
	static {
		condition = new int[12];
		condition[1] = 6;
		condition[2] = 9;
		condition[3] = 12;
		condition[4] = 15;
		condition[5] = 15;
		condition[6] = 18;
		condition[7] = 18;
		condition[8] = 20;
		condition[9] = 20;
		condition[10] = 22;
		condition[11] = 22;
	}
	
	/**
	 * stage must be 1 to 12 because condition has 12 entries. Only the previous stage's guessed
	 * count matters, not whether that stage was locked: stage 3 uses condition[2] = 9, so 8
	 * guessed there locks it.
	 */
	public static boolean isLocked(int stage, Stage previousStages){
		/*
		 * 	1			0			
			2			6			
			3			9			
			4			12			
			5			15			
			6			15			
			7			18			
			8			18			
			9			20			
			10			20			
			11			22			
			12			22			

		 */
		boolean isLocked = false;
		if(stage != 1){
			int c = condition[stage - 1];
			DebugLog.debug(TAG, "condition: " + c + ", previousStages's guessed logo:" + previousStages.mGuessedLogos);
			if(previousStages.mGuessedLogos < c){
				isLocked = true;
			}
		}
		return isLocked;
	}
	
	/**
	 * True only at the exact threshold: stage 2 with 9 guessed gives true, with 10 false; mStage
	 * must be at most 11.
	 */
	public static boolean isUnlockedNextStage(Stage currentStage){
		int c = condition[currentStage.mStage];	//get next stage's condition
		return (currentStage.mGuessedLogos == c);
	}
}
