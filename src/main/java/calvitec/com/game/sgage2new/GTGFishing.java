/*
 * Runs a fishing mini-game. Fish spawn off the sides of a water rectangle and swim across it. A
 * hook on a line either swings on its own or is cast out and reeled back, catching the first fish
 * it touches until a frame countdown runs out. The states are 1 intro, 2 aiming, 3 casting and 4
 * time over. Input moves between states, Update advances the timer, fish, spawning and hook, and
 * Draw renders everything. Each fish is one row of Fishs, and slot 0 is never used or given an
 * animation object. The hook point is derived from gAng and gLen by SetGPos. Init must precede
 * Update and Draw because it allocates Fishs.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

class GTGFishing
{
	private GAnim 		animFish		=	null;
	private LImage 		imgFish;
	private GAnimObj[] animFishObj;
	private static int FishCnt = 20;
	private int FishTick=0;

	private int State	=	0;

	private static int FishTypeCnt = 4;				//鱼的种类数
	public int[] Result;
	
	private int		gX,gY;		//	鱼钩线坐标
	private int		fX,fY;		//	鱼竿起点坐标
	private int		gLen;		//	鱼钩长度
	private int		gAng;		//	鱼钩摆动角度
	private int		gSpd;		//	发射速度
	private int		gTimer;		//	速度定时器
	public int		TimeCnt;	//	总时间
	private boolean CanShot=true;
	private static int gLenDefault=20;
	private static int gTimerDefault=5;
	private static int gInitSpd = 10;
	private static int gEndSpd = -5;
	
	/**
	 * Source rectangles {x, y, w, h} of grass sprites inside imgFish.
	 */
	private static int[][]	PosGrass={{0,37,12,61},{15,39,14,41}};
	
	private int[][] Fishs;
	//0-类型  1,2-坐标  3-6-碰撞区域 7-状态
	private static int[] FishMode = {0,0,0,0,1,1,1,0,2,2,2,2,2,2,3,3};
	/**
	 * Water area {x, y, w, h}, filled in by Init from the screen size.
	 */
	private static int[] FishRang = {0,0,0,0};
	
	//7-状态:		0=不存在			1-正常在场景中			2-被钓中		
	//8-方向:		0=从左向右走		1=从右向左走
	//9-移动速度
	
	private int Toward=0;
	
	public int FishedCount ;
	
	private int ObjFish=0;

	GTGFishing(String dataPath,String imgPath)
	{
		State=0;

		imgFish = GUI.readImgFormFile(imgPath);
		animFish = new GAnim();
		animFish.LoadAnimImg(0, imgFish);
		animFish.LoadAnimData(dataPath);
		
		animFishObj = new GAnimObj[FishCnt];

		for(int i=1;i<FishCnt;i++)
		{
			animFishObj[i] = new GAnimObj(animFish);
		}
		
		Result = new int[FishTypeCnt];
	}

	public void Init(int level)
	{
		State = 1;
		// Counts Update frames; level 2 gives 1400, which Draw shows as 1400/20 = 70.
		TimeCnt = level*100+1200;
		for(int i=0;i<Result.length;i++)
		{
			Result[i] = 0;
		}
		
		fX = GTR.scWidth/2;
		fY = 10;
		
		gX = fX;
		gY = 10;
		gAng = 90;
		gLen = gLenDefault;
		
		Fishs = new int[FishCnt][10];
		FishRang[0]=0;
		FishRang[1]=50;
		FishRang[2]=GTR.scWidth;
		FishRang[3]=GTR.scHeight-50;

		
		ObjFish=0;
		FishedCount=0;
		SetGPos();
	}
	
	public void Input(int KeyID)
	{
		switch(KeyID)
		{
		case 1:
			if(State==2)
			{
				gAng+=5;
				if(gAng>180)gAng = 180;
				
				SetGPos();
			}
			break;
		case 2:
			if(State==2)
			{
				gAng-=5;
				if(gAng<0)gAng = 0;
				SetGPos();
			}
			
			break;
		case 5:
			if(State==1)
			{
				State =2;
			}
			else if(State==2)
			{
				gSpd = gInitSpd;
				gTimer=gTimerDefault;
				CanShot=true;
				State=3;
				
			}
			break;
		default:
			break;
		}
		
	}

	private void SetGPos()
	{
		int k;
		
		// Polar to screen conversion. The trig helpers are scaled by 256, so >>8 divides it back
		// out; a factor of 128 with gLen 20 gives 2560>>8 = 10 pixels.
		k = gLen*GUI.cosTimes256(gAng);
		k>>=8;
		gX = k;
		
		k = gLen*GUI.sinTimes256(gAng);
		k>>=8;
		gY=k;
		gX+=fX;
		gY+=fY;
		
	}
	
	/**
	 * Only live fish (non-zero type, state 1) are tested, with the hook strictly inside the
	 * collision box offset by the fish position. Type 1 stops the hook without being caught.
	 * Higher types are hooked via ObjFish and counted in Result by type, which fits because types
	 * only reach 3.
	 */
	private boolean ShotFish()
	{
		if(!CanShot)return false;
		
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0]==0 || Fishs[i][7]!=1)continue;
			
			int CX=Fishs[i][1]+Fishs[i][3];
			int CX2 = CX+Fishs[i][5];
			int CY=Fishs[i][2]+Fishs[i][4];
			int CY2= CY + Fishs[i][6];
			
			if(gX>CX && gX<CX2)
			if(gY>CY && gY<CY2)
			{
				if(Fishs[i][0]>1)
				{
					ObjFish=i;
					
					SetFishAct(i,1);
					Fishs[i][7]=2;
					FishedCount+=1;
					Result[Fishs[i][0]]+=1;
					
					GTR.CntGetFish+=1;
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Spawns at most once per 30 calls. It only fills slots with type 0 and state 0 that are not
	 * the hooked fish, and a 0 drawn from FishMode ends this tick's scan.
	 */
	private void AddFish()
	{
		
		int t1;
		
		FishTick++;
		if(FishTick<30)
		{
			return;
		}
		FishTick=0;
		
		for(int i=1;i<FishCnt;i++)
		{
			if(ObjFish==i)continue;
			
			if(Fishs[i][0]==0)
			if(Fishs[i][7]==0)
			{
				t1=GUI.GtsRandom(FishMode.length);

				if(FishMode[t1]==0)break;
				
				Fishs[i][0]=FishMode[t1];
				Fishs[i][8]=GUI.GtsRandom(2);
				
				Fishs[i][1]=30*GUI.GtsRandom(6)+20+30;
				
				// Direction 0 places the fish at a negative x left of the water, and direction 1
				// places it past the right edge, so it always swims in.
				if(Fishs[i][8]==0)
				{
					Fishs[i][1]=FishRang[0]-Fishs[i][1];
				}
				else
				{
					Fishs[i][1]+=FishRang[0]+FishRang[2];
				}
				
				// Rows sit 30 pixels apart inside the water height.
				t1=(FishRang[3]-40)/30;
				Fishs[i][2]=FishRang[1]+20+30*GUI.GtsRandom(t1)+20;
				
				Fishs[i][9]=GUI.GtsRandom(4)+2;
				
				animFishObj[i].SetXY(Fishs[i][1], Fishs[i][2]);
			
				SetFishAct(i,0);
				
				// The box is read from collision rect 0 of the swim action, so it must follow
				// SetFishAct. It is relative to the fish position.
				Fishs[i][3]=animFishObj[i].getCollidesX(0);
				Fishs[i][4]=animFishObj[i].getCollidesY(0);
				Fishs[i][5]=animFishObj[i].getCollidesWidth(0);
				Fishs[i][6]=animFishObj[i].getCollidesHeight(0);
				
				Fishs[i][7]=1;
			}
		}
		
	}
	
	/**
	 * Mode 0 selects the swim action and mode 1 the caught action. Type 1 uses action 1 for both,
	 * and any other type uses action 0.
	 */
	private void SetFishAct(int i,int Mode)
	{
		switch(Fishs[i][0])
		{
			case 1:
				animFishObj[i].StartAction(1);
				break;
			case 2:
				if(Mode==0)
				{
					animFishObj[i].StartAction(2);
				}
				
				if(Mode==1)
				{
					animFishObj[i].StartAction(3);
				}
				
				break;
			case 3:
				if(Mode==0)
				{
					animFishObj[i].StartAction(4);
				}
				
				if(Mode==1)
				{
					animFishObj[i].StartAction(5);
				}
				
				break;
			default:
				
				
				animFishObj[i].StartAction(0);
				break;
		}
		
		
	}
	
	public int Update()
	{
		
		if(State<2)
		{
			return 0;
		}
		
		// Time only ends the game while aiming, so a cast in flight finishes first; meanwhile
		// TimeCnt is held at 0.
		if(TimeCnt==0 && State==2)
		{
			State=4;
			GUI.TipStringBig("钓鱼结束");
			return 1;
		}
		
		TimeCnt-=1;
		if(TimeCnt<0)TimeCnt=0;
		
		
		//水中鱼群动画
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0]==0)continue;
			if(Fishs[i][7]==0)continue;
			
			if(Fishs[i][7]==1)
			{
				if(Fishs[i][8]==0)		//从左向右走
				{
					Fishs[i][1]+=Fishs[i][9];
					// A fish is removed once it passes 50 pixels beyond the right edge, or x -40
					// when swimming left.
					if(Fishs[i][1]>FishRang[0]+FishRang[2]+50)
					{
						Fishs[i][7]=0;	
						Fishs[i][0]=0;
					}
				}
				else
				{
					Fishs[i][1]-=Fishs[i][9];
					if(Fishs[i][1]<-40)
					{
						Fishs[i][7]=0;	
						Fishs[i][0]=0;
					}
				}
			}
			
			if(Fishs[i][7]==1)
			{
				animFishObj[i].RunActionLoop();
			}
		}

		AddFish();
		
		
		
		// The hook swings by itself 5 degrees per frame, reversing at 0 and 180.
		if(State==2)
		{
			if(Toward ==0)
			{
				gAng+=5;
				if(gAng>180)
				{
					gAng=180;
					Toward=1;
				}
				SetGPos();
				
			}
			else
			{
				gAng -=5;
				if(gAng<0)
				{
					gAng=0;
					Toward=0;
				}
				
				SetGPos();
			}
		}
		//投钩动画
		if(State==3)
		{
			// Speed drops by one every 5 frames, from 10 down to -5. It turns negative after 11
			// drops (55 frames), after which the line shortens by up to 5 per frame and can no
			// longer catch.
			gTimer-=1;
			if(gTimer<1)
			{
				gTimer=gTimerDefault;
				gSpd-=1;
				if(gSpd<gEndSpd)gSpd=gEndSpd;
				if(gSpd<0)CanShot=false;
				
			}
			
			if(ShotFish())
			{
				CanShot =false;
				gSpd=0;
			}
			
			gLen +=gSpd;
			
			//回到动画
			if(gLen<gLenDefault)
			{
				gLen = gLenDefault;
				State=2;
				if(ObjFish>0)
				{
					Fishs[ObjFish][0]=0;
					Fishs[ObjFish][7]=0;
					ObjFish=0;
				}
			}
			
			SetGPos();
			
			// Leaving the water sideways or below the bottom stops the hook, and the timer then
			// makes the speed negative so it reels in.
			if(gX<FishRang[0] || gX>FishRang[0]+FishRang[2])
			{
				CanShot=false;	
				gSpd=0;
			}
			else if(gY>FishRang[1]+FishRang[3])
			{
				CanShot=false;
				gSpd=0;
			}

			
			
		}

		return 0;
	}
	
	public void Draw()
	{
		GUI.g.setColor(GUI.COLBLUEDEP);
		GUI.g.fillRect(0, 0, GTR.scWidth, FishRang[1]);
		
		// Water colour given as a packed ARGB int.
		GUI.g.setColor(-13792784);
		GUI.g.fillRect(FishRang[0], FishRang[1], FishRang[2], FishRang[3]);
		
		GUI.DrawRegion(imgFish, PosGrass[0][0], PosGrass[0][1],PosGrass[0][2] , PosGrass[0][3], 50, GTR.scHeight-PosGrass[0][3]);
		GUI.DrawRegion(imgFish, PosGrass[1][0], PosGrass[1][1],PosGrass[1][2] , PosGrass[1][3], 70, GTR.scHeight-PosGrass[1][3]);
		GUI.DrawRegion(imgFish, PosGrass[0][0], PosGrass[0][1],PosGrass[0][2] , PosGrass[0][3], 200, GTR.scHeight-PosGrass[0][3]);
		
		for(int i=1;i<FishCnt;i++)
		{
			if(Fishs[i][0]==0)continue;
			if(Fishs[i][7]==0)continue;
			
			if(Fishs[i][8]==0)
			{
				animFishObj[i].SetActMirror(1);
			}
			else
			{
				animFishObj[i].SetActMirror(0);
			}
			if(i!=ObjFish)
			{
				animFishObj[i].SetXY(Fishs[i][1],Fishs[i][2]);
			}
			else
			{
				// The hooked fish follows the hook, hanging 20 pixels below it.
				animFishObj[i].SetXY(gX, gY+20);
			}
			
			animFishObj[i].draw(GUI.g, 0, 0);
		}
		
		GUI.g.setColor(GUI.COLWHITE);
		GUI.g.drawLine(fX, fY, gX, gY);
		
		
		// The remaining frames are shown divided by 20.
		GUI.drawNumber(GTR.ImgNum1, 0, 0, TimeCnt/20, 0);
		GUI.drawNumber(GTR.ImgNum1, FishRang[0]+FishRang[2]-40, 0, FishedCount, 0);
		

		if(State==1)
		{
			GUI.drawView(10, 90, GTR.scWidth-20, 100);
			GUI.drawCutString("鱼钩会自行摆动，点击屏幕下钩&点击屏幕继续", 15, 100, GTR.scWidth-30, 90, 0, GUI.COLWHITE,0);
		}
		
	}
}
