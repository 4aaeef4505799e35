/*
 * Submits a score to a Swarm leaderboard and shows that leaderboard, logging in first when needed.
 * Before login, a login listener requests the leaderboard by id, and the callback caches it in
 * sLeaderboard, then submits and shows it. For example, a score of 120 before login goes through
 * Swarm.init, then userLoggedIn, getLeaderboardById and gotLeaderboard, then submitScore(120) and
 * showLeaderboard. After login, calls go straight to submitScore and showLeaderboard. A score of
 * -1 means show only.
 */
package com.mimetra.logoquiz.util;

import android.app.Activity;
import android.content.Context;

import com.mimetra.util.DebugLog;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

public class SwarmUtil {
	final static String TAG = "SwarmUtil";
	/**
	 * Set after login, so later calls skip Swarm.init.
	 */
	static boolean isLoginedSwarm = false;
	static SwarmLeaderboard sLeaderboard;
	
	public static void setupSwarmAndShowLeaderboard(final Activity activity, final int score){
		
		if(SwarmUtil.isLoginedSwarm){		
			if(score != -1)		
				SwarmUtil.submitScore(activity, score);
			SwarmUtil.showLeaderboard();
		} else {
		
			final SwarmLeaderboard.GotLeaderboardCB callback = new SwarmLeaderboard.GotLeaderboardCB() {
					@Override
					public void gotLeaderboard(SwarmLeaderboard leaderboard) {								
						// A null leaderboard leaves the cache unchanged, so nothing is submitted
						// or shown.
						if(leaderboard != null){
							SwarmUtil.sLeaderboard = leaderboard;			
							
							if(score != -1)	
								SwarmUtil.submitScore(activity, score);
							
							SwarmUtil.showLeaderboard();
							
							
						}
				        				
				    }
				};
			
			//login swarm
			SwarmLoginListener mySwarmLoginListener = new SwarmLoginListener() {
	            public void loginStarted() {
	            }
	            public void loginCanceled() {
	            }
	            public void userLoggedIn(SwarmActiveUser user) {
				    //request leaderboard
					SwarmLeaderboard.getLeaderboardById(Constants.LEADERBOARD_ID, callback );	
				
					// The flag is set right after the asynchronous request, so sLeaderboard may
					// still be null for a while; in that case showLeaderboard and submitScore do
					// nothing.
					isLoginedSwarm = true;	
	            }
	            public void userLoggedOut() {
	            }
	        };
	        
		         	        
	        Swarm.init(activity, Constants.SWARM_APP_ID, Constants.SWARM_APP_KEY, mySwarmLoginListener);
	        
		        
		}
	}
	
	
	
	/**
	 * Does nothing until the leaderboard callback has cached a leaderboard.
	 */
	public static void showLeaderboard(){		
		if(SwarmUtil.sLeaderboard != null)	   				        	   
			 SwarmUtil.sLeaderboard.showLeaderboard();
	}
	
	public static void submitScore(Context context, int score){		
		
		DebugLog.debug(TAG, "Try to submit score to Swarm leaderboard: " + score);
		
		// A score is sent only when ScoreUtil judges it better and a leaderboard is cached; after
		// sending, it is recorded as the latest submitted score for later comparisons.
		if(ScoreUtil.isBetterScore(context, score)){		
			if(SwarmUtil.sLeaderboard != null){
				
				DebugLog.debug(TAG, "Should submit score to Swarm leaderboard: " + score);	
				SwarmUtil.sLeaderboard.submitScore(score);	
				
				ScoreUtil.setLastestSubmittedScore(context, score);								        	   
			}
		}
			
	}
}
