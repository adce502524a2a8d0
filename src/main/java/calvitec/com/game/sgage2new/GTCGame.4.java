package calvitec.com.game.sgage2new;

class GTCGame {
	public GTMSence sm;
	public short GameState = 0;
	public static GMusicManager snd;
	public GUI gg;
	public GTCUI ui;

	public GTGFruitMachine FMGame;
	public GTGFishing FishGame;
	public GTGUnLock LockGame;

	public int TradeX;
	public int TradeY;

	public static GSaveFileHead SaveHead;

	public int ResultTime = 0;

	private long timeLastFrame;
	private long timeCurrFrame;
	private int timeTick;
	private int timeBaoWuDian = 0;

	public GParticle Weather;

	public String GameBuyResult = "";
	// item ids offered in the fun-seed shop
	private int[] itid = { 0, 40, 154, 155, 156, 157, 158,
				   159, 160, 161, 162, 163, 164 };

	public void Update() {
		Weather.Update();
		// The pending deletion is cleared only once a scene exists; with sm null the index stays
		// set and EquipSet runs on a later frame.
		if (GTMItem.delItemIndex >= 0) {
			if (sm != null) {
				sm.EquipSet();
				GTMItem.delItemIndex = -1;
			}
		}
		// Any exception in one frame's state update is printed and swallowed, so the next frame
		// still runs.
		try {
			switch (GameState) {
			case 14: // war result
				ResultTime++;
				break;
			case 19: // war
				sm.War.Update();
				// Flags 2 and 3 both end on the result screen; ResultTime restarts at 0 so state
				// 14 counts from the start.
				if (GTR.WarFlg == 2) {
					ResultTime = 0;
					sm.War.GetWarResult();
					SetGameState((short) 14);
				} else if (GTR.WarFlg == 3) {
					ResultTime = 0;
					sm.War.GetWarResult();
					SetGameState((short) 14);
				}
				break;
			case 18: // playing
				timeCurrFrame = System.currentTimeMillis();
				timeTick += timeCurrFrame - timeLastFrame;
				timeLastFrame = timeCurrFrame;
				// Only one second is consumed per frame and the remainder is kept, e.g. a tick of
				// 2300 becomes 1300 and another second is counted next frame.
				if (timeTick > 1000) {
					timeTick -= 1000;
					if (timeBaoWuDian > 0) {
						--timeBaoWuDian;
					}
				}
				sm.Update();
				CheckAchm();
				break;
			case 43: // fishing
				if (FishGame.Update() == 1) {
					SetGameState((short) 18);
					if (FishGame.Result[2] > 0) {
						sm.Role.Item.AddItem(27, FishGame.Result[2]);
					}
					if (FishGame.Result[3] > 0) {
						sm.Role.Item.AddItem(28, FishGame.Result[3]);
					}
				}
				break;
			case 27:
				sm.InNum.Update();
				break;
			case 28:
				sm.SKillMakeRun();
				break;
			case 29:
				sm.SKillMakeRun();
				break;
			case 30:
				sm.SKillMakeRun();
				break;
			case 17: // loading
				// The counter advances one step per frame but never past LoadCnt. Play resumes
				// only when both reach 50.
				if (GTR.CntLoading < GTR.LoadCnt) {
					GTR.CntLoading++;
				}
				if (GTR.CntLoading >= 50) {
					if (GTR.LoadCnt >= 50) {
						// Assigned directly, so SetGameState's per-state setup does not run for
						// the loaded state.
						GameState = (short) GTR.LoadedPlayState;
					}
				}
				break;
			case 24: // fruit machine
				if (FMGame.Update() == 1) {
					int itemid = FMGame.GetResult();
					if (itemid > 0) {
						sm.Role.Item.AddItem(itemid, FMGame.RCnt);
						GUI.TipString("得到" + String.valueOf(FMGame.RCnt) + "个"
								+ GTR.ItemName[itemid]);
						if (FMGame.Type == 1) {
							GTR.CntCaiYao++;
						}
						if (FMGame.Type == 2) {
							GTR.CntCaiKuan++;
						}
					}
					if (FMGame.Type < 3) {
						// Only types below 3 change the event NPC.
						sm.Man[sm.EvtNpcSid].Info[7] = 1;
						sm.Man[sm.EvtNpcSid].npcAnimObj.StartAction(1);
					}
					SetGameState((short) 18);
				}
				break;
			case 23: // unlock game
				int res = LockGame.Update();
				if (res == 2) {
					GUI.TipString("打开一把锁");
				} else if (res == 3) {
					// Direct assignment skips SetGameState, so SetFinalValue is not called on this
					// path, unlike fishing and the fruit machine.
					GameState = 18;
					GUI.TipString("开锁成功");
					sm.ClearMan(sm.EvtNpcSid);
					GTR.CntUnlock++;
					GTR.TechFlag[7] = 1;
					if (LockGame.ItemId > 0) {
						sm.Role.Item.AddItem(LockGame.ItemId, LockGame.ItemCnt);
						GUI.TipStringBig("得到" + String.valueOf(LockGame.ItemCnt) + "个" + GTR.ItemName[LockGame.ItemId]);
					}
				} else if (res == 1) {
					GUI.TipString("开锁失败！");
					GameState = 18;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void SetStateLoading(short State) {
		GTR.CntLoading = 0;
		GTR.LoadCnt = 0;
		GTR.LoadedPlayState = State;
		GUI.strGameTip = GTR.Tip[GUI.GtsRandom(GTR.Tip.length - 1)];
		GameState = 17;
	}

	public void SetGameState(short State) {
		switch (State) {
		case 2:
			// Every case below that reads sm needs a new scene first.
			sm = null; // 释放内存
			System.gc();
			gg.LoadTitleImage();
			snd.PlayBmg(0);
			GTR.tickcnt = 0;
			GTR.menuIND = 0;
			break;
		case 1:
			GTR.tickcnt = 0;
			break;
		case 3:
		case 4:
		case 7:
			GUI.ResetCursor();
			break;
		case 28:
		case 29:
		case 30:
			GTR.SKillSta = 0;
			GTR.SKillInd = 0;
			GTR.SKillMKState = 0;
			break;
		case 18:
			// Needs sm non-null.
			GTMSence.SetFinalValue(sm.Role);
			break;
		case 25:
			TradeY = 0;
			TradeX = 0;
			GTR.SelItemInd = 0;
			break;
		case 60:
			GTR.SelInd = 0;
			GTR.SelSkillType = 0;
			break;
		case 63:
			GTR.SelInd = 0;
			GTR.SelItemType = 0;
			GTR.SelItemPage = 0;
			SelItems(GTR.SelItemType);
			break;
		case 71:
			GTR.SelInd = 0;
			// An empty mission list still gets one placeholder row, and SelMiss -1 marks that
			// nothing can be chosen.
			if (sm.MissCnt == 0) {
				GTR.strMuSY3 = new String[1];
				GTR.strMuSY3[0] = GTR.strNull;
				GTR.SelMiss = -1;
			} else {
				GTR.strMuSY3 = new String[sm.MissCnt];
				for (int i = 0; i < sm.MissCnt; i++) {
					GTR.strMuSY3[i] = GTR.MissName[sm.MissList[i]];
				}
				GTR.SelMiss = 0;
			}
			break;
		case 54:
			GTR.SelArmyInd = 0;
			if (sm.Role.ArmyCnt > 0) {
				sm.LoadManAnim(sm.Role.Army[0][0], 0);
			}
			break;
		case 51:
			// Partner[0] is read below, so this state needs at least one partner.
			GTR.strMuSY0 = new String[sm.Role.PartnerCnt];
			for (int i = 0; i < sm.Role.PartnerCnt; i++) {
				GTR.strMuSY0[i] = GTR.NpcName[sm.Role.Partner[i].Info[0]];
			}
			GTR.SelInd = 0;
			GTR.SelArmyInd = 0;
			GTR.SelMan = sm.Role.Partner[0].Info[0];
			GTR.SelManWay = 1;
			GTR.SelManInd = 0;
			sm.LoadManAnim(sm.Man[GTR.SelMan].Info[4], 
					sm.Man[GTR.SelMan].Data[14]);
			break;

		case 72:
			GTR.SelInd = 0;
			// The first and last achievement strings are skipped, e.g. 10 strings give 8 rows,
			// strAchm[1] to strAchm[8].
			GTR.strMuSY4 = new String[GTR.strAchm.length - 2];
			for (int i = 0; i < GTR.strMuSY4.length; i++) {
				GTR.strMuSY4[i] = GTR.strAchm[i+1];
			}
			GTR.SelAchm = 0;
			break;
		case 38:
			GTR.shopSel = 1;
			break;
		case 39:
			GTR.shopSelObj = 1;
			break;
		}
		// Set last, so the setup above still sees the previous GameState.
		GameState = State;
	}

	public void ItemSale(int itemIndex) {
		// Resale is a quarter of the price with integer division, e.g. 10 gives 2. The price is
		// read before the item is removed.
		sm.AddMoney(sm.Role.Item.GetItemPrice(itemIndex) / 4);
		sm.Role.Item.DecItemByIndex(itemIndex, 1);
	}

	/**
	 * Matches Data[i][1] in [typeBg, typeEd); an unknown type gives an empty range and returns 0.
	 * ItemSelected must hold every match, and unused slots stay -1.
	 */
	private int SelItems(int type) {
		int typeBg = 0;
		int typeEd = 0;
		if (type == 0) {
			typeBg = 1;
			typeEd = 100;
		} else if (type == 1) {
			typeBg = 30;
			typeEd = 50;
		} else if (type == 2) {
			typeBg = 20;
			typeEd = 30;
		} else if (type == 3) {
			typeBg = 10;
			typeEd = 20;
		} else if (type == 4) {
			typeBg = 50;
			typeEd = 60;
		} else {
			typeBg = 0;
			typeEd = 0;
		}

		for(int i=0; i<GTR.ItemSelected.length; i++) {
			GTR.ItemSelected[i] = -1;
		}
		int cnt = 0;
		for (int i = 0; i < sm.Role.Item.Data.length; i++) {
			if (sm.Role.Item.Data[i][1] >= typeBg) {
				if (sm.Role.Item.Data[i][1] < typeEd) {
					GTR.ItemSelected[cnt] = i;
					cnt++;
				}
			}
		}
		return cnt;
	}
	
	/**
	 * The save head is written before the reward is given. The reward itself lasts only if the
	 * player saves, as each message says. buyID 0 changes nothing.
	 */
	public void SMSdone() {
		switch (GTR.buyID) {
		case 0:
			GameBuyResult = "交易失败！购买取消";
			GameState = 36;
			break;
		case 1:
			SaveHead.fGame[1] += 4;
			SaveHead.fGame[2] = 0x63;
			gmSaveHead(1);
			sm.AddMoney(2000);
			GameBuyResult = "购买成功！消费记录已保存！"
					+ "重新开始游戏，此功能不再要求付费,"
					+ "主角已获得2000银两，请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 2:
			SaveHead.fGame[1] += 5;
			gmSaveHead(1);
			sm.AddFunSeed(500);
			GameBuyResult = "购买成功！主角已收到500乐币，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 3:
			SaveHead.fGame[1] += 10;
			gmSaveHead(1);
			sm.AddFunSeed(1000);
			sm.Role.Item.AddItem(42, 20);
			sm.Role.Item.AddItem(43, 20);
			GameBuyResult = "购买成功！主角已收到1000乐币，"
					+ "20个钥匙和20个鱼饵，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 18;
			break;
		case 4:
			SaveHead.fGame[1] += 20;
			gmSaveHead(1);
			sm.AddFunSeed(2000);
			int [] itm = {106,107,111,113,121,122,106};
			int k = GUI.GtsRandom(6);
			sm.Role.Item.AddItem(itm[k]);
			GameBuyResult = "购买成功！主角已收到2000乐币，"
					+ "并得到" + GTR.ItemName[itm[k]] + "，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 5:
			SaveHead.fGame[1] += 30;
			gmSaveHead(1);
			sm.AddFunSeed(3000);
			sm.Role.Item.AddItem(6, 50);
			sm.Role.Item.AddItem(7, 50);
			sm.Role.Item.AddItem(8, 40);
			sm.Role.Item.AddItem(9, 30);
			sm.Role.Item.AddItem(10, 20);
			GameBuyResult = "购买成功！主角已收到3000乐币，"
					+ "50个铁,50个钢,40个银,30个金,20个玄铁，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 18;
			break;
		case 6:
			SaveHead.fGame[1] += 2;
			gmSaveHead(1);
			sm.Role.Item.AddItem(40, 4);
			GameBuyResult = "购买成功！主角已收到4个复活石，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 31;
			break;
		}
	}
	
	private void DrawShop() {
		int cx = GTR.scWidth / 2;
		int cy = GTR.scHeight / 2;
		final int[][] upos = ui.uiInfo[30].ShowArea;
		ui.animUiLev[1].StartAction(30);
		ui.animUiLev[1].SetXY(cx, cy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.buyName[GTR.shopSel], 
				upos[0][0], upos[0][1], -14160128, 0);
		GUI.drawCutString(GTR.buyNote[GTR.shopSel], 
				upos[1][0], upos[1][1], upos[1][2], upos[1][3], 0, -1, 0);
		GUI.drawStr(GTR.buyName[1], upos[2][0], upos[2][1], -1, 0);
		GUI.drawStr(GTR.buyName[2], upos[3][0], upos[3][1], -1, 0);
		GUI.drawStr(GTR.buyName[3], upos[4][0], upos[4][1], -1, 0);
		GUI.drawStr(GTR.buyName[4], upos[5][0], upos[5][1], -1, 0);
		GUI.drawStr(GTR.buyName[5], upos[6][0], upos[6][1], -1, 0);
		// Entries 0 and 1 are title and note, so option shopSel (1 to 5) boxes entry shopSel+1.
		// State 38 starts it at 1.
		GUI.drawSelBox(upos[GTR.shopSel + 1][0], upos[GTR.shopSel + 1][1], upos[GTR.shopSel + 1][2], upos[GTR.shopSel + 1][3]);
	}

	private void DrawShopFun() {
		int cx = GTR.scWidth / 2;
		int cy = GTR.scHeight / 2;
		final int[][] upos = ui.uiInfo[31].ShowArea;
		ui.animUiLev[1].StartAction(31);
		ui.animUiLev[1].SetXY(cx, cy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		int id = itid[GTR.shopSelObj];
		GUI.drawStr(GTR.ItemName[id], upos[0][0], upos[0][1], -14160128, 0);
		GUI.drawNumber(GTR.ImgNum1, upos[1][0], upos[1][1], sm.RoleFunSeed, 0);
		GUI.drawCutString(GTR.ItemNote[id], upos[2][0], upos[2][1], upos[2][2], upos[2][3], 0, -1, 0);

		// itid[0] is never listed; state 39 starts the selection at 1, and its box is entry
		// shopSelObj+2.
		for (int i=1; i<13; i++) {
			id = itid[i];
			GUI.drawItem(id, upos[i+2][0], upos[i+2][1], 0);
		}
		GUI.drawSelBox(upos[GTR.shopSelObj + 2][0], upos[GTR.shopSelObj + 2][1], upos[GTR.shopSelObj + 2][2], upos[GTR.shopSelObj + 2][3]);
	}
}
