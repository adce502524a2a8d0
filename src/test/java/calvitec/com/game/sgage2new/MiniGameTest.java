/*
 * Each test plays a mini-game through real touches, and reads the mini-game objects during the run
 * to time its taps. The lock is picked by replaying the brake to see where the cursor will stop,
 * and fishing by tracing the hook's path against the fish. The herb, ore and treasure rings are
 * checked by comparing bag counts before and after. Reflection reads the private fields gAng,
 * Fishs and timeBaoWuDian.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The mini-games started from play in scene 28: the bundle with keys and bait at (6,8), the chest
 * (10,6), the mysterious chest (8,5), the herb spot (14,6), the ore spot (14,10), the fishing spot
 * (9,10), and the treasure point of the side menu.
 */
public class MiniGameTest extends GameTest {
	/**
	 * Indices of the option areas on pad screen 41.
	 */
	private static final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, OK = 0;

	/** Holds the pad toward dir until the hero reaches row row (dir up or down) or stops moving. */
	private void walk(int dir, int row) throws Exception {
		touchOpt(41, dir, MotionEvent.ACTION_DOWN);
		// The loop stops when the row is reached, when Info[11]/Info[12] have not changed for 300
		// ms, or after 8 s in all.
		long end = System.currentTimeMillis() + 8000, moved = System.currentTimeMillis();
		int x = hero().Info[11], y = hero().Info[12];
		while (hero().Info[2] != row && System.currentTimeMillis() < Math.min(end, moved + 300)) {
			// A wait of 0 polls as often as the harness allows, so a short move is not overshot.
			play.waitMs(0);
			if (hero().Info[11] != x || hero().Info[12] != y) {
				x = hero().Info[11];
				y = hero().Info[12];
				moved = System.currentTimeMillis();
			}
		}
		touchOpt(41, dir, MotionEvent.ACTION_UP);
		play.waitMs(100);
	}

	private void walkInto(int dir) throws Exception {
		// A row of -1 is never reached, so the hero walks until something blocks him.
		walk(dir, -1);
	}

	private void pickUpTheBundle() throws Exception {
		walkInto(LEFT);
		long end = System.currentTimeMillis() + 5000;
		while (gm().sm.Script.IsRun() && System.currentTimeMillis() < end)
			play.waitMs(50);
		// The bundle leaves 5 of item 43, the keys that the chest uses, and 3 of item 42, the bait
		// that fishing uses.
		assertEquals(5, hero().Item.GetItemCnt(43));
		assertEquals(3, hero().Item.GetItemCnt(42));
	}

