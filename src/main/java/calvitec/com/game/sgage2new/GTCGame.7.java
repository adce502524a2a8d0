package calvitec.com.game.sgage2new;

class GTCGame
	{
	public GTCUI ui;
	public GTMSence sm;
	
	public static String[] strSkillOpt ={"返回", "修炼", "设为技能1", "设为技能2", "设为技能3"};
	
	public void DrawMenuInfoFormation(int Y)
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Man[Y];
		int[][] p = ui.uiInfo[0x2].ShowArea;

		ui.animUiLev[1].StartAction(2);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr("当前阵形：", p[12][0], p[12][1], 0xFFEFC500, 1);
		GUI.drawStr(GTR.FmtName[m.ArmyFmtID], p[12][0] +GTR.FontSize *4, p[12][1], 0xFF0596E9, 1);
		GUI.drawInfo(p[0][0], p[0][1], "序号：", GTR.FmtSel, 36, 0xFFFFFFFF);
		GUI.drawStr("上个", p[1][0], p[1][1], 0xFFFFFFFF, 1);
		GUI.drawStr("下个", p[2][0], p[2][1], 0xFFFFFFFF, 1);
		GUI.drawStr("布阵", p[3][0], p[3][1], 0xFFFFFFFF, 1);

		// A formation counts as learned when field 1 of its list entry is above 0. Otherwise
		// placeholder text is shown and no example is drawn.
		if(GTR.FormationList[GTR.FmtSel][1] > 0)
			{
			GUI.drawCutString(GTR.FmtNote[GTR.FmtSel], p[4][0], p[4][1], p[4][2], p[4][3], 0, 0xFFFFFFFF, 1);
			GUI.drawStr(GTR.FmtName[GTR.FmtSel], p[5][0], p[5][1], 0xFFEFC500, 1);
			DrawFormationExample(p[6][0], p[6][1], GTR.FmtSel);
			}
			else
			{
			GUI.drawCutString("此阵形还未学会", p[4][0], p[4][1], p[4][2], p[4][3], 0, 0xFFFFFFFF, 1);
			GUI.drawStr("未知阵形", p[5][0], p[5][1], 0xFFEFC500, 1);
			}
		GUI.drawStr("武将", p[7][0], p[7][1], 0xFFFFFFFF, 1);
		GUI.drawStr("步兵", p[8][0], p[8][1], 0xFFFFFFFF, 1);
		GUI.drawStr("弓兵", p[9][0], p[9][1], 0xFFFFFFFF, 1);
		GUI.drawStr("骑兵", p[10][0], p[10][1], 0xFFFFFFFF, 1);
		GUI.drawStr("战车", p[11][0], p[11][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuInfoArmy(int Y)
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Man[Y];
		int[][] p = ui.uiInfo[0x3].ShowArea;

		ui.animUiLev[1].StartAction(3);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		int ind = GTR.SelArmyInd;
		// The count and the limit come from Role, while the detail below reads sm.Man[Y].
		if(sm.Role.ArmyCnt == 0)
			GUI.drawStr("没有士兵", p[8][0], p[8][1], 0xFFFFFFFF, 1);
			else
			GUI.drawInfo(p[8][0], p[8][1], "序号：", ind +1, sm.Role.ArmyCnt, 0xFFFFFFFF);
		// The shown limit is the base limit plus the bonus in DataSpec[11].
		GUI.drawInfo(p[9][0], p[9][1], "部队上限：", sm.Role.ArmyLimit +sm.Role.DataSpec[11], 0xFFFFFFFF);

		// The details are drawn only when the index is within this man's army. Otherwise only the
		// buttons are drawn.
		if(ind < m.ArmyCnt)
			{
			if(GTR.animShowMan != null)
				{
				GTR.animShowMan.RunActionLoop();
				GTR.animShowMan.SetXY(p[0][0] +p[0][2] /2, p[0][1] +p[0][3] -10);
				GTR.animShowMan.draw(GUI.g, 0, 0);
				}

			int a, b;
			a = m.Army[ind][6];
			GUI.drawStr(GTR.ItemName[a], p[1][0], p[1][1], 0xFFFFFFFF, 1);
			a = m.Army[ind][0];
			int atk, def;
			atk = GTR.NpcDefine[a][5];
			def = GTR.NpcDefine[a][6];

			GUI.drawStr(GTR.NpcName[a], p[2][0], p[2][1], 0xFFFFFFFF, 1);

			GUI.drawInfo(p[3][0], p[3][1], "经验", m.Army[ind][3], 0xFFFFFFFF);
			GUI.drawInfo(p[4][0], p[4][1], "士气", m.Army[ind][10], 0xFFFFFFFF);

			b = m.Army[ind][8];
			a = atk +GTR.ItemDef[b][15];
			b = m.Army[ind][9];
			// The second slot adds its value to attack only when its type field 14 is 5. Example:
			// base 20, slot 8 gives 6, slot 9 of type 5 gives 4, so 30 is shown.
			if(GTR.ItemDef[b][14] == 5)
				a += GTR.ItemDef[b][15];
			GUI.drawInfo(p[5][0], p[5][1], "攻击", a, 0xFFFFFFFF);

			b = m.Army[ind][6];
			a = def +GTR.ItemDef[b][15];
			b = m.Army[ind][9];
			// Same rule for defense, but slot 9 counts only when its type is 6. A single slot-9
			// item can raise attack or defense, never both.
			if(GTR.ItemDef[b][14] == 6)
				a += GTR.ItemDef[b][15];
			GUI.drawInfo(p[6][0], p[6][1], "防御", a, 0xFFFFFFFF);
			GUI.drawInfo(p[7][0], p[7][1], "生命", m.Army[ind][4], m.Army[ind][5], 0xFF27EF00);
			}
		GUI.drawStr("前一个", p[10][0], p[10][1], 0xFFFFFFFF, 1);
		GUI.drawStr("后一个", p[11][0], p[11][1], 0xFFFFFFFF, 1);
		GUI.drawStr("升  级", p[12][0], p[12][1], 0xFFFFFFFF, 1);
		GUI.drawStr("解  散", p[13][0], p[13][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuSkill()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Role;
		int[][] p = ui.uiInfo[0x5].ShowArea;

		ui.animUiLev[1].StartAction(5);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr(GTR.strMuSY1[GTR.SelSkillType], p[0][0], p[0][1], 0xFFEFC500, 1);
		GUI.drawInfo(p[1][0], p[1][1], GTR.strLLZ, m.Data[0x2b], 0xFF27EF00);
		int a = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
		GUI.drawStr(GTR.SkillName[a], p[2][0], p[2][1], 0xFF27EF00, 1);
		if(m.SKLev[a] < 1)
			GUI.drawStr(GTR.SkillCond[a], p[2][0] +100, p[2][1], 0xFFEF7300, 1);
		GUI.drawCutString(GTR.SkillNote[a], p[2][0], p[2][1] +GUI.fontHeight, p[2][2], p[2][3], 0, 0xFFFFFFFF, 1);
		
		/*
		 * 升级所需历练值：配置表基础值 + 当前等级 * 配置表增量
		 */
		a = GTR.SkillDefine[a][3] +GTR.SkillDefine[a][5] * sm.Role.SKLev[GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]];
		GUI.drawInfo(p[2][0], p[2][1] +p[2][3] -15, "升级需历练值：", a, 0xFFFFFFFF);

		// Each type shows exactly nine skills in layout entries 3 to 11. The type tabs follow from
		// 0xC.
		for(int i = 0; i < 9; i++)
			{
			GUI.g.drawImage(GTR.ImgSkillIcon[GTR.SkillId[GTR.SelSkillType][i]], p[3 +i][0], p[3 +i][1], 0);
			// The skill is marked with slot j's badge when it is set as skill j+1 in Data[0x19 +
			// j].
			for(int j = 0; j < 3; j++)
				if(GTR.SkillId[GTR.SelSkillType][i] == sm.Role.Data[0x19 +j])
					GUI.g.drawImage(GTR.ImgSK[j], p[3 +i][0], p[3 +i][1]);
			// An unlearned skill is covered by icon 0. Only learned skills show their level.
			if(m.SKLev[GTR.SkillId[GTR.SelSkillType][i]] < 1)
				GUI.g.drawImage(GTR.ImgSkillIcon[0], p[3 +i][0], p[3 +i][1], 0);
				else
				GUI.drawNumber(GTR.ImgNum0, p[3 +i][0] +8, p[3 +i][1] +32, m.SKLev[GTR.SkillId[GTR.SelSkillType][i]], 0);
			if(i == GTR.SelSkillID)
				GUI.drawSelBox(p[3 +i][0], p[3 +i][1], p[3 +i][2], p[3 +i][3]);
			}
		for(int i = 0; i < GTR.strMuSY1.length; i++)
			if(i == GTR.SelSkillType)
				GUI.drawStr(GTR.strMuSY1[i], p[0xC + i][0], p[0xC + i][1], 0xFFEF7300, 1);
				else
				GUI.drawStr(GTR.strMuSY1[i], p[0xC + i][0], p[0xC + i][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuSkillAuto()
		{
		DrawMenuSkill();

		// The base menu is drawn first so this background covers it before the dialog is drawn on
		// level 2.
		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x6].ShowArea;

		ui.animUiLev[2].StartAction(6);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);
		GUI.drawStr(strSkillOpt[0], p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr(strSkillOpt[1], p[1][0], p[1][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuSkillHand()
		{
		DrawMenuSkill();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x7].ShowArea;

		ui.animUiLev[2].StartAction(7);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);
		// This loops over every entry of layout 7, so strSkillOpt needs at least that many
		// strings.
		for(int i = 0; i < p.length; i++)
			GUI.drawStr(strSkillOpt[i], p[i][0], p[i][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuItem()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Role;
		int[][] p = ui.uiInfo[0x8].ShowArea;

		ui.animUiLev[1].StartAction(8);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr(GTR.strMuSY2[GTR.SelItemType], p[0][0], p[0][1], 0xFFEFC500, 1);
		GUI.drawNumber(GTR.ImgNum1, p[1][0], p[1][1], sm.RoleMoney, 0);

		int ind = 0;
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 4; j++)
				{
				// The grid is 5 rows by 4 columns, 20 cells per page. Example: page 2 (SelItemPage
				// 1), row 1, column 2 gives 1*4+2+20 = 26.
				ind = i *4 +j;
				ind += GTR.SelItemPage *20;
				// ItemSelected maps a cell to a row of m.Item.Data. A negative value leaves the
				// cell empty.
				if(GTR.ItemSelected[ind] >= 0)
					{
					ind = GTR.ItemSelected[ind];
					// Cell rectangles start at layout entry 0xe, so the 20 cells use entries 0xe
					// to 0x21.
					GUI.drawItem(m.Item.Data[ind][0], p[i *4 +j +0xe][0], p[i *4 +j +0xe][1], 0);
					if(m.Item.Data[ind][0x16] == 1)
						GUI.drawNumber(GTR.ImgNum0, p[i *4 +j +0xe][0], p[i *4 +j +0xe][1] +11, m.Item.Data[ind][0x6], 0);
					if(ind == GTR.SelItemInd)
						GUI.drawSelBox(p[i *4 +j +0xe][0], p[i *4 +j +0xe][1], p[i *4 +j +0xe][2], p[i *4 +j +0xe][3]);
					}
				}

		ind = GTR.SelItemInd;
		if(GTR.ItemSelected[ind] >= 0)
			{
			ind = GTR.ItemSelected[ind];
			int a = m.Item.Data[ind][0];
			GUI.drawStr(GTR.ItemName[a], p[2][0], p[2][1], 0xFF27EF00, 1);
			if(m.Item.Data[ind][0x8] > 0)
				GUI.drawStr("装备中", p[2][0] +100, p[2][1], 0xFFEF7300, 1);
			GUI.drawCutString(GTR.ItemNote[a], p[3][0], p[3][1] +GUI.fontHeight, p[3][2], p[3][3], 0, 0xFFFFFFFF, 1);

			// Only types 31 to 49 show a bonus. The bonus is the item's current field 15 minus the
			// table base for that item.
			if(m.Item.Data[ind][1] > 0x1e && m.Item.Data[ind][1] < 0x32)
				GUI.drawInfo(p[0xC][0], p[0xC][1], "加成：", m.Item.Data[ind][15] -GTR.ItemDef[a][15], 0xFF0596E9);
			}

		ind = m.Equip[2];
		// A negative equip entry means the slot is empty.
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[4][0], p[4][1], 0);

		ind = m.Equip[7];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[5][0], p[5][1], 0);

		ind = m.Equip[8];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[6][0], p[6][1], 0);

		ind = m.Equip[10];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[7][0], p[7][1], 0);

		ind = m.Equip[11];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[8][0], p[8][1], 0);

		ind = m.Equip[12];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[9][0], p[9][1], 0);

		GUI.drawStr("装备", p[0xa][0], p[0xa][1], 0xFFFFFFFF, 1);
		GUI.drawStr("武器", p[0xb][0], p[0xb][1], 0xFFFFFFFF, 1);
		// The page count is fixed at 5, which matches 100 item cells.
		GUI.drawTwoNumber(GTR.ImgNum1, p[0x22][0], p[0x22][1], GTR.SelItemPage +1, 5L);
		}
	
	public void DrawMenuItemArm()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x9].ShowArea;

		ui.animUiLev[2].StartAction(9);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strArm, p[1][0], p[1][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strSale, p[2][0], p[2][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuItemArmWeap()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0xa].ShowArea;

		ui.animUiLev[2].StartAction(0xa);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr("武器栏1", p[1][0], p[1][1], 0xFFFFFFFF, 1);
		GUI.drawStr("武器栏2", p[2][0], p[2][1], 0xFFFFFFFF, 1);
		GUI.drawStr("武器栏3", p[3][0], p[3][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuItemFood()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		// The food dialog reuses layout and action 9 from the equip dialog, with Use in place of
		// Equip.
		int[][] p = ui.uiInfo[0x9].ShowArea;

		ui.animUiLev[2].StartAction(9);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strUse, p[1][0], p[1][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strSale, p[2][0], p[2][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuItemStuff()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0xb].ShowArea;

		ui.animUiLev[2].StartAction(0xb);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strSale, p[1][0], p[1][1], 0xFFFFFFFF, 1);
		}
	
	public void DrawMenuMiss()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Role;
		int[][] p = ui.uiInfo[0xc].ShowArea;

		ui.animUiLev[1].StartAction(0xc);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		// A negative selection means there is no mission to show, so only the empty panel is
		// drawn.
		if(GTR.SelMiss < 0)
			return;
		int inx = sm.MissList[GTR.SelMiss];
		GUI.drawStr(GTR.MissName[inx], p[0][0], p[0][1], 0xFFFFFFFF, 1);
		GUI.drawCutString(GTR.MissNote[inx], p[1][0], p[1][1], p[1][2], p[1][3], 0, 0xFFFFFFFF, 1);

		int ind = sm.MissSys.Data[inx][3];
		GUI.drawStr(GTR.strMissState[ind], p[3][0], p[3][1], 0xFF27EF00, 1);

		// Progress is shown only when the target in field 7 is positive. It appears as field 8 out
		// of field 7.
		if(sm.MissSys.Data[inx][7] > 0)
			GUI.drawInfo(p[2][0], p[2][1], "完成度：", sm.MissSys.Data[inx][8], sm.MissSys.Data[inx][7], 0xFFFFFFFF);

		// The selection is zero-based, so 1 is added for display.
		GUI.drawTwoNumber(GTR.ImgNum2, p[4][0], p[4][1], GTR.SelMiss + 1, sm.MissCnt);
		}
	}
