/*
 * Compares a typed guess with a logo's stored name and returns a CheckResult holding the message
 * text, an emotion drawable and whether the guess was right. isValidGuess expands the name into
 * every accepted spelling, tries an exact case-insensitive match, and otherwise grades the guess
 * by its smallest EditDistance.compute value to any spelling. The drawables come from
 * CheckResult's static getters, which rotate through fixed arrays with counters shared by all
 * calls.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

import com.mimetra.logoquiz.R;
import com.mimetra.util.DebugLog;
import com.mimetra.util.EditDistance;

import java.util.ArrayList;

/**
 * Checks a user's guess against a logo's name and rates how close it is.
 */
public class LogoNameChecker {
	static final String TAG = LogoNameChecker.class.getSimpleName();

	/**
	 * Algorithm details as follow: <br>
	 * 		1.split the name by <code>|</code> into alternative names <br>
	 * 		2.split each alternative name by SPACE into words <br>
	 * 		3.join the words with SPACE, nothing and <code>-</code>, lower-cased, as accepted answers <br>
	 * 			e.g <code><strong>Super Car</strong></code> gives <code>[super car][supercar][super-car]</code> <br>
	 * 		4.if no answer matches, rate the guess by the smallest Levenshtein distance to an accepted answer.
	 */
	public static CheckResult isValidGuess(Context context, String logoName, String inputStr){
		CharSequence resultText = context.getText(R.string.guess_wrong);
		int emotionResId;
		String interval = "\\|";		//interval that separates the names
		String subInterval = " ";		//interval that separates the words of a name
		String[] joinIntervals = new String[]{" ", "", "-"};		//interval that joins each section

		boolean right = false;
		// A null or blank name throws IllegalArgumentException; inputStr must be non-null, since
		// it is trimmed before any check.
		if(logoName == null || logoName.trim().equals("")){
			throw new IllegalArgumentException("ERROR: logo's name is NULL!!");
		}
		inputStr = inputStr.trim();
		if(inputStr.trim().equals("")){
			// An empty guess returns at once with the fixed empty drawable and advances no
			// rotation counter.
			resultText = context.getText(R.string.empty_string);
			emotionResId = R.drawable.guess_empty;
			return new CheckResult(resultText, emotionResId);
		}else{
			inputStr = inputStr.toLowerCase();
		}
		//build all accepted answers
		ArrayList<String> validAnswers = new ArrayList<String>();
		// "Supercar|SC" yields supercar three times and sc three times, which is harmless because
		// the first match returns; splitting on one space turns "A  B" into "a  b", "ab" and
		// "a--b".
		String[] names = logoName.split(interval);
		for(String n : names){
			n = n.trim();
			String[] subs = n.split(subInterval);
			String answer;
			for(String joinInterval : joinIntervals){
				answer = "";
				for(int i = 0; i < subs.length; i++){
					answer += subs[i];
					if(i != subs.length - 1){
						answer += joinInterval;
					}
				}
				answer = answer.toLowerCase().trim();
				validAnswers.add(answer);
			}
		}
		for(String a : validAnswers){
			if(a.equalsIgnoreCase(inputStr)){
				resultText = context.getText(R.string.guess_right);
				emotionResId = CheckResult.getRightResId();
				CheckResult r = new CheckResult(resultText, emotionResId);
				r.mGuessRight = true;
				return r;
			}
		}
		//if can't find the most-match-word, just ignore
		if(!right){
			// With the strict comparison, ties keep the earlier answer; percentage divides by the
			// guess length, which is at least 1 here.
			int minDiff = 1000;
			String a = "";
			for(String temp : validAnswers){
				int diff = EditDistance.compute(temp, inputStr);
				if(minDiff > diff){
					minDiff = diff;
					a = temp;
				}
			}
			DebugLog.debug(TAG, "most-match-word:" + a + ", diff:" + minDiff);
			double percentage = minDiff * 1.0d / inputStr.length();
			DebugLog.debug(TAG, "diff " + minDiff + ", percentage:" + percentage);
			
			// For the name "Supercar", the guess "super car" is one edit away and matches once its
			// spaces are removed, so it gets the extra-space result; any other single edit is very
			// close.
			if(minDiff == 1){
				if(a.equalsIgnoreCase(inputStr.replace(" ", ""))){
					resultText = context.getText(R.string.extra_space);
					emotionResId = CheckResult.getCloseResId();
					return new CheckResult(resultText, emotionResId);
				}else{
					resultText = context.getText(R.string.very_close);
					emotionResId = CheckResult.getVeryCloseResId();
					return new CheckResult(resultText, emotionResId);	//close !
				}
			}else if(minDiff == 2){
				if(percentage >= 0.5){
					resultText = context.getText(R.string.far_from_answer);
					emotionResId = CheckResult.getFarFromResId();
					return new CheckResult(resultText, emotionResId);
				}else{
					resultText = context.getText(R.string.decent_close);
					emotionResId = CheckResult.getCloseResId();
					return new CheckResult(resultText, emotionResId);
				}
			}else if(minDiff == 3){
				if(percentage >= 0.5){
					resultText = context.getText(R.string.far_from_answer);
					emotionResId = CheckResult.getFarFromResId();
					return new CheckResult(resultText, emotionResId);
				}else{
					resultText = context.getText(R.string.decent_close);
					emotionResId = CheckResult.getCloseResId();
					return new CheckResult(resultText, emotionResId);
				}
			}
		}
		// Distances of 4 or more fall through to here.
		resultText = context.getText(R.string.guess_wrong);
		emotionResId = CheckResult.getWrongResId();
		return new CheckResult(resultText, emotionResId);
	}
	