	private int[] bag() {
		// Index i holds the count of item i; index 0 stays 0 because item ids start at 1.
		int[] n = new int[GTR.ItemDef.length];
		for (int i = 1; i < n.length; i++)
			n[i] = hero().Item.GetItemCnt(i);
		return n;
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Where the lock cursor stops when braked at p (GTGUnLock.Update), and whether that opens. */
	private static boolean opens(GTGUnLock g, int p) {
		// The speed runs from 32 down to 1 and moves the cursor spd>>2 each step, 120 units in all
		// (0 for speeds 1 to 3, then 1 each for 4 to 7, and so on up to 8 at speed 32). Positions
		// past BarLen wrap around.
		for (int spd = 32; spd > 0; spd--) {
			p += spd >> 2;
			if (p > g.BarLen)
				p -= g.BarLen;
		}
		// The zones of the current lock at this skill level; a zone of (0,0) is an empty slot.
		for (int[] z : g.Lock[g.LockNow][g.SkillLev])
			if ((z[0] != 0 || z[1] != 0) && p >= z[0] && p <= z[1])
				return true;
		return false;
	}

	/** Starts the cursor, then brakes it where it will come to rest in an open zone. */
	private void pickLock() throws Exception {
		GTGUnLock g = gm().LockGame;
		int lock = g.LockNow;
		tapLogical(200, 120);
		long end = System.currentTimeMillis() + 5000;
		int p = g.Pos[lock];
		// Both p and p+8, wrapped, must open, so the cursor can move a few units between this
		// check and the braking tap and still stop in a zone.
		while (!(opens(g, p) && opens(g, p + 8 > g.BarLen ? p + 8 - g.BarLen : p + 8)) && System.currentTimeMillis() < end) {
			play.waitMs(0);
			p = g.Pos[lock];
		}
		tapLogical(200, 120);
		// The lock is open once LockNow changes or the chest game ends.
		while (gm().GameState == 23 && g.LockNow == lock && System.currentTimeMillis() < end + 3000)
			play.waitMs(50);
		play.waitMs(100); // the frame that opened the lock finishes
	}

	/** Starts the ring, stops it once it may stop, and waits for the game to pay out. */
	private void spinRing() throws Exception {
		assertEquals(24, gm().GameState);
		tapLogical(200, 120);
		// The second tap comes after 1.7 s, once the ring may stop.
		play.waitMs(1700);
		tapLogical(200, 120);
		waitState(18, 15000);
		assertEquals(18, gm().GameState);
	}

	private void assertRingPaidOut(int[] before) {
		int item = gm().FMGame.GetResult();
		int[] after = bag();
		// Only the winning item may change, and only by RCnt; every other count must match.
		if (item > 0)
			before[item] += gm().FMGame.RCnt;
		for (int i = 1; i < after.length; i++)
			assertEquals("item " + i, before[i], after[i]);
	}

	@Test
	public void chestsOpenByPickingTheLocksOrByTheAdBox() throws Exception {
		playStoryOne();
		pickUpTheBundle();
		walk(UP, 6);
		walkInto(RIGHT);
		tapOpt(41, OK);
		assertEquals(23, gm().GameState);
		// Opening the chest costs one key, so 5 become 4.
		assertEquals(4, hero().Item.GetItemCnt(43));
		pickLock();
		assertEquals(23, gm().GameState);
		assertEquals("打开一把锁", GUI.TipStr);
		pickLock();
		// After the second lock the chest pays item 135, and the chest's Info[13] becomes 0.
		assertEquals(18, gm().GameState);
		assertEquals(1, hero().Item.GetItemCnt(135));
		assertEquals(0, gm().sm.Man[51].Info[13]);

		holdOpt(41, LEFT, 50);
		tapOpt(41, OK);
		assertEquals(23, gm().GameState);
		int item = gm().sm.Man[52].Info[8], cnt = gm().sm.Man[52].Info[9];
		int had = hero().Item.GetItemCnt(item);
		// Tapping at logical (40,15) opens the chest through the ad box. It pays Info[9] of the
		// item whose id is in Info[8].
		tapLogical(40, 15);
		waitState(18, 3000);
		play.waitMs(100);
		assertEquals(18, gm().GameState);
		assertEquals(had + cnt, hero().Item.GetItemCnt(item));
		assertEquals(0, gm().sm.Man[52].Info[13]);
	}

	@Test
	public void herbAndOreSpotsGiveTheirCellOnceEach() throws Exception {
		playStoryOne();
		walk(UP, 6);
		walkInto(RIGHT);
		tapOpt(41, OK);
		int[] before = bag();
		spinRing();
		assertEquals(1, gm().FMGame.Type);
		assertRingPaidOut(before);
		// Info[7] marks the spot as used, so the next OK only shows the used-up tip.
		assertEquals(1, gm().sm.Man[53].Info[7]);
		tapOpt(41, OK);
		assertEquals(18, gm().GameState);
		assertEquals(GTR.strCaijiOver, GUI.TipStr);

		walk(DOWN, 10);
		walkInto(RIGHT);
		tapOpt(41, OK);
		before = bag();
		spinRing();
		assertEquals(2, gm().FMGame.Type);
		assertRingPaidOut(before);
		assertEquals(1, gm().sm.Man[54].Info[7]);
	}

	/** Whether the hook, let go now, would run into a fish that can be caught. */
	private boolean fishUnderTheHook() throws Exception {
		GTGFishing f = gm().FishGame;
		int ang = (Integer) field(f, "gAng");
		int[][] fish = (int[][]) field(f, "Fishs");
		// Starts the hook at length 20 and speed 10; the speed drops by one every five frames
		// until it is 0.
		int len = 20, spd = 10, timer = 5;
		for (int n = 0; spd > 0; n++) {
			int hx = GTR.scWidth / 2 + (len * GUI.cosTimes256(ang) >> 8), hy = 10 + (len * GUI.sinTimes256(ang) >> 8);
			for (int[] s : fish) {
				// Each fish moves s[9] per frame, in the direction s[8] gives, from its start x.
				int x = s[1] + s[3] + (s[8] == 0 ? n : -n) * s[9];
				// A fish can be caught only when s[0] > 1 and s[7] == 1, and the hook must fall
				// inside its box.
				if (s[0] > 1 && s[7] == 1 && hx > x && hx < x + s[5] && hy > s[2] + s[4] && hy < s[2] + s[4] + s[6])
					return true;
			}
			if (--timer < 1) {
				timer = 5;
				spd--;
			}
			len += spd;
		}
		return false;
	}

	@Test
	public void fishingUsesBaitAndLandsTheCatch() throws Exception {
		playStoryOne();
		pickUpTheBundle();
		walk(DOWN, 10);
		walkInto(RIGHT);
		tapOpt(41, OK);
		assertEquals(43, gm().GameState);
		assertEquals(2, hero().Item.GetItemCnt(42));
		tapLogical(200, 120);
		long end = System.currentTimeMillis() + 90000;
		while (gm().GameState == 43 && System.currentTimeMillis() < end) {
			// Lets go only when the trace predicts a hit; otherwise the hook keeps swinging.
			if (fishUnderTheHook())
				tapLogical(200, 120);
			play.waitMs(0);
		}
		play.waitMs(100); // the catch goes into the bag after the state changes
		assertEquals(18, gm().GameState);
		int[] got = gm().FishGame.Result;
		// Result[2] and Result[3] are the counts of items 27 and 28, and at least one fish must be
		// landed.
		assertTrue(got[2] + got[3] > 0);
		assertEquals(got[2], hero().Item.GetItemCnt(27));
		assertEquals(got[3], hero().Item.GetItemCnt(28));
	}

	@Test
	public void treasurePointPaysOneItemThenCoolsDown() throws Exception {
		playStoryOne();
		int[] before = bag();
		tapOpt(17, 5);
		// Using the treasure point starts a 120 cooldown.
		assertEquals(120, field(gm(), "timeBaoWuDian"));
		play.waitMs(300);
		spinRing();
		assertEquals(3, gm().FMGame.Type);
		// The treasure ring only pays item ids of 73 or more.
		assertTrue(gm().FMGame.GetResult() >= 73);
		assertRingPaidOut(before);

		tapOpt(17, 5);
		assertEquals(18, gm().GameState);
		assertEquals("时间还未到", GUI.TipStr);
		int left = (Integer) field(gm(), "timeBaoWuDian");
		play.waitMs(2100);
		// After 2.1 s of play the cooldown must have gone down.
		assertTrue((Integer) field(gm(), "timeBaoWuDian") < left);
	}

	@Test
	public void noKeyNoChestAndNoBaitNoFishing() throws Exception {
		playStoryOne();
		walk(UP, 6);
		// Without the bundle, the spots on the left side of rows 6 and 10 refuse with a tip.
		walkInto(LEFT);
		tapOpt(41, OK);
		assertEquals(18, gm().GameState);
		assertEquals("没有钥匙了！", GUI.TipStr);
		walk(DOWN, 10);
		walkInto(LEFT);
		tapOpt(41, OK);
		assertEquals(18, gm().GameState);
		assertEquals("没有鱼饵了", GUI.TipStr);
	}
}
