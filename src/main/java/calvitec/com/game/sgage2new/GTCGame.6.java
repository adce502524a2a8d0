package calvitec.com.game.sgage2new;

class GTCGame {

	public static GSaveFileHead SaveHead;
	public GTMSence sm;
	public GTCUI ui;

	public short GameState = 0;

	public int ResultTime = 0;

	/**
	 * Draws the three save slots. A slot whose fHead[i][1] is below 1 is treated as empty and
	 * shows only strNull.
	 */
	private void paintGameSaveFile() {
		ui.animUiLev[0].StartAction(16);
		ui.animUiLev[0].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[0].draw(GUI.g, 0, 0);
		for (int i = 0; i < 3; i++) {
			int x = ui.uiInfo[16].ShowArea[i][0];
			int y = ui.uiInfo[16].ShowArea[i][1];
			if (SaveHead.fHead[i][1] < 1) {
				GUI.drawStr(GTR.strNull, x, y, 0xfff0f0f0, 1);
			} else {
				// Filled slot: fHead[i][0] goes 32 px right of strNo, and fHead[i][2] goes 35 px
				// right of strLev.
				GUI.drawStr(GTR.strNo, x, y, 0xfff0f0f0, 1);
				GUI.drawNumber(GTR.ImgNum2, x + 32, y, SaveHead.fHead[i][0], 0);
				GUI.drawStr(GTR.strLev, x + 70, y, 0xfff0f0f0, 1);
				GUI.drawNumber(GTR.ImgNum2, x + 70 + 35, y, SaveHead.fHead[i][2], 0);
			}
		}
	}

	private void paintLoading() {// 正在加载......
		GUI.drawView(0, 0, GTR.scWidth, GTR.scHeight, 0xff455247);
		GUI.drawStr(GTR.strGameTip, (GTR.scWidth - GUI.fontWidth * 4) / 2, 5, 0xff27ef00, 1);
		GUI.drawCutString(GUI.strGameTip, 10, 70, GTR.scWidth - 20, GTR.scHeight, 0, 0xffffffff, 1);

		// The progress bar is 200 px wide and centred, e.g. scWidth 240 gives x = 20.
		int y = GTR.scHeight - 50;
		int x = (GTR.scWidth - 200) / 2;
		// The black full-width track is drawn first so the yellow progress line covers it.
		GUI.g.setColor(0x00000000);
		GUI.g.drawLine(x + 1, y + 1, x + 200, y + 1);
		GUI.g.setColor(0xffffdf2b);
		// Each CntLoading step adds 4 px, so CntLoading 50 fills the whole bar (50 * 4 = 200).
		GUI.g.drawLine(x + 1, y + 1, x + GTR.CntLoading * 4, y + 1);
		GUI.g.drawImage(GUI.ImgStar, x + GTR.CntLoading * 4, y + 1, 3);

	}

	public void DrawUiQuestion(String strQue) {
		ui.animUiLev[4].StartAction(20);
		ui.animUiLev[4].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[4].RunAction();
		ui.animUiLev[4].draw(GUI.g, 0, 0);
		// The text box comes from uiInfo[20], the same index as the action started on
		// animUiLev[4].
		GUI.drawCutString(strQue, ui.uiInfo[20].ShowArea[0][0], ui.uiInfo[20].ShowArea[0][1], ui.uiInfo[20].ShowArea[0][2], ui.uiInfo[20].ShowArea[0][3], 0,
				0xffffffff, 1);
	}

	public void DrawUiInfo(String strQue) {
		ui.animUiLev[4].StartAction(21);
		ui.animUiLev[4].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[4].RunAction();
		ui.animUiLev[4].draw(GUI.g, 0, 0);
		// Same layout as DrawUiQuestion, but uses action and text area 21.
		GUI.drawCutString(strQue, ui.uiInfo[21].ShowArea[0][0], ui.uiInfo[21].ShowArea[0][1], ui.uiInfo[21].ShowArea[0][2], ui.uiInfo[21].ShowArea[0][3], 0,
				0xffffffff, 1);
	}

	public void DrawLevup() {
		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0);
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;
		GTMMan man = sm.Role;

