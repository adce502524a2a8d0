// Stand-in for the LGame engine: the base of an engine screen. It keeps the canvas size, queues the
// jobs the screen hands to the engine until the activity starts them, and receives key events.
package org.loon.framework.android.game.core.graphics;

import java.util.ArrayList;
import java.util.List;

public abstract class Screen {

	/** A key event; the code is Android's key code (4 is Back). */
	public static class LKey {

		private final int keyCode;

		public LKey(int keyCode) {
			this.keyCode = keyCode;
		}

		public int getKeyCode() {
			return keyCode;
		}
	}

	int width;
	int height;
	private final List<Runnable> events = new ArrayList<Runnable>();

	/** Called by the activity when the screen becomes current: the canvas size in pixels. */
	public void onCreate(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void onLoad() {
	}

	public void dispose() {
	}

	public void onKeyDown(LKey e) {
	}

	public void onKeyUp(LKey e) {
	}

	/** Queues a job; the activity starts it once the game's set-up is done. */
	public final void callEvent(Runnable r) {
		synchronized (events) {
			events.add(r);
		}
	}

	/** Starts every queued job on its own thread (a queued Thread is started itself). */
	public void startEvents() {
		List<Runnable> jobs;
		synchronized (events) {
			jobs = new ArrayList<Runnable>(events);
			events.clear();
		}
		for (Runnable r : jobs) {
			Thread t = r instanceof Thread ? (Thread) r : new Thread(r);
			t.start();
		}
	}

	/** Sleeps the calling thread. */
	public void pause(long timeMillis) {
		try {
			Thread.sleep(timeMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
