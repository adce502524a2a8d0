package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

/**
 * Game-wide values shared by every class. GTS.InitVarByScreen touches this class first, so the
 * static initializer builds only numbers, strings and arrays; images, animations and the /db
 * tables are loaded by GTCGame.
 */
class GTR {

	// 配置
	// 50 ms per logic tick, 20 ticks a second.
	public static final int MILLIS_PER_TICK = 50;
	public static final int FontSize = 16;
	// Read from /sys/def.pp by GTCGame.LoadMobileDef.
	public static int SOFTKEY_LEFT = -6;
	public static int SOFTKEY_RIGHT = -7;
	// A second left or right tap within this many ticks starts a charge.
	public static final int KeyDBV = 20;
	// 敌人技能,兵器,盾牌等级
	public static final int ai_SkLev = 3;
	public static final int ai_AttLev = 3;
	public static final int ai_DefLev = 6;
	public static final String strTail = ".png";
	public static final String strMisDir = "/miss/";

	// 屏幕
	public static int scWidth = 400;
	public static int scHeight = 240;
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static String strUIDir = "/ui400/";
	// 地图镜头
	public static int SX = 0;
	public static int SY = 0;
	public static int HelpY = 0;
	public static GTS gts;

	// 按键
	public static int KeyU, KeyD, KeyL, KeyR, KeyF, KeyE;
	public static int KeyL2, KeyR2, KeyU2, KeyD2;
	// Added to KeyL2/KeyR2 per tap; 0 while charging.
	public static int SpudDT = 20;

	// 图片
	public static LImage ImageGY, ImageGY2;
	public static LImage ImgItems, ImgWorldMap, ImgItemNull;
	public static LImage ImgNum0, ImgNum1, ImgNum2, ImgNum3, ImgNum4, ImgNum5, ImgNum6;
	public static LImage ImgNum11, ImgNum12;
	public static LImage ImgShadow, ImgShadow2, ImgLvup;
	public static LImage ImgWinFlag, ImgLostFlag, ImgStarFlag;
	public static LImage ImgLockBar, ImgLockCur;
	public static LImage ImgMissCmp, ImgPadInfo, ImgBarLife, ImgBarMana;
	public static LImage ImgMissOver, ImgMissObj;
	public static LImage ImgShanBi, ImgBaoJi, ImgObject, ImgHrsP, ImgKuiBai, ImgRoleFlag;
	public static LImage ImgTimePad;
	public static LImage ImgStory1, ImgStory2, ImgStory20;
	public static LImage ImgAchm0, ImgAchm1;
	public static LImage ImgClose, ImgStep0, ImgStep1, ImgFlag;
	public static LImage[] ImgSkillIcon;
	public static LImage[] ImgTx;
	public static LImage[] ImgSK;
	public static LImage[] ImgNpcHD, ImgNpcBD, ImgNpcXHD, ImgNpcXBD, ImgNpcWP, ImgNpcHR;
	public static LImage ImgSkillAnim;
	public static LImage ImgUI2;
	public static LImage ImgSndIcon, ImgSndIcon2;

	// 动画
	public static GAnim[] AnimXD;
	public static GAnim[] AnimWar;
	public static GAnim AnimEff, AnimEffNpc;
	public static GAnim[] AnimSkill;
	public static GAnimObj[] AnimSkillObj;
	public static GAnim AnimSkillTip;
	public static GAnimObj AnimSkillTipObj;
	public static GAnim AnimXX;
	public static GAnimObj AnimXXObj;
	public static GAnim AnimTipEff;
	public static GAnimObj AnimTipEffObj;
	public static GAnimObj animShowMan;

	// 数据表(GTCGame.LoadGameData读取)
	public static int[][] NpcDefine;
	public static int[][] SenceDefine;
	public static int[][] SkillDefine;
	public static int[][] ItemDef;
	public static int[][] PowerDef;
	public static int[][] CityDef;
	public static byte[][][] Fmt;
	public static byte[][][] FmtStand;
	public static int[] NpcCount;

