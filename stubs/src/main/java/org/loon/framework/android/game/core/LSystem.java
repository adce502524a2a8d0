// Stand-in for the LGame engine: global access to the running activity, and quitting the game.
package org.loon.framework.android.game.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.loon.framework.android.game.LGameAndroid2DActivity;

public final class LSystem {

	private static LGameAndroid2DActivity activity;
	private static boolean exiting;

	private LSystem() {
	}

	/** Called by the activity when it is created. */
	public static synchronized void setActivity(LGameAndroid2DActivity a) {
		activity = a;
		exiting = false;
	}

	public static synchronized Activity getActivity() {
		return activity;
	}

	/**
	 * Ends the current screen's loop and finishes the activity on the main looper. Any thread may
	 * call it, as often as it likes: only the first call after the activity starts acts.
	 */
	public static synchronized void exit() {
		if (exiting || activity == null) {
			return;
		}
		exiting = true;
		final LGameAndroid2DActivity a = activity;
		if (a.getScreen() != null) {
			a.getScreen().dispose();
		}
		new Handler(Looper.getMainLooper()).post(a::finish);
	}
}
