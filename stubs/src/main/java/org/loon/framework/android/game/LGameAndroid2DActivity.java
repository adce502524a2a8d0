// Stand-in for the LGame engine: the activity that hosts one engine screen. It runs the game's
// onCreateDoing and onMain, shows a View with the screen's latest frame, passes touches and the
// back key to the screen, and turns the activity's pause, resume and destroy into the game's hooks.
package org.loon.framework.android.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.CanvasScreen;
import org.loon.framework.android.game.core.graphics.Screen;

public abstract class LGameAndroid2DActivity extends Activity {

	private int screenWidth;
	private int screenHeight;
	private boolean backLocked;
	private Screen screen;
	private View view;

	public abstract void onMain();

	public void onCreateDoing() {
	}

	public void onGamePaused() {
	}

	public void onGameResumed() {
	}

	public void onGameDestroy() {
	}

	/**
	 * Registers the activity for LSystem, lets the game set itself up, then loads the screen and
	 * starts the threads it queued with callEvent, so no game thread runs before onMain returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LSystem.setActivity(this);
		view = new ScreenView(this);
		onCreateDoing();
		onMain();
		if (screen != null) {
			screen.onLoad();
			screen.startEvents();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		onGamePaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onGameResumed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onGameDestroy();
		if (screen != null) {
			screen.dispose();
		}
	}

	/** With the back key locked, Back goes to the screen as key code 4 and does not close the activity. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backLocked && screen != null) {
			screen.onKeyDown(new Screen.LKey(keyCode));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Size of the screen's canvas in pixels; the game passes the display size. */
	public void maxScreen(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Sets the orientation. The canvas is shown 1:1 in a full-window View, which fills the window
	 * when the canvas has the display's size, as the game sets it.
	 */
	public void initialization(boolean landscape, LMode mode) {
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** This stand-in has no start logo. */
	public void setShowLogo(boolean show) {
	}

	/** This stand-in has no memory display. */
	public void setShowMemory(boolean show) {
	}

	public void setBackLocked(boolean locked) {
		backLocked = locked;
	}

	/** The screen runs its own loop and calls repaint itself, so the rate is not used. */
	public void setFPS(long fps) {
	}

	public void setScreen(Screen s) {
		screen = s;
		s.onCreate(screenWidth, screenHeight);
		if (s instanceof CanvasScreen) {
			((CanvasScreen) s).setView(view);
		}
	}

	public Screen getScreen() {
		return screen;
	}

	public void showScreen() {
		setContentView(view);
	}

	/** Draws the screen's latest frame and turns touches into the screen's pointer calls. */
	private class ScreenView extends View {

		ScreenView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (screen instanceof CanvasScreen) {
				((CanvasScreen) screen).drawFrame(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!(screen instanceof CanvasScreen)) {
				return false;
			}
			CanvasScreen s = (CanvasScreen) screen;
			double x = event.getX();
			double y = event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				s.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				s.pointerMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				s.pointerReleased(x, y);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
