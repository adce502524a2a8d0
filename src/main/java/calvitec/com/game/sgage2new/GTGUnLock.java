/*
 * Runs a lock-picking minigame with one to four lock bars of BarLen units. For each lock, KeyDoOk
 * starts a cursor moving and a second press makes it coast to a stop. Update moves the cursor and,
 * when it stops, checks it against the target segments for that lock and skill level. Update
 * reports 1 for a miss, 2 when the next lock becomes current and 3 when every lock is open. Create
 * must be called before each attempt to reset the per-lock state and cursor positions.
 */
package calvitec.com.game.sgage2new;

class GTGUnLock {
	// 变量
	public int LockLev;
	public int SkillLev;
	public int ItemId;
	public int ItemCnt;
	// 定义
	public int[] State;
	public int[] Pos;
	public int LockNow;
	public int CurSpd;
	public int BarLen;
	public boolean BtnGGClick;
	/**
	 * Bounds are in bar units from 0 to BarLen and are inclusive; a {0,0} pair marks an unused
	 * segment. Higher skill levels widen the segments.
	 */
	public int[][][][] Lock; // [锁][技能等级][区段][起,止] 可开锁的区间


	public GTGUnLock() {
		LockLev = 1;
		SkillLev = 0;
		ItemId = 0;
		ItemCnt = 0;
		State = new int[] { 0, 0, 0, 0, 0 };
		Pos = new int[] { 0, 0, 0, 0, 0 };
		LockNow = 0;
		CurSpd = 0;
		BarLen = 200;
		BtnGGClick = false;
		Lock = new int[][][][] {
				{ { { 80, 120 }, { 0, 0 }, { 0, 0 } },
						{ { 75, 125 }, { 0, 0 }, { 0, 0 } },
						{ { 70, 130 }, { 0, 0 }, { 0, 0 } },
						{ { 65, 135 }, { 0, 0 }, { 0, 0 } },
						{ { 60, 140 }, { 0, 0 }, { 0, 0 } },
						{ { 55, 145 }, { 0, 0 }, { 0, 0 } } },

				{ { { 0, 20 }, { 180, 200 }, { 0, 0 } },
						{ { 0, 25 }, { 175, 200 }, { 0, 0 } },
						{ { 0, 30 }, { 170, 200 }, { 0, 0 } },
						{ { 0, 35 }, { 165, 200 }, { 0, 0 } },
						{ { 0, 40 }, { 160, 200 }, { 0, 0 } },
						{ { 0, 45 }, { 155, 200 }, { 0, 0 } } },

				{ { { 60, 70 }, { 130, 140 }, { 0, 0 } },
						{ { 60, 75 }, { 125, 140 }, { 0, 0 } },
						{ { 55, 75 }, { 125, 145 }, { 0, 0 } },
						{ { 55, 80 }, { 120, 145 }, { 0, 0 } },
						{ { 50, 80 }, { 120, 150 }, { 0, 0 } },
						{ { 50, 85 }, { 115, 150 }, { 0, 0 } } },
				{ { { 5, 10 }, { 90, 95 }, { 190, 195 } },
						{ { 5, 15 }, { 90, 95 }, { 185, 195 } },
						{ { 5, 15 }, { 90, 100 }, { 185, 195 } },
						{ { 5, 20 }, { 90, 105 }, { 180, 195 } },
						{ { 5, 20 }, { 85, 105 }, { 180, 195 } },
						{ { 5, 25 }, { 80, 110 }, { 175, 195 } } } };


	}

	public void Create(int itemid, int itemcnt, int lockLev, int skillLev) {
		ItemId = itemid;
		ItemCnt = itemcnt;
		LockLev = lockLev;
		// Only upper bounds are applied, matching the table's 4 locks and 6 skill levels.
		if (lockLev > 4)
			LockLev = 4;
		SkillLev = skillLev;
		if (skillLev > 5)
			SkillLev = 5;
		State[0] = 0;
		State[1] = 0;
		State[2] = 0;
		State[3] = 0;
		State[4] = 0;
		Pos[0] = 0;
		Pos[1] = 0;
		Pos[2] = 0;
		Pos[3] = 0;
		Pos[4] = 0;
		LockNow = 0;
		BtnGGClick = false;
	}