		int[][] ma = ui.uiInfo[28].ShowArea;
		ui.animUiLev[1].StartAction(28);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		// strLevUpSel[0] is never drawn here; entries 1..5 go to areas 0..4.
		GUI.drawStr(GTR.strLevUpSel[1], ma[0][0], ma[0][1], 0xFFFFFFFF, 0);
		GUI.drawStr(GTR.strLevUpSel[2], ma[1][0], ma[1][1], 0xFFFFFFFF, 0);
		GUI.drawStr(GTR.strLevUpSel[3], ma[2][0], ma[2][1], 0xFFFFFFFF, 0);
		GUI.drawStr(GTR.strLevUpSel[4], ma[3][0], ma[3][1], 0xFFFFFFFF, 0);
		GUI.drawStr(GTR.strLevUpSel[5], ma[4][0], ma[4][1], 0xFFFFFFFF, 0);

	}

	public void DrawInitRoleValue() {
		int[][] ma = ui.uiInfo[44].ShowArea;
		ui.animUiLev[1].StartAction(44);
		ui.animUiLev[1].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		// Areas alternate label and value, and each value is column 2 of its InitRoleVal row.
		GUI.drawStr(GTR.strInitRoleValue, ma[0][0], ma[0][1], 0xFFFFFFFF, 1);
		GUI.drawStr(GTR.strLife, ma[1][0], ma[1][1], 0xff6aa5e4, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[2][0], ma[2][1], GTR.InitRoleVal[0][2], 0);
		GUI.drawStr(GTR.strMana, ma[3][0], ma[3][1], 0xff6aa5e4, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[4][0], ma[4][1], GTR.InitRoleVal[1][2], 0);
		GUI.drawStr(GTR.strAttack, ma[5][0], ma[5][1], 0xff6aa5e4, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[6][0], ma[6][1], GTR.InitRoleVal[2][2], 0);
		GUI.drawStr(GTR.strDefense, ma[7][0], ma[7][1], 0xff6aa5e4, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[8][0], ma[8][1], GTR.InitRoleVal[3][2], 0);
		GUI.drawStr(GTR.strShanBi, ma[9][0], ma[9][1], 0xff6aa5e4, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[10][0], ma[10][1], GTR.InitRoleVal[4][2], 0);

		GUI.drawStr(GTR.strReset, ma[11][0], ma[11][1], 0xffffffff, 1);
		GUI.drawStr("完成", ma[12][0], ma[12][1], 0xffffffff, 1);

	}

	public void DrawWarResult() {
		GUI.drawView(10, 10, GTR.scWidth - 20, GTR.scHeight - 20);
		// Only WarFlg 2 shows the win flag; any other value shows the lost flag.
		if (GTR.WarFlg == 2)
			GUI.g.drawImage(GTR.ImgWinFlag, GTR.scWidth - 10 - GTR.ImgWinFlag.getWidth(), 10, 0);
		else
			GUI.g.drawImage(GTR.ImgLostFlag, GTR.scWidth - 10 - GTR.ImgLostFlag.getWidth(), 10, 0);

		// Rows appear one at a time as ResultTime passes 20, 30, ... 70. The checks are
		// independent, so earlier rows stay drawn. Each row sits 25 px below the previous one,
		// starting at y = 35.
		if (ResultTime > 20) {
			GUI.g.setColor(0xffbbbbbb);
			GUI.g.drawLine(15, 35 + GUI.fontHeight, 210, 35 + GUI.fontHeight);
			GUI.drawStr(GTR.strTime, 20, 35, 0xffffffff, 1);
			GUI.drawStr(GTR.StrWarTime, 110, 35, 0xffffffff, 1);
		}

		if (ResultTime > 30) {
			GUI.g.setColor(0xffbbbbbb);
			GUI.g.drawLine(15, 60 + GUI.fontHeight, 210, 60 + GUI.fontHeight);
			GUI.drawStr(GTR.strAttackOK, 20, 60, 0xffffffff, 1);
			GUI.drawStr(GTR.StrWarAttOk, 110, 60, 0xffffffff, 1);
		}

		if (ResultTime > 40) {
			GUI.g.setColor(0xffbbbbbb);
			GUI.g.drawLine(15, 85 + GUI.fontHeight, 210, 85 + GUI.fontHeight);
			GUI.drawStr(GTR.strBeAttackOK, 20, 85, 0xffffffff, 1);
			GUI.drawStr(GTR.StrWarBeAttOk, 110, 85, 0xffff0303, 1);
		}

		if (ResultTime > 50) {
			GUI.g.setColor(0xffbbbbbb);
			GUI.g.drawLine(15, 110 + GUI.fontHeight, 210, 110 + GUI.fontHeight);
			GUI.drawStr(GTR.strKillCnt, 20, 110, 0xffffffff, 1);
			GUI.drawStr(GTR.StrWarKill, 110, 110, 0xff0596e9, 1);
		}

		if (ResultTime > 60) {
			GUI.g.setColor(0xffbbbbbb);
			GUI.g.drawLine(15, 135 + GUI.fontHeight, 210, 135 + GUI.fontHeight);
			GUI.drawStr(GTR.strMoney, 20, 135, 0xffffffff, 1);
			GUI.drawNumber(GTR.ImgNum1, 110, 135, GTMSenceWarA.WarMoney, 0);
		}

		if (ResultTime > 70) {
			GUI.drawStr(GTR.strScore, 20, 160, 0xffffffff, 1);
			// One star per WarScore point, 40 px apart, e.g. a score of 3 puts stars at x = 60,
			// 100 and 140.
			for (int i = 0; i < sm.War.WarScore; i++)
				GUI.g.drawImage(GTR.ImgStarFlag, 60 + i * 40, 160, 0);
		}

		// The key prompt appears last, once ResultTime passes 90.
		if (ResultTime > 90) {
			GUI.drawStr(GTR.strPressKey0, 60, 210, 0xffffffff, 1);
		}

	}

	// ///////////////////////////////////物品交易//////////////////////////
	public void DrawTrade() {
		int mx = GTR.scWidth / 2;
		int my = GTR.scHeight / 2;

		// Area layout: 0 and 1 hold the two money values, 2..11 the trade list, 12..31 the own
		// list, and 32..33 the two notes.
		int[][] ma = ui.uiInfo[27].ShowArea;
		ui.animUiLev[1].StartAction(27);
		ui.animUiLev[1].SetXY(mx, my);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawNumber(GTR.ImgNum12, ma[0][0], ma[0][1], sm.trade.MoneyR, 0);
		GUI.drawNumber(GTR.ImgNum11, ma[1][0], ma[1][1], sm.trade.MoneyF, 1);

		// 画交易物品
		for (int i = 0; i < 10; i++) {
			int id = sm.trade.Item[0].GetItemID(i);
			GUI.drawItem(id, ma[2 + i][0], ma[2 + i][1], 0);
			// A count is shown only for items ItemIsMoreType accepts, 30 px below the icon.
			if (sm.trade.Item[0].ItemIsMoreType(id)) {
				GUI.drawNumber(GTR.ImgNum0, ma[2 + i][0], ma[2 + i][1] + 30, sm.trade.Item[0].GetItemCnt(id), 0);
			}
			// Only the trade list shows the selection box.
			if (i == GTR.SelItemInd) {
				GUI.drawSelBox(ma[2 + i][0], ma[2 + i][1], ma[2 + i][2], ma[2 + i][3]);
			}
		}

		// 画我方物品
		for (int i = 0; i < 20; i++) {
			int id = sm.trade.Item[1].GetItemID(i);
			GUI.drawItem(id, ma[2 + i + 10][0], ma[2 + i + 10][1], 0);
			if (sm.trade.Item[1].ItemIsMoreType(id)) {
				GUI.drawNumber(GTR.ImgNum0, ma[2 + i + 10][0], ma[2 + i + 10][1] + 30, sm.trade.Item[1].GetItemCnt(id), 0);
			}
		}

		if (GTR.StrItemNote1 != null)
			GUI.drawStr(GTR.StrItemNote1, ma[32][0], ma[32][1], 0xffefc500, 0);

		if (GTR.StrItemNote2 != null)
			GUI.drawCutString(GTR.StrItemNote2, ma[33][0], ma[33][1], ma[33][2], ma[33][3], 0, 0xffffffff, 1);

		// The confirm dialog is drawn last so it covers the trade screen.
		if (GTR.TradeStep == 1) {
			DrawUiQuestion(GTR.strTradeGo);
		} else if (GTR.TradeStep == 2) {
			DrawUiQuestion(GTR.strTradeCancel);
		}

	}

	// ///////////////////////////////////技能制作主界面//////////////////////////
	public void DrawSkillMake(int type) {
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;
		int ID;
		int[][] ma = ui.uiInfo[29].ShowArea;
		ui.animUiLev[1].StartAction(29);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strSkillMake1, ma[0][0], ma[0][1], 0xffefc500, 1);
		GUI.drawStr(GTR.strSkillMake3, ma[1][0], ma[1][1], 0xffffffff, 1);
		GUI.drawStr(GTR.strSkillMake2, ma[2][0], ma[2][1], 0xffefc500, 1);
		GUI.drawStr(GTR.strSkillMake4, ma[3][0], ma[3][1], 0xffffffff, 1);
		GUI.drawStr(GTR.strSkillMake5, ma[4][0], ma[4][1], 0xffef7300, 1);
		if (GTR.SKillMKID == 2) {
			GUI.drawInfo(ma[5][0], ma[5][1], GTR.strSkillMake6, GTR.SKillMKInfo[8], GTR.SKillMKInfo[9], 0xffefc500);
			ID = GTR.SKillMKInfo[7];
			// Column 8 of the role's item row decides whether the "装备中" mark is shown.
			if (sm.Role.Item.Data[ID][8] > 0)
				GUI.drawStr("装备中", ma[6][0], ma[6][1], 0xff27ef00, 1);
		}

		// Shows a window of 7 rows starting at SKillSta. Rows at or past SKillItem.length are
		// skipped.
		for (int i = 0; i < 7; i++) {
			if (GTR.SKillSta + i < GTR.SKillItem.length) {
				GUI.drawStr(GTR.StrSKillItem[GTR.SKillSta + i], ma[7 + i][0], ma[7 + i][1], 0xffffffff, 1);
				// The box is shown only while SKillInd falls inside the visible window.
				if (i == GTR.SKillInd - GTR.SKillSta) {
					GUI.drawSelBox(ma[7 + i][0], ma[7 + i][1], ma[7 + i][2], ma[7 + i][3]);
				}
			}
		}

		x = GTR.scWidth / 2 - 20;
		// GameState 28, 29 and 30 pick title 0, 1 and 2. Other states draw no title.
		if (GameState == 28)
			GUI.drawStr(GTR.strSkillMkName[0], x, 10, 0xFF6AA5E4, 1);
		if (GameState == 29)
			GUI.drawStr(GTR.strSkillMkName[1], x, 10, 0xFF6AA5E4, 1);
		if (GameState == 30)
			GUI.drawStr(GTR.strSkillMkName[2], x, 10, 0xFF6AA5E4, 1);

		switch (GTR.SKillMKState) {
		case 1: {
			// SKillMKID must be at least 1 here, because it indexes strSkillMkName with an offset
			// of -1.
			DrawUiQuestion(GTR.strSkillMkName[GTR.SKillMKID - 1]);
		}
			break;
		case 2: {
			// A black band 120 px high, centred vertically, behind the animation drawn 50 px
			// higher.
			GUI.drawView(0, (GTR.scHeight - 120) / 2, GTR.scWidth, 120, 0xff000000);
			GTR.AnimSkillObj[GTR.SKillMKID].draw(GUI.g, 0, -50);
		}
			break;
		}
	}

	// ///////////////////////////////////设置发表消息界面//////////////////////////
	public void DrawSendOK() {
		int w = GTR.scWidth;
		int h = GTR.scHeight;
		// w and h equal the screen size, so x and y are always 0 and the view fills the screen.
		int x = (GTR.scWidth - w) / 2;
		int y = (GTR.scHeight - h) / 2;
		GUI.drawView(x, y, w, h, 0x00000000);
		GUI.drawCutString(GTR.strAchmSend, x + 10, y + 30, w - 20, h, 0, 0xffffffff, 0);
		GUI.drawStr("QQ社区", 2, y + h - 20, 0xffefc500, 0);
		GUI.drawStr("返回", x + w - 42, y + h - 20, 0xffefc500, 0);
	}

	// ///////////////////////////////////人物信息界面//////////////////////////
	// type: 1值仅查看 2 值更换部队
	public void DrawMenuInfo(int ManInd, int type) {
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;
		int id;
		GTMMan man = sm.Man[ManInd];

		int[][] ma = ui.uiInfo[1].ShowArea;
		ui.animUiLev[1].StartAction(1);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.NpcName[man.Info[4]], ma[0][0], ma[0][1], 0xffefc500, 1);

		// Levels, experience and the paired current/limit values come from fixed Data slots.
		GUI.drawInfo(ma[1][0], ma[1][1], InfoTitle[1], man.Data[37], GTMSence.NextLevExp(man), 0xffffffff);
		GUI.drawInfo(ma[2][0], ma[2][1], InfoTitle[2], man.Data[34], man.Data[44], 0xffffffff);
		GUI.drawInfo(ma[3][0], ma[3][1], InfoTitle[3], man.Data[35], man.Data[45], 0xffffffff);
		GUI.drawInfo(ma[4][0], ma[4][1], InfoTitle[4], man.Data[43], 0xff27ef00);

		// Each of these four values is a Data slot plus its matching DataSpec slot (7..10).
		GUI.drawInfo(ma[5][0], ma[5][1], InfoTitle[5], man.Data[19] + man.DataSpec[7], 0xffefc500);
		GUI.drawInfo(ma[6][0], ma[6][1], InfoTitle[6], man.Data[20] + man.DataSpec[8], 0xffefc500);
		GUI.drawInfo(ma[7][0], ma[7][1], InfoTitle[7], man.Data[21] + man.DataSpec[9], 0xffefc500);
		GUI.drawInfo(ma[8][0], ma[8][1], InfoTitle[8], man.Data[22] + man.DataSpec[10], 0xffefc500);

		GUI.drawInfo(ma[9][0], ma[9][1], InfoTitle[9], man.Data[46], 0xffffffff);
		GUI.drawInfo(ma[10][0], ma[10][1], InfoTitle[10], man.Data[47], 0xffffffff);
		GUI.drawInfo(ma[11][0], ma[11][1], InfoTitle[11], man.Data[48], 0xffffffff);
		GUI.drawInfo(ma[12][0], ma[12][1], InfoTitle[12], man.Data[49], 0xffffffff);

		GUI.drawInfo(ma[13][0], ma[13][1], InfoTitle[13], man.Data[36], 0xffffffff);
		// For the role, this row shows PartnerCnt over PartnerLimit instead of InfoTitle[14].
		if (man == sm.Role) {
			GUI.drawInfo(ma[14][0], ma[14][1], "武将", man.PartnerCnt, man.PartnerLimit, 0xffef7300);
		} else
			GUI.drawInfo(ma[14][0], ma[14][1], InfoTitle[14], man.Info[21], 0xffffffff);

		// type 1 and 2 choose the two option labels. Any other type draws neither.
		if (type == 1) {
			GUI.drawStr(InfoTitle[15],ma[15][0],ma[15][1],0xffffffff, 1);
			GUI.drawStr(InfoTitle[16],ma[16][0],ma[16][1],0xffffffff, 1);
		} else if (type == 2) {
			GUI.drawStr(InfoTitle[17],ma[15][0],ma[15][1],0xffffffff, 1);
			GUI.drawStr(InfoTitle[18],ma[16][0],ma[16][1],0xffffffff, 1);
		}

		if(GTR.animShowMan != null){
			GTR.animShowMan.RunActionLoop();
			GTR.animShowMan.SetXY(ma[17][0] + ma[17][2] / 2, ma[17][1] + ma[17][3] - 10);
			GTR.animShowMan.draw(GUI.g, 0, 0);
		}
		
		// A negative Equip entry means the slot is empty. Otherwise it indexes man.Item.Data, and
		// column 0 of that row is the icon id. Equip slots 2, 7, 8, 10, 11 and 12 map to areas
		// 18..23.
		id = man.Equip[2];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[18][0], ma[18][1], 0);

		id = man.Equip[7];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[19][0], ma[19][1], 0);

		id = man.Equip[8];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[20][0], ma[20][1], 0);

		id = man.Equip[10];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[21][0], ma[21][1], 0);
		
		id = man.Equip[11];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[22][0], ma[22][1], 0);
		
		id = man.Equip[12];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[23][0], ma[23][1], 0);

		// Menu entries start at area 24, and the entry at SelManInd is drawn in orange.
		for (int i = 0; i < GTR.strMuSY0.length; i++) {
			if (i == GTR.SelManInd) {
				GUI.drawStr(GTR.strMuSY0[i], ma[24 + i][0], ma[24 + i][1], 0xffef7300, 1);
			} else {
				GUI.drawStr(GTR.strMuSY0[i], ma[24 + i][0], ma[24 + i][1], 0xffffffff, 1);
			}
		}

	}

}
