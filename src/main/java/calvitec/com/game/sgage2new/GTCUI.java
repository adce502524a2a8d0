/*
 * Loads a UI image and animation data, then builds one GTSUiUnit per animation action holding two
 * lists of {x, y, w, h} rectangles: ShowArea from the action's collision rects and OptArea from
 * its round rects, both shifted into screen coordinates. Create must run before the hit tests,
 * which index the uiInfo array it builds. PointScreen and PointScreenShowArea return the index of
 * the first rectangle whose interior contains the point, or -1.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

class GTCUI 
{
	// 顶层
	private GTCGame		gm;		

	// 菜单动画 [0]主动画
	public GAnimObj[]	animUiLev;	
	
	// 动画源
	public GAnim		animUi;	

	public static LImage ImgUI;	
	// 解析后的UI信息 [动作]
	public GTSUiUnit	uiInfo[];

	// ################################
	// -
	// -功能介绍：生成UI对象，包括加载动画
	// ################################
	//
	public void Create(GTCGame pGame, String AnimDatPath, String ImgPath)
	{

		int scWidthHalf = GTR.scWidth / 2;
		int scHeightHalf = GTR.scHeight / 2;

		if (pGame == null)
		{
			System.out.print("\n生成UI时出错，game指针为空！");
			return;
		}
		gm = pGame;

		GTR.FmtSel = 1;
		ImgUI = GUI.readImgFormFile(ImgPath);

		if (null == ImgUI)
		{
			System.out.print("\n载入菜单动画图片出错");
			return;
		}
		// 创建主动画
		animUi = new GAnim();
		animUi.LoadAnimData(AnimDatPath);
		animUi.LoadAnimImg(0, ImgUI);
		if (animUi.animationTable == null)
		{
			System.out.print("\n生成菜单动画源出错");
			return;
		}

		// 创建分层动画
		int i = 0;
		// Five players share the one animUi source; only index 0 is used below, stepped through
		// every action to read its geometry, so it is left on the last action.
		animUiLev = new GAnimObj[5];
		for (i = 0; i < animUiLev.length; i++)
		{
			animUiLev[i] = new GAnimObj(animUi);
		}

		// One uiInfo entry per animation action, so SelectUI in the hit tests must be below this
		// count.
		uiInfo = new GTSUiUnit[animUiLev[0].getAnimationCount()];

		// 组合分析信息
		int k;
		for (i = 0; i < uiInfo.length; i++)
		{
			uiInfo[i] = new GTSUiUnit();

			animUiLev[0].StartAction(i);

			// 生成aRect可点击区域
			int rectCount = animUiLev[0].getCollidesCount();
			if (rectCount > 0)
			{
				// When an action has no rects the array stays null, which is the case the hit
				// tests answer with -1.
				uiInfo[i].ShowArea = new int[rectCount][4];
			}
			for (k = 0; k < rectCount; k++)
			{
				animUiLev[0].getCollisionRect(k);

				uiInfo[i].ShowArea[k][0] = animUiLev[0].rect[0];
				uiInfo[i].ShowArea[k][1] = animUiLev[0].rect[1];
				uiInfo[i].ShowArea[k][2] = animUiLev[0].rect[2];
				uiInfo[i].ShowArea[k][3] = animUiLev[0].rect[3];

				// Animation rects are relative to the screen centre, so only x and y are shifted.
				// On a 480x800 screen a rect at (-40, 10) moves to (200, 410); width and height
				// are unchanged.
				uiInfo[i].ShowArea[k][0] += scWidthHalf;
				uiInfo[i].ShowArea[k][1] += scHeightHalf;
			}

			// 生成可选区域RECT
			rectCount = animUiLev[0].RoundRectCnt;
			if (rectCount > 0)
			{
				uiInfo[i].OptArea = new int[rectCount][4];
			}
			for (k = 0; k < rectCount; k++)
			{
				uiInfo[i].OptArea[k] = animUiLev[0].getRoundRect(k);

				uiInfo[i].OptArea[k][0] += scWidthHalf;
				uiInfo[i].OptArea[k][1] += scHeightHalf;
			}

		}

		// Create the Item info
		GTR.ItemSelected = new int[100];

	}

	/**
	 * Comparisons are strict, so edge pixels miss. For example, OptArea {100, 200, 50, 40} matches
	 * x 101..149 and y 201..239. On overlap, the lowest index wins.
	 */
	public int PointScreen(int SelectUI, int xx, int yy)
	{
		if (uiInfo[SelectUI] == null)
			return -1;
		if (uiInfo[SelectUI].OptArea == null)
			return -1;

		for (int i = 0; i < uiInfo[SelectUI].OptArea.length; i++)
		{
			if ((xx > uiInfo[SelectUI].OptArea[i][0])
					&& (xx < uiInfo[SelectUI].OptArea[i][0] + uiInfo[SelectUI].OptArea[i][2])
					&& (yy > uiInfo[SelectUI].OptArea[i][1])
					&& (yy < uiInfo[SelectUI].OptArea[i][1] + uiInfo[SelectUI].OptArea[i][3]))
			{
				return i;
			}
		}
		return -1;
	}

	public int PointScreenShowArea(int SelectUI, int xx, int yy)
	{
		if (uiInfo[SelectUI] == null)
			return -1;
		if (uiInfo[SelectUI].ShowArea == null)
			return -1;

		for (int i = 0; i < uiInfo[SelectUI].ShowArea.length; i++)
		{
			if ((xx > uiInfo[SelectUI].ShowArea[i][0])
					&& (xx < uiInfo[SelectUI].ShowArea[i][0] + uiInfo[SelectUI].ShowArea[i][2])
					&& (yy > uiInfo[SelectUI].ShowArea[i][1])
					&& (yy < uiInfo[SelectUI].ShowArea[i][1] + uiInfo[SelectUI].ShowArea[i][3]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same strict-interior rule as the array tests, applied to one rectangle passed in as px, py,
	 * pw, ph.
	 */
	public boolean PointScreen(int xx, int yy, int px, int py, int pw, int ph)
	{

		if ((xx > px) && (xx < px + pw) && (yy > py) && (yy < py + ph))
		{
			return true;
		}

		return false;
	}
}
