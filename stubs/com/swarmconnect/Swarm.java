// Stand-in for the leaderboard service's sign-in: logs the player in at once, on this device only.
package com.swarmconnect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mimetra.util.DebugLog;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.lang.ref.WeakReference;

public class Swarm {

	private static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
	private static Application tracked;

	private Swarm() {
	}

	public static void init(Activity activity, int appId, String appKey, SwarmLoginListener listener) {
		activityRef = new WeakReference<Activity>(activity);
		if (tracked != activity.getApplication()) {
			tracked = activity.getApplication();
			tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityResumed(Activity resumed) {
					activityRef = new WeakReference<Activity>(resumed);
				}
				@Override
				public void onActivityCreated(Activity a, Bundle state) {}
				@Override
				public void onActivityStarted(Activity a) {}
				@Override
				public void onActivityPaused(Activity a) {}
				@Override
				public void onActivityStopped(Activity a) {}
				@Override
				public void onActivitySaveInstanceState(Activity a, Bundle state) {}
				@Override
				public void onActivityDestroyed(Activity a) {}
			});
		}
		if (DebugLog.enabled) {
			DebugLog.log("Swarm", "init app " + appId + ": local player signed in");
		}
		listener.loginStarted();
		listener.userLoggedIn(new SwarmActiveUser());
	}

	/** The activity last resumed (or given to init), for dialogs; null if none or it is gone. */
	static Activity getActivity() {
		return activityRef.get();
	}
}