	/**
	 * mGuessRight becomes true only on the exact-match path of isValidGuess.
	 */
	public static class CheckResult{
		public CharSequence mCs;
		public int mEmotionResId;
		public boolean mGuessRight = false;
		
		public CheckResult(CharSequence cs, int emotion){
			mCs = cs;
			mEmotionResId = emotion;
		}
		
		static int nInd = 0;
		static int rInd = 0;
		static int vcInd = 0;
		static int cInd = 0;
		static int ffInd = 0;
		static int wInd = 0;
		
		public static final int[] EM_NORMAL = new int[]{R.drawable.guess_normal_1, R.drawable.guess_normal_2};
		public static final int[] EM_RIGHT = new int[]{R.drawable.guess_right_1, R.drawable.guess_right_2, R.drawable.guess_right_3, R.drawable.guess_right_4};
		public static final int[] EM_VERY_CLOSE = new int[]{R.drawable.guess_very_close_1, R.drawable.guess_very_close_2, R.drawable.guess_very_close_3};
		public static final int[] EM_CLOSE = new int[]{R.drawable.guess_close_1, R.drawable.guess_close_2, R.drawable.guess_close_3};
		public static final int[] EM_FAR_FROM = new int[]{R.drawable.guess_far_from_1, R.drawable.guess_far_from_2, R.drawable.guess_far_from_3};
		public static final int[] EM_WRONG = new int[]{R.drawable.guess_wrong_1, R.drawable.guess_wrong_2, R.drawable.guess_wrong_3};
		
		public static int getNormalResId(){
			return EM_NORMAL[(nInd++) % EM_NORMAL.length];
		}
		/**
		 * Each getter returns the next drawable of its array in turn: EM_RIGHT has four entries,
		 * so successive right guesses show entries 1, 2, 3, 4, then 1 again.
		 */
		public static int getRightResId(){
			return EM_RIGHT[(rInd++) % EM_RIGHT.length];
		}
		public static int getVeryCloseResId(){
			return EM_VERY_CLOSE[(vcInd++) % EM_VERY_CLOSE.length];
		}
		public static int getCloseResId(){
			return EM_CLOSE[(cInd++) % EM_CLOSE.length];
		}
		public static int getFarFromResId(){
			return EM_FAR_FROM[(ffInd++) % EM_FAR_FROM.length];
		}
		public static int getWrongResId(){
			return EM_WRONG[(wInd++) % EM_WRONG.length];
		}
	}
}
