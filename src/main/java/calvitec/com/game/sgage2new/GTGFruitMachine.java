/*
 * Runs a spinner that steps a highlight around 24 cells laid on the border of a 7-by-7 grid, each
 * cell holding an item id. Create must run first, because it fills Info, the count and the spin
 * state. KeyDoOK then starts the spin, and a later press schedules a stop. Update is called each
 * frame and returns 1 when the spin ends. GetResult and GetResultCnt then read the item under the
 * highlight and its count.
 */
package calvitec.com.game.sgage2new;

class GTGFruitMachine {
	//类型定义
	public final int FT_YAO = 1;
	public final int FT_KUAN = 2;
	public final int FT_BAO = 3;
	//运行变量
	public int Type;
	/**
	 * Per cell: [0] item id (0 draws no item), [1] x offset and [2] y offset in pixels.
	 */
	private int[][] Info;
	public int cnt;
	private int tick, tickMax;
	public int RCnt;
	public int Times;
	public int EndCnt;
	//固定变量
	private static int[] ObjYao = { 16, 11, 15, 00, 15, 11, 15, 14, 12, 14, 12,
			14, 13, 11, 13, 00, 13, 11, 13, 12, 16, 12, 17, 11 };
	private static int[] ObjKuan = { 9, 8, 7, 6, 4, 6, 5, 00, 8, 5, 7, 8, 5, 6,
			5, 4, 9, 4, 10, 4, 6, 4, 7, 00 };
	private static int[] ObjBao = new int[24];
	/**
	 * Unit steps added cumulatively. Cell 0 sits at the origin, 1–6 run right, 7–12 down, 13–18
	 * left and 19–23 up, so cell 6 is at (6,0) and cell 12 at (6,6).
	 */
	private static int[][] dpos = { { 0, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { 0, 1 }, { -1, 0 }, { -1, 0 }, { -1, 0 }, { -1, 0 }, { -1, 0 }, { -1, 0 }, { 0, -1 }, { 0, -1 }, { 0, -1 }, { 0, -1 }, { 0, -1 }, { 0, -1 } };
	private int pos = 0;
	private int uw;

	private void InitBao() {
		for (int i = 0; i < 24; i++) {
			ObjBao[i] = GUI.GtsRandom(73, 165);
		}
	}

	public void Create(int _uw, int rbase, int btype) {
		// Yao and Kuan grant rbase+3 items; Bao overrides this to 1 below.
		RCnt = rbase + 3;
		Type = btype;
		Info = new int[24][3];
		int x = 0, y = 0, i;
		for (i = 0; i < 24; i++) {
			if (btype == FT_YAO) {
				Info[i][0] = ObjYao[i];
			} else if (btype == FT_KUAN) {
				Info[i][0] = ObjKuan[i];
			} else if (btype == FT_BAO) {
				InitBao();
				Info[i][0] = ObjBao[i];
				RCnt = 1;
			}
			x += dpos[i][0];
			y += dpos[i][1];
			// Grid units become pixels, e.g. with _uw 40 cell 12 lands at (240,240).
			Info[i][1] = x * _uw;
			Info[i][2] = y * _uw;
		}
		pos = 0;
		EndCnt = 0;
		Times = 0;
		tick = 0;
		// tickMax 1 lets every Update call take a step until a stop is scheduled.
		tickMax = 1;
		cnt = 0;
		uw = _uw;
	}

	// 1: over
	public int Update() {
		tick++;
		if (tick < tickMax) {
			return 0;
		}
		tick = 0;
		// Once a stop is pending, cnt counts steps and tickMax = cnt/4+1 spaces them out: at cnt 8
		// a step happens every 3 calls.
		if (EndCnt > 0) {
			cnt++;
			tickMax = cnt / 4 + 1;
			if (cnt == EndCnt) {
				// Returns before advancing, so pos stays on the cell that GetResult will report.
				return 1;
			}
		}
		if (Times > 0) {
			pos++;
			if (pos > 23) {
				pos = 0;
			}
			Times++;
			GTCGame.snd.PlaySnd(20);
		}
		return 0;
	}

	public void KeyDoOK() {
		if (Times == 0) {
			Times = 1;
		} else if (Times > 30 && EndCnt == 0) {
			EndCnt = GUI.GtsRandom(20, 45);
		}
	}

	public int GetResult() {
		return Info[pos][0];
	}

	public int GetResultCnt() {
		return RCnt;
	}

	public void Draw() {
		// Offset that centres a 36-pixel item inside a cell of width uw.
		int nx = (uw - 36) / 2;
		int bw = uw * 7;
		GUI.CleanScreen(0);
		// 物品绘制
		for (int i = 0; i < 24; i++) {
			if (i == pos) {
				GUI.g.setColor(GUI.COLORGN);
				GUI.g.fillRect(Info[i][1] + 5, Info[i][2] + 0, uw, uw);
			} else if (Info[i][0] > 0) {
				GUI.g.setColor(GUI.COLGRY);
				GUI.g.fillRect(Info[i][1] + 5, Info[i][2] + 0, uw, uw);
			}
			GUI.g.setColor(GUI.COLWHITE);
			GUI.g.drawRect(Info[i][1] + 5, Info[i][2] + 0, uw, uw);

			if (Info[i][0] > 0) {
				GUI.drawItem(Info[i][0], Info[i][1] + 5 + nx, Info[i][2] + 0
						+ nx, 0);
			}
		}

		// The help text fills the area right of the 7-cell-wide board.
		GUI.drawCutString(GTR.strCaijiHelp, bw + 5 + 5, 5, GTR.scWidth - bw - 5
				- 5, GTR.scHeight, 0, GUI.COLYELLOW, 0);
		return;
	}
}
