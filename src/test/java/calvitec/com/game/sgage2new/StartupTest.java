/*
 * Checks that the title layout's screen areas in ui.uiInfo equal the animation's rects shifted by
 * half the screen size: each option rect of action 14, then the first show rect of action 15.
 */
package calvitec.com.game.sgage2new;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The game builds and starts: GTCUI turns ui.anu's rects into screen areas through GAnimObj. */
public class StartupTest extends GameTest {

	@Test
	public void uiAreasAreTheLayoutsRectsAroundTheScreenCentre() {
		GTCUI ui = gm().ui;
		assertEquals(45, ui.uiInfo.length);
		GAnimObj title = new GAnimObj(ui.animUi);
		title.StartAction(14);
		assertEquals(6, title.RoundRectCnt);
		for (int k = 0; k < 6; k++) {
			int[] r = title.getRoundRect(k);
			assertArrayEquals(new int[] { r[0] + GTR.scWidth / 2, r[1] + GTR.scHeight / 2, r[2], r[3] },
					ui.uiInfo[14].OptArea[k]);
		}
		// For action 15 the expected area comes from getCollisionRect(0), which the test then
		// reads back through title.rect.
		title.StartAction(15);
		title.getCollisionRect(0);
		assertArrayEquals(new int[] { title.rect[0] + GTR.scWidth / 2, title.rect[1] + GTR.scHeight / 2,
				title.rect[2], title.rect[3] }, ui.uiInfo[15].ShowArea[0]);
	}
}
