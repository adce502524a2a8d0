/*
 * Drives whole battles through the pad and the UI options, then checks what the game leaves in its
 * War object and the hero: unit placement, orders, mana and cooldown, rewards, revivals and story
 * progress. Each test starts story one and uses toCamp to reach the camp, then talks to a foe or
 * walks into one. fightToTheEnd loops while GameState is 19 and expects 14 for the result, which
 * loseBattle also waits for. Waits run on wall-clock time, so a slow game fails an assertion after
 * the wait instead of hanging.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * Battles in the bandit camp (scene 63, behind the right wall of the market): 张允 spars when
 * talked to, 山贼 and 山贼头目 attack when the hero comes near, 黄祖 fights the story's last
 * battle.
 */
public class BattleTest extends GameTest {

	/** Holds option k of UI screen ui until done holds (or ms pass), then lets go. */
	private void holdUntil(int ui, int k, BooleanSupplier done, long ms) throws Exception {
		// The pad stays held between DOWN and UP, so the hero keeps walking until done holds or ms
		// pass.
		touchOpt(ui, k, MotionEvent.ACTION_DOWN);
		waitFor(done, ms);
		touchOpt(ui, k, MotionEvent.ACTION_UP);
		play.waitMs(100);
	}

	private void tapAny() throws Exception {
		tapLogical(GTR.scWidth / 2, GTR.scHeight / 2);
	}

	/** From the start cell: right to the wall, up into the market, right into the camp. */
	private void toCamp() throws Exception {
		// Three held walks: until the column in Info[1] reaches 22, then until the scene is 66,
		// then until it is 63.
		holdUntil(41, 4, () -> hero().Info[1] >= 22, 5000);
		holdUntil(41, 1, () -> gm().sm.SenceNow == 66, 5000);
		holdUntil(41, 4, () -> gm().sm.SenceNow == 63, 5000);
		play.waitMs(200);
		assertHeroAt(63, 1, 5);
	}

	private void finishScript() throws Exception {
		// Taps every 300 ms for at most 10 s and returns without failing if the script is still
		// running; the caller's next waitState then fails.
		long end = System.currentTimeMillis() + 10000;
		while (gm().sm.Script.IsRun() && System.currentTimeMillis() < end) {
			play.waitMs(300);
			tapAny();
		}
	}

	private boolean inReach(GTMSenceWarA war) {
		// Reach means within 60 along DataWar[7] and at most 1 apart in DataWar[6]; a hero at 100
		// reaches a foe at 150 one step over in DataWar[6], but not one at 170.
		return Math.abs(war.Dr.DataWar[7] - war.Role.DataWar[7]) <= 60
				&& Math.abs(war.Dr.DataWar[6] - war.Role.DataWar[6]) <= 1;
	}

	/** Turns the hero toward the foe if it stands behind him, then attacks. */
	private void strike(GTMSenceWarA war) throws Exception {
		// A gap over 12 means the foe is behind. The hero turns with pad option 3 or 4 unless
		// DataWar[4] already holds 2 or 3; for example, dx -20 with DataWar[4] 3 holds option 3
		// for 120 ms before the attack tap.
		int dx = war.Dr.DataWar[7] - war.Role.DataWar[7];
		if (dx < -12 && war.Role.DataWar[4] != 2)
			holdOpt(41, 3, 120);
		else if (dx > 12 && war.Role.DataWar[4] != 3)
			holdOpt(41, 4, 120);
		tapOpt(24, 6);
	}

	/** Attacks whenever the foe is in reach until the battle's result shows. */
	private void fightToTheEnd() throws Exception {
		GTMSenceWarA war = gm().sm.War;
		long end = System.currentTimeMillis() + 20000;
		// If 20 s pass, the loop ends with GameState still 19 and the assertion below fails.
		while (gm().GameState == 19 && System.currentTimeMillis() < end) {
			if (inReach(war))
				strike(war);
			else
				play.waitMs(50);
		}
		assertEquals(14, gm().GameState);
	}

	/** Waits out the result screen, then touches it. */
	private void closeResult() throws Exception {
		waitFor(() -> gm().ResultTime >= 90, 8000);
		tapAny();
	}

