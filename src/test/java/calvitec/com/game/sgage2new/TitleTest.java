/*
 * Drives the running game through the Play harness with taps, drags, Back, and pause and resume,
 * and checks GameState, the sound level and music player, the help scroll offset, tip text and the
 * back-key flag. Some checks sample pixels from GUI.g's frame bitmap, and the music player is read
 * by reflection.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The logo and title screens' jobs, from the touches a player makes. */
public class TitleTest extends GameTest {

	/**
	 * Times out after 5000 ms; the assert makes a missed title state fail here rather than in a
	 * later step.
	 */
	private void toTitle() throws Exception {
		waitState(2, 5000);
		assertEquals(2, gm().GameState);
	}

	@Test
	public void logoThenTitleByItself() throws Exception {
		assertEquals(1, gm().GameState);
		toTitle();
		int[][] opt = gm().ui.uiInfo[14].OptArea;
		assertEquals(6, opt.length);
		// Each option rect must lie wholly on screen: for example r = {10, 20, 30, 40} needs 40 <=
		// scWidth and 60 <= scHeight.
		for (int[] r : opt)
			assertTrue(r[0] >= 0 && r[1] >= 0 && r[0] + r[2] <= GTR.scWidth && r[1] + r[3] <= GTR.scHeight);
	}

	@Test
	public void harnessStepsReachTheTitle() throws Exception {
		play.run("wait 1500; shot title-test");
		assertEquals(2, gm().GameState);
		assertTrue(new File("target/play/title-test.png").length() > 0);
	}

	/**
	 * Reads GMusicManager's private mediaPlayerBg from the shared GTCGame.snd; renaming that field
	 * makes this throw NoSuchFieldException.
	 */
	private MediaPlayer music() throws Exception {
		Field f = GMusicManager.class.getDeclaredField("mediaPlayerBg");
		f.setAccessible(true);
		return (MediaPlayer) f.get(GTCGame.snd);
	}

	private boolean musicPlaying() throws Exception {
		return music().isPlaying();
	}

	/**
	 * The 200 ms wait lets a frame with the current icon be drawn; the sample point assumes the
	 * icon is drawn from the option's top-left corner.
	 */
	private int soundIconPixel() throws Exception {
		play.waitMs(200);
		int[] r = gm().ui.uiInfo[14].OptArea[2];
		Bitmap b = GUI.g.getBitmap();
		return b.getPixel(r[0] + GTR.ImgSndIcon.getWidth() / 2, r[1] + GTR.ImgSndIcon.getHeight() / 2);
	}

	@Test
	public void soundButtonTurnsMusicOffAndOn() throws Exception {
		toTitle();
		assertTrue(musicPlaying());
		int on = soundIconPixel();
		tapOpt(14, 2);
		assertEquals(0, GTCGame.snd.Lev);
		assertFalse(musicPlaying());
		assertNotEquals(on, soundIconPixel());
		// Kept so the test can require that this player has reached END once sound is turned back
		// on.
		MediaPlayer stopped = music();
		tapOpt(14, 2);
		assertEquals(5, GTCGame.snd.Lev);
		assertTrue(musicPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertEquals(on, soundIconPixel());
	}

	@Test
	public void helpScrollsAndReturns() throws Exception {
		toTitle();
		tapOpt(14, 3);
		assertEquals(3, gm().GameState);
		assertTrue(GTR.strHelp.length() > 0);
		int[] box = gm().ui.uiInfo[15].ShowArea[0];
		// ShowArea is in logical units, and the drag needs display pixels: a centre x of 400 with
		// scaleX 1.5 becomes 600.
		int x = (int) ((box[0] + box[2] / 2) * GTR.scaleX), y = (int) ((box[1] + box[3] / 2) * GTR.scaleY);
		play.drag(x, y, x, y - 120);
		assertTrue(GTR.HelpY < 0);
		int scrolled = GTR.HelpY;
		// A drag 1000 pixels down must bring HelpY back to 0; the earlier offset must not go below
		// scHeight - 700, which is -220 at a height of 480.
		play.drag(x, y, x, y + 1000);
		assertEquals(0, GTR.HelpY);
		assertTrue(scrolled >= GTR.scHeight - 700);
		tapOpt(16, 0);
		assertEquals(2, gm().GameState);
	}

	@Test
	public void achievementNoteShowsOnTouch() throws Exception {
		toTitle();
		tapOpt(14, 5);
		assertEquals(72, gm().GameState);
		int[] cell = gm().ui.uiInfo[13].ShowArea[4];
		// Tapping cell index 4 must show achievement note 5.
		tapLogical(cell[0] + cell[2] / 2, cell[1] + cell[3] / 2);
		assertEquals(GTR.strAchmNote[5], GUI.TipStrBig);
		tapOpt(13, 0);
		assertEquals(2, gm().GameState);
	}

	@Test
	public void exitAsksThenEnds() throws Exception {
		toTitle();
		tapOpt(14, 4);
		assertEquals(16, gm().GameState);
		tapOpt(20, 1);
		assertEquals(2, gm().GameState);
		tapOpt(14, 4);
		tapOpt(20, 0);
		// The 300 ms wait idles the main looper, so a finish posted there can run before
		// isFinishing is checked.
		play.waitMs(300);
		assertTrue(play.activity.isFinishing());
	}

	@Test
	public void backKeyIgnoredOnTitleAndAsksElsewhere() throws Exception {
		play.back();
		assertEquals(0, gameScreen().KeyDownReturn);
		toTitle();
		play.back();
		assertEquals(0, gameScreen().KeyDownReturn);
		tapOpt(14, 3);
		int[] r = gm().ui.uiInfo[16].OptArea[0];
		// One pixel from the corner and one just inside the return button, taken before Back so
		// the dimming can be measured.
		int[] before = { screenPixel(1, 1), screenPixel(r[0] + 3, r[1] + r[3] / 2) };
		play.back();
		assertEquals(1, gameScreen().KeyDownReturn);
		// The question's backdrop dims the help screen behind it: less contrast, but still some.
		int[] after = { screenPixel(1, 1), screenPixel(r[0] + 3, r[1] + r[3] / 2) };
		int contrast = Math.abs(brightness(after[1]) - brightness(after[0]));
		assertTrue(contrast > 0 && contrast < Math.abs(brightness(before[1]) - brightness(before[0])));
		tapOpt(20, 1);
		assertEquals(0, gameScreen().KeyDownReturn);
		assertEquals(3, gm().GameState);
		play.back();
		tapOpt(20, 0);
		assertEquals(2, gm().GameState);
	}

	private int screenPixel(int x, int y) throws Exception {
		play.waitMs(200);
		synchronized (gameScreen()) { // between two frames
			return GUI.g.getBitmap().getPixel(x, y);
		}
	}

	/**
	 * Sums the red, green and blue channels and ignores alpha, giving 0 to 765: 0xFF808080 gives
	 * 384.
	 */
	private static int brightness(int c) {
		return (c >> 16 & 0xFF) + (c >> 8 & 0xFF) + (c & 0xFF);
	}

	private GTP gameScreen() {
		return play.activity.Game;
	}

	@Test
	public void pauseShowsPauseScreenAndTouchResumes() throws Exception {
		toTitle();
		// After resume the game stays paused, and tickcnt must not move over 300 ms until a touch.
		play.run("pause; resume");
		assertEquals(1, GTP.Pause);
		int tick = GTR.tickcnt;
		play.waitMs(300);
		assertEquals(tick, GTR.tickcnt);
		tapLogical(10, 10);
		assertEquals(0, GTP.Pause);
		assertEquals(2, gm().GameState);
	}
}
