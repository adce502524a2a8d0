/*
 * Each test first runs meetHero, because every screen checked here shows what the talks hand over.
 * It then taps option areas of numbered UI screens and asserts the GameState that results, along
 * with GTR selection fields, tip strings and the hero's or partner's data arrays. Screen 17 is the
 * side menu in play, and screen 20 is the yes/no confirmation that several actions pass through.
 * Most screens come back to state 18 through their option 0.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;

/**
 * The side menu's screens in play: character sheet, formation, army, partner, skills, bag and
 * missions. Their content comes from the hero 袁术 (SID 100) at (20,5) in the start scene, who
 * joins the player on the first talk and hands over soldiers, 800 gold, 历练, items, a formation
 * and two missions; a second talk gives 1000 gold more.
 */
public class MenuTest extends GameTest {
	/**
	 * Used both as the NPC index into GTR.NpcName and sm.Man and as the value GTR.SelMan takes
	 * once the partner is shown.
	 */
	private static final int PARTNER = 100;

	/** Holds a pad direction until the hero stops (a wall or a character blocks him). */
	private void walk(int dir) throws Exception {
		// Pad screen 41 holds the directions; the press stays down until the loop below ends.
		touchOpt(41, dir, MotionEvent.ACTION_DOWN);
		long end = System.currentTimeMillis() + 8000;
		int still = 0, at = -1;
		while (still < 3 && System.currentTimeMillis() < end) {
			play.waitMs(100);
			// Packs the hero's column and row into one number, so column 20, row 4 reads as 2004.
			int now = hero().Info[1] * 100 + hero().Info[2];
			// Three unchanged polls in a row, about 300 ms without moving, count as blocked; any
			// change starts the count again.
			still = now == at ? still + 1 : 0;
			at = now;
		}
		// Without this release the hero would keep walking into the next step of the test.
		touchOpt(41, dir, MotionEvent.ACTION_UP);
		play.waitMs(100);
	}

	/** Taps OK facing the hero and taps through his dialog. */
	private void talk() throws Exception {
		// Option 0 of the pad is OK, which starts the partner's dialog script while the hero faces
		// him.
		tapOpt(41, 0);
		long end = System.currentTimeMillis() + 15000;
		// Taps the middle of the logical screen every 150 ms while the script runs, for at most 15
		// s; tapLogical scales to device pixels.
		while (gm().sm.Script.IsRun() && System.currentTimeMillis() < end) {
			play.waitMs(150);
			tapLogical(GTR.scWidth / 2, GTR.scHeight / 2);
		}
		play.waitMs(400);
	}

	/** A new game, then up, right and down to the hero, and talks to him `times` times. */
	private void meetHero(int times) throws Exception {
		// After the story starts, the moves are up, right and down, which must end one row above
		// the partner at (20,5).
		playStoryOne();
		play.waitMs(300);
		walk(1);
		walk(4);
		walk(2);
		// Checked before talking, because a talk from any other cell would not reach him.
		assertHeroAt(28, 20, 4);
		for (int i = 0; i < times; i++)
			talk();
	}

	/** Taps an entry of a list screen (first tap selects, a second one opens) until state. */
	private void open(int ui, int k, int state) throws Exception {
		// A second tap is sent only when the first did not already change the state, so this works
		// whether or not the entry was selected.
		tapOpt(ui, k);
		if (gm().GameState != state)
			tapOpt(ui, k);
		assertEquals(state, gm().GameState);
	}

	/** The bag cell (page 1) that shows item id. */
	private int cell(int item) {
		// Bag rows are 0-based and cells 1-based, so the item in row 0 shows in cell 1.
		for (int i = 0; i < hero().Item.Cnt; i++)
			if (hero().Item.Data[i][0] == item)
				return i + 1;
		throw new AssertionError("no item " + item);
	}

