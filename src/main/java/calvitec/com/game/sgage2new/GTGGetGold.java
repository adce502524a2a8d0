/*
 * Runs a catch-the-coins timed minigame. Init resets the round, and Input moves the catcher or
 * lifts the pause. Update advances the timer, spawns coins, moves them and counts catches, and
 * returns 1 when time runs out. Draw renders the coins, the catcher, the time left and the coin
 * count. Coins live in a fixed pool of 20 slots shared by Data and animGoldObj.
 */
package calvitec.com.game.sgage2new;

class GTGGetGold {
	private static String helpText = "使用左右键移动接住金币, 按确认键开始...";
	private GAnimObj animTuoObj;
	int tick = 0;
	int timecnt = 0;
	int GoldCnt = 0;
	int wd, hi, halfwd, x, y;
	boolean pause;
	int Spd;
	private GAnimObj[] animGoldObj;
	/**
	 * Per slot: [0] active flag, [1] x, [2] y, [3] fall speed in pixels per update.
	 */
	private int[][] Data;

	GTGGetGold(GAnim TuoAnim, GAnim GoldAnim) {
		animTuoObj = new GAnimObj(TuoAnim);
		tick = 0;
		timecnt = 100;
		GoldCnt = 0;
		animTuoObj.StartAction(0);
		wd = animTuoObj.getCollidesWidth(0);
		hi = animTuoObj.getCollidesHeight(0);
		halfwd = wd / 2;

		x = (GTR.scWidth - wd) / 2;
		y = GTR.scHeight - 10;
		pause = true;
		Spd = 6;
		Data = new int[20][5];

		animGoldObj = new GAnimObj[20];
		for (int i = 0; i < animGoldObj.length; i++) {
			animGoldObj[i] = new GAnimObj(GoldAnim);
		}
	}

	public void Init() {
		tick = 0;
		timecnt = 120;
		GoldCnt = 0;

		x = (GTR.scWidth - wd) / 2;
		// x is the catcher's horizontal centre and y its bottom edge, matching the collision
		// rectangle in Update.
		y = GTR.scHeight - hi;
		pause = true;
		Spd = 6;
		for (int i = 0; i < Data.length; i++) {
			Data[i][0] = 0;
		}
	}

	public void Input(int key) {
		if (key == 1) {
			x -= Spd;
			// Clamping by half the width keeps the whole catcher on screen.
			if (x < halfwd) {
				x = halfwd;
			}
		}
		if (key == 2) {
			x += Spd;
			if (x > GTR.scWidth - halfwd) {
				x = GTR.scWidth - halfwd;
			}
		}
		if (key == 5) {
			pause = false;
		}
	}

	public void AddNew() {
		int p = 0;
		// p ends at the first free slot, or equals Data.length when all 20 are in flight, and then
		// no coin spawns.
		for (int i = 0; i < Data.length; i++, p++) {
			if (Data[i][0] <= 0) {
				break;
			}
		}
		if (p >= Data.length)
			return;
		Data[p][0] = 1;
		// Spawn x is always a nonzero multiple of 20, so coins fall in fixed columns.
		Data[p][1] = (GUI.GtsRandom(GTR.scWidth / 20 - 1) + 1) * 20;
		// Starts above the top edge so the coin slides into view.
		Data[p][2] = -40;
		Data[p][3] = GUI.GtsRandom(6) + 6;
		animGoldObj[p].StartAction(0);
	}

	public int Update() {
		if (pause == true)
			return 0;
		if (GTR.KeyL == 1) {
			Input(1);
		}
		if (GTR.KeyR == 1) {
			Input(2);
		}

		tick++;
		// One time unit lasts 20 updates, so timecnt 120 gives 2400 updates of play.
		if (tick == 20) {
			timecnt--;
			tick = 0;
		}
		if (timecnt == 0)
			return 1;// over
		// Up to five coins spawn per time unit, and none in the last three units.
		if (timecnt > 3
				&& (tick == 4 || tick == 8 || tick == 12 || tick == 16 || tick == 19)) {
			AddNew();
		}
		for (int i = 0; i < Data.length; i++) {
			if (Data[i][0] != 0) {
				// Tests the coin's point against a catcher-sized box whose bottom centre is (x,y).
				if (GUI.GtsPntInRect(Data[i][1], Data[i][2], x - wd / 2, y - hi, wd, hi) == 1) {
					Data[i][0] = 0;
					GoldCnt++;
					animTuoObj.StartAction(1);
				}
				if (Data[i][2] > GTR.scHeight) {
					Data[i][0] = 0;
				}
				Data[i][2] = Data[i][2] + Data[i][3];
			}
		}
		animTuoObj.RunAction();
		// Returns to the idle action once the catch action has finished.
		if (animTuoObj.RunFlag == false) {
			animTuoObj.StartAction(0);
		}
		return 0;
	}

	public void Draw(GUI gui) {
		GUI.g.setColor(GUI.COLBLACK);
		GUI.g.fillRect(0, 0, GTR.scWidth, GTR.scHeight);
		for (int i = 0; i < Data.length; i++) {
			if (Data[i][0] != 0) {
				animGoldObj[i].SetXY(Data[i][1], Data[i][2]);
				animGoldObj[i].RunActionLoop();
				animGoldObj[i].draw(GUI.g, 0, 0);
			}
		}
		animTuoObj.SetXY(x, y);
		animTuoObj.draw(GUI.g, 0, 0);
		GUI.drawStr(GTR.strTime, 1, 3, GUI.COLBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, 40, 5, timecnt, 0);

		GUI.drawStr(GTR.strMoney, 140, 3, GUI.COLORGN, 1);
		GUI.drawNumber(GTR.ImgNum3, 180, 5, GoldCnt, 0);
		if (pause == true) {
			GUI.drawMessageOnly(helpText);
		}
	}
}
