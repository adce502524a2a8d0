/*
 * Most tests start story one through the shared helpers and assert where the hero stands, what he
 * carries and the state numbers of each screen. The story-two test ends the running game first and
 * writes a save header that marks story one as won. It then starts a new game, so the header is
 * read on the new start. The rain test uses the particle class on its own, with no game running.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.loon.framework.android.game.core.store.RecordStore;

/** New game from the title: story choice, loading, play in the start scene, the pad, the map. */
public class NewGameTest extends GameTest {

	@Test
	public void storyOneStartsInTheStartSceneWithTheStartKit() throws Exception {
		playStoryOne();
		play.waitMs(1500);
		assertHeroAt(GTR.StartSence, 12, 8);
		// Info[4] is the hero's NPC index, and index 19 is named 曹操.
		assertEquals(19, hero().Info[4]);
		assertEquals("曹操", GTR.NpcName[19]);
		assertEquals("曹操", GTR.RoleName);
		assertEquals(15, hero().Data[2]);
		assertEquals(5, hero().Item.GetItemCnt(40));
		assertEquals(10, hero().Item.GetItemCnt(32));
		assertEquals(1, hero().SKLev[1]);
		assertEquals(1, hero().SKLev[41]);
	}

	@Test
	public void storyTwoIsLockedUntilStoryOneIsWon() throws Exception {
		toStoryChoice();
		tapOpt(42, 2);
		assertEquals(22, gm().GameState);
		assertEquals("完成《一统天下》后开启！", GUI.TipStrBig);
	}

	/** The save header as a run that won story 1 leaves it (GTCGame.gmSaveHead's layout). */
	private void writeStoryOneWonHeader() throws Exception {
		// Serializes a default header with only fSpec[0] set. DataOutputStream writes each int as
		// four big-endian bytes, in the order fGame, each fHead slot, fAchm, then fSpec one byte
		// per value.
		GSaveFileHead h = new GSaveFileHead();
		h.fSpec[0] = 1;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (int v : h.fGame)
			d.writeInt(v);
		for (int[] slot : h.fHead)
			for (int v : slot)
				d.writeInt(v);
		d.write(h.fAchm);
		for (int v : h.fSpec)
			d.writeByte(v);
		for (int i = 0; i < 16; i++) // the counters, then fSpec[6] and fSpec[7] whole
			d.writeInt(0);
		// The true argument creates the record store if it does not exist yet.
		RecordStore.openRecordStore("GTSHJ_YF0", true).addRecord(b.toByteArray(), 0, b.size());
	}

	@Test
	public void storyTwoTakesANameAndValuesThenPlaysInScene28() throws Exception {
		// The running game is finished first, and startGame then resets the statics before the new
		// start.
		play.finish();
		writeStoryOneWonHeader();
		startGame();
		toStoryChoice();
		tapOpt(42, 2);
		waitState(21, 5000);
		assertEquals(21, gm().GameState);
		// Option 44 confirms the name; with nothing typed it is refused.
		tapOpt(43, 44);
		assertEquals(21, gm().GameState);
		assertEquals("至少要输入一个字", GUI.TipStr);
		tapOpt(43, 1);
		tapOpt(43, 2);
		tapOpt(43, 44);
		assertEquals(32, gm().GameState);
		String keys = new String(Files.readAllBytes(Paths.get("src/main/assets/sys/wd.pp")), StandardCharsets.UTF_8);
		// The two key taps enter the first two characters of the key file, so the expected name is
		// those characters.
		String name = keys.substring(0, 2);
		assertEquals(name, GTR.NpcName[19]);
		int[] rolled = new int[5];
		for (int k = 0; k < 5; k++)
			rolled[k] = GTR.InitRoleVal[k][2];
		tapOpt(44, 1);
		int[] rerolled = new int[5];
		for (int k = 0; k < 5; k++)
			rerolled[k] = GTR.InitRoleVal[k][2];
		// A reroll with option 1 must change at least one of the five values in InitRoleVal column
		// 2.
		assertNotEquals(Arrays.toString(rolled), Arrays.toString(rerolled));
		tapOpt(44, 2);
		assertEquals(17, gm().GameState);
		waitState(18, 5000);
		assertEquals(18, gm().GameState);
		assertHeroAt(28, 12, 8);
		assertEquals(name, GTR.NpcName[hero().Info[4]]);
		assertEquals(name, GTR.RoleName);
		assertEquals(rerolled[0], hero().Data[3]);
		// Rolled values 0 and 2 become Data[3] and Data[5].
		assertEquals(rerolled[2], hero().Data[5]);
	}

