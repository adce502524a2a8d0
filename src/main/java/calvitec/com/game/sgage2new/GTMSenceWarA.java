/*
 * Runs a side-scrolling battle between group 0 (the role's side) and group 1 (the enemy).
 * CreateMan fills the ManWar slot list with heroes, partners, soldiers and an optional wall.
 * CreateSence must run after it: it builds the MapF grid, which maps each cell to the slot of the
 * non-role man standing there, with 0 meaning empty. Each man keeps its battle state in a 45-entry
 * DataWar array (slot, side, action, facing, cell and pixel position, HP, MP, stats, timers).
 * Update then runs every frame: a frame-start step, input or AI choosing an action, RunAttack
 * adding attack records to AttSys, CheckBeAttack matching the body against the other side's
 * records, and FrameEndWar settling finished animations; DrawWar and DrawWarPad paint the field
 * and the HUD. The per-side Order tables that the AI reads are set by ThinkCommand and the order
 * panel, and ChkWarIsOver ends the fight through GTR.WarFlg.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

// 战斗系统

class GTMSenceWarA {

	// 战斗状态
	// 1:练兵演习
	// 2:联斗演练
	// 3:战场
	// 4:攻城
	// 5:守城
	public static int WarMode;
	/**
	 * Reward money decided in CreateMan: 0 in drill mode 1, a random 20-40 in mode 2, and
	 * ArmyEasy[0]*2+100 in field and siege modes, so an enemy with ArmyEasy[0]=5 pays 110.
	 */
	public static int WarMoney;// 战斗结果数据,奖励金钱

	private GTMSence scene;

	/**
	 * Slot 0 is never filled because NpcCount starts at 1, so a 0 in MapF or from the target
	 * finders means no man. CreateMan allocates 400 slots, and respawns reuse dead slots from
	 * NpcCountSta on.
	 */
	public GTMMan ManWar[];// 战场man列表,只保留当前出场的,含角色和美女
	public GTMMan Role;
	public GTMMan Dr;// 对手
	public GTMAttObj AttSys;// 攻击处理器
	public GTMWarEff EffSys;// 文字效果处理器
	/**
	 * Indexed [side][kind]: side 0 is the role's group and side 1 the enemy; kind is the command
	 * kind a man carries in DataWar[35], and heroes and partners use 5. Values: 0 defend, 1
	 * advance and sweep, 2 retreat, 3 attack.
	 */
	public int Order[][] = { { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0 } };// 部队命令
	/**
	 * Player's choice per command kind on the order panel, holding 0, 1 or 2; OrdToArmy translates
	 * it into Order[0], and DrawWarPad highlights entry k*3+OrdPad[k].
	 */
	public int OrdPad[] = { 1, 1, 1, 1, 1, 1 };// 部队命令板
	public int OrdInd = 0;// 要处理的命令
	public boolean ShowOrd = false;// 显示命令板
	/**
	 * WarTime counts updated frames, which GetWarResult converts at 20 per second; WarAttok and
	 * WarBeAttok count hits dealt and taken by the role, and WarKill counts its kills.
	 */
	public int WarTime, WarScore, WarAttok, WarBeAttok, WarKill, WarPnt;// 战斗结果数据
	/**
	 * The field is 80 by 15 cells of 60 by 10 pixels, so CreateSence makes it 4800 by 150 pixels;
	 * the half sizes centre a man in its cell.
	 */
	public int MapMaxUnitW = 80;// 游戏屏幕大小 单位
	public int MapMaxUnitH = 15;// 游戏屏幕大小 单位
	public int MapWidth = 0;// 游戏屏幕大小 像素
	public int MapHeight = 0;// 游戏屏幕大小 像素
	public int UnitWSize = 60;
	public int UnitWSizeHalf = 30;
	public int UnitHSize = 10;
	public int UnitHSizeHalf = 5;
	/**
	 * Current view origin in map pixels; SetScreen computes the target OX/OY from the role, and
	 * MoveView eases SX/SY toward it.
	 */
	public int SX = 0;// 主画面视图位置
	public int SY = 0;// 主画面视图位置
	public int OX = 0;// 主画面需要达到的视图位置
	public int OY = 0;// 主画面需要达到的视图位置
	/**
	 * The constructor replaces the width and height with the screen size.
	 */
	public int View[] = { // X,Y,W,H
									   // 主画面视图大小
			0, 0, 240, 320 };
	/**
	 * Side morale starts at 100, rises through skill 46 up to 200 and falls by 2 per lost man; a
	 * side at 0 makes its AI men retreat. WallInd is the wall's slot, or 0 when there is no wall.
	 */
	public int MoraleL, MoraleR, WallInd = 0;// 士气,城墙id
	/**
	 * NpcCount is one past the highest slot in use and bounds every loop over ManWar; NpcCountSta
	 * is the first slot after the initial cast, where respawns start searching.
	 */
	public int NpcCount, NpcCountSta;// 总人数,城兵起始id
	/**
	 * Live men per side, and how many have pushed deep: left men past column 70, right men below
	 * column 20. ChkWarIsOver recounts these every 20 frames, and ThinkCommand reads them.
	 */
	public int LmanCnt, RmanCnt;// 敌我数据
	public int LmanPassMiddle, RmanPassMiddle;// 有多少越过中线
	/**
	 * Formation bonuses from GTR.FormationList, zero in modes 1 and 2. Attack adds to GetHurt's
	 * attack, defense to its divisor, and speed to DoWalk's step; ThinkCommand may zero the right
	 * side's bonuses.
	 */
	public int LFAtt, LFDef, LFSpd;// 阵法属性
	public int RFAtt, RFDef, RFSpd;
	/**
	 * Cooldown frames per skill slot: DoAttackBig sets slot 1-3 to 159 for the role, and Update
	 * counts each down by one per frame.
	 */
	public int ColdTime[];// 技能冷却时间
	/**
	 * Frames during which UpdateNpcWar is skipped entirely; it is set by an attack effect of type
	 * 16, and it freezes every man except the role.
	 */
	public int PauseNpcAct = 0;// 可暂停对方军队行动
	/**
	 * Per-side bonuses [side][stat] that InitSoldierWar adds to soldier attack, defense and the
	 * next two stats.
	 */
	public int AttribAdd[][];

	// 地图相关
	public int MapF[][];// 用于寻路的地图,地表
	/**
	 * Cell the role is told to walk to; it is set by RoleWalkTo and snapped to the role's cell
	 * after a charge and at scene creation.
	 */
	public int Oux;// 显示角色在unit中位置
	public int Ouy;
	/**
	 * Scrolling tip ticker: WarTipX moves left 10 pixels a frame while WarTipTime counts down from
	 * 150, and then a new tip id is picked.
	 */
	public int WarTipX, WarTipY, WarTipTime, WarTipID;// 游戏提示器
	/**
	 * Vertical offset added when drawing men and subtracted in RoleWalkTo, so map y 0 sits 60
	 * pixels down the screen.
	 */
	private int unitBaseY = 60;// 显示位置偏移量,修正值
	public boolean ArmySpud = false;// 军队冲锋
	/**
	 * Visible cell range (start x, start y, end x, end y), with the ends exclusive; MoveView
	 * refreshes it, and DrawWar only walks these cells.
	 */
	private int CanvUnit[] = { 0, 0, 0, 0 };// 画布中的unit范围,x,y,w,h
	/**
	 * Per side, whether any AI man engaged an enemy: MeetDrNow is cleared and set during the NPC
	 * pass and then copied into MeetDr, which ThinkCommand reads on the next frame.
	 */
	private int MeetDr[] = new int[2];// 是否发现敌人,2方,遇敌会跑动打击
	private int MeetDrNow[] = new int[2];// 是否正在打,影响AI
	/**
	 * Full value of the per-man gauge in DataWar[21], which grows by one per frame, so an AI man
	 * needs 300 of its own frames between gauge-driven charges or big skills.
	 */
	public int HorsePowMax = 300;// NPC执行技能Gage Max值
	private LImage ImgBG;// 背景图
	private LImage ImgPadSel;
	private LImage ImgPntRole;
	private LImage ImgPntDr;
	private LImage ImgPntGrn;
	private LImage ImgPntRed;

	/**
	 * Animation data shared by every man of the same NpcDefine id; AnimLoadWar builds each entry
	 * lazily, and each man gets its own GAnimObj over it.
	 */
	public GAnim npcAnim[];// 动画,经常使用的npc
	/**
	 * Loads the background picked by bgid and the panel and minimap dot images, creates the attack
	 * and text-effect processors, and sizes the view to the screen.
	 */
	GTMSenceWarA(GTMSence bs, int bgid) {
		this.scene = bs;
		this.ImgBG = GUI.readImgFormFile("/sence/img" + String.valueOf(bgid)
				+ GTR.strTail);
		this.ImgPadSel = GUI.readImgFormFile("/pic/padsel.png");
		this.ImgPntRole = GUI.readImgFormFile("/pic/warpnt11.png");
		this.ImgPntDr = GUI.readImgFormFile("/pic/warpnt22.png");
		this.ImgPntGrn = GUI.readImgFormFile("/pic/warpnt1.png");
		this.ImgPntRed = GUI.readImgFormFile("/pic/warpnt2.png");
		AttSys = new GTMAttObj();
		EffSys = new GTMWarEff();
		this.npcAnim = new GAnim[GTR.NpcDefine.length];
		this.View[2] = GTR.scWidth;
		this.View[3] = GTR.scHeight;
		this.WarTipX = 240;
		this.WarTipY = GTR.scHeight - 25;
		this.WarTipTime = 150;
		this.WarTipID = 1;
		WarMode = 0;
	}

	// 创建战场,包含man创建,mapF地图填充
	public void CreateMan(int mode, GTMMan man1, GTMMan man2) {

		// Right-side men are placed by adding this half width (40) to their table or army x, so
		// both sides take x from 0-based positions.
		final int middleMap = this.MapMaxUnitW / 2;

		WarMode = mode;
		this.Role = man1;// 角色队伍
		this.Dr = man2;// 敌人队伍

		// Publishes the opponent's definition id and Info[0] to GTR for use outside this class.
		GTR.WarObjId = man2.Info[4];
		GTR.WarObjIndex = this.Dr.Info[0];

		ManWar = new GTMMan[400];
		AttribAdd = new int[2][6];// 2方属性变化
		// Every InitNpcWar or InitSoldierWar call below is followed by NpcCount++, so slots fill
		// in order from 1.
		NpcCount = 1;// 0是保留的

		// Key状态初始化
		GTR.KeyD = GTR.KeyR = GTR.KeyL = GTR.KeyD = GTR.KeyU = GTR.KeyF = 0;

		// 阵法加成初始
		LFAtt = LFDef = RFAtt = RFDef = LFSpd = RFSpd = 0;

		// 技能冷却初始化
		this.ColdTime = new int[] { 0, 0, 0, 0, 0, 0 };

		// 属性改变初始化
		AttribAdd[0][0] = 0;
		// Role-side soldier bonuses: skills 37, 36, 39 and 34 each add twice their level, so level
		// 4 in skill 37 gives soldiers +8 attack.
		AttribAdd[0][1] = this.Role.SKLev[37] * 2;
		AttribAdd[0][2] = this.Role.SKLev[36] * 2;
		AttribAdd[0][3] = this.Role.SKLev[39] * 2;
		AttribAdd[0][4] = this.Role.SKLev[34] * 2;
		AttribAdd[1][0] = 0;
		// The enemy side gets twice the AI skill level on all four stats.
		AttribAdd[1][1] = GTR.ai_SkLev * 2;
		AttribAdd[1][2] = GTR.ai_SkLev * 2;
		AttribAdd[1][3] = GTR.ai_SkLev * 2;
		AttribAdd[1][4] = GTR.ai_SkLev * 2;
		this.MoraleL = 100;
		this.MoraleR = 100;
		// A role whose Info[0] is 19 adds twice its skill 35 level to the left side's starting
		// morale, so level 5 gives 110.
		if (this.Role.Info[0] == 19)// buffer武将陶谦职业
			this.MoraleL += this.Role.SKLev[35] * 2;

		// Drill: only the two leaders fight, the role at LManSet[0] (10,1) and the opponent at
		// RManSet[0] shifted to column 40.
		if (mode == 1) // 练兵演习
		{

			WarPnt = 5;
			WarMoney = 0;
			InitNpcWar(NpcCount, 0, LManSet[0][0], LManSet[0][1], this.Role);
			NpcCount++;

			InitNpcWar(NpcCount, 1, RManSet[0][0] + middleMap, RManSet[0][1],
					this.Dr);
			NpcCount++;

		} else if (mode == 2) // 联动演习
		{
			// Partner-only bout: each side's partners take successive entries of the 16-entry
			// position tables.
			WarPnt = this.Dr.PartnerCnt + 10;// 首先算自己双方的美女数据
			WarMoney = GUI.GtsRandom(20, 40);

			// 角色方，只有美女
			for (int i = 0; i < this.Role.PartnerCnt; i++) {
				InitNpcWar(NpcCount, 0, LManSet[i][0], LManSet[i][1],
						this.Role.Partner[i]);
				NpcCount++;
			}
			// 敌人方，只有美女
			for (int i = 0; i < this.Dr.PartnerCnt; i++) {
				// The first enemy partner stands at (40,1), facing the role's first partner at
				// (10,1).
				InitNpcWar(NpcCount, 1, RManSet[i][0] + middleMap,
						RManSet[i][1], this.Dr.Partner[i]);
				NpcCount++;
			}
		} else // 战场模式
		{
			// 抽取阵法信息
			LFAtt = GTR.FormationList[this.Role.ArmyFmtID][2];
			LFDef = GTR.FormationList[this.Role.ArmyFmtID][3];
			LFSpd = GTR.FormationList[this.Role.ArmyFmtID][4];
			RFAtt = GTR.FormationList[this.Dr.ArmyFmtID][2];
			RFDef = GTR.FormationList[this.Dr.ArmyFmtID][3];
			RFSpd = GTR.FormationList[this.Dr.ArmyFmtID][4];

			// Points and money scale with the enemy's ArmyEasy[0]; at 5 that is 15 points and 110
			// money.
			WarPnt = this.Dr.ArmyEasy[0] + 10;
			WarMoney = this.Dr.ArmyEasy[0] * 2 + 100;

			// 美女
			for (int i = 0; i < this.Role.PartnerCnt; i++) {

				InitNpcWar(NpcCount, 0, this.Role.PartnerWarSet[i][0],
						this.Role.PartnerWarSet[i][1], this.Role.Partner[i]);
				NpcCount++;
			}

			// 兵,包含主角的兵
			for (int i = 0; i < this.Role.ArmyCnt; i++)
				if ((this.Role.Army[i][1] >= 0) && (this.Role.Army[i][2] >= 0)) {

					// Army rows whose x or y is negative are skipped; each placed row passes its
					// index i so HP can be written back later.
					InitSoldierWar(NpcCount, 0, this.Role.Army[i], i);
					NpcCount++;
				}

			// 敌方
			for (int i = 0; i < this.Dr.PartnerCnt; i++) {
				InitNpcWar(NpcCount, 1,
						this.Dr.PartnerWarSet[i][0] + middleMap,
						this.Dr.PartnerWarSet[i][1],
						this.Dr.Partner[i]);
				NpcCount++;
			}

			// Enemy army rows are placed the same way; InitSoldierWar shifts their x into the
			// right half.
			for (int i = 0; i < this.Dr.ArmyCnt; i++)
				if ((this.Dr.Army[i][1] >= 0)
						&& (this.Dr.Army[i][2] >= 0)) {
					InitSoldierWar(NpcCount, 1, this.Dr.Army[i], i);
					NpcCount++;
				}

			// 城墙为man护城河为map
			WallInd = 0;
			// Attacking a city: the wall is an enemy man in the last column. Its max HP gains 50
			// per point of CityDef[city][13], and it starts at full HP.
			if (mode == 4) { // 创建一个城墙man捍卫城市

				GTMMan w = scene.CreateNpc(new int[] { 999, 0, 0, 0, 71, 0, 0,
						0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 12, 0, 0, 0, 0 });
				InitNpcWar(NpcCount, 1, MapMaxUnitW - 1, 0, w);
				WallInd = NpcCount;
				w.DataWar[10] += GTR.CityDef[this.scene.AttObjCity][13] * 50;
				w.DataWar[9] = w.DataWar[10];
				NpcCount++;
			}

			if (mode == 5) { // 创建一个城墙man捍卫城市

				GTMMan w = scene.CreateNpc(new int[] { 999, 0, 0, 0, 71, 0, 0,
						0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 12, 0, 0, 0, 0 });
				// Defending a city: the same wall, on the role's side at column 0.
				InitNpcWar(NpcCount, 0, 0, 0, w);
				WallInd = NpcCount;
				w.DataWar[10] += GTR.CityDef[this.scene.AttObjCity][13] * 50;
				w.DataWar[9] = w.DataWar[10];
				NpcCount++;
			}
		}
		// Everything placed so far is the initial cast; later respawns search from here.
		NpcCountSta = NpcCount;
	}

	/**
	 * Left positions for modes 1 and 2, front (highest x) first, cycling through rows 1, 0 and 2.
	 */
	public int[][] LManSet = {
			// x,y
			{ 10, 1 }, { 9, 0 }, { 9, 2 }, { 9, 1 }, { 8, 0 }, { 8, 2 },
			{ 8, 1 }, { 7, 0 }, { 7, 2 }, { 7, 1 }, { 6, 0 }, { 6, 2 },
			{ 6, 1 }, { 5, 0 }, { 5, 2 }, { 5, 1 } };

	/**
	 * Right positions mirror the left ones: x counts up from the centre line and has 40 added when
	 * used.
	 */
	public int[][] RManSet = {
			// x,y
			{ 0, 1 }, { 1, 0 }, { 1, 2 }, { 1, 1 }, { 2, 0 }, { 2, 2 },
			{ 2, 1 }, { 3, 0 }, { 3, 2 }, { 3, 1 }, { 4, 0 }, { 4, 2 },
			{ 4, 1 }, { 5, 0 }, { 5, 2 }, { 5, 1 } };

	// 增加一个man到ManWar中间
	private void InitNpcWar(int id, int groupID, int x, int y, GTMMan ptr) {
		// Registers an existing man (hero, partner or wall) in slot id and fills its DataWar from
		// its character data.
		if ((ManWar == null) || (ptr == null))
			return;

		// Each registered man gets a fresh effect animation, which is drawn while its
		// invulnerability timer DataWar[42] runs.
		ptr.npcAnimEff = new GAnimObj(GTR.AnimEffNpc);

		int npcDefId = ptr.Info[4];
		this.ManWar[id] = ptr;
		if (ptr.DataWar == null)
			ptr.DataWar = new int[45];

		ptr.DataWar[0] = id; // 控制器ID,在manwar中的位置
		ptr.DataWar[1] = groupID; // 组属性
		ptr.DataWar[2] = 0; // 动作属性，当前动作
		ptr.DataWar[3] = 2; // 动作属性，当前方向,0是上,1是下,2是左,3是右
		ptr.DataWar[4] = 2; // 方向辅助,用于二次记录方向,左右
		// The left side faces right (3) and the right side faces left (2); DataWar[4] keeps the
		// last horizontal facing, which is used for mirroring.
		if (groupID == 0) {
			ptr.DataWar[3] = 3;
			ptr.DataWar[4] = 3;
		}
		ptr.DataWar[5] = x; // 整形X(map)
		ptr.DataWar[6] = y; // 整形Y(map)
		// The pixel position is the cell centre, so cell (10,1) gives (630,15).
		ptr.DataWar[7] = UnitWSize * x + UnitWSizeHalf; // 用于显示/精确?/移动
		ptr.DataWar[8] = UnitHSize * y + UnitHSizeHalf; // 用于显示/精确?/移动
		ptr.DataWar[9] = ptr.Data[34]; // 战斗属性,当前血
		ptr.DataWar[10] = ptr.Data[44]; // 战斗属性,最大血
		ptr.DataWar[11] = ptr.Data[35]; // 战斗属性,当前Mp
		ptr.DataWar[12] = ptr.Data[45];
		ptr.DataWar[13] = ptr.Data[46]; // 战斗属性,攻击力
		ptr.DataWar[14] = ptr.Data[47];
		ptr.DataWar[15] = ptr.Data[48];
		ptr.DataWar[16] = ptr.Data[49];
		// Move speed is the definition's base speed plus the man's DataSpec[2].
		ptr.DataWar[17] = GTR.NpcDefine[npcDefId][18] + ptr.DataSpec[2]; // 战斗属性,移动速度
		ptr.DataWar[18] = 1; // 战斗属性,有效性
		ptr.DataWar[19] = ptr.Data[10]; // 攻击间隔
		ptr.DataWar[20] = 0; // Spd,移动数值
		ptr.DataWar[21] = 0; // Spud,用于决斗场景的Spud(技)
		ptr.DataWar[22] = 0; // Spud,用于传送显示
		ptr.DataWar[23] = GetJumpPower(ptr); // 跳跃高度
		ptr.DataWar[24] = 0; // 当前技能ID
		ptr.DataWar[25] = 0; // 状态,晕时间
		ptr.DataWar[26] = 0; // 状态,烧时间
		ptr.DataWar[27] = 0; // 状态,烧ID
		ptr.DataWar[28] = 0; // 状态,烧起始CNT
		ptr.DataWar[29] = 0; // 状态,被连打计数
		ptr.DataWar[30] = 0; // 状态,烧的Data
		ptr.DataWar[31] = 5; // MP增加速度
		ptr.DataWar[32] = 0; // MP独立计数器
		ptr.DataWar[33] = 0; // 无敌时间
		ptr.DataWar[34] = 100; // 士气
		ptr.DataWar[35] = 5; // 攻击命令

		// The role's fight data comes from its equipped items: Equip[2] armour, Equip[7] mount,
		// and the main and off-hand of weapon set 0. Each is turned into an ItemDef id through
		// Item.Data, or 0 when empty.
		if (ptr == this.Role) // 角色使用装备武功部分
		{

			int armour = (ptr.Equip[2] < 0) ? 0 : ptr.Item.Data[ptr.Equip[2]][0];
			int mount = (ptr.Equip[7] < 0) ? 0
					: ptr.Item.Data[ptr.Equip[7]][0];

			ptr.DataWar[37] = armour;
			ptr.DataWar[38] = mount;

			int carInd;
			carInd = ptr.WeapType[0][1];
			if (carInd >= 0)
				ptr.DataWar[39] = ptr.Item.Data[carInd][0];
			else
				ptr.DataWar[39] = 0;

			carInd = ptr.WeapType[0][2];
			if (carInd >= 0)
				ptr.DataWar[40] = ptr.Item.Data[carInd][0];
			else
				ptr.DataWar[40] = 0;

			// The fight style picks the animation set and drives several rule checks; see
			// GetFightStyle.
			ptr.DataWar[36] = GTMSenceWarA.GetFightStyle(mount,
					ptr.DataWar[39], ptr.DataWar[40]);

			// The role's MP regeneration rate is 5 plus its skill 38 level.
			ptr.DataWar[31] = ptr.SKLev[38] + 5; // MP增加速度,用到聚气术技能

		} else // 非角色用怪物默认的武功
		{
			// Other men use the items listed in their own Data[14..17] and a fixed attack interval
			// of 20 frames.
			ptr.DataWar[36] = GTMSenceWarA.GetFightStyle(ptr.Data[15],
					ptr.Data[16], ptr.Data[17]);
			ptr.DataWar[37] = ptr.Data[14];
			ptr.DataWar[38] = ptr.Data[15];
			ptr.DataWar[39] = ptr.Data[16];
			ptr.DataWar[40] = ptr.Data[17];
			ptr.DataWar[19] = 20;
		}

		// -1 marks a man not taken from an army row, so ResetRoleArmyData writes nothing back for
		// it.
		ptr.DataWar[41] = -1; // 不对应兵源记录
		// Recomputes attack and defense from the base values plus weapons, overwriting DataWar[13]
		// and [14] set above.
		SetHeroAttDef(ptr); // 角色需要根据武器属性，初始化军力
	}

	// 增加一个man到ManWar中间,士兵
	private void InitSoldierWar(int id, int groupID, int[] ad, // army记录
			int armyInd) {

		GTMMan ptr;
		int npcDefId;
		// Builds a new NPC from the army row ad: [0] definition id, [1] and [2] cell, [4] and [5]
		// HP and max HP, [6] armour, [7] mount, [8] main weapon, [9] off-hand, [10] morale.
		int[] info = new int[20];

		if (ManWar == null)
			return;

		info[0] = id;
		info[1] = ad[1]; // x,(map)
		info[2] = ad[2]; // y,(map)
		info[3] = 999; // week
		info[4] = ad[0]; // obj
		info[5] = 2;
		info[6] = 1;
		info[16] = GTR.NpcDefine[npcDefId = info[4]][1];
		ptr = this.scene.CreateNpc(info);
		this.ManWar[id] = ptr;
		npcDefId = ad[0];

		// For the right side the row's x is shifted by 40 in place before the position is derived;
		// for example, x 5 becomes column 45 at pixel 2730.
		if (groupID == 1)
			ad[1] += this.MapMaxUnitW / 2; // 精确位置,将敌方显示到右侧

		ptr.DataWar = new int[45];
		ptr.DataWar[0] = id; // 控制器ID,在manwar中的位置
		ptr.DataWar[1] = groupID; // 组属性
		ptr.DataWar[2] = 0; // 动作属性，当前动作(起始动作)
		ptr.DataWar[3] = 2; // 动作属性，当前方向,0是上,1是下,2是左,3是右
		ptr.DataWar[4] = 2; // 方向辅助,用于二次记录方向,左右

		if (groupID == 0) {
			ptr.DataWar[3] = 3;
			ptr.DataWar[4] = 3;
		}

		ptr.DataWar[5] = ad[1]; // 整形X(map)
		ptr.DataWar[6] = ad[2]; // 整形Y(map)
		ptr.DataWar[7] = ad[1] * UnitWSize + UnitWSizeHalf; // 用于显示/精确?/移动
		ptr.DataWar[8] = ad[2] * UnitHSize + UnitHSizeHalf; // 用于显示/精确?/移动
		ptr.DataWar[9] = ad[4]; // 战斗属性,当前血
		ptr.DataWar[10] = ad[5]; // 战斗属性,最大血
		ptr.DataWar[11] = GTR.NpcDefine[npcDefId][4]; // 战斗属性,当前Mp
		ptr.DataWar[12] = GTR.NpcDefine[npcDefId][4]; // 战斗属性,当前Mp
		// Attack is the definition base, plus the definition bonus, plus the main weapon's
		// ItemDef[][15], plus the side bonus; for example, 20+5+12+4 = 41.
		ptr.DataWar[13] = GTR.NpcDefine[npcDefId][5] + GTR.NpcDefine[npcDefId][20]
				+ GTR.ItemDef[ad[8]][15] + AttribAdd[groupID][1]; // 战斗属性,攻击力
		// An off-hand item of type 41-43 adds half its value to attack, while a shield (44) adds
		// its full value to defense below.
		if ((GTR.ItemDef[ad[9]][1] > 40) && (GTR.ItemDef[ad[9]][1] < 44))
			ptr.DataWar[13] += GTR.ItemDef[ad[9]][15] / 2; // 图鉴加成
		ptr.DataWar[14] = GTR.NpcDefine[npcDefId][6] + GTR.NpcDefine[npcDefId][22]
				+ GTR.ItemDef[ad[6]][15] + AttribAdd[groupID][2];

		if (GTR.ItemDef[ad[9]][1] == 44)
			ptr.DataWar[14] += GTR.ItemDef[ad[9]][15]; // 图鉴加成
		ptr.DataWar[15] = GTR.NpcDefine[npcDefId][7] + AttribAdd[groupID][3];
		ptr.DataWar[16] = GTR.NpcDefine[npcDefId][8] + AttribAdd[groupID][4];
		// Speed adds the mount item's ItemDef[][15].
		ptr.DataWar[17] = GTR.NpcDefine[npcDefId][18] + GTR.ItemDef[ad[7]][15]; // 战斗属性,移动速度=人速+坐骑速
		ptr.DataWar[18] = 1; // 战斗属性,有效性
		ptr.DataWar[19] = GTR.NpcDefine[npcDefId][10];// 攻击间隔
		ptr.DataWar[20] = 0; // Spd,移动数值
		ptr.DataWar[21] = 0; // Spud,用于决斗场景的Spud(技)
		ptr.DataWar[22] = 0; // Spud,用于决斗场景的Spud(技)
		ptr.DataWar[23] = GetJumpPower(ptr); // 跳跃高度
		ptr.DataWar[24] = 0; // 当前技能ID
		ptr.DataWar[25] = 0; // 状态,晕时间
		ptr.DataWar[26] = 0; // 状态,烧时间
		ptr.DataWar[27] = 0; // 状态,烧ID
		ptr.DataWar[28] = 0; // 状态,烧起始CNT
		ptr.DataWar[29] = 0; // 状态,被连打计数
		ptr.DataWar[30] = 0; // 状态,烧的Data
		ptr.DataWar[31] = 5; // MP增加速度
		ptr.DataWar[32] = 0; // MP独立计数器
		ptr.DataWar[33] = 0; // 无敌时间
		// Soldier morale starts from the row's field 10; respawns get 100 there.
		ptr.DataWar[34] = ad[10]; // 士气，跟士兵生命相同
		ptr.DataWar[35] = GTR.NpcDefine[npcDefId][30]; // 攻击命令，用士兵配置的命令

		ptr.DataWar[36] = GTMSenceWarA.GetFightStyle(ad[7], ad[8], ad[9]);
		ptr.DataWar[37] = ad[6];
		ptr.DataWar[38] = ad[7];
		ptr.DataWar[39] = ad[8];
		ptr.DataWar[40] = ad[9];

		// The army row index lets ResetRoleArmyData copy HP back; respawns pass -2, so nothing is
		// copied for them.
		ptr.DataWar[41] = armyInd; // 士兵ID，用于打结束退回兵源用
	}

	// 死亡士兵自动复活,两方各自复活,rID,要复活的兵的ID
	private void NewASoldier(GTMMan man) {

		// A respawn keeps the man's side and uses Data[32] as the soldier definition, with 0
		// treated as 31.
		int groupID = man.DataWar[1]; // 要复活兵的分组
		int rID = man.Data[32]; // 要复活兵的基准ID
		if (rID == 0)
			rID = 31; // 兵种基准ID兼容

		// Spawns one soldier in the first null or dead slot from NpcCountSta on; if all slots up
		// to 400 hold live men, nothing spawns.
		for (int i = NpcCountSta; i < ManWar.length; i++) {
			// A never-used slot is appended, so NpcCount grows and the update loops reach the new
			// slot.
			if (ManWar[i] == null) {
				InitSoldierWar(i, groupID, getSoldierInfoData(groupID, rID),
						-2);
				AnimLoadWar(ManWar[i]);
				// The new soldier enters MapF at once, because blocking and targeting only see men
				// through it.
				MapF[ManWar[i].DataWar[6]][ManWar[i].DataWar[5]] = i;
				NpcCount++;
				break;
			} else if (ManWar[i].DataWar[18] == 0) {

				// A dead slot is overwritten in place; NpcCount already covers it.
				InitSoldierWar(i, groupID, getSoldierInfoData(groupID, rID),
						-2);
				AnimLoadWar(ManWar[i]);
				MapF[ManWar[i].DataWar[6]][ManWar[i].DataWar[5]] = i;
				break;
			}
		}
	}

	// 士兵复活数据
	private int[] getSoldierInfoData(int groupID, int rID) {

		// Builds an army-style row for a respawn: HP and max HP from definition column 3,
		// equipment from columns 14-17, morale 100, and the first free cell found.
		int[] info = new int[24];
		info[0] = rID;
		info[3] = 0;
		info[4] = GTR.NpcDefine[rID][3];
		info[5] = info[4];
		info[6] = GTR.NpcDefine[rID][14];
		info[7] = GTR.NpcDefine[rID][15];
		info[8] = GTR.NpcDefine[rID][16];
		info[9] = GTR.NpcDefine[rID][17];
		info[10] = 100; // 士气
		info[11] = GTR.NpcDefine[rID][30]; // 攻击命令
		info[16] = GTR.NpcDefine[rID][1];

		if (groupID == 0) {
			// Left side: columns from left to right, rows from top to bottom, first cell whose
			// MapF value is 0; if none is free, the cell stays (0,0).
			int findPos = 0;
			for (int x = 0; x < MapF[0].length; x++) {
				for (int y = 0; y < MapF.length; y++) {
					if (MapF[y][x] == 0) {
						info[1] = x; // x
						info[2] = y; // y
						findPos = 9;
						break;
					}
				}
				if (findPos == 9)
					break;
			}

		} else {
			// Right side: columns from 79 down to 40, with x stored relative to the half because
			// InitSoldierWar adds 40; a free cell at column 75, row 2 yields (35,2).
			int upX = MapF[0].length / 2;
			int findPos = 0;
			for (int x = upX - 1; x >= 0; x--) {
				for (int y = 0; y < MapF.length; y++) {
					if (MapF[y][x + upX] == 0) {
						info[1] = x; // x
						info[2] = y; // y
						findPos = 9;
						break;
					}
				}
				if (findPos == 9)
					break;
			}
		}
		return info;
	}

	// 把士兵血量,有效性同步到主角身上,结束战斗要统计
	public void ResetRoleArmyData() {

		// Drill and partner bouts do not touch the role's army.
		if ((WarMode == 1) || (WarMode == 2))
			return;
		// 同步士兵血量
		for (int i = 1; i < this.NpcCountSta; i++) {
			// Only the initial cast (slots below NpcCountSta) is examined, and enemy men are
			// skipped.
			if (this.ManWar[i].DataWar[1] == 1)
				continue;

			// Heroes carry -1 and respawns -2, so only men from army rows are written back; a
			// soldier at 0 HP is stored as 1.
			int rID = this.ManWar[i].DataWar[41];
			if (rID >= 0) {
				Role.Army[rID][4] = ManWar[i].DataWar[9];
				if (Role.Army[rID][4] == 0)
					Role.Army[rID][4] = 1;
			}
		}

		// 部将血量恢复，随机在最大血量的25%-50%之间
		for (int i = 1; i < Role.PartnerCnt; i++)
			Role.Partner[i].Data[34] = GUI.GtsRandom(
					(Role.Partner[i].Data[44] / 4), (Role.Partner[i].Data[44] / 2));
	}

	// 根据前后斧枪计算武功颜色
	public static int GetFightStyle(int mount, int mainWeapon, int offHand) {
		// Maps the mount and the item types of both hands to style 0-4 on foot or 5-9 mounted:
		// sabre, twin blades, blade and shield, spear, bow. Item type 41 is blade, 42 spear, 43
		// bow, 44 shield.
		int fs = 1;

		int mainType = GTR.ItemDef[mainWeapon][1];
		int offType = GTR.ItemDef[offHand][1];

		if (mount == 0) // 无坐骑
		{
			if ((mainType == 41) && (offType == 0))
				return 0; // 马刀
			if ((mainType == 41) && (offType == 41))
				return fs; // 双刀
			if ((mainType == 41) && (offType == 44))
				return 2; // 刀盾
			// Spear is checked before bow, and a blade with any other off-hand falls through to
			// these checks; for example, blade plus bow while mounted gives 9.
			if ((mainType == 42) || (offType == 42))
				return 3; // 枪
			if ((mainType == 43) || (offType == 43))
				return 4; // 弓
		} else {
			if ((mainType == 41) && (offType == 0))
				return 5; // 马刀
			if ((mainType == 41) && (offType == 41))
				return 6; // 双刀
			if ((mainType == 41) && (offType == 44))
				return 7; // 刀盾
			if ((mainType == 42) || (offType == 42))
				return 8; // 枪
			if ((mainType == 43) || (offType == 43))
				return 9; // 弓
		}
		// Any combination matching none of the rules falls back to style 0.
		return 0;
	}

	// 根据武器属性，计算攻防
	public void SetHeroAttDef(GTMMan man) {

		// The role, matched by Info[0], uses its selected weapon set: the weapon kind from
		// WeapType[sel][0] and item values from GetItemXGVal. For example, base attack 30, a main
		// weapon of 20 and a twin-blade off-hand of 10 give 30+20+5 = 55.
		if (man.Info[0] == this.Role.Info[0]) {
			man.DataWar[13] = man.Data[46];
			man.DataWar[14] = man.Data[47];

			int weapType = man.WeapType[man.WeapTypeSel][0];// 武器类型(技能)
			int WarW = man.Item.GetItemXGVal(man.WeapType[man.WeapTypeSel][1]);
			man.DataWar[13] += WarW;
			if ((weapType == 1) || (weapType == 6)) {
				WarW = man.Item
						.GetItemXGVal(man.WeapType[man.WeapTypeSel][2]);
				man.DataWar[13] += WarW / 2;// 双刀,副手攻击值减半
			}
			if ((weapType == 2) || (weapType == 7)) {
				WarW = man.Item
						.GetItemXGVal(man.WeapType[man.WeapTypeSel][2]);
				man.DataWar[14] += WarW;// 刀盾,防御值要叠加
			}
		} else {
			man.DataWar[13] = man.Data[46];
			man.DataWar[14] = man.Data[47];
			// Other men read ItemDef[][15] of their hand items, with the same half-value
			// twin-blade rule and full-value shield rule keyed on fight style.
			int WarW = GTR.ItemDef[man.DataWar[39]][15];
			man.DataWar[13] += WarW;
			if ((man.DataWar[36] == 1) || (man.DataWar[36] == 5)) {
				WarW = GTR.ItemDef[man.DataWar[40]][15];
				man.DataWar[13] += WarW / 2;// 副手攻击值减半
			}
			if ((man.DataWar[36] == 2) || (man.DataWar[36] == 7)) {
				WarW = GTR.ItemDef[man.DataWar[40]][15];
				man.DataWar[14] += WarW;// 刀盾,防御值要叠加
			}
		}
	}

	// 部队命令转化为士兵命令,自动指令
	public void OrdToArmy() {
		// Pad value 1 means defend (0), 0 means retreat (2) and 2 means sweep (1). Pad 0 drives
		// command kind 5 (heroes and partners), and pads 1-4 drive kinds 1-4.
		if (OrdPad[0] == 1)
			Command(0, 5, 0);
		else if (OrdPad[0] == 0)
			Command(0, 5, 2);
		else if (OrdPad[0] == 2)
			Command(0, 5, 1);

		if (OrdPad[1] == 1)
			Command(0, 1, 0);
		else if (OrdPad[1] == 0)
			Command(0, 1, 2);
		else if (OrdPad[1] == 2)
			Command(0, 1, 1);

		if (OrdPad[2] == 1)
			Command(0, 2, 0);
		else if (OrdPad[2] == 0)
			Command(0, 2, 2);
		else if (OrdPad[2] == 2)
			Command(0, 2, 1);

		if (OrdPad[3] == 1)
			Command(0, 3, 0);
		else if (OrdPad[3] == 0)
			Command(0, 3, 2);
		else if (OrdPad[3] == 2)
			Command(0, 3, 1);

		if (OrdPad[4] == 1)
			Command(0, 4, 0);
		else if (OrdPad[4] == 0)
			Command(0, 4, 2);
		else if (OrdPad[4] == 2)
			Command(0, 4, 1);
	}

	private void LoadCollides(GTMMan man) {
		// Fills body and weapon boxes in map pixels from the current animation frame's collision
		// boxes; a man without an animation keeps its previous boxes.
		if (man.npcAnimWar == null) // 避免人物已死,无数据情况
			return;
		man.rctBody[0] = 0;
		man.rctAttack[0] = 0;
		// Box 0 is the body and box 1 the weapon; with no boxes, both stay disabled.
		int cn = man.npcAnimWar.getCollidesCount();
		if (cn == 0)
			return;
		if (cn > 0) { // 人体碰撞
			man.rctBody[0] = 1;
			man.rctBody[1] = man.npcAnimWar.getCollidesX(0) + man.DataWar[7];
			man.rctBody[2] = man.npcAnimWar.getCollidesY(0) + man.DataWar[8];
			man.rctBody[3] = man.npcAnimWar.getCollidesWidth(0);
			man.rctBody[4] = man.npcAnimWar.getCollidesHeight(0);
			// A body box under 8 pixels in both width and height counts as no body, so the man
			// cannot be hit this frame.
			if ((man.rctBody[3] < 8) && (man.rctBody[4] < 8))
				man.rctBody[0] = 0;
		}
		if (cn > 1) { // 兵器攻击碰撞
			man.rctAttack[0] = 1;
			man.rctAttack[1] = man.npcAnimWar.getCollidesX(1) + man.DataWar[7];
			man.rctAttack[2] = man.npcAnimWar.getCollidesY(1) + man.DataWar[8];
			man.rctAttack[3] = man.npcAnimWar.getCollidesWidth(1);
			man.rctAttack[4] = man.npcAnimWar.getCollidesHeight(1);
			// The frame's counts of lines, rounded rectangles and ellipses are reused by RunAttack
			// as the attack's kind, effect and track codes.
			man.rctAttack[5] = man.npcAnimWar.LineCnt;
			man.rctAttack[6] = man.npcAnimWar.RoundRectCnt;
			man.rctAttack[7] = man.npcAnimWar.EllipseCnt;
		}
	}

	private void SetActAnim(GTMMan man) {
		// Up and down moves keep the last horizontal facing, so the sprite is mirrored only when
		// that facing is left (2).
		if ((man.DataWar[3] == 2) || (man.DataWar[3] == 3)) // 左右视角变化
			man.DataWar[4] = man.DataWar[3];
		if (man.DataWar[4] == 2) {
			man.npcAnimWar.SetActMirror(1); // 左,镜像
		} else {
			man.npcAnimWar.SetActMirror(0); // 右,正常
		}
		// The animation is chosen by fight style and action state, so a style change shows only
		// after this call.
		man.npcAnimWar.StartAction(GTR.Act[man.DataWar[36]][man.DataWar[2]]);
	}

	// 设置man的unit坐标,会改变MapF(角色不占MapF)
	private void SetNpcToMapF(GTMMan man, int unitX, int unitY) {
		// The role's cell is tracked only in its DataWar, while other men also move their MapF
		// entry. The old cell is cleared only if it still holds this man's id, so a man who took
		// the cell is not erased.
		if (man == this.Role) {
			man.DataWar[5] = unitX;
			man.DataWar[6] = unitY;
		} else {
			if (this.MapF[man.DataWar[6]][man.DataWar[5]] == man.DataWar[0])
				this.MapF[man.DataWar[6]][man.DataWar[5]] = 0;
			man.DataWar[5] = unitX;
			man.DataWar[6] = unitY;
			this.MapF[unitY][unitX] = man.DataWar[0];
		}
	}

	// 角色移动到屏幕坐标对应的unit位置
	public void RoleWalkTo(int x, int y) {
		// Converts a screen point to a cell using the horizontal view offset and the 60-pixel
		// base; for example, screen (100,90) with SX 600 gives cell (11,3).
		int mapX = (x + this.SX);
		int mapY = (y - this.unitBaseY);
		this.Oux = (mapX / this.UnitWSize);
		this.Ouy = (mapY / this.UnitHSize);
	}

	// NPC运动等方法
	// ==============================================================
	// 将man的数据单位归位(防止抖动),执行像素移动（操作目标坐标动作）
	private void FrameStartWar(GTMMan man) {
		// Frame start for an NPC: ticks timers, fills the gauge, regenerates MP and advances the
		// animation, then moves by DataWar[20] unless blocked.
		int nextMX, nextMY = 0, nextPX, nextPY = 0;
		int dirType = 0;
		if (man.DataWar[19] > 0) // 攻击间隔减少
			man.DataWar[19]--;
		if (man.DataWar[25] > 0) // 气绝计数减少
			man.DataWar[25]--;
		if (man.DataWar[26] > 0) // 灼烧计数减少
			man.DataWar[26]--;

		if (man.DataWar[21] < this.HorsePowMax) // Gage增加
			man.DataWar[21]++;

		// MP rises by 1 each time the counter passes 100, which takes 21 frames at rate 5 and 13
		// frames at rate 8.
		man.DataWar[32] += man.DataWar[31]; // 内力增长,达到100点自动加1
		if (man.DataWar[32] > 100) {
			man.DataWar[32] = 0;
			if (man.DataWar[11] < man.DataWar[12])
				man.DataWar[11]++;
		}

		man.npcAnimWar.RunAction();
		// Once the death animation ends, the man becomes invalid and leaves MapF.
		if ((!man.npcAnimWar.RunFlag) && (man.DataWar[2] == 4)) { // 死亡
			man.DataWar[9] = 0;
			man.DataWar[18] = 0;
			if (this.MapF[man.DataWar[6]][man.DataWar[5]] == man.DataWar[0])
				this.MapF[man.DataWar[6]][man.DataWar[5]] = 0;
			return;
		}
		LoadCollides(man); // 设置战斗碰撞属性
		// The wall never moves.
		if ((this.WallInd == man.DataWar[0]))
			return;
		if (man.DataWar[20] != 0) // 按照角色spd移动(带地形)
		{
			nextPX = nextMX = man.DataWar[7];
			nextPY = nextMY = man.DataWar[8];

			// 目前动作记录,左右移动时向前多探测35像素判断阻挡
			dirType = man.DataWar[3];
			// Vertical steps use half the speed. Horizontal steps probe 35 pixels ahead of the
			// current position: at pixel 630 moving right at speed 6, the man goes to 636, but
			// cell 11 (pixel 665) is checked.
			switch (dirType) {
			case 0:
				nextPY -= (man.DataWar[20] >> 1);
				nextMY = nextPY;
				break; // 上
			case 1:
				nextPY += (man.DataWar[20] >> 1);
				nextMY = nextPY;
				break; // 下
			case 2:
				nextMX = nextPX - man.DataWar[20];
				nextPX -= 35;
				break; // 左
			case 3:
				nextMX = nextPX + man.DataWar[20];
				nextPX += 35;
				break; // 右
			default:
				break;
			}
			// 边界检查
			if (nextMY < 0)
				return;
			if (nextMY >= MapHeight)
				return;
			if (nextPX < 0)
				return;
			if (nextPX >= MapWidth)
				return;
			int newX = nextMX / this.UnitWSize;
			int newY = nextMY / this.UnitHSize;
			int probeX = nextPX / this.UnitWSize;
			int probeY = nextPY / this.UnitHSize;

			// Staying within its own cell needs no MapF check.
			if ((probeX == man.DataWar[5]) && (probeY == man.DataWar[6])) {
				man.DataWar[7] = nextMX; // 修改man的数据
				man.DataWar[8] = nextMY;
				man.npcAnimWar.SetXY(nextMX, nextMY);
			} else if (this.MapF[probeY][probeX] > 0) // 被挡
			{
				// Any man in the probed cell, friend or wall included, blocks the move for this
				// frame.
				return;
			} else // 没有被挡
			{
				man.DataWar[7] = nextMX; // 修改man的数据
				man.DataWar[8] = nextMY;
				man.npcAnimWar.SetXY(nextMX, nextMY);
				// The man's cell follows its new pixel position, which may still be the old cell
				// when only the probe crossed over.
				SetNpcToMapF(man, newX, newY);
			}
		}
	}

	// 将man的数据单位归位(防止抖动),理论上只有角色会使用,避免新战斗不修改底层操作角色问题
	private void FrameStartWarRole(GTMMan man) {
		// Role version of the frame start: it has no gauge, no probe and no MapF entry, and it
		// also ends a charge when the charge animation finishes.
		int nextPX, nextPY = 0;

		if (man.DataWar[19] > 0) // 攻击间隔减少
			man.DataWar[19]--;
		if (man.DataWar[25] > 0) // 气绝计数减少
			man.DataWar[25]--;
		if (man.DataWar[26] > 0) // 灼烧计数减少
			man.DataWar[26]--;

		man.DataWar[32] += man.DataWar[31]; // 内力增长,达到100点自动加1
		if (man.DataWar[32] > 100) {
			man.DataWar[32] = 0;
			if (man.DataWar[11] < man.DataWar[12])
				man.DataWar[11]++;
		}

		man.npcAnimWar.RunAction();
		// 角色死亡(播放完死亡动作就算)
		if ((!man.npcAnimWar.RunFlag) && (man.DataWar[2] == 4)) {
			man.DataWar[9] = 0;
			man.DataWar[18] = 0;
			if (this.MapF[man.DataWar[6]][man.DataWar[5]] == man.DataWar[0])
				this.MapF[man.DataWar[6]][man.DataWar[5]] = 0;
			return;
		}
		// 角色冲撞动作结束
		if ((!man.npcAnimWar.RunFlag) && (man.DataWar[2] == 5)) {
			// After a charge, the walk target snaps to where the role ended, and the role returns
			// to idle.
			this.Oux = man.DataWar[5];
			this.Ouy = man.DataWar[6];
			man.DataWar[2] = 0;
			man.DataWar[20] = 0;
			SetActAnim(man);
		}
		LoadCollides(man); // 设置战斗碰撞属性
		if (man.DataWar[20] != 0) // 按照角色spd移动(带地形)
		{
			nextPX = man.DataWar[7];
			nextPY = man.DataWar[8];

			// 目前动作记录
			int dirType = man.DataWar[3];
			switch (dirType) {
			case 0:
				nextPY -= (man.DataWar[20] >> 1);
				break; // 上
			case 1:
				nextPY += (man.DataWar[20] >> 1);
				break; // 下
			case 2:
				nextPX -= man.DataWar[20];
				break; // 左
			case 3:
				nextPX += man.DataWar[20];
				break; // 右
			default:
				break;
			}
			// 边界检查
			if (nextPY < 0)
				return;
			if (nextPY >= MapHeight)
				return;
			if (nextPX < 0)
				return;
			if (nextPX >= MapWidth)
				return;

			// 攻守城模式下,角色不能进入两端城墙格
			if ((WarMode == 4) || (WarMode == 5))
				if ((nextPX < this.UnitWSize)
						|| (nextPX >= (MapWidth - this.UnitWSize)))
					return;

			// The role's cell comes straight from its pixel position; in siege modes, pixels below
			// 60 or from 4740 on were refused above, which keeps the role out of both end columns.
			man.DataWar[5] = nextPX / this.UnitWSize;
			man.DataWar[6] = nextPY / this.UnitHSize;
			man.DataWar[7] = nextPX; // 修改man的数据
			man.DataWar[8] = nextPY;
			man.npcAnimWar.SetXY(nextPX, nextPY);
		}
	}

	// 移动结束和攻击结束修正动作用
	private void FrameEndWar(GTMMan man) {
		// When an animation has finished: death becomes final, stun repeats while DataWar[25]
		// remains, knockback turns into action 3, defense repeats while GTR.KeyE is 1, and
		// anything else returns to idle.
		if (!man.npcAnimWar.RunFlag) // 动作结束,设置为待机
		{
			if (man.DataWar[2] == 4) {
				man.DataWar[9] = 0;
				man.DataWar[18] = 0;
				if (this.MapF[man.DataWar[6]][man.DataWar[5]] == man.DataWar[0])
					this.MapF[man.DataWar[6]][man.DataWar[5]] = 0;
			} else if (man.DataWar[2] == 8) // 气绝结束
			{
				if (man.DataWar[25] > 0) // 气绝效果
					man.DataWar[2] = 8;
				else
					man.DataWar[2] = 0;
				man.DataWar[20] = 0;
				SetActAnim(man);
			} else if (man.DataWar[2] == 10) // 击退结束
			{
				man.DataWar[2] = 3;
				man.DataWar[20] = 0;
				SetActAnim(man);
			} else if (man.DataWar[2] == 7) // 防御结束,跟根据需要是否继续防御
			{
				if (GTR.KeyE == 1) {
					man.DataWar[2] = 7;
					man.DataWar[20] = 0;
					SetActAnim(man);
				} else {
					man.DataWar[2] = 0;
					man.DataWar[20] = 0;
					SetActAnim(man);
				}
			} else {
				man.DataWar[2] = 0;
				man.DataWar[20] = 0;
				SetActAnim(man);
			}
		}

		// 用于连续生产士兵
		if (man.DataWar[43] > 0) {
			// Summon counter from skill 48: one soldier is spawned per frame until it reaches 0.
			man.DataWar[43]--;
			NewASoldier(man);
		}

		// 硬直计数
		if (man.DataWar[44] > 0)
			man.DataWar[44]--;
	}

	// 切换武器
	public void DoSwitchWeapType(GTMMan ptr) {
		int carInd;

		// Cycles to the next weapon set, wrapping to 0, then reloads both hand items, the fight
		// style, the shared weapon images, and attack and defense.
		ptr.WeapTypeSel++;
		if (ptr.WeapTypeSel >= ptr.WeapTypeCnt)
			ptr.WeapTypeSel = 0;

		carInd = ptr.WeapType[ptr.WeapTypeSel][1];
		if (carInd >= 0)
			ptr.DataWar[39] = ptr.Item.Data[carInd][0];
		else
			ptr.DataWar[39] = 0;

		carInd = ptr.WeapType[ptr.WeapTypeSel][2];
		if (carInd >= 0)
			ptr.DataWar[40] = ptr.Item.Data[carInd][0];
		else
			ptr.DataWar[40] = 0;

		ptr.DataWar[36] = GTMSenceWarA.GetFightStyle(ptr.DataWar[38],
				ptr.DataWar[39], ptr.DataWar[40]);

		// 重新加载武器图片,
		this.AnimLoadImage(ptr);
		SetHeroAttDef(ptr);

	}

	// 执行冲撞,0,1,2,3 上下左右
	public void DoSpud(GTMMan man, int dir) {

		// 死亡或冲撞中不能再次冲撞
		if ((man.DataWar[2] == 4) || (man.DataWar[2] == 5))
			return;
		// The role clears KeyF, KeyE, KeyL2 and KeyR2, then needs a mount, a closed order panel
		// and 1000 horse power. Horse power regains 6 plus the skill 9 level per frame, so 1000
		// takes 167 frames at level 0.
		if (man == Role) {

			// 关闭各种状态
			GTR.KeyF = 0;
			GTR.KeyE = 0;
			GTR.KeyL2 = 0;
			GTR.KeyR2 = 0;

			if (Role.DataWar[38] < 1) { // 没有坐骑不能冲撞
				GUI.TipString("没有坐骑，不能冲撞!");
			} else {
				if (ShowOrd)
					return; // 打开指令面板，不能冲锋
				if (GTR.HorsePower < 1000) {
					GUI.TipString("坐骑体力不足");
					return;
				}

				// A charge is action 5 at speed 21 pixels per frame horizontally, or 10
				// vertically.
				man.DataWar[2] = 5; // 动作,铲
				man.DataWar[24] = 26; // 攻击ID
				man.DataWar[20] = 21; // 铲移动速度
				man.DataWar[3] = dir; // 方向,上下左右
				SetActAnim(man);
				GTR.HorsePower -= 1000;

				GTR.TechFlag[12] = 1;// 出现第二条战斗提示信息
				GTCGame.snd.PlaySnd(5); // 喊话
			}

		} else {

			// NPCs need a full gauge and empty it. They use attack id 0, so damage follows the
			// normal-attack formula in GetHurt.
			if (man.DataWar[21] < HorsePowMax)
				return; // 仇恨条没充满，不发动
			man.DataWar[21] = 0; // 仇恨条清空，禁止再次马铲
			man.DataWar[2] = 5; // 动作,铲
			man.DataWar[24] = 0; // 攻击ID
			man.DataWar[20] = 21; // 铲移动速度
			man.DataWar[3] = dir; // 方向,上下左右
			SetActAnim(man);
		}
	}

	// 执行待机
	private void DoIdle(GTMMan ptr) {
		// Only a walking man is set back to idle; other actions finish through FrameEndWar.
		if (ptr.DataWar[2] == 1) // 动作结束,设置为待机
		{
			ptr.DataWar[2] = 0;
			ptr.DataWar[20] = 0;
			SetActAnim(ptr);
		}
	}

	// 执行防御,(角色只有配盾牌,才能防御)
	private void DoDefend(GTMMan ptr) {
		if (ptr == Role) {
			// The role can defend only with blade and shield (style 2 or 7).
			if ((ptr.DataWar[36] != 2) && (ptr.DataWar[36] != 7)) {
				GUI.TipString("只有配盾牌才能防御！");
				return;
			}
		}
		if ((ptr.DataWar[2] == 0) || (ptr.DataWar[2] == 1)) {
			ptr.DataWar[2] = 7; // 动作,防御
			ptr.DataWar[20] = 0; // 移动速度
			SetActAnim(ptr);
		}
	}

	// 执行奔走dir 0,1,2,3 上下左右
	private void DoWalk(GTMMan ptr, int dir) {

		if ((ptr.DataWar[2] == 0) || (ptr.DataWar[2] == 1)) // 待机,跑步
		{
			// Walking starts only from idle or walking, and a walk in the same direction that is
			// still playing is left running. Speed is the base plus the side's formation speed;
			// for example, 4+2 gives 6 pixels a frame horizontally and 3 vertically.
			if (ptr.npcAnimWar.RunFlag && (ptr.DataWar[2] == 1)
					&& (ptr.DataWar[3] == dir))
				return; // 同方向奔走动作没结束,不重新开始
			ptr.DataWar[2] = 1; // 动作,奔走
			ptr.DataWar[3] = dir; // 方向,上下左右
			ptr.DataWar[20] = ptr.DataWar[17]; // 移动速度
			if (ptr.DataWar[1] == 0)
				ptr.DataWar[20] += this.LFSpd;
			else
				ptr.DataWar[20] += this.RFSpd;
			this.SetActAnim(ptr);
		}
	}

	public void DebugDo(int index) {

	}

	// 战场特殊战斗 大招,返回1表示不能使用大招
	public int DoAttackBig(GTMMan man, int att) {

		// Starts the big skill in slot att (1-3, skill id in Data[att+24]). Returns 1 when the
		// slot is invalid or empty, MP is short, or the role's cooldown is running; otherwise
		// returns 0, which includes a dying man, for whom nothing starts.
		if ((att < 1) || (att > 3))
			return 1;
		if (man.DataWar[2] == 4)
			return 0;

		int sid = man.Data[att + 24];
		if (sid < 1)
			return 1;
		int cost = GTR.SkillDefine[sid][4];
		if (man.DataWar[11] < cost) {
			if (man == Role)
				GUI.TipString(GTR.strManaNoEnough);
			return 1;
		}

		if (man == this.Role) {
			if (this.ColdTime[att] > 0) {
				if (man == this.Role)
					GUI.TipString(GTR.strSkIsNoCold);
				return 1; // 技能冷却中，暂时不发动
			} else {
				// 159 frames of cooldown, shown on the pad counting from 8 seconds down to 1.
				this.ColdTime[att] = 159;
				GTR.TechFlag[15] = 1;
				GUI.SkillShowAnim(sid - 39);
				GTCGame.snd.PlaySnd(10);
			}
		}
		// Skill columns: [4] is the MP cost, [7] the action and [13] the move speed. A value above
		// 100 means moving backward, so 105 gives -5.
		man.DataWar[2] = GTR.SkillDefine[sid][7];
		SetActAnim(man);
		man.DataWar[24] = sid;

		int move = GTR.SkillDefine[sid][13];
		if (move > 100) {
			move -= 100;
			move = -move;
		}
		man.DataWar[20] = move;

		// Skills that move forward face the last horizontal direction.
		if (move > 0)
			man.DataWar[3] = man.DataWar[4];

		man.DataWar[19] = man.Data[10];
		man.DataWar[11] -= cost;

		return 0;
	}

	// 执行普通攻击
	public void DoAttack(GTMMan man) {

		// 硬直时间不能攻击
		if (man.DataWar[44] > 0) {
			// The stiffness counter DataWar[44] blocks attacks; FrameEndWar counts it down.
			GUI.TipString("万箭齐发中！不能攻击");
			return;
		}

		// 箭不够,不能攻击
		if ((man == this.Role)
				&& ((this.Role.DataWar[36] == 4) || (Role.DataWar[36] == 9))) {
			// In bow styles 4 and 9 the role needs an arrow, and one is spent once the attack
			// starts.
			if (GTR.ArrowCnt < 1) { // 没有箭，不能射
				GUI.TipString("没有箭了！");
				return;
			}
		}

		if ((man.DataWar[2] == 0) || (man.DataWar[2] == 1)
				|| (man.DataWar[2] == 7)) // 待机,跑步,防御状态也可以改变攻击方向
		{
			// A started attack faces the last horizontal direction.
			man.DataWar[3] = man.DataWar[4]; // 左右跳变

			// The main weapon's ItemDef[][9] picks the swing: 2 gives action 13, 3 gives action
			// 14, and anything else gives 12.
			if (GTR.ItemDef[man.DataWar[39]][9] == 2)
				man.DataWar[2] = 13; // 大剑动作
			else if (GTR.ItemDef[man.DataWar[39]][9] == 3)
				man.DataWar[2] = 14; // 大刀动作
			else
				man.DataWar[2] = 12; // 一般动作
			man.DataWar[20] = 0; // 移动速度,站着挥刀
			man.DataWar[24] = 0; // 攻击ID

			SetActAnim(man);
			PlayAttSnd(man);// 播放攻击声音

			// 弓箭攻击消耗一支箭
			if ((man == this.Role)
					&& ((this.Role.DataWar[36] == 4) || (Role.DataWar[36] == 9)))
				GTR.ArrowCnt--;
		}
	}

	// 执行man的攻击,攻击由动作属性指向
	private void RunAttack(GTMMan ptr) {
		// Runs every frame; an attack or utility skill takes effect once for each animation frame
		// that carries a weapon box.
		if (ptr.DataWar[2] == 4)
			return;

		if (ptr.rctAttack[0] == 0)
			return;

		// 产生攻击动作判定,并且计入攻击控制器
		int sid = ptr.DataWar[24];
		// Shape codes from LoadCollides: lines choose the attack kind, rounded rectangles override
		// the skill's effect type, and ellipses mark piercing (1 or 3) and row-bound attacks
		// (below 2).
		int ltp = ptr.rctAttack[5];
		int cltp = ptr.rctAttack[6];
		int ctp = ptr.rctAttack[7];
		int tx = ((cltp == 0) ? GTR.SkillDefine[sid][8] : cltp);// 特殊属性,(攻击效果)

		// Skill level is the role's SKLev entry for the skill, or the AI level for everyone else.
		// Scaled values are base [9] plus [10] per level, so 50+10*3 = 80.
		int sklev = (ptr == Role) ? (int) ptr.SKLev[sid] : GTR.ai_SkLev;// 技能等级

		// 使用功能性技能
		if (sid == 43) // 进入无敌状态
		{
			ptr.npcAnimEff.StartAction(0);
			// Invulnerability frames; DrawWar counts them down while it shows the effect.
			ptr.DataWar[42] = GTR.SkillDefine[sid][9]
					+ (GTR.SkillDefine[sid][10] * sklev);
			return;
		} else if (sid == 46) // 斗志:提升士气
		{
			if (ptr.DataWar[1] == 0) {
				// The morale gain is capped at 200.
				this.MoraleL += GTR.SkillDefine[sid][9]
						+ (GTR.SkillDefine[sid][10] * sklev);
				if (this.MoraleL > 200)
					this.MoraleL = 200;
			} else {
				this.MoraleR += GTR.SkillDefine[sid][9]
						+ (GTR.SkillDefine[sid][10] * sklev);
				if (this.MoraleR > 200)
					this.MoraleR = 200;
			}
			return; // 不会产生攻击碰撞
		} else if (sid == 47) // 疗伤:增加hp
		{
			// Heals one fortieth of the scaled value, capped at max HP: 400+40*5 = 600 gives 15
			// HP.
			ptr.DataWar[9] += (GTR.SkillDefine[sid][9] + (GTR.SkillDefine[sid][10] * sklev)) / 40;
			if (ptr.DataWar[9] > ptr.DataWar[10])
				ptr.DataWar[9] = ptr.DataWar[10];
			return; // 不会产生攻击碰撞
		} else if (sid == 48) {
			// Number of soldiers to summon; FrameEndWar spawns one per frame.
			ptr.DataWar[43] = GTR.SkillDefine[sid][9]
					+ (GTR.SkillDefine[sid][10] * sklev);
			return;
		}
		int att = -1;
		if (ltp == 1) {
			// One line gives a moving rectangle record (kind 2), with SetSPD of ±28 signed by the
			// facing.
			att = this.AttSys.Add(ptr.DataWar[1], 2, ptr.rctAttack[1],
					ptr.rctAttack[2], ptr.rctAttack[3], ptr.rctAttack[4],
					ptr.DataWar[0], 30, sid);
			// 矩形移动,只能使用第二个参数,逆向,dir
			if (ptr.DataWar[4] == 3) {
				this.AttSys.SetSPD(ptr.DataWar[1], att, 28, 0);
				this.AttSys.SetANIM(ptr.DataWar[1], att, 1, 3);
			} else {
				this.AttSys.SetSPD(ptr.DataWar[1], att, -28, 0);
				this.AttSys.SetANIM(ptr.DataWar[1], att, 1, 2);
			}

		} else if (ltp == 2) {
			// Two lines give a ray record (kind 3), with SetSPD of ±18 signed by the facing.
			att = this.AttSys.Add(ptr.DataWar[1], 3, ptr.rctAttack[1],
					ptr.rctAttack[2], ptr.rctAttack[3], ptr.rctAttack[4],
					ptr.DataWar[0], 60, sid);
			// 射线攻击
			if (ptr.DataWar[4] == 3) {
				this.AttSys.SetSPD(ptr.DataWar[1], att, 18, 30);
				this.AttSys.SetANIM(ptr.DataWar[1], att, 2, 3);
			} else {
				this.AttSys.SetSPD(ptr.DataWar[1], att, -18, 30);
				this.AttSys.SetANIM(ptr.DataWar[1], att, 2, 2);
			}

		} else if (ltp == 3) // 拳法
		{
			// Three lines give a fist record (kind 4), which always carries the special hurt
			// scaled from skill columns 11 and 12.
			att = this.AttSys.Add(ptr.DataWar[1], 4, ptr.rctAttack[1],
					ptr.rctAttack[2], ptr.rctAttack[3], ptr.rctAttack[4],
					ptr.DataWar[0], 40, sid);
			this.AttSys.SetSpecHurt(ptr.DataWar[1], att,
					GTR.SkillDefine[sid][11]
							+ (GTR.SkillDefine[sid][12] * sklev));
		} else
			// point
		{
			// Any other line count gives a point record (kind 1).
			att = this.AttSys.Add(ptr.DataWar[1], 1, ptr.rctAttack[1],
					ptr.rctAttack[2], ptr.rctAttack[3], ptr.rctAttack[4],
					ptr.DataWar[0], 2, sid);
		}

		// 记录属性
		if ((ctp == 1) || (ctp == 3))
			this.AttSys.SetCross(ptr.DataWar[1], att, 1); // 贯穿记录

		// Shape types 0 and 1 bind the attack to the attacker's row, and CheckBeAttack then only
		// matches targets in that row.
		if (ctp < 2)
			this.AttSys.SetTrack(ptr.DataWar[1], att, ptr.DataWar[6]); // 直线攻击使用
		// 攻击效果,攻击导致的特殊附加属性
		if (tx > 0) {
			// Effects 1-3 get the attacker's pixel x instead of a scaled value. Effect 16 freezes
			// the NPCs instead of tagging the record, and any other effect stores the scaled
			// strength; the special hurt then comes from columns 11 and 12.
			if ((tx == 1) || (tx == 2) || (tx == 3))
				this.AttSys.SetTX(ptr.DataWar[1], att, tx, ptr.DataWar[7]); // 以攻击者位置为参数
			else if (tx == 16)
				// 打晕
				this.PauseNpcAct = GTR.SkillDefine[sid][9]
						+ (GTR.SkillDefine[sid][10] * sklev);
			else if (tx > 0)
				this.AttSys.SetTX(ptr.DataWar[1], att, tx,
						GTR.SkillDefine[sid][9]
								+ (GTR.SkillDefine[sid][10] * sklev)); // 其它效果

			// 武功特殊加强
			this.AttSys
					.SetSpecHurt(ptr.DataWar[1], att,
							GTR.SkillDefine[sid][11]
									+ (GTR.SkillDefine[sid][12] * sklev));
		}
	}

	// 将自己的身体和对方的攻击记录匹配,是否掉血
	private void CheckBeAttack(GTMMan ptr) {
		// Matches the body box against the opposing side's attack records; only the wall is
		// matched regardless of row.
		int ob = 1;

		if (ptr.rctBody[0] == 0)
			return;

		if (ptr.DataWar[1] == 0) // 策略:自己和对方的所有攻击记录比较
			ob = 1;
		else
			ob = 0;

		int att = -1;

		// 城墙不限攻击线路
		if ((ptr.DataWar[0] == this.WallInd) && (this.WallInd > 0))
			att = AttSys.IsHit(ob, ptr.rctBody[1], ptr.rctBody[2],
					ptr.rctBody[3], ptr.rctBody[4]);
		else
			att = AttSys.IsHit(ob, ptr.rctBody[1], ptr.rctBody[2],
					ptr.rctBody[3], ptr.rctBody[4], ptr.DataWar[6]);

		// A hit applies damage, retires the record through Done, and raises the combo count that
		// triggers knockback.
		if (att > 0) {
			// 损血处理
			BeAttack(ptr, ob, att);
			AttSys.Done(ob, att);
			ptr.DataWar[29]++; // 连击计数+1

			// 播放打击音效
			if (ptr.DataWar[9] > 0)
				if (GUI.GtsRandom(2) == 1)
					GTCGame.snd.PlaySnd(6);
				else
					GTCGame.snd.PlaySnd(7);
		}
	}

	private void BeAttack(GTMMan ptr, int atttp, int attc) {

		// An invulnerable man ignores the hit, though CheckBeAttack still retires the record.
		if (ptr.DataWar[42] > 0)
			return; // 无敌状态

		// 死亡消失的动作方式,根据受击因素而决定
		int ownerInd = AttSys.GetOwner(atttp, attc);
		int hurt = 0;

		// Skill 49 deals a quarter of the record's special hurt; every other hit goes through
		// GetHurt.
		int sk = AttSys.GetOwnerSkill(atttp, attc);
		if (sk == 49) // 铁布衫技能
			hurt = AttSys.GetSpecHurt(atttp, attc) / 4;
		else
			hurt = GetHurt(ownerInd, ptr.DataWar[0], atttp, attc);

		int bt = AttSys.GetSpecType(atttp, attc);
		int bv = AttSys.GetSpecVal(atttp, attc);
		if (ManWar[ownerInd] == this.Role)
			this.WarAttok++;

		if (ptr == this.Role)
			this.WarBeAttok++;

		// Defending keeps (30 minus the shield value) percent of the damage, so 25 with shield
		// value 10 becomes 5; a negative result becomes 1, and zero stays 0.
		if (ptr.DataWar[2] == 7) // 防御中,防御器用计算防御,并且损血要少
			hurt = (hurt * (30 - GetShieldSkDef(ownerInd))) / 100;
		else if (ptr == Role)
			GUI.ScreenBlood(); // 红屏

		if (hurt < 0) // 负值取1
			hurt = 1;

		// 攻击提示类型,0:平常,1:暴击 2:躲闪
		int attPrompt;
		// Crit chance is the attacker's Data[49] percent and doubles the damage. Only without a
		// crit is dodge rolled, at the target's Data[48] percent; a dodge cancels the damage and
		// all further effects.
		if (GUI.GtsRandom(100) < ManWar[ownerInd].Data[49]) // 暴击
		{
			hurt *= 2;
			attPrompt = 1;
		} else if (GUI.GtsRandom(100) < ptr.Data[48]) // 躲闪
		{
			attPrompt = 2;
			hurt = 0;
		} else
			attPrompt = 0;

		ptr.DataWar[9] = ptr.DataWar[9] - hurt;
		// ------------------------------------
		// 对角色的特殊状态
		if (attPrompt == 0) // 平时
			this.EffSys.Add(1, ptr.DataWar[7], ptr.DataWar[8] - 40, hurt,
					ptr.DataWar[1]); // 血滴加
		else if (attPrompt == 1) // 暴击(红色)
			this.EffSys.Add(2, ptr.DataWar[7], ptr.DataWar[8] - 40, hurt,
					ptr.DataWar[1]); // 血滴加
		else if (attPrompt == 2) // 躲闪
		{
			this.EffSys.Add(4, ptr.DataWar[7], ptr.DataWar[8] - 40, hurt,
					ptr.DataWar[1]); // 血滴加
			return; // 躲闪不会有其他效果
		}
		// 根据攻击不同属性,产生不同效果动作
		if (ptr.DataWar[9] <= 0) // 死亡动作
		{
			// Death: HP clamps at 0 and the death action starts; the man leaves MapF when that
			// animation ends.
			ptr.DataWar[9] = 0;
			ptr.DataWar[2] = 4; // 动作,死亡
			ptr.DataWar[20] = 0; // 移动速度
			SetActAnim(ptr);

			// 士气影响
			if (ptr.DataWar[1] == 0) {
				// The losing side drops 2 morale and the other gains 1, floored at 0; when the
				// role attacks a city, the defenders' 0 is raised to 2.
				this.MoraleL -= 2;
				this.MoraleR += 1;
			} else {
				this.MoraleR -= 2;
				this.MoraleL += 1;
			}
			if (this.MoraleL < 0)
				this.MoraleL = 0;
			if (this.MoraleR < 0)
				this.MoraleR = 0;
			// 攻城时守方士气不会降到0
			if ((this.MoraleR == 0) && (WarMode == 4))
				this.MoraleR = 2;

			// 击杀方赚取奖励经验
			GTMSence.AddExp(this.ManWar[ownerInd], ptr.Data[9]);
			// The killer collects the victim's Data[9], both through AddExp and added to its own
			// Data[43].
			ManWar[ownerInd].Data[43] += ptr.Data[9]; // 累加经验,用于提交回总数据

			// 角色击杀统计
			if (this.ManWar[ownerInd] == this.Role) {
				// Role kills feed the battle, scene and global counters; definition 56 is also
				// counted on its own.
				this.WarKill++;
				this.scene.CountKill++;
				GTR.CntKillDR++;

				if (ptr.Info[4] == 56)
					GTR.CntKillDarkKnight++;
			}
			GTCGame.snd.PlaySnd(8);

		} else // 不同的硬直
		{
			// A surviving target reacts by the record's effect type; targets that are defending or
			// stunned ignore types 0-3.
			switch (bt) {
			case 0: { // 硬直
				if ((ptr.DataWar[2] == 7) || (ptr.DataWar[2] == 8))
					return;
				ptr.DataWar[2] = 2; // 动作,受击
				// The combo count is checked before CheckBeAttack adds this hit, so the seventh
				// counted hit since the last reset knocks the target back and resets the count.
				if (ptr.DataWar[29] > 5) {
					ptr.DataWar[29] = 0;
					ptr.DataWar[2] = 10; // 动作,击退
				}
				ptr.DataWar[20] = 0; // 移动速度
				SetActAnim(ptr);
			}
				break;
			case 1: // 击飞
			{

				if ((ptr.DataWar[2] == 7) || (ptr.DataWar[2] == 8))
					return;

				// 按照兵种不同,滚动轨迹不同
				if (ptr.DataWar[38] > 0) {
					// Knock-away: mounted men stay in place, and others slide at -6, which is
					// backward relative to their facing.
					ptr.DataWar[2] = 10; // 动作,马武将
					ptr.DataWar[20] = 0; // 移动速度
				} else {
					ptr.DataWar[2] = 10; // 动作,击退
					ptr.DataWar[20] = -6; // 移动速度
				}

				// A target right of bv faces left (2), and with negative speed it slides right,
				// away from bv.
				if (ptr.DataWar[7] > bv)
					ptr.DataWar[3] = 2;
				else
					ptr.DataWar[3] = 3;

				SetActAnim(ptr);
			}
				break;
			case 2: // 定身
			{
				if ((ptr.DataWar[2] == 7) || (ptr.DataWar[2] == 8))
					return;
				ptr.DataWar[2] = 10; // 动作,击退
				ptr.DataWar[20] = -2; // 移动速度
				if (ptr.DataWar[7] > bv)
					ptr.DataWar[3] = 2;
				else
					ptr.DataWar[3] = 3;
				SetActAnim(ptr);
			}
				break;
			case 3: {
				if ((ptr.DataWar[2] == 7) || (ptr.DataWar[2] == 8))
					return;
				ptr.DataWar[2] = 10; // 动作,击退
				ptr.DataWar[20] = -2; // 移动速度
				if (ptr.DataWar[7] > bv)
					ptr.DataWar[3] = 2;
				else
					ptr.DataWar[3] = 3;
				SetActAnim(ptr);
			}
				break;
			case 4: // 气绝
			{
				ptr.DataWar[2] = 8; // 动作,气绝
				ptr.DataWar[20] = 0; // 移动速度
				// Stun lasts bv frames, and FrameEndWar repeats the stun action until it runs out.
				ptr.DataWar[25] = bv; // 气绝时间
				SetActAnim(ptr);
			}
				break;
			case 5: // 灼烧
			{
				ptr.DataWar[2] = 2; // 动作,受击

				ptr.DataWar[20] = 0; // 移动速度
				// Burn lasts 100 frames with strength bv.
				ptr.DataWar[26] = 100; // 灼烧基准时间
				ptr.DataWar[30] = bv; // 灼烧烈度
				SetActAnim(ptr);
			}
				break;
			case 6: { // 清空MP
				ptr.DataWar[2] = 2; // 动作,受击

				ptr.DataWar[20] = 0; // 移动速度
				ptr.DataWar[11] = 0;
				SetActAnim(ptr);
			}
				break;
			case 7: // 吸内力
			{
				ptr.DataWar[2] = 2; // 动作,受击
				ptr.DataWar[20] = 0; // 移动速度
				ptr.DataWar[25] = 10;
				// Moves up to bv MP, never more than the target has, into the attacker, capped at
				// the attacker's max.
				if (bv > ptr.DataWar[11])
					bv = ptr.DataWar[11];
				ptr.DataWar[11] -= bv;
				ManWar[ownerInd].DataWar[11] += bv;
				if (ManWar[ownerInd].DataWar[11] > ManWar[ownerInd].DataWar[12])
					ManWar[ownerInd].DataWar[11] = ManWar[ownerInd].DataWar[12];
				SetActAnim(ptr);
			}
				break;
			case 9: // 吸血
			{
				ptr.DataWar[2] = 2; // 动作,受击
				ptr.DataWar[20] = 0; // 移动速度
				ptr.DataWar[25] = 10; // 吸血时间
				// The same drain, applied to HP.
				if (bv > ptr.DataWar[9])
					bv = ptr.DataWar[9];
				ptr.DataWar[9] -= bv;
				ManWar[ownerInd].DataWar[9] += bv;
				if (ManWar[ownerInd].DataWar[9] > ManWar[ownerInd].DataWar[10])
					ManWar[ownerInd].DataWar[9] = ManWar[ownerInd].DataWar[10];
				SetActAnim(ptr);
			}
				break;
			case 11: // 扩散
			{
				ptr.DataWar[2] = 2; // 动作,受击
				ptr.DataWar[20] = 0;
				// Spread: adds a point record 20 pixels larger on each side, taking its owner and
				// skill fields from the original record, piercing and with effect 9 at strength 8.
				int att = AttSys.Add(atttp, 1, AttSys.Data[atttp][attc][1] - 20,
						AttSys.Data[atttp][attc][2] - 20,
						AttSys.Data[atttp][attc][3] + 40,
						AttSys.Data[atttp][attc][4] + 40,
						AttSys.Data[atttp][attc][6], 2,
						AttSys.Data[atttp][attc][17]);
				AttSys.SetCross(atttp, att, 1);
				AttSys.SetTX(atttp, att, 9, 8);
			}
				break;
			default:
				break;
			}
		}

	}

	// 攻防影响
	public int GetHurt(int ownerArmy, int armyInd, int atttp, int attc) {
		// Damage is 50 * attack / (100 + defense*morale/100 + formation defense) in integer math.
		// For example, defense 40 at morale 100, with attack 60 plus 10 skill plus 5 formation and
		// formation defense 5, gives 3750/145 = 25.
		int AttM, DefM, AttA, DefA;

		// 军力*士气
		DefM = this.ManWar[armyInd].DataWar[14]
				* ((this.ManWar[armyInd].DataWar[1] == 0) ? this.MoraleL
						: this.MoraleR) / 100;
		// A normal attack (skill id 0) uses weapon attack plus weapon skill. Any skill attack uses
		// the special hurt stored on the attack record instead, so its damage does not follow
		// DataWar[13].
		AttA = (this.ManWar[ownerArmy].DataWar[24] == 0) ? (this.ManWar[ownerArmy].DataWar[13] + GetWeaponSKAtt(ownerArmy))
				: AttSys.GetSpecHurt(atttp, attc);

		// 阵法影响
		AttA += ((this.ManWar[ownerArmy].DataWar[1] == 0) ? this.LFAtt
				: this.RFAtt);
		DefA = ((this.ManWar[armyInd].DataWar[1] == 0) ? this.LFDef
				: this.RFDef);
		DefM += 100;

		// 防御属性
		AttM = 50;
		AttM *= AttA;
		return AttM / (DefM + DefA);
	}

	// 根据防御技能计算盾牌防御伤害
	private int GetShieldSkDef(int ownerArmy) {

		// 英雄获取技能加成
		if (this.ManWar[ownerArmy] == this.Role) // 技能基准攻击力
			return (int) this.Role.SKLev[29] * 2;
		else
			// ai攻法技能影响
		{
			// Any man other than the role yields GTR.ai_DefLev; the role yields twice its skill 29
			// level.
			return GTR.ai_DefLev; // 根据等级计算控制
		}
	}

	// 根据攻击技能计算攻击力
	private int GetWeaponSKAtt(int ownerArmy) {

		// 士兵技能影响
		if (this.ManWar[ownerArmy] != this.Role) // 技能基准攻击力
			return GTR.ai_AttLev * 10;

		// 根据兵器不同,增加不同的攻击技能
		int win = this.ManWar[ownerArmy].DataWar[39]; // 武器类型
		// Role only: the weapon family, found from the main item id, adds 5 per level of skills
		// 11-19, and the fight style adds 5 per level of skills 21-25; NPCs get ai_AttLev*10.
		int wfs = this.ManWar[ownerArmy].DataWar[36]; // 武功风格
		int AttA = 0;

		// 一般兵器
		if ((win == 81) || (win == 115) || (win == 118))
			AttA = Role.SKLev[11] * 5;// 镰刀系
		if ((win == 82) || (win == 107) || (win == 108))
			AttA = Role.SKLev[12] * 5;// 剑系
		if ((win == 83) || (win == 88) || (win == 117))
			AttA = Role.SKLev[13] * 5;// 槊系
		if ((win == 85) || (win == 122))
			AttA = Role.SKLev[14] * 5;// 棍系
		if ((win == 84) || (win == 86) || (win == 109) || (win == 110)
				|| (win == 113) || (win == 114))
			AttA = Role.SKLev[15] * 5;// 枪系
		if ((win == 87) || (win == 89))
			AttA = Role.SKLev[16] * 5;// 戟系
		if ((win == 90) || (win == 121))
			AttA = Role.SKLev[17] * 5;// 锤系
		if ((win == 119) || (win == 120))
			AttA = Role.SKLev[18] * 5;// 大刀系
		if ((win == 91) || (win == 92) || (win == 116))
			AttA = Role.SKLev[19] * 5;// 斧系

		// 兵系
		if ((wfs == 0) || (wfs == 5))
			AttA += Role.SKLev[21] * 5;// 马刀
		if ((wfs == 1) || (wfs == 6))
			AttA += Role.SKLev[22] * 5;// 双刀
		if ((wfs == 2) || (wfs == 7))
			AttA += Role.SKLev[23] * 5;// 刀盾
		if ((wfs == 3) || (wfs == 8))
			AttA += Role.SKLev[24] * 5;// 枪
		if ((wfs == 4) || (wfs == 9))
			AttA += Role.SKLev[25] * 5;// 弓

		// For example, item 82 with sword skill 3 and blade-and-shield skill 2 gives 15+10 = 25.
		return AttA;
	}

	// 获取战场结果
	public void GetWarResult() {

		// WarTime counts 20 per second, so 2530 frames show as 2分6秒.
		int min = this.WarTime / 1200;
		int sec = (this.WarTime % 1200) / 20;
		GTR.StrWarTime = String.valueOf(min) + "分" + String.valueOf(sec) + "秒";
		GTR.StrWarAttOk = String.valueOf(WarAttok);
		GTR.StrWarBeAttOk = String.valueOf(WarBeAttok);
		GTR.StrWarKill = String.valueOf(WarKill);

		// 获取战场得分(评价)
		GTR.CntKillPreWar = WarKill;
		int warSec = WarTime / 20;
		// Kills per minute in integer math: 7 kills in 126 seconds gives 3, and a battle under one
		// second uses kills*60.
		GTR.CntKillPreMin = (warSec > 0) ? (WarKill * 60) / warSec
				: WarKill * 60;

		// A lost battle scores 0. Otherwise the score is 5 minus one each for being hit, fewer
		// than 8 hits, fewer than 4 hits and no kill, so one hit taken with 5 hits dealt and 2
		// kills scores 3.
		if (GTR.WarFlg == 3)
			this.WarScore = 0;
		else {
			// 根据攻击数据计算得分
			this.WarScore = 5;
			if (this.WarBeAttok > 0)
				this.WarScore--;
			if (this.WarAttok < 8)
				this.WarScore--;
			if (this.WarAttok < 4)
				this.WarScore--;
			if (this.WarKill == 0) // 杀敌0将
				this.WarScore--;
		}
	}

	// 主处理函数
	public void Update() {

		// Per-frame battle step. The order panel and skill cut-ins pause everything, and once the
		// result is decided only the view target, the result check and the enemy orders keep
		// running.
		if (this.ShowOrd)
			return;
		
		//战斗动画时战斗停顿
		if(GUI.SkillShowCnt>0)
			return;
		SetScreen();
		ChkWarIsOver();
		ThinkCommand();

		// 战斗结束,后续表现
		if (GTR.WarFlg > 1)
			return;

		this.WarTime++;
		// Horse power for role charges regains 6 plus the skill 9 level per frame, up to the
		// maximum.
		if (GTR.HorsePower < GTR.HorsePowerMax) // 坐骑体力恢复
			GTR.HorsePower += Role.SKLev[9] + 6;
		if (GTR.HorsePower > GTR.HorsePowerMax)
			GTR.HorsePower = GTR.HorsePowerMax;

		this.UpdateRoleWar();
		// The engagement flags are rebuilt during the NPC pass, so both stay 0 while NPCs are
		// frozen.
		MeetDrNow[0] = MeetDrNow[1] = 0; // 遇敌状态判定,标记位
		if (this.PauseNpcAct > 0)
			this.PauseNpcAct--;
		if (this.PauseNpcAct == 0)
			this.UpdateNpcWar();
		MeetDr[0] = MeetDrNow[0];
		MeetDr[1] = MeetDrNow[1];

		this.AttSys.Update();
		this.EffSys.Update();

		// 各种技能冷却时间..................
		for (int i = 0; i < ColdTime.length; i++) {
			if (ColdTime[i] > 0)
				ColdTime[i]--;
		}

		if (this.WarTipTime > 0) {
			this.WarTipTime--;
			if (this.WarTipX > 0)
				this.WarTipX -= 10;
		} else {
			this.WarTipTime = 150;
			this.WarTipX = GTR.scWidth;
			this.WarTipID = GUI.GtsRandom(GTR.WarTechStr.length);
		}
	}
		
		// 根据部队命令和士兵相关数据，准备AI数据
		public void ThinkCommand() {
			// 根据敌方强弱，调整敌方部队移动扫荡指令和防守指令
			final int npcDefId = this.Dr.Info[4];
			// Enemy strength, from column 23 of the opponent's definition, decides how cautious
			// the enemy orders are.
			final int EnemyLev = GTR.NpcDefine[npcDefId][23]; // 敌方强弱
			int Info;

			// A city attack follows a fixed timeline in frames: retreat before 300, advance from
			// 300 to 319, a mix of advance, defense and attack until 460, then all-out attack.
			if (WarMode == 4) { // 攻城模式
				if (WarTime < 300)
					this.Command(1, 9, 2);
				else if (WarTime < 320) {
					Command(1, 1, 1);
					Command(1, 2, 1);
					Command(1, 5, 1);
					Command(1, 3, 1);
				} else if (WarTime < 460) {
					Command(1, 1, 1); // 推进
					Command(1, 2, 0); // 防守
					Command(1, 5, 3); // 攻击
					Command(1, 3, 3); // 攻击
				} else {
					Command(1, 1, 3); // 攻击
					Command(1, 2, 3); // 攻击
					Command(1, 5, 3); // 攻击
					Command(1, 3, 3); // 攻击
				}
				return;
			}

			// Advance (1) while no left man is past column 70 and at most half of the right men
			// are below column 20; otherwise retreat (2).
			if ((LmanPassMiddle <= 0) && (RmanPassMiddle <= (RmanCnt / 2)))
				Info = 1;
			else
				Info = 2;

			// Weak enemies (level 2 or less), and strong ones whose foes number under half of them
			// (12 against 30, say), attack with everything and lose their formation bonuses.
			if (EnemyLev > 2) {
				// 我方兵力不足敌方一半时，敌方全体扫荡
				if (LmanCnt < (RmanCnt / 2)) {
					// 扫荡
					Command(1, 9, 3);
					// 设置敌方全部阵法值为0
					this.RFAtt = 0;
					this.RFDef = 0;
					this.RFSpd = 0;
				} else {
					// If an enemy man engaged during the previous frame, kinds 1 and 2 hold
					// position.
					if (MeetDr[1] > 0)
						Command(1, 1, 0);
					else
						Command(1, 1, Info); // 根据推进情况调整防守和推进
					if (MeetDr[1] > 0)
						Command(1, 2, 0);
					else
						Command(1, 2, Info);
					Command(1, 3, Info);
					Command(1, 5, 3); // 全体AI决定如何攻击
				}
			} else {
				// 扫荡
				Command(1, 9, 3);
				// 设置敌方全部阵法值为0
				this.RFAtt = 0;
				this.RFDef = 0;
				this.RFSpd = 0;
			}
		}

		// 更新角色数据
		private void UpdateRoleWar() {

			// 冲撞中
			if (Role.DataWar[2] == 5)
				GTR.SpudDT = 0;
			else
				GTR.SpudDT = 20;
			// 单位相关帧控制
			this.FrameStartWarRole(Role);

			// 死后不能移动
			if (Role.DataWar[18] == 0)
				return;

			// Input priority: defend, left charge, right charge, then walking up, down, left or
			// right, else idle; the charge keys count only past GTR.KeyDBV, and walking or
			// defending clears KeyF.
			if (Role.DataWar[2] != 4) {
				// 根据操作，行走或待机
				if (GTR.KeyE == 1) {
					GTR.KeyF = 0;
					this.DoDefend(Role);
				} else if (GTR.KeyL2 > GTR.KeyDBV) {
					DoSpud(Role, 2);
				} else if (GTR.KeyR2 > GTR.KeyDBV) {
					DoSpud(Role, 3);
				} else if (GTR.KeyU == 1) // 上下左右
				{
					GTR.KeyF = 0;
					this.DoWalk(Role, 0);
				} else if (GTR.KeyD == 1)
				{
					GTR.KeyF = 0;
					this.DoWalk(Role, 1);
				} else if (GTR.KeyL == 1)
				{
					GTR.KeyF = 0;
					this.DoWalk(Role, 2);
				}
				else if (GTR.KeyR == 1)
				{
					GTR.KeyF = 0;
					this.DoWalk(Role, 3);
				}
				else
				{
					this.DoIdle(Role);
				}
			}
			// 根据单位动作，执行攻击等动作
			this.RunAttack(Role);
			// 确认角色是否被打,是否掉血
			this.CheckBeAttack(Role);

			// 单位相关帧结束命令
			this.FrameEndWar(Role);

		}

		// 更新NPC相关
		private void UpdateNpcWar() {
			// Walks slots 1..NpcCount-1, skipping invalid men and the role. Only man types 1-4 and
			// 12 (Data[1]) run the full start, AI, attack, hit and end sequence; the others just
			// loop their animation.
			for (int i = 1; i < NpcCount; i++) {
				if (ManWar[i].DataWar[18] == 0)
					continue;

				if (ManWar[i] != Role) {

					int objind = ManWar[i].Data[1];
					// 这些身份执行ai和战斗
					if ((objind == 1) || (objind == 2)
							|| (objind == 3) || (objind == 4)
							|| (objind == 12)) {

						// 单位相关帧控制
						FrameStartWar(ManWar[i]);
						// 根据部队行动指令ai决定士兵具体行动
						AI(ManWar[i]);

						// 根据单位动作，执行攻击等动作
						RunAttack(ManWar[i]);
						// 确认角色是否被打,是否掉血
						this.CheckBeAttack(ManWar[i]);
						// 单位相关帧结束命令
						this.FrameEndWar(ManWar[i]);
					} else {
						if (ManWar[i].npcAnimWar != null)
							ManWar[i].npcAnimWar.RunActionLoop(); // 不需要AI的单位只播放动画
					}
				}
				// 其他都不处理
			}
		}

		// 设置部队行动命令
		// kind为9时设置该方全部命令
		// val 0防守,1移动扫荡,2后退,3攻击
		public void Command(int side, int kind, int val) {

			// Kind 9 sets all six kinds of the side at once.
			if (kind == 9) { // 将所有单位的指令变成一种
				for (int i = 0; i < Order[1].length; i++) {
					Order[side][i] = val;
				}
				return;
			}
			Order[side][kind] = val;
		}

		// 单个士兵的AI,根据AI动作方式,进行旋转
		public void AI(GTMMan ptr) {

			// Attack range is 50 pixels for melee, 200 with a bow main weapon (type 43) and 1200
			// when Info[16] is 4; the last two count as ranged.
			int ob = ptr.DataWar[1];// 组属性,要通过这个来确定士兵的目标决策
			int orstatu = ptr.DataWar[35];// 当前状态要根据激活中的命令来执行
			int rag = 30; // 攻击范围
			boolean dist = false; // 是否使用了远距离武器
			int att = 0;

			// 根据武器种类来调整攻击策略
			if (GTR.ItemDef[ptr.DataWar[39]][1] == 43) {
				rag = 200; // 带远程武器的
				dist = true;
			} else
				rag = 50;

			if (ptr.Info[16] == 4) {
				rag = 1200;
				dist = true;
			}

			// 坐骑
			int mount = ptr.DataWar[38];

			int ob_moral; // 士气
			if (ob == 0)
				ob_moral = this.MoraleL;
			else
				ob_moral = this.MoraleR;

			// Type 12 men do not walk: they attack whenever their interval runs out, and otherwise
			// idle facing the enemy side.
			if (ptr.Data[1] == 12)// 雷官
			{
				// 根据命令设置攻击方向和攻击方式
				ptr.DataWar[36] = 0; // 放弃武力变换
				if (ptr.DataWar[19] < 1) // 重置攻击间隔
				{
					ptr.DataWar[19] = GTR.NpcDefine[ptr.Info[4]][10]; // 攻击间隔
					DoAttack(ptr);
					// 将动作转化
					this.SetActAnim(ptr);
				} else {
					if (!ptr.npcAnimWar.RunFlag) {
						ptr.DataWar[2] = 0; // 动作,待机
						ptr.DataWar[20] = 0; // 移动速度
						if (ob == 0)
							ptr.DataWar[3] = 3;
						else
							ptr.DataWar[3] = 2;
						this.SetActAnim(ptr);
					}
				}
				return;
			} else {
				// 根据命令设置攻击方向和攻击方式
				if (!ptr.npcAnimWar.RunFlag) {

					// A new choice is made only when the current animation has finished; at 0
					// morale the man walks back toward its own edge.
					if (ob_moral < 1) // 当士气为0的时候，后撤
					{
						ptr.DataWar[2] = 1; // 动作,
						ptr.DataWar[20] = ptr.DataWar[17];
						if (ob == 0)
							ptr.DataWar[3] = 2;
						else
							ptr.DataWar[3] = 3;
						SetActAnim(ptr);
						return;
					}

					// The side's Order entry for this man's command kind decides the action.
					switch (Order[ob][orstatu]) {
					case 0: // 防守,帧结束自动修正
						ptr.DataWar[2] = 0;
						// Defend: melee men on foot raise a guard, while ranged or mounted men
						// just idle.
						if (!dist)
							if (mount == 0)
								ptr.DataWar[2] = 7;// 近战步兵原地防御
						ptr.DataWar[20] = 0;
						SetActAnim(ptr);
						break;
					case 1: // 移动扫荡,附近有对手就停下,否则继续前进
						// Advance: keep walking toward the enemy edge unless an enemy is in the
						// man's own cell or a neighbouring one.
						if (GetAroundAttObj(ptr) == 0)
						{
							ptr.DataWar[2] = 1; // 动作,一般移动
							ptr.DataWar[20] = ptr.DataWar[17]; // 移动速度
						} else {
							ptr.DataWar[2] = 0; // 动作,待机
							ptr.DataWar[20] = 0; // 移动速度
						}
						if (ob == 0)
							ptr.DataWar[3] = 3;
						else
							ptr.DataWar[3] = 2;
						SetActAnim(ptr);
						break;
					case 2: // 后退
						ptr.DataWar[2] = 1; // 动作,一般移动
						ptr.DataWar[20] = ptr.DataWar[17]; // 移动速度
						if (ob == 0)
							ptr.DataWar[3] = 2;
						else
							ptr.DataWar[3] = 3;
						this.SetActAnim(ptr);
						break;
					case 3:
						// 寻找目标
						att = GetAttObj(ptr);
						// Attack: stand if the target is within range horizontally and within 10
						// pixels (one row) vertically; otherwise walk toward it, turning to a free
						// direction when blocked.
						if (att >= 1) {
							int dx = GUI.GtsAbs(ptr.DataWar[7]
									- this.ManWar[att].DataWar[7]);
							int dy = GUI.GtsAbs(ptr.DataWar[8]
									- this.ManWar[att].DataWar[8]);
							if ((dx <= rag) && (dy <= 10)) {
								ptr.DataWar[2] = 0; // 动作,待击
								ptr.DataWar[20] = 0; // 移动速度
							} else {
								ptr.DataWar[2] = 1; // 动作,一般移动
								ptr.DataWar[20] = ptr.DataWar[17]; // 移动速度
								SetManToward(ptr, this.ManWar[att].DataWar[7],
										this.ManWar[att].DataWar[8]);
								// 碰壁调整方向
								AutoSelectToward(ptr);
							}
							this.SetActAnim(ptr);
						}
						break;
					default:
						break;
					}
				}

				// While idle, walking or defending, a full gauge is spent on a big skill, or on a
				// charge for mounted men under an attack order with an enemy ahead.
				if ((ptr.DataWar[2] == 1) || (ptr.DataWar[2] == 0)
						|| (ptr.DataWar[2] == 7))// 仅仅使用机动的地方,加强AI效果
				{

					if (ob_moral < 1)
						return;

					// 根据部队命令，自动使用武功
					if (ptr.DataWar[21] >= this.HorsePowMax) {
						att = AI_ThinkBigAtt(ptr);
						if (att > 0) {
							DoAttackBig(ptr, att);
							ptr.DataWar[21] = 0;
							return;
						} else if ((mount > 0)
								&& (Order[ob][orstatu] == 3)// 有坐骑,进攻命令下遇敌才冲锋
								&& (FindDrToward(ptr) > 0)) {
							DoSpud(ptr, ptr.DataWar[3]);
							MeetDrNow[ob] = 1; // 标注已经遇敌
							return;
						}
					}

					// 找到对手,攻击时间到了,发动攻击
					if (ptr.DataWar[19] < 1) {
						// When the interval is due, ranged men shoot the first enemy along the row
						// and others strike a neighbouring one. The interval restarts at the
						// definition's value plus GtsRandom(6) whether or not a target was found.
						if (dist) // 用远程武器,攻击前方
						{
							att = FindDrToward(ptr);
							if (att > 0) {
								SetManToward(ptr, this.ManWar[att].DataWar[7],
										this.ManWar[att].DataWar[8]);
								DoAttack(ptr);
								MeetDrNow[ob] = 1; // 标注已经遇敌
							}
						} else if (mount > 0) {
							// 骑兵攻击周围
							att = GetAroundAttObj(ptr);
							if (att > 0) {
								SetManToward(ptr, this.ManWar[att].DataWar[7],
										this.ManWar[att].DataWar[8]);
								DoAttack(ptr);
								MeetDrNow[ob] = 1; // 标注已经遇敌
							}

						} else // 步兵攻击周围
						{
							att = GetAroundAttObj(ptr);
							if (att > 0) {
								SetManToward(ptr, this.ManWar[att].DataWar[7],
										this.ManWar[att].DataWar[8]);
								DoAttack(ptr);
								MeetDrNow[ob] = 1; // 标注已经遇敌
							}
						}
						ptr.DataWar[19] = GTR.NpcDefine[ptr.Info[4]][10]
								+ GUI.GtsRandom(6); // 攻击间隔
					}
				}
			}
		}

		// AI武功系统,大招,返回可使用的技能槽位(1-3),0表示不使用
		private int AI_ThinkBigAtt(GTMMan ptr) {
			// Picks the first of slots 1-3 whose skill fits: attack skills with enough MP and a
			// neighbouring enemy, morale skill 46 at side morale 50 or less, heal 47 at 200 HP or
			// less, and summon 48 whenever affordable. Only men with command kind 5 use skills,
			// and 0 means none.
			int check = 0, sid = -1;

			// 只有攻击命令为5的使用
			if (ptr.DataWar[35] != 5)
				return 0;

			for (int i = 1; i < 4; i++) {
				sid = ptr.Data[i + 24];
				if (sid == 0)
					continue;

				switch (sid) {
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 49:
				{
					if (GTR.SkillDefine[sid][4] <= ptr.DataWar[11]) // 耗蓝够
						if (GetAroundAttObj(ptr) != 0)
							return i; // 周围有敌人
				}
					break;

				case 46: // 斗志
				{
					if (GTR.SkillDefine[sid][4] <= ptr.DataWar[11]) // 耗蓝够
						if (((ptr.DataWar[1] == 0) ? this.MoraleL : this.MoraleR) <= 50)
							return i; // 本方士气不高于50用
				}
					break;

				case 47: // 疗伤
				{
					if (GTR.SkillDefine[sid][4] <= ptr.DataWar[11]) // 耗蓝够
						if (ptr.DataWar[9] <= 200)
							return i; // 自己血量不高于200用
				}
					break;

				case 48: // 召唤士兵
				{
					if (GTR.SkillDefine[sid][4] <= ptr.DataWar[11]) // 耗蓝够
						return i;
				}
					break;

				default:
					break;
				}
			}
			return check;
		}

		/**
		 * On WarTime 1, 21, 41 and so on, while the battle runs, recounts live men per side and
		 * sets WarFlg to 2 for victory or 3 for defeat. An empty right side wins before the role's
		 * HP is checked; in a city attack the wall counts as a right man, and its destruction also
		 * wins, while losing one's own wall loses.
		 */
		public void ChkWarIsOver() {

			// 每20帧判断1次
			if (WarTime % 20 != 1)
				return;

			// 战斗结束自动弹出结束画面
			if (GTR.WarFlg == 1) {
				LmanCnt = 0;
				RmanCnt = 0;
				LmanPassMiddle = 0;
				RmanPassMiddle = 0;
				for (int i = 1; i < NpcCount; i++) {
					if ((ManWar[i] == null) || (ManWar[i].DataWar[18] <= 0))
						continue;

					if (ManWar[i].DataWar[1] == 1) {
						RmanCnt++;
						if (ManWar[i].DataWar[5] < 20)
							RmanPassMiddle++;
					} else {
						LmanCnt++;
						if (ManWar[i].DataWar[5] > (MapMaxUnitW - 10))
							LmanPassMiddle++;
					}
				}
				if (RmanCnt == 0) {
					GTR.WarFlg = 2; // 战斗成功
					GUI.ScreenRock(); // 从头开始震动
					GTCGame.snd.StopBgm(); // 音乐
					GTCGame.snd.PlaySnd(9); // 音效
					return;
				} else if (Role.DataWar[9] < 1) {
					GTR.WarFlg = 3; // 战斗失败
					GUI.ScreenRock(); // 从头开始震动
					GTCGame.snd.StopBgm(); // 音乐
					GTCGame.snd.PlaySnd(4); // 音效
					return;
				}

				// 城墙被毁
				if (WarMode == 4) {
					if (WallInd > 0) {
						if (ManWar[WallInd].DataWar[9] < 1) {

							GTR.WarFlg = 2; // 战斗成功
							GUI.ScreenRock(); // 从头开始震动
							return;
						}
					}
				}
				if (WarMode == 5) {
					if (WallInd > 0) {
						if (ManWar[WallInd].DataWar[9] < 1) {
							GTR.WarFlg = 3; // 战斗失败
							GUI.ScreenRock(); // 从头开始震动
						}
					}
				}
			}
		}

		// 寻找周围的匹配格子 (上,下,左,右,中)
		int[][] off = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 },
				{ 0, 0 } };

		/**
		 * Checks the man's own cell and its four neighbours for a live enemy in MapF, or for the
		 * role's cell when the man is the role's enemy, since MapF does not hold the role. Returns
		 * the slot or 0, and records the neighbour index 0-3 in DataWar[4].
		 */
		private int GetAroundAttObj(GTMMan man) {

			int x, y;
			int ind;
			for (int i = 0; i < 5; i++) {
				x = man.DataWar[5] + off[i][0];
				y = man.DataWar[6] + off[i][1];

				// 边界检查
				if ((x < 0) || (x >= MapMaxUnitW) || (y < 0) || (y >= MapMaxUnitH)) {
					continue;
				}
				ind = MapF[y][x];
				if ((ind > 0) && (ManWar[ind].DataWar[18] == 1)
						&& (ManWar[ind].DataWar[1] != man.DataWar[1])) {
					if (i < 4)
						man.DataWar[4] = i;
					return ind;
				} else if ((man.DataWar[1] != Role.DataWar[1]) && (x == Role.DataWar[5])
						&& (y == Role.DataWar[6])) {

					if (i < 4)
						man.DataWar[4] = i;
					return Role.DataWar[0];
				}
			}
			return 0;
		}

		// 在所在行先向右再向左寻找对手,远程方式用,搜索格数有限
		private int FindDrToward(GTMMan man) {
			// Range in cells by command kind: 2 gives 10, 3 gives 4, 4 gives 30, and anything else
			// 2; a bow main weapon always gets 30.
			int lt = man.DataWar[35];
			int rag = 30; // 默认值
			if (lt == 2)
				rag = 10;
			else if (lt == 3)
				rag = 4;
			else if (lt == 4)
				rag = 30;
			else
				rag = 2;

			// 如果是远程武器,使用直线寻找
			int sw = GTR.ItemDef[man.DataWar[39]][1];
			int isLong = (sw == 43) ? 1 : 0;
			if (isLong == 1)
				rag = 30;

			int step = 0;
			int q = 0;
			// Scans the man's row rightward from its own cell, then leftward, sharing one step
			// budget. The leftward pass therefore runs only when the map's right edge comes first,
			// so range 4 from column 10 checks columns 10-13 and returns 0. The role is never
			// found, since MapF does not hold it.
			for (int i = man.DataWar[5]; i < this.MapMaxUnitW; i++) {
				if (step == rag)
					return 0;
				step++;
				q = this.MapF[man.DataWar[6]][i];
				if ((q == 0) || (ManWar[q].DataWar[1] == man.DataWar[1])
						|| (ManWar[q].DataWar[9] <= 0)) {

					if (q != 0)
						if ((ManWar[q].DataWar[1] == man.DataWar[1])
								|| (ManWar[q].DataWar[9] <= 0))
							q = 0;
					continue;
				}
				return q;// 敌方,算作作用人员,而非角色
			}
			if (q == 0) {
				for (int i = man.DataWar[5]; i >= 0; i--) {
					if (step == rag)
						return 0;
					step++;
					q = this.MapF[man.DataWar[6]][i];
					if ((q == 0) || (ManWar[q].DataWar[1] == man.DataWar[1])
							|| (ManWar[q].DataWar[9] <= 0)) {

						if (q != 0)
							if ((ManWar[q].DataWar[1] == man.DataWar[1])
									|| (ManWar[q].DataWar[9] <= 0))
								q = 0;
						continue;
					}
					return q;// 敌方,算作作用人员,而非角色
				}
			}
			return q;
		}

		/**
		 * =================================== 根据自己的当前攻击状态,寻找攻击目标
		 * ===================================
		 */
		private int GetAttObj(GTMMan ptr) {
			// Target choice: the nearest live enemy in the man's row in its facing direction; then
			// the enemy leader (Dr, if alive, for the left side, the role for the right side);
			// then the lowest live enemy slot.
			int attob = 0;

			if (ptr.DataWar[4] == 3) {
				for (int i = ptr.DataWar[5]; i < this.MapMaxUnitW; i++) {

					int q = this.MapF[ptr.DataWar[6]][i];
					if ((q == 0) || (ManWar[q].DataWar[1] == ptr.DataWar[1])
							|| (ManWar[q].DataWar[9] <= 0)) {
						continue;
					}
					attob = q;
					break;
				}

			} else {
				for (int i = ptr.DataWar[5]; i >= 0; i--) {
					int q = this.MapF[ptr.DataWar[6]][i];
					if ((q == 0) || (ManWar[q].DataWar[1] == ptr.DataWar[1])
							|| (ManWar[q].DataWar[9] <= 0)) {
						continue;
					}
					attob = q;
					break;
				}
			}

			if (attob != 0)
				return attob; // 本行的敌人

			// 根据分组选择对方主将
			if (ptr.DataWar[1] == 0) {
				if (this.Dr.DataWar[9] > 0)
					attob = this.Dr.DataWar[0];
			} else
				attob = this.Role.DataWar[0];
			if (attob != 0)
				return attob;

			// 最后取列表中第一个存活的敌人
			for (int i = 1; i < this.NpcCount; i++) {
				if ((ManWar[i].DataWar[1] == ptr.DataWar[1])
						|| (ManWar[i].DataWar[9] <= 0)) // 跳过自己兵,以及死亡兵
					continue;

				attob = i;
				break;
			}
			return attob;
		}

		// 设置man朝向目标坐标tx,ty
		private void SetManToward(GTMMan man, int tx, int ty) {
			// Turns along the larger gap, with ties going horizontal and equal coordinates leaving
			// the facing unchanged; dx 30 with dy 40 turns up or down.
			if (GUI.GtsAbs(man.DataWar[7] - tx) < GUI.GtsAbs(man.DataWar[8] - ty))
			{
				if (man.DataWar[8] > ty)
					man.DataWar[3] = 0;
				else if (man.DataWar[8] < ty)
					man.DataWar[3] = 1;
			} else {
				if (man.DataWar[7] > tx)
					man.DataWar[3] = 2;
				else if (man.DataWar[7] < tx)
					man.DataWar[3] = 3;
			}

			// 保留行动中最后一个非上下方向作为原始方向,
			// 0:上,1下,2:左,3:右
			if (man.DataWar[3] > 1)
				man.DataWar[4] = man.DataWar[3];

		} // end SetManToward

		// 方向数据: 上左右下, 下右左上, 左上下右, 右下上左

		int towardOrder[][] = { { 0, 2, 3, 1 }, { 1, 3, 2, 0 },
				{ 2, 0, 1, 3 }, { 3, 1, 0, 2 } }; // 行进方向

		// 在当前人设置的基础上,设置下一个方向
		private void AutoSelectToward(GTMMan man) {

			// Tries the current direction, then its two sideways options, then the reverse (for
			// right: right, down, up, left), stopping at the first free neighbour; if none is
			// free, the man ends up facing the reverse direction.
			int cur = man.DataWar[3];
			// 左右上下四个方向只会选中一个
			for (int i = 0; i < 4; i++) {
				man.DataWar[3] = towardOrder[cur][i];
				// 方向修正
				if (man.DataWar[3] > 1)
					man.DataWar[4] = man.DataWar[3];

				// 确定当前位置是否可以移动
				if (this.TowardIsOK(man) == 1)
					break;
			}
			return;
		}

		// 判断是否可以通过当前方向
		private int TowardIsOK(GTMMan man) {
			// 根据方向记录属性
			int nx = 0, ny = 0;
			// A direction is passable when the neighbour cell is inside the 80 by 15 grid and MapF
			// holds 0 there, so the role's cell counts as free.
			switch (man.DataWar[3]) {
			case 0:
				nx = man.DataWar[5];
				ny = man.DataWar[6] - 1;
				break; // 上
			case 1:
				nx = man.DataWar[5];
				ny = man.DataWar[6] + 1;
				break; // 下
			case 2:
				nx = man.DataWar[5] - 1;
				ny = man.DataWar[6];
				break; // 左
			case 3:
				nx = man.DataWar[5] + 1;
				ny = man.DataWar[6];
				break; // 右
			default:
				break;
			}
			// 边界测试
			if ((nx < 0) || (nx >= (this.MapMaxUnitW)) || (ny < 0)
					|| (ny >= this.MapMaxUnitH))
				return 0;
			// 测试方块是否有阻挡效果
			if (this.MapF[ny][nx] > 0)
				return 0;
			return 1;
		}

	// 释放动画
	public void AnimFree() {
		// Drops the shared animations and every man's battle animation, so they are rebuilt for
		// the next battle.
		if (this.npcAnim != null) {
			for (int i = 0; i < this.npcAnim.length; i++)
				this.npcAnim[i] = null;
		}
		if (ManWar != null) {
			for (int i = 1; i < ManWar.length; i++) {
				if (ManWar[i] != null)
					ManWar[i].npcAnimWar = null;
			}
		}
	}

	// 加载所有可见man的战斗动画
	private void AnimLoadAllWar() {
		// Loads the battle animation and starting action for each visible man in slots
		// 1..NpcCount-1.
		if (ManWar == null)
			return;
		for (int i = 1; i < NpcCount; i++) {
			if ((ManWar[i] != null) && GTMSence.IsVisible(ManWar[i])) {
				AnimLoadWar(ManWar[i]);
				SetActAnim(ManWar[i]);
			}
		}
	}

	// 加载man的战斗动画,同类npc共用动画数据
	public void AnimLoadWar(GTMMan man) {
		// Skips null, already loaded and invisible men. The shared GAnim for a definition is built
		// from the first man loaded, so its armour, mount and weapon pictures apply to every man
		// of that definition.
		if (man == null)
			return;
		if (man.npcAnimWar != null)
			return;
		if (!GTMSence.IsVisible(man))
			return;

		int npcDefId = man.Info[4];
		if (this.npcAnim[npcDefId] == null) {
			this.npcAnim[npcDefId] = new GAnim();
			this.npcAnim[npcDefId].LinkToAnimData(GTR.AnimWar[man.Data[12]]);
			int animType = man.Data[12];
			// Animation types 1 and 4 are layered: 0 head, 1 body from the armour, 2 GTR.ImageGY,
			// 3 mount, and 4-7 blade, shield, spear and bow. Types 2 and 3 only have a head layer.
			if ((animType == 1) || (animType == 4)) {
				this.npcAnim[npcDefId].LoadAnimImg(0, GetNpcHDImage(man.Data[13]));
				this.npcAnim[npcDefId].LoadAnimImg(1,
						GetNpcBDImage(GTR.ItemDef[man.DataWar[37]][13]));
				this.npcAnim[npcDefId].LoadAnimImg(2, GTR.ImageGY);
				this.npcAnim[npcDefId].LoadAnimImg(3,
						GetNpcHRImage(GTR.ItemDef[man.DataWar[38]][12]));

				// 默认武器图
				int blade = 81;
				// Default item ids for hands that do not hold that weapon kind.
				int shield = 96;
				int spear = 86;
				int bow = 91;
				if (GTR.ItemDef[man.DataWar[39]][1] == 41)
					blade = man.DataWar[39];
				else if (GTR.ItemDef[man.DataWar[39]][1] == 42)
					spear = man.DataWar[39];
				else if (GTR.ItemDef[man.DataWar[39]][1] == 43)
					bow = man.DataWar[39];
				if (GTR.ItemDef[man.DataWar[40]][1] == 44)
					shield = man.DataWar[40];

				this.npcAnim[npcDefId].LoadAnimImg(4,
						GetNpcWQImage(GTR.ItemDef[blade][12]));
				this.npcAnim[npcDefId].LoadAnimImg(5,
						GetNpcWQImage(GTR.ItemDef[shield][12]));
				this.npcAnim[npcDefId].LoadAnimImg(6,
						GetNpcWQImage(GTR.ItemDef[spear][12]));
				this.npcAnim[npcDefId].LoadAnimImg(7,
						GetNpcWQImage(GTR.ItemDef[bow][12]));
			} else if ((animType == 2) || (animType == 3)) {
				this.npcAnim[npcDefId].LoadAnimImg(0, GetNpcHDImage(man.Data[13]));
			}
		}
		// Each man gets its own playing instance at its pixel position, starting with action 0.
		man.npcAnimWar = new GAnimObj(this.npcAnim[npcDefId]);
		man.npcAnimWar.SetXY(man.DataWar[7], man.DataWar[8]);
		man.npcAnimWar.StartAction(0);
	}

	// 切换武器后重新加载武器图片
	public void AnimLoadImage(GTMMan man) {
		// For layered type 1 only, replaces the shared weapon layers for the kinds the man now
		// holds; kinds not held keep their previous picture, and every man of the same definition
		// sees the change.
		if (man == null)
			return;
		int npcDefId = man.Info[4];
		if (man.Data[12] == 1) {
			int blade = 0;
			int shield = 0;
			int spear = 0;
			int bow = 0;
			if (GTR.ItemDef[man.DataWar[39]][1] == 41)
				blade = man.DataWar[39];
			else if (GTR.ItemDef[man.DataWar[39]][1] == 42)
				spear = man.DataWar[39];
			else if (GTR.ItemDef[man.DataWar[39]][1] == 43)
				bow = man.DataWar[39];
			if (GTR.ItemDef[man.DataWar[40]][1] == 44)
				shield = man.DataWar[40];

			if (blade > 0)
				npcAnim[npcDefId].LoadAnimImg(4, GetNpcWQImage(GTR.ItemDef[blade][12]));
			if (shield > 0)
				npcAnim[npcDefId].LoadAnimImg(5, GetNpcWQImage(GTR.ItemDef[shield][12]));
			if (spear > 0)
				npcAnim[npcDefId].LoadAnimImg(6, GetNpcWQImage(GTR.ItemDef[spear][12]));
			if (bow > 0)
				npcAnim[npcDefId].LoadAnimImg(7, GetNpcWQImage(GTR.ItemDef[bow][12]));
		}
	}

	// 头像图片,缓存
	public static LImage GetNpcHDImage(int id) {
		// Each image is loaded once per id and cached in the GTR arrays.
		if (GTR.ImgNpcHD[id] == null)
			GTR.ImgNpcHD[id] = GUI.readImgFormFile("/man/hd"
					+ String.valueOf(id) + GTR.strTail);
		return GTR.ImgNpcHD[id];
	}

	// 身体图片,缓存
	public static LImage GetNpcBDImage(int id) {
		// Body ids below 1 use body 1.
		if (id < 1)
			id = 1;
		if (GTR.ImgNpcBD[id] == null)
			GTR.ImgNpcBD[id] = GUI.readImgFormFile("/man/wbd"
					+ String.valueOf(id) + GTR.strTail);
		return GTR.ImgNpcBD[id];
	}

	// 武器图片,缓存
	public static LImage GetNpcWQImage(int id) {
		if (GTR.ImgNpcWP[id] == null)
			GTR.ImgNpcWP[id] = GUI.readImgFormFile("/man/wq"
					+ String.valueOf(id) + GTR.strTail);
		return GTR.ImgNpcWP[id];
	}

	// 坐骑图片,缓存
	public static LImage GetNpcHRImage(int id) {
		if (GTR.ImgNpcHR[id] == null)
			GTR.ImgNpcHR[id] = GUI.readImgFormFile("/man/hr"
					+ String.valueOf(id) + GTR.strTail);
		return GTR.ImgNpcHR[id];
	}

	// 创建战斗场景,填充MapF并初始化战斗数据
	public void CreateSence() {
		// Reloads animations, sizes the map, and writes the wall column and every non-role man
		// into a fresh MapF. Then resets the orders to 0 and the pad to 1, clears the statistics,
		// and marks the battle running (WarFlg 1).
		AnimFree();
		GTMSence.AnimStaticFree();
		AnimLoadAllWar();

		MapWidth = UnitWSize * MapMaxUnitW;
		MapHeight = UnitHSize * MapMaxUnitH;
		MapF = new int[MapMaxUnitH][MapMaxUnitW];

		// 城墙占据一整列
		if (WarMode == 4) {
			// The wall fills the whole last column in a city attack, or the first column when
			// defending, so it blocks every row.
			for (int y = 0; y < MapMaxUnitH; y++)
				MapF[y][MapMaxUnitW - 1] = WallInd;
			ManWar[WallInd].npcAnimWar.SetXY(MapWidth, 0);
		}
		if (WarMode == 5) {
			for (int y = 0; y < MapMaxUnitH; y++)
				MapF[y][0] = WallInd;
			ManWar[WallInd].npcAnimWar.SetXY(0, 0);
		}

		for (int i = 1; i < NpcCount; i++) {
			if (ManWar[i].DataWar[0] != Role.DataWar[0])
				SetNpcToMapF(ManWar[i], ManWar[i].DataWar[5],
						ManWar[i].DataWar[6]);
		}

		for (int i = 0; i < Order[0].length; i++) {
			Order[0][i] = 0;
			Order[1][i] = 0;
		}
		for (int i = 0; i < OrdPad.length; i++)
			OrdPad[i] = 1;

		ShowOrd = false;
		OrdInd = 0;
		WarTime = 0;
		WarAttok = 0;
		WarBeAttok = 0;
		WarScore = 0;
		WarKill = 0;
		GTR.WarFlg = 1;
		ArmySpud = false;
		for (int i = 0; i < 10; i++)
			SetScreen();
		AttSys.ClearAll();
		GUI.TipY = -40;
		Oux = Role.DataWar[5];
		Ouy = Role.DataWar[6];
	}

	// 根据角色位置计算目标视图位置
	public void SetScreen() {
		// Centres the target view on the role, then clamps it horizontally to the map, so role x
		// 100 with a 240-wide view gives OX 0.
		OX = Role.DataWar[7] - (View[2] >> 1);
		OY = Role.DataWar[8] - (View[3] >> 1);
		if (OX < View[0])
			OX = View[0];
		if (OX + View[2] > MapWidth)
			OX = MapWidth - View[2];
		if (OY < View[1])
			OY = View[1];
		if (OY + View[3] > MapHeight)
			OY = MapHeight - View[3];
	}

	// 视图向目标位置移动,并计算画布中的unit范围
	public void MoveView() {
		// Moves the view half the remaining distance per call and snaps within one pixel: from 0
		// toward 100 it goes 50, 75, 87, 93, 96, 98, then 100.
		if ((SX != OX) || (SY != OY)) {
			SX += (OX - SX) >> 1;
			SY += (OY - SY) >> 1;
			if ((OX == SX + 1) || (OX == SX - 1))
				SX = OX;
			if ((OY == SY + 1) || (OY == SY - 1))
				SY = OY;
		}
		// Visible cell range, with the end rounded up and clamped: SX 100 and width 240 give
		// columns 1 to 6.
		CanvUnit[0] = SX / UnitWSize;
		if (CanvUnit[0] < 0)
			CanvUnit[0] = 0;
		CanvUnit[1] = SY / UnitHSize;
		if (CanvUnit[1] < 0)
			CanvUnit[1] = 0;
		CanvUnit[2] = (SX + View[2]) / UnitWSize;
		if ((SX + View[2]) % UnitWSize != 0)
			CanvUnit[2]++;
		if (CanvUnit[2] > MapMaxUnitW)
			CanvUnit[2] = MapMaxUnitW;
		CanvUnit[3] = (SY + View[3]) / UnitHSize;
		if ((SY + View[3]) % UnitHSize != 0)
			CanvUnit[3]++;
		if (CanvUnit[3] > MapMaxUnitH)
			CanvUnit[3] = MapMaxUnitH;
	}

	// 播放攻击声音
	private void PlayAttSnd(GTMMan man) {
		// An NPC's attack sound follows its command kind; the role's follows its style (spear,
		// bow, else the default).
		if (man != Role) {
			switch (man.DataWar[35]) {
			case 1:
				GTCGame.snd.PlaySnd(1);
				break;
			case 2:
				GTCGame.snd.PlaySnd(3);
				break;
			case 3:
				GTCGame.snd.PlaySnd(2);
				break;
			case 4:
				GTCGame.snd.PlaySnd(4);
				break;
			case 5:
				GTCGame.snd.PlaySnd(0);
				break;
			default:
				break;
			}
		} else if ((Role.DataWar[36] == 3) || (Role.DataWar[36] == 8))
			GTCGame.snd.PlaySnd(2); // 枪
		else if ((Role.DataWar[36] == 4) || (Role.DataWar[36] == 9))
			GTCGame.snd.PlaySnd(3); // 弓
		else
			GTCGame.snd.PlaySnd(0);
	}

	// 播放技能展示动画的声音
	private void PlayDzSnd() {
		// Skill cut-in ids 2-10 play sounds 11-19.
		switch (GUI.SKid) {
		case 2:
			GTCGame.snd.PlaySnd(11);
			break;
		case 3:
			GTCGame.snd.PlaySnd(12);
			break;
		case 4:
			GTCGame.snd.PlaySnd(13);
			break;
		case 5:
			GTCGame.snd.PlaySnd(14);
			break;
		case 6:
			GTCGame.snd.PlaySnd(15);
			break;
		case 7:
			GTCGame.snd.PlaySnd(16);
			break;
		case 8:
			GTCGame.snd.PlaySnd(17);
			break;
		case 9:
			GTCGame.snd.PlaySnd(18);
			break;
		case 10:
			GTCGame.snd.PlaySnd(19);
			break;
		default:
			break;
		}
	}

	// 绘制战场
	public void DrawWar() {
		// Draws the battlefield: view easing, shake, tiled background or flash, the wall, men cell
		// by cell, attacks, damage texts, the tutorial tip and the skill cut-in.
		MoveView();

		// 震屏
		if (GUI.ScrRock[0][0] > 0) {
			// While the shake counter is positive, the offset at the counter's index is added to
			// the view, and the counter drops by one.
			int rock = GUI.ScrRock[0][0];
			SX += GUI.ScrRock[rock][0];
			SY += GUI.ScrRock[rock][1];
			GUI.ScrRock[0][0]--;
		}

		if (GUI.ScrFlash[0] <= 0) {
			// 背景横向平铺
			int width = ImgBG.getWidth();
			int x = -SX;
			while (true) {
				int next = x + width;
				if (next >= 0) {
					if (x > GTR.scWidth)
						break;
					GUI.g.drawImage(ImgBG, x, 0, 0);
				}
				x = next;
			}
		} else {
			// 闪屏
			int flash = GUI.ScrFlash[0];
			GUI.g.setColor(GUI.ScrFlash[flash]);
			GUI.g.fillRect(View[0], View[1], View[2], View[3]);
			GUI.ScrFlash[0]--;
		}

		if ((WarMode == 4) || (WarMode == 5))
			ManWar[WallInd].npcAnimWar.draw(GUI.g, SX, 0);

		// Rows are drawn top to bottom, so men lower on the field overlap those above, and the
		// role is drawn when its own cell is reached.
		for (int y = CanvUnit[1]; y < CanvUnit[3]; y++) {
			for (int x = CanvUnit[0]; x < CanvUnit[2]; x++) {
				int ind = MapF[y][x];
				if (ind > 0) {
					if ((ManWar[ind].DataWar[18] == 0) || (ind == WallInd))
						continue;
					// Men with Info[16] equal to 4 get the second shadow image.
					if (ManWar[ind].Info[16] == 4)
						GUI.g.drawImage(GTR.ImgShadow2,
								ManWar[ind].npcAnimWar.spx - SX,
								ManWar[ind].npcAnimWar.spy + unitBaseY, GUI.V_H);
					else
						GUI.g.drawImage(GTR.ImgShadow,
								ManWar[ind].npcAnimWar.spx - SX,
								ManWar[ind].npcAnimWar.spy + unitBaseY, GUI.V_H);
					ManWar[ind].npcAnimWar.draw(GUI.g, SX, -unitBaseY);

					// 敌方标记
					if (ManWar[ind].DataWar[1] == 1)
						GUI.g.drawImage(GTR.ImgObject, ManWar[ind].DataWar[7] - SX,
								ManWar[ind].DataWar[8] - 60 + unitBaseY, 0);

					// The invulnerability timer DataWar[42] is counted down here as its effect is
					// drawn.
					if ((ManWar[ind].npcAnimEff != null)
							&& (ManWar[ind].DataWar[42] > 0)) {
						ManWar[ind].npcAnimEff.SetXY(ManWar[ind].DataWar[7],
								ManWar[ind].DataWar[8]);
						ManWar[ind].npcAnimEff.draw(GUI.g, SX, -unitBaseY);
						ManWar[ind].npcAnimEff.RunActionLoop();
						ManWar[ind].DataWar[42]--;
					}
				}

				// 角色不在MapF中,单独绘制
				if ((Role.DataWar[5] == x) && (Role.DataWar[6] == y)) {
					// The role is drawn with its shadow, its effect and a flag above it.
					GUI.g.drawImage(GTR.ImgShadow, Role.npcAnimWar.spx - SX,
							Role.npcAnimWar.spy + unitBaseY, GUI.V_H);
					Role.npcAnimWar.draw(GUI.g, SX, -unitBaseY);
					if ((Role.npcAnimEff != null) && (Role.DataWar[42] > 0)) {
						Role.npcAnimEff.SetXY(Role.DataWar[7], Role.DataWar[8]);
						Role.npcAnimEff.draw(GUI.g, SX, -unitBaseY);
						Role.npcAnimEff.RunActionLoop();
						Role.DataWar[42]--;
					}
					GUI.g.drawImage(GTR.ImgRoleFlag, Role.npcAnimWar.spx - SX,
							Role.npcAnimWar.spy + unitBaseY - 60, 33);
				}
			}
		}

		AttSys.Draw(SX, -unitBaseY);
		EffSys.Draw(SX, unitBaseY);
		drawTech();
		// Plays the cut-in sound when drawSkillShowAnim reports 1.
		if (GUI.drawSkillShowAnim() == 1)
			PlayDzSnd();
	}

	// 绘制战斗面板
	public void DrawWarPad(GTCUI gtcui) {
		// Draws the HUD: panel frame, minimap, skill icons with cooldowns, HP and MP bars, each
		// side's count, morale and formation, arrows, horse power, wall HP and, when open, the
		// order panel.
		int cx = GTR.scWidth / 2;
		int cy = GTR.scHeight / 2;
		int[][] area = gtcui.uiInfo[24].ShowArea;
		gtcui.animUiLev[2].StartAction(24);
		gtcui.animUiLev[2].SetXY(cx, cy);
		gtcui.animUiLev[2].RunAction();
		gtcui.animUiLev[2].draw(GUI.g, 0, 0);

		// 小地图
		drawMiniMap(area[0][0], area[0][1], 3);

		// 技能图标和冷却时间
		for (int i = 0; i < 3; i++) {
			int sid = Role.Data[i + 25];
			if (sid >= 1) {
				int slot = i + 1;
				GUI.g.drawImage(GTR.ImgSkillIcon[sid], area[slot][0],
						area[slot][1], 0);
				// Cooldown is shown in whole seconds rounded up, so 159 frames shows 8 and 1 frame
				// shows 1.
				if (ColdTime[slot] > 0)
					GUI.drawNumber(GTR.ImgNum2, area[slot][0] + 5,
							area[slot][1] + 4, ColdTime[slot] / 20 + 1, 0);
			}
		}

		GUI.g.drawImage(GTR.ImgPadInfo, 0, 40, 0);
		GUI.drawLifeBar(GTR.ImgBarLife, 2, 43, Role.DataWar[9], Role.DataWar[10]);
		GUI.drawLifeBar(GTR.ImgBarMana, 2, 51, Role.DataWar[11], Role.DataWar[12]);

		// 我方数据
		GUI.drawNumber(GTR.ImgNum1, area[4][0], area[4][1], LmanCnt, 0);
		GUI.drawNumber(GTR.ImgNum1, area[5][0], area[5][1], MoraleL, 0);
		GUI.drawNumber(GTR.ImgNum1, area[6][0], area[6][1], LFAtt, 1);
		GUI.drawNumber(GTR.ImgNum1, area[7][0], area[7][1], LFDef, 1);
		// A side at 0 morale flashes a rout image; the left one shows on ticks 0-4 of every 10 and
		// the right one on ticks 5-9, so they alternate.
		if ((MoraleL < 1) && (GTR.tickcnt % 10 < 5))
			GUI.g.drawImage(GTR.ImgKuiBai, area[14][0], area[14][1], 0);

		// 敌方数据
		GUI.drawNumber(GTR.ImgNum1, area[8][0], area[8][1], RmanCnt, 0);
		GUI.drawNumber(GTR.ImgNum1, area[9][0], area[9][1], MoraleR, 0);
		GUI.drawNumber(GTR.ImgNum1, area[10][0], area[10][1], RFAtt, 1);
		GUI.drawNumber(GTR.ImgNum1, area[11][0], area[11][1], RFDef, 1);
		if ((MoraleR < 1) && (GTR.tickcnt % 10 > 4))
			GUI.g.drawImage(GTR.ImgKuiBai, area[15][0], area[15][1], 0);

		GUI.drawNumber(GTR.ImgNum1, area[12][0], area[12][1], GTR.ArrowCnt, 0);

		// 坐骑体力
		if (GTR.HorsePowerMax > 0) {
			// The horse power bar is HorsePower/50 pixels wide, so 1000 gives 20; the second row
			// is 20 pixels per level.
			int lev = GTR.HorsePowerLev;
			GUI.DrawRegion(GTR.ImgHrsP, 0, 0, GTR.HorsePower / 50, 10,
					area[13][0], area[13][1]);
			GUI.DrawRegion(GTR.ImgHrsP, 0, 10, lev * 20, 10, area[13][0],
					area[13][1]);
		}

		// 城墙血量
		if (WallInd > 0)
			GUI.drawTwoNumber(GTR.ImgNum1, GTR.scWidth - 100, area[13][1],
					ManWar[WallInd].DataWar[9], ManWar[WallInd].DataWar[10]);

		// 命令板
		if (ShowOrd) {
			GUI.drawImgCenter(GUI.ImgDlgBG);
			int[][] ordArea = gtcui.uiInfo[32].ShowArea;
			gtcui.animUiLev[3].StartAction(32);
			gtcui.animUiLev[3].SetXY(cx, cy);
			gtcui.animUiLev[3].RunAction();
			gtcui.animUiLev[3].draw(GUI.g, 0, 0);

			// 每个命令3个选项: 0,1,2
			for (int k = 0; k < 5; k++) {
				// Each command row has three choices: pad 1 highlights k*3+1, 0 highlights k*3,
				// and 2 highlights k*3+2.
				int sel = -1;
				if (OrdPad[k] == 1)
					sel = k * 3 + 1;
				else if (OrdPad[k] == 0)
					sel = k * 3;
				else if (OrdPad[k] == 2)
					sel = k * 3 + 2;
				if (sel >= 0)
					GUI.g.drawImage(ImgPadSel, ordArea[sel][0],
							ordArea[sel][1], 0);
			}
		}
	}

	// 绘制小地图,scale为每个unit的像素大小
	private void drawMiniMap(int x, int y, int scale) {
		// A black fill, then a white border. At scale 3 the 80-cell map is 240 pixels wide.
		GUI.g.setColor(GUI.COLBLACK);
		int top = y - 2;
		GUI.g.fillRect(x, top, MapMaxUnitW * scale, MapMaxUnitH * scale + 3);
		GUI.g.setColor(GUI.COLWHITE);
		GUI.g.drawRect(x, top, MapMaxUnitW * scale, MapMaxUnitH * scale + 2);
		for (int uy = 0; uy < MapMaxUnitH; uy++) {
			for (int ux = 0; ux < MapMaxUnitW; ux++) {
				// Each occupied, live, non-wall cell gets a dot coloured by side and by whether
				// Data[1] is 1; the role is added last because MapF does not hold it.
				int ind = MapF[uy][ux];
				if ((ind >= 1) && (ManWar[ind].DataWar[18] != 0)
						&& (ind != WallInd)) {
					if (ManWar[ind].DataWar[1] == 0) {
						if (ManWar[ind].Data[1] == 1)
							GUI.g.drawImage(ImgPntGrn, ux * scale + x,
									uy * scale + y, GUI.V_H);
						else
							GUI.g.drawImage(ImgPntRole, ux * scale + x,
									uy * scale + y, GUI.V_H);
					} else if (ManWar[ind].Data[1] == 1) {
						GUI.g.drawImage(ImgPntRed, ux * scale + x,
								uy * scale + y, GUI.V_H);
					} else {
						GUI.g.drawImage(ImgPntDr, ux * scale + x,
								uy * scale + y, GUI.V_H);
					}
				}
			}
		}
		GUI.g.drawImage(ImgPntRole, x + Role.DataWar[5] * scale,
				y + Role.DataWar[6] * scale, GUI.V_H);
	}

	// 绘制战斗教学提示
	private void drawTech() {
		// Tip 1 shows until TechFlag[11] is set; after that, the first of flags 12-15 not yet set
		// picks tips 2-5, and no tip shows once all are set. DoSpud sets flag 12 and DoAttackBig
		// sets flag 15.
		if (ShowOrd)
			return;
		int tip = 1;
		int x = (GTR.scWidth - 360) / 2;
		if (GTR.TechFlag[11] != 0) {
			if (GTR.TechFlag[12] == 0)
				tip = 2;
			else if (GTR.TechFlag[13] == 0)
				tip = 3;
			else if (GTR.TechFlag[14] == 0)
				tip = 4;
			else if (GTR.TechFlag[15] == 0)
				tip = 5;
			else
				tip = 0;
		}
		if (tip > 0) {
			GUI.drawView(x, 55, 360, 80);
			GUI.drawCutString(GTR.WarTechStr[tip], x + 5, 60, 350, 80, 0, GUI.COLWHITE, 1);
		}
	}

	// 跳跃高度
	private int GetJumpPower(GTMMan man) {
		return 12;
	}

	public void DoJump(GTMMan man, int dir) {
	}
}
