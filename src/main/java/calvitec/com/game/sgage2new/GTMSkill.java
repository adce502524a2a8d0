/*
 * Keeps a table of skill rows loaded from the skill definition file and reads or updates fixed
 * columns of each row. Column 10 is the current level, 11 the experience, 7 the maximum level, 2
 * the attribute kind, 3 the attribute step per level, 4 the prerequisite skill and 5 its required
 * level. SkillAddExp writes to these same rows, so every level-based getter changes as experience
 * builds up.
 */
package calvitec.com.game.sgage2new;

class GTMSkill {
	public int[][] Data;

	public GTMSkill() {
		this.Data = GD.CreateList("/db/SkillDef.dat");
	}

	public int GetAttrib(final int Index) {
		return this.Data[Index][2];
	}

	public int GetCondSkill(final int Index) {
		return this.Data[Index][4];
	}

	public int GetCondSkillValue(final int Index) {
		return this.Data[Index][5];
	}

	public int GetSkillMaxLev(final int Index) {
		return this.Data[Index][7];
	}

	public int GetSkillUseMagic(final int Index) {
		return this.Data[Index][8];
	}

	public int GetSkillColdTime(final int Index) {
		return this.Data[Index][9];
	}

	public int GetSkillLev(final int Index) {
		return this.Data[Index][10];
	}

	public int GetSkillValue(final int Index) {
		// Scales column 6 by the current level: at level 3 with column 6 equal to 5, the result is
		// 15.
		return this.Data[Index][10] * this.Data[Index][6];
	}

	public int GetNextLevAttrib(final int Index) {
		// Gives the attribute needed for the next level: at level 2 with a step of 10 in column 3,
		// the result is (2 + 1) * 10 = 30.
		return (this.Data[Index][10] + 1) * this.Data[Index][3];
	}

	public boolean LevIsTop(final int Index) {
		return this.Data[Index][10] == this.Data[Index][7];
	}

	/**
	 * Returns 2 at or above the maximum level and clamps the level to it, returns 1 on a level-up
	 * and 0 otherwise. Each call gains at most one level and keeps the surplus, so 950 + 200
	 * experience gives one level with 150 left over.
	 */
	public int SkillAddExp(final int Index, final int Exp) {
		if (this.Data[Index][10] >= this.Data[Index][7]) {
			this.Data[Index][10] = this.Data[Index][7];
			return 2;
		}
		this.Data[Index][11] += Exp;
		if (this.Data[Index][11] >= 1000) {
			++this.Data[Index][10];
			this.Data[Index][11] -= 1000;
			return 1;
		}
		return 0;
	}

	public boolean AttribIsOk(final int Index, final int V1, final int V2, final int V3, final int V4) {
		final int AttribValue = this.GetNextLevAttrib(Index);
		// Column 2 chooses which of V1..V4 to test. The test is strictly greater, so a value equal
		// to the requirement fails, and any kind outside 1..4 fails.
		switch (this.Data[Index][2]) {
		case 1:
			if (V1 > AttribValue) {
				return true;
			}
			break;
		case 2:
			if (V2 > AttribValue) {
				return true;
			}
			break;
		case 3:
			if (V3 > AttribValue) {
				return true;
			}
			break;
		case 4:
			if (V4 > AttribValue) {
				return true;
			}
			break;
		default:
			return false;
		}
		return false;
	}

	public boolean SkillIsOk(final int Index) {
		final int SkiID = this.Data[Index][4];
		// A prerequisite below 1 means none. Otherwise the row indexed by that skill id must have
		// reached the level given in column 5.
		return SkiID < 1 || this.Data[SkiID][10] >= this.Data[Index][5];
	}

	public boolean SkillIsAuto(final int Index) {
		return Index != 9 && Index != 10 && Index != 12 && Index != 14 && Index != 17 && Index != 19 && Index != 22
				&& Index != 24 && Index != 27 && Index != 29;
	}
}
