/*
 * Runs a dice big/small bet as a state machine shared by Init, Input, Update and Draw. State 0 is
 * before a successful Init, 1 waits for a bet, 2 is rolling and 3 is done. Input 1 or 2 places the
 * bet and starts rolling. Update rerolls every frame and eventually decides the win, sets
 * GTR.WarFlg and returns a non-zero value. Draw shows the current face from a strip of 65-pixel
 * frames.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

class GTGBetBigSmall
{
	private int State=0;
	public int Result;	
	public int Bet;
	public int TimeCnt;
	public boolean WinFlag = false;
	private LImage ImgSZ;
	
	public GTGBetBigSmall()
	{

	}

	public void Init(LImage ImgSz)
	{
		// A null image leaves State unchanged, so Input and Update stay inert.
		if(ImgSz==null)
		{
			return;
		}
		
		ImgSZ = ImgSz;
		
		State =1;
		TimeCnt = 0;
		Bet = 0;
		// Result is also the frame index Draw uses, so this shows frame 5 before any roll.
		Result = 5;
		WinFlag = false;
	}

	public void Input(int keyCode)
	{

		switch (keyCode)
		{
		case 1:
			if (State == 1)
			{
				State = 2;
				TimeCnt = 1;
				Bet =1;
			}

			break;
		case 2:
			if (State == 1)
			{
				State = 2;
				TimeCnt = 1;
				Bet =2;
			}

			break;
		default:
			break;
		}

	}

	public int Update()
	{
		// 只有投掷中才更新骰子
		if(State!=2)
		{
			return 0;
		}
		else if (TimeCnt==0)
		{
			return 0;
		}
		else
		{
			TimeCnt +=1;
			Result = GUI.GtsAbs(6);
			// Input sets TimeCnt to 1 and it is incremented before this test, so the roll settles
			// on the 85th Update after the bet, when TimeCnt reaches 86.
			if(TimeCnt>85)
			{
				//中奖条件
				State=3;
				
				// Result below 3 counts as small: bet 1 wins on 3 and up, bet 2 wins below 3.
				if(Bet==1)
				{
					if(Result<3)
					{
						WinFlag = false;
					}
					else
					{
						WinFlag = true;
					}
				}
				
				if(Bet==2)
				{
					if(Result<3)
					{
						WinFlag = true;
					}
					else
					{
						WinFlag = false;
					}
				}
				
				if(WinFlag)
				{
					GUI.TipStringBig("你赢了！！！");
				}
				
				if(WinFlag)
				{
					GTR.WarFlg=2;
				}
				else
				{
					GTR.WarFlg=3;
				}
				
				// Adds 1 so that a settled Result of 0 is still distinguishable from the 0
				// returned while rolling. State 3 makes later calls return 0.
				return 1+Result;
			}
	
			return 0;
			
		}
	}

	public void Draw()
	{
		GUI.CleanScreen(GUI.COLBLACK);
			
		GUI.DrawRegion(ImgSZ, Result * 65, 0, 65, 65,
				(GTR.scWidth - 65) / 2, 120);

		
		if (State == 1)
		{
			GUI.drawCutString("选择 [押大] 或者 [押小] 就开始丢骰子", 20, 10, GTR.scWidth-40, 100, 0, GUI.COLBLUE,1);
			GUI.drawStr("押大", 2, GTR.scHeight - GUI.fontHeight, GUI.COLWHITE,1);
			GUI.drawStr("押小", GTR.scWidth - GUI.fontWidth*2-2, GTR.scHeight - GUI.fontHeight, GUI.COLWHITE,1);
		}
	}
}
