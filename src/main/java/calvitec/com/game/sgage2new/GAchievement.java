/*
 * Awards achievements: each Chk method passes a progress value with a fixed type code to Check,
 * which scans the Data rows and unlocks at most one row per call. An unlock sets NewAchID and
 * AchTime, and both must be back at 0 before Check unlocks anything else.
 */
package calvitec.com.game.sgage2new;

class GAchievement {
	// 更新周期
	public int AchTime;
	// 成就数据
	public int[][] Data = GD.CreateList("/db/Achm.dat");
	public int NewAchID;

	public GAchievement() {
		NewAchID = 0;
	}

	// 检查新成就,返回成就ID,0无
	public int Check(int l_type, int l_dat) {
		if (NewAchID != 0) {
			return 0;
		}
		if (AchTime > 0) {
			return 0;
		} else {
			int l_threshold = 0;
			// The scan starts at row 1 and goes in order, so the first incomplete row of this type
			// whose threshold is met wins. Later rows wait for a later call.
			for (int i = 1; i < Data.length; i++) {
				if (Data[i][2] == l_type && Data[i][1] <= 0) {
					l_threshold = Data[i][3];
					if (l_type == 1) {
						// Money thresholds are stored in thousands: a stored 5 needs an l_dat of
						// at least 5000.
						l_threshold *= 1000;
					}
					if (l_dat >= l_threshold) {

						NewAchID = i;
						Data[i][1] = 1;// 成就完成
						// Column 6 keeps the 100-point bonus to fGame[8] from being paid twice for
						// the same row.
						if(Data[i][6]==0)
							GTCGame.SaveHead.fGame[8] += 100;
						Data[i][6]=1;

						AchTime = 40;

						return i;
					}
				}
			}
		}
		return 0;
	}

	public int ChkMoney(int l_money) {
		return Check(1, l_money);
	}

	public int ChkKillDR(int l_Kill) {
		return Check(2, l_Kill);
	}

	public int ChkKillHero(int l_val) {
		return Check(3, l_val);
	}

	public int ChkWar(int l_val) {
		return Check(4, l_val);
	}

	public int ChkMission(int l_val) {
		return Check(5, l_val);
	}

	public int ChkBox(int l_val) {
		return Check(6, l_val);
	}

	public int ChkGongXian(int l_val) {
		return Check(7, l_val);
	}

	public int ChkRepute(int l_val) {
		return Check(8, l_val);
	}

	public int ChkMagic(int l_val) {
		return Check(9, l_val);
	}

	public int ChkCaiyao(int l_val) {
		return Check(10, l_val);
	}

	public int ChkCaikuan(int l_val) {
		return Check(11, l_val);
	}

	public int ChkMakeWeap(int l_val) {
		return Check(12, l_val);
	}

	public int ChkMakeMedic(int l_val) {
		return Check(13, l_val);
	}

	public int ChkKillGoodMan(int l_val) {
		return Check(14, l_val);
	}

	public void Draw() {

	}
};
