// Stand-in for the leaderboard service's sign-in: logs the player in at once, on this device only.
package com.swarmconnect;

import android.app.Activity;

import com.mimetra.util.DebugLog;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.lang.ref.WeakReference;

public class Swarm {

	private static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

	private Swarm() {
	}

	public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
		activityRef = new WeakReference<Activity>(activity);
		if (DebugLog.enabled) {
			DebugLog.log("Swarm", "init app " + appId + ": local player signed in");
		}
		listener.loginStarted();
		listener.userLoggedIn(new SwarmActiveUser());
	}

	/** The activity given to init, for dialogs; null if none or it is gone. */
	static Activity getActivity() {
		return activityRef.get();
	}
}
