package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;


class GTCGame
{
  public GTCUI			ui;
  public GWordInput		WdIn;
  public GUI			gg;
  public GParticle  	Weather;
  
  public static	GMusicManager  	snd;
  
  public static GSaveFileHead  	SaveHead;
  public GTGUnLock   LockGame;
  public GTGFruitMachine FMGame;
  public GTGFishing	FishGame;
  
  public short GameState=0;       
  public short GameStaBak=0;       
  public int ShopIn;
public int SaveSel	=0; 
public int LevupSel	=0; 
public int ResultTime=0;
public int ShopSel=0;      
public int ShopX=0,ShopY=0;      
private int timeTick;
private int timeBaoWuDian=0;

public int ItemInd;


public GTMSence sm;
private long timeCurrFrame;
private long timeLastFrame;
private int  TStaX,TStaY;
public  int  TradeX,TradeY;

private int itid[] = {0,0x28,0x9a,0x9b,0x9c,0x9d,0x9e,0x9f,0xa0,0xa1,0xa2,0xa3,0xa4};
private String   InfoTitle[]	= 
{
"\u65E0\u540D","\u7ECF\u9A8C","\u751F\u547D","\u7CBE\u529B","\u5386\u7EC3","\u4F53\u8D28","\u529B\u91CF","\u667A\u529B","\u9B45\u529B",
"\u653B","\u9632","\u95EA","\u66B4","\u7B49\u7EA7",
"\u5173\u7CFB","\u9635\u5F62","\u90E8\u961F",
"\u5347\u7EA7","\u89E3\u6563"
	
};

public static String strSkillOpt[] = 
{
"\u8FD4\u56DE","\u4FEE\u70BC","\u8BBE\u4E3A\u6280\u80FD1","\u8BBE\u4E3A\u6280\u80FD2","\u8BBE\u4E3A\u6280\u80FD3"
	
}; 
public String   strPtitle[]	= 
{
"\u9009\u62E9\u5185\u653F\u9879\u76EE","\u63D0\u9AD8\u6CBB\u5B89",
"\u53D1\u5C55\u5546\u4E1A","\u52A0\u5F3A\u57CE\u9632","\u5347\u7EA7\u5B88\u536B",
"\u62DB\u52DF\u5B88\u536B"
};
public String   SaveName[]	= {"GTSHJ_YF0","GTSHJ_YF1","GTSHJ_YF2","GTSHJ_YF3","GTSHJ_YF4"};
public String   GameBuyResult="";
public static int GameBuyID;

