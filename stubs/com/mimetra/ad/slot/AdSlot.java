// Stand-in for the ad network's placement slot: a named slot with a priority, nothing to load.
package com.mimetra.ad.slot;

import android.content.Context;

public class AdSlot {

	private final String name;
	private int priority;

	private AdSlot(String name) {
		this.name = name;
	}

	public static AdSlot create(Context context, String name) {
		return new AdSlot(name);
	}

	public AdSlot withPriority(int priority) {
		this.priority = priority;
		return this;
	}

	@Override
	public String toString() {
		return "AdSlot(" + name + ", priority " + priority + ")";
	}
}