	private int gameTicks() {
		// Flattens day, hour and tick into one number, so a before/after comparison shows whether
		// game time passed.
		return ((GTime.Day * GTime.SubHour) + GTime.Hour) * GTime.SubTick + GTime.Tick;
	}

	@Test
	public void padWalksTheHeroToTheWallThroughTheGateAndBack() throws Exception {
		playStoryOne();
		play.waitMs(1000);
		int camera = GTR.SX, time = gameTicks();
		holdOpt(41, 4, 300);
		// After 300 ms to the right, the hero faces 3 and stands between columns 13 and 15, and
		// the camera's SX has grown.
		assertEquals(3, hero().Info[5]);
		assertEquals(8, hero().Info[2]);
		assertTrue(hero().Info[1] > 12 && hero().Info[1] < 16);
		assertTrue(GTR.SX > camera);
		holdOpt(41, 4, 3000);
		assertHeroAt(28, 22, 8);
		holdOpt(41, 1, 3000);
		assertEquals(0, hero().Info[5]);
		// Up from column 22 leads through the gate into scene 66.
		assertEquals(66, gm().sm.SenceNow);
		assertEquals(10, hero().Info[1]);
		assertTrue(hero().Info[2] < 13);
		holdOpt(41, 2, 4000);
		assertEquals(1, hero().Info[5]);
		assertEquals(28, gm().sm.SenceNow);
		assertEquals(22, hero().Info[1]);
		assertTrue(gameTicks() > time);
	}

	@Test
	public void rainAddsItsShareOfDropsEachFrame() throws Exception {
		GParticle rain = new GParticle("/sys/pa.png");
		// Each Update must add FZ live drops, those with d[0] != 0, so if FZ were 4, frame 3 would
		// show 12.
		rain.Open(1);
		for (int frame = 1; frame <= 5; frame++) {
			rain.Update();
			int drops = 0;
			for (int[] d : rain.da)
				if (d[0] != 0)
					drops++;
			assertEquals(rain.FZ * frame, drops);
		}
	}

	@Test
	public void worldMapPansWithinItsEdgesAndReturnsToPlay() throws Exception {
		playStoryOne();
		tapOpt(17, 4);
		assertEquals(20, gm().GameState);
		play.waitMs(200);
		// The colour of a pixel on the map shows that the map was drawn.
		assertEquals(0xFF2F4A2F, GUI.g.getBitmap().getPixel(300, 230));
		// Two drags toward the bottom right clamp the map at (0,0), and two toward the top left
		// clamp it at screen size minus image size.
		play.drag(400, 240, 790, 470);
		play.drag(400, 240, 790, 470);
		assertEquals(0, gm().sm.MapX);
		assertEquals(0, gm().sm.MapY);
		play.drag(400, 240, 10, 10);
		play.drag(400, 240, 10, 10);
		assertEquals(GTR.scWidth - GTR.ImgWorldMap.getWidth(), gm().sm.MapX);
		assertEquals(GTR.scHeight - GTR.ImgWorldMap.getHeight(), gm().sm.MapY);
		tapOpt(16, 0);
		assertEquals(18, gm().GameState);
		play.waitMs(1000);
		assertHeroAt(28, 12, 8);
	}
}
