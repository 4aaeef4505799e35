package com.mimetra.logoquiz.util;

import android.app.Activity;

public class ExtraHintManager extends HintManager {
	private com.mimetra.logoquiz.database.HintManager hintStore;

	public ExtraHintManager(Activity activity) {
		super(activity);
		hintStore = new com.mimetra.logoquiz.database.HintManager(activity);
	}



}
