/*
 * Rates a typed guess against a logo's name and returns a message and an icon for it. checkAnswer
 * first expands the name into every accepted spelling and returns at once on an exact,
 * case-insensitive match. Otherwise it grades the nearest spelling by its edit distance from the
 * guess and by that distance's share of the guess length. AnswerResult carries the outcome and
 * holds static counters that rotate the icon for each grade, so the icon shown depends on earlier
 * calls across the whole process.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

import com.mimetra.logoquiz.R;
import com.mimetra.util.DebugLog;
import com.mimetra.util.EditDistance;

import java.util.ArrayList;

public class AnswerChecker
{

	/**
	 * Utility class to encapsulate answer result
	 *
	 */
	public static class AnswerResult
	{
		public CharSequence message;
		public int iconRes;
		/**
		 * Only the exact-match path in checkAnswer sets this to true; every graded or blank result
		 * leaves it false.
		 */
		public boolean isRight = false;
		public AnswerResult(CharSequence message, int iconRes) {
			this.message = message;
			this.iconRes = iconRes;
		}
		
		public final static int[] normalIcons = {R.drawable.guess_normal_1, R.drawable.guess_normal_2};
		static int normalIndex = 0;
		
		public static final int[] rightIcons = {R.drawable.guess_right_1, R.drawable.guess_right_2, R.drawable.guess_right_3,  R.drawable.guess_right_4};
		/**
		 * Each next*Icon method steps its own static index and wraps it by the array length, so a
		 * grade's icons cycle in order: with four right icons, the fifth correct answer shows the
		 * first icon again.
		 */
		static int rightIndex = 0;	
		public static int nextRightIcon() 
		{
			return rightIcons[rightIndex++ % rightIcons.length];
		}		
		
		public final static int[] veryCloseIcons = {R.drawable.guess_very_close_1, R.drawable.guess_very_close_2, R.drawable.guess_very_close_3};
		static int veryCloseIndex = 0;
		
		public final static int[] closeIcons = {R.drawable.guess_close_1, R.drawable.guess_close_2, R.drawable.guess_close_3};		
		static int closeIndex = 0;
		public static int nextCloseIcon() 
		{
			return closeIcons[closeIndex++ % closeIcons.length];
		}
		
		
		public static final int[] farIcons = {R.drawable.guess_far_from_1, R.drawable.guess_far_from_2, R.drawable.guess_far_from_3};
		static int farIndex = 0;	
		public static int nextFarIcon() 
		{
			return farIcons[farIndex++ % farIcons.length];
		}

		public static final int[] wrongIcons = {R.drawable.guess_wrong_1, R.drawable.guess_wrong_2, R.drawable.guess_wrong_3};		
		static int wrongIndex = 0;
		public static int nextWrongIcon() 
		{
			return wrongIcons[wrongIndex++ % wrongIcons.length];
		}			
	}
	

	/**
	 * Compares the guess with every spelling of the logo name and
	 * rates how far the guess is from it.
	 * @param ctx
	 * @param logoName name of logo (used as answer)
	 * @param userText  user's guessed answer
     * @return result
     */
	public static AnswerResult checkAnswer(Context ctx, String logoName, String userText) {	
	
		CharSequence resultMSG = ctx.getText(R.string.guess_wrong);
		// Each alternative yields one candidate per separator, so a name of several words is
		// accepted with spaces, run together or hyphenated.
		String[] separators = {" ", "", "-"};
		
		// Only the name is checked here; userText must not be null, since the trim below would
		// throw.
		if (logoName == null || logoName.trim().equals("")) {
			throw new IllegalArgumentException("ERROR: logo's name is NULL!!");
		}
		
		// Stays -1 only for blank input, which the switch at the end maps to the empty icon.
		int result = -1;
		final String userTextTrim = userText.trim();
		
		if (!userTextTrim.equals("")) {

			userText = userTextTrim.toLowerCase();
			
			ArrayList<String> logoNames = new ArrayList<String>();
			
			// every alternative name, its words joined by space, nothing or hyphen
			String joinedName = "";
			
			// Alternatives are separated by a pipe. For example, "Coca Cola|Coke" gives coca cola,
			// cocacola and coca-cola, then coke three times, because a one-word name comes out the
			// same for every separator.
			String[] alternatives = logoName.split("\\|");
			for (String alternative : alternatives)
			{
			
				alternative = alternative.trim();
				String[] words = alternative.split(" ");
			
				for (String separator : separators) {
					joinedName = "";
					for (int i = 0; i < words.length; ++i) {	
						joinedName = joinedName + words[i];
						if (i != words.length - 1) {
							joinedName = joinedName + separator;
						}
					}
					logoNames.add(joinedName.toLowerCase().trim());
				}
				
			}

			for (String loName : logoNames) {
				if (loName.equalsIgnoreCase(userText)) {
					AnswerResult answerResult = new AnswerResult(ctx.getText(R.string.guess_right), AnswerResult.nextRightIcon());
					answerResult.isRight = true;
					return answerResult;
				}
			}			
		
				
				
				String closestName = "";
				// 1000 serves as the starting minimum, so the first candidate with a smaller
				// distance becomes the closest name.
				int diff = 1000;
				int smallestDiff = 1000;
				for (String str : logoNames) {
					diff = EditDistance.compute(str, userText);	
					if (smallestDiff > diff) {
						smallestDiff = diff;
						closestName = str;
					}
				}

                if (DebugLog.enabled) {
                    DebugLog.debug("LogoNameChecker", "most-match-word:" + closestName + ", diff:" + smallestDiff);
                }

                double p = smallestDiff;
                // The distance as a share of the guess length; the guess is non-empty here, so
                // there is no division by zero. A distance of 2 on a five-letter guess gives 0.4,
                // and on a three-letter guess about 0.67.
                p = p / userText.length();

                if (DebugLog.enabled) {
                    DebugLog.debug("LogoNameChecker", "diff " + smallestDiff + ", percentage:" + p);
                }

                // A distance of 1 counts as very close. If removing the guess's spaces gives the
                // closest spelling exactly, as "ni ke" does against "nike", the message points out
                // the extra space instead.
                if (smallestDiff == 1) {
                    boolean onlyExtraSpace = closestName.equalsIgnoreCase(userText.replace(" ", ""));
                    if (onlyExtraSpace) {
                        result = 1;
                        resultMSG = ctx.getText(R.string.extra_space);
                    } else {
                        result = 1;
                        resultMSG = ctx.getText(R.string.very_close);
                    }
                } else if (smallestDiff == 2) {
                    // if most of the symbols are different, percentage of diff
                    // is close to 1
                    if (p >= 0.5) {
                        result = 2;
                        resultMSG = ctx.getText(R.string.far_from_answer);
                    } else {
                        result = 1;
                        resultMSG = ctx.getText(R.string.decent_close);
                    }
                } else if (smallestDiff == 3) {
                    // A distance of 3 is graded like a distance of 2: far when it is at least half
                    // the guess length, otherwise decently close.
                    if (p >= 0.5) {
                        result = 2;
                        resultMSG = ctx.getText(R.string.far_from_answer);
                    } else {
                        result = 1;
                        resultMSG = ctx.getText(R.string.decent_close);
                    }

                } else {
                    // Any other distance is rated wrong.
                    result = 0;
                    resultMSG = ctx.getText(R.string.guess_wrong);
                }



				
		} else { // empty text
			resultMSG = ctx.getText(R.string.empty_string);
		}
		

				
		AnswerResult answerResult = null;

		// Grade 0 maps to the wrong icons, 1 to the close icons and 2 to the far icons; -1, from
		// blank input, gets the fixed empty icon.
		switch (result) {
		case 0:
			answerResult = new AnswerResult(resultMSG, AnswerResult.nextWrongIcon());
			break;
		case 1:
			answerResult = new AnswerResult(resultMSG, AnswerResult.nextCloseIcon());
			break;
		case 2:
			answerResult = new AnswerResult(resultMSG, AnswerResult.nextFarIcon());
			break;
		default:
			answerResult = new AnswerResult(resultMSG, R.drawable.guess_empty);
			break;
		}

		return answerResult;
	}
	
}