	/**
	 * LoadGameImage must run before LoadGameAnim, because the effect animations take GTR.ImageGY
	 * and GTR.ImageGY2 as their image slot 0.
	 */
	public void Create()
	{			
		gg = new GUI();
		
		
		LoadGameStr();
		LoadGameImage();
		LoadGameAnim();		

		// ui must exist before WdIn, which is built from it.
		ui = new GTCUI();
		ui.Create( this,GTR.strUIDir+"ui.anu",GTR.strUIDir+"ui.png");
		ui.animUi.LoadAnimImg( 1,GUI.readImgFormFile(GTR.strUIDir+"ui2.png"));
		ui.animUi.LoadAnimImg( 2,GUI.readImgFormFile(GTR.strUIDir+"ui3.png")); 			
		ui.animUi.LoadAnimImg( 3,GUI.readImgFormFile(GTR.strUIDir+"uiwar1.png"));
		ui.animUi.LoadAnimImg( 4,GUI.readImgFormFile(GTR.strUIDir+"uiwar2.png"));
		
    	GTR.ImgUI2 = GUI.readImgFormFile(GTR.strUIDir+"bnt.png");
		// The same button image is kept in GTR.ImgUI2 and in ui image slot 5.
		ui.animUi.LoadAnimImg( 5,GTR.ImgUI2);			
		
		WdIn = new GWordInput(ui);
		
		GTR.ImgSndIcon 	= GUI.readImgFormFile(GTR.strUIDir+"snd.png");
		GTR.ImgSndIcon2 = GUI.readImgFormFile(GTR.strUIDir+"snd2.png");
		
		LockGame = new GTGUnLock();
		FMGame	= new GTGFruitMachine();
		FishGame	= new GTGFishing("/anim/yu.anu","/anim/yu.png" );
		
		Weather = new GParticle("/sys/pa.png"  );

		SetGameState((short) 1);
		
		SaveHead = new GSaveFileHead();
		
 		// SaveHead is assigned on the line before this call.
 		gmLoadHead();

		// Both stamps start equal, so the gap between them is zero until the first frame.
		timeLastFrame = timeCurrFrame = System.currentTimeMillis();
					    
	}
	/**
	 * Does nothing until Create has set gg. Reads entries 1 to 4 only, so def.pp needs at least
	 * five entries, and each of them must parse as an integer or Integer.valueOf throws.
	 */
	private void LoadMobileDef()
	{	
		if(gg==null)return;
		
		GUI.LoadStrFromFile("/sys/def.pp");
		GUI.strArray= GUI.Str2Arr(GUI.strFile);
		
		GTR.scWidth  =Integer.valueOf(GUI.strArray[1]);		
		GTR.scHeight = Integer.valueOf(GUI.strArray[2]);	
		
		GTR.SOFTKEY_LEFT = Integer.valueOf(GUI.strArray[3]);
		GTR.SOFTKEY_RIGHT = Integer.valueOf(GUI.strArray[4]);
		
		
	}
/**
 * Every Str2Array call reads GUI.strFile as set by the load just before it, so each load and parse
 * pair must stay together and in this order.
 */
private void	 LoadGameStr()
{  
	  GTR.strHelp=GUI.LoadStrFromFile("/sys/he.pp");  
  
  GTR.strAbout = GUI.LoadStrFromFile("/sys/ab.pp");

      GUI.LoadStrFromFile("/db/item");
	  GTR.ItemName = GUI.Str2Array(GUI.strFile);
	  
	  GUI.LoadStrFromFile("/db/itemnote");
	  GTR.ItemNote= GUI.Str2Array(GUI.strFile);
	  
	  GUI.LoadStrFromFile("/db/npc");
	  GTR.NpcName = GUI.Str2Array(GUI.strFile);  
	  
	  GUI.LoadStrFromFile("/db/skill");
	  GTR.SkillName= GUI.Str2Array(GUI.strFile); 
	  
	  GUI.LoadStrFromFile("/db/skillnote");
	  GTR.SkillNote= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/skillcond");
	  GTR.SkillCond= GUI.Str2Array(GUI.strFile);
	  
	  GUI.LoadStrFromFile("/db/sence");
	  GTR.SenceName= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/power");
	  GTR.PowerName= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/chat");
	  GTR.Chat= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/tip");
	  GTR.Tip= GUI.Str2Array(GUI.strFile);  
	  
	  GUI.LoadStrFromFile("/db/miss");
	  GTR.MissName= GUI.Str2Array(GUI.strFile);  
	  
	  GUI.LoadStrFromFile("/db/missnote");
	  GTR.MissNote= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/achm");
	  GTR.strAchm= GUI.Str2Array(GUI.strFile);  
	  
	  GUI.LoadStrFromFile("/db/achmnote");
	  GTR.strAchmNote= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/fmt");
	  GTR.FmtName= GUI.Str2Array(GUI.strFile);   
	  
	  GUI.LoadStrFromFile("/db/fmtnote");
	  GTR.FmtNote= GUI.Str2Array(GUI.strFile);   
	
}
private void	 LoadGameImage()
{
	 GTR.ImageGY= GUI.readImgFormFile("/man/gy"+GTR.strTail);   
	 GTR.ImageGY2= GUI.readImgFormFile("/man/gy2"+GTR.strTail);   
	 GTR.ImgItems= GUI.readImgFormFile("/pic/items"+GTR.strTail); 
	 GTR.ImgWorldMap= GUI.readImgFormFile("/pic/map"+GTR.strTail);
	 GTR.ImgItemNull=  GUI.readImgFormFile("/pic/itic.png");   
	 GTR.ImgNum0=  GUI.readImgFormFile("/pic/num0.png");
	 GTR.ImgNum1=  GUI.readImgFormFile("/pic/num1.png");
	 GTR.ImgNum2=  GUI.readImgFormFile("/pic/num2.png");
	 GTR.ImgNum3=  GUI.readImgFormFile("/pic/num3.png");
	 GTR.ImgNum4=  GUI.readImgFormFile("/pic/num4.png");
	 GTR.ImgNum5=  GUI.readImgFormFile("/pic/num5.png");
	 GTR.ImgNum6=  GUI.readImgFormFile("/pic/num6.png");
	 GTR.ImgNum11=  GUI.readImgFormFile("/pic/num11.png");
	 GTR.ImgNum12=  GUI.readImgFormFile("/pic/num12.png");
	 
	 GTR.ImgShadow=  GUI.readImgFormFile("/pic/shadow.png");
	 GTR.ImgLvup=  GUI.readImgFormFile("/pic/lvup.png");
	 GTR.ImgWinFlag=  GUI.readImgFormFile("/pic/fwin.png");
	 GTR.ImgLostFlag=  GUI.readImgFormFile("/pic/flost.png");
	 
	 GTR.ImgStarFlag=  GUI.readImgFormFile("/pic/fstar.png");
	 GTR.ImgLockBar=  GUI.readImgFormFile("/pic/lockbar.png");
	 GTR.ImgLockCur=  GUI.readImgFormFile("/pic/lockcur.png");
	GTR.ImgMissCmp=  GUI.readImgFormFile("/pic/misscmp.png");
	 GTR.ImgPadInfo=  GUI.readImgFormFile("/pic/padrole.png");
	  GTR.ImgBarLife=  GUI.readImgFormFile("/pic/barlf.png");
	  GTR.ImgBarMana=  GUI.readImgFormFile("/pic/barma.png");   
	GTR.ImgMissOver=  GUI.readImgFormFile("/pic/MissOver.png");   
	GTR.ImgMissObj=  GUI.readImgFormFile("/pic/MissObj.png");
	
	GTR.ImgShanBi=  GUI.readImgFormFile("/pic/shanbi.png");  
	GTR.ImgBaoJi=  GUI.readImgFormFile("/pic/baoji.png");  
	GTR.ImgObject=  GUI.readImgFormFile("/pic/obj.png");   
	GTR.ImgHrsP=  GUI.readImgFormFile("/pic/hrp.png");   
	GTR.ImgKuiBai=  GUI.readImgFormFile("/pic/kb.png");
	GTR.ImgRoleFlag=  GUI.readImgFormFile("/pic/roleflag.png");
	GTR.ImgTimePad=  GUI.readImgFormFile("/pic/tpad.png");  
	GTR.ImgStory1=  GUI.readImgFormFile("/pic/story1.png");  
	GTR.ImgStory2=  GUI.readImgFormFile("/pic/story2.png");
	GTR.ImgStory20=  GUI.readImgFormFile("/pic/story20.png");   
	GTR.ImgAchm0=  GUI.readImgFormFile("/pic/achm0"+GTR.strTail);
	GTR.ImgAchm1=  GUI.readImgFormFile("/pic/achm1"+GTR.strTail);  
	GTR.ImgClose=  GUI.readImgFormFile("/pic/uiclose.png");  
	GTR.ImgStep0=  GUI.readImgFormFile("/pic/step0.png");
	GTR.ImgStep1=  GUI.readImgFormFile("/pic/step1.png");
	GTR.ImgFlag=  GUI.readImgFormFile("/pic/flag.png");  
	
	// Loads icons /skill/0 to /skill/49 with GTR.strTail appended.
	GTR.ImgSkillIcon= new LImage[50];
	for(int i=0;i<GTR.ImgSkillIcon.length;i++)
		GTR.ImgSkillIcon[i]=GUI.readImgFormFile("/skill/"+String.valueOf(i)+GTR.strTail);
	
	GTR.ImgTx=new LImage[3];
	GTR.ImgTx[0]=GUI.readImgFormFile("/sys/txcj.png");
	GTR.ImgTx[1]=GUI.readImgFormFile("/sys/txgame.png");
	GTR.ImgTx[2]=GUI.readImgFormFile("/sys/txjf.png");
	
}


/**
 * The NPC, scene, skill, item and formation tables load only once and are kept while non-null, but
 * PowerDef, CityDef and ImgSK are read again on every call.
 */
private void LoadGameData()
{
	if(GTR.NpcDefine==null)
	{
		GTR.NpcDefine=GD.CreateList("/db/NpcDef.dat");
		// One slot more than the NPC list, for example 30 entries give 31 counters.
		GTR.NpcCount = new int[GTR.NpcDefine.length+1];
		
	}
	if(GTR.SenceDefine==null)
	{
		GTR.SenceDefine=GD.CreateList("/db/SenceDef.dat");
	}
	if(GTR.SkillDefine==null)
	{
		GTR.SkillDefine=GD.CreateList("/db/SkillDef.dat");
	}
	if(GTR.ItemDef==null)
	{
		GTR.ItemDef=GD.CreateList("/db/ItemDef.dat");
	}
	GTR.PowerDef=GD.CreateList("/db/PowerDef.dat");
	GTR.CityDef=GD.CreateList("/db/CityDef.dat");
	
	// Both formation sets are rebuilt if either one is null, so they always load together.
	if(GTR.Fmt==null||GTR.FmtStand==null)
	{
		// Slots 1 to 15 are replaced by the loaded tables and take the sizes from those files;
		// only slot 0 keeps the 15 by 15 zero block.
		GTR.Fmt=new byte[16][15][15];
		GTR.FmtStand=new byte[16][15][15];
		// formation tables are numbered 1..15; slot 0 stays unused
		for(int i=1;i<=15;i++)
		{
			GTR.Fmt[i]=GD.CreateListByte("/db/FT"+String.valueOf(i)+".fmt");
			GTR.FmtStand[i]=GD.CreateListByte("/db/FS"+String.valueOf(i)+".fmt");
		}
	}
	
	GTR.ImgSK=new LImage[3];
	GTR.ImgSK[0]=GUI.readImgFormFile("/pic/sk1.png");
	GTR.ImgSK[1]=GUI.readImgFormFile("/pic/sk2.png");
	GTR.ImgSK[2]=GUI.readImgFormFile("/pic/sk3.png");

}

private void LoadGameAnim()
{
	// Only slots 1 to 10 are filled; slot 0 and slots 11 to 19 stay null.
	GTR.AnimXD=new GAnim[20];	
	GTR.AnimXD[1] = new GAnim();
	GTR.AnimXD[1].LoadAnimData("/man/XD1.anu");
	
	GTR.AnimXD[2] = new GAnim();
	GTR.AnimXD[2].LoadAnimData("/man/XD2.anu");
	
	GTR.AnimXD[3] = new GAnim();
	GTR.AnimXD[3].LoadAnimData("/man/XD3.anu");
	
	GTR.AnimXD[4] = new GAnim();
	GTR.AnimXD[4].LoadAnimData("/man/XD4.anu");
	
	GTR.AnimXD[5] = new GAnim();
	GTR.AnimXD[5].LoadAnimData("/man/XD5.anu");
	
	GTR.AnimXD[6] = new GAnim();
	GTR.AnimXD[6].LoadAnimData("/man/XD6.anu");
	
	GTR.AnimXD[7] = new GAnim();
	GTR.AnimXD[7].LoadAnimData("/man/XD7.anu");
	
	GTR.AnimXD[8] = new GAnim();
	GTR.AnimXD[8].LoadAnimData("/man/XD8.anu");
	
	GTR.AnimXD[9] = new GAnim();
	GTR.AnimXD[9].LoadAnimData("/man/XD9.anu");
	
	GTR.AnimXD[10] = new GAnim();
	GTR.AnimXD[10].LoadAnimData("/man/XD10.anu");
	
	// Only slots 1 to 4 are filled; the other slots stay null.
	GTR.AnimWar=new GAnim[10];
	GTR.AnimWar[1] = new GAnim();
	GTR.AnimWar[1].LoadAnimData("/man/ZD1.anu");
	
	GTR.AnimWar[2] = new GAnim();
	GTR.AnimWar[2].LoadAnimData("/man/ZD2.anu");
	
	GTR.AnimWar[3] = new GAnim();
	GTR.AnimWar[3].LoadAnimData("/man/ZD3.anu");
	
	GTR.AnimWar[4] = new GAnim();
	GTR.AnimWar[4].LoadAnimData("/man/ZD4.anu");
	
	// These arrays are allocated here with every slot null.
	GTR.ImgNpcHD	   = new LImage[100];
	GTR.ImgNpcBD 	   = new LImage[50];
	GTR.ImgNpcXHD 	   = new LImage[100];
	GTR.ImgNpcXBD 	   = new LImage[100];
	GTR.ImgNpcWP 	   = new LImage[50];
	GTR.ImgNpcHR 	  = new LImage[20];
	
	GTR.AnimEff=new GAnim();
	GTR.AnimEff.LoadAnimData("/man/EffAttack.anu");
	GTR.AnimEff.LoadAnimImg(0, GTR.ImageGY);
	
	GTR.AnimEffNpc=new GAnim();
	GTR.AnimEffNpc.LoadAnimData("/man/EffNpcWar.anu");
	GTR.AnimEffNpc.LoadAnimImg(0, GTR.ImageGY2);
	
	GTR.ImgSkillAnim = GUI.readImgFormFile("/anim/skillanim.png");
	// Indexed 1 to 3; slot 0 stays null in both this array and AnimSkillObj.
	GTR.AnimSkill = new GAnim[4];
	GTR.AnimSkill[1] = new GAnim();
	GTR.AnimSkill[1].LoadAnimData("/anim/skillZZ.anu");
	// All three skill animations share the one image loaded above.
	GTR.AnimSkill[1].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	GTR.AnimSkill[2] = new GAnim();
	GTR.AnimSkill[2].LoadAnimData("/anim/skillQH.anu");
	GTR.AnimSkill[2].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	GTR.AnimSkill[3] = new GAnim();
	GTR.AnimSkill[3].LoadAnimData("/anim/skillZY.anu");
	GTR.AnimSkill[3].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	GTR.AnimSkillObj = new GAnimObj[4];
	GTR.AnimSkillObj[1]=new GAnimObj(GTR.AnimSkill[1]);
	GTR.AnimSkillObj[1].StartAction(0);
	
	GTR.AnimSkillObj[2]=new GAnimObj(GTR.AnimSkill[2]);
	GTR.AnimSkillObj[2].StartAction(0);
	
	GTR.AnimSkillObj[3]=new GAnimObj(GTR.AnimSkill[3]);
	GTR.AnimSkillObj[3].StartAction(0);	

	GTR.AnimSkillTip = new GAnim();
	GTR.AnimSkillTip.LoadAnimData("/anim/skilltip.anu");
	GTR.AnimSkillTip.LoadAnimImg(0, GUI.readImgFormFile("/anim/skilltip.png"));
	// No action is started on this object here, unlike the others.
	GTR.AnimSkillTipObj= new GAnimObj( GTR.AnimSkillTip );
	
	GTR.AnimXX = new GAnim();
	GTR.AnimXX.LoadAnimData("/anim/xx.anu");
	GTR.AnimXX.LoadAnimImg(0, GUI.readImgFormFile("/anim/xx.png"));
	GTR.AnimXXObj= new GAnimObj( GTR.AnimXX );
	// This object begins at action 1, not 0.
	GTR.AnimXXObj.StartAction(1);
	
	GTR.AnimTipEff = new GAnim();
	GTR.AnimTipEff.LoadAnimData("/anim/eff2.anu");
	GTR.AnimTipEff.LoadAnimImg(0, GUI.readImgFormFile("/anim/eff2.png"));
	// This animation draws from two images, in slots 0 and 1.
	GTR.AnimTipEff.LoadAnimImg(1, GUI.readImgFormFile("/anim/eff22.png"));
	GTR.AnimTipEffObj= new GAnimObj( GTR.AnimTipEff );
	GTR.AnimTipEffObj.StartAction(0);
	
}
/**
 * Acts only in states 18 and 19, where sm is called and so must be set. A negative index means no
 * pad part was hit, and the key flags keep their values.
 */
public void DoPointMove(int PX,int PY)
{
	// on-screen direction pad: 0 confirms, 1..4 press up/down/left/right
	if(GameState==18||GameState==19)
	{
		int FocIx=ui.PointScreen(41,PX,PY);
		if(FocIx>=0)
		{
			// All four flags are cleared before one is set, so at most one direction is held; a
			// hit of 0 or above 4 leaves all four cleared.
			GTR.KeyU=0;
			GTR.KeyD=0;
			GTR.KeyL=0;
			GTR.KeyR=0;
			if(FocIx==0)
			{
				sm.DoOK();
			}else
			if(FocIx==1)
			{
				GTR.KeyU=1;
			}
			else
			if(FocIx==2)
			{
				GTR.KeyD=1;
			}
			else
			if(FocIx==3)
			{
				GTR.KeyL=1;
			}
			else
			if(FocIx==4)
			{
				GTR.KeyR=1;
			}	
		}
	}
}
}
