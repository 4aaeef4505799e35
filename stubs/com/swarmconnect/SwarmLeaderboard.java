// Stand-in for the leaderboard service's board: keeps submitted scores in memory and shows them in a dialog.
package com.swarmconnect;

import android.app.Activity;
import android.app.AlertDialog;

import com.mimetra.util.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmLeaderboard {

	public interface GotLeaderboardCB {
		void gotLeaderboard(SwarmLeaderboard leaderboard);
	}

	private static final Map<Integer, SwarmLeaderboard> BOARDS = new HashMap<Integer, SwarmLeaderboard>();

	private final int id;
	private final List<Integer> scores = new ArrayList<Integer>();

	private SwarmLeaderboard(int id) {
		this.id = id;
	}

	public static void getLeaderboardById(int id, GotLeaderboardCB cb) {
		SwarmLeaderboard board;
		synchronized (BOARDS) {
			board = BOARDS.get(id);
			if (board == null) {
				board = new SwarmLeaderboard(id);
				BOARDS.put(id, board);
			}
		}
		cb.gotLeaderboard(board);
	}

	public void submitScore(int score) {
		synchronized (scores) {
			// The score stays only in this process's memory and is lost when it ends, unlike the
			// real leaderboard service, which sends submitted scores to its servers.
			scores.add(score);
		}
		if (DebugLog.enabled) {
			DebugLog.log("SwarmLeaderboard", "board " + id + ": score " + score + " kept");
		}
	}

	/** Shows the kept scores, highest first, on the activity in front (Swarm.getActivity). */
	public void showLeaderboard() {
		Activity activity = Swarm.getActivity();
		if (activity == null || activity.isFinishing()) {
			DebugLog.warn("SwarmLeaderboard", "no activity to show board " + id + " on");
			return;
		}
		List<Integer> sorted;
		synchronized (scores) {
			sorted = new ArrayList<Integer>(scores);
		}
		Collections.sort(sorted, Collections.<Integer>reverseOrder());
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < sorted.size(); i++) {
			if (i > 0) {
				message.append('\n');
			}
			message.append(i + 1).append(". ").append(sorted.get(i));
		}
		if (sorted.isEmpty()) {
			message.append("No scores yet.");
		}
		new AlertDialog.Builder(activity)
				.setTitle("Leaderboard")
				.setMessage(message.toString())
				.setPositiveButton("OK", null)
				.show();
	}
}