	@Test
	public void characterSheetShowsTheHeroAndReachesThePartner() throws Exception {
		meetHero(1);
		tapOpt(17, 0);
		assertEquals(51, gm().GameState);
		assertEquals(hero().Info[0], GTR.SelMan);
		// The sheet's name list holds the hero's name first and the partner's second.
		assertArrayEquals(new String[] { "曹操", GTR.NpcName[PARTNER] }, GTR.strMuSY0);
		tapOpt(1, 4);
		assertEquals(PARTNER, GTR.SelMan);
		assertEquals(2, GTR.SelManWay);
		tapOpt(1, 3);
		assertEquals(hero().Info[0], GTR.SelMan);
		tapOpt(1, 0);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void formationBrowsesSetsALearnedOneAndRefusesAnUnlearnedOne() throws Exception {
		meetHero(1);
		tapOpt(17, 0);
		tapOpt(1, 1);
		assertEquals(53, gm().GameState);
		// Steps left until the selection is 1, wherever it started, so one step right lands on
		// formation 2.
		while (GTR.FmtSel > 1)
			tapOpt(2, 1);
		tapOpt(2, 2);
		assertEquals(2, GTR.FmtSel);
		tapOpt(2, 3);
		assertEquals("阵形设置成功！", GUI.TipStrBig);
		assertEquals(2, hero().ArmyFmtID);
		// Setting a formation must leave every soldier with nonnegative values in fields 1 and 2.
		for (int i = 0; i < hero().ArmyCnt; i++)
			assertTrue(hero().Army[i][1] >= 0 && hero().Army[i][2] >= 0);
		tapOpt(2, 2);
		tapOpt(2, 3);
		assertEquals(3, GTR.FmtSel);
		assertEquals("此阵型还没学会！", GUI.TipStrBig);
		assertEquals(2, hero().ArmyFmtID);
		tapOpt(2, 0);
		assertEquals(51, gm().GameState);
	}

	@Test
	public void armyListsTheSoldiersAndDismissesOne() throws Exception {
		meetHero(1);
		tapOpt(17, 0);
		tapOpt(1, 2);
		assertEquals(54, gm().GameState);
		assertEquals(3, hero().ArmyCnt);
		// List-screen pattern: the first tap selects row 2 and the second acts on it.
		tapOpt(3, 2);
		tapOpt(3, 2);
		assertEquals(2, GTR.SelArmyInd);
		assertEquals(37, hero().Army[2][0]);
		tapOpt(3, 4);
		assertEquals(57, gm().GameState);
		tapOpt(20, 0);
		assertEquals(54, gm().GameState);
		assertEquals("士兵已经解散！", GUI.TipStr);
		assertEquals(2, hero().ArmyCnt);
		// Both remaining soldiers are type 31, so the dismissed one was the type-37 soldier in row
		// 2.
		assertEquals(31, hero().Army[0][0]);
		assertEquals(31, hero().Army[1][0]);
		tapOpt(3, 0);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void partnerLevelsUpForGoldThenIsDismissed() throws Exception {
		meetHero(2);
		// Two talks give 800 + 1000 = 1800 gold.
		assertEquals(1800, gm().sm.RoleMoney);
		GTMMan partner = gm().sm.Man[PARTNER];
		tapOpt(17, 0);
		tapOpt(1, 4);
		tapOpt(1, 1);
		assertEquals(58, gm().GameState);
		tapOpt(20, 0);
		assertEquals(15, gm().GameState);
		// The level-up costs 1000, so 1800 drops to 800; the refusal test shows the starting
		// values of 1 and 100 in Data[36] and Data[37].
		assertEquals(800, gm().sm.RoleMoney);
		assertEquals(2, partner.Data[36]);
		assertEquals(0, partner.Data[37]);
		int charm = partner.Data[22];
		// Makes sure that option 3 on screen 28 is the charm choice before its effect on Data[22]
		// is relied on.
		assertTrue(GTR.strLevUpSel[4].startsWith("魅力"));
		tapOpt(28, 3);
		assertEquals(18, gm().GameState);
		assertEquals(charm + 1, partner.Data[22]);
		tapOpt(17, 0);
		tapOpt(1, 4);
		tapOpt(1, 2);
		assertEquals(59, gm().GameState);
		tapOpt(20, 0);
		assertEquals(18, gm().GameState);
		assertEquals(1, hero().PartnerCnt);
		// Info[3] holds the scene, as in assertHeroAt; a dismissed partner is left in scene 0.
		assertEquals(0, partner.Info[3]);
	}

	@Test
	public void skillsTrainWithTrainingPointsAndSetABattleSkill() throws Exception {
		meetHero(1);
		tapOpt(17, 1);
		assertEquals(60, gm().GameState);
		// Data[43] is the pool that training spends from, and the talk fills it to 500.
		assertEquals(500, hero().Data[43]);
		open(5, 2, 61);
		assertEquals(2, GTR.SkillId[0][1]);
		// Read before training, so the price uses the old level: the base cost in column 3 plus
		// column 5 times the current level.
		int cost = GTR.SkillDefine[2][3] + GTR.SkillDefine[2][5] * hero().SKLev[2];
		tapOpt(6, 1);
		assertEquals(60, gm().GameState);
		assertEquals(2, hero().SKLev[2]);
		assertEquals(500 - cost, hero().Data[43]);
		// Option 14 switches to skill type 4, whose first id must end up in Data[26].
		tapOpt(5, 14);
		assertEquals(4, GTR.SelSkillType);
		open(5, 1, 62);
		tapOpt(7, 3);
		assertEquals(60, gm().GameState);
		assertEquals("设置成功！", GUI.TipStrBig);
		assertEquals(GTR.SkillId[4][0], hero().Data[26]);
	}

	@Test
	public void bagUsesEquipsAndSells() throws Exception {
		meetHero(1);
		tapOpt(17, 2);
		assertEquals(63, gm().GameState);
		int strength = hero().Data[20];
		// Using the last item 154 raises Data[20] by one and removes its bag row.
		open(8, cell(154), 65);
		tapOpt(9, 1);
		assertEquals(strength + 1, hero().Data[20]);
		assertEquals(0, hero().Item.GetItemCnt(154));
		// The use deletes a bag row, so the next frame rebuilds the equipment: no slot 0 for the
		// unequipped items.
		waitFor(() -> GTMItem.delItemIndex < 0, 2000);
		assertEquals(-1, hero().Equip[0]);

		open(8, cell(86), 64);
		tapOpt(9, 1);
		assertEquals(68, gm().GameState);
		tapOpt(10, 2);
		assertEquals(63, gm().GameState);
		// Equip slots hold bag row indices, so the item id is found through Item.Data.
		assertEquals(86, hero().Item.Data[hero().Equip[11]][0]);

		// Item 74 equips at once without a slot screen and is also written into Data[14].
		open(8, cell(74), 64);
		tapOpt(9, 1);
		assertEquals(74, hero().Data[14]);
		assertEquals(74, hero().Item.Data[hero().Equip[2]][0]);

		int money = gm().sm.RoleMoney;
		open(8, cell(73), 64);
		tapOpt(9, 2);
		assertEquals(67, gm().GameState);
		tapOpt(20, 0);
		assertEquals(0, hero().Item.GetItemCnt(73));
		// The sale pays 22% of column 5 with integer division, so a price of 150 pays 33; the +=
		// inside the assertion keeps the running total for the next sale.
		assertEquals(money += GTR.ItemDef[73][5] * 22 / 100, gm().sm.RoleMoney);

		// Item 6 opens screen 66, where selling takes one item from the stack, and 2 are left.
		open(8, cell(6), 66);
		tapOpt(11, 1);
		assertEquals(70, gm().GameState);
		tapOpt(20, 0);
		assertEquals(2, hero().Item.GetItemCnt(6));
		assertEquals(money += GTR.ItemDef[6][5] * 22 / 100, gm().sm.RoleMoney);

		open(8, cell(32), 65);
		tapOpt(9, 2);
		assertEquals(69, gm().GameState);
		tapOpt(20, 0);
		assertEquals(63, gm().GameState);
		// Item 32 drops from the starting 10 to 9.
		assertEquals(9, hero().Item.GetItemCnt(32));
		assertEquals(money + GTR.ItemDef[32][5] * 22 / 100, gm().sm.RoleMoney);
	}

	@Test
	public void missionsListTheAcceptedOnes() throws Exception {
		meetHero(1);
		tapOpt(17, 3);
		assertEquals(71, gm().GameState);
		assertArrayEquals(new String[] { GTR.MissName[2], GTR.MissName[3] }, GTR.strMuSY3);
		assertEquals(0, GTR.SelMiss);
		assertEquals(2, gm().sm.MissSys.Data[2][3]);
		// Option 2 moves the selection down and option 1 moves it back up.
		tapOpt(12, 2);
		assertEquals(1, GTR.SelMiss);
		tapOpt(12, 1);
		assertEquals(0, GTR.SelMiss);
		tapOpt(12, 0);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void refusalsLeaveGoldAndValues() throws Exception {
		meetHero(1);
		GTMMan partner = gm().sm.Man[PARTNER];
		tapOpt(17, 0);
		tapOpt(1, 4);
		tapOpt(1, 1);
		// With only 800 gold the confirmation is refused, and the test is back on the sheet with
		// nothing changed.
		tapOpt(20, 0);
		assertEquals(51, gm().GameState);
		assertEquals("金钱不足，升级需要1000金钱", GUI.TipStr);
		assertEquals(800, gm().sm.RoleMoney);
		assertEquals(1, partner.Data[36]);
		assertEquals(100, partner.Data[37]);
		tapOpt(1, 3);
		tapOpt(1, 2);
		// Option 3 on the army screen acts on soldier 0; it asks for a yes (state 56), and the yes
		// is refused.
		tapOpt(3, 3);
		assertEquals(56, gm().GameState);
		tapOpt(20, 0);
		assertEquals(54, gm().GameState);
		assertEquals("该士兵经验值还不到100点", GUI.TipStr);
		assertEquals(800, gm().sm.RoleMoney);
		assertEquals(31, hero().Army[0][0]);
	}
}