	/**
	 * Skill id per skill-menu tab (row, SelSkillType 0..4) and cell (column, SelSkillID 0..8):
	 * life skills, weapon skills, fighting skills, command skills, special skills.
	 */
	public static int[][] SkillId = {
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9 },
			{ 11, 12, 13, 14, 15, 16, 17, 18, 19 },
			{ 21, 22, 23, 24, 25, 26, 27, 28, 29 },
			{ 31, 32, 33, 34, 35, 36, 37, 38, 39 },
			{ 41, 42, 43, 44, 45, 46, 47, 48, 49 } };

	/**
	 * Act[fightStyle][warState] is the action started in the unit's war animation (ZD*.anu).
	 * Rule: the action id is the war state itself, for every fight style 0..9, so each ZD*.anu
	 * keeps its actions in war-state order (0 idle, 1 walk, 2 hit, 3 get up, 4 death, 5 charge,
	 * 7 defend, 8 stunned, 10 knock-back, 12 attack, 13 big-sword attack, 14 big-blade attack).
	 * States 15..31 are free for skill actions; SkillDefine column 7 must stay below 32.
	 */
	public static int[][] Act = new int[10][32];

	/**
	 * Army mode rows (NPC Data[24]): [1] formation, then three unit NID and count pairs in
	 * [2]/[3], [4]/[5], [6]/[7]. Row 0 is not read (mode 0 takes its troops from the map record).
	 */
	public static int[][] ArmyMode = {
			{ 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 1, 31, 3, 34, 3, 37, 3 },
			{ 0, 2, 31, 4, 34, 4, 37, 4 },
			{ 0, 3, 31, 5, 34, 5, 37, 5 },
			{ 0, 4, 31, 6, 34, 6, 37, 6 },
			{ 0, 5, 31, 7, 34, 7, 37, 7 },
			{ 0, 6, 31, 8, 34, 8, 37, 8 },
			{ 0, 7, 31, 9, 34, 9, 37, 9 },
			{ 0, 8, 34, 10, 37, 10, 39, 10 },
			{ 0, 9, 34, 11, 37, 11, 39, 11 },
			{ 0, 10, 34, 12, 37, 12, 39, 12 },
			{ 0, 11, 34, 13, 37, 13, 39, 13 },
			{ 0, 12, 34, 14, 37, 14, 39, 14 },
			{ 0, 13, 34, 15, 37, 15, 39, 15 },
			{ 0, 14, 34, 16, 37, 16, 39, 16 },
			{ 0, 15, 34, 17, 39, 17, 44, 17 },
			{ 0, 16, 34, 18, 39, 18, 44, 18 },
			{ 0, 17, 34, 19, 39, 19, 44, 19 },
			{ 0, 18, 34, 20, 39, 20, 44, 20 },
			{ 0, 19, 34, 21, 39, 21, 44, 21 },
			{ 0, 20, 34, 22, 39, 22, 44, 22 },
			{ 0, 21, 34, 27, 39, 27, 44, 27 } };

	// 招募单价,按招募官NID-20
	public static int[] PriceBZ = { 50, 60, 80, 100, 120, 150, 180, 200, 250, 300 };
	// 随机宝箱物品
	public static int[] RandomBoxItem = { 6, 7, 8, 9, 10, 32, 42, 43 };
	// Cell offset from (HeroStandX, HeroStandY), indexed by the hero's Info[19].
	public static int[][] HeroStandSet = {
			{ 0, 0 }, { 1, 0 }, { -1, 0 }, { 0, 1 },
			{ 2, 0 }, { -2, 0 }, { 1, 1 }, { -1, 1 },
			{ 0, 2 }, { 2, 1 }, { -2, 1 }, { 1, 2 },
			{ -1, 2 }, { 2, 2 }, { -2, 2 }, { 3, 0 } };
	public static int[][] AllOffVal = {
			{ 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 },
			{ -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
	// The three cells in front of a facing (0 up, 1 down, 2 left, 3 right): ahead, then both
	// diagonals.
	public static int[][][] TowardOffVal = {
			{ { 0, -1 }, { -1, -1 }, { 1, -1 } },
			{ { 0, 1 }, { -1, 1 }, { 1, 1 } },
			{ { -1, 0 }, { -1, -1 }, { -1, 1 } },
			{ { 1, 0 }, { 1, -1 }, { 1, 1 } } };

	/**
	 * Formations 1..36: [0] id, [1] learned (>0), [2] attack, [3] defence, [4] speed bonus,
	 * [5] pattern 1..15 into Fmt/FmtStand, [6] unit type override (0 none). Only [1] changes
	 * during a game; Init resets it.
	 */
	public static int[][] FormationList = {
			{ 0, 0, 0, 0, 0, 1, 0 },
			{ 1, 1, 2, 2, 0, 1, 0 },
			{ 2, 0, 4, 0, 1, 2, 0 },
			{ 3, 0, 0, 4, 0, 3, 0 },
			{ 4, 0, 4, 4, 0, 4, 0 },
			{ 5, 0, 8, 0, 1, 5, 0 },
			{ 6, 0, 0, 8, 0, 6, 0 },
			{ 7, 0, 6, 6, 0, 7, 0 },
			{ 8, 0, 12, 0, 1, 8, 0 },
			{ 9, 0, 0, 12, 0, 9, 0 },
			{ 10, 0, 8, 8, 0, 10, 0 },
			{ 11, 0, 16, 0, 1, 11, 0 },
			{ 12, 0, 0, 16, 0, 12, 0 },
			{ 13, 0, 10, 10, 0, 13, 0 },
			{ 14, 0, 20, 0, 1, 14, 0 },
			{ 15, 0, 0, 20, 0, 15, 0 },
			{ 16, 0, 12, 12, 0, 1, 0 },
			{ 17, 0, 24, 0, 1, 2, 0 },
			{ 18, 0, 0, 24, 0, 3, 0 },
			{ 19, 0, 14, 14, 0, 4, 0 },
			{ 20, 0, 28, 0, 1, 5, 0 },
			{ 21, 0, 0, 28, 0, 6, 0 },
			{ 22, 0, 16, 16, 0, 7, 0 },
			{ 23, 0, 32, 0, 1, 8, 0 },
			{ 24, 0, 0, 32, 0, 9, 0 },
			{ 25, 0, 18, 18, 0, 10, 0 },
			{ 26, 0, 36, 0, 1, 11, 0 },
			{ 27, 0, 0, 36, 0, 12, 0 },
			{ 28, 0, 20, 20, 0, 13, 0 },
			{ 29, 0, 40, 0, 1, 14, 0 },
			{ 30, 0, 0, 40, 0, 15, 0 },
			{ 31, 0, 22, 22, 0, 1, 0 },
			{ 32, 0, 44, 0, 1, 2, 0 },
			{ 33, 0, 0, 44, 0, 3, 0 },
			{ 34, 0, 24, 24, 0, 4, 0 },
			{ 35, 0, 48, 0, 1, 5, 0 },
			{ 36, 0, 0, 48, 0, 6, 0 } };

	// 主角初始属性 {最小,最大(不含),当前}: 生命,精力,攻击,防御,闪避
	public static int[][] InitRoleVal = {
			{ 100, 151, 100 },
			{ 50, 101, 50 },
			{ 10, 21, 10 },
			{ 10, 21, 10 },
			{ 1, 11, 1 } };
	// 教学提示标志; saved with its length, so the size is fixed.
	public static byte[] TechFlag = new byte[64];
	public static int[] SKillMKInfo = new int[10];
	public static int[] ItemSelected;
	public static int[] SKillItem;

	// 文字(读取)
	public static String strHelp, strAbout;
	public static String[] ItemName, ItemNote;
	public static String[] NpcName;
	public static String[] SkillName, SkillNote, SkillCond;
	public static String[] SenceName, PowerName;
	public static String[] Chat, Tip;
	public static String[] MissName, MissNote;
	public static String[] strAchm, strAchmNote;
	public static String[] FmtName, FmtNote;

	// 文字(运行时)
	public static String RoleName = "";
	public static String strMainLine = "";
	public static String StrItemNote1, StrItemNote2;
	public static String StrWarTime = "";
	public static String StrWarAttOk = "";
	public static String StrWarBeAttOk = "";
	public static String StrWarKill = "";
	public static String strSkillMake3 = "";
	public static String strSkillMake4 = "";
	public static String strSkillMake5 = "";
	public static String[] StrSKillItem;
	public static String[] strMuSY0, strMuSY3, strMuSY4;

	// 界面文字
	public static String strGamePause = "游戏暂停";
	public static String strGameTip = "游戏提示";
	public static String strExitMain = "确定要退出游戏吗？";
	public static String strNull = "空";
	public static String strNo = "编号";
	public static String strLev = "等级";
	public static String strInitRoleValue = "角色初始属性";
	public static String strLife = "生命";
	public static String strMana = "精力";
	public static String strAttack = "攻击";
	public static String strDefense = "防御";
	public static String strShanBi = "闪避";
	public static String strReset = "重新分配";
	public static String strTime = "时间";
	public static String strAttackOK = "有效攻击";
	public static String strBeAttackOK = "受到攻击";
	public static String strKillCnt = "杀敌数";
	public static String strMoney = "金钱";
	public static String strScore = "评价";
	public static String strPressKey0 = "点击屏幕继续";
	public static String strTradeGo = "确定要进行交易吗？";
	public static String strTradeCancel = "确定要离开商店吗？";
	public static String strTradeDone = "交易成功！";
	public static String strMoneyNotEnough = "金钱不足！";
	public static String strPackageIsFull = "背包已满！";
	public static String strFunSeedNotEnough = "乐币不足！";
	public static String strBuyIsSuccess = "购买成功！";
	public static String buyTipFull = "背包空间不足，请先整理背包！";
	public static String strSkillLevup = "技能修炼成功，等级提升！";
	public static String strLevIsTop = "该技能已修炼到最高等级！";
	public static String strLLZ = "历练值：";
	public static String strArm = "装备";
	public static String strUse = "使用";
	public static String strSale = "出售";
	public static String strReturn = "返回";
	public static String strOK = "确定";
	public static String strNoHaveWeap = "没有可以强化的装备！";
	public static String strSkillMake1 = "所需材料：";
	public static String strSkillMake2 = "现有材料：";
	public static String strSkillMake6 = "强化等级：";
	public static String strSkillMKTip1 = "材料不足！";
	public static String strSkillMKTip2 = "材料充足，可以制作";
	public static String strSkillMKTip3 = "锻造技能等级不够！";
	public static String strSkillMKTip4 = "该装备已强化到最高等级！";
	public static String strCaijiOver = "这里已经采集过了！";
	public static String strCaijiHelp = "点击屏幕开始转动，再次点击停止，停在哪一格就得到哪一格的物品。";
	public static String strOpenLock = "开锁";
	public static String strOpenLockNote = "点击屏幕让光标移动，再次点击让光标减速，光标停在亮色区域内就能打开一道锁。";
	public static String strGetExp = "获得经验：";
	public static String strGetGold = "获得金钱：";
	public static String strGetItem = "获得物品：";
	public static String StrReLife = "恢复生命：";
	public static String strManaNoEnough = "精力不足，无法施展绝技！";
	public static String strSkIsNoCold = "技能冷却中！";
	public static String strAchmSend = "成就信息已发送！";
	public static String strTurnToQQCenter = "是否前往游戏中心？";
	public static String strJi = "级";
	// 物品使用条件: [1..4] 条件类型, [5] 强化等级
	public static String[] strCondition = { "", "需要等级", "需要体质", "需要力量", "需要智力", "强化" };
	public static String[] strMuSY1 = { "生活技能", "兵器技能", "武艺技能", "统兵技能", "绝技" };
	public static String[] strMuSY2 = { "全部", "装备", "药品", "材料", "其他" };
	// 任务状态 0..4
	public static String[] strMissState = { "未开启", "可接受", "进行中", "已完成", "已结束" };
	// [1..4] the four level-up choices, [5] the prompt; [0] is not drawn.
	public static String[] strLevUpSel = { "升级了！", "体质+1（生命+50）", "力量+1（攻击+10）", "智力+1（精力+50）",
			"魅力+1（防御+10）", "请选择一项属性提升" };
	// Screen title and confirm question for crafting 1..3.
	public static String[] strSkillMkName = { "打造装备", "强化装备", "炼制药品" };
	public static String[] strZMTitle = { "招募士兵", "招募士兵", "招募士兵", "招募士兵", "招募士兵",
			"招募士兵", "招募士兵", "招募士兵", "招募士兵", "招募士兵" };
	public static String[] strDoing = { "最近天下不太平啊。", "听说北方又打起来了。", "今年的收成还不错。" };
	public static String[] strRoleSth = { "阁下气度不凡，必成大器。", "看你的样子，是个练武之人吧。" };
	public static String[] strWarSth = { "想打架吗？我奉陪到底！", "来吧，一决高下！" };
	// 战斗教学提示 1..5
	public static String[] WarTechStr = { "", "点击换武器按钮可以切换武器。", "骑马时连按两次左或右可以冲撞敌人。",
			"点击命令按钮可以指挥部队。", "在命令面板中可以下令全军冲锋。", "点击技能按钮可以施展绝技。" };
	// 商店: [1..4] 礼包, [5] 乐币商店; buyNote[0] 完整版, [5] 复活石
	public static String[] buyName = { "完整版", "500乐币", "1000乐币礼包", "2000乐币礼包", "3000乐币礼包", "乐币商店" };
	public static String[] buyNote = { "试玩结束，是否购买完整版？（购买后获得2000银两）", "获得500乐币。",
			"获得1000乐币、20个钥匙和20个鱼饵。", "获得2000乐币和一件随机宝物。", "获得3000乐币和大量锻造材料。",
			"是否购买4个复活石？" };

	// 状态
	public static int tickcnt = 0;
	public static int ExitGame = 0;
	public static int CntLoading = 0;
	public static int LoadCnt = 0;
	public static int LoadedPlayState = 0;
	// 1 曹操, 2 自创角色; set before Init.
	public static int StoryID = 1;
	public static int StartSence = 28;
	// 0 none, 1 running, 2 won, 3 lost; 20/30 once the result is seen.
	public static int WarFlg = 0;
	public static int WarObjId, WarObjIndex;
	public static int HeroStandSen, HeroStandX, HeroStandY;
	public static int LevupFlag, LevupManSID;
	public static int SptActiveBuff;
	public static int ScrSwhCnt;
	public static int ArrowCnt;
	public static int HorsePower, HorsePowerLev, HorsePowerMax;
	public static int MasterType, MasterID;
	public static int TradeType, TradeStep;
	public static int SKillAnimTime, SKillMKID, SKillMKState, SKillSta, SKillInd;
	// Lifetime counters kept in the save header, not per game.
	public static int CntKillDR, CntWarWin, CntWarLost, CntJueZhao, CntUnlock, CntCaiYao, CntCaiKuan;
	public static int CntMakeWeap, CntMakeMedic, CntWeapLevup, CntKillDarkKnight, CntGetFish;
	public static int CntKillPreMin, CntKillPreWar;
	public static int buyID = 0;
	public static int shopSel = 1;
	public static int shopSelObj = 1;
	public static int shopItemAdd = 0;
	public static int menuIND, SelInd;
	public static int SelMan, SelManInd, SelManWay;
	public static int SelArmyInd;
	public static int SelItemInd, SelItemPage, SelItemType;
	public static int SelSkillID, SelSkillType;
	public static int SelMiss, SelAchm;
	public static int FmtSel = 1;

	static {
		for (int i = 0; i < Act.length; i++)
			for (int k = 0; k < Act[i].length; k++)
				Act[i][k] = k;
	}

	/**
	 * New game only, after StoryID is set and before LoadGameData: rolls the starting values and
	 * clears the progress of any previous game. The Cnt* counters belong to the save header and
	 * are kept.
	 */
	public static void Init() {
		for (int k = 0; k < InitRoleVal.length; k++)
			InitRoleVal[k][2] = GUI.GtsRandom(InitRoleVal[k][0], InitRoleVal[k][1]);
		for (int i = 0; i < TechFlag.length; i++)
			TechFlag[i] = 0;
		for (int i = 0; i < FormationList.length; i++)
			FormationList[i][1] = 0;
		FormationList[1][1] = 1;
		// Reloaded by LoadGameData, so a loaded save's map events do not carry over.
		SenceDefine = null;

		StartSence = 28;
		strMainLine = "";
		HeroStandSen = 0;
		HeroStandX = 0;
		HeroStandY = 0;
		WarFlg = 0;
		LevupFlag = 0;
		LevupManSID = 0;
		SptActiveBuff = 0;
		ScrSwhCnt = 0;
		SX = 0;
		SY = 0;
		KeyU = KeyD = KeyL = KeyR = KeyF = KeyE = 0;
		KeyL2 = KeyR2 = 0;
		SpudDT = 20;
	}
}
