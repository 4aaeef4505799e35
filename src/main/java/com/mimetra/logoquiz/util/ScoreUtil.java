/*
 * Keeps the last submitted total score as an int under total_score in the SharedPreferences file
 * named after the package, the same file where HintUtil stores its day key. isBetterScore only
 * reads the value, while setLastestSubmittedScore and clearLastestSubmittedScore write it with a
 * synchronous commit.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.DebugLog;

public class ScoreUtil {
    static final String TAG = ScoreUtil.class.getSimpleName();
    
    public static final String SCORE_TAG = "total_score";
    
    public static boolean isBetterScore(Context context, int newScore){
        boolean isBetter = false;
        //get the recorded higher score from preferences.
        int hScore = getLastestSubmittedScore(context);
        
        //compare the actually score
        DebugLog.debug(TAG, "recorded score: " + hScore + ", latest score: " + newScore);
        // Strictly greater, so an equal score is not better, and with nothing saved any score
        // above 0 is.
        if(newScore > hScore){
            isBetter = true;
        }
        return isBetter;
    }
    
    /**
     * load the user's latest submitted score from share preference
     * 
     * @return 0 if no score is saved
     */
    private static int getLastestSubmittedScore(Context c) {
        SharedPreferences share = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        int hScore = share.getInt(SCORE_TAG, 0);
        DebugLog.debug(TAG, "get score : " + hScore);
        return hScore;
    }
    
    public static void setLastestSubmittedScore(Context c, int score){
        SharedPreferences share = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        share.edit().putInt(SCORE_TAG, score).commit();
        DebugLog.debug(TAG, "set score: " + score);
    }
    
    public static void clearLastestSubmittedScore(Context c){
        SharedPreferences share = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
        // Writes 0 instead of removing the key, which getLastestSubmittedScore cannot tell apart
        // from no saved score.
        share.edit().putInt(SCORE_TAG, 0).commit();
    }
}
