package calvitec.com.game.sgage2new;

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
		// Statics outlive an activity in one test JVM; a new process starts with no exit request
		// and unpaused (the last test's close paused it).
		GTR.ExitGame = 0;
		GTP.Pause = 0;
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

	/** Waits up to ms for the game to reach state. */
	protected void waitState(int state, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (gm().GameState != state && System.currentTimeMillis() < end)
			play.waitMs(50);
	}
}
