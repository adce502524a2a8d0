/*
 * Implements an on-screen character picker for entering text; the constructor loads a character
 * set from an asset and splits it into pages of 40. Show must be called before each entry to reset
 * the buffer and the length limit. DoKey then edits the text from key codes and reports a status.
 * Draw renders the current page, the text, the title and the page counter through shared UI panel
 * 43.
 */
package calvitec.com.game.sgage2new;

class GWordInput {
	private String[] strChar;
	private StringBuffer strbuf, strContent;
	private String StrTitle;
	public String StrFinal;
	private int Cur, MaxLen;
	private int PageNow, PageMax;
	private GTCUI ui;

	GWordInput(GTCUI ui) {
		this.ui = ui;
		strbuf = new StringBuffer(GUI.LoadStrFromFile("/sys/wd.pp"));
		PageNow = 0;
		// Rounds up: 95 characters make 2 full pages plus one partial page, so PageMax is 3.
		PageMax = strbuf.length() / 40;
		if (strbuf.length() % 40 > 0)
			PageMax++;
		strChar = new String[strbuf.length()];
		for (int i = 0; i < strbuf.length(); i++)
			strChar[i] = strbuf.substring(i, i + 1);
	}

	public void Show(int maxLen, String title) {
		this.StrTitle = title;
		this.strContent = new StringBuffer();
		this.StrFinal = new String();
		this.MaxLen = maxLen;
		this.Cur = 0;
		// Starting at page 1 matters because DoKey and Draw compute offsets from PageNow - 1.
		this.PageNow = 1;
	}

	// keys 1..40 pick a character on the page, 41/42 page back/forward, 43 deletes, 44 confirms
	public int DoKey(int inkey) {
		if (inkey > 0 && inkey <= 40) {
			// Maps key and page to a character index: page 2, key 3 gives 40 + 3 - 1 = 42. Keys
			// past the end of the set are ignored, and a full buffer returns 2.
			int idx = (PageNow - 1) * 40 + inkey;
			idx--;
			if (idx >= strbuf.length())
				return 0;
			if (Cur >= MaxLen)
				return 2;
			strContent.append(strbuf.charAt(idx));
			StrFinal = strContent.toString();
			Cur++;
		}
		if (inkey == 41) {
			if (PageNow > 1)
				PageNow--;
		} else if (inkey == 42) {
			if (PageNow < PageMax)
				PageNow++;
		} else if (inkey == 43) {
			if (Cur >= 1) {
				Cur--;
				strContent.deleteCharAt(Cur);
				StrFinal = strContent.toString();
			} else
				return 0;
		} else if (inkey == 44) {
			// Returns 3 when confirming empty text and 1 otherwise; every other key returns 0.
			if (Cur == 0)
				return 3;
			else
				return 1;
		}
		return 0;
	}

	public void Draw() {
		int X, Y;
		X = GTR.scWidth / 2;
		Y = GTR.scHeight / 2;
		int[][] showArea = ui.uiInfo[43].ShowArea;
		int[][] optArea = ui.uiInfo[43].OptArea;
		ui.animUiLev[1].StartAction(43);
		ui.animUiLev[1].SetXY(X, Y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		for (int i = 0; i < 40; i++) {
			int ii = (PageNow - 1) * 40 + i;
			if (ii < strbuf.length()) {
				// Cell i uses OptArea entry i+1, so entry 0 is never used for a character.
				GUI.drawStr(strChar[ii], optArea[i + 1][0] + 5, optArea[i + 1][1] + 5, GUI.COLWHITE, 0);
			}
		}
		GUI.drawStr(StrFinal, showArea[0][0], showArea[0][1], GUI.COLWHITE, 0); // 弹出菜单[1]内容
		GUI.drawStr(StrTitle, showArea[1][0], showArea[1][1], GUI.COLWHITE, 0); // [2]标题
		GUI.drawTwoNumber(GTR.ImgNum1, showArea[2][0], showArea[2][1], PageNow, PageMax);
		GUI.drawStr("完成", showArea[3][0], showArea[3][1], GUI.COLWHITE, 1);
	}

}
