/*
 * Modal number picker: Show resets it, DoKey handles single key presses, Update steps the value
 * while a direction key is held, and Draw paints the panel. Val stays within 0..MaxVal. Sel
 * chooses what keys 5 or 16 act on, and DoKey returns 1 only when one of them is pressed with Sel
 * at 2, which is when the caller should read Val.
 */
package calvitec.com.game.sgage2new;

/**
 * 数值输入框(数值增减:移动跟踪/电逐加)
 */
class GNumInput {
	public int MaxVal;//最大输入数，取值设备，如人力值等
	public int Sel;//选中位置 ，0=数值;1=max;2=输入按钮
	private String StrTitle;
	public int Val;//输入的数值
	public int tick;//移动设备速度控制器

	public void Show(int maxVal,String Title)//显示输入框
{
		StrTitle=Title;
        MaxVal = maxVal;
        // A negative limit is clamped so the range 0..MaxVal is never empty.
        if (MaxVal < 0) MaxVal = 0;
        Sel = 0;
        Val = 0;
		tick=0;
    }
	
    /** 返回1=输入确认，接管键盘
     * @param key 按键编号
     * @return
     */
    public int DoKey(int key)
    {
        // Keys 12 and 13 move Sel within 0..2, keys 14 and 15 change Val by one only while Sel is
        // 0, and keys 5 or 16 set Val to MaxVal when Sel is 1.
        switch (key) {
            case 12:
                if (Sel > 0) Sel--;
                return 0;
            case 13:
                if (Sel < 2) Sel++;
                return 0;
            case 14:
                if (Sel == 0 )
                    if (Val < MaxVal) Val++;
                return 0;
            case 15:
                if (Sel == 0)
                    if (Val > 0) Val--;
                break;		      	
                
            case 5:
            case 16:
                if (Sel == 1) Val = MaxVal;
                if (Sel == 2) return 1;//确认接管按键
                break;
        }
        return 0;
    }

    public void Update()
    {
        if (Sel > 0) return;
        if (GTR.KeyU == 1)
        {
            tick++;
            // tick counts calls while a key is held and steps Val once on reaching 5, giving one
            // step per five calls; both keys share it and release does not reset it.
            if (tick > 4)
            {
                tick = 0;
                if (Val < MaxVal) Val++;
            }
        } else if (GTR.KeyD == 1)
        {
            tick++;
            if (tick > 4)
            {
                tick = 0;
                if (Val > 0) Val--;
            }
        }
    }

    public void Draw(GTCUI uiC)
    {
        //绘制对话框
        int cx = GTR.scWidth / 2;
        int cy = GTR.scHeight / 2;

        // Rows 0 and 1 of entry 26's ShowArea are the screen positions of the number and the
        // title.
        int[][] list = uiC.uiInfo[26].ShowArea;
        
        uiC.animUiLev[1].StartAction(26);
        uiC.animUiLev[1].SetXY(cx, cy);
        uiC.animUiLev[1].RunAction();
        uiC.animUiLev[1].draw(GUI.g, 0, 0);
        
        GUI.drawNumber(GTR.ImgNum2, list[0][0], list[0][1], Val, 0);
        
        GUI.drawStr(StrTitle, list[1][0], list[1][1], GUI.COLGREEN, 1);
    }    
    
}