	public int Update() {
		if (BtnGGClick == true)
			return 3; // 技能使用成功
		// CurSpd is 0 before the first press and after each stop, so nothing moves until KeyDoOk
		// sets it.
		if (CurSpd < 1)
			return 0;
		int ok = 0;
		switch (State[LockNow]) {
		case 1:
			// Moves CurSpd/4 units per update, 8 at full speed. Passing BarLen wraps around, e.g.
			// 196+8=204 becomes 4.
			Pos[LockNow] += (CurSpd >> 2);
			if (Pos[LockNow] > BarLen)
				Pos[LockNow] -= BarLen;
			break;
		case 2:
			Pos[LockNow] += (CurSpd >> 2);
			if (Pos[LockNow] > BarLen)
				Pos[LockNow] -= BarLen;
			// Slowing from 32 takes 32 updates and carries the cursor 120 more units, because the
			// steps 8, 7×4, 6×4 … 1×4 add up to 120.
			CurSpd--;
			if (CurSpd == 0) {
				State[LockNow] = 3;
				for (int k = 0; k < 3; k++) {
					// Only both bounds being zero marks a segment unused, so {0,20} still counts.
					if (Lock[LockNow][SkillLev][k][0] == 0
							&& Lock[LockNow][SkillLev][k][1] == 0)
						continue;
					if (Pos[LockNow] >= Lock[LockNow][SkillLev][k][0]
							&& Pos[LockNow] <= Lock[LockNow][SkillLev][k][1]) {
						ok = 1;
						break;
					}
				}
				if (ok == 1) {
					State[LockNow] = 4;
					if (LockNow == LockLev - 1) {
						return 3;
					} else {
						LockNow++;
						return 2;
					}
				}
				// A miss leaves the lock in state 3, which KeyDoOk does not restart.
				return 1;
			}
			break;
		}
		return 0;
	}

	public void Draw() {
		int wd = 240;
		int hi = 240;
		int y = (GTR.scHeight - hi) / 2;
		GUI.drawView(1, y, wd, hi, GUI.COLBLACK); // 打开对像画
		// 描述小框

		GUI.drawTwoNumber(GTR.ImgNum2, 171, y + 10, LockNow,
				LockLev);
		GUI.drawStr(GTR.strOpenLock, 101, y + 10, 0xffe0e0e0, 1);
		GUI.drawCutString(GTR.strOpenLockNote, 245, 5,
				GTR.scWidth - 250, 400, 0, GUI.COLWHITE, 0);

		for (int i = 0; i < LockLev; i++) {
			GUI.g.setColor(GUI.COLBLACK);
			GUI.g.fillRect(21, y + 50 + 35 * i, BarLen, 20);

			for (int k = 0; k < 3; k++) {
				// Each target segment is drawn by cropping the bar image to the segment width at
				// its start offset.
				if (Lock[i][SkillLev][k][0] != 0
						|| Lock[i][SkillLev][k][1] != 0)
					GUI.DrawRegion(GTR.ImgLockBar, 0, 0, Lock[i][SkillLev][k][1]
							- Lock[i][SkillLev][k][0], 20, 21
							+ Lock[i][SkillLev][k][0], y + 50 + 35 * i);
			}
			GUI.g.setColor(GUI.COLWHITE);
			GUI.g.drawImage(GTR.ImgLockCur, 21 + Pos[i], y + 50 + 35 * i,
					GUI.T_H);
		}

		GUI.drawSelBox(21, y + 50 + 35 * LockNow, 200, 20);

	}

	public void KeyDoOk() {
		if (State[LockNow] == 0) {
			// The first press starts the cursor at full speed, and the second press only starts
			// the slowdown.
			State[LockNow] = 1;
			CurSpd = 32;
			return;
		}
		if (State[LockNow] == 1) {
			State[LockNow] = 2;
			return;
		}
		return;
	}
}
