/*
 * Walks the hero through the village with pad presses, talks with the pad's OK button and answers
 * the running GTCScript's pages and selectors. It then checks the money, bag, army, missions, city
 * values and game state each service leaves. walkTo counts on walls and characters to stop the
 * hero in an exact cell, so every route depends on the scene layout. turn faces a neighbour
 * without moving. Five of the eight tests call takeGift first, so the later spending has the
 * chief's 3000 gold.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import billing.TestBilling;

/**
 * The characters of 桃花村 (scene 49), through the gate in the start scene's bottom wall: talk,
 * save and continue, shops, crafting, recruiting, the city screens, a partner and a mission, and
 * the purchase screens. Each character is reached by walks that end where something blocks.
 */
public class CharacterTest extends GameTest {
	private static final int UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4;
	/**
	 * choose indexes this by its choice count: 2 gives UI 23, 3 gives 37, 4 gives 36, 5 gives 35,
	 * up to 8 giving 22; entries 0 and 1 hold 0.
	 */
	private static final int[] MENU_UI = { 0, 0, 23, 37, 36, 35, 34, 33, 22 };

	private GTMSence sm() {
		return gm().sm;
	}

	private GTCScript script() {
		return sm().Script;
	}

	private GTMItem bag() {
		return hero().Item;
	}

	private void until(BooleanSupplier done, long ms) throws Exception {
		waitFor(done, ms);
		// This assertion makes a wait that runs out fail at the caller.
		assertTrue(done.getAsBoolean());
	}

	/** Holds a direction on the pad until the hero stands in the cell where his walk is blocked. */
	private void walkTo(int dir, int col, int row) throws Exception {
		touchOpt(41, dir, MotionEvent.ACTION_DOWN);
		try {
			until(() -> sm().SenceNow == 49 && hero().Info[1] == col && hero().Info[2] == row, 10000);
			play.waitMs(150);
		} finally {
			// Releasing in finally keeps a failed walk from leaving the pad held for later steps.
			touchOpt(41, dir, MotionEvent.ACTION_UP);
		}
		play.waitMs(100);
		assertHeroAt(49, col, row);
	}

	/** New game, then the long walk down through the gate to the village chief. */
	private void toVillage() throws Exception {
		playStoryOne();
		walkTo(DOWN, 7, 4);
	}

	/** Pressing towards an occupied cell only turns the hero. */
	private void turn(int dir) throws Exception {
		holdOpt(41, dir, 150);
	}

	/** The pad's OK, once the pause after the last script is over. */
	private void talk() throws Exception {
		play.waitMs(500);
		tapOpt(41, 0);
	}

	/** Touches a dialog page until it has been read (a touch counts once the page is typed). */
	private void read() throws Exception {
		until(() -> script().fWaitInput > 0, 3000);
		// Tapping stops once fWaitInput is 0 or Line changes, or after 8 s; the assertion then
		// fails if neither happened.
		int line = script().Line;
		long end = System.currentTimeMillis() + 8000;
		while (script().fWaitInput > 0 && script().Line == line && System.currentTimeMillis() < end)
			tapLogical(200, 60);
		assertTrue(script().fWaitInput == 0 || script().Line != line);
	}

	private void choose(int choices, int k) throws Exception {
		until(() -> script().fSelect > 0, 3000);
		// Selector[0][1] holds the number of choices, which picks the UI screen to tap.
		assertEquals(choices, script().Selector[0][1]);
		tapOpt(MENU_UI[choices], k);
	}

	private void scriptEnds() throws Exception {
		until(() -> !script().IsRun(), 5000);
	}

	/** The chief's first choice: 3000 gold, 5 iron, 4 甘草, once. */
	private void takeGift() throws Exception {
		talk();
		choose(5, 0);
		read();
		scriptEnds();
		assertEquals(3000, sm().RoleMoney);
	}

