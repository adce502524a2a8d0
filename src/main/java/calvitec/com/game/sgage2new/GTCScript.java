/*
 * Runs scripted story events for the game scene. A definition table lists each script's state,
 * trigger kind and conditions. The GetSpt* methods scan it for the first eligible entry, and
 * ActiveScript loads that script's instruction rows and dialogue text. The caller then invokes
 * RunScript repeatedly; it executes rows from Line until a row raises a wait flag (input, walking,
 * menu, pause, camera, animation) or returns a code that hands control to the caller. DoKey and
 * DoPoint clear those waits or move Line to a chosen menu target, Draw renders whatever the flags
 * select, and EndScript writes the final state back into the table and releases animation slots.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

class GTCScript {

	/**
	 * Id of the running script; 0 means none. IsRun, RunScript, DoKey, DoPoint and Draw all test
	 * it before doing anything.
	 */
	private int SptID = 0;
	/**
	 * Index of the next SPT row to execute. Jump rows store target minus one because RunScript
	 * increments Line after every row.
	 */
	public int Line = 0;
	/**
	 * Incremented on each RunScript call that passes the end-of-script check, including calls that
	 * then wait; note and normal dialogue rows reset it to 0. Draw uses it for the scroll offset
	 * and the portrait delay.
	 */
	public int Tick = 0;
	// 剧本数据与台词
	public int[][] SPT;
	/**
	 * Dialogue lines from the .dlg file. SPT rows refer to them by column 6 (NowDlg), and menu
	 * options refer to them by their text index; SPT holds the instruction rows, with column 0 the
	 * opcode and columns 1 to 5 the operands.
	 */
	public String[] strCont;
	// 定义的脚本列表
	public int[][] SptList;
	/**
	 * Script files are named from the id. For example, id 12 loads "/script/12.spt" for rows and
	 * "/script/12.dlg" for text.
	 */
	public static String strSptDir = "/script/";
	public static String strSptFileTail = ".spt";
	public static String strDlgFileTail = ".dlg";
	public GUI gg;

	// Note类脚本用参数 ======================================
	public int fPauseTime = 0; // 暂停 N时间
	/**
	 * Set by dialogue rows 3 and 4 and cleared by DoKey or DoPoint when gg.DialogKeyOK returns 1;
	 * while it is set, RunScript returns before executing any row.
	 */
	public int fWaitInput = 0; // 等待 KEY_FIRE
	/**
	 * When set, Draw shows the dialogue box and returns, so menu and animation drawing are
	 * skipped.
	 */
	public int fShowDlg = 0; // 显示对话框
	public int fShowNote = 0; // 显示旁白
	public int fShowBGWord = 0; // 滚动显示文字
	/**
	 * Raised once per walking move row (modes 1 and 2); RunScript executes nothing while it is
	 * above zero.
	 */
	public int fMoveManCnt = 0; // 移动人
	public int fFeel = 0; // 效果
	/**
	 * Slot index of the animation started by row 28. While it is above zero, RunScript steps every
	 * running object and waits until none is running.
	 */
	public int fAnim = 0; // 动画
	public int fViewNpc = 0; // 智能滚屏跟踪
	public int fMissID = 0;
	public int fSelect = 0; // 菜单选择
	/**
	 * 1 makes Draw clear the screen first. ActiveScript takes the initial value from SptList
	 * column 8, and row 13 column 3 sets it to 1 or 0.
	 */
	public int fFillScreen = 0; // 涂黑屏
	/**
	 * Note drawing mode: 1 passes alignment 2 to drawCutString, any other value passes 0.
	 */
	public int fInfoBK = 0; // 旁白显示模式

	/**
	 * Speaker name for the dialogue box; null draws it without a name.
	 */
	public String name;
	/**
	 * Portrait slot in imgMan; 0 shows no portrait.
	 */
	public int ManInd;
	/**
	 * Index into strCont of the note, dialogue or menu prompt currently shown.
	 */
	public int NowDlg; // 信息指向

	/**
	 * Fallback NPC id for dynamic dialogue rows whose column 1 is 0. ActiveScript resets it to 0
	 * but leaves DnyNpcFace unchanged.
	 */
	public int DnyNpcId; // 谁在对话
	public int DnyNpcFace; // LImage id !!
	/**
	 * Per text index override: row 4 copies a non-null entry over strCont at the same index before
	 * showing it, so the replacement lasts for the rest of that script.
	 */
	public String[] strDynamic = new String[30]; // 动态字符

	/**
	 * Script registers used by rows 31 to 35, addressed by indices 0 to 64 taken from row
	 * operands. Rows 31 and 32 skip writes aimed at index 0.
	 */
	public int[] Val = new int[65]; // 脚本数值集

	/**
	 * Row 0 holds the current choice (1-based) and the option count; rows 1 to 8 hold each
	 * option's target line and text index. With nine rows, a menu can hold at most eight options.
	 */
	public int[][] Selector = { { 0, 0 }, { 0, 0 }, { 0, 0 },
			{ 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 },
			{ 0, 0 } }; // [0]：当前选项、选项个数；[1..]：跳转行、文字序号
	public int SideFace = 0; // 0左侧指人像， 1右侧指人像
	// 大地图中心点
	public int SptViewF;
	/**
	 * Camera top-left in map pixels, computed by row 18. While SptViewF is above zero, RunScript
	 * returns at its top check.
	 */
	public int SptViewX;
	public int SptViewY;
	// 风格动画
	public GAnim[] animSpt;
	/**
	 * Playing instances that share data loaded in animSpt. Like imgMan, the array is sized count +
	 * 1, and LoadAnim rejects slot 0, so slots 1..count are used.
	 */
	public GAnimObj[] animSptObj;
	public LImage[] imgMan;
	// 临时变量，根据需要存存
	public static int moveSID = 0;
	/**
	 * Operands for a move row with mode 9, which passes moveSID, moveSence, moveXM and moveYN to
	 * sence.MoveMan instead of the row's own columns. Being static, they are shared by all
	 * instances.
	 */
	public static int moveSence = 0;
	public static int moveXM = 0;
	public static int moveYN = 0;

	/**
	 * SptList rows are indexed by script id. The columns used here are: [0] id, [1] state
	 * (ActiveScript writes 1, EndScript writes its argument), [2] trigger kind, [3] trigger
	 * operand, [4] condition kind, [5] and [6] condition operands, [7] prerequisite script, [8]
	 * initial fill flag, [9] story restriction.
	 */
	public void Create(GUI ggg) {
		gg = ggg;
		SptList = GD.CreateList("/db/ScriptDef.dat");
		SptID = 0;
	}

	// 找到剧情ID
	public int GetSpt(GTMSence sence, int ID) {
		// Id 0 means "no script". This accepts only state exactly 0, whereas the scanners below
		// accept any state ≤ 0 before CheckSptCondition rejects positive states anyway.
		if (ID == 0)
			return 0;
		// 数据本身要求
		if (SptList[ID][1] == 0) {
			if (CheckSptCondition(sence, ID) == 1)
				return ID;
		}
		return 0;
	}

	// 进入场景是找剧情 ==================================================
	public int GetSptAuto(GTMSence sence) {
		// Row 0 is skipped. Rows with column 9 above zero only match when it equals GTR.StoryID.
		// The first passing row in table order wins. The id from column 0 is what gets checked and
		// returned, so it must equal the row index for the check to inspect the same entry.
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 0
					&& SptList[Cnt][3] == sence.SenceNow) {
				int ID = SptList[Cnt][0];
				if (CheckSptCondition(sence, ID) == 1)
					return ID;
			}
		}
		return 0;
	}

	// 找到抓到 NPC 作为主角的剧情 ===========================================
	public int GetSptBedone(GTMSence sence, int ManId) {
		// Same scan as GetSptAuto, matching trigger kind 1 with column 3 equal to the given man
		// id.
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 1
					&& SptList[Cnt][3] == ManId) {
				int ID = SptList[Cnt][0];
				if (CheckSptCondition(sence, ID) == 1)
					return ID;
			}
		}
		return 0;
	}

	// 找到点击到某人作为主角的剧情 ===========================================
	public int GetSptByNpc(GTMSence sence, int ManId) {
		// Same scan, matching trigger kind 2 with column 3 equal to the clicked man id.
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 2
					&& SptList[Cnt][3] == ManId) {
				int ID = SptList[Cnt][0];
				if (CheckSptCondition(sence, ID) == 1)
					return ID;
			}
		}
		return 0;
	}

	// 日期进入场景是找剧情 ==================================================
	public int GetSptByDate(GTMSence sence, int DayID) {
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 3) {
				// Fires on or after the stored day. For example, column 3 = 30 matches DayID 30 or
				// any later day while the entry is still unused.
				if (DayID >= SptList[Cnt][3]) {
					int ID = SptList[Cnt][0];
					if (CheckSptCondition(sence, ID) == 1)
						return ID;
				}
			}
		}
		return 0;
	}

	// 时间段找剧情 ==================================================
	public int GetSptByTime(GTMSence sence) {
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			// Trigger kind 4 has no operand to match, so only the story filter and the conditions
			// decide.
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 4) {
				int ID = SptList[Cnt][0];
				if (CheckSptCondition(sence, ID) == 1)
					return ID;
			}
		}
		return 0;
	}

	// 打赢你前才触发 ===========================================================
	public int GetSptByWar(GTMSence sence, int id) {
		for (int Cnt = 1; Cnt < SptList.length; Cnt++) {
			if (SptList[Cnt][9] > 0 && SptList[Cnt][9] != GTR.StoryID)
				continue;
			// Trigger kind 5 matches column 3 against the given id.
			if (SptList[Cnt][1] <= 0 && SptList[Cnt][2] == 5) {
				if (SptList[Cnt][3] == id) {
					int ID = SptList[Cnt][0];
					if (CheckSptCondition(sence, ID) == 1)
						return ID;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns 1 when the entry may run, otherwise 0. Entries with a positive state are rejected
	 * first, then a prerequisite in column 7 must have reached state 2 or higher, then column 4
	 * selects a test on operands [5] and [6]; condition kinds without a case return 0.
	 */
	public int CheckSptCondition(GTMSence sence, int id) {
		if (SptList[id][1] > 0)
			return 0; // 过往已完成一次
		// 如果剧本需要前续剧本需先满足
		if (SptList[id][7] > 0) {
			// State 1 (started but not yet ended by EndScript) does not satisfy a prerequisite.
			if (SptList[SptList[id][7]][1] < 2)
				return 0;
		}
		switch (SptList[id][4]) {
		case 0:
			return 1; // 满足
		// 场景事件
		case 1:
			// Either operand can pass: [5] = 3 with [6] = 0 passes only in scene 3, while [5] = 0
			// with [6] = 3 passes in every scene except 3. With both operands at 0, the test
			// fails.
			if (SptList[id][5] > 0) {
				if (SptList[id][5] == sence.SenceNow)
					return 1;
			}
			if (SptList[id][6] > 0) {
				if (SptList[id][6] != sence.SenceNow)
					return 1;
			}
			break;
		// 前续剧本需先满足
		case 2:
			int FirstDone = 0, SecondDone = 0;
			// An operand ≤ 0 counts as met; otherwise the referenced script's state must be
			// exactly 2, which is stricter than the ≥ 2 prerequisite check above.
			if (SptList[id][5] <= 0 || SptList[SptList[id][5]][1] == 2)
				FirstDone = 1;
			if (SptList[id][6] <= 0 || SptList[SptList[id][6]][1] == 2)
				SecondDone = 1;
			if (FirstDone == 1 && SecondDone == 1)
				return 1;
			break;
		// 背包依贅有物品队形才触发
		case 3:
			// Passes when the role holds at least [6] of item [5].
			if (sence.Role.Item.GetItemCnt(SptList[id][5]) >= SptList[id][6])
				return 1;
			break;
		// 任务完成
		case 4:
			boolean FirstOver = true, SecondOver = true;
			// An unset operand counts as over, so one or two missions can be required.
			if (SptList[id][5] > 0)
				FirstOver = sence.MissSys.HadOver(SptList[id][5]);
			if (SptList[id][6] > 0)
				SecondOver = sence.MissSys.HadOver(SptList[id][6]);
			if (FirstOver && SecondOver)
				return 1;
			break;
		// 需要某武将随行
		case 5:
			int FirstWith = 0, SecondWith = 0;
			// Each operand is matched against Info[0] of the role's partners 0..PartnerCnt-1; an
			// unset operand counts as present.
			if (SptList[id][5] <= 0) {
				FirstWith = 1;
			} else {
				for (int j = 0; j < sence.Role.PartnerCnt; j++) {
					if (sence.Role.Partner[j].Info[0] == SptList[id][5]) {
						FirstWith = 1;
						break;
					}
				}
			}
			if (SptList[id][6] <= 0) {
				SecondWith = 1;
			} else {
				for (int j = 0; j < sence.Role.PartnerCnt; j++) {
					if (sence.Role.Partner[j].Info[0] == SptList[id][6]) {
						SecondWith = 1;
						break;
					}
				}
			}
			if (FirstWith > 0 && SecondWith > 0) {
				return 1;
			}
			break;
		// 武功超过某层才触发
		case 6:
			// Compares the role's skill level at index [5] with the threshold [6].
			if (sence.Role.SKLev[SptList[id][5]] >= SptList[id][6])
				return 1;
			break;
		// 某任务未激活
		case 7:
			// Passes while mission [5] is not active.
			if (!sence.MissSys.HadActive(SptList[id][5]))
				return 1;
			break;
		// 某武将好感度达到要求
		case 8:
			if (SptList[id][5] > 0) {
				// Requires partner [5] to be in the role's party with Info[21] at or above [6]; an
				// unset [5] fails.
				for (int CntA = 0; CntA < sence.Role.PartnerCnt; CntA++) {
					if (sence.Role.Partner[CntA].Info[0] == SptList[id][5]) {
						if (sence.Role.Partner[CntA].Info[0 + 21] >= SptList[id][6])
							return 1;
					}
				}
			}
			break;
		// 某任务未领取
		case 9:
			boolean FirstFree = true, SecondFree = true;
			// Passes when neither listed mission is held unfinished; unset operands count as free.
			if (SptList[id][5] > 0)
				FirstFree = !sence.MissSys.HadGetNoOver(SptList[id][5]);
			if (SptList[id][6] > 0)
				SecondFree = !sence.MissSys.HadGetNoOver(SptList[id][6]);
			if (FirstFree && SecondFree)
				return 1;
			break;
		// 某事物是什么状态未跳过
		case 10:
			int StateOk = 0;
			// [5] = 0 passes unconditionally; 1 needs GTR.WarFlg 20 and 2 needs 30; other values
			// fail.
			if (SptList[id][5] == 0)
				StateOk = 1;
			// 大战
			if (GTR.WarFlg == 20 && SptList[id][5] == 1)
				StateOk = 1;
			if (GTR.WarFlg == 30 && SptList[id][5] == 2)
				StateOk = 1;
			if (StateOk > 0)
				return 1;
			break;
		// 某剧本是否为某状态
		case 11:
			// Passes when script [5] currently has exactly state [6].
			if (SptList[SptList[id][5]][1] == SptList[id][6])
				return 1;
			break;
		// 某人技能是否切换 [5]人物  [6]id
		case 12:
			// Man 0 is rejected; otherwise Info[13] of man [5] must equal [6].
			if (SptList[id][5] < 1)
				return 0;
			if (sence.Man[SptList[id][5]].Info[13] == SptList[id][6])
				return 1;
			break;
		// [5]人物  [6]地图地图id
		case 13:
			int ManOk = 0, CityOk = 0;
			// ManOk needs [5] = 0 or man [5] with Info[13] above 0. CityOk fails only when [6] is
			// set, CityDef[[6]][2] equals Role.Data[2], and Role.Data[28] is 9. For example, city
			// 4 with CityDef[4][2] = 7, Role.Data[2] = 7 and Data[28] = 9 blocks the script.
			if (SptList[id][5] > 0
					&& sence.Man[SptList[id][5]].Info[13] > 0)
				ManOk = 1;
			if (SptList[id][5] == 0)
				ManOk = 1;

			if (SptList[id][6] > 0
					&& GTR.CityDef[SptList[id][6]][2] == sence.Role.Data[2]
					&& sence.Role.Data[28] == 9)
				CityOk = 0;
			else
				CityOk = 1;
			if (SptList[id][6] == 0)
				CityOk = 1;
			if (ManOk == 1 && CityOk == 1)
				return 1;
			break;
		}
		return 0;
	}

	/**
	 * True while a script is loaded and not yet ended.
	 */
	public boolean IsRun() {
		if (SptID <= 0)
			return false;
		return true;
	}

	// 激活脚本 ================================================
	public int ActiveScript(GTMSence sence, int id) {
		// Returns 0 without changes for id 0 or below, an entry already used, or while another
		// script runs; returns 1 once loaded.
		if (id < 1 || SptList[id][1] > 0 || SptID > 0)
			return 0;

		// Marking the entry first keeps the scanners from offering it again; EndScript later
		// overwrites this with the final state.
		SptList[id][1] = 1; // 标记已用过
		SPT = GD.CreateList(strSptDir + id + strSptFileTail); // 读剧本
		SptID = id;
		Line = 0;
		// LoadStrFromFile leaves the text in GUI.strFile, which the next line splits, so the two
		// calls must stay in this order.
		GUI.LoadStrFromFile(strSptDir + id + strDlgFileTail); // 读台词
		strCont = GUI.Str2Array(GUI.strFile);

		// Flags are cleared so a wait left over from the previous script cannot block the new one.
		DnyNpcId = 0; // 动态NPC位置与ID重置
		fPauseTime = 0;
		fWaitInput = 0;
		fShowDlg = 0;
		fShowNote = 0;
		fShowBGWord = 0;
		fMoveManCnt = 0; // 同时移动人的个数
		fFeel = 0;
		fAnim = 0;
		fViewNpc = 0;
		fMissID = 0;
		fSelect = 0;
		NowDlg = 0;
		fFillScreen = SptList[id][8];
		// 大地图镜头重置
		SptViewX = 0;
		SptViewY = 0;
		// 选单重置 =============================================
		for (int Cnt = 0; Cnt < Selector.length; Cnt++) {
			Selector[Cnt][0] = 0;
			Selector[Cnt][1] = 0;
		}

		// Console trace of each script start, matching the per-row trace in RunScript.
		System.out.print("\n Script Run: ");
		System.out.print(id);
		System.out.print(" ==============================\n");

		return 1;
	}

	// 使用动画前要先初始化 ================================
	private void InitAnimPic(int ImgCnt, int AnimCnt, int ObjCnt) {
		// Drops the previous arrays and sizes each to count + 1, so slots 1..count are usable. A
		// zero count leaves that array null, so rows 26 to 28 need a nonzero count here first.
		imgMan = null;
		animSpt = null;
		animSptObj = null;
		if (ImgCnt > 0)
			imgMan = new LImage[ImgCnt + 1];
		if (AnimCnt > 0)
			animSpt = new GAnim[AnimCnt + 1];
		if (ObjCnt > 0)
			animSptObj = new GAnimObj[ObjCnt + 1];
	}

	// 加载单个人物徒阵图 ==================================
	private void LoadManPic(int Ind, int PicID) {
		// Loads the portrait from "/pic/" + PicID + GTR.strTail into slot Ind; imgMan must already
		// be allocated by row 25.
		imgMan[Ind] = GUI.readImgFormFile("/pic/" + PicID + GTR.strTail);
	}

	// 加载风暴动画，并给于一个出场样板的 变速 动 画（参阅 npc c表与调试）=========
	private void LoadAnim(int AnimInd, int ObjInd, int FileID) {
		// Out-of-range slot numbers make the call do nothing, including slot 0 and values past the
		// arrays sized by InitAnimPic.
		if (AnimInd < 1)
			return;
		if (AnimInd >= animSpt.length)
			return;
		if (ObjInd < 1)
			return;
		if (ObjInd >= animSptObj.length)
			return;

		// Animation data is loaded once per slot and reused; a second object over the same slot
		// skips the file reads.
		if (animSpt[AnimInd] == null) {
			animSpt[AnimInd] = new GAnim();
			animSpt[AnimInd].LoadAnimData("/anim/am" + FileID + ".anu"); // 加载风暴动画
			animSpt[AnimInd].LoadAnimImg(0, GUI.readImgFormFile("/anim/am" + FileID
					+ GTR.strTail));
		}

		// Each object slot gets a fresh instance and is parked at (-800, -800), which keeps it off
		// screen until row 28 positions and starts it.
		animSptObj[ObjInd] = new GAnimObj(animSpt[AnimInd]); // 代理动画实例动画
		animSptObj[ObjInd].SetXY(-800, -800);

	}

	// 关闭剧情时，释放所有动画 ============================
	private void FreeAllAnim() {
		// Entries are nulled but the arrays are kept, so later checks see non-null arrays with
		// empty slots until the next InitAnimPic.
		if (animSptObj != null) {
			for (int Cnt = 0; Cnt < animSptObj.length; Cnt++)
				animSptObj[Cnt] = null;
		}
		if (animSpt != null) {
			for (int Cnt = 0; Cnt < animSpt.length; Cnt++)
				animSpt[Cnt] = null;
		}
		if (imgMan != null) {
			for (int Cnt = 0; Cnt < imgMan.length; Cnt++)
				imgMan[Cnt] = null;
		}
	}

	// 剧情流程 ===============================================================

	public int RunScript(GTMSence sence) {
		// Returns 0 for normal steps, 1 when an end row asks for it, and 2 to 11 when an end row
		// hands a follow-up mode to the caller. EndScript has already run before any of these
		// non-zero codes is returned.
		if (SptID < 1) {
			return 0;
		}
		// Running past the last row stops the script without EndScript, so the entry keeps state 1
		// and the animation slots stay loaded.
		if (Line >= SPT.length) {
			SptID = 0;
			Line = 1;
			return 0;
		}

		// Tick advances even while waiting, which is what moves scrolling text and delays the
		// portrait in Draw.
		Tick++;

		// These waits are cleared outside this method: input and menu by DoKey/DoPoint; the walk
		// counter is only raised here.
		if (fWaitInput > 0 || fMoveManCnt > 0 || fSelect > 0)
			return 0;

		// 大地图跟踪视图
		if (SptViewF > 0)
			return 0;

		// 处理动画类型播放
		if (fAnim > 0 && animSptObj != null) {
			// Objects still running are stepped here and drawn in Draw; the script resumes on the
			// first call where none is running.
			int CntOUT = 0;
			for (int Cnt = 0; Cnt < animSptObj.length; Cnt++) {
				if (animSptObj[Cnt] != null && animSptObj[Cnt].RunFlag) {
					animSptObj[Cnt].RunAction();
					CntOUT++;
				}
			}

			if (CntOUT > 0)
				return 0;
		}

		// Counts down one per call, so the default note pause of 40 holds the script for 40 calls.
		if (fPauseTime > 0) {
			fPauseTime--;
			return 0;
		}

		// 为1时继续执行下一行
		int runNext;
		// Each call normally executes one row and returns; only a move row with mode 2 sets
		// runNext to go straight on to the next row in the same call.
		do {
			runNext = 0;

			// 调试输出 =================================
			System.out.print(Line);
			System.out.print("  ");
			System.out.print(SPT[Line][0]);
			System.out.print("  ");
			System.out.print(SPT[Line][1]);
			System.out.print("  ");
			System.out.print(SPT[Line][2]);
			System.out.print("  ");
			System.out.print(SPT[Line][3]);
			System.out.print("  ");
			System.out.print(SPT[Line][4]);
			System.out.print("  ");
			System.out.print(SPT[Line][5]);
			System.out.print("\n");

			// 特殊对照ID
			for (int CntX = 1; CntX < 6; CntX++) {
				if (SPT[Line][CntX] == 8888)
					SPT[Line][CntX] = sence.Role.Info[0];
				if (SPT[Line][CntX] == 9999)
					SPT[Line][CntX] = sence.EvtNpcSid;
			}

			// 处理剧情逻辑
			switch (SPT[Line][0]) {
			// 剧本事件结束
			case 1:
				// End row: column 1 is the state stored for this script, column 2 = 1 returns 1 at
				// once, and column 3 selects a follow-up. Codes 1 to 4 start trade, weapon making,
				// weapon upgrade or medicine here; codes 8 to 17 return 2 to 11 to the caller,
				// some after storing column 4 on sence.
				EndScript(SPT[Line][1]);
				sence.Role.Path = null;
				sence.Role.AutoWalk = 0;
				if (SPT[Line][2] == 1)
					return 1;
				switch (SPT[Line][3]) {
				// 交易
				case 1:
					sence.TradeStart(SPT[Line][4]);
					break;
				// 打造
				case 2:
					sence.WeaponMakeStart();
					break;
				// 武器强化
				case 3:
					// A 0 result from the upgrade start shows GTR.strNoHaveWeap as a tip.
					if (sence.WeaponLevupStart() == 0)
						GUI.TipString(GTR.strNoHaveWeap);
					break;
				// 制药
				case 4:
					sence.MedicMakeStart();
					break;
				// 处方探险 * ***********************************************
				case 8:
					if (SPT[Line][4] > 0)
						sence.EvtNpcSid = SPT[Line][4];
					return 2;
				// 挖坟寻宝 * ***********************************************
				case 9:
					if (SPT[Line][4] > 0)
						sence.EvtNpcSid = SPT[Line][4];
					return 3;
				// 偷猎 * ***********************************************
				case 10:
					if (SPT[Line][4] > 0)
						sence.EvtNpcSid = SPT[Line][4];
					return 4;
				// 攻下城池战斗 * ***********************************************
				case 11:
					// With no explicit city in column 4, the target is Info[8] of the event NPC.
					if (SPT[Line][4] > 0)
						sence.AttObjCity = SPT[Line][4];
					else
						// 取对手当前城为 攻打目标城
						sence.AttObjCity = sence.Man[sence.EvtNpcSid].Info[8];
					return 5;
				// 搜索 半径3 ****************************************************
				case 12:
					if (SPT[Line][4] > 0)
						sence.EvtNpcSid = SPT[Line][4];
					return 6;
				// 存档 *** ****************************************************
				case 13:
					return 7;
				// 读档 *** ****************************************************
				case 14:
					return 8;
				// 战斗测试 *** ****************************************************
				case 15:
					return 9;
				// 探求任务对象 * ************************************************
				case 16:
					if (SPT[Line][4] > 0)
						sence.ActiveScript = SPT[Line][4];
					return 10;
				case 17:
					return 11;
				}

				// Line still advances after the end, but SptID is now 0, so the next RunScript
				// call returns at its first check.
				break;

			// 旁白
			case 2:
				// Note row: the pause defaults to 40 unless column 1 is positive, column 2 is the
				// note mode, and column 3 = 1 switches to scrolling text. No input wait is set, so
				// the script moves on when the pause expires; resetting Tick restarts the scroll
				// at the screen bottom.
				fShowNote = 1;
				fShowDlg = 0;
				fSelect = 0;
				fPauseTime = 40;
				NowDlg = SPT[Line][6];
				if(SPT[Line][1]>0) fPauseTime = SPT[Line][1];
				fInfoBK = SPT[Line][2];
				fShowBGWord = SPT[Line][3];
				if (fShowBGWord == 1) {
					fShowNote = 0;
				}

				Tick = 0;
				break;
			// 对话框
			case 3:
				// Dialogue row: column 1 is a man index whose Info[4] selects the name in
				// GTR.NpcName, column 2 the portrait slot, column 3 the side. The script waits for
				// confirmation.
				fShowDlg = 1;
				fShowBGWord = 0;
				fShowNote = 0;
				fSelect = 0;
				fWaitInput = 1;
				NowDlg = SPT[Line][6];
				if (SPT[Line][1] == 0)
					name = null;
				else
					name = GTR.NpcName[sence.Man[SPT[Line][1]].Info[4]];
				ManInd = SPT[Line][2];
				SideFace = SPT[Line][3];
				Tick = 0;
				break;

			// 动态对话框
			case 4:
				// Unlike row 3, column 1 here indexes GTR.NpcName directly, with DnyNpcId and
				// DnyNpcFace as fallbacks for zero. Tick is not reset, so the portrait delay in
				// Draw counts from the last reset.
				fShowDlg = 1;
				fShowBGWord = 0;
				fShowNote = 0;
				fSelect = 0;
				fWaitInput = 1;

				NowDlg = SPT[Line][6];
				int NpcID = SPT[Line][1];
				if (NpcID == 0)
					NpcID = DnyNpcId;
				if (NpcID == 0)
					name = null;
				else
					name = GTR.NpcName[NpcID];
				ManInd = SPT[Line][2];
				if (ManInd == 0)
					ManInd = DnyNpcFace;
				SideFace = SPT[Line][3];
				int Ind = SPT[Line][6];
				if (strDynamic[Ind] != null) {
					strCont[Ind] = strDynamic[Ind];
				}

				break;

			// 人物数据要求
			case 5:
				// Copies Data[44] and [45] into [34] and [35] for man column 1. Column 2 = 1 does
				// the same for partners from index 1 on, skipping index 0. Column 3 = 1 refills
				// Army[i][4] from [5] when the man is the role.
				if (SPT[Line][1] < 1)
					break;
				sence.Man[SPT[Line][1]].Data[34] = sence.Man[SPT[Line][1]].Data[44];
				sence.Man[SPT[Line][1]].Data[35] = sence.Man[SPT[Line][1]].Data[45];
				// 是整军+将点
				if (SPT[Line][2] == 1) {
					for (int Cnt = 1; Cnt < sence.Man[SPT[Line][1]].PartnerCnt; Cnt++) {
						sence.Man[SPT[Line][1]].Partner[Cnt].Data[34] = sence.Man[SPT[Line][1]].Partner[Cnt].Data[44];
						sence.Man[SPT[Line][1]].Partner[Cnt].Data[35] = sence.Man[SPT[Line][1]].Partner[Cnt].Data[45];
					}
				}
				// 是否整军，将血气恢复
				if (SPT[Line][3] == 1 && SPT[Line][1] == sence.Role.Info[0]) {
					for (int Cnt2 = 0; Cnt2 < sence.Role.ArmyCnt; Cnt2++) {
						sence.Role.Army[Cnt2][4] = sence.Role.Army[Cnt2][5];
					}
				}
				break;

			// 移动人的位置
			case 6:
				// Column 1 is the man (0 means the event NPC), and column 5 the mode. Mode 0 moves
				// at once using columns 2 to 4. Modes 1 and 2 set a walk goal and count a pending
				// walk; only mode 2 goes straight on to the next row. Mode 9 uses the static move
				// operands. Other modes do nothing.
				int Select = SPT[Line][1];
				if (Select == 0)
					Select = sence.EvtNpcSid; // 从动画过来的号码
				// 场景，立即生效
				if (SPT[Line][5] == 0) {
					sence.MoveMan(sence.Man[Select], SPT[Line][2],
							SPT[Line][3], SPT[Line][4]);
				}
				// 行走，等待生效 IDLE
				else if (SPT[Line][5] == 1 || SPT[Line][5] == 2) {
					sence.Man[Select].ScriptF[0] = 8;
					sence.Man[Select].ScriptF[2] = SPT[Line][3]; // 横X
					sence.Man[Select].ScriptF[3] = SPT[Line][4]; // 横Y
					sence.Man[Select].Path = null;
					fMoveManCnt++;
					// 为2时继续执行下一行
					if (SPT[Line][5] == 2)
						runNext = 1;
				} else if (SPT[Line][5] == 9) {
					sence.MoveMan(sence.Man[moveSID], moveSence, moveXM, moveYN);
				}
				break;

			// 动画
			case 7:
				// Starts action column 2 on the man's own animation object; unlike row 28, the
				// script does not wait for it.
				int Select7 = SPT[Line][1];
				if (Select7 == 0)
					Select7 = sence.EvtNpcSid; // 从动画过来的号码
				sence.Man[Select7].npcAnimObj.StartAction(SPT[Line][2]);
				break;

			// 人物数据要求
			case 8:
				// 人物 ID
				int Select8 = SPT[Line][1];
				// Column 2 picks the target, column 3 the field, column 4 the mode (0 set, 1 add,
				// 2 subtract), column 5 the amount; other modes change nothing. For example, [8,
				// 5, 2, 7, 1, 3] adds 3 to Data[7] of man 5. Kinds 13 and 14 use column 1 as the
				// CityDef or PowerDef row, kind 15 as the FormationList row.
				if (Select8 == 0)
					Select8 = sence.EvtNpcSid; // 从动画过来的号码
				int LinkVal8 = SPT[Line][3]; // 字段
				switch (SPT[Line][2]) { // 内容类型
				// 属性
				case 1:
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].Info[LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].Info[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].Info[LinkVal8] -= SPT[Line][5];
					}
					break;
				// 资料
				case 2:
					// Any Data change, whatever the mode, is followed by SetArmyEasy on the same
					// man.
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].Data[LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].Data[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].Data[LinkVal8] -= SPT[Line][5];
					}

					// 设置兵力
					sence.SetArmyEasy(sence.Man[Select8]);

					break;
				// 装备
				case 3:
					// Equipment only supports mode 0; add and subtract are ignored.
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].Equip[LinkVal8] = SPT[Line][5];
					}
					break;
				// 武功
				case 5:
					if (SPT[Line][4] == 0) {
						// SKLev holds bytes: compound += and -= narrow silently, so 120 + 10
						// stores -126.
						sence.Man[Select8].SKLev[LinkVal8] = (byte) SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].SKLev[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].SKLev[LinkVal8] -= SPT[Line][5];
					}
					break;
				// 经验
				case 6:
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].SKExp[LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].SKExp[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].SKExp[LinkVal8] -= SPT[Line][5];
					}
					break;
				// 金钱
				case 7:
					if (SPT[Line][4] == 0) {
						// Money belongs to sence, not the selected man, so column 1 only matters
						// for the man lookup.
						sence.RoleMoney = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.RoleMoney += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.RoleMoney -= SPT[Line][5];
					}
					break;
				// 最大幕僚数
				case 8:
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].PartnerLimit = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].PartnerLimit += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].PartnerLimit -= SPT[Line][5];
					}
					break;
				// 领导力
				case 9:
					if (SPT[Line][4] == 0) {
						sence.Man[Select8].ArmyLimit = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						sence.Man[Select8].ArmyLimit += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						sence.Man[Select8].ArmyLimit -= SPT[Line][5];
					}
					break;
				// 游戏进程 ---------------------
				case 10:
					if (SPT[Line][4] == 0) {
						GTCGame.SaveHead.fGame[LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTCGame.SaveHead.fGame[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTCGame.SaveHead.fGame[LinkVal8] -= SPT[Line][5];
					}
					break;
				// 阵图 ---------------------
				case 11:
					if (SPT[Line][4] == 0) {
						// Kind 11 always writes column 1 of FormationList row LinkVal8; kind 15
						// reaches any column of row Select8.
						GTR.FormationList[LinkVal8][1] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTR.FormationList[LinkVal8][1] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTR.FormationList[LinkVal8][1] -= SPT[Line][5];
					}
					break;
				// 科技表 ---------------------
				case 12:
					if (SPT[Line][4] == 0) {
						// TechFlag is a byte array, so the same silent narrowing applies as for
						// SKLev.
						GTR.TechFlag[LinkVal8] = (byte) SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTR.TechFlag[LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTR.TechFlag[LinkVal8] -= SPT[Line][5];
					}
					break;
				// CityDef
				case 13:
					if (SPT[Line][4] == 0) {
						GTR.CityDef[Select8][LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTR.CityDef[Select8][LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTR.CityDef[Select8][LinkVal8] -= SPT[Line][5];
					}
					break;
				// PowerDef...... ---------------------
				case 14:
					if (SPT[Line][4] == 0) {
						GTR.PowerDef[Select8][LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTR.PowerDef[Select8][LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTR.PowerDef[Select8][LinkVal8] -= SPT[Line][5];
					}
					break;
				// 阵图 ---------------------
				case 15:
					if (SPT[Line][4] == 0) {
						GTR.FormationList[Select8][LinkVal8] = SPT[Line][5];
					} else if (SPT[Line][4] == 1) {
						GTR.FormationList[Select8][LinkVal8] += SPT[Line][5];
					} else if (SPT[Line][4] == 2) {
						GTR.FormationList[Select8][LinkVal8] -= SPT[Line][5];
					}
					break;
				}
				break;

			// 时间流逝 ---------------------
			case 9:
				// Days, hours and ticks are advanced in that order; zero or negative operands are
				// skipped.
				if (SPT[Line][1] > 0)
					GTime.goDay(SPT[Line][1]);
				if (SPT[Line][2] > 0)
					GTime.goHour(SPT[Line][2]);
				if (SPT[Line][3] > 0)
					GTime.goTick(SPT[Line][3]);
				break;

			// 菜单选择
			case 10:
				// Column 1 is the option count and column 6 the prompt. The next count rows are
				// consumed as options, giving the target line in column 1 and the text in column
				// 6. For example, a menu at row 10 with two options leaves Line at 13 after the
				// increment; picking an option whose target is 30 sets Line to 30 directly.
				fSelect = 1;
				fShowNote = 0;
				fShowDlg = 0;
				Selector[0][0] = 1;
				Selector[0][1] = SPT[Line][1]; // 选择区域项目数
				NowDlg = SPT[Line][6]; // 提示信息
				for (int Cnt = 1; Cnt <= Selector[0][1]; Cnt++) {
					Line++;
					Selector[Cnt][0] = SPT[Line][1]; // 离场指向线
					Selector[Cnt][1] = SPT[Line][6]; // 现行信息指向
				}

				break;
			// 跳转到指定行
			case 12:
				// Column 1 is the target row; storing 19 for a target of 20 lets the increment
				// below land exactly on 20.
				Line = SPT[Line][1] - 1;
				break;
			// 闪屏/震屏
			case 13:
				// Columns 1 and 2 trigger flash and shake, column 3 turns the fill on (1) or off
				// (2), column 4 adds a pause.
				if (SPT[Line][1] == 1)
					GUI.ScreenFlash();
				if (SPT[Line][2] == 1)
					GUI.ScreenRock();
				if (SPT[Line][3] == 1)
					fFillScreen = 1;
				if (SPT[Line][3] == 2)
					fFillScreen = 0;
				if (SPT[Line][4] > 0)
					fPauseTime = SPT[Line][4];
				// Only display and menu flags are cleared; fWaitInput and fMoveManCnt keep their
				// values.
				if (SPT[Line][5] > 0) { // 停止过往对话 和移动，强行进行下一步一般
					fShowNote = 0;
					fShowDlg = 0;
					fAnim = 0;
					fSelect = 0;
					fShowBGWord = 0;
				}
				break;
			// 赠送物品
			case 14:
				// Moves column 4 copies of item column 3 from man column 1 to man column 2; a zero
				// man on either side turns it into a one-sided take or give.
				int IDDE = SPT[Line][1];
				int IDIN = SPT[Line][2];
				if (IDDE > 0) {
					sence.Man[IDDE].Item.DecItem(SPT[Line][3], SPT[Line][4]);
				}
				if (IDIN > 0) {
					sence.Man[IDIN].Item.AddItem(SPT[Line][3], SPT[Line][4]);
				}
				break;
			// 场景处理
			case 15:
				// 结束剧情
				EndScript(SPT[Line][4]);
				// EndScript has stored column 4 as the state before the scene switch. Column 5 = 0
				// passes columns 1 to 3 to SwitchSence; otherwise Info[8] to [10] of the event NPC
				// are used.
				if (SPT[Line][5] == 0) {
					sence.SwitchSence(1, SPT[Line][1], SPT[Line][2],
							SPT[Line][3]);
				} else {
					sence.SwitchSence(1, sence.Man[sence.EvtNpcSid].Info[8],
							sence.Man[sence.EvtNpcSid].Info[9],
							sence.Man[sence.EvtNpcSid].Info[10]);
				}
				break;
			// 设置某剧情状态
			case 16:
				// Writes any script's state directly; 0 makes that entry eligible again, and 2
				// satisfies prerequisites. Column 3 optionally sets a mission state from column 4.
				int idi = SPT[Line][1];
				if (idi > 0)
					SptList[idi][1] = SPT[Line][2];
				if (SPT[Line][3] > 0) {
					sence.MissSys.SetMissState(SPT[Line][3], SPT[Line][4]);
				}
				break;
			// 接取或完成任务
			case 17:
				// Mission column 1 is accepted only when AddMiss returns 0; mission column 2 is
				// removed and marked over; column 3 grants a reward to the role.
				int miss1 = SPT[Line][1];
				int miss2 = SPT[Line][2];
				if (miss1 > 0 && sence.AddMiss(miss1) == 0) {
					sence.MissSys.MisAccept(miss1);
				}
				if (miss2 > 0) {
					sence.DecMiss(miss2);
					sence.MissSys.MisOver(miss2);
					sence.MissXG = 40;
				}
				int missreward = SPT[Line][3];
				if (missreward > 0)
					sence.MisRewards(missreward, sence.Role);

				break;
			// 移动镜头
			case 18:
				// Column 1 = 0 sets NPC tracking from column 2; column 5 = 1 resets the camera.
				// Otherwise the view centres on tile (column 3, column 4), clamped to the map. For
				// example, tile 10 with unit width 32 and view width 240 gives 320 − 120 = 200
				// before clamping to [View[0], MapWidth − View[2]].
				int ViewMan = SPT[Line][1];
				if (ViewMan == 0) {
					fViewNpc = SPT[Line][2];
				} else if (SPT[Line][5] == 1) {
					SptViewX = 0;
					SptViewY = 0;
					SptViewF = 0; // 重置镜头
				} else {
					SptViewF = 1;
					SptViewX = SPT[Line][3] * sence.UnitWSize;
					SptViewY = SPT[Line][4] * sence.UnitHSize;
					SptViewX -= (sence.View[2]) >> 1;
					SptViewY -= (sence.View[3]) >> 1;
					if (SptViewX < sence.View[0])
						SptViewX = sence.View[0];
					if (SptViewX + sence.View[2] > sence.MapWidth)
						SptViewX = sence.MapWidth - sence.View[2];
					if (SptViewY < sence.View[1])
						SptViewY = sence.View[1];
					if (SptViewY + sence.View[3] > sence.MapHeight)
						SptViewY = sence.MapHeight - sence.View[3];
				}
				break;
			// 武将变动
			case 19:
				int Add = SPT[Line][1];
				int HeroID = SPT[Line][2];
				int Who = 0;
				// Partners are added or removed on man Who. Army changes always apply to
				// sence.Role: column 3 is the army id and column 4 the count. Removal calls
				// DelArmyById once per count.
				if (SPT[Line][5] == 0 || SPT[Line][5] == 8888) {
					Who = sence.Role.Info[0];
				} else {
					Who = SPT[Line][5];
				}
				if (HeroID > 0) {
					if (Add == 1) {
						sence.AddPartner(sence.Man[Who], HeroID);
					}
					if (Add == 2) {
						sence.DelPartner(sence.Man[Who], HeroID);
					}
				}

				int ArmyID = SPT[Line][3];
				if (ArmyID > 0) {
					if (Add == 1) {
						sence.AddArmy(sence.Role, SPT[Line][3], SPT[Line][4]);
					}
					if (Add == 2) {
						for (int Cnt1 = 0; Cnt1 < SPT[Line][4]; Cnt1++) {
							sence.DelArmyById(sence.Role, SPT[Line][3]);
						}
					}
				}

				break;
			// 各种判断类型
			case 20: // 跳转
				// Rows 20 to 23 share a layout: column 1 man, column 2 field or item, column 3
				// compare (0 equal, 1 greater, 2 less), column 4 value, column 5 target row. Other
				// compare codes fall through without jumping.
				int gType = SPT[Line][3]; // 比较的是否，是否与目标同
				switch (gType) {
				case 0:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Man[SPT[Line][1]].Info[SPT[Line][2]] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				}
				break;
			case 21: // 跳转
				int gType1 = SPT[Line][3]; // 比较的是否，是否与目标同
				switch (gType1) {
				case 0:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Man[SPT[Line][1]].Data[SPT[Line][2]] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				}
				break;
			case 22: // 跳转
				int gType2 = SPT[Line][3]; // 比较的是否，是否与目标同
				switch (gType2) {
				case 0:
					if (sence.Man[SPT[Line][1]].SKLev[SPT[Line][2]] == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (sence.Man[SPT[Line][1]].SKLev[SPT[Line][2]] > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (sence.Man[SPT[Line][1]].SKLev[SPT[Line][2]] < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				}
				break;
			case 23: // 跳转
				int gType3 = SPT[Line][3]; // 比较的是否，是否与目标同
				int ManID = SPT[Line][1]; // 人
				// Row 23 compares the man's count of item column 2 instead of a field.
				int ItemCnt = sence.Man[ManID].Item.GetItemCnt(SPT[Line][2]);
				switch (gType3) {
				case 0:
					if (ItemCnt == SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (ItemCnt > SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (ItemCnt < SPT[Line][4]) {
						Line = SPT[Line][5] - 1;
					}
					break;
				}
				break;
			case 24: // 跳转
				// Column 1 selects the value compared with column 4 using the column 3 operator: 1
				// mission Data[col2][3], 2 script state, 3 fGame, 4 CountPartner, 5 army count, 6
				// money, 8 PartnerCnt minus one, 9 CountArmy, 10 TechFlag, 12 RoleFunSeed, 14
				// GTime.Year. Kinds 7, 11 and 13 ignore the operator and jump when partners,
				// inventory or army are full.
				if (SPT[Line][1] == 1) { // 任务用
					int gType4 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType4) {
					case 0:
						if (sence.MissSys.Data[SPT[Line][2]][3] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.MissSys.Data[SPT[Line][2]][3] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.MissSys.Data[SPT[Line][2]][3] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 2) { // 剧本用
					int gType5 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType5) {
					case 0:
						if (sence.Script.SptList[SPT[Line][2]][1] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (sence.Script.SptList[SPT[Line][2]][1] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (sence.Script.SptList[SPT[Line][2]][1] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 3) { // 游戏进程用
					int gType6 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType6) {
					case 0:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (GTCGame.SaveHead.fGame[SPT[Line][2]] < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 4) { // 上阵武将个数
					int pp = sence.CountPartner(sence.Role, SPT[Line][2]);
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 5) { // 军司兵个数
					int pp = sence.Role.ArmyCnt;
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 6) { // 金钱
					int pp = sence.RoleMoney;
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 7) { // 幕僚是否已满
					// Full means PartnerCnt has reached PartnerLimit; the row jumps only in that
					// case.
					if (sence.Role.PartnerCnt >= sence.Role.PartnerLimit) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 8) { // 此处去掉了主角判断
					// Compares PartnerCnt minus one, so a PartnerCnt of 3 compares as 2.
					int pp = sence.Role.PartnerCnt - 1;
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 9) { // 是否有此士兵类型
					int pp = sence.CountArmy(sence.Role, SPT[Line][2]);
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 10) { // 科技判断
					byte pB = GTR.TechFlag[SPT[Line][2]];
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pB == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pB > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pB < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 11) { // 物品栏是否已满
					if (sence.Role.Item.IsFull()) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 12) { // 技能种子判断
					int pp = sence.RoleFunSeed;
					int gType9 = SPT[Line][3]; // 比较的是否，是否与目标同
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				} else if (SPT[Line][1] == 13) { // 军司是否已满
					// Full means ArmyCnt has reached ArmyLimit.
					if (sence.Role.ArmyCnt >= sence.Role.ArmyLimit) {
						Line = SPT[Line][5] - 1;
					}
				} else if (SPT[Line][1] == 14) { // 时间判断...
					int pp = GTime.Year;
					int gType9 = SPT[Line][3];
					switch (gType9) {
					case 0:
						if (pp == SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 1:
						if (pp > SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					case 2:
						if (pp < SPT[Line][4]) {
							Line = SPT[Line][5] - 1;
						}
						break;
					}
				}
				break;

			// 添加复合动画系统
			// 初始化动画列表
			case 25:
				// Must run before rows 26 to 28, which index the arrays it allocates.
				InitAnimPic(SPT[Line][1], SPT[Line][2], SPT[Line][3]);
				break;
			// 加载头像
			case 26:
				LoadManPic(SPT[Line][1], SPT[Line][2]);
				break;
			// 加载风暴动画，开 变速 动 画（参阅 npc c表）
			case 27:
				LoadAnim(SPT[Line][1], SPT[Line][2], SPT[Line][3]);
				break;
			// 进行动画
			case 28:
				// The slot must lie in 1..length−1. Zero coordinates default to the screen centre,
				// so column 3 = 0 with scWidth 240 places the object at x = 120. Setting fAnim
				// makes the following calls wait until every object stops.
				if (SPT[Line][1] > 0 && SPT[Line][1] < animSptObj.length) {
					fAnim = SPT[Line][1];
					int SX = SPT[Line][3] == 0 ? GTR.scWidth / 2 : SPT[Line][3];
					int SY = SPT[Line][4] == 0 ? GTR.scHeight / 2
							: SPT[Line][4];
					animSptObj[fAnim].SetXY(SX, SY);
					animSptObj[fAnim].StartAction(SPT[Line][2]);
				}
				break;
			// 设置英雄
			case 29:
				if (SPT[Line][1] > 0) {
					// Column 1 > 0 stores the hero standing scene and position; column 4 moves
					// that man to the stored spot plus the HeroStandSet offset picked by his
					// Info[19].
					GTR.HeroStandSen = SPT[Line][1];
					GTR.HeroStandX = SPT[Line][2];
					GTR.HeroStandY = SPT[Line][3];
				}
				if (SPT[Line][4] > 0) {
					sence.Man[SPT[Line][4]].Info[13] = 1; // 强变职业
					sence.MoveMan(sence.Man[SPT[Line][4]], GTR.HeroStandSen,
							GTR.HeroStandX
									+ GTR.HeroStandSet[sence.Man[SPT[Line][4]].Info[19]][0],
							GTR.HeroStandY
									+ GTR.HeroStandSet[sence.Man[SPT[Line][4]].Info[19]][1]);
				}

				break;
			// 赋值第主线剧情
			case 30:
				// Copies text column 6 into GTR.strMainLine, so it outlives this script's text
				// array.
				GTR.strMainLine = strCont[SPT[Line][6]];
				break;
			// 取某人 数据
			case 31:
				// Copies one value of man column 1 into register column 4, with column 2 numbered
				// like row 8 (kinds 1 to 9, no 4). A target register below 1 or a missing man
				// skips the row.
				int GetMan = SPT[Line][1]; // 人物
				if (GetMan < 1)
					break;
				if (sence.Man[GetMan] == null)
					break;
				if (GetMan == 8888)
					GetMan = sence.Role.Info[0]; // 当前主角'
				int GetField = SPT[Line][3]; // 目标项目
				int GetTo = SPT[Line][4]; // 目标VAL
				if (GetTo < 1)
					break;
				switch (SPT[Line][2]) {
				// 属性
				case 1:
					Val[GetTo] = sence.Man[GetMan].Info[GetField];
					break;
				// 资料
				case 2:
					Val[GetTo] = sence.Man[GetMan].Data[GetField];
					break;
				// 装备
				case 3:
					Val[GetTo] = sence.Man[GetMan].Equip[GetField];
					break;
				// 武功
				case 5:
					Val[GetTo] = sence.Man[GetMan].SKLev[GetField];
					break;
				// 经验
				case 6:
					Val[GetTo] = sence.Man[GetMan].SKExp[GetField];
					break;
				// 金钱
				case 7:
					Val[GetTo] = sence.RoleMoney;
					break;
				// 最大幕僚数
				case 8:
					Val[GetTo] = sence.Man[GetMan].PartnerLimit;
					break;
				// 领导力
				case 9:
					Val[GetTo] = sence.Man[GetMan].ArmyLimit;
					break;
				}
				break;

			// 赋值 这是与随机数连用的
			case 32:
				// 赋值 =======================================
				if (SPT[Line][2] > 0)
					Val[SPT[Line][2]] = SPT[Line][1];
				// 随机数 =======================================
				if (SPT[Line][4] > 0 && SPT[Line][5] > 0
						&& SPT[Line][4] > SPT[Line][3]) {
					// Both parts can act in one row: Val[col2] = col1 first, then a random value
					// in the col3..col4 range into Val[col5] when col4 > col3 and col4 and col5
					// are positive.
					Val[SPT[Line][5]] = GUI.GtsRandom(SPT[Line][3],
							SPT[Line][4]);
				}
				break;
          
			// 数值运算
			case 33:
				// Every operand is a register index, not a literal: kind 1 with [33, 2, 1, 3, 4]
				// stores Val[2] + Val[3] into Val[4]. Kinds 4 and 5 throw ArithmeticException when
				// Val[ValB] is 0, as Java int division does.
				int ValA = SPT[Line][1];
				int ValB = SPT[Line][3];
				int ValTO = SPT[Line][4]; // 存入VAL
				int Kind = SPT[Line][2]; // 方式 (+ - * / %)
				switch (Kind) {
				case 1:
					Val[ValTO] = Val[ValA] + Val[ValB];
					break;
				case 2:
					Val[ValTO] = Val[ValA] - Val[ValB];
					break;
				case 3:
					Val[ValTO] = Val[ValA] * Val[ValB];
					break;
				case 4:
					Val[ValTO] = Val[ValA] / Val[ValB];
					break;
				case 5:
					Val[ValTO] = Val[ValA] % Val[ValB];
					break;
				}
				break;

			// 跳转执行
			case 34:
				// Compares Val[col2] with column 4 as a literal when column 1 is 1, otherwise with
				// Val[col4]. For example, [34, 1, 5, 1, 10, 40] jumps to row 40 when Val[5] > 10.
				int ValA2 = SPT[Line][2]; // 多少人 VAL
				int isval = SPT[Line][1];
				int ValB2; // 原VAL或值

				if (isval == 1)
					ValB2 = SPT[Line][4];
				else
					ValB2 = Val[SPT[Line][4]];

				int gType131 = SPT[Line][3]; // 比较的是否，是否与目标同
				switch (gType131) {
				case 0:
					if (Val[ValA2] == ValB2) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 1:
					if (Val[ValA2] > ValB2) {
						Line = SPT[Line][5] - 1;
					}
					break;
				case 2:
					if (Val[ValA2] < ValB2) {
						Line = SPT[Line][5] - 1;
					}
					break;
				}
				break;
				
			// 数值变化
			case 35:
				// Works like row 8, but the amount comes from register column 5. Man column 1 must
				// be at least 1 and present even for kinds that ignore him (money, fGame,
				// formation, tech). Kinds 13 and 14 use him as the table row, and there is no kind
				// 15.
				int SetMan = SPT[Line][1]; // 人物
				if (SetMan < 1)
					break;
				if (sence.Man[SetMan] == null)
					break;
				int SetField = SPT[Line][3]; // 目标项目
				int SetMode = SPT[Line][4]; // 方式
				int SetValue = Val[SPT[Line][5]]; // Value变化量
				switch (SPT[Line][2]) {
				// 属性
				case 1:
					if (SetMode == 0) {
						sence.Man[SetMan].Info[SetField] = SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].Info[SetField] += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].Info[SetField] -= SetValue;
					}
					break;
				// 资料
				case 2:
					if (SetMode == 0) {
						sence.Man[SetMan].Data[SetField] = SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].Data[SetField] += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].Data[SetField] -= SetValue;
					}
					// 设置兵力
					sence.SetArmyEasy(sence.Man[SetMan]);

					break;
				// 装备
				case 3:
					if (SetMode == 0) {
						sence.Man[SetMan].Equip[SetField] = SetValue;
					}
					break;
				// 武功
				case 5:
					if (SetMode == 0) {
						// Byte cast and compound byte arithmetic narrow silently, as in row 8.
						sence.Man[SetMan].SKLev[SetField] = (byte) SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].SKLev[SetField] += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].SKLev[SetField] -= SetValue;
					}
					break;
				// 经验
				case 6:
					if (SetMode == 0) {
						sence.Man[SetMan].SKExp[SetField] = SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].SKExp[SetField] += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].SKExp[SetField] -= SetValue;
					}
					break;
				// 金钱
				case 7:
					if (SetMode == 0) {
						sence.RoleMoney = SetValue;
					} else if (SetMode == 1) {
						sence.RoleMoney += SetValue;
					} else if (SetMode == 2) {
						sence.RoleMoney -= SetValue;
					}
					break;
				// 最大幕僚数
				case 8:
					if (SetMode == 0) {
						sence.Man[SetMan].PartnerLimit = SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].PartnerLimit += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].PartnerLimit -= SetValue;
					}
					break;
				// 领导力
				case 9:
					if (SetMode == 0) {
						sence.Man[SetMan].ArmyLimit = SetValue;
					} else if (SetMode == 1) {
						sence.Man[SetMan].ArmyLimit += SetValue;
					} else if (SetMode == 2) {
						sence.Man[SetMan].ArmyLimit -= SetValue;
					}
					break;
				// 游戏进程 ---------------------
				case 10:
					if (SetMode == 0) {
						GTCGame.SaveHead.fGame[SetField] = SetValue;
					} else if (SetMode == 1) {
						GTCGame.SaveHead.fGame[SetField] += SetValue;
					} else if (SetMode == 2) {
						GTCGame.SaveHead.fGame[SetField] -= SetValue;
					}
					break;
				// 阵图 ---------------------
				case 11:
					if (SetMode == 0) {
						GTR.FormationList[SetField][1] = SetValue;
					} else if (SetMode == 1) {
						GTR.FormationList[SetField][1] += SetValue;
					} else if (SetMode == 2) {
						GTR.FormationList[SetField][1] -= SetValue;
					}
					break;
				// 科技表 ---------------------
				case 12:
					if (SetMode == 0) {
						GTR.TechFlag[SetField] = (byte) SetValue;
					} else if (SetMode == 1) {
						// The register value is narrowed to a byte before adding, so Val 300 adds
						// 44.
						GTR.TechFlag[SetField] += (byte) SetValue;
					} else if (SetMode == 2) {
						GTR.TechFlag[SetField] -= (byte) SetValue;
					}
					break;
				// CityDef
				case 13:
					if (SetMode == 0) {
						GTR.CityDef[SetMan][SetField] = SetValue;
					} else if (SetMode == 1) {
						GTR.CityDef[SetMan][SetField] += SetValue;
					} else if (SetMode == 2) {
						GTR.CityDef[SetMan][SetField] -= SetValue;
					}
					break;
				// PowerDef...... ---------------------
				case 14:
					if (SetMode == 0) {
						GTR.PowerDef[SetMan][SetField] = SetValue;
					} else if (SetMode == 1) {
						GTR.PowerDef[SetMan][SetField] += SetValue;
					} else if (SetMode == 2) {
						GTR.PowerDef[SetMan][SetField] -= SetValue;
					}
					break;

				}
				break;
			}

			// Runs after every row, including jumps and menus, which is why jump targets are
			// stored minus one.
			Line++;

		} while (runNext != 0);

		return 0;
	}

	// 剧本结束时处理 ***********************************************
	public void EndScript(int value) {
		// The stored value decides re-use: the scanners and CheckSptCondition only accept state ≤
		// 0, so EndScript(0) makes the script eligible again, while 2 also satisfies
		// prerequisites.
		SptList[SptID][1] = value;
		fShowNote = 0;
		fShowDlg = 0;
		fAnim = 0;
		fSelect = 0;
		fShowBGWord = 0;
		fViewNpc = 0;
		FreeAllAnim();
		SptID = 0;

		GTR.SptActiveBuff = 8; // 状态效果清楚

	}

	// 按键处理 ===========================================
	public int DoKey(int dir) {
		// Direction codes 2/14 move the choice up, 8/15 move it down, 5/16 confirm. Returns 1
		// while a script runs, so the caller can treat the key as handled.
		if (SptID < 1)
			return 0;

		switch (dir) {
		case 2:
		case 14:
			// 选单上移
			if (fSelect > 0) {
				// The choice stays within 1..option count.
				if (Selector[0][0] > 1) {
					Selector[0][0]--;
				}
			}
			break;
		case 8:
		case 15:
			// 选单下移
			if (fSelect > 0) {
				if (Selector[0][0] < Selector[0][1]) {
					Selector[0][0]++;
				}
			}
			break;
		case 5:
		case 16:
			// 确认
			if (fWaitInput > 0)
				if (gg.DialogKeyOK() == 1)
					fWaitInput = 0;
			if (fSelect > 0) {
				fSelect = 0;
				// Line jumps straight to the option's target row; the next RunScript call executes
				// it.
				Line = Selector[Selector[0][0]][0];
			}
			break;
		}
		return 1;
	}

	// 点笔事件 ===========================================
	public int DoPoint(GTCUI gg, int x, int y) {
		// The parameter gg is used for hit testing, while dialogue confirmation goes through the
		// field this.gg.
		if (SptID < 1)
			return 0;

		if (fWaitInput > 0)
			if (this.gg.DialogKeyOK() == 1)
				fWaitInput = 0;

		if (fSelect > 0) {
			// 找到点击项目
			int PNT = -1;
			// The layout id depends on the option count and must match the one chosen in Draw;
			// counts outside 2..8 leave PNT at -1, so a touch cannot pick an option.
			if (Selector[0][1] == 2) {
				PNT = gg.PointScreen(23, x, y);
			} else if (Selector[0][1] == 3) {
				PNT = gg.PointScreen(37, x, y);
			} else if (Selector[0][1] == 4) {
				PNT = gg.PointScreen(36, x, y);
			} else if (Selector[0][1] == 5) {
				PNT = gg.PointScreen(35, x, y);
			} else if (Selector[0][1] == 6) {
				PNT = gg.PointScreen(34, x, y);
			} else if (Selector[0][1] == 7) {
				PNT = gg.PointScreen(33, x, y);
			} else if (Selector[0][1] == 8) {
				PNT = gg.PointScreen(22, x, y);
			}

			// 施行目标
			if (PNT >= 0) {
				fSelect = 0;
				// PNT is zero-based, while Selector options start at row 1.
				Line = Selector[PNT + 1][0];
			}
		}
		return 1;
	}

	// PAINT ===========================================
	public void Draw(GTCUI gg) {

		// Drawing order sets priority: fill, then note (returns), scrolling text, dialogue
		// (returns), menu (returns), and animations last, so animations are hidden while a note,
		// dialogue or menu shows.
		if (SptID < 1)
			return;
		int[][] InfoA = null;
		// 涂黑屏
		if (fFillScreen == 1)
			GUI.CleanScreen(0);

		if (fShowNote > 0) {
			int sta_x = 0;
			// The note is centred vertically: a 320-pixel screen with 40-pixel text starts at y =
			// 140.
			int sta_y = (GTR.scHeight - GUI.GetStrHeight(strCont[NowDlg])) / 2;
			int w = GTR.scWidth;
			int h = GUI.GetStrHeight(strCont[NowDlg]);
			if (fInfoBK == 1) {
				GUI.drawCutString(strCont[NowDlg], sta_x, sta_y, w, h, 2,
						GUI.COLWHITE, 1);
			} else {
				 GUI.drawCutString(strCont[NowDlg], sta_x, sta_y, w, h, 0,
				 GUI.COLWHITE, 1);
			}
			return;
		}

		// 剧情上显示当前主要剧情
		if (fShowBGWord > 0) {
			int sta_x = 20;
			// Text rises 2 pixels per Tick and stops at y = 100: on a 320-pixel screen, Tick 50
			// gives 220, and Tick 110 or more gives 100.
			int sta_y = GTR.scHeight - Tick * 2;
			int w = GTR.scWidth - 40;
			int h = GTR.scHeight;
			if (sta_y < 100)
				sta_y = 100;

			GUI.drawCutString(strCont[NowDlg], sta_x, sta_y, w, h, 0,
					GUI.COLWHITE, 1);
		}

		if (fShowDlg > 0) {
			this.gg.drawDialog(name, strCont[NowDlg], 50);
			// 人像
			if (ManInd > 0 && imgMan[ManInd] != null) {
				// The portrait appears once Tick exceeds 5, a few calls after the dialogue row
				// reset it; ManInd above 0 requires imgMan from row 25.
				if (Tick > 5) {
					if (SideFace == 0) {
						GUI.g
								.drawImage(imgMan[ManInd], 0,
										GTR.scHeight - 50,
										GUI.B_L); // 底部左对齐
					} else {
						GUI.g
								.drawImage(imgMan[ManInd], GTR.scWidth,
										GTR.scHeight - 50,
										GUI.B_R); // 底部右对齐
					}
				}
			}
			return;
		}

		if (fSelect > 0) {
			// One 40-pixel band per pair of options plus one for the prompt: 3 options give 40 ×
			// (2 + 1) = 120.
			int H = 40 * ((Selector[0][1] + 1) / 2 + 1);
			GUI.drawView(0, GTR.scHeight - H, GTR.scWidth, H);

			if (Selector[0][1] == 2) {
				// These layout ids must match DoPoint's, or touch targets would not line up with
				// the drawn options.
				InfoA = gg.uiInfo[23].ShowArea;
				gg.animUiLev[1].StartAction(23);
			} else if (Selector[0][1] == 3) {
				InfoA = gg.uiInfo[37].ShowArea;
				gg.animUiLev[1].StartAction(37);
			} else if (Selector[0][1] == 4) {
				InfoA = gg.uiInfo[36].ShowArea;
				gg.animUiLev[1].StartAction(36);
			} else if (Selector[0][1] == 5) {
				InfoA = gg.uiInfo[35].ShowArea;
				gg.animUiLev[1].StartAction(35);
			} else if (Selector[0][1] == 6) {
				InfoA = gg.uiInfo[34].ShowArea;
				gg.animUiLev[1].StartAction(34);
			} else if (Selector[0][1] == 7) {
				InfoA = gg.uiInfo[33].ShowArea;
				gg.animUiLev[1].StartAction(33);
			} else if (Selector[0][1] == 8) {
				InfoA = gg.uiInfo[22].ShowArea;
				gg.animUiLev[1].StartAction(22);
			}
			gg.animUiLev[1].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
			gg.animUiLev[1].RunAction();
			gg.animUiLev[1].draw(GUI.g, 0, 0);

			// Option Cnt is drawn at ShowArea[Cnt − 1] of the chosen layout.
			for (int Cnt = 1; Cnt <= Selector[0][1]; Cnt++) {
				String strShow = strCont[Selector[Cnt][1]];
				GUI.drawStr(strShow, InfoA[Cnt - 1][0], InfoA[Cnt - 1][1],
						0xff10ff10, 1);
			}

			GUI.drawStr(strCont[NowDlg], 20, GTR.scHeight - H + 8, GUI.COLWHITE,
					1);
			return;
		}

		// 处理动画类型播放
		if (fAnim > 0 && animSptObj != null) {
			// Running script animations are drawn with the offset GTR.SX, GTR.SY.
			for (int Cnt = 0; Cnt < animSptObj.length; Cnt++) {
				if (animSptObj[Cnt] != null && animSptObj[Cnt].RunFlag) {
					animSptObj[Cnt].draw(GUI.g, GTR.SX, GTR.SY);
				}
			}
		}
	}

};
