/*
 * Holds a character's learned skills as rows of [skill id, level, experience], filled in order by
 * Study and levelled up by AddExp.
 */
package calvitec.com.game.sgage2new;

class GTMAction {
	public int[][] Have;
	public int HaveCnt = 0;
	// SkillDefine
	// [1]类型
	// [2]配型
	// [3]YY
	// [4]招

	public void Create(int maxcnt) {
		// A size below 1 falls back to one slot per defined skill.
		if (maxcnt < 1) {
			Have = new int[GTR.SkillDefine.length][4];
		} else {
			Have = new int[maxcnt][4];
		}
	}

	public int GetType(int id) {
		return GTR.SkillDefine[id][1];
	}

	public int GetSet(int id) {
		return GTR.SkillDefine[id][2];
	}

	public int GetYY(int id) {
		return GTR.SkillDefine[id][3];
	}

	public int GetZhao(int id) {
		return GTR.SkillDefine[id][4];
	}

	public void Study(int sid) {
		if (HaveCnt >= Have.length)
			return;
		Have[HaveCnt][0] = sid;
		Have[HaveCnt][1] = 1;
		Have[HaveCnt][2] = 0;
		HaveCnt++;
	}

	public int AddExp(int hid, int exp) {
		int up = Have[hid][1];
		up *= 100;
		Have[hid][2] += exp;
		// The threshold is level×100, and the remainder carries over: at level 2 with 150 exp,
		// adding 80 gives 230, so the skill reaches level 3 with 30 exp. A single call raises the
		// level by at most one.
		if (Have[hid][2] >= up) {
			Have[hid][2] -= up;
			Have[hid][1]++;
			return 1;
		}
		return 0;
	}
}