	@Test
	public void talkShowsNameAndPortraitMenusJumpAndNarrationScrolls() throws Exception {
		// The man at (11, 4): choice 0 of two starts narration, whose Tick must advance over 300
		// ms, and choice 1 ends with a farewell page. Turning up faces a second character, who has
		// two pages.
		toVillage();
		walkTo(RIGHT, 11, 4);
		talk();
		until(() -> script().fShowDlg > 0, 2000);
		assertEquals("老者", script().name);
		assertNotNull(script().imgMan[script().ManInd]);
		read();
		choose(2, 0);
		until(() -> script().fShowBGWord > 0, 2000);
		int tick = script().Tick;
		play.waitMs(300);
		assertTrue(script().fShowBGWord > 0 && script().Tick > tick);
		scriptEnds();
		talk();
		read();
		choose(2, 1);
		until(() -> script().fShowDlg > 0, 2000);
		assertEquals("慢走，常来坐坐。", script().strCont[script().NowDlg]);
		read();
		scriptEnds();
		turn(UP);
		talk();
		until(() -> script().fShowDlg > 0, 2000);
		assertEquals("路人", script().name);
		assertEquals("你有事吗?", script().strCont[script().NowDlg]);
		assertNotNull(script().imgMan[script().ManInd]);
		read();
		until(() -> script().fShowDlg > 0, 2000);
		assertEquals("我是路人", script().strCont[script().NowDlg]);
		read();
		scriptEnds();
		assertEquals(18, gm().GameState);
	}

	/** Taps "continue" until the slot list opens. */
	private void toSlots() throws Exception {
		tapTitleAfterAd(1, 9);
	}