	private void loseBattle() throws Exception {
		waitState(14, 15000);
		assertEquals(3, GTR.WarFlg);
		closeResult();
		assertEquals(31, gm().GameState);
	}

	@Test
	public void aTalkStartsASparWithPadSkillFormationAndOrders() throws Exception {
		playStoryOne();
		// These menu steps must leave Data[25] at 41, the first id in GTR.SkillId[4]; the loop
		// taps at most three times and only while the state is 60.
		tapOpt(17, 1);
		tapOpt(5, 14);
		for (int i = 0; i < 3 && gm().GameState == 60; i++)
			tapOpt(5, 1);
		tapOpt(7, 2);
		assertEquals(41, hero().Data[25]);
		tapOpt(5, 0);
		toCamp();
		tapOpt(41, 0);
		finishScript();
		waitState(19, 3000);
		GTMSenceWarA war = gm().sm.War;
		assertSame(gm().sm.Man[110], war.Dr);
		assertEquals(3, hero().ArmyCnt);
		assertNotNull(GTR.ImgShadow2);

		// The pattern comes from FormationList column 5. The hero's cell must hold 10, and each
		// troop (DataWar[1] 0, DataWar[41] not negative) must stand in a cell whose code equals
		// column 11 of its Army record.
		byte[][] fmt = GTR.Fmt[GTR.FormationList[hero().ArmyFmtID][5]];
		assertEquals(10, fmt[war.Role.DataWar[6]][war.Role.DataWar[5]]);
		GTMMan swordsman = null;
		int placed = 0;
		for (int i = 1; i < war.NpcCountSta; i++) {
			GTMMan u = war.ManWar[i];
			if (u.DataWar[1] == 0 && u.DataWar[41] >= 0) {
				assertEquals(hero().Army[u.DataWar[41]][11], fmt[u.DataWar[6]][u.DataWar[5]]);
				placed++;
				if (u.DataWar[35] == 1)
					swordsman = u;
			}
		}
		assertEquals(3, placed);

		tapOpt(24, 0);
		assertTrue(war.ShowOrd);
		tapOpt(32, 3);
		tapOpt(32, 13);
		assertFalse(war.ShowOrd);
		assertEquals(2, war.Order[0][1]);
		GTMMan retreating = swordsman;
		int x = retreating.DataWar[7];
		waitFor(() -> retreating.DataWar[7] < x, 3000);
		assertTrue(retreating.DataWar[7] < x);

		// One point of slack allows for regeneration: with 50 mana and a cost of 20, both 30 and
		// 31 pass. While ColdTime[1] is positive, a second tap only shows the cooldown tip.
		int mana = war.Role.DataWar[11], cost = GTR.SkillDefine[41][4];
		tapOpt(24, 1);
		int left = war.Role.DataWar[11];
		assertTrue(left >= mana - cost && left <= mana - cost + 1);
		assertTrue(war.ColdTime[1] > 0);
		tapOpt(24, 1);
		assertEquals(GTR.strSkIsNoCold, GUI.TipStr);
		assertTrue(war.Role.DataWar[11] <= left + 1);

		waitFor(() -> inReach(war), 10000);
		int hits = war.WarAttok;
		for (int i = 0; i < 3 && war.WarAttok == hits; i++)
			strike(war);
		assertTrue(war.WarAttok > hits);

		int y = war.Role.DataWar[8];
		holdOpt(41, 1, 600);
		assertTrue(war.Role.DataWar[8] < y);

		// Option 12 asks first in state 26. Confirming sets ArmySpud, writes order 3 into
		// Order[0][1..5] and returns to 19.
		tapOpt(24, 0);
		tapOpt(32, 12);
		assertEquals(26, gm().GameState);
		assertFalse(war.ArmySpud);
		tapOpt(20, 0);
		assertEquals(19, gm().GameState);
		assertTrue(war.ArmySpud);
		for (int k = 1; k <= 5; k++)
			assertEquals(3, war.Order[0][k]);
		tapOpt(24, 0);
		assertFalse(war.ShowOrd);
	}

