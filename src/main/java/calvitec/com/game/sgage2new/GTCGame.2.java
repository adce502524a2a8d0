package calvitec.com.game.sgage2new;

class GTCGame
{
	public static GSaveFileHead	SaveHead;
	public static GMusicManager	snd;

	public short				GameState						= 0;
	public GTCUI				ui;
	public GTMSence				sm;
	public GTGUnLock			LockGame;
	public GTGFruitMachine		FMGame;
	public GTGFishing			FishGame;
	public GWordInput			WdIn;
	public int					SaveSel							= 0;
	public int					LevupSel						= 0;
	public int					ResultTime						= 0;
	// cooldown that is set when the reward-video mini game is started
	private int					timeBaoWuDian					= 0;
	// item ids offered in the fun seed shop, indexed by GTR.shopSelObj
	private int[]				itid							= {0, 40, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164};

	public static int	GameBuyID;

	/**
	 * This is the start point of the latest touch. It is stored before the pause check, so it is
	 * kept even when the touch only unpauses.
	 */
	private int	TStaX, TStaY;

	/**
	 * Routes one screen touch at (x, y) to the handler for the current GameState. For most
	 * screens, PointScreen hit 0 means Back.
	 */
	public void DoPoint(int x, int y)
	{
		this.TStaX = x;
		this.TStaY = y;
		// 处理点击屏幕
		if (GTP.Pause > 0)
		{
			GTP.Pause = 0;
			snd.PlayBmg();
			return;
		}
		int num;
		switch (GameState)
		{
			case 2:
				int sel = ui.PointScreen(14, x, y);
				switch (sel)
				{
					case 0:
						// The full-screen ad must exist and be loaded. The state changes only
						// after it has been shown.
						if(!(GTP.gts.mttFullVideoAd==null)&&GTP.gts.AdScreenIsLoaded){
							GTP.gts.AdScreenShow();
							SetGameState((short) 22);
						}else{
							GUI.TipString("连接网络失败！请稍后再试！");
						}
						break;
					case 1:
						if(!(GTP.gts.mttFullVideoAd==null)&&GTP.gts.AdScreenIsLoaded){
							GTP.gts.AdScreenShow();
							SetGameState((short) 9);
						}else{
							GUI.TipString("连接网络失败！请稍后再试！");
						}
						break;
					case 2:
						// Lev 0 means music is off, and 5 is the level restored when it is turned
						// back on.
						if(snd.Lev>0){
							snd.Lev=0;
							snd.StopBmg();
						}
						else{
							snd.Lev=5;
							snd.PlayBmg();
						}
						break;
					case 3:
						SetGameState((short) 3);
						break;
					case 4:
						SetGameState((short) 16);
						break;
					case 5:
						SetGameState((short) 72);
						break;
				 default:
					 break;
				}
				break;
			case 3:
			case 5:
			case 7:
				if (ui.PointScreen(16, x, y) == 0)
					SetGameState((short) 2);
				break;
			case 4:
			case 6:
				if (ui.PointScreen(16, x, y) == 0)
					SetGameState((short) 18);
				break;
			case 9:
				num = ui.PointScreen(16, x, y);
				if (num == 0)
				{
					SetGameState((short) 2);
				}
				else
				{
					// Hit 0 is Back, and save slots start at hit 1. A zero in fHead[slot][1] sends
					// the player to state 10 instead of loading.
					SaveSel = num - 1;
					if (SaveHead.fHead[SaveSel][1] == 0)
						SetGameState((short) 10);
					else
					{
						// 读取
						InitGame(2);
					}
				}
				break;
			case 10:
				if (ui.PointScreen(21, x, y) == 0)
					SetGameState((short) 9);
				break;
			case 11:
				num = ui.PointScreen(16, x, y);
				if (num == 0)
					SetGameState((short) 18);
				else
				{
					SaveSel = num - 1;
					// An empty slot is saved straight away, while an occupied one first asks in
					// state 12. gmSave takes the slot number starting from 1.
					if (SaveHead.fHead[SaveSel][1] == 0)
					{
						// 存档
						gmSave(SaveSel + 1);
						SetGameState((short) 13);
					}
					else
					{
						SetGameState((short) 12);
					}
				}
				break;
			case 12:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					gmSave(SaveSel + 1);
					SetGameState((short) 13);
				}
				else if (num == 1)
				{
					SetGameState((short) 18);
				}
				break;
			case 13:
				if (ui.PointScreen(21, x, y) == 0)
					SetGameState((short) 18);
				break;
			case 14:
				// Touches are ignored until ResultTime reaches 90. Multiplying WarFlg by 10 turns
				// 2 or 3 into 20 or 30, so a second touch no longer matches and WarIsEnd runs only
				// once.
				if (ResultTime >= 90)
				{
					if (GTR.WarFlg == 2 || GTR.WarFlg == 3)
					{
						GTR.WarFlg *= 10;
						sm.WarIsEnd();
					}
				}
				break;
			case 15:
				num = ui.PointScreen(28, x, y);
				// Only choices 0 and 2 also copy Data[44] into [34] and [45] into [35]. The copy
				// runs after SetFinalValue, so it takes the values that call leaves behind.
				LevupSel = num;
				if (LevupSel == 0)
				{
					sm.Man[GTR.LevupManSID].Data[19]++;
					GTMSence.SetFinalValue(sm.Man[GTR.LevupManSID]);
					sm.Man[GTR.LevupManSID].Data[34] = sm.Man[GTR.LevupManSID].Data[44];
					SetGameState((short) 18);
				}
				else if (LevupSel == 1)
				{
					sm.Man[GTR.LevupManSID].Data[20]++;
					GTMSence.SetFinalValue(sm.Man[GTR.LevupManSID]);
					SetGameState((short) 18);
				}
				else if (LevupSel == 2)
				{
					sm.Man[GTR.LevupManSID].Data[21]++;
					GTMSence.SetFinalValue(sm.Man[GTR.LevupManSID]);
					sm.Man[GTR.LevupManSID].Data[35] = sm.Man[GTR.LevupManSID].Data[45];
					SetGameState((short) 18);
				}
				else if (LevupSel == 3)
				{
					sm.Man[GTR.LevupManSID].Data[22]++;
					GTMSence.SetFinalValue(sm.Man[GTR.LevupManSID]);
					SetGameState((short) 18);
				}
				break;
			case 16:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
					GTR.ExitGame = 1;// 退出游戏
				else if (num == 1)
					GameState = 2;
				break;
			case 18:
				// While a script runs, it gets the touch exclusively; the pad and the menu are
				// skipped.
				if (sm.Script.IsRun())
				{
					sm.Script.DoPoint(ui, x, y);
					break;
				}
				num = ui.PointScreen(41, x, y);
				if (num >= 0)
				{
					// All four direction flags are cleared before one is set, so each touch holds
					// a single direction. Left and right also add SpudDT to KeyL2 or KeyR2.
					GTR.KeyU = GTR.KeyD = GTR.KeyL = GTR.KeyR = 0;
					if (num == 0)
					{// 确定
						sm.DoOK();
						GTR.KeyF = 1;
					}
					else if (num == 1)
					{// 上
						GTR.KeyU = 1;
					}
					else if (num == 2)
					{// 下
						GTR.KeyD = 1;
					}
					else if (num == 3)
					{// 左
						GTR.KeyL = 1;
						GTR.KeyL2 += GTR.SpudDT;
					}
					else if (num == 4)
					{// 右
						GTR.KeyR = 1;
						GTR.KeyR2 += GTR.SpudDT;
					}
				}
				else
				{
					// The side menu is tested only when the pad reported no hit (a negative
					// result).
					num = ui.PointScreen(17, x, y);
					if (num == 0)
					{
						SetGameState((short) 51);
					}
					else if (num == 1){
						SetGameState((short) 60);
					}else if (num == 2){
						SetGameState((short) 63);
					}
					else if (num == 3)
					{
						SetGameState((short) 71);
					}
					else if (num == 4)
					{
						SetGameState((short) 20);
					}
					else if (num == 5)
					{// GAME
						// The mini game opens only when timeBaoWuDian is 0 or less. This method
						// only ever sets it to 120, after the reward video has been shown.
						if (timeBaoWuDian > 0)
						{
							GUI.TipString("时间还未到");
						} 
						else
						{
							if (GTP.gts.AdRewardIsLoaded1 && !(GTP.gts.mttRewardVideoAd1==null))
							{
								GTP.gts.AdRewardShow1();
								timeBaoWuDian = 120;
								FMGame.Create(34,1,3);
								SetGameState((short) 24);
							} 
							else
							{
								GUI.TipString("请检查网络连接！稍后再试");								
							}
						}
					}
					else if(num==7){
						if(snd.Lev>0){
							snd.Lev=0;
							snd.StopBmg();
						}
						else{
							snd.Lev=5;
							snd.PlayBmg();
						}
					}
				}
				break;
			case 19:
				// While the order panel is open it takes every touch and then breaks, so the
				// attack pad below never sees it. For hits 0..11 the slot is num/3 and the value
				// is num%3: hit 7 sets OrdPad[2] = 1. Hits 14..16 set OrdPad[4] = 0..2.
				if (sm.War.ShowOrd)
				{
					num = ui.PointScreen(32, x, y);
					if (num == 0)
						sm.War.OrdPad[0] = 0;
					else if (num == 1)
						sm.War.OrdPad[0] = 1;
					else if (num == 2)
						sm.War.OrdPad[0] = 2;
					else if (num == 3)
						sm.War.OrdPad[1] = 0;
					else if (num == 4)
						sm.War.OrdPad[1] = 1;
					else if (num == 5)
						sm.War.OrdPad[1] = 2;
					else if (num == 6)
						sm.War.OrdPad[2] = 0;
					else if (num == 7)
						sm.War.OrdPad[2] = 1;
					else if (num == 8)
						sm.War.OrdPad[2] = 2;
					else if (num == 9)
						sm.War.OrdPad[3] = 0;
					else if (num == 10)
						sm.War.OrdPad[3] = 1;
					else if (num == 11)
						sm.War.OrdPad[3] = 2;
					else if (num == 12)
					{
						sm.War.ShowOrd = false;
						// Direct assignments like this change the state without going through
						// SetGameState.
						GameState = 26;
					}
					else if (num == 13)
					{
						sm.War.OrdToArmy();
						sm.War.ShowOrd = false;
					}
					else if (num == 14)
						sm.War.OrdPad[4] = 0;
					else if (num == 15)
						sm.War.OrdPad[4] = 1;
					else if (num == 16)
						sm.War.OrdPad[4] = 2;
					break;
				}
				num = ui.PointScreen(41, x, y);
				if (num >= 0)
				{
					GTR.KeyU = GTR.KeyD = GTR.KeyL = GTR.KeyR = 0;
					if (num == 0)
					{
						sm.War.DoAttack(sm.Role);
						GTR.KeyF = 1;
					}
					else if (num == 1)
					{// 上
						GTR.KeyU = 1;
					}
					else if (num == 2)
					{// 下
						GTR.KeyD = 1;
					}
					else if (num == 3)
					{// 左
						GTR.KeyL = 1;
						GTR.KeyL2 += GTR.SpudDT;
					}
					else if (num == 4)
					{// 右
						GTR.KeyR = 1;
						GTR.KeyR2 += GTR.SpudDT;
					}
				}
				else
				{
					num = ui.PointScreen(24, x, y);
					if (num == 0)
					{
						// Orders can be opened only while AmmySpud is false. Confirming in state
						// 26 sets it to true, which locks the panel from then on.
						if (!sm.War.AmmySpud)
						{
							sm.War.ShowOrd = true;
							GTR.TechFlag[13] = 1;
						}
					}
					else if (num == 1)
						sm.War.DoAttackBig(sm.Role, 1);
					else if (num == 2)
						sm.War.DoAttackBig(sm.Role, 2);
					else if (num == 3)
						sm.War.DoAttackBig(sm.Role, 3);
					else if (num == 4)
						GTR.KeyE = 1;
					else if (num == 5)
					{
						sm.War.DoSwitchWeapType(sm.Role);
						GTR.KeyF = 0;
						GTR.KeyE = 0;
						GTR.TechFlag[11] = 1;
					}
					else if (num == 6)
						sm.War.DoAttack(sm.Role);
				}
				break;
			case 20:
				if (ui.PointScreen(16, x, y) == 0)
					SetGameState((short) 18);
				break;
			case 21:
				sel = ui.PointScreen(43, x, y);
				// DoKey returns 1 when the name is done, 2 when it is too long and 3 when it is
				// empty. The name is stored under index 19, which state 32 passes to InitRoleData.
				int res = WdIn.DoKey(sel);
				if (res == 1)
				{
					GTR.NpcName[19] = WdIn.StrFinal;
					GTR.RoleName = WdIn.StrFinal;
					SetGameState((short) 32);
					System.gc();
				}
				else if (res == 2)
					GUI.TipString("不能输入再多字了");
				else if (res == 3)
					GUI.TipString("至少要输入一个字");
				break;
			case 22:
				int pSelect = ui.PointScreen(42,x,y);
				if (pSelect == 0) {//广告
					if (GTP.gts.AdRewardIsLoaded1 && !(GTP.gts.mttRewardVideoAd1 == null)) {
						GTP.gts.AdRewardShow1();
					} else if (GTP.gts.AdRewardIsLoaded2 && !(GTP.gts.mttRewardVideoAd2==null)) {
						GTP.gts.AdRewardShow2();

					} else {
						GUI.TipString("\u5e7f\u544a\u8fd8\u672a\u51c6\u5907\u597d\uff01\u7a0d\u540e\u518d\u8bd5");
					}
				} else if (pSelect == 1)//开始新游戏
				{
					InitGame(0);
				} else if (pSelect == 2) {
					// New game mode 1 stays blocked while fSpec[0] is 0.
					if (SaveHead.fSpec[0] == 0) {
                        GUI.TipStringBig("\u5b8c\u6210\u300a\u4e00\u7edf\u5929\u4e0b\u300b\u540e\u5f00\u542f\uff01");
					} else {
						InitGame(1);
					}
				}
				break;
			case 23:
				// The 80x30 rectangle at the top-left is the ad button. A touch anywhere else goes
				// to LockGame.KeyDoOk.
				if(ui.PointScreen(x, y, 0, 0, 80, 30))
				{
					//点击了广告按钮
					if(GTP.gts.AdRewardIsLoaded2 && !(GTP.gts.mttRewardVideoAd2==null) )
					{
						GTP.gts.AdRewardShow2();
						LockGame.BtnGGClick = true;
					} else{
						GUI.TipString("请检查网络连接");
						// When no ad is loaded, AdCheckLoad is called so a later tap can succeed.
						GTP.gts.AdCheckLoad();
					}
				}else{
					LockGame.KeyDoOk();
				}
				break;
			case 24:
				FMGame.KeyDoOK();
				break;
			case 25:
				if (GTR.TradeStep == 0)
				{
					sel = ui.PointScreen(27, x, y);
					if (sel == 0)
					{
						GTR.TradeStep = 2;
					}
					else if (sel <= 10 && sel > 0)
					{
						// Buying takes two taps: the first tap picks the slot (hits 1..10 map to
						// 0..9), and a second tap on the same slot buys. BuyItem returning 1 means
						// the pack is full.
						if (GTR.SelItemInd == sel - 1)
						{
							if (sm.trade.BuyItem(GTR.SelItemInd) == 1)
							{
								GUI.TipString(GTR.strPackIsFull);

							} else
							{
								sm.GetItemNote(sm.trade.Item[0].GetItemID(GTR.SelItemInd), 0);
							}
						}
						else
						{
							GTR.SelItemInd = sel - 1;
							sm.GetItemNote(sm.trade.Item[0].GetItemID(GTR.SelItemInd), 0);
							if (sm.trade.Item[0].GetItemID(GTR.SelItemInd) > 0)
							{
								GUI.TipString("已选中一个物品！再点一次进行购买！");
							}
						}
					}
					else if (sel == 11)
						GTR.TradeStep = 1;
				} else if (GTR.TradeStep == 1)
				{
					if (ui.PointScreen(20, x, y) == 0)// 确认
					{
						GTMItem buy = null;
						switch (GTR.TradeType)
						{
							case 1 :
								buy = sm.ShopWeapon;
								break;
							case 2 :
								buy = sm.ShopMedic;
								break;
							case 3 :
								buy = sm.ShopOther;
								break;
						}

						// Done returning 2 means there is not enough money, and the trade step
						// goes back to 0. Any other result commits RoleMoney from trade.MoneyR.
						if (sm.trade.Done(buy, sm.Role.Item) == 2)
						{
							GUI.TipString(GTR.strMoneyNotEnough);
							GTR.TradeStep = 0;
						} else
						{
							if (sm.trade.MoneyF != 0)
								GUI.TipStringBig(GTR.strTradeDone);
							sm.RoleMoney = sm.trade.MoneyR;
							SetGameState((short) 18);
						}
					} else
						GTR.TradeStep = 0;

				} else if (GTR.TradeStep == 2)
				{
					if (ui.PointScreen(20, x, y) == 0)// 是
					{
						GTR.TradeStep = 0;
						SetGameState((short) 18);
					} else
						GTR.TradeStep = 0;

				}
				break;
			case 26:
				// Confirming issues Command(0, n, 3) for slots 5 and 1..4 and zeroes the three LF
				// values. Either answer goes back to 19 by direct assignment, so SetGameState is
				// not called.
				sel = ui.PointScreen(20, x, y);
				if (sel == 0)
				{
					sm.War.AmmySpud = true;
					sm.War.Command(0, 5, 3);
					sm.War.Command(0, 1, 3);
					sm.War.Command(0, 2, 3);
					sm.War.Command(0, 3, 3);
					sm.War.Command(0, 4, 3);
					sm.War.LFAtt = 0;
					sm.War.LFDef = 0;
					sm.War.LFSpd = 0;
					GTR.TechFlag[14] = 1;
					GameState = 19;
				}
				else if (sel == 1)
					GameState = 19;
				break;
			case 27:
				sel = ui.PointScreen(26, x, y);
				if (sel == 0)
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey(15);
				}
				else if (sel == 1)
				{
					sm.InNum.Sel = 0;
					sm.InNum.DoKey(14);
				}
				else if (sel == 3)
				{
					sm.InNum.Sel = 1;
					sm.InNum.DoKey(16);
				}
				else if (sel == 2)
				{
					sm.InNum.Sel = 2;
					if (sm.InNum.Val > 0)
					{
						sm.BuyArmy(GTR.MasterType,GTR.MasterID, sm.InNum.Val);
						GUI.TipStringBig( "成功招募士兵！");
					}

					SetGameState((short) 18);
				}
				break;
			case 28:
			case 29:
			case 30:
				// Hits 1..7 are list rows offset by SKillSta: with SKillSta 14, hit 3 selects 16.
				// Rows past the end of SKillItem are ignored.
				if (GTR.SKillMKState == 0)
				{
					num = ui.PointScreen(29, x, y);
					if (num == 0)
					{
						GameState = 18;
					}
					else if (num == 8)
					{
						GTR.SKillMKState = 1;
					}
					else
					{
						if (num > 0 && num < 8)
							if ((GTR.SKillSta + num - 1) < GTR.SKillItem.length)
							{
								GTR.SKillInd = GTR.SKillSta + num - 1;
								sm.SkillLoadInfo();
							}
					}
				}
				else if (GTR.SKillMKState == 1)
				{
					if (ui.PointScreen(20, x, y) == 0)
						sm.SKillMakeStart();
					else
						GTR.SKillMKState = 0;
				}
				break;
			case 31:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// One item 40 refills Data[34] and [35]. Without one, the player is offered
					// the purchase in state 33.
					if (sm.Role.Item.GetItemCnt(40) > 0)
					{
						sm.Role.Item.DecItem(40, 1);
						sm.Role.Data[34] = sm.Role.Data[44];
						sm.Role.Data[35] = sm.Role.Data[45];
						SetGameState((short) 18);
					}
					else
						SetGameState((short) 33);
				}
				else if (num == 1)
					SetGameState((short) 2);
				break;
			case 32:
				num = ui.PointScreen(44, x, y);
				if (num == 0)
				{
					SetGameState((short) 2);
				}
				else if (num == 1)
				{
					// Each reroll draws every InitRoleVal[k][2] between [k][0] and [k][1].
					for (int k = 0; k < GTR.InitRoleVal.length; k++)
						GTR.InitRoleVal[k][2] = GUI.GtsRandom(GTR.InitRoleVal[k][0], GTR.InitRoleVal[k][1]);
				}
				else if (num == 2)
				{
					// The loading state is entered before the scene is built. LoadCnt 20 and then
					// 50 mark progress.
					SetStateLoading((short) 18);
					GTR.LoadCnt = 20;
					sm.InitRoleData(19);
					GTR.StartSence = 28;
					sm.CreateSence(GTR.StartSence);
					GTR.LoadCnt = 50;
				}
				break;
			case 33:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
					GameState = 34;
				else if (num == 1)
					SetGameState((short) 31);
				break;
			case 34:
				    num = ui.PointScreen(20, x, y);
				    switch (num) {
						case 0:
							// GameBuyID is set before Buy is called.
							GameBuyID =  4;
							GTP.gts.Buy(5);
							break;
						case 1:
							SetGameState((short) 31);
							break;
					}
				break;
			case 35:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					GTP.gts.Buy(0);
					GameState = 18;
				}
				else if (num == 1)
					GameState = 18;
				break;
			case 36:
				num = ui.PointScreen(21, x, y);
				if(num==0)
				{
					// After a purchase, buyID 1 or 6 returns to the map; the others go on to the
					// shop in state 38.
					if(GTR.buyID==1||GTR.buyID==6)
						GameState = 18;
					else
						GameState = 38;
				}
				break;

			case 38:
				num = ui.PointScreen(30, x, y);
				switch(num)
				{
					case 0:
						SetGameState((short) 18);
						break;
					case 1:
						// The buy is blocked when the current count plus the pack's extra slots
						// would reach Max. For example, Cnt 48 + shopItemAdd 2 >= Max 50. Cases
						// 2..5 set that extra as 0, 2, 1 and 5.
						if(sm.Role.Item.Cnt + GTR.shopItemAdd >= sm.Role.Item.Max){
							GUI.TipStringBig(GTR.buyTipFull);

						}
						else{
							GTP.gts.Buy(GTR.shopSel);

						}
						break;
					case 2:
						GTR.shopSel = 1;
						GTR.shopItemAdd = 0;
						break;
					case 3:
						GTR.shopSel = 2;
						GTR.shopItemAdd = 2;
						break;
					case 4:
						GTR.shopSel = 3;
						GTR.shopItemAdd = 1;
						break;
					case 5:
						GTR.shopSel = 4;
						GTR.shopItemAdd = 5;
						break;
					case 6:
						SetGameState((short) 39);

					default:
						break;
				}

				break;
			case 39:
				sel = ui.PointScreen(31, x, y);
				if (sel == 0)
				{
					SetGameState((short) 18);
				}
				else if (sel > 0 && sel < 13)
					GTR.shopSelObj = sel;
				else if (sel == 13)
				{
					// 购买
					int itemId = itid[GTR.shopSelObj];
					// The price is ItemDef[itemId][7] in fun seed. Both the funds and the pack are
					// checked before anything is deducted.
					if(GTR.ItemDef[itemId][7] > sm.RoleFunSeed)
					{
						GUI.TipString(GTR.strFunSeedNotEnough);
						break;
					}
					if(sm.Role.Item.IsFull())
					{
						GUI.TipString(GTR.strPackageIsFull);
						break;
					} 
					sm.DecFunSeed(GTR.ItemDef[itemId][7]);
					sm.Role.Item.AddItem(itemId, 1);
					GUI.TipStringBig(GTR.strBuyIsSuccess);
				}
				break;
			case 43:
				FishGame.Input(5);
				break;
			case 50:
				// Touches are ignored until tickcnt passes 610.
				if (GTR.tickcnt > 610)
					SetGameState((short) 2);
				break;
			case 51:
				num = ui.PointScreen(1, x, y);
				if (num == 0)
				{
					SetGameState((short) 18);
				}
				else if (num == 1)
				{
					if (GTR.SelManWay == 1)
						SetGameState((short) 53);
					else if (GTR.SelManWay == 2)
						SetGameState((short) 58);
				}
				else if (num == 2)
				{
					if (GTR.SelManWay == 1)
						SetGameState((short) 54);
					else if (GTR.SelManWay == 2)
						SetGameState((short) 59);
				}
				else if (num == 3)
				{
					GTR.SelManInd = 0;
					GTR.SelManWay = 1;
					GTR.SelMan = sm.Role.Partner[0].Info[0];
					sm.LoadManAnim(sm.Role.Partner[GTR.SelManInd].Info[4], 0);
				}
				else if (num > 3 && num < 10)
				{
					// Hits 4..9 select partner index 1..6, limited by PartnerCnt. Index 0 is
					// reached only through hit 3, which sets SelManWay to 1.
					int partnerInd = num - 3;
					if (partnerInd < sm.Role.PartnerCnt)
					{
						GTR.SelManWay = 2;
						GTR.SelManInd = partnerInd;
						GTR.SelMan = sm.Role.Partner[GTR.SelManInd].Info[0];
						sm.LoadManAnim(sm.Role.Partner[GTR.SelManInd].Info[4], 0);
					}
				}
				break;
			case 53:
				num = ui.PointScreen(2, x, y);
				if (num == 0)
				{
					SetGameState((short) 51);
				}
				else if (num == 1)
				{
					// FmtSel is kept within 1..36.
					if (GTR.FmtSel > 1)
						GTR.FmtSel--;
				}
				else if (num == 2)
				{
					if (GTR.FmtSel < 36)
						GTR.FmtSel++;
				}
				else if (num == 3)
				{
					// A positive FormationList[id][1] marks a learned formation.
					if (GTR.FormationList[GTR.FmtSel][1] > 0)
					{
						sm.SetFormation(sm.Role, GTR.FmtSel, 0);
						GUI.TipStringBig("\u9635\u5f62\u8bbe\u7f6e\u6210\u529f\uff01");
						GTR.TechFlag[10] = 1;
					}
					else
						GUI.TipStringBig("\u6b64\u9635\u578b\u8fd8\u6ca1\u5b66\u4f1a\uff01");
				}
				break;
			case 54:
				num = ui.PointScreen(3, x, y);
				if (num == 0)
				{
					CheckAchm(27, 40);
					CheckAchm(28, 40);
					CheckAchm(29, 40);
					CheckAchm(33, 30);
					SetGameState((short) 18);
				}
				else if (num == 1)
				{
					// SelArmyInd is kept within 0..ArmyCnt-1.
					if (GTR.SelArmyInd > 0)
					{
						GTR.SelArmyInd--;
						if (sm.Role.ArmyCnt > 0)
							sm.LoadManAnim(sm.Role.Army[GTR.SelArmyInd][0], 0);
					}
				}
				else if (num == 2)
				{
					if (GTR.SelArmyInd < sm.Role.ArmyCnt - 1)
					{
						GTR.SelArmyInd++;
						if (sm.Role.ArmyCnt > 0)
							sm.LoadManAnim(sm.Role.Army[GTR.SelArmyInd][0], 0);
					}
				}
				else if (num == 3)
				{
					if (sm.Role.ArmyCnt > 0)
						SetGameState((short) 56);
				}
				else if (num == 4 && sm.Role.ArmyCnt > 0)
				{
					SetGameState((short) 57);
				}
				break;
			case 56:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// NpcDefine[id][32] holds the next soldier id, and 0 marks the top rank. An
					// upgrade needs Army[..][3] of at least 100 and 200 money. It resets [3] to 0
					// and rewrites [0] and [4]..[9] from the new id.
					int armyId = sm.Role.Army[GTR.SelArmyInd][0];
					int nextId = GTR.NpcDefine[armyId][32];
					if (nextId == 0)
					{
						GUI.TipString("\u8be5\u58eb\u5175\u5df2\u7ecf\u5230\u9876\u7ea7\uff01");
						GameState = 54;
						break;
					}
					if (sm.Role.Army[GTR.SelArmyInd][3] < 100)
					{
						GUI.TipString("\u8be5\u58eb\u5175\u7ecf\u9a8c\u503c\u8fd8\u4e0d\u5230100\u70b9");
						GameState = 54;
						break;
					}
					if (sm.RoleMoney < 200)
					{
						GUI.TipString("\u91d1\u94b1\u4e0d\u8db3\uff0c\u5347\u7ea7\u9700\u8981200\u91d1\u94b1");
						GameState = 54;
						break;
					}
					sm.Role.Army[GTR.SelArmyInd][3] = 0;
					sm.RoleMoney -= 200;
					sm.Role.Army[GTR.SelArmyInd][0] = nextId;
					GUI.TipStringBig("\u8be5\u58eb\u5175\u5df2\u5347\u7ea7\u4e3a\uff1a" + GTR.NpcName[nextId]);
					// The new [5] is NpcDefine[nextId][19] * 50 + NpcDefine[nextId][3], so 4 and
					// 120 give 320. [4] is then copied from it.
					sm.Role.Army[GTR.SelArmyInd][5] = GTR.NpcDefine[nextId][19] * 50 + GTR.NpcDefine[nextId][3];
					sm.Role.Army[GTR.SelArmyInd][4] = sm.Role.Army[GTR.SelArmyInd][5];
					sm.Role.Army[GTR.SelArmyInd][6] = GTR.NpcDefine[nextId][14];
					sm.Role.Army[GTR.SelArmyInd][7] = GTR.NpcDefine[nextId][15];
					sm.Role.Army[GTR.SelArmyInd][8] = GTR.NpcDefine[nextId][16];
					sm.Role.Army[GTR.SelArmyInd][9] = GTR.NpcDefine[nextId][17];
					GameState = 54;
					sm.LoadManAnim(sm.Role.Army[GTR.SelArmyInd][0], 0);
				}
				else if (num == 1)
					SetGameState((short) 54);
				break;
			case 57:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					sm.DelArmyByInd(sm.Role, GTR.SelArmyInd);
					// The formation is applied again after the deletion so that it matches the
					// remaining soldiers.
					sm.SetFormation(sm.Role, sm.Role.ArmyFmtID, 0);
					GUI.TipString("\u58eb\u5175\u5df2\u7ecf\u89e3\u6563\uff01");
					SetGameState((short) 54);
				}
				else if (num == 1)
					SetGameState((short) 54);
				break;
			case 58:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// Levelling a hero needs Data[37] to reach NextLevExp and costs 1000 money.
					// Data[37] is reset to 0, so any surplus is dropped. State 15 then applies the
					// chosen stat to LevupManSID.
					int needExp = GTMSence.NextLevExp(sm.Man[GTR.SelMan]);
					if (sm.Man[GTR.SelMan].Data[37] < needExp)
					{
						GUI.TipString("\u7ecf\u9a8c\u503c\u8fd8\u4e0d\u591f\u5347\u7ea7");
						SetGameState((short) 51);
						break;
					}
					if (sm.RoleMoney < 1000)
					{
						GUI.TipString("\u91d1\u94b1\u4e0d\u8db3\uff0c\u5347\u7ea7\u9700\u89811000\u91d1\u94b1");
						SetGameState((short) 51);
						break;
					}
					sm.Man[GTR.SelMan].Data[37] = 0;
					sm.RoleMoney -= 1000;
					sm.Man[GTR.SelMan].Data[36]++;
					GTR.LevupManSID = GTR.SelMan;
					SetGameState((short) 15);
				}
				else if (num == 1)
					SetGameState((short) 51);
				break;
			case 59:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// A partner with Info[20] above 0 cannot be dismissed.
					if (sm.Man[GTR.SelMan].Info[20] > 0)
					{
						GUI.TipStringBig("\u6b64\u961f\u53cb\u73b0\u5728\u4e0d\u80fd\u89e3\u6563\uff01");
						break;
					}
					sm.DelPartner(sm.Role, GTR.SelMan);
					sm.Man[GTR.SelMan].Info[13] = 1;
					// A dismissed partner is placed at the hero stand, offset by its own Info[19]
					// entry in HeroStandSet.
					sm.MoveMan(sm.Man[GTR.SelMan], GTR.HeroStandSen,
							GTR.HeroStandX + GTR.HeroStandSet[sm.Man[GTR.SelMan].Info[19]][0],
							GTR.HeroStandY + GTR.HeroStandSet[sm.Man[GTR.SelMan].Info[19]][1]);
					SetGameState((short) 18);
					GUI.TipStringBig(GTR.NpcName[sm.Man[GTR.SelMan].Info[4]]
							+ "\u79bb\u5f00\u4e86\u4f60\u7684\u961f\u4f0d\uff01");
				}
				else if (num == 1)
					SetGameState((short) 51);
				break;
			case 60:
				num = ui.PointScreen(5, x, y);
				if (num == 0)
				{
					CheckAchm(24, 0);
					CheckAchm(25, 0);
					CheckAchm(26, 0);
					SetGameState((short) 18);
				}
				else if (num > 0 && num < 10)
				{
					// The first tap on a skill selects it, and a second tap opens it. Type 4 opens
					// the screen that can also assign the skill.
					if (GTR.SelSkillID != num - 1)
						GTR.SelSkillID = num - 1;
					else if (GTR.SelSkillType == 4)
						SetGameState((short) 62);
					else
						SetGameState((short) 61);
				}
				else if (num > 9 && num < 15)
				{
					GTR.SelSkillType = num - 10;
				}
				break;
			case 61:
				num = ui.PointScreen(6, x, y);
				if (num == 0)
				{
					GameState = 60;
				}
				else if (num == 1)
				{
					if (sm.CheckSkillCond(sm.Role, GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]))
					{
						int skillId = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
						// The cost grows with the current skill level, for example 10 + 5 * 3 =
						// 25. It is deducted before AddWXExp, and result 2 puts it back, so a
						// skill already at the top costs nothing.
						int cost = GTR.SkillDefine[skillId][3] + GTR.SkillDefine[skillId][5] * sm.Role.SKLev[skillId];
						if (skillId > 0 && sm.Role.Data[43] >= cost)
						{
							sm.Role.Data[43] -= cost;
							int result = GTMSence.AddWXExp(sm.Role, skillId, cost);
							if (result == 1)
							{
								GUI.TipStringBig(GTR.strSkillLevup);
								GTR.TechFlag[8] = 1;
								GameState = 60;
							}
							else if (result == 2)
							{
								GUI.TipString(GTR.strLevIsTop);
								sm.Role.Data[43] += cost;
							}
						}
						else
							GUI.TipStringBig("\u5386\u7ec3\u503c\u4e0d\u8db3\uff01");
					}
					else
						GUI.TipStringBig("\u4fee\u70bc\u6b64\u6280\u80fd\u7684\u6761\u4ef6\u672a\u5230\u8fbe\uff01");
				}
				break;
			case 62:
				num = ui.PointScreen(7, x, y);
				if (num == 0)
				{
					GameState = 60;
				}
				else if (num == 1)
				{
					if (sm.CheckSkillCond(sm.Role, GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]))
					{
						int skillId = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
						int cost = GTR.SkillDefine[skillId][3] + GTR.SkillDefine[skillId][5] * sm.Role.SKLev[skillId];
						if (skillId > 0 && sm.Role.Data[43] >= cost)
						{
							sm.Role.Data[43] -= cost;
							int result = GTMSence.AddWXExp(sm.Role, skillId, cost);
							if (result == 1)
							{
								GUI.TipStringBig(GTR.strSkillLevup);
								GTR.TechFlag[8] = 1;
								GameState = 60;
							}
							else if (result == 2)
							{
								GUI.TipString(GTR.strLevIsTop);
								sm.Role.Data[43] += cost;
							}
						}
						else
							GUI.TipStringBig("\u5386\u7ec3\u503c\u4e0d\u8db3\uff01");
					}
					else
						GUI.TipStringBig("\u4fee\u70bc\u6b64\u6280\u80fd\u7684\u6761\u4ef6\u672a\u5230\u8fbe\uff01");
				}
				else if (num == 2)
				{
					// Hits 2, 3 and 4 put the skill into Data[25], [26] and [27]. Each needs SKLev
					// of at least 1.
					if (sm.Role.SKLev[GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]] < 1)
					{
						GameState = 60;
						GUI.TipStringBig("\u6b64\u6280\u80fd\u8fd8\u672a\u5b66\u4f1a\uff01");
					}
					else
					{
						sm.Role.Data[25] = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
						GTR.TechFlag[9] = 1;
						GameState = 60;
						GUI.TipStringBig("\u8bbe\u7f6e\u6210\u529f\uff01");
					}
				}
				else if (num == 3)
				{
					if (sm.Role.SKLev[GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]] < 1)
					{
						GameState = 60;
						GUI.TipStringBig("\u6b21\u6280\u80fd\u8fd8\u672a\u5b66\u4f1a\uff01");
					}
					else
					{
						sm.Role.Data[26] = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
						GTR.TechFlag[9] = 1;
						GameState = 60;
						GUI.TipStringBig("\u8bbe\u7f6e\u6210\u529f\uff01");
					}
				}
				else if (num == 4)
				{
					if (sm.Role.SKLev[GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]] < 1)
					{
						GameState = 60;
						GUI.TipStringBig("\u6b21\u6280\u80fd\u8fd8\u672a\u5b66\u4f1a\uff01");
					}
					else
					{
						sm.Role.Data[27] = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
						GTR.TechFlag[9] = 1;
						GameState = 60;
						GUI.TipStringBig("\u8bbe\u7f6e\u6210\u529f\uff01");
					}
				}
				break;
			case 63:
				num = ui.PointScreen(8, x, y);
				if (num == 0)
				{
					CheckAchm(19, 0);
					CheckAchm(32, 0);
					SetGameState((short) 18);
				}
				else if (num == 21)
				{
					if (GTR.SelItemPage > 0)
						GTR.SelItemPage--;
				}
				else if (num == 22)
				{
					if (GTR.SelItemPage < 4)
						GTR.SelItemPage++;
				}
				else if (num > 0 && sm.Role.Item.Cnt != 0)
				{
					// Items show 20 per page on pages 0..4, so page 2, hit 5 gives index 44. The
					// first tap only selects. A second tap on the same index opens the menu for
					// the item's type.
					if (GTR.SelItemInd != GTR.SelItemPage * 20 + num - 1)
					{
						GTR.SelItemInd = GTR.SelItemPage * 20 + num - 1;
						break;
					}
					// ItemSelected maps the list index to a bag slot. A negative slot means the
					// entry is empty, and the touch is dropped.
					int slot = GTR.ItemSelected[GTR.SelItemInd];
					if (slot < 0)
						break;
					int itemType = sm.Role.Item.Data[slot][1];
					if (itemType >= 30 && itemType < 50)
						SetGameState((short) 64);
					else if (itemType >= 20 && itemType < 30)
						SetGameState((short) 65);
					else if (itemType >= 10 && itemType < 20)
						SetGameState((short) 66);
				}
				break;
			case 64:
				num = ui.PointScreen(9, x, y);
				if (num == 0)
				{
					SetGameState((short) 63);
				}
				else if (num == 1)
				{
					int itemType = sm.Role.Item.Data[GTR.SelItemInd][1];
					if (itemType > 30 && itemType < 40)
					{
						// When Data[20] is 1, the item's Data[21] is a level that the role's
						// Data[36] must reach before it can be equipped.
						if (sm.Role.Item.Data[GTR.SelItemInd][20] == 1
								&& sm.Role.Item.Data[GTR.SelItemInd][21] > sm.Role.Data[36])
						{
							GUI.TipStringBig("\u4eba\u7269\u7b49\u7ea7\u4e0d\u591f\uff01");
							break;
						}
						sm.EquipItem(sm.Role, GTR.SelItemInd, 0);
						if (itemType == 32)
							GTR.TechFlag[1] = 1;
						if (itemType == 37)
							GTR.TechFlag[3] = 1;
						if (itemType == 32)
						{
							sm.Role.Data[14] = sm.Role.Item.Data[GTR.SelItemInd][0];
							sm.AnimLoad(sm.Role);
						}
						GUI.TipStringBig("\u88c5\u5907\u6210\u529f\uff01");
						SetGameState((short) 63);
					}
					else if (itemType > 40 && itemType < 50)
					{
						if (sm.Role.Item.Data[GTR.SelItemInd][20] == 1
								&& sm.Role.Item.Data[GTR.SelItemInd][21] > sm.Role.Data[36])
						{
							GUI.TipStringBig("\u4eba\u7269\u7b49\u7ea7\u4e0d\u591f\uff01");
							break;
						}
						SetGameState((short) 68);
					}
					// SetFinalValue runs after every path that did not break out, including the
					// one that only opens state 68.
					GTMSence.SetFinalValue(sm.Role);
				}
				else if (num == 2)
					SetGameState((short) 67);
				break;
			case 65:
				num = ui.PointScreen(9, x, y);
				if (num == 0)
				{
					SetGameState((short) 63);
				}
				else if (num == 1)
				{
					sm.UseItem(sm.Role, GTR.SelItemInd);
					SetGameState((short) 63);
					GTMSence.SetFinalValue(sm.Role);
					SelItems(GTR.SelItemType);
				}
				else if (num == 2)
					SetGameState((short) 69);
				break;
			case 66:
				num = ui.PointScreen(9, x, y);
				if (num == 0)
					SetGameState((short) 63);
				else if (num == 1)
					SetGameState((short) 70);
				break;
			case 67:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// Items with Data[8] above 0 cannot be sold.
					if (sm.Role.Item.Data[GTR.SelItemInd][8] > 0)
					{
						GUI.TipString("\u4e0d\u80fd\u51fa\u552e\u88c5\u5907\u4e2d\u7684\u7269\u54c1\uff01");
						break;
					}
					sm.SaleItem(sm.Role, GTR.SelItemInd);
					SelItems(GTR.SelItemType);
					GameState = 63;
				}
				else if (num == 1)
					GameState = 63;
				break;
			case 68:
				num = ui.PointScreen(10, x, y);
				if (num == 0)
				{
					SetGameState((short) 63);
				}
				else if (num > 0)
				{
					int itemType = sm.Role.Item.Data[GTR.SelItemInd][1];
					num--;
					if (itemType > 40 && itemType < 50)
					{
						GTR.TechFlag[2] = 1;
						sm.EquipItem(sm.Role, GTR.SelItemInd, num);
						GUI.TipStringBig("\u5df2\u8bbe\u7f6e\u5230\u6b66\u5668\u680f\uff01");
						SetGameState((short) 63);
					}
				}
				break;
			case 69:
			case 70:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					sm.SaleItem(sm.Role, GTR.SelItemInd);
					SelItems(GTR.SelItemType);
					SetGameState((short) 63);
				}
				else if (num == 1)
					SetGameState((short) 63);
				break;
			case 71:
				int key1 = ui.PointScreen(12, x, y);
				if (key1 == 0)
				{// 返回
					SetGameState((short) 18);
				}
				else if (key1 == 1)
				{// 上
					if (GTR.SelMiss > 0)
						GTR.SelMiss--;
				} 
				else if (key1 == 2)
				{// 下
					// SelMiss is kept within 0..MissCnt-1.
					if (GTR.SelMiss < sm.MissCnt - 1)
						GTR.SelMiss++;
				}
				break;
			case 72:
				if (ui.PointScreen(13, x, y) == 0)
								SetGameState((short) 2);
				// Both tests run on the same touch. Area hits 0..34 show the note at num + 1.
				num = ui.PointScreenShowArea(13, x, y);
				if (num >= 0&& num<35){
					GUI.TipStringBig(GTR.strAchmNote[num+1]);
				}
				break;
			case 74:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
					SetGameState((short) 2);
				else if (num == 1)
					SetGameState((short) 18);
				break;
			case 81:
				if (ui.PointScreen(38, x, y) == 0)
					GameState = 18;
				break;
			case 82:
				if (ui.PointScreen(39, x, y) == 0)
					GameState = 18;
				break;
			case 83:
				num = ui.PointScreen(40, x, y);
				if (num == 0)
					GameState = 18;
				else if (num == 1)
					GameState = 84;
				else if (num == 2)
					GameState = 85;
				break;
			case 84:
				if (ui.PointScreen(20, x, y) == 0)
				{
					// Every city upgrade checks money first and the cap second, and only then
					// deducts and adds. After adding, the value is clamped to the cap.
					if (sm.RoleMoney < 1000)
					{
						GUI.TipStringBig("\u91d1\u94b1\u4e0d\u8db3\uff01");
						GameState = 83;
						break;
					}
					if (GTR.CityDef[sm.ShowCitySid][14] >= 100)
					{
						GUI.TipStringBig("\u5df2\u5230\u4e0a\u9650");
						GameState = 83;
						break;
					}
					sm.RoleMoney -= 1000;
					GTR.CityDef[sm.ShowCitySid][14] += 10;
					if (GTR.CityDef[sm.ShowCitySid][14] > 100)
						GTR.CityDef[sm.ShowCitySid][14] = 100;
					GUI.TipStringBig("\u6cbb\u5b89\u63d0\u9ad810\u70b9");
				}
				// The upgrade screen returns to 83 whether or not the player confirmed.
				GameState = 83;
				break;
			case 85:
				if (ui.PointScreen(20, x, y) == 0)
				{
					if (sm.RoleMoney < 2000)
					{
						GUI.TipStringBig("\u91d1\u94b1\u4e0d\u8db3\uff01");
						GameState = 83;
						break;
					}
					if (GTR.CityDef[sm.ShowCitySid][11] >= 100)
					{
						GUI.TipStringBig("\u5df2\u5230\u4e0a\u9650");
						GameState = 83;
						break;
					}
					sm.RoleMoney -= 2000;
					GTR.CityDef[sm.ShowCitySid][11] += 5;
					if (GTR.CityDef[sm.ShowCitySid][11] > 100)
						GTR.CityDef[sm.ShowCitySid][11] = 100;
					GUI.TipStringBig("\u5546\u4e1a\u63d0\u9ad85\u70b9");
				}
				GameState = 83;
				break;
			case 86:
				if (ui.PointScreen(20, x, y) == 0)
				{
					if (sm.RoleMoney < 5000)
					{
						GUI.TipStringBig("\u91d1\u94b1\u4e0d\u8db3\uff01");
						GameState = 83;
						break;
					}
					if (GTR.CityDef[sm.ShowCitySid][13] >= 100)
					{
						GUI.TipStringBig("\u5df2\u5230\u4e0a\u9650");
						GameState = 83;
						break;
					}
					sm.RoleMoney -= 5000;
					GTR.CityDef[sm.ShowCitySid][13] += 10;
					if (GTR.CityDef[sm.ShowCitySid][13] > 100)
						GTR.CityDef[sm.ShowCitySid][13] = 100;
					GUI.TipStringBig("\u57ce\u9632\u63d0\u9ad810\u70b9");
				}
				GameState = 83;
				break;
			case 87:
				if (ui.PointScreen(20, x, y) == 0)
				{
					if (sm.RoleMoney < 10000)
					{
						GUI.TipStringBig("\u91d1\u94b1\u4e0d\u8db3\uff01");
						GameState = 83;
						break;
					}
					if (GTR.CityDef[sm.ShowCitySid][5] >= 39)
					{
						GUI.TipStringBig("\u5df2\u5230\u4e0a\u9650");
						GameState = 83;
						break;
					}
					sm.RoleMoney -= 10000;
					// This step is 1 and the check stops at 39, so the value never exceeds 39 and
					// needs no clamp.
					GTR.CityDef[sm.ShowCitySid][5]++;
					GUI.TipStringBig("\u5b88\u5907\u58eb\u5175\u5df2\u5347\u7ea7");
				}
				GameState = 83;
				break;
			case 88:
				if (ui.PointScreen(20, x, y) == 0)
				{
					if (sm.RoleMoney < 5000)
					{
						GUI.TipStringBig("\u91d1\u94b1\u4e0d\u8db3\uff01");
						GameState = 83;
						break;
					}
					if (GTR.CityDef[sm.ShowCitySid][6] >= 80)
					{
						GUI.TipStringBig("\u5df2\u5230\u4e0a\u9650");
						GameState = 83;
						break;
					}
					sm.RoleMoney -= 5000;
					// Adding 20 can overshoot the cap: 70 becomes 90 and is clamped to 80.
					GTR.CityDef[sm.ShowCitySid][6] += 20;
					if (GTR.CityDef[sm.ShowCitySid][6] > 80)
						GTR.CityDef[sm.ShowCitySid][6] = 80;
					GUI.TipStringBig("\u519b\u5907\u63d0\u9ad820\u70b9");
				}
				GameState = 83;
				break;
			default:
				break;
		}
	}

}
