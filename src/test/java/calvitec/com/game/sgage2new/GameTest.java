package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the game through the start harness and touches the areas its layout gives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Play play = new Play();

	@Before
	public void startGame() throws Exception {
		// Statics outlive an activity in one test JVM; a new process starts with no exit request,
		// unpaused (the last test's close paused it) and with no purchase pending.
		GTR.ExitGame = 0;
		GTP.Pause = 0;
		GTCGame.GameBuyID = 0;
		play.start();
	}

	@After
	public void closeGame() {
		play.finish();
	}

	protected GTCGame gm() {
		return GTP.gm;
	}

	/** Taps the middle of option area k of UI screen ui. */
	protected void tapOpt(int ui, int k) throws Exception {
		int[] r = gm().ui.uiInfo[ui].OptArea[k];
		tapLogical(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	protected void tapLogical(int x, int y) throws Exception {
		play.tap((int) (x * GTR.scaleX), (int) (y * GTR.scaleY));
	}

	/** Presses (action DOWN) or releases (UP) the middle of option area k of UI screen ui. */
	protected void touchOpt(int ui, int k, int action) {
		int[] r = gm().ui.uiInfo[ui].OptArea[k];
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, (r[0] + r[2] / 2) * GTR.scaleX,
				(r[1] + r[3] / 2) * GTR.scaleY, 0);
		play.view().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses option area k of UI screen ui, holds it for ms, then lets go. */
	protected void holdOpt(int ui, int k, long ms) throws Exception {
		touchOpt(ui, k, MotionEvent.ACTION_DOWN);
		play.waitMs(ms);
		touchOpt(ui, k, MotionEvent.ACTION_UP);
		play.waitMs(100);
	}

	/** Waits up to ms for done to hold. */
	protected void waitFor(BooleanSupplier done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			play.waitMs(20);
	}

	/** Waits up to ms for the game to reach state. */
	protected void waitState(int state, long ms) throws Exception {
		waitFor(() -> gm().GameState == state, ms);
	}

	/** Taps title option k until the full-screen ad has arrived and the game reaches state. */
	protected void tapTitleAfterAd(int k, int state) throws Exception {
		waitState(2, 5000);
		long end = System.currentTimeMillis() + 10000;
		while (gm().GameState == 2 && System.currentTimeMillis() < end) {
			tapOpt(14, k);
			if (gm().GameState == 2)
				play.waitMs(1000);
		}
		assertEquals(state, gm().GameState);
	}

	/** Taps "new game" until the story choice opens. */
	protected void toStoryChoice() throws Exception {
		tapTitleAfterAd(0, 22);
	}

	protected GTMMan hero() {
		return gm().sm.Role;
	}

	protected void assertHeroAt(int scene, int col, int row) {
		assertEquals(scene, gm().sm.SenceNow);
		assertEquals(scene, hero().Info[3]);
		assertEquals(col, hero().Info[1]);
		assertEquals(row, hero().Info[2]);
	}

	protected void playStoryOne() throws Exception {
		toStoryChoice();
		tapOpt(42, 1);
		assertEquals(17, gm().GameState);
		waitState(18, 5000);
		assertEquals(18, gm().GameState);
	}
}