	@Test
	public void aBanditAttacksAndAWinPaysAndLevelsUp() throws Exception {
		playStoryOne();
		toCamp();
		GTMSence sm = gm().sm;
		// Read before the fight for the reward checks. With exp 50, level 1, a kill value of 30
		// and WarPnt 40, the expected experience is 50 + 30 + 40 - 100 = 20.
		int money = sm.RoleMoney, lev = hero().Data[36], exp = hero().Data[37];
		int str = hero().Data[20], drops = hero().Item.GetItemCnt(33);
		holdUntil(41, 4, () -> gm().GameState == 19, 8000);
		assertEquals(19, gm().GameState);
		GTMSenceWarA war = sm.War;
		assertSame(sm.Man[70], war.Dr);
		fightToTheEnd();
		assertEquals(2, GTR.WarFlg);
		assertEquals(1, war.WarKill);
		int pnt = war.WarPnt, pay = GTMSenceWarA.WarMoney, kill = GTR.NpcDefine[45][9];
		closeResult();
		waitState(15, 3000);
		assertEquals(15, gm().GameState);
		assertEquals(money + pay, sm.RoleMoney);
		assertEquals(lev + 1, hero().Data[36]);
		assertEquals(exp + kill + pnt - 100 * lev, hero().Data[37]);
		assertEquals(drops + 1, hero().Item.GetItemCnt(33));
		assertEquals(0, sm.Man[70].Info[13]);
		tapOpt(28, 1);
		assertEquals(18, gm().GameState);
		assertEquals(str + 1, hero().Data[20]);
	}

	@Test
	public void lossesEndInGameOverRevivalThenAnUnpaidOfferAndTheTitle() throws Exception {
		playStoryOne();
		toCamp();
		holdUntil(41, 2, () -> gm().GameState == 19, 8000);
		assertSame(gm().sm.Man[71], gm().sm.War.Dr);
		// The hero starts with five revival stones (item 40). Each loss spends one, sets Data[34]
		// to Data[44] and restarts the battle. The sixth loss leads through states 33 and 34 to a
		// purchase that fails while billing is unpaid.
		for (int stones = 5; stones > 0; stones--) {
			loseBattle();
			assertEquals(stones, hero().Item.GetItemCnt(40));
			tapOpt(20, 0);
			assertEquals(stones - 1, hero().Item.GetItemCnt(40));
			assertEquals(hero().Data[44], hero().Data[34]);
			waitState(19, 3000);
		}
		loseBattle();
		tapOpt(20, 0);
		assertEquals(33, gm().GameState);
		tapOpt(20, 0);
		assertEquals(34, gm().GameState);
		tapOpt(20, 0);
		waitState(36, 2000);
		assertEquals("交易失败！购买取消", gm().GameBuyResult);
		assertEquals(0, hero().Item.GetItemCnt(40));
		tapOpt(21, 0);
		tapOpt(30, 0);
		waitState(19, 3000);
		loseBattle();
		tapOpt(20, 0);
		tapOpt(20, 0);
		assertEquals(34, gm().GameState);
		tapOpt(20, 1);
		assertEquals(31, gm().GameState);
		tapOpt(20, 1);
		assertEquals(2, gm().GameState);
	}

	@Test
	public void theLastBattleWonEndsTheStoryAndOpensStoryTwo() throws Exception {
		playStoryOne();
		toCamp();
		// Walking up until row 2 faces the last foe, Man[113]. The ending, state 50, ignores
		// touches until tickcnt passes 610.
		holdUntil(41, 1, () -> hero().Info[2] == 2, 3000);
		tapOpt(41, 0);
		finishScript();
		waitState(19, 3000);
		assertSame(gm().sm.Man[113], gm().sm.War.Dr);
		fightToTheEnd();
		closeResult();
		waitState(50, 15000);
		assertEquals(50, gm().GameState);
		assertEquals(1, GTCGame.SaveHead.fSpec[0]);
		tapAny();
		assertEquals(50, gm().GameState);
		waitFor(() -> GTR.tickcnt > 610, 40000);
		tapAny();
		assertEquals(2, gm().GameState);
		toStoryChoice();
		tapOpt(42, 2);
		waitState(21, 5000);
		assertEquals(21, gm().GameState);
	}
}