	@Test
	public void saveIntoASlotAskBeforeOverwritingThenContinueFromTheTitle() throws Exception {
		toVillage();
		takeGift();
		walkTo(LEFT, 3, 4);
		talk();
		// The character to the left saves: into a free slot it goes straight from 11 through 13
		// back to 18.
		assertEquals(11, gm().GameState);
		tapOpt(16, 1);
		assertEquals(13, gm().GameState);
		tapOpt(21, 0);
		assertEquals(18, gm().GameState);
		turn(UP);
		talk();
		assertEquals(27, gm().GameState);
		// One soldier recruited here must survive the reload: 3000 - PriceBZ[0] 50 = 2950 gold and
		// ArmyCnt 1.
		tapOpt(26, 1);
		tapOpt(26, 2);
		sm().Man[4] = null; // as a record of the NPC table with no valid definition leaves it
		turn(LEFT);
		talk();
		tapOpt(16, 1);
		// Slot 1 is now in use, so state 12 asks before the save in state 13.
		assertEquals(12, gm().GameState);
		tapOpt(20, 0);
		assertEquals(13, gm().GameState);
		// Read just before the confirming tap; the loaded game must show the same year, month, day
		// and hour.
		int[] time = { GTime.Year, GTime.Month, GTime.Day, GTime.Hour };
		tapOpt(21, 0);

		// The next run of the start command: the host's files are gone, the harness kept them.
		play.data = Files.createTempDirectory("saves").toFile();
		play.finish();
		play.keep();
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles())
			f.delete();
		play.restore();
		startGame();
		toSlots();
		// Option 2 goes to state 10 and back to the list in 9; option 1 loads through 17 into play
		// in 18.
		tapOpt(16, 2);
		assertEquals(10, gm().GameState);
		tapOpt(21, 0);
		assertEquals(9, gm().GameState);
		tapOpt(16, 1);
		assertEquals(17, gm().GameState);
		waitState(18, 5000);
		assertHeroAt(49, 3, 4);
		assertEquals(2, hero().Info[5]);
		assertEquals(2950, sm().RoleMoney);
		assertEquals(1, hero().ArmyCnt);
		assertEquals(5, bag().GetItemCnt(6));
		assertEquals(10, bag().GetItemCnt(32));
		assertEquals(time[0], GTime.Year);
		assertEquals(time[1], GTime.Month);
		assertEquals(time[2], GTime.Day);
		assertEquals(time[3], GTime.Hour);
		assertNull(sm().Man[4]);
		assertEquals(gm().GetTimeData(), GTCGame.SaveHead.fSpec[6]);
	}

	@Test
	public void shopsOpenByScriptAndABuyMovesMoneyAndItems() throws Exception {
		toVillage();
		takeGift();
		walkTo(LEFT, 3, 4);
		walkTo(DOWN, 3, 7);
		turn(RIGHT);
		talk();
		choose(4, 0);
		waitState(25, 2000);
		// Choices 0, 2 and 1 of four open state 25 with TradeType 1, 3 and 2; option 0 and a
		// confirm leave without trading.
		assertEquals(1, GTR.TradeType);
		tapOpt(27, 0);
		tapOpt(20, 0);
		assertEquals(18, gm().GameState);
		talk();
		choose(4, 2);
		waitState(25, 2000);
		assertEquals(3, GTR.TradeType);
		tapOpt(27, 0);
		tapOpt(20, 0);
		talk();
		choose(4, 1);
		waitState(25, 2000);
		assertEquals(2, GTR.TradeType);
		int id = sm().ShopMedic.GetItemID(0), stock = sm().ShopMedic.Data[0][6];
		int held = bag().GetItemCnt(id), price = GTR.ItemDef[id][5];
		tapOpt(27, 1);
		tapOpt(27, 11);
		tapOpt(20, 0);
		assertEquals(18, gm().GameState);
		// One unit costs ItemDef[id][5] and takes one from the shop's stock in column 6 of its
		// first row.
		assertEquals(3000 - price, sm().RoleMoney);
		assertEquals(held + 1, bag().GetItemCnt(id));
		assertEquals(stock - 1, sm().ShopMedic.Data[0][6]);
		assertEquals(GTR.strTradeDone, GUI.TipStrBig);
	}

	/** Make, confirm, and wait out the 80-frame animation. */
	private void make(int row) throws Exception {
		tapOpt(29, row);
		tapOpt(29, 8);
		tapOpt(20, 0);
		waitState(18, 8000);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void craftingMakesUpgradesAndBrewsFromMaterials() throws Exception {
		toVillage();
		takeGift();
		walkTo(LEFT, 3, 4);
		walkTo(DOWN, 3, 7);
		int blades = bag().GetItemCnt(81);
		talk();
		choose(3, 0);
		waitState(28, 2000);
		// For making, SKillItem[1] holds the item id 81; row 2 uses two of item 6, taking the
		// gift's 5 down to 3.
		assertEquals(81, GTR.SKillItem[1]);
		make(2);
		assertEquals(3, bag().GetItemCnt(6));
		assertEquals(blades + 1, bag().GetItemCnt(81));

		talk();
		choose(3, 1);
		waitState(29, 2000);
		// For upgrading, SKillItem[1] is instead a row of the bag's Data, whose column 3 holds the
		// upgrade level (0, then 1).
		int index = GTR.SKillItem[1];
		assertEquals(81, bag().Data[index][0]);
		assertEquals(0, bag().Data[index][3]);
		make(2);
		assertEquals(1, bag().Data[index][3]);
		assertEquals(2, bag().GetItemCnt(6));

		turn(LEFT);
		talk();
		choose(2, 0);
		waitState(30, 2000);
		make(1);
		assertEquals(11, bag().GetItemCnt(32));
		assertEquals(2, bag().GetItemCnt(11));
	}

	@Test
	public void recruiterSellsSoldiersUpToWhatTheArmyAndMoneyAllow() throws Exception {
		toVillage();
		takeGift();
		walkTo(LEFT, 3, 4);
		turn(UP);
		talk();
		assertEquals(27, gm().GameState);
		tapOpt(26, 1);
		// Each option 1 adds one, option 3 jumps to the cap of 10, and another 1 stays at 10. Ten
		// soldiers at 50 cost 500 of the 3000.
		tapOpt(26, 1);
		assertEquals(2, sm().InNum.Val);
		tapOpt(26, 3);
		assertEquals(10, sm().InNum.Val);
		tapOpt(26, 1);
		assertEquals(10, sm().InNum.Val);
		tapOpt(26, 2);
		assertEquals(18, gm().GameState);
		assertEquals(10, hero().ArmyCnt);
		assertEquals(30, hero().Army[0][0]);
		assertEquals(3000 - 10 * GTR.PriceBZ[0], sm().RoleMoney);
		talk();
		assertEquals(18, gm().GameState);
		assertEquals("部队已到上限，或钱不足！", GUI.TipStrBig);
		assertEquals(10, hero().ArmyCnt);
	}

	@Test
	public void chiefShowsHisInfoTheCityAndSpendsGoldOnIt() throws Exception {
		toVillage();
		takeGift();
		talk();
		choose(5, 1);
		waitState(81, 2000);
		// Choices 1, 2 and 3 of five open the chief's info (81), the city (82) and city spending
		// (83).
		assertEquals(20, sm().EvtNpcSid);
		tapOpt(38, 0);
		assertEquals(18, gm().GameState);
		talk();
		choose(5, 2);
		waitState(82, 2000);
		assertEquals(28, sm().ShowCitySid);
		tapOpt(39, 0);
		talk();
		choose(5, 3);
		waitState(83, 2000);
		int order = GTR.CityDef[28][14], trade = GTR.CityDef[28][11];
		tapOpt(40, 1);
		assertEquals(84, gm().GameState);
		tapOpt(20, 0);
		// Option 1 raises CityDef[28][14] by 10 for 1000 gold and option 2 raises column 11 by 5
		// for 2000, taking 3000 to 0.
		assertEquals(order + 10, GTR.CityDef[28][14]);
		assertEquals(2000, sm().RoleMoney);
		tapOpt(40, 2);
		assertEquals(85, gm().GameState);
		tapOpt(20, 0);
		assertEquals(trade + 5, GTR.CityDef[28][11]);
		assertEquals(0, sm().RoleMoney);
		tapOpt(40, 0);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void heroGivesAMissionAndJoinsOnceItIsDone() throws Exception {
		toVillage();
		walkTo(RIGHT, 11, 4);
		walkTo(DOWN, 11, 7);
		talk();
		read();
		scriptEnds();
		// Mission 5 is in state 2 of strMissState and gives item 104. The character to the left
		// takes it back (state 3), and the one below finishes it (state 4), pays 500 and adds
		// Man[105] as the second partner.
		assertEquals(5, sm().MissList[0]);
		assertEquals(2, sm().MissSys.Data[5][3]);
		assertEquals(1, bag().GetItemCnt(104));
		turn(LEFT);
		talk();
		assertEquals(3, sm().MissSys.Data[5][3]);
		read();
		scriptEnds();
		assertEquals(0, bag().GetItemCnt(104));
		turn(DOWN);
		talk();
		read();
		scriptEnds();
		assertEquals(4, sm().MissSys.Data[5][3]);
		assertEquals(0, sm().MissCnt);
		assertEquals(500, sm().RoleMoney);
		assertEquals(2, hero().PartnerCnt);
		assertSame(sm().Man[105], hero().Partner[1]);
	}

	@Test
	public void purchaseQuestionFailsUnpaidAndOpensTheShops() throws Exception {
		toVillage();
		walkTo(RIGHT, 11, 4);
		walkTo(DOWN, 11, 7);
		turn(RIGHT);
		talk();
		waitState(35, 3000);
		tapOpt(20, 0);
		waitState(36, 2000);
		assertEquals(0, GTR.buyID);
		// With billing unpaid, the purchase fails and no money is given. Shop options 2 to 5 set
		// shopSel to 1 to 4, and option 6 opens the second shop, state 39.
		assertEquals("交易失败！购买取消", gm().GameBuyResult);
		assertEquals(0, sm().RoleMoney);
		tapOpt(21, 0);
		assertEquals(38, gm().GameState);
		for (int k = 2; k <= 5; k++) {
			tapOpt(30, k);
			assertEquals(k - 1, GTR.shopSel);
		}
		tapOpt(30, 1);
		waitState(36, 2000);
		tapOpt(21, 0);
		assertEquals(38, gm().GameState);
		tapOpt(30, 6);
		assertEquals(39, gm().GameState);
		tapOpt(31, 1);
		tapOpt(31, 13);
		assertEquals(GTR.strFunSeedNotEnough, GUI.TipStr);
		tapOpt(31, 0);
		assertEquals(18, gm().GameState);

		talk();
		waitState(35, 3000);
		tapOpt(20, 0);
		waitState(36, 2000);
		tapOpt(21, 0);
		tapOpt(30, 2);
		TestBilling.setPaid(true);
		// Paid is reset in finally, so a failed wait cannot leave later purchases paid. The buy
		// gives 500 of RoleFunSeed, and a stone then costs ItemDef[40][7] of it.
		try {
			tapOpt(30, 1);
			waitState(36, 2000);
		} finally {
			TestBilling.setPaid(false);
		}
		assertEquals(2, GTR.buyID);
		assertEquals(500, sm().RoleFunSeed);
		tapOpt(21, 0);
		tapOpt(30, 6);
		int stones = bag().GetItemCnt(40);
		tapOpt(31, 1);
		tapOpt(31, 13);
		assertEquals(500 - GTR.ItemDef[40][7], sm().RoleFunSeed);
		assertEquals(stones + 1, bag().GetItemCnt(40));
		tapOpt(31, 0);
		assertEquals(18, gm().GameState);
	}

	@Test
	public void withoutMoneyOrMaterialsServicesRefuse() throws Exception {
		toVillage();
		// Without the gift there is no gold. City spending stays in 83 with a tip, the recruiter
		// sends the game back to 18, making shows the materials tip, and the medicine buy stays in
		// 25; nothing in the bag or army changes.
		int order = GTR.CityDef[28][14];
		talk();
		choose(5, 3);
		waitState(83, 2000);
		tapOpt(40, 1);
		tapOpt(20, 0);
		assertEquals("金钱不足！", GUI.TipStrBig);
		assertEquals(order, GTR.CityDef[28][14]);
		assertEquals(83, gm().GameState);
		tapOpt(40, 0);

		walkTo(LEFT, 3, 4);
		turn(UP);
		talk();
		assertEquals(18, gm().GameState);
		assertEquals("部队已到上限，或钱不足！", GUI.TipStrBig);
		assertEquals(0, hero().ArmyCnt);

		walkTo(DOWN, 3, 7);
		int blades = bag().GetItemCnt(81);
		talk();
		choose(3, 0);
		waitState(28, 2000);
		tapOpt(29, 8);
		tapOpt(20, 0);
		assertEquals(GTR.strSkillMKTip1, GUI.TipStr);
		assertEquals(blades, bag().GetItemCnt(81));
		tapOpt(29, 0);
		assertEquals(18, gm().GameState);

		turn(RIGHT);
		talk();
		choose(4, 1);
		waitState(25, 2000);
		int id = sm().ShopMedic.GetItemID(0), held = bag().GetItemCnt(id);
		tapOpt(27, 1);
		tapOpt(27, 11);
		tapOpt(20, 0);
		assertEquals(GTR.strMoneyNotEnough, GUI.TipStr);
		assertEquals(25, gm().GameState);
		tapOpt(27, 0);
		tapOpt(20, 0);
		assertEquals(18, gm().GameState);
		assertEquals(0, sm().RoleMoney);
		assertEquals(held, bag().GetItemCnt(id));
	}
}
