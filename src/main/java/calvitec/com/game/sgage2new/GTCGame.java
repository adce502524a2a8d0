/*
 * Runs the game as a state machine keyed by GameState. Create loads the string tables, images,
 * animations and UI once. After that the host calls Update each tick, Draw each frame, and
 * DoPoint, FreePoint and DragPoint for touches; each of these switches on the current state.
 * SetGameState runs entry setup for the new state, while SetStateLoading parks in state 17 until
 * the loader counters reach 50. Most game data lives in the static GTR and GUI fields and in the
 * scene object sm; InitGame rebuilds sm for a new game, the second story or a loaded slot, and the
 * title state drops it. Progress goes to per-slot RecordStore records through gmSave and gmLoad,
 * and a shared header of slot summaries, achievements and counters goes through gmSaveHead and
 * gmLoadHead.
 */
package calvitec.com.game.sgage2new;

import android.content.Intent;
import android.provider.Settings;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.store.RecordStore;

class GTCGame {
  /**
   * Layout and hit testing for numbered UI panels. PointScreen(panel, x, y) returns the index of
   * the touched option, and callers treat a negative result as no hit. The Draw code for a state
   * uses the same panel number, so the option order DoPoint tests has to match what is painted.
   */
  public GTCUI			ui;
  /**
   * Name entry for the second story (state 21). Going by the tips DoPoint shows, DoKey returns 1
   * when entry is finished, 2 when no more characters fit and 3 when confirming with nothing
   * typed.
   */
  public GWordInput		WdIn;
  public GUI			gg;
  public GParticle  	Weather;
  
  /**
   * Music control shared by every state. A Lev above 0 means music is on; the toggles in states 2
   * and 18 switch it between 0 and 5, and GameReturn resumes music only when it is above 0.
   */
  public static	GMusicManager  	snd;
  
  /**
   * Header shared by all save slots. fHead has one row per slot: column 0 is the running save
   * number, 1 the used flag, 2 the level and 4 the format. fAchm holds one achievement flag per
   * number, fSpec holds extra flags and the two date values, and fGame holds the counters that
   * gmSave and SMSdone update.
   */
  public static GSaveFileHead  	SaveHead;
  public GTGUnLock   LockGame;
  public GTGFruitMachine FMGame;
  public GTGFishing	FishGame;
  
  /**
   * Current screen. SetGameState runs entry setup before it changes this field. Branches that
   * assign it directly skip that setup, which keeps selections such as SelArmyInd or SelSkillID
   * where they were.
   */
  public short GameState=0;       
  public short GameStaBak=0;       
  public int ShopIn;
/**
 * Zero-based slot picked in states 9 and 11. The record store used is SaveName[SaveSel + 1],
 * because SaveName[0] holds the shared header.
 */
public int SaveSel	=0; 
/**
 * Option picked on the level-up panel (state 15). Values 0 to 3 choose which of Data[19] to
 * Data[22] the man in GTR.LevupManSID gains.
 */
public int LevupSel	=0; 
/**
 * Frames spent in state 14. DrawWarResult reveals one more row every 10 frames from 20 on, and
 * DoPoint ignores taps until this reaches 90.
 */
public int ResultTime=0;
public int ShopSel=0;      
public int ShopX=0,ShopY=0;      
/**
 * Milliseconds gathered in state 18. Each full 1000 is taken off and lowers timeBaoWuDian by one,
 * so that cooldown counts whole seconds of play.
 */
private int timeTick;
// cooldown that is set when the reward-video mini game is started
//宝物点时间
private int timeBaoWuDian=0;

public int ItemInd;


/**
 * Current scene with the hero, men, war and script. It is null on the title screen, because
 * SetGameState(2) clears it, and InitGame creates it again.
 */
public GTMSence sm;
/**
 * Wall-clock times of this frame and the previous one. Create and InitGame reset both to now, so
 * the time spent loading is never added to timeTick.
 */
private long timeCurrFrame;
private long timeLastFrame;
/**
 * Touch-down point recorded by DoPoint. FreePoint measures the swipe distance from here when the
 * finger lifts.
 */
private int  TStaX,TStaY;
/**
 * Trade cursor; entering state 25 resets it to (0, 0).
 */
public  int  TradeX,TradeY;

// item ids offered in the fun seed shop, indexed by GTR.shopSelObj
private int itid[] = {0,0x28,0x9a,0x9b,0x9c,0x9d,0x9e,0x9f,0xa0,0xa1,0xa2,0xa3,0xa4};
/**
 * Stat labels read by index 1 to 18 in DrawMenuInfo and DrawNpcInfo. Entries 15 and 16 label the
 * view-only menu, and 17 and 18 the partner menu.
 */
private String   InfoTitle[]	= 
{
"\u65E0\u540D","\u7ECF\u9A8C","\u751F\u547D","\u7CBE\u529B","\u5386\u7EC3","\u4F53\u8D28","\u529B\u91CF","\u667A\u529B","\u9B45\u529B",
"\u653B","\u9632","\u95EA","\u66B4","\u7B49\u7EA7",
"\u5173\u7CFB","\u9635\u5F62","\u90E8\u961F",
"\u5347\u7EA7","\u89E3\u6563"
	
};

/**
 * Option labels for the skill popups. DrawMenuSkillAuto shows the first two. DrawMenuSkillHand
 * shows one per area of panel 7, so that panel may have at most five areas.
 */
public static String strSkillOpt[] = 
{
"\u8FD4\u56DE","\u4FEE\u70BC","\u8BBE\u4E3A\u6280\u80FD1","\u8BBE\u4E3A\u6280\u80FD2","\u8BBE\u4E3A\u6280\u80FD3"
	
}; 
/**
 * Titles for the politics panel; DrawPolitical draws only the first three.
 */
public String   strPtitle[]	= 
{
"\u9009\u62E9\u5185\u653F\u9879\u76EE","\u63D0\u9AD8\u6CBB\u5B89",
"\u53D1\u5C55\u5546\u4E1A","\u52A0\u5F3A\u57CE\u9632","\u5347\u7EA7\u5B88\u536B",
"\u62DB\u52DF\u5B88\u536B"
};
//存档记录名
public String   SaveName[]	= {"GTSHJ_YF0","GTSHJ_YF1","GTSHJ_YF2","GTSHJ_YF3","GTSHJ_YF4"};
/**
 * Text shown in the state 36 result dialog; SMSdone fills it.
 */
public String   GameBuyResult="";
/**
 * Set to 4 in state 34 right before GTP.gts.Buy(5) is called.
 */
public static int GameBuyID;

	/**
	 * Must run once before Update or Draw. Strings, images and animations load first, because
	 * LoadGameAnim attaches GTR.ImageGY and ImageGY2, which LoadGameImage reads. The UI, the input
	 * box and the three mini games come next. SaveHead is created before gmLoadHead fills it, so a
	 * missing header store leaves a fresh header. The frame clock is seeded last, so start-up time
	 * does not count toward the reward cooldown.
	 */
	public void Create()
	{			
		gg = new GUI();
		
		
		LoadGameStr();
		LoadGameImage();
		LoadGameAnim();		

		ui = new GTCUI();
		// ui.anu defines the panels, and the extra sheets are attached to image slots 1 to 5 of
		// animUi. Slot 5 also keeps bnt.png in GTR.ImgUI2, from which Draw cuts the direction pad
		// and confirm button frames.
		ui.Create( this,GTR.strUIDir+"ui.anu",GTR.strUIDir+"ui.png");
		ui.animUi.LoadAnimImg( 1,GUI.readImgFormFile(GTR.strUIDir+"ui2.png"));
		ui.animUi.LoadAnimImg( 2,GUI.readImgFormFile(GTR.strUIDir+"ui3.png")); 			
		ui.animUi.LoadAnimImg( 3,GUI.readImgFormFile(GTR.strUIDir+"uiwar1.png"));
		ui.animUi.LoadAnimImg( 4,GUI.readImgFormFile(GTR.strUIDir+"uiwar2.png"));
		
    	GTR.ImgUI2 = GUI.readImgFormFile(GTR.strUIDir+"bnt.png");
		ui.animUi.LoadAnimImg( 5,GTR.ImgUI2);			
		
		WdIn = new GWordInput(ui);
		
		GTR.ImgSndIcon 	= GUI.readImgFormFile(GTR.strUIDir+"snd.png");
		GTR.ImgSndIcon2 = GUI.readImgFormFile(GTR.strUIDir+"snd2.png");
		
		LockGame = new GTGUnLock();
		FMGame	= new GTGFruitMachine();
		FishGame	= new GTGFishing("/anim/yu.anu","/anim/yu.png" );
		
		Weather = new GParticle("/sys/pa.png"  );

		// State 1 is the logo; paintLogo moves on to the title once GTR.tickcnt passes 20.
		// SaveHead is not yet created here, which is fine because entry to state 1 only resets
		// tickcnt.
		SetGameState((short) 1);
		
		SaveHead = new GSaveFileHead();
		
 		gmLoadHead();

		timeLastFrame = timeCurrFrame = System.currentTimeMillis();
					    
	}
	/**
	 * Reads screen size and soft-key codes from entries 1 to 4 of /sys/def.pp. It returns early
	 * when gg is null, so it only works after Create has built gg. A non-numeric entry throws
	 * NumberFormatException out of Integer.valueOf.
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
 * GUI.LoadStrFromFile leaves the text in the shared GUI.strFile, so each Str2Array call must
 * follow its own load directly; changing the order would give one table another file's text. Help
 * and about text are taken from the return value instead.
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
/**
 * GTR.strTail supplies the extension for the images loaded with it; the others are fixed PNG
 * files. Skill icons 0 to 49 come from /skill/<n>. Icon 0 doubles as the overlay that
 * DrawMenuSkill puts on skills not yet learned.
 */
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
	 GTR.ImgShadow2=  GUI.readImgFormFile("/pic/shadow2.png");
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
	
	GTR.ImgSkillIcon= new LImage[50];
	for(int i=0;i<GTR.ImgSkillIcon.length;i++)
		GTR.ImgSkillIcon[i]=GUI.readImgFormFile("/skill/"+String.valueOf(i)+GTR.strTail);
	
	GTR.ImgTx=new LImage[3];
	GTR.ImgTx[0]=GUI.readImgFormFile("/sys/txcj.png");
	GTR.ImgTx[1]=GUI.readImgFormFile("/sys/txgame.png");
	GTR.ImgTx[2]=GUI.readImgFormFile("/sys/txjf.png");
	
}


/**
 * Loads the definition tables a game needs. Each table with a null check is read once per process
 * and then reused by later games. PowerDef and CityDef have no such check, so each new or loaded
 * game starts from the file values, and gmLoad then replaces them from the save.
 */
private void LoadGameData()
{
	if(GTR.NpcDefine==null)
	{
		GTR.NpcDefine=GD.CreateList("/db/NpcDef.dat");
		// One counter per NPC definition, plus one extra slot, so the highest definition index is
		// still valid.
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
	
	if(GTR.Fmt==null||GTR.FmtStand==null)
	{
		// Rows 1 to 15 are replaced by whatever CreateListByte returns. Row 0 keeps its 15 by 15
		// zeros, and DrawFormationExample takes its loop bounds from that row.
		GTR.Fmt=new byte[16][15][15];
		GTR.FmtStand=new byte[16][15][15];
		// formation tables are numbered 1..15; slot 0 stays unused
		for(int i=1;i<=15;i++)
		{
			GTR.Fmt[i]=GD.CreateListByte("/db/FT"+String.valueOf(i)+".fmt");
			GTR.FmtStand[i]=GD.CreateListByte("/db/FS"+String.valueOf(i)+".fmt");
		}
	}
	
	// The three marks DrawMenuSkill lays over skills assigned to Data[25], Data[26] and Data[27].
	GTR.ImgSK=new LImage[3];
	GTR.ImgSK[0]=GUI.readImgFormFile("/pic/sk1.png");
	GTR.ImgSK[1]=GUI.readImgFormFile("/pic/sk2.png");
	GTR.ImgSK[2]=GUI.readImgFormFile("/pic/sk3.png");

}

private void LoadGameAnim()
{
	// Fills only the indexes the game uses: AnimXD 1 to 10 and AnimWar 1 to 4, leaving index 0 and
	// the rest null. The NPC image arrays further down are only sized here and start out all null.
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
	
	GTR.AnimWar=new GAnim[10];
	GTR.AnimWar[1] = new GAnim();
	GTR.AnimWar[1].LoadAnimData("/man/ZD1.anu");
	
	GTR.AnimWar[2] = new GAnim();
	GTR.AnimWar[2].LoadAnimData("/man/ZD2.anu");
	
	GTR.AnimWar[3] = new GAnim();
	GTR.AnimWar[3].LoadAnimData("/man/ZD3.anu");
	
	GTR.AnimWar[4] = new GAnim();
	GTR.AnimWar[4].LoadAnimData("/man/ZD4.anu");
	
	GTR.ImgNpcHD	   = new LImage[100];
	GTR.ImgNpcBD 	   = new LImage[50];
	GTR.ImgNpcXHD 	   = new LImage[100];
	GTR.ImgNpcXBD 	   = new LImage[100];
	GTR.ImgNpcWP 	   = new LImage[50];
	GTR.ImgNpcHR 	  = new LImage[20];
	
	// The effect animations attach GTR.ImageGY and ImageGY2, so LoadGameImage must have run before
	// this.
	GTR.AnimEff=new GAnim();
	GTR.AnimEff.LoadAnimData("/man/EffAttack.anu");
	GTR.AnimEff.LoadAnimImg(0, GTR.ImageGY);
	
	GTR.AnimEffNpc=new GAnim();
	GTR.AnimEffNpc.LoadAnimData("/man/EffNpcWar.anu");
	GTR.AnimEffNpc.LoadAnimImg(0, GTR.ImageGY2);
	
	GTR.ImgSkillAnim = GUI.readImgFormFile("/anim/skillanim.png");
	GTR.AnimSkill = new GAnim[4];
	GTR.AnimSkill[1] = new GAnim();
	GTR.AnimSkill[1].LoadAnimData("/anim/skillZZ.anu");
	GTR.AnimSkill[1].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	GTR.AnimSkill[2] = new GAnim();
	GTR.AnimSkill[2].LoadAnimData("/anim/skillQH.anu");
	GTR.AnimSkill[2].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	GTR.AnimSkill[3] = new GAnim();
	GTR.AnimSkill[3].LoadAnimData("/anim/skillZY.anu");
	GTR.AnimSkill[3].LoadAnimImg(0, GTR.ImgSkillAnim);
	
	// Indexed by GTR.SKillMKID, 1 to 3, matching AnimSkill. DrawSkillMake plays the chosen one
	// while a making step runs.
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
	GTR.AnimSkillTipObj= new GAnimObj( GTR.AnimSkillTip );
	
	GTR.AnimXX = new GAnim();
	GTR.AnimXX.LoadAnimData("/anim/xx.anu");
	GTR.AnimXX.LoadAnimImg(0, GUI.readImgFormFile("/anim/xx.png"));
	GTR.AnimXXObj= new GAnimObj( GTR.AnimXX );
	GTR.AnimXXObj.StartAction(1);
	
	GTR.AnimTipEff = new GAnim();
	GTR.AnimTipEff.LoadAnimData("/anim/eff2.anu");
	GTR.AnimTipEff.LoadAnimImg(0, GUI.readImgFormFile("/anim/eff2.png"));
	GTR.AnimTipEff.LoadAnimImg(1, GUI.readImgFormFile("/anim/eff22.png"));
	GTR.AnimTipEffObj= new GAnimObj( GTR.AnimTipEff );
	GTR.AnimTipEffObj.StartAction(0);
	
}
public void DoPointMove(int PX,int PY)
{
	// on-screen direction pad: 0 confirms, 1..4 press up/down/left/right
	if(GameState==18||GameState==19)
	{
		// Panel 41 is the on-screen pad. All four direction flags are cleared first so at most one
		// direction is held, and a tap outside the pad leaves the flags as they were. Unlike
		// DoPoint, this calls sm.DoOK for confirm in both states, sets no KeyF and adds nothing to
		// KeyL2 or KeyR2.
		int FocIx=ui.PointScreen(41,PX,PY);
		if(FocIx>=0)
		{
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

	/**
	 * Handles a tap at (x, y) for the current GameState. Each case hit tests the panel Draw shows
	 * for that state, then changes state or edits shared fields in GTR, sm and SaveHead. One tap
	 * runs exactly one case.
	 */
	public void DoPoint(int x, int y)
	{
		// Kept so FreePoint can measure the swipe when the finger lifts.
		this.TStaX = x;
		this.TStaY = y;
		// 处理点击屏幕
		if (GTP.Pause > 0)
		{
			// A tap while paused is used up to resume and restart music; it never reaches the
			// state's handler.
			GTP.Pause = 0;
			snd.PlayBgm();
			return;
		}
		int num;
		switch (GameState)
		{
			// Title menu, panel 14. Option 2 toggles music, 3 opens help, 4 opens the exit
			// question and 5 opens achievements.
			case 2:
				int sel = ui.PointScreen(14, x, y);
				switch (sel)
				{
					case 0:
						// Both entries need a loaded full-screen ad. When it is ready, the ad is
						// shown and the state changes at once (0 to story select, 1 to the slot
						// list); otherwise a network tip appears and the title stays.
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
						if(snd.Lev>0){
							snd.Lev=0;
							snd.StopBgm();
						}
						else{
							snd.Lev=5;
							snd.PlayBgm();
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
			// Help, option and about screens return to the title; states 4 and 6 are their in-game
			// forms and return to play instead.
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
			// Load list. Option 0 goes back, and option n picks slot n - 1. Tapping option 2, for
			// example, sets SaveSel to 1 and reads SaveName[2]. An unused slot (fHead[..][1] == 0)
			// shows the state 10 notice; otherwise InitGame(2) loads it.
			case 9:
				num = ui.PointScreen(16, x, y);
				if (num == 0)
				{
					SetGameState((short) 2);
				}
				else
				{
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
			// Save list. An unused slot is written immediately and the state 13 notice follows; a
			// used slot first asks to overwrite in state 12.
			case 11:
				num = ui.PointScreen(16, x, y);
				if (num == 0)
					SetGameState((short) 18);
				else
				{
					SaveSel = num - 1;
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
			// Overwrite question. Option 0 saves over SaveSel, and option 1 drops back to play
			// without saving.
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
			// Once ResultTime reaches 90, a tap multiplies WarFlg by 10 (2 becomes 20, 3 becomes
			// 30). That takes it out of the 2 or 3 test, so WarIsEnd runs once even if more taps
			// follow.
			case 14:
				if (ResultTime >= 90)
				{
					if (GTR.WarFlg == 2 || GTR.WarFlg == 3)
					{
						GTR.WarFlg *= 10;
						sm.WarIsEnd();
					}
				}
				break;
			// Level-up choice for the man in GTR.LevupManSID. Each option raises one of Data[19]
			// to Data[22] and recomputes final values. Options 0 and 2 also copy Data[44] into
			// Data[34] and Data[45] into Data[35], the current and maximum pairs DrawMenuInfo
			// shows.
			case 15:
				num = ui.PointScreen(28, x, y);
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
			// Option 1 returns to the title by direct assignment. This skips SetGameState(2), so
			// sm is not released and the title art, already drawn under this dialog, is not
			// reloaded.
			case 16:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
					GTR.ExitGame = 1;// 退出游戏
				else if (num == 1)
					GameState = 2;
				break;
			// During play a running script takes every tap. Otherwise the pad on panel 41 is tried
			// first, and only a tap outside it reaches the menu bar on panel 17.
			case 18:
				if (sm.Script.IsRun())
				{
					sm.Script.DoPoint(ui, x, y);
					break;
				}
				// Confirm calls DoOK and sets KeyF so Draw shows the pressed button. Left and
				// right also add GTR.SpudDT to KeyL2 or KeyR2, which a held direction builds up.
				num = ui.PointScreen(41, x, y);
				if (num >= 0)
				{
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
					// Menu bar: 0 party, 1 skills, 2 items, 3 missions, 4 world map, 5 reward mini
					// game, 7 music. Option 6 has no action here.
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
						// timeBaoWuDian is in seconds: Update lowers it once per 1000 ms of state
						// 18, and Draw shows it as minutes and seconds. It is set to 120 only when
						// the reward ad actually shows, so a failed ad costs no waiting time.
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
							snd.StopBgm();
						}
						else{
							snd.Lev=5;
							snd.PlayBgm();
						}
					}
				}
				break;
			// Battle. While the order panel is open it takes every tap, and the break at its end
			// keeps the pad from also reacting.
			case 19:
				if (sm.War.ShowOrd)
				{
					// Options 0 to 11 set group num / 3 to choice num % 3; for example, option 7
					// sets OrdPad[2] to 1. Options 14 to 16 set OrdPad[4]. Option 12 opens the
					// charge question (state 26) and option 13 applies the orders with OrdToArmy.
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
				// Same pad as in play, except that confirm attacks with the hero instead of
				// calling DoOK.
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
					// Battle buttons on panel 24: 1 to 3 use big attack slots 1 to 3, 4 sets KeyE,
					// 5 switches weapon type and clears KeyF and KeyE, and 6 makes a plain attack.
					num = ui.PointScreen(24, x, y);
					if (num == 0)
					{
						// Orders can be opened only while ArmySpud is false. Confirming in state
						// 26 sets it to true, which locks the panel from then on.
						if (!sm.War.ArmySpud)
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
			// Option 1 from WdIn ends entry. The name goes to NpcName[19], the slot that
			// InitRoleData(19) in state 32 uses for the hero, and to RoleName; then state 32 rolls
			// the starting stats.
			case 21:
				sel = ui.PointScreen(43, x, y);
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
			// Story select: option 0 shows whichever reward ad is loaded, checking the first one
			// before the second. Option 1 starts the first story. Option 2 starts the second, but
			// only once SaveHead.fSpec[0] is nonzero.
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
					if (SaveHead.fSpec[0] == 0) {
                        GUI.TipStringBig("\u5b8c\u6210\u300a\u4e00\u7edf\u5929\u4e0b\u300b\u540e\u5f00\u542f\uff01");
					} else {
						InitGame(1);
					}
				}
				break;
			// PointScreen(x, y, 0, 0, 80, 30) tests the fixed 80 by 30 box at the top-left, which
			// Draw labels as a button in this state. A hit shows the reward ad and sets BtnGGClick
			// when the ad is ready, or asks the SDK wrapper to load again; any other tap goes to
			// the lock game.
			case 23:
				if(ui.PointScreen(x, y, 0, 0, 80, 30))
				{
					//点击了广告按钮
					if(GTP.gts.AdRewardIsLoaded2 && !(GTP.gts.mttRewardVideoAd2==null) )
					{
						GTP.gts.AdRewardShow2();
						LockGame.BtnGGClick = true;
					} else{
						GUI.TipString("请检查网络连接");
						GTP.gts.AdCheckLoad();
					}
				}else{
					LockGame.KeyDoOk();
				}
				break;
			case 24:
				FMGame.KeyDoOK();
				break;
			// Trade has three steps in GTR.TradeStep: 0 is browsing, 1 asks to finish the deal and
			// 2 asks to cancel. Option 0 leads to step 2 and option 11 to step 1; options 1 to 10
			// are the merchant's slots 0 to 9.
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
						// A purchase takes two taps. The first tap on a slot selects it and shows
						// its note; a second tap on the same slot buys. For example, tapping
						// option 4 twice selects slot 3 and then calls BuyItem(3), where a result
						// of 1 means the package is full.
						if (GTR.SelItemInd == sel - 1)
						{
							if (sm.trade.BuyItem(GTR.SelItemInd) == 1)
							{
								GUI.TipString(GTR.strPackageIsFull);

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
						// The shop whose goods the deal is settled against comes from
						// GTR.TradeType: 1, 2 or 3.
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

						// A result of 2 from Done means the hero cannot pay, and browsing resumes.
						// Any other result commits MoneyR into RoleMoney. The done tip shows only
						// when the money actually changed, so a deal that moved nothing ends
						// silently.
						if (sm.trade.Done(buy, sm.Role.Item) == 2)
						{
							GUI.TipString(GTR.strMoneyNotEnough);
							GTR.TradeStep = 0;
						} else
						{
							if (sm.trade.MoneyR != sm.RoleMoney)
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
			// Confirming the charge sets ArmySpud, which blocks the order panel from then on,
			// sends command 3 to groups 5 and 1 to 4, and clears the three LF values. The direct
			// assignment back to 19 avoids any entry setup mid-battle.
			case 26:
				sel = ui.PointScreen(20, x, y);
				if (sel == 0)
				{
					sm.War.ArmySpud = true;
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
			// Number input for recruiting. Options 0, 1 and 3 move focus to a field through Sel
			// and pass key codes 15, 14 and 16 to InNum. Option 2 recruits InNum.Val soldiers when
			// the value is above 0, and returns to play either way.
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
			// Skill making. In step 0, option 0 leaves by direct assignment, option 8 asks to
			// start, and options 1 to 7 pick a row of the seven-row window that starts at
			// SKillSta. In step 1, option 0 starts making and anything else cancels.
			case 28:
			case 29:
			case 30:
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
								// With SKillSta at 7, option 3 selects row 9. A row past the end
								// of SKillItem is ignored and keeps the previous choice.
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
			// Game over. Option 0 uses one of item 40 to refill Data[34] and Data[35] from their
			// maximums in Data[44] and Data[45]. If none are held, state 33 offers to buy some.
			// Option 1 goes to the title.
			case 31:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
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
					// Rerolls every starting stat. Column 2 gets a random value from GUI.GtsRandom
					// using the row's bounds in columns 0 and 1, and DrawInitRoleValue shows
					// column 2.
					for (int k = 0; k < GTR.InitRoleVal.length; k++)
						GTR.InitRoleVal[k][2] = GUI.GtsRandom(GTR.InitRoleVal[k][0], GTR.InitRoleVal[k][1]);
				}
				else if (num == 2)
				{
					// Starts the second story after naming. The loader counters are set to 20 and
					// then 50 around the work, so once this returns, state 17 counts up to 50 and
					// enters play in scene 28.
					SetStateLoading((short) 18);
					GTR.LoadCnt = 20;
					sm.InitRoleData(19);
					GTR.StartSence = 28;
					sm.CreateSence(GTR.StartSence);
					GTR.LoadCnt = 50;
				}
				break;
			// Yes goes to the purchase screen by direct assignment, and no returns to the
			// game-over question.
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
			// Closes the result dialog. Purchases with buyID 1 or 6 return to play; all others
			// return to the shop, matching the background Draw chose for this state.
			case 36:
				num = ui.PointScreen(21, x, y);
				if(num==0)
				{
					if(GTR.buyID==1||GTR.buyID==6)
						GameState = 18;
					else
						GameState = 38;
				}
				break;

			// Shop, panel 30. Options 2 to 5 choose products 1 to 4 and record in shopItemAdd how
			// many extra slots each needs. Option 1 buys the current product, and option 6 opens
			// the fun-seed shop.
			case 38:
				num = ui.PointScreen(30, x, y);
				switch(num)
				{
					case 0:
						SetGameState((short) 18);
						break;
					case 1:
						// Buying needs free room: with Cnt 38, Max 40 and product 2 selected
						// (shopItemAdd 2), 38 + 2 >= 40, so the full tip shows and nothing is
						// bought.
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
			// Fun-seed shop. Options 1 to 12 choose an entry of itid, and option 13 buys one of
			// it.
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
					// The price is column 7 of the item's ItemDef row, compared against
					// RoleFunSeed. Both checks run before anything is deducted, so a failed
					// purchase changes nothing.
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
			// Leaves the ending screen only after tickcnt passes 610, just after DrawGameWin
			// starts showing its prompt at 600.
			case 50:
				if (GTR.tickcnt > 610)
					SetGameState((short) 2);
				break;
			// Party menu, panel 1. Options 1 and 2 depend on GTR.SelManWay: way 1, the first list
			// entry, opens formation (53) or army (54); way 2, a partner, opens level-up (58) or
			// dismiss (59).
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
					// Options 4 to 9 map to partner slots 1 to 6; option 5 picks slot 2, but only
					// when PartnerCnt is at least 3.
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
			// Formation picker. FmtSel stays within 1 to 36. Option 3 applies the formation only
			// when its FormationList column 1 is above 0.
			case 53:
				num = ui.PointScreen(2, x, y);
				if (num == 0)
				{
					SetGameState((short) 51);
				}
				else if (num == 1)
				{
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
			// Army list. Leaving runs the army-count achievement checks (three at 40 soldiers, one
			// at 30). Paging keeps SelArmyInd within 0 to ArmyCnt - 1 and reloads the shown
			// animation. Upgrade and dismiss need at least one soldier.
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
					int armyId = sm.Role.Army[GTR.SelArmyInd][0];
					// Column 32 of the soldier's definition names the next rank; 0 means there is
					// none. Every failed check returns to 54 directly, so the current selection
					// stays.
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
					// Maximum life is column 19 of the new definition times 50 plus column 3. A
					// row with 4 and 30 gives 230, and the soldier is refilled to it. Columns 14
					// to 17 are copied into Army columns 6 to 9.
					sm.Role.Army[GTR.SelArmyInd][5] = GTR.NpcDefine[nextId][19] * 50 + GTR.NpcDefine[nextId][3];
					sm.Role.Army[GTR.SelArmyInd][4] = sm.Role.Army[GTR.SelArmyInd][5];
					sm.Role.Army[GTR.SelArmyInd][6] = GTR.NpcDefine[nextId][14];
					sm.Role.Army[GTR.SelArmyInd][7] = GTR.NpcDefine[nextId][15];
					sm.Role.Army[GTR.SelArmyInd][8] = GTR.NpcDefine[nextId][16];
					sm.Role.Army[GTR.SelArmyInd][9] = GTR.NpcDefine[nextId][17];
					// Direct assignment: SetGameState(54) would reset SelArmyInd to 0, and the
					// upgraded soldier should stay selected.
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
					// The formation is applied again after removal so the remaining soldiers get
					// placed again.
					sm.SetFormation(sm.Role, sm.Role.ArmyFmtID, 0);
					GUI.TipString("\u58eb\u5175\u5df2\u7ecf\u89e3\u6563\uff01");
					SetGameState((short) 54);
				}
				else if (num == 1)
					SetGameState((short) 54);
				break;
			// Partner level-up. It needs Data[37] at least NextLevExp and 1000 money. Data[37] is
			// then reset, Data[36] rises by one, and state 15 asks which stat the partner gains.
			case 58:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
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
					if (sm.Man[GTR.SelMan].Info[20] > 0)
					{
						GUI.TipStringBig("\u6b64\u961f\u53cb\u73b0\u5728\u4e0d\u80fd\u89e3\u6563\uff01");
						break;
					}
					sm.DelPartner(sm.Role, GTR.SelMan);
					sm.Man[GTR.SelMan].Info[13] = 1;
					// A dismissed partner has Info[13] set and is moved to the hero's standing
					// scene, offset from HeroStandX and HeroStandY by the HeroStandSet row chosen
					// by its Info[19]. A partner with Info[20] above 0 cannot be dismissed.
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
			// Skill menu, panel 5. Options 10 to 14 choose the skill type. Options 1 to 9 take two
			// taps: the first selects a skill, and a second tap on the same one opens state 62 for
			// type 4 or state 61 for the others. Leaving checks three mastery achievements.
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
						// The training cost is SkillDefine column 3 plus column 5 times the
						// current level. Base 10, step 5 and level 2 give 20, taken from Data[43].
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
								// Result 2 means the skill is at its top level, so the cost is
								// refunded. Result 1 returns to 60 directly and keeps the
								// selection. Any other result keeps the cost paid and stays on
								// this popup.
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
			// Same training as state 61. Options 2 to 4 also assign a learned skill to Data[25],
			// Data[26] or Data[27], which DrawMenuSkill marks with the matching ImgSK icon.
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
			// Inventory. Options 21 and 22 page through pages 0 to 4, with 20 cells a page.
			// GTR.ItemSelected maps a list position to an inventory row, and -1 marks an empty
			// cell.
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
					if (GTR.SelItemInd != GTR.SelItemPage * 20 + num - 1)
					{
						// The first tap on a cell only selects it. On page 1, option 3 gives list
						// index 22, and the popup opens only when that index is tapped again.
						GTR.SelItemInd = GTR.SelItemPage * 20 + num - 1;
						break;
					}
					int slot = GTR.ItemSelected[GTR.SelItemInd];
					if (slot < 0)
						break;
					// Column 1 of the row is the item type. Types 30 to 49 open the equip popup,
					// 20 to 29 the use popup and 10 to 19 the material popup; other types open
					// nothing.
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
					int itemType = sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][1];
					if (itemType > 30 && itemType < 40)
					{
						// Column 20 equal to 1 turns on the level requirement in column 21, which
						// is compared with the hero's level in Data[36].
						if (sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][20] == 1
								&& sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][21] > sm.Role.Data[36])
						{
							GUI.TipStringBig("\u4eba\u7269\u7b49\u7ea7\u4e0d\u591f\uff01");
							break;
						}
						sm.EquipItem(sm.Role, GTR.ItemSelected[GTR.SelItemInd], 0);
						if (itemType == 32)
							GTR.TechFlag[1] = 1;
						if (itemType == 37)
							GTR.TechFlag[3] = 1;
						if (itemType == 32)
						{
							// Equipping type 32 also copies the item id into Data[14] and reloads
							// the hero's animation, so the new look shows at once.
							sm.Role.Data[14] = sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][0];
							sm.AnimLoad(sm.Role);
						}
						GUI.TipStringBig("\u88c5\u5907\u6210\u529f\uff01");
						SetGameState((short) 63);
					}
					else if (itemType > 40 && itemType < 50)
					{
						if (sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][20] == 1
								&& sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][21] > sm.Role.Data[36])
						{
							GUI.TipStringBig("\u4eba\u7269\u7b49\u7ea7\u4e0d\u591f\uff01");
							break;
						}
						SetGameState((short) 68);
					}
					// Final values are recomputed after any equip attempt.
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
					sm.UseItem(sm.Role, GTR.ItemSelected[GTR.SelItemInd]);
					SetGameState((short) 63);
					GTMSence.SetFinalValue(sm.Role);
					// The item list is rebuilt after use, since a used-up item leaves its
					// inventory row.
					SelItems(GTR.SelItemType);
				}
				else if (num == 2)
					SetGameState((short) 69);
				break;
			case 66:
				num = ui.PointScreen(11, x, y);
				if (num == 0)
					SetGameState((short) 63);
				else if (num == 1)
					SetGameState((short) 70);
				break;
			case 67:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					// Column 8 above 0 marks an equipped item, and such items cannot be sold.
					if (sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][8] > 0)
					{
						GUI.TipString("\u4e0d\u80fd\u51fa\u552e\u88c5\u5907\u4e2d\u7684\u7269\u54c1\uff01");
						break;
					}
					sm.SaleItem(sm.Role, GTR.ItemSelected[GTR.SelItemInd]);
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
					int itemType = sm.Role.Item.Data[GTR.ItemSelected[GTR.SelItemInd]][1];
					// Options 1 to 3 become weapon slots 0 to 2 for EquipItem.
					num--;
					if (itemType > 40 && itemType < 50)
					{
						GTR.TechFlag[2] = 1;
						sm.EquipItem(sm.Role, GTR.ItemSelected[GTR.SelItemInd], num);
						GUI.TipStringBig("\u5df2\u8bbe\u7f6e\u5230\u6b66\u5668\u680f\uff01");
						SetGameState((short) 63);
					}
				}
				break;
			// Sale confirmation for usable items (69) and materials (70). The list is rebuilt
			// after selling so the cells skip the sold row.
			case 69:
			case 70:
				num = ui.PointScreen(20, x, y);
				if (num == 0)
				{
					sm.SaleItem(sm.Role, GTR.ItemSelected[GTR.SelItemInd]);
					SelItems(GTR.SelItemType);
					SetGameState((short) 63);
				}
				else if (num == 1)
					SetGameState((short) 63);
				break;
			// Mission list. SelMiss moves within 0 to MissCnt - 1; with no missions it stays at -1
			// from the entry setup.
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
					if (GTR.SelMiss < sm.MissCnt - 1)
						GTR.SelMiss++;
				}
				break;
			case 72:
				if (ui.PointScreen(13, x, y) == 0)
								SetGameState((short) 2);
				// Touching the cell at ShowArea index num shows note num + 1, so the 35 cells map
				// to notes 1 to 35. This runs even after the back button has changed the state.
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
			// Politics menu. Options 1 and 2 lead to the two confirmations that follow; each of
			// those returns here whatever the answer.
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
					// Order goes money check, then cap check, then spend. For example, 95 becomes
					// 105 and is clamped to 100, while 100 is refused before any money is taken.
					GTR.CityDef[sm.ShowCitySid][14] += 10;
					if (GTR.CityDef[sm.ShowCitySid][14] > 100)
						GTR.CityDef[sm.ShowCitySid][14] = 100;
					GUI.TipStringBig("\u6cbb\u5b89\u63d0\u9ad810\u70b9");
				}
				GameState = 83;
				break;
			// Same pattern as state 84: 2000 money, column 11, +5 and a cap of 100.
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
			// 5000 money, column 13, +10 and a cap of 100.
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
			// 10000 money raises column 5 by one. It is refused at 39 or above, so 39 is the
			// highest value reached.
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
					GTR.CityDef[sm.ShowCitySid][5]++;
					GUI.TipStringBig("\u5b88\u5907\u58eb\u5175\u5df2\u5347\u7ea7");
				}
				GameState = 83;
				break;
			// 5000 money, column 6, +20 and a cap of 80; a value of 70 becomes 90 and is clamped
			// to 80.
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

    /**
     * Handles a finger lift. distX and distY measure the swipe from the point DoPoint recorded.
     */
    public void FreePoint(int tx, int ty) {
        int distX = GUI.GtsAbs(tx - TStaX);
        int distY = GUI.GtsAbs(ty - TStaY);

        switch (GameState) {
            case 20:
                sm.MapX += GTP.DX;
                sm.MapY += GTP.DY;
                // Panning is clamped so the map keeps covering the screen. With an 800-wide map on
                // a 480 screen, MapX stays within -320 to 0. A map narrower than the screen passes
                // the first check and is then forced to 0 by the second.
                if (sm.MapY + GTR.ImgWorldMap.getHeight() < GTR.scHeight)
                    sm.MapY = GTR.scHeight - GTR.ImgWorldMap.getHeight();
                if (sm.MapY > 0)
                    sm.MapY = 0;
                if (sm.MapX + GTR.ImgWorldMap.getWidth() < GTR.scWidth)
                    sm.MapX = GTR.scWidth - GTR.ImgWorldMap.getWidth();
                if (sm.MapX > 0)
                    sm.MapX = 0;
                // Returning here skips the key reset and the swipe handling below, so map panning
                // never fires DragPoint.
                return;
            case 3:
                // The help text is treated as 700 pixels tall. On a 480 screen HelpY stays within
                // -220 to 0. Execution then continues, so a vertical swipe here also reaches
                // DragPoint.
                GTR.HelpY += GTP.DY;
                if (GTR.HelpY + 700 < GTR.scHeight)
                    GTR.HelpY = GTR.scHeight - 700;
                if (GTR.HelpY > 0)
                    GTR.HelpY = 0;
                break;
        }

        // Every lift releases all held keys, including the pad directions DoPoint set.
        GTR.KeyF = GTR.KeyU = GTR.KeyD = GTR.KeyL = GTR.KeyR = GTR.KeyE = 0;

        // Moves under 8 pixels on both axes count as taps, not swipes.
        if ((distX < 8) && (distY < 8))
            return;

        // 0 = up, 1 = down, 2 = left, 3 = right
        if (distX > distY)
            if (tx > TStaX)
                DragPoint(3);
            else
                DragPoint(2);
        else if (ty > TStaY)
            DragPoint(1);
        else
            DragPoint(0);
    }

    /**
     * dir uses the codes given in FreePoint. States 3 and 4 turn up and down into KeyPress(-1) and
     * KeyPress(-2). Left and right are ignored there.
     */
    public void DragPoint(int dir) {
        // In states 3 and 4, up and down swipes send key codes -1 and -2 to GUI.KeyPress.
        int oldSta;
        switch (GameState) {
            case 3:
            case 4:
                if (dir == 0)
                    GUI.KeyPress(-1);
                if (dir == 1)
                    GUI.KeyPress(-2);
                break;
            case 28:
            case 29:
            case 30:
                if (dir == 0) {
                    oldSta = GTR.SKillSta;
                    GTR.SKillSta -= 7;
                    if (GTR.SKillSta < 0)
                        GTR.SKillSta = 0;
                    if (GTR.SKillSta != oldSta) GTR.SKillInd = 0;
                    sm.SkillLoadInfo();
                }
                if (dir == 1) {
                    oldSta = GTR.SKillSta;
                    // The window moves 7 rows and stays within 0 to length - 7. With 10 rows it
                    // goes from 0 to 3. With 5 rows, length - 7 is -2, so the second check sets 0.
                    // SKillInd resets only when the window actually moved.
                    GTR.SKillSta += 7;
                    if (GTR.SKillSta > GTR.SKillItem.length - 7)
                        GTR.SKillSta = GTR.SKillItem.length - 7;
                    if (GTR.SKillSta < 0)
                        GTR.SKillSta = 0;
                    if (GTR.SKillSta != oldSta) GTR.SKillInd = 0;
                    sm.SkillLoadInfo();
                }
                break;
        }
    }


    /**
     * Run each frame of play. It does nothing while a tip effect is showing and unlocks at most
     * one achievement per call, so several earned at once appear one after another on later
     * frames. The tiers are checked lowest first: at 600000 money, the 5000 tier unlocks first and
     * the next ones follow on later calls.
     */
    public void CheckAchm() {
        if (GUI.TipEffId > 0) return;
        if ((sm.RoleMoney >= 5000) && (GTCGame.SaveHead.fAchm[1] == 0)) {
            GTCGame.SaveHead.fAchm[1] = 1;
            GUI.TipEffect(3, 1);
            return;
        }

        if ((sm.RoleMoney >= 500000) && (GTCGame.SaveHead.fAchm[2] == 0)) {
            GTCGame.SaveHead.fAchm[2] = 1;
            GUI.TipEffect(3, 2);
            return;
        }
        if ((sm.RoleMoney >= 1000000) && (GTCGame.SaveHead.fAchm[3] == 0)) {
            GTCGame.SaveHead.fAchm[3] = 1;
            GUI.TipEffect(3, 3);
            return;
        }

        if ((GTR.CntKillDR >= 10) && (GTCGame.SaveHead.fAchm[4] == 0)) {
            GTCGame.SaveHead.fAchm[4] = 1;
            GUI.TipEffect(3, 4);
            return;
        }
        if ((GTR.CntKillDR >= 100) && (GTCGame.SaveHead.fAchm[5] == 0)) {
            GTCGame.SaveHead.fAchm[5] = 1;
            GUI.TipEffect(3, 5);
            return;
        }
        if ((GTR.CntKillDR >= 1000) && (GTCGame.SaveHead.fAchm[6] == 0)) {
            GTCGame.SaveHead.fAchm[6] = 1;
            GUI.TipEffect(3, 6);
            return;
        }
        if ((GTR.CntKillDR >= 10000) && (GTCGame.SaveHead.fAchm[7] == 0)) {
            GTCGame.SaveHead.fAchm[7] = 1;
            GUI.TipEffect(3, 7);
            return;
        }
        if ((GTR.CntWarWin >= 5) && (GTCGame.SaveHead.fAchm[8] == 0)) {
            GTCGame.SaveHead.fAchm[8] = 1;
            GUI.TipEffect(3, 8);
            return;
        }
        if ((GTR.CntWarWin >= 50) && (GTCGame.SaveHead.fAchm[9] == 0)) {
            GTCGame.SaveHead.fAchm[9] = 1;
            GUI.TipEffect(3, 9);
            return;
        }
        if ((GTR.CntWarWin >= 500) && (GTCGame.SaveHead.fAchm[10] == 0)) {
            GTCGame.SaveHead.fAchm[10] = 1;
            GUI.TipEffect(3, 10);
            return;
        }
        if ((GTR.CntGetFish >= 5) && (GTCGame.SaveHead.fAchm[11] == 0)) {
            GTCGame.SaveHead.fAchm[11] = 1;
            GUI.TipEffect(3, 11);
            return;
        }
        if ((GTR.CntGetFish >= 500) && (GTCGame.SaveHead.fAchm[12] == 0)) {
            GTCGame.SaveHead.fAchm[12] = 1;
            GUI.TipEffect(3, 12);
            return;
        }
        if ((GTR.CntUnlock >= 5) && (GTCGame.SaveHead.fAchm[13] == 0)) {
            GTCGame.SaveHead.fAchm[13] = 1;
            GUI.TipEffect(3, 13);
            return;
        }
        if ((GTR.CntUnlock >= 200) && (GTCGame.SaveHead.fAchm[14] == 0)) {
            GTCGame.SaveHead.fAchm[14] = 1;
            GUI.TipEffect(3, 14);
            return;
        }
        if ((GTR.CntCaiYao >= 20) && (GTCGame.SaveHead.fAchm[15] == 0)) {
            GTCGame.SaveHead.fAchm[15] = 1;
            GUI.TipEffect(3, 15);
            return;
        }
        if ((GTR.CntCaiYao >= 200) && (GTCGame.SaveHead.fAchm[16] == 0)) {
            GTCGame.SaveHead.fAchm[16] = 1;
            GUI.TipEffect(3, 16);
            return;
        }
        if ((GTR.CntCaiKuan >= 20) && (GTCGame.SaveHead.fAchm[17] == 0)) {
            GTCGame.SaveHead.fAchm[17] = 1;
            GUI.TipEffect(3, 17);
            return;
        }
        if ((GTR.CntCaiKuan >= 200) && (GTCGame.SaveHead.fAchm[18] == 0)) {
            GTCGame.SaveHead.fAchm[18] = 1;
            GUI.TipEffect(3, 18);
            return;
        }

        if ((GTR.CntWarLost >= 100) && (GTCGame.SaveHead.fAchm[20] == 0)) {
            GTCGame.SaveHead.fAchm[20] = 1;
            GUI.TipEffect(3, 20);
            return;
        }
        if ((GTR.CntKillPreMin >= 40) && (GTCGame.SaveHead.fAchm[21] == 0)) {
            GTCGame.SaveHead.fAchm[21] = 1;
            GUI.TipEffect(3, 21);
            return;
        }
        if ((GTR.CntKillPreWar >= 50) && (GTCGame.SaveHead.fAchm[22] == 0)) {
            GTCGame.SaveHead.fAchm[22] = 1;
            GUI.TipEffect(3, 22);
            return;
        }
        // This one depends on script state rather than a counter: entry 100 of SptList must have
        // progressed past 1.
        if ((GTCGame.SaveHead.fAchm[31] == 0) && (sm.Script.SptList[100][1] > 1)) {
            GTCGame.SaveHead.fAchm[31] = 1;
            GUI.TipEffect(3, 31);
            return;
        }
        if ((GTR.CntMakeMedic >= 50) && (GTCGame.SaveHead.fAchm[34] == 0)) {
            GTCGame.SaveHead.fAchm[34] = 1;
            GUI.TipEffect(3, 34);
            return;
        }

        if ((GTR.CntWeapLevup >= 50) && (GTCGame.SaveHead.fAchm[35] == 0)) {
            GTCGame.SaveHead.fAchm[35] = 1;
            GUI.TipEffect(3, 35);

        }
    }

    /**
     * Checks one achievement on demand from a menu exit. param is the army count needed for 27,
     * 28, 29 and 33, and must equal 73 for 30; the other cases ignore it. Achievement 19 needs
     * items 134, 135, 136 and 161, and achievement 32 needs 20 of item 31.
     */
    public void CheckAchm(int ach, int param) {
        switch (ach) {
            case 19:
                if ((SaveHead.fAchm[19] == 0) &&
                        (sm.Role.Item.GetItemCnt(134) > 0) &&
                        (sm.Role.Item.GetItemCnt(135) > 0) &&
                        (sm.Role.Item.GetItemCnt(136) > 0) &&
                        (sm.Role.Item.GetItemCnt(161) > 0)
                        ) {
                    SaveHead.fAchm[19] = 1;
                    GUI.TipEffect(3, 19);
                    return;
                }
                break;

            case 23:
                if ((SaveHead.fAchm[23] == 0) && (GTR.StoryID == 2)) {
                    SaveHead.fAchm[23] = 1;
                    GUI.TipEffect(3, 23);
                }
                break;
            case 24:
                if (SaveHead.fAchm[24] == 0) {
                    int belowCnt = 0;
                    // belowCnt counts skills still below the level in SkillDefine column 6. Zero
                    // means every skill in the range is at or above that level.
                    for (int i = 31; i <= 39; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) belowCnt++;
                    if (belowCnt == 0) {
                        SaveHead.fAchm[24] = 1;
                        GUI.TipEffect(3, 24);
                    }
                }
                break;
            case 25:
                if (SaveHead.fAchm[25] == 0) {
                    int belowCnt = 0;
                    for (int i = 41; i <= 49; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) belowCnt++;
                    if (belowCnt == 0) {
                        SaveHead.fAchm[25] = 1;
                        GUI.TipEffect(3, 25);
                    }
                }
                break;
            case 26:
                if (SaveHead.fAchm[26] == 0) {
                    int belowCnt = 0;
                    for (int i = 1; i <= 9; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) belowCnt++;
                    if (belowCnt == 0) {
                        SaveHead.fAchm[26] = 1;
                        GUI.TipEffect(3, 26);
                    }
                }
                break;
            case 27:
                if (SaveHead.fAchm[27] == 0)
                    if (sm.CountArmy(sm.Role, 34) >= param) {
                        SaveHead.fAchm[27] = 1;
                        GUI.TipEffect(3, 27);
                    }
                break;
            case 28:
                if (SaveHead.fAchm[28] == 0)
                    if (sm.CountArmy(sm.Role, 39) >= param) {
                        SaveHead.fAchm[28] = 1;
                        GUI.TipEffect(3, 28);
                    }
                break;
            case 29:
                if (SaveHead.fAchm[29] == 0)
                    if (sm.CountArmy(sm.Role, 44) >= param) {
                        SaveHead.fAchm[29] = 1;
                        GUI.TipEffect(3, 29);
                    }
                break;
            case 30:
                if ((SaveHead.fAchm[30] == 0) && (param == 73)) {
                    SaveHead.fAchm[30] = 1;
                    GUI.TipEffect(3, 30);
                }
                break;
            case 32:
                if (SaveHead.fAchm[32] == 0)
                    if (sm.Role.Item.GetItemCnt(31) >= 20) {
                        SaveHead.fAchm[32] = 1;
                        GUI.TipEffect(3, 32);
                    }
                break;
            case 33:
                if (SaveHead.fAchm[33] == 0)
                    if (sm.CountArmy(sm.Role, 64) >= param) {
                        SaveHead.fAchm[33] = 1;
                        GUI.TipEffect(3, 33);
                    }
                break;
        }
    }

    /**
     * Stops music and releases every key flag, so no pad direction is still held when play
     * resumes.
     */
    public void GamePause() {

        snd.StopBgm();
        GTR.KeyE = 0;
        GTR.KeyR = 0;
        GTR.KeyL = 0;
        GTR.KeyD = 0;
        GTR.KeyU = 0;
        GTR.KeyF = 0;
        return;
    }

    /**
     * Resumes music only if it was enabled, so muting survives a pause.
     */
    public void GameReturn() {
        if (snd.Lev > 0)
            snd.PlayBgm();
        return;
    }


    /**
     * Starts a game of type 0 (first story), 1 (second story with name entry) or 2 (load SaveSel +
     * 1). The title art and other memory are freed first. SetStateLoading runs before sm is
     * rebuilt; paintLoading does not read sm, so the loading screen can be drawn meanwhile. Each
     * path raises GTR.LoadCnt to 50 before returning, which lets state 17 finish.
     */
    public void InitGame(int tp) {
        gg.FreeTitleImage();
        GTP.FreeMem();
        if (tp == 0) {
            GTR.StoryID = 1;
            GTR.Init();
            LoadGameData();
            GTR.tickcnt = 0;
            // GTR.Init resets the shared tables before LoadGameData, so nothing from an earlier
            // game carries over.
            SetStateLoading((short) 18);
            sm = null;
            sm = new GTMSence(this, gg, 1);
            GTR.LoadCnt = 20;
            sm.InitRoleData(19);
            sm.CreateSence(GTR.StartSence);
            GTR.LoadCnt = 50;
            GTR.NpcName[19] = "曹操";//初始名字
            GTR.RoleName = "曹操";
            sm.SetHeroPartner(1);
            sm.ShowCitySid = GTR.StartSence;
        }
        // The second story builds no scene here. State 21 asks for a name after loading, and state
        // 32 then creates the role and scene 28. GTime is set to this story's starting calendar.
        if (tp == 1) {
            GTR.StoryID = 2;
            GTR.Init();
            LoadGameData();
            GTR.tickcnt = 0;
            WdIn.Show(4, "输入名字");
            SetStateLoading((short) 21);
            sm = null;
            GTR.LoadCnt = 20;
            sm = new GTMSence(this, gg, 1);
            GTR.LoadCnt = 50;
            sm.SetHeroPartner(2);
            GTime.Init(188, 10, 1, 9);
            sm.ShowCitySid = 28;
        }
        // The constructor flag is 0 here, unlike the new-game paths. gmLoad fills sm before
        // CreateSence is called on the loaded SenceNow, and SenceBak is kept equal to it.
        if (tp == 2) {
            GTR.tickcnt = 0;
            LoadGameData();
            SetStateLoading((short) 18);
            sm = null;
            GTR.LoadCnt = 10;
            sm = new GTMSence(this, gg, 0);
            GTR.LoadCnt = 20;
            gmLoad(SaveSel + 1);
            GTR.LoadCnt = 30;
            sm.CreateSence(sm.SenceNow);
            sm.SenceBak = sm.SenceNow;
            FixData();
            GTR.LoadCnt = 50;
        }
        // Runs for all three types, after sm is ready.
        sm.SetCityPowerDefault();
        timeCurrFrame = timeLastFrame = System.currentTimeMillis();

    }

    /**
     * Runs after every load and overwrites Info[7] to Info[10] of men 674, 675, 762 and 763 with
     * 1, 60, 7 and 13, so the saved values of those fields never survive a load.
     */
    private void FixData() {
        sm.Man[674].Info[7] = 1;
        sm.Man[674].Info[8] = 60;
        sm.Man[674].Info[9] = 7;
        sm.Man[674].Info[10] = 13;
        sm.Man[675].Info[7] = 1;
        sm.Man[675].Info[8] = 60;
        sm.Man[675].Info[9] = 7;
        sm.Man[675].Info[10] = 13;
        sm.Man[762].Info[7] = 1;
        sm.Man[762].Info[8] = 60;
        sm.Man[762].Info[9] = 7;
        sm.Man[762].Info[10] = 13;
        sm.Man[763].Info[7] = 1;
        sm.Man[763].Info[8] = 60;
        sm.Man[763].Info[9] = 7;
        sm.Man[763].Info[10] = 13;
    }

    /**
     * Packs today's date as Date's deprecated getters report it: years since 1900 times 10000,
     * plus the zero-based month times 100, plus the day. Year offset 1, month index 0 and day 1
     * give 10001. A gap of one month adds 100 and one year 10000.
     */
    public int GetTimeData() {
        Date dt = new Date(System.currentTimeMillis());
        return (dt.getYear() * 10000 + dt.getMonth() * 100 + dt.getDate());

    }

	/**
	 * Advances the game by one tick for the current state. Weather and the pending equipment
	 * refresh run in every state. Work inside the try that throws is printed, and the next tick
	 * carries on.
	 */
	public void Update() {
		Weather.Update();
		// GTMItem.delItemIndex at 0 or above signals that an item was removed. EquipSet runs once
		// a scene exists, and the marker is then reset to -1 so it runs only once.
		if (GTMItem.delItemIndex >= 0) {
			if (sm != null) {
				sm.EquipSet();
				GTMItem.delItemIndex = -1;
			}
		}
		try {
			switch (GameState) {
			case 14: // war result
				ResultTime++;
				break;
			case 19: // war
				sm.War.Update();
				// Flag values 2 and 3 end the battle. ResultTime restarts so the result rows are
				// revealed from the first frame.
				if (GTR.WarFlg == 2) {
					ResultTime = 0;
					sm.War.GetWarResult();
					SetGameState((short) 14);
				} else if (GTR.WarFlg == 3) {
					ResultTime = 0;
					sm.War.GetWarResult();
					SetGameState((short) 14);
				}
				break;
			case 18: // playing
				timeCurrFrame = System.currentTimeMillis();
				// The time since the last frame is added to timeTick and one second is taken off
				// per call. A long gap such as 3500 ms therefore lowers the cooldown once now and
				// once on each of the next frames.
				timeTick += timeCurrFrame - timeLastFrame;
				timeLastFrame = timeCurrFrame;
				if (timeTick > 1000) {
					timeTick -= 1000;
					if (timeBaoWuDian > 0) {
						--timeBaoWuDian;
					}
				}
				sm.Update();
				CheckAchm();
				break;
			case 43: // fishing
				// Fishing ends when Update returns 1. Result[2] and Result[3] are added as items
				// 27 and 28, and play resumes.
				if (FishGame.Update() == 1) {
					SetGameState((short) 18);
					if (FishGame.Result[2] > 0) {
						sm.Role.Item.AddItem(27, FishGame.Result[2]);
					}
					if (FishGame.Result[3] > 0) {
						sm.Role.Item.AddItem(28, FishGame.Result[3]);
					}
				}
				break;
			case 27:
				sm.InNum.Update();
				break;
			case 28:
				sm.SKillMakeRun();
				break;
			case 29:
				sm.SKillMakeRun();
				break;
			case 30:
				sm.SKillMakeRun();
				break;
			case 17: // loading
				// Each tick moves CntLoading one step toward LoadCnt. Once both reach 50, the
				// stored state is entered by direct assignment, so SetGameState's entry setup for
				// it does not run.
				if (GTR.CntLoading < GTR.LoadCnt) {
					GTR.CntLoading++;
				}
				if (GTR.CntLoading >= 50) {
					if (GTR.LoadCnt >= 50) {
						GameState = (short) GTR.LoadedPlayState;
					}
				}
				break;
			case 24: // fruit machine
				if (FMGame.Update() == 1) {
					// When the spin ends, a positive item id grants FMGame.RCnt of it, and types 1
					// and 2 raise the two gathering counters. For types below 3, the event NPC
					// also gets Info[7] set and starts action 1, so type 3, used for the reward
					// game, leaves NPCs alone.
					int itemid = FMGame.GetResult();
					if (itemid > 0) {
						sm.Role.Item.AddItem(itemid, FMGame.RCnt);
						GUI.TipString("得到" + String.valueOf(FMGame.RCnt) + "个"
								+ GTR.ItemName[itemid]);
						if (FMGame.Type == 1) {
							GTR.CntCaiYao++;
						}
						if (FMGame.Type == 2) {
							GTR.CntCaiKuan++;
						}
					}
					if (FMGame.Type < 3) {
						sm.Man[sm.EvtNpcSid].Info[7] = 1;
						sm.Man[sm.EvtNpcSid].npcAnimObj.StartAction(1);
					}
					SetGameState((short) 18);
				}
				break;
			case 23: // unlock game
				// Lock game results: 1 fails and returns to play, 2 opens one lock and keeps
				// going, 3 succeeds, removes the event NPC, counts the unlock and grants the item
				// when ItemId is above 0.
				int res = LockGame.Update();
				if (res == 2) {
					GUI.TipString("打开一把锁");
				} else if (res == 3) {
					GameState = 18;
					GUI.TipString("开锁成功");
					sm.ClearMan(sm.EvtNpcSid);
					GTR.CntUnlock++;
					GTR.TechFlag[7] = 1;
					if (LockGame.ItemId > 0) {
						sm.Role.Item.AddItem(LockGame.ItemId, LockGame.ItemCnt);
						GUI.TipStringBig("得到" + String.valueOf(LockGame.ItemCnt) + "个" + GTR.ItemName[LockGame.ItemId]);
					}
				} else if (res == 1) {
					GUI.TipString("开锁失败！");
					GameState = 18;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading screen and stores the state to enter afterward. Both loader counters
	 * restart at 0, so the caller must raise LoadCnt to 50 for the screen to finish.
	 */
	public void SetStateLoading(short State) {
		GTR.CntLoading = 0;
		GTR.LoadCnt = 0;
		GTR.LoadedPlayState = State;
		// Picks a random tip from GTR.Tip for paintLoading to show.
		GUI.strGameTip = GTR.Tip[GUI.GtsRandom(GTR.Tip.length - 1)];
		GameState = 17;
	}

	/**
	 * Runs the entry setup for State, then stores it. Only the listed states have setup; any other
	 * value is simply assigned.
	 */
	public void SetGameState(short State) {
		switch (State) {
		// The title drops the scene and asks for garbage collection before loading the title
		// image, so the old scene's memory is freed first.
		case 2:
			sm = null; // 释放内存
			System.gc();
			gg.LoadTitleImage();
			snd.PlayBgm(0);
			GTR.tickcnt = 0;
			GTR.menuIND = 0;
			break;
		case 1:
			GTR.tickcnt = 0;
			break;
		case 3:
		case 4:
		case 7:
			GUI.ResetCursor();
			break;
		case 28:
		case 29:
		case 30:
			GTR.SKillSta = 0;
			GTR.SKillInd = 0;
			GTR.SKillMKState = 0;
			break;
		case 18:
			// Entering play recomputes the hero's final values, so sm must not be null here.
			GTMSence.SetFinalValue(sm.Role);
			break;
		case 25:
			TradeY = 0;
			TradeX = 0;
			GTR.SelItemInd = 0;
			break;
		case 60:
			GTR.SelInd = 0;
			GTR.SelSkillType = 0;
			break;
		case 63:
			GTR.SelInd = 0;
			GTR.SelItemType = 0;
			GTR.SelItemPage = 0;
			// The filters reset to "all" on page 0, and ItemSelected is rebuilt for them.
			SelItems(GTR.SelItemType);
			break;
		case 71:
			GTR.SelInd = 0;
			// With no missions there is a single placeholder name and SelMiss is -1, which
			// DrawMenuMiss takes as nothing to show.
			if (sm.MissCnt == 0) {
				GTR.strMuSY3 = new String[1];
				GTR.strMuSY3[0] = GTR.strNull;
				GTR.SelMiss = -1;
			} else {
				GTR.strMuSY3 = new String[sm.MissCnt];
				for (int i = 0; i < sm.MissCnt; i++) {
					GTR.strMuSY3[i] = GTR.MissName[sm.MissList[i]];
				}
				GTR.SelMiss = 0;
			}
			break;
		case 54:
			GTR.SelArmyInd = 0;
			if (sm.Role.ArmyCnt > 0) {
				sm.LoadManAnim(sm.Role.Army[0][0], 0);
			}
			break;
		case 51:
			// Builds the name list from the partners and selects Partner[0]. This needs PartnerCnt
			// of at least 1, and DrawMenuInfo later reads strMuSY0 for states 51, 58 and 59.
			GTR.strMuSY0 = new String[sm.Role.PartnerCnt];
			for (int i = 0; i < sm.Role.PartnerCnt; i++) {
				GTR.strMuSY0[i] = GTR.NpcName[sm.Role.Partner[i].Info[4]];
			}
			GTR.SelInd = 0;
			GTR.SelArmyInd = 0;
			GTR.SelMan = sm.Role.Partner[0].Info[0];
			GTR.SelManWay = 1;
			GTR.SelManInd = 0;
			sm.LoadManAnim(sm.Man[GTR.SelMan].Info[4], 
					sm.Man[GTR.SelMan].Data[14]);
			break;

		case 72:
			GTR.SelInd = 0;
			// Skips the first and last entries of strAchm. With 37 entries the list holds entries
			// 1 to 35, matching the 35 achievement cells.
			GTR.strMuSY4 = new String[GTR.strAchm.length - 2];
			for (int i = 0; i < GTR.strMuSY4.length; i++) {
				GTR.strMuSY4[i] = GTR.strAchm[i+1];
			}
			GTR.SelAchm = 0;
			break;
		case 38:
			GTR.shopSel = 1;
			break;
		case 39:
			GTR.shopSelObj = 1;
			break;
		}
		// Assigned last, so the setup above still sees the old state.
		GameState = State;
	}

	/**
	 * The sale price is a quarter of the item price, using integer division: a price of 10 gives 2
	 * and a price of 3 gives 0.
	 */
	public void ItemSale(int itemIndex) {
		sm.AddMoney(sm.Role.Item.GetItemPrice(itemIndex) / 4);
		sm.Role.Item.DecItemByIndex(itemIndex, 1);
	}

	/**
	 * Rebuilds GTR.ItemSelected for a filter: 0 matches types 1 to 99, 1 matches 30 to 49, 2
	 * matches 20 to 29, 3 matches 10 to 19 and 4 matches 50 to 59; any other value matches
	 * nothing. Returns the number of matches.
	 */
	private int SelItems(int type) {
		int typeBg = 0;
		int typeEd = 0;
		if (type == 0) {
			typeBg = 1;
			typeEd = 100;
		} else if (type == 1) {
			typeBg = 30;
			typeEd = 50;
		} else if (type == 2) {
			typeBg = 20;
			typeEd = 30;
		} else if (type == 3) {
			typeBg = 10;
			typeEd = 20;
		} else if (type == 4) {
			typeBg = 50;
			typeEd = 60;
		} else {
			typeBg = 0;
			typeEd = 0;
		}

		// Cleared to -1 first, so cells past the last match read as empty.
		for(int i=0; i<GTR.ItemSelected.length; i++) {
			GTR.ItemSelected[i] = -1;
		}
		int cnt = 0;
		// Scans every inventory row and keeps their order. A row whose type column is 0 never
		// matches, because every range starts at 1 or higher.
		for (int i = 0; i < sm.Role.Item.Data.length; i++) {
			if (sm.Role.Item.Data[i][1] >= typeBg) {
				if (sm.Role.Item.Data[i][1] < typeEd) {
					GTR.ItemSelected[cnt] = i;
					cnt++;
				}
			}
		}
		return cnt;
	}
	
	/**
	 * Applies a purchase result chosen by GTR.buyID; value 0 reports failure. Each success adds to
	 * SaveHead.fGame[1] and writes the header with gmSaveHead before granting goods, so that
	 * record persists even if progress is not saved afterward. The next state is the result
	 * dialog, play, or the game-over question for buyID 6.
	 */
	public void SMSdone() {
		switch (GTR.buyID) {
		case 0:
			GameBuyResult = "交易失败！购买取消";
			GameState = 36;
			break;
		case 1:
			SaveHead.fGame[1] += 4;
			SaveHead.fGame[2] = 0x63;
			gmSaveHead(1);
			sm.AddMoney(2000);
			GameBuyResult = "购买成功！消费记录已保存！"
					+ "重新开始游戏，此功能不再要求付费,"
					+ "主角已获得2000银两，请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 2:
			SaveHead.fGame[1] += 5;
			gmSaveHead(1);
			sm.AddFunSeed(500);
			GameBuyResult = "购买成功！主角已收到500乐币，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 3:
			SaveHead.fGame[1] += 10;
			gmSaveHead(1);
			sm.AddFunSeed(1000);
			sm.Role.Item.AddItem(42, 20);
			sm.Role.Item.AddItem(43, 20);
			GameBuyResult = "购买成功！主角已收到1000乐币，"
					+ "20个钥匙和20个鱼饵，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 18;
			break;
		case 4:
			SaveHead.fGame[1] += 20;
			gmSaveHead(1);
			sm.AddFunSeed(2000);
			int [] itm = {106,107,111,113,121,122,106};
			// A random index picks one reward from itm; the array lists 106 twice.
			int k = GUI.GtsRandom(6);
			sm.Role.Item.AddItem(itm[k]);
			GameBuyResult = "购买成功！主角已收到2000乐币，"
					+ "并得到" + GTR.ItemName[itm[k]] + "，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 36;
			break;
		case 5:
			SaveHead.fGame[1] += 30;
			gmSaveHead(1);
			sm.AddFunSeed(3000);
			sm.Role.Item.AddItem(6, 50);
			sm.Role.Item.AddItem(7, 50);
			sm.Role.Item.AddItem(8, 40);
			sm.Role.Item.AddItem(9, 30);
			sm.Role.Item.AddItem(10, 20);
			GameBuyResult = "购买成功！主角已收到3000乐币，"
					+ "50个铁,50个钢,40个银,30个金,20个玄铁，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 18;
			break;
		case 6:
			SaveHead.fGame[1] += 2;
			gmSaveHead(1);
			sm.Role.Item.AddItem(40, 4);
			GameBuyResult = "购买成功！主角已收到4个复活石，"
					+ "请及时存盘！";
			GUI.TipString(GameBuyResult);
			GameState = 31;
			break;
		}
	}
	
	/**
	 * Shop panel 30. Area 0 holds the selected product's name and area 1 its note. Areas 2 to 6
	 * list products 1 to 5, and the box marks area shopSel + 1.
	 */
	private void DrawShop() {
		int cx = GTR.scWidth / 2;
		int cy = GTR.scHeight / 2;
		final int[][] upos = ui.uiInfo[30].ShowArea;
		ui.animUiLev[1].StartAction(30);
		ui.animUiLev[1].SetXY(cx, cy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.buyName[GTR.shopSel], 
				upos[0][0], upos[0][1], -14160128, 0);
		GUI.drawCutString(GTR.buyNote[GTR.shopSel], 
				upos[1][0], upos[1][1], upos[1][2], upos[1][3], 0, -1, 0);
		GUI.drawStr(GTR.buyName[1], upos[2][0], upos[2][1], -1, 0);
		GUI.drawStr(GTR.buyName[2], upos[3][0], upos[3][1], -1, 0);
		GUI.drawStr(GTR.buyName[3], upos[4][0], upos[4][1], -1, 0);
		GUI.drawStr(GTR.buyName[4], upos[5][0], upos[5][1], -1, 0);
		GUI.drawStr(GTR.buyName[5], upos[6][0], upos[6][1], -1, 0);
		GUI.drawSelBox(upos[GTR.shopSel + 1][0], upos[GTR.shopSel + 1][1], upos[GTR.shopSel + 1][2], upos[GTR.shopSel + 1][3]);
	}

	/**
	 * Fun-seed shop panel 31. Areas 0 to 2 show the chosen item's name, the player's seeds and the
	 * note. Areas 3 to 14 hold the icons of itid[1] to itid[12], and the box marks area shopSelObj
	 * + 2.
	 */
	private void DrawShopFun() {
		int cx = GTR.scWidth / 2;
		int cy = GTR.scHeight / 2;
		final int[][] upos = ui.uiInfo[31].ShowArea;
		ui.animUiLev[1].StartAction(31);
		ui.animUiLev[1].SetXY(cx, cy);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		int id = itid[GTR.shopSelObj];
		GUI.drawStr(GTR.ItemName[id], upos[0][0], upos[0][1], GUI.COLGREEN, 0);
		GUI.drawNumber(GTR.ImgNum1, upos[1][0], upos[1][1], sm.RoleFunSeed, 0);
		GUI.drawCutString(GTR.ItemNote[id], upos[2][0], upos[2][1], upos[2][2], upos[2][3], 0, GUI.COLWHITE, 0);

		for (int i=1; i<13; i++) {
			id = itid[i];
			GUI.drawItem(id, upos[i+2][0], upos[i+2][1], 0);
		}
		GUI.drawSelBox(upos[GTR.shopSelObj + 2][0], upos[GTR.shopSelObj + 2][1], upos[GTR.shopSelObj + 2][2], upos[GTR.shopSelObj + 2][3]);
	}

	/**
	 * Paints one frame for the current GameState onto GUI.g after clearing the screen. Dialog
	 * states draw their underlying screen first and the question box on top. An exception is
	 * printed and the rest of the frame is skipped.
	 */
	public void Draw()
	{
		GUI.CleanScreen(0);
		try{
			switch ( GameState )
			{
			case 1:
				paintLogo();
				break;
			case 2:
				paintTitle();
				break;
			case 3:
			case 4:
				ui.animUiLev[0].StartAction( 15 );
				ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
				ui.animUiLev[0].draw( GUI.g, 0, 0 );
				GUI.g.setClip( ui.uiInfo[15].ShowArea[0][0],ui.uiInfo[15].ShowArea[0][1],ui.uiInfo[15].ShowArea[0][2],ui.uiInfo[15].ShowArea[0][3] );
				// Clipped to the help panel. HelpY plus the live drag GTP.DY gives the scroll
				// offset, and the text is laid out 1500 pixels tall. The full-screen clip is
				// restored afterward.
				GUI.drawCutString( GTR.strHelp, ui.uiInfo[15].ShowArea[0][0],ui.uiInfo[15].ShowArea[0][1] + GTR.HelpY + GTP.DY, ui.uiInfo[15].ShowArea[0][2],1500, 1,GUI.COLWHITE, 1 );
				GUI.g.setClip( 0, 0, GTR.scWidth, GTR.scHeight );
				break;	
			case 5:
			case 6:
				paintOption();
				break;
			case 7:
				GUI.drawView( 0, 0, GTR.scWidth, GTR.scHeight, GUI.BGColNom );
				GUI.drawCutString( GTR.strAbout, 10, 10, GTR.scWidth - 20, GTR.scHeight - 30, 1, GUI.COLWHITE, 1 );
				break;
				
			case 9:
			case 11:
				paintGameSaveFile();
				break;
			case 10:
				paintGameSaveFile();
				DrawUiInfo( "空存档,不能载入" );
				break;
			case 12:
				paintGameSaveFile();
				DrawUiQuestion("已有存档,是否覆盖?");
				break;
			case 13:
				paintGameSaveFile();
				DrawUiInfo( "保存成功!" );
				break;
			case 14:
				sm.War.DrawWar();
				DrawWarResult();
				break;
			case 15:
				sm.Draw();
				DrawLevup();
				break;
			case 16:
				paintTitle();
				DrawUiQuestion( GTR.strExitMain );
				break;
			case 17:
				paintLoading();
				break;
			case 18:
				sm.Draw();
				if ( !sm.Script.IsRun() )
				{
					// The play HUD is hidden while a script runs, which matches DoPoint sending
					// every tap to the script then.
					ui.animUiLev[0].StartAction( 17 );
					ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
					ui.animUiLev[0].draw( GUI.g, 0, 0 );
					if ( timeBaoWuDian > 0 )
					{
						int[][] UiArea=ui.uiInfo[17].OptArea;
						// The cooldown is shown as minutes and seconds: 125 shows as 2 and 5.
						GUI.drawInfo(UiArea[5][0],UiArea[5][1], "", timeBaoWuDian / 60,timeBaoWuDian % 60, 1 );
					}
					if ( snd.Lev > 0 )
					{
						GUI.g.drawImage( GTR.ImgSndIcon,ui.uiInfo[17].OptArea[7][0],ui.uiInfo[17].OptArea[7][1],0 );
					}
					else
					{
						GUI.g.drawImage( GTR.ImgSndIcon2,ui.uiInfo[17].OptArea[7][0],ui.uiInfo[17].OptArea[7][1],0 );
					}
					// Pad frames are 94-pixel cells of ImgUI2: idle at 0, up at 96, right at 192,
					// down at 288 and left at 384. Only one direction is drawn, with up checked
					// first.
					if ( GTR.KeyU == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 96, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
					}
					else
					{
						if ( GTR.KeyD == 1 )
						{
							GUI.DrawRegion( GTR.ImgUI2, 288, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
						}
						else
						{
							if ( GTR.KeyL == 1 )
							{
								GUI.DrawRegion( GTR.ImgUI2, 384, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
							}
							else
							{
								if ( GTR.KeyR == 1 )
								{
									GUI.DrawRegion( GTR.ImgUI2, 192, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1]);
								}
								else
								{
									GUI.DrawRegion( GTR.ImgUI2, 0, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
								}
							}
						}
					}
					// The confirm button uses 45-pixel frames at column 482: pressed at y 2, idle
					// at y 49.
					if ( GTR.KeyF == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 482, 2, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1] );
					}
					else
					{
						GUI.DrawRegion( GTR.ImgUI2, 482, 49, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1]);
					}
				}
				break;
			case 19:
				// The battle may not exist yet, so nothing is drawn for it until it does.
				if ( sm.War == null )
				{
					break;
				}
				sm.War.DrawWar();
				sm.War.DrawWarPad(ui);
				if ( GTR.KeyU == 1 )
				{
					GUI.DrawRegion( GTR.ImgUI2, 96, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
				}
				else
				{
					if ( GTR.KeyD == 1 )
					{
						GUI.DrawRegion( GTR.ImgUI2, 288, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
					}
					else
					{
						if ( GTR.KeyL == 1 )
						{
							GUI.DrawRegion( GTR.ImgUI2, 384, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
						}
						else
						{
							if ( GTR.KeyR == 1 )
							{
								GUI.DrawRegion( GTR.ImgUI2, 192, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1]);
							}
							else
							{
								GUI.DrawRegion( GTR.ImgUI2, 0, 0, 94, 94,ui.uiInfo[41].ShowArea[0][0],ui.uiInfo[41].ShowArea[0][1] );
							}
						}
					}
				}
				if ( GTR.KeyF == 1 )
				{
					GUI.DrawRegion( GTR.ImgUI2, 482, 2, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1] );
				}
				else
				{
					GUI.DrawRegion( GTR.ImgUI2, 482, 49, 45, 45,ui.uiInfo[41].ShowArea[1][0],ui.uiInfo[41].ShowArea[1][1]);
				}
				GUI.drawScreenBlood();
				break;
			case 20:
				sm.DrawMap();
				GUI.drawStr( "ID=", 1, 1, GUI.COLWHITE, 1 );
				break;
			case 21:
				WdIn.Draw();
				break;
			case 22:
				DrawSelStory();
				break;
			case 23:
				LockGame.Draw();
				// Label for the 80 by 30 box that DoPoint treats as the ad button in this state.
				GUI.drawView(1,1, 80, 30 );
				GUI.drawStr("直接打开", 10, 5, -2039584, 1);
				break;	
			case 24:
				FMGame.Draw();
				break;	
			case 25:
				DrawTrade();
				break;	
			case 26:
				sm.War.DrawWar();
				sm.War.DrawWarPad(ui);
				DrawUiQuestion( "发起全军冲锋将会打乱阵型并失去阵型加成，你确定吗？" );
				break;
			case 27:
				sm.InNum.Draw( ui );
				break;
			case 28:
				DrawSkillMake( 1 );
				break;
			case 29:
				DrawSkillMake( 2 );
				break;
			case 30:
				DrawSkillMake( 3 );
				break;
			case 31:
				paintGameOver();
				break;
			case 32:
				DrawInitRoleValue();
				break;
			case 33:				
				paintGameOver();
				DrawUiQuestion("没有复活石了，是否去商店购买？");			
				break;
			case 34:				
				paintGameOver();
				DrawUiQuestion(GTR.buyNote[5]);			
				break;				
			case 35:
				sm.Draw();
				DrawUiQuestion( GTR.buyNote[0] );
				break;
			// Result dialog. In-game purchases (buyID 6 or 1) show the scene behind it; others
			// show the shop they came from.
			case 36:
				//购买之前先画出界面确保界面刷新
				if ( GTR.buyID == 6 || GTR.buyID == 1 )//游戏中购买直接替换界面
				{
					sm.Draw();
				}
				else
				{
					DrawShop();
				}
				DrawUiInfo( GameBuyResult );
				break;	
			case 37:
				DrawUiQuestion( GTR.strTurnToQQCenter );
				break;
			case 38:				
				DrawShop();
				break;
			case 39:				
				DrawShopFun();
				break;
			case 42:
				DrawSendOK();
				break;
			case 43:
				FishGame.Draw();
				break;
			case 50:
				DrawGameWin();
				break;
			case 51:
				DrawMenuInfo( GTR.SelMan, GTR.SelManWay );
				break;
			case 53:
				DrawMenuInfoFormation( GTR.SelMan );
				break;
			case 54:
				DrawMenuInfoArmy( GTR.SelMan );
				break;
			case 56:
				DrawMenuInfoArmy( GTR.SelMan );
				DrawUiQuestion( "你要用200金升级该士兵吗？" );
				break;
			case 57:
				DrawMenuInfoArmy( GTR.SelMan );
				DrawUiQuestion("你要解散该士兵吗？");
				break;
				//升级过程经过这里
			case 58:
				DrawMenuInfo(GTR.SelMan,GTR.SelManWay);
				DrawUiQuestion("确定要用1000金升级此队友吗？");
				break;
				//解散过程经过这里
			case 59:
				DrawMenuInfo( GTR.SelMan, GTR.SelManWay );
				DrawUiQuestion("你确定要解散此人吗？");
				break;
			case 60:
				DrawMenuSkill();
				break;
			case 61:
				DrawMenuSkillAuto();
				break;
			case 62:				
				DrawMenuSkillHand();
				break;
			case 63:
				DrawMenuItem();
				break;
				
			case 64:				
				DrawMenuItemArm();
				break;
				
			case 65:
				DrawMenuItemFood();
				break;
				
			case 66:
				DrawMenuItemStuff();
				break;
				
			case 67:
				DrawMenuItemArm();
				DrawUiQuestion("确定出售该物品吗？");
				break;	
				
			case 68:
				DrawMenuItemArmWeap();
				break;
				
			case 69:
				DrawMenuItemFood();
				DrawUiQuestion("确定出售该物品吗？");
				break;
				
			case 70:
				DrawMenuItemStuff();
				DrawUiQuestion( "确定出售该物品吗？" );
				break;
				
			case 71:
				DrawMenuMiss();
				break;
				
			case 72:
				DrawMenuAchm();
				break;
				
			case 74:
				DrawUiQuestion( "要退出游戏到开始画面吗？" );
				break;
			case 81:
				DrawNpcInfo( sm.EvtNpcSid );
				break;
			case 82:
				DrawCityInfo( sm.ShowCitySid );
				break;
			case 83:
				DrawPolitical();
				break;
			case 84:				
				DrawPolitical();
				DrawUiQuestion( "提高治安需要花费1000金，要执行吗？" );
				break;
			case 85:				
				DrawPolitical();
				DrawUiQuestion( "发展商业需要花费2000金，要执行吗？" );
				break;
			case 86:				
				DrawPolitical();
				DrawUiQuestion( "加强城防需要花费5000金，要执行吗？" );
				break;
			
			case 87:				
				DrawPolitical();
				DrawUiQuestion("升级守卫需要花费10000金，要执行吗？");
				break;
			
			case 88:				
				DrawPolitical();
				DrawUiQuestion( "招募守卫需要花费5000金，要执行吗？" );
				break;
			case 99:
				paintDebug();
				break;
			}

			// Tips are drawn after the switch, so they overlay every state.
			if(GUI.TipEffTime>0)
			{
				GUI.drawImgCenter(GUI.ImgDlgBG);
				GUI.drawTipEffect();
			}
			GUI.drawTipStr();
			GUI.drawTipStrBig();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	/**
	 * The question and the count of item 40 are drawn on a cleared background. left centers a
	 * 130-pixel block, and the number sits six font widths after the label.
	 */
	public void paintGameOver()
	{
		int left=(GTR.scWidth-130)/2;
		GUI.CleanScreen(GUI.BGColNom);
		DrawUiQuestion("游戏结束！&&要使用复活石吗？（原地满血复活）");		
		GUI.drawStr( "复活石数量：", left, 20, GUI.COLYELLOW, 1 );
		GUI.drawNumber( GTR.ImgNum1, left + 6 * GUI.fontWidth, 20, sm.Role.Item.GetItemCnt( 40 ), 0 );
	}
	/**
	 * Shows the logo while tickcnt is 20 or less, then moves to the title. It relies on
	 * GTR.tickcnt advancing between frames.
	 */
	private void paintLogo()
	{
		if ( GTR.tickcnt <= 10 )
		{
			GUI.CleanScreen( GUI.COLWHITE );
			
			GUI.drawImgCenter(GUI.ImgCP);
		}
		else if ( GTR.tickcnt > 10 && GTR.tickcnt <= 20 )
		{
			GUI.CleanScreen( GUI.COLWHITE );
			
			GUI.drawImgCenter(GUI.ImgCP);
		}
		else if ( GTR.tickcnt > 20 )
		{
			SetGameState( (short) 2 );
		}
	}
	/**
	 * The title background is drawn at the top-left, and the music icon sits in option 2's area of
	 * panel 14, the button DoPoint uses to toggle music.
	 */
	private void paintTitle()
	{
		//底版
		GUI.g.drawImage( GUI.ImgTitle, 0, 0, GUI.T_L );
		//按钮
		ui.animUiLev[0].StartAction( 14 );
		ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
		ui.animUiLev[0].draw( GUI.g, 0, 0 );
		int[][] UiArea=ui.uiInfo[14].OptArea;
		if ( snd.Lev > 0 )
		{
			GUI.g.drawImage( GTR.ImgSndIcon,UiArea[2][0],UiArea[2][1], 0 );
		}
		else
		{
			GUI.g.drawImage( GTR.ImgSndIcon2,UiArea[2][0],UiArea[2][1], 0 );
		}
	}
	/**
	 * Story select panel 42; DoPoint reads options 0 to 2 of the same panel.
	 */
	private void DrawSelStory()
	{
		ui.animUiLev[0].StartAction( 42 );
		ui.animUiLev[0].SetXY( GTR.scWidth / 2, GTR.scHeight / 2 );
		ui.animUiLev[0].draw( GUI.g, 0, 0 );
		int[][] UiArea=ui.uiInfo[42].ShowArea;
		GUI.drawStr( "请选择剧情", UiArea[0][0], UiArea[0][1], GUI.COLWHITE, 1);
	}
	/**
	 * Draws the sound level between two arrows at fixed positions.
	 */
	private void paintOption()
	{
		GUI.drawView( 0, 0, GTR.scWidth, GTR.scHeight, GUI.BGColNom );

		GUI.drawArrowLT( 30, 103 );
		GUI.drawSoundLev( 60, 100, snd.Lev );
		GUI.drawArrowRT( 100, 103 );
	}

	/**
	 * Draws the first three slot rows from SaveHead.fHead. A used slot shows its save number and
	 * level; an unused one shows the empty label.
	 */
	private void paintGameSaveFile() {
		ui.animUiLev[0].StartAction(16);
		ui.animUiLev[0].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[0].draw(GUI.g, 0, 0);
		for (int i = 0; i < 3; i++) {
			int x = ui.uiInfo[16].ShowArea[i][0];
			int y = ui.uiInfo[16].ShowArea[i][1];
			if (SaveHead.fHead[i][1] < 1) {
				GUI.drawStr(GTR.strNull, x, y, 0xfff0f0f0, 1);
			} else {
				GUI.drawStr(GTR.strNo, x, y, 0xfff0f0f0, 1);
				GUI.drawNumber(GTR.ImgNum2, x + 32, y, SaveHead.fHead[i][0], 0);
				GUI.drawStr(GTR.strLev, x + 70, y, 0xfff0f0f0, 1);
				GUI.drawNumber(GTR.ImgNum2, x + 70 + 35, y, SaveHead.fHead[i][2], 0);
			}
		}
	}

	/**
	 * The tip text sits under a fixed heading. The bar is 200 pixels, and CntLoading times 4 fills
	 * it: 25 gives 100 pixels and 50 fills it.
	 */
	private void paintLoading() {// 正在加载......
		GUI.drawView(0, 0, GTR.scWidth, GTR.scHeight, GUI.BGColNom);
		GUI.drawStr(GTR.strGameTip, (GTR.scWidth - GUI.fontWidth * 4) / 2, 5, GUI.COLGREEN, 1);
		GUI.drawCutString(GUI.strGameTip, 10, 70, GTR.scWidth - 20, GTR.scHeight, 0, GUI.COLWHITE, 1);

		int y = GTR.scHeight - 50;
		int x = (GTR.scWidth - 200) / 2;
		GUI.g.setColor(0x00000000);
		GUI.g.drawLine(x + 1, y + 1, x + 200, y + 1);
		GUI.g.setColor(0xffffdf2b);
		GUI.g.drawLine(x + 1, y + 1, x + GTR.CntLoading * 4, y + 1);
		GUI.g.drawImage(GUI.ImgStar, x + GTR.CntLoading * 4, y + 1, GUI.V_H);

	}

	/**
	 * Yes/no box on panel 20. Every confirmation in DoPoint hit tests panel 20, where option 0 is
	 * yes.
	 */
	public void DrawUiQuestion(String strQue) {
		ui.animUiLev[4].StartAction(20);
		ui.animUiLev[4].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[4].RunAction();
		ui.animUiLev[4].draw(GUI.g, 0, 0);
		GUI.drawCutString(strQue, ui.uiInfo[20].ShowArea[0][0], ui.uiInfo[20].ShowArea[0][1], ui.uiInfo[20].ShowArea[0][2], ui.uiInfo[20].ShowArea[0][3], 0,
				GUI.COLWHITE, 1);
	}

	/**
	 * Single-button box on panel 21; DoPoint closes it when option 0 of panel 21 is touched.
	 */
	public void DrawUiInfo(String strQue) {
		ui.animUiLev[4].StartAction(21);
		ui.animUiLev[4].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[4].RunAction();
		ui.animUiLev[4].draw(GUI.g, 0, 0);
		GUI.drawCutString(strQue, ui.uiInfo[21].ShowArea[0][0], ui.uiInfo[21].ShowArea[0][1], ui.uiInfo[21].ShowArea[0][2], ui.uiInfo[21].ShowArea[0][3], 0,
				GUI.COLWHITE, 1);
	}

	/**
	 * Dims the scene, then lists the choices on panel 28. strLevUpSel entries 1 to 5 go to areas 0
	 * to 4.
	 */
	public void DrawLevup() {
		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0);
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;

		int[][] ma = ui.uiInfo[28].ShowArea;
		ui.animUiLev[1].StartAction(28);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strLevUpSel[1], ma[0][0], ma[0][1], GUI.COLWHITE, 0);
		GUI.drawStr(GTR.strLevUpSel[2], ma[1][0], ma[1][1], GUI.COLWHITE, 0);
		GUI.drawStr(GTR.strLevUpSel[3], ma[2][0], ma[2][1], GUI.COLWHITE, 0);
		GUI.drawStr(GTR.strLevUpSel[4], ma[3][0], ma[3][1], GUI.COLWHITE, 0);
		GUI.drawStr(GTR.strLevUpSel[5], ma[4][0], ma[4][1], GUI.COLWHITE, 0);

	}

	/**
	 * Panel 44 shows the five rolled values from column 2 of InitRoleVal, with the reroll and done
	 * labels in areas 11 and 12.
	 */
	public void DrawInitRoleValue() {
		int[][] ma = ui.uiInfo[44].ShowArea;
		ui.animUiLev[1].StartAction(44);
		ui.animUiLev[1].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strInitRoleValue, ma[0][0], ma[0][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strLife, ma[1][0], ma[1][1], GUI.COLSKYBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[2][0], ma[2][1], GTR.InitRoleVal[0][2], 0);
		GUI.drawStr(GTR.strMana, ma[3][0], ma[3][1], GUI.COLSKYBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[4][0], ma[4][1], GTR.InitRoleVal[1][2], 0);
		GUI.drawStr(GTR.strAttack, ma[5][0], ma[5][1], GUI.COLSKYBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[6][0], ma[6][1], GTR.InitRoleVal[2][2], 0);
		GUI.drawStr(GTR.strDefense, ma[7][0], ma[7][1], GUI.COLSKYBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[8][0], ma[8][1], GTR.InitRoleVal[3][2], 0);
		GUI.drawStr(GTR.strShanBi, ma[9][0], ma[9][1], GUI.COLSKYBLUE, 1);
		GUI.drawNumber(GTR.ImgNum2, ma[10][0], ma[10][1], GTR.InitRoleVal[4][2], 0);

		GUI.drawStr(GTR.strReset, ma[11][0], ma[11][1], GUI.COLWHITE, 1);
		GUI.drawStr("完成", ma[12][0], ma[12][1], GUI.COLWHITE, 1);

	}

	/**
	 * Rows appear as ResultTime passes 20, 30, 40, 50 and 60. The score row follows after 70 and
	 * the prompt after 90, matching the tap threshold in DoPoint.
	 */
	public void DrawWarResult() {
		GUI.drawView(10, 10, GTR.scWidth - 20, GTR.scHeight - 20);
		if (GTR.WarFlg == 2)
			GUI.g.drawImage(GTR.ImgWinFlag, GTR.scWidth - 10 - GTR.ImgWinFlag.getWidth(), 10, 0);
		else
			GUI.g.drawImage(GTR.ImgLostFlag, GTR.scWidth - 10 - GTR.ImgLostFlag.getWidth(), 10, 0);

		if (ResultTime > 20) {
			GUI.g.setColor(GUI.COLGRYLIGHT);
			GUI.g.drawLine(15, 35 + GUI.fontHeight, 210, 35 + GUI.fontHeight);
			GUI.drawStr(GTR.strTime, 20, 35, GUI.COLWHITE, 1);
			GUI.drawStr(GTR.StrWarTime, 110, 35, GUI.COLWHITE, 1);
		}

		if (ResultTime > 30) {
			GUI.g.setColor(GUI.COLGRYLIGHT);
			GUI.g.drawLine(15, 60 + GUI.fontHeight, 210, 60 + GUI.fontHeight);
			GUI.drawStr(GTR.strAttackOK, 20, 60, GUI.COLWHITE, 1);
			GUI.drawStr(GTR.StrWarAttOk, 110, 60, GUI.COLWHITE, 1);
		}

		if (ResultTime > 40) {
			GUI.g.setColor(GUI.COLGRYLIGHT);
			GUI.g.drawLine(15, 85 + GUI.fontHeight, 210, 85 + GUI.fontHeight);
			GUI.drawStr(GTR.strBeAttackOK, 20, 85, GUI.COLWHITE, 1);
			GUI.drawStr(GTR.StrWarBeAttOk, 110, 85, GUI.COLRED, 1);
		}

		if (ResultTime > 50) {
			GUI.g.setColor(GUI.COLGRYLIGHT);
			GUI.g.drawLine(15, 110 + GUI.fontHeight, 210, 110 + GUI.fontHeight);
			GUI.drawStr(GTR.strKillCnt, 20, 110, GUI.COLWHITE, 1);
			GUI.drawStr(GTR.StrWarKill, 110, 110, GUI.COLBLUE, 1);
		}

		if (ResultTime > 60) {
			GUI.g.setColor(GUI.COLGRYLIGHT);
			GUI.g.drawLine(15, 135 + GUI.fontHeight, 210, 135 + GUI.fontHeight);
			GUI.drawStr(GTR.strMoney, 20, 135, GUI.COLWHITE, 1);
			GUI.drawNumber(GTR.ImgNum1, 110, 135, GTMSenceWarA.WarMoney, 0);
		}

		if (ResultTime > 70) {
			GUI.drawStr(GTR.strScore, 20, 160, GUI.COLWHITE, 1);
			// One star per score point, 40 pixels apart from x 60.
			for (int i = 0; i < sm.War.WarScore; i++)
				GUI.g.drawImage(GTR.ImgStarFlag, 60 + i * 40, 160, 0);
		}

		if (ResultTime > 90) {
			GUI.drawStr(GTR.strPressKey0, 60, 210, GUI.COLWHITE, 1);
		}

	}

	// ///////////////////////////////////物品交易//////////////////////////
	public void DrawTrade() {
		// Trade panel 27. The money of both sides goes in areas 0 and 1. The merchant's ten slots
		// use areas 2 to 11 and the player's twenty use 12 to 31, and the two note lines use 32
		// and 33.
		int mx = GTR.scWidth / 2;
		int my = GTR.scHeight / 2;

		int[][] ma = ui.uiInfo[27].ShowArea;
		ui.animUiLev[1].StartAction(27);
		ui.animUiLev[1].SetXY(mx, my);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawNumber(GTR.ImgNum12, ma[0][0], ma[0][1], sm.trade.MoneyR, 0);
		GUI.drawNumber(GTR.ImgNum11, ma[1][0], ma[1][1], sm.trade.MoneyF, 1);

		// 画交易物品
		for (int i = 0; i < 10; i++) {
			// A count is drawn only for item types that stack. The box marks the slot chosen by
			// the first tap of the two-tap buy.
			int id = sm.trade.Item[0].GetItemID(i);
			GUI.drawItem(id, ma[2 + i][0], ma[2 + i][1], 0);
			if (sm.trade.Item[0].ItemIsMoreType(id)) {
				GUI.drawNumber(GTR.ImgNum0, ma[2 + i][0], ma[2 + i][1] + 30, sm.trade.Item[0].GetItemCnt(id), 0);
			}
			if (i == GTR.SelItemInd) {
				GUI.drawSelBox(ma[2 + i][0], ma[2 + i][1], ma[2 + i][2], ma[2 + i][3]);
			}
		}

		// 画我方物品
		for (int i = 0; i < 20; i++) {
			int id = sm.trade.Item[1].GetItemID(i);
			GUI.drawItem(id, ma[2 + i + 10][0], ma[2 + i + 10][1], 0);
			if (sm.trade.Item[1].ItemIsMoreType(id)) {
				GUI.drawNumber(GTR.ImgNum0, ma[2 + i + 10][0], ma[2 + i + 10][1] + 30, sm.trade.Item[1].GetItemCnt(id), 0);
			}
		}

		if (GTR.StrItemNote1 != null)
			GUI.drawStr(GTR.StrItemNote1, ma[32][0], ma[32][1], GUI.COLYELLOW, 0);

		if (GTR.StrItemNote2 != null)
			GUI.drawCutString(GTR.StrItemNote2, ma[33][0], ma[33][1], ma[33][2], ma[33][3], 0, GUI.COLWHITE, 1);

		if (GTR.TradeStep == 1) {
			DrawUiQuestion(GTR.strTradeGo);
		} else if (GTR.TradeStep == 2) {
			DrawUiQuestion(GTR.strTradeCancel);
		}

	}

	// ///////////////////////////////////技能制作主界面//////////////////////////
	public void DrawSkillMake(int type) {
		// Skill making panel 29. The type argument is not read; the heading comes from GameState
		// instead.
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;
		int itemInd;
		int[][] ma = ui.uiInfo[29].ShowArea;
		ui.animUiLev[1].StartAction(29);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strSkillMake1, ma[0][0], ma[0][1], GUI.COLYELLOW, 1);
		GUI.drawStr(GTR.strSkillMake3, ma[1][0], ma[1][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strSkillMake2, ma[2][0], ma[2][1], GUI.COLYELLOW, 1);
		GUI.drawStr(GTR.strSkillMake4, ma[3][0], ma[3][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strSkillMake5, ma[4][0], ma[4][1], GUI.COLORGN, 1);
		// Only making type 2 shows progress from SKillMKInfo[8] over [9], plus an equipped tag for
		// the inventory row in SKillMKInfo[7].
		if (GTR.SKillMKID == 2) {
			GUI.drawInfo(ma[5][0], ma[5][1], GTR.strSkillMake6, GTR.SKillMKInfo[8], GTR.SKillMKInfo[9], GUI.COLYELLOW);
			itemInd = GTR.SKillMKInfo[7];
			if (sm.Role.Item.Data[itemInd][8] > 0)
				GUI.drawStr("装备中", ma[6][0], ma[6][1], GUI.COLGREEN, 1);
		}

		// Shows the seven-row window starting at SKillSta, which DragPoint scrolls. The box
		// appears only when SKillInd falls inside the window.
		for (int i = 0; i < 7; i++) {
			if (GTR.SKillSta + i < GTR.SKillItem.length) {
				GUI.drawStr(GTR.StrSKillItem[GTR.SKillSta + i], ma[7 + i][0], ma[7 + i][1], GUI.COLWHITE, 1);
				if (i == GTR.SKillInd - GTR.SKillSta) {
					GUI.drawSelBox(ma[7 + i][0], ma[7 + i][1], ma[7 + i][2], ma[7 + i][3]);
				}
			}
		}

		x = GTR.scWidth / 2 - 20;
		if (GameState == 28)
			GUI.drawStr(GTR.strSkillMkName[0], x, 10, GUI.COLSKYBLUE, 1);
		if (GameState == 29)
			GUI.drawStr(GTR.strSkillMkName[1], x, 10, GUI.COLSKYBLUE, 1);
		if (GameState == 30)
			GUI.drawStr(GTR.strSkillMkName[2], x, 10, GUI.COLSKYBLUE, 1);

		// Step 1 asks to confirm; step 2 plays the making animation over a black band in the
		// middle of the screen.
		switch (GTR.SKillMKState) {
		case 1: {
			DrawUiQuestion(GTR.strSkillMkName[GTR.SKillMKID - 1]);
		}
			break;
		case 2: {
			GUI.drawView(0, (GTR.scHeight - 120) / 2, GTR.scWidth, 120, GUI.COLBLACK);
			GTR.AnimSkillObj[GTR.SKillMKID].draw(GUI.g, 0, -50);
		}
			break;
		}
	}

	// ///////////////////////////////////设置发表消息界面//////////////////////////
	public void DrawSendOK() {
		// The box covers the whole screen, so x and y come out as 0.
		int w = GTR.scWidth;
		int h = GTR.scHeight;
		int x = (GTR.scWidth - w) / 2;
		int y = (GTR.scHeight - h) / 2;
		GUI.drawView(x, y, w, h, 0x00000000);
		GUI.drawCutString(GTR.strAchmSend, x + 10, y + 30, w - 20, h, 0, GUI.COLWHITE, 0);
		GUI.drawStr("QQ社区", 2, y + h - 20, GUI.COLYELLOW, 0);
		GUI.drawStr("返回", x + w - 42, y + h - 20, GUI.COLYELLOW, 0);
	}

	// ///////////////////////////////////人物信息界面//////////////////////////
	// type: 1值仅查看 2 值更换部队
	public void DrawMenuInfo(int ManInd, int type) {
		// Panel 1. Values of the form current/max come from the Data pairs 37 with NextLevExp, 34
		// with 44 and 35 with 45. The four stats add DataSpec bonuses 7 to 10.
		int x = GTR.scWidth / 2;
		int y = GTR.scHeight / 2;
		int id;
		GTMMan man = sm.Man[ManInd];

		int[][] ma = ui.uiInfo[1].ShowArea;
		ui.animUiLev[1].StartAction(1);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.NpcName[man.Info[4]], ma[0][0], ma[0][1], GUI.COLYELLOW, 1);

		GUI.drawInfo(ma[1][0], ma[1][1], InfoTitle[1], man.Data[37], GTMSence.NextLevExp(man), GUI.COLWHITE);
		GUI.drawInfo(ma[2][0], ma[2][1], InfoTitle[2], man.Data[34], man.Data[44], GUI.COLWHITE);
		GUI.drawInfo(ma[3][0], ma[3][1], InfoTitle[3], man.Data[35], man.Data[45], GUI.COLWHITE);
		GUI.drawInfo(ma[4][0], ma[4][1], InfoTitle[4], man.Data[43], GUI.COLGREEN);

		GUI.drawInfo(ma[5][0], ma[5][1], InfoTitle[5], man.Data[19] + man.DataSpec[7], GUI.COLYELLOW);
		GUI.drawInfo(ma[6][0], ma[6][1], InfoTitle[6], man.Data[20] + man.DataSpec[8], GUI.COLYELLOW);
		GUI.drawInfo(ma[7][0], ma[7][1], InfoTitle[7], man.Data[21] + man.DataSpec[9], GUI.COLYELLOW);
		GUI.drawInfo(ma[8][0], ma[8][1], InfoTitle[8], man.Data[22] + man.DataSpec[10], GUI.COLYELLOW);

		GUI.drawInfo(ma[9][0], ma[9][1], InfoTitle[9], man.Data[46], GUI.COLWHITE);
		GUI.drawInfo(ma[10][0], ma[10][1], InfoTitle[10], man.Data[47], GUI.COLWHITE);
		GUI.drawInfo(ma[11][0], ma[11][1], InfoTitle[11], man.Data[48], GUI.COLWHITE);
		GUI.drawInfo(ma[12][0], ma[12][1], InfoTitle[12], man.Data[49], GUI.COLWHITE);

		GUI.drawInfo(ma[13][0], ma[13][1], InfoTitle[13], man.Data[36], GUI.COLWHITE);
		if (man == sm.Role) {
			GUI.drawInfo(ma[14][0], ma[14][1], "武将", man.PartnerCnt, man.PartnerLimit, GUI.COLORGN);
		} else
			GUI.drawInfo(ma[14][0], ma[14][1], InfoTitle[14], man.Info[21], GUI.COLWHITE);

		if (type == 1) {
			GUI.drawStr(InfoTitle[15],ma[15][0],ma[15][1],GUI.COLWHITE, 1);
			GUI.drawStr(InfoTitle[16],ma[16][0],ma[16][1],GUI.COLWHITE, 1);
		} else if (type == 2) {
			GUI.drawStr(InfoTitle[17],ma[15][0],ma[15][1],GUI.COLWHITE, 1);
			GUI.drawStr(InfoTitle[18],ma[16][0],ma[16][1],GUI.COLWHITE, 1);
		}

		if(GTR.animShowMan != null){
			GTR.animShowMan.RunActionLoop();
			GTR.animShowMan.SetXY(ma[17][0] + ma[17][2] / 2, ma[17][1] + ma[17][3] - 10);
			GTR.animShowMan.draw(GUI.g, 0, 0);
		}
		
		// Equipment slots 2, 7, 8, 10, 11 and 12 go to areas 18 to 23, and -1 marks an empty slot.
		// Each slot holds an inventory row, and column 0 of that row is the item id.
		id = man.Equip[2];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[18][0], ma[18][1], 0);

		id = man.Equip[7];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[19][0], ma[19][1], 0);

		id = man.Equip[8];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[20][0], ma[20][1], 0);

		id = man.Equip[10];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[21][0], ma[21][1], 0);
		
		id = man.Equip[11];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[22][0], ma[22][1], 0);
		
		id = man.Equip[12];
		if (id >= 0)
			GUI.drawItem(man.Item.Data[id][0], ma[23][0], ma[23][1], 0);

		// The list is built when state 51 is entered, so states 58 and 59, which reuse this
		// drawing, show the same names.
		for (int i = 0; i < GTR.strMuSY0.length; i++) {
			if (i == GTR.SelManInd) {
				GUI.drawStr(GTR.strMuSY0[i], ma[24 + i][0], ma[24 + i][1], GUI.COLORGN, 1);
			} else {
				GUI.drawStr(GTR.strMuSY0[i], ma[24 + i][0], ma[24 + i][1], GUI.COLWHITE, 1);
			}
		}

	}

	/**
	 * Panel 2. The current formation comes from the man's ArmyFmtID, and the browsed one is
	 * GTR.FmtSel out of 36.
	 */
	public void DrawMenuInfoFormation(int ManInd)
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Man[ManInd];
		int[][] p = ui.uiInfo[0x2].ShowArea;

		ui.animUiLev[1].StartAction(2);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr("当前阵形：", p[12][0], p[12][1], GUI.COLYELLOW, 1);
		GUI.drawStr(GTR.FmtName[m.ArmyFmtID], p[12][0] +GTR.FontSize *4, p[12][1], GUI.COLBLUE, 1);
		GUI.drawInfo(p[0][0], p[0][1], "序号：", GTR.FmtSel, 36, GUI.COLWHITE);
		GUI.drawStr("上个", p[1][0], p[1][1], GUI.COLWHITE, 1);
		GUI.drawStr("下个", p[2][0], p[2][1], GUI.COLWHITE, 1);
		GUI.drawStr("布阵", p[3][0], p[3][1], GUI.COLWHITE, 1);

		// Details appear only once the formation is learned (FormationList column 1 above 0), the
		// same test DoPoint uses before applying it.
		if(GTR.FormationList[GTR.FmtSel][1] > 0)
			{
			GUI.drawCutString(GTR.FmtNote[GTR.FmtSel], p[4][0], p[4][1], p[4][2], p[4][3], 0, GUI.COLWHITE, 1);
			GUI.drawStr(GTR.FmtName[GTR.FmtSel], p[5][0], p[5][1], GUI.COLYELLOW, 1);
			DrawFormationExample(p[6][0], p[6][1], GTR.FmtSel);
			}
			else
			{
			GUI.drawCutString("此阵形还未学会", p[4][0], p[4][1], p[4][2], p[4][3], 0, GUI.COLWHITE, 1);
			GUI.drawStr("未知阵形", p[5][0], p[5][1], GUI.COLYELLOW, 1);
			}
		GUI.drawStr("武将", p[7][0], p[7][1], GUI.COLWHITE, 1);
		GUI.drawStr("步兵", p[8][0], p[8][1], GUI.COLWHITE, 1);
		GUI.drawStr("弓兵", p[9][0], p[9][1], GUI.COLWHITE, 1);
		GUI.drawStr("骑兵", p[10][0], p[10][1], GUI.COLWHITE, 1);
		GUI.drawStr("战车", p[11][0], p[11][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Panel 3 shows one soldier at a time, chosen by GTR.SelArmyInd.
	 */
	public void DrawMenuInfoArmy(int ManInd)
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Man[ManInd];
		int[][] p = ui.uiInfo[0x3].ShowArea;

		ui.animUiLev[1].StartAction(3);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		int ind = GTR.SelArmyInd;
		// The count and the limit come from Role, while the detail below reads sm.Man[ManInd].
		if(sm.Role.ArmyCnt == 0)
			GUI.drawStr("没有士兵", p[8][0], p[8][1], GUI.COLWHITE, 1);
			else
			GUI.drawInfo(p[8][0], p[8][1], "序号：", ind +1, sm.Role.ArmyCnt, GUI.COLWHITE);
		GUI.drawInfo(p[9][0], p[9][1], "部队上限：", sm.Role.ArmyLimit +sm.Role.DataSpec[11], GUI.COLWHITE);

		if(ind < m.ArmyCnt)
			{
			if(GTR.animShowMan != null)
				{
				GTR.animShowMan.RunActionLoop();
				GTR.animShowMan.SetXY(p[0][0] +p[0][2] /2, p[0][1] +p[0][3] -10);
				GTR.animShowMan.draw(GUI.g, 0, 0);
				}

			int a, b;
			a = m.Army[ind][6];
			GUI.drawStr(GTR.ItemName[a], p[1][0], p[1][1], GUI.COLWHITE, 1);
			a = m.Army[ind][0];
			int atk, def;
			atk = GTR.NpcDefine[a][5];
			def = GTR.NpcDefine[a][6];

			GUI.drawStr(GTR.NpcName[a], p[2][0], p[2][1], GUI.COLWHITE, 1);

			GUI.drawInfo(p[3][0], p[3][1], "经验", m.Army[ind][3], GUI.COLWHITE);
			GUI.drawInfo(p[4][0], p[4][1], "士气", m.Army[ind][10], GUI.COLWHITE);

			// Attack is NpcDefine column 5, plus the ItemDef column 15 bonus of Army column 8,
			// plus the bonus of Army column 9 when that item's column 14 is 5. For example, 20 + 8
			// + 3 gives 31. Defense works the same way with Army column 6 and type 6.
			b = m.Army[ind][8];
			a = atk +GTR.ItemDef[b][15];
			b = m.Army[ind][9];
			if(GTR.ItemDef[b][14] == 5)
				a += GTR.ItemDef[b][15];
			GUI.drawInfo(p[5][0], p[5][1], "攻击", a, GUI.COLWHITE);

			b = m.Army[ind][6];
			a = def +GTR.ItemDef[b][15];
			b = m.Army[ind][9];
			if(GTR.ItemDef[b][14] == 6)
				a += GTR.ItemDef[b][15];
			GUI.drawInfo(p[6][0], p[6][1], "防御", a, GUI.COLWHITE);
			GUI.drawInfo(p[7][0], p[7][1], "生命", m.Army[ind][4], m.Army[ind][5], GUI.COLGREEN);
			}
		GUI.drawStr("前一个", p[10][0], p[10][1], GUI.COLWHITE, 1);
		GUI.drawStr("后一个", p[11][0], p[11][1], GUI.COLWHITE, 1);
		GUI.drawStr("升  级", p[12][0], p[12][1], GUI.COLWHITE, 1);
		GUI.drawStr("解  散", p[13][0], p[13][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Panel 5. The cost shown uses the same formula DoPoint charges in states 61 and 62.
	 */
	public void DrawMenuSkill()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Role;
		int[][] p = ui.uiInfo[0x5].ShowArea;

		ui.animUiLev[1].StartAction(5);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr(GTR.strMuSY1[GTR.SelSkillType], p[0][0], p[0][1], GUI.COLYELLOW, 1);
		GUI.drawInfo(p[1][0], p[1][1], GTR.strLLZ, m.Data[0x2b], GUI.COLGREEN);
		int a = GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID];
		GUI.drawStr(GTR.SkillName[a], p[2][0], p[2][1], GUI.COLGREEN, 1);
		if(m.SKLev[a] < 1)
			GUI.drawStr(GTR.SkillCond[a], p[2][0] +100, p[2][1], GUI.COLORGN, 1);
		GUI.drawCutString(GTR.SkillNote[a], p[2][0], p[2][1] +GUI.fontHeight, p[2][2], p[2][3], 0, GUI.COLWHITE, 1);
		
		/*
		 * 升级所需历练值：配置表基础值 + 当前等级 * 配置表增量
		 */
		a = GTR.SkillDefine[a][3] +GTR.SkillDefine[a][5] * sm.Role.SKLev[GTR.SkillId[GTR.SelSkillType][GTR.SelSkillID]];
		GUI.drawInfo(p[2][0], p[2][1] +p[2][3] -15, "升级需历练值：", a, GUI.COLWHITE);

		// Nine icons for the chosen type. A mark shows which of the three slots holds each skill,
		// unlearned skills get icon 0 on top, and learned ones show their level.
		for(int i = 0; i < 9; i++)
			{
			GUI.g.drawImage(GTR.ImgSkillIcon[GTR.SkillId[GTR.SelSkillType][i]], p[3 +i][0], p[3 +i][1], 0);
			for(int j = 0; j < 3; j++)
				if(GTR.SkillId[GTR.SelSkillType][i] == sm.Role.Data[0x19 +j])
					GUI.g.drawImage(GTR.ImgSK[j], p[3 +i][0], p[3 +i][1]);
			if(m.SKLev[GTR.SkillId[GTR.SelSkillType][i]] < 1)
				GUI.g.drawImage(GTR.ImgSkillIcon[0], p[3 +i][0], p[3 +i][1], 0);
				else
				GUI.drawNumber(GTR.ImgNum0, p[3 +i][0] +8, p[3 +i][1] +32, m.SKLev[GTR.SkillId[GTR.SelSkillType][i]], 0);
			if(i == GTR.SelSkillID)
				GUI.drawSelBox(p[3 +i][0], p[3 +i][1], p[3 +i][2], p[3 +i][3]);
			}
		for(int i = 0; i < GTR.strMuSY1.length; i++)
			if(i == GTR.SelSkillType)
				GUI.drawStr(GTR.strMuSY1[i], p[0xC + i][0], p[0xC + i][1], GUI.COLORGN, 1);
				else
				GUI.drawStr(GTR.strMuSY1[i], p[0xC + i][0], p[0xC + i][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * The skill screen is dimmed under popup panel 6, which DoPoint reads in state 61.
	 */
	public void DrawMenuSkillAuto()
		{
		DrawMenuSkill();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x6].ShowArea;

		ui.animUiLev[2].StartAction(6);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);
		GUI.drawStr(strSkillOpt[0], p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawStr(strSkillOpt[1], p[1][0], p[1][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Popup panel 7 for state 62; one label per area, taken from strSkillOpt.
	 */
	public void DrawMenuSkillHand()
		{
		DrawMenuSkill();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x7].ShowArea;

		ui.animUiLev[2].StartAction(7);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);
		for(int i = 0; i < p.length; i++)
			GUI.drawStr(strSkillOpt[i], p[i][0], p[i][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Panel 8. The selected item's name, its note and an equipped tag go in areas 2 and 3, the six
	 * equipment slots in areas 4 to 9, and the page number out of 5 in area 34.
	 */
	public void DrawMenuItem()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		GTMMan m = sm.Role;
		int[][] p = ui.uiInfo[0x8].ShowArea;

		ui.animUiLev[1].StartAction(8);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		GUI.drawStr(GTR.strMuSY2[GTR.SelItemType], p[0][0], p[0][1], GUI.COLYELLOW, 1);
		GUI.drawNumber(GTR.ImgNum1, p[1][0], p[1][1], sm.RoleMoney, 0);

		int ind = 0;
		// Five rows of four cells go to areas 14 to 33, showing list indexes SelItemPage * 20 to
		// SelItemPage * 20 + 19.
		for(int i = 0; i < 5; i++)
			for(int j = 0; j < 4; j++)
				{
				ind = i *4 +j;
				ind += GTR.SelItemPage *20;
				if(GTR.ItemSelected[ind] >= 0)
					{
					ind = GTR.ItemSelected[ind];
					GUI.drawItem(m.Item.Data[ind][0], p[i *4 +j +0xe][0], p[i *4 +j +0xe][1], 0);
					// A column 22 equal to 1 marks a stacking item, and column 6 holds its count.
					if(m.Item.Data[ind][0x16] == 1)
						GUI.drawNumber(GTR.ImgNum0, p[i *4 +j +0xe][0], p[i *4 +j +0xe][1] +11, m.Item.Data[ind][0x6], 0);
					if(i *4 +j +GTR.SelItemPage *20 == GTR.SelItemInd)
						GUI.drawSelBox(p[i *4 +j +0xe][0], p[i *4 +j +0xe][1], p[i *4 +j +0xe][2], p[i *4 +j +0xe][3]);
					}
				}

		ind = GTR.SelItemInd;
		if(GTR.ItemSelected[ind] >= 0)
			{
			ind = GTR.ItemSelected[ind];
			int a = m.Item.Data[ind][0];
			GUI.drawStr(GTR.ItemName[a], p[2][0], p[2][1], GUI.COLGREEN, 1);
			if(m.Item.Data[ind][0x8] > 0)
				GUI.drawStr("装备中", p[2][0] +100, p[2][1], GUI.COLORGN, 1);
			GUI.drawCutString(GTR.ItemNote[a], p[3][0], p[3][1] +GUI.fontHeight, p[3][2], p[3][3], 0, GUI.COLWHITE, 1);

			// Types 31 to 49 show a bonus: the row's column 15 minus the definition's column 15,
			// which is how much the item has been improved.
			if(m.Item.Data[ind][1] > 0x1e && m.Item.Data[ind][1] < 0x32)
				GUI.drawInfo(p[0xC][0], p[0xC][1], "加成：", m.Item.Data[ind][15] -GTR.ItemDef[a][15], GUI.COLBLUE);
			}

		ind = m.Equip[2];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[4][0], p[4][1], 0);

		ind = m.Equip[7];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[5][0], p[5][1], 0);

		ind = m.Equip[8];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[6][0], p[6][1], 0);

		ind = m.Equip[10];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[7][0], p[7][1], 0);

		ind = m.Equip[11];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[8][0], p[8][1], 0);

		ind = m.Equip[12];
		if(ind >= 0)
			GUI.drawItem(m.Item.Data[ind][0], p[9][0], p[9][1], 0);

		GUI.drawStr("装备", p[0xa][0], p[0xa][1], GUI.COLWHITE, 1);
		GUI.drawStr("武器", p[0xb][0], p[0xb][1], GUI.COLWHITE, 1);
		GUI.drawTwoNumber(GTR.ImgNum1, p[0x22][0], p[0x22][1], GTR.SelItemPage +1, 5L);
		}
	
	/**
	 * Popup panel 9 with return, equip and sell, drawn over the dimmed inventory.
	 */
	public void DrawMenuItemArm()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x9].ShowArea;

		ui.animUiLev[2].StartAction(9);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strArm, p[1][0], p[1][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strSale, p[2][0], p[2][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Popup panel 10 offering the three weapon slots that state 68 maps to slots 0 to 2.
	 */
	public void DrawMenuItemArmWeap()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0xa].ShowArea;

		ui.animUiLev[2].StartAction(0xa);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawStr("武器栏1", p[1][0], p[1][1], GUI.COLWHITE, 1);
		GUI.drawStr("武器栏2", p[2][0], p[2][1], GUI.COLWHITE, 1);
		GUI.drawStr("武器栏3", p[3][0], p[3][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Reuses popup panel 9 with the use label in place of equip.
	 */
	public void DrawMenuItemFood()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0x9].ShowArea;

		ui.animUiLev[2].StartAction(9);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strUse, p[1][0], p[1][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strSale, p[2][0], p[2][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Popup panel 11 offers only return and sell.
	 */
	public void DrawMenuItemStuff()
		{
		DrawMenuItem();

		GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);

		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0xb].ShowArea;

		ui.animUiLev[2].StartAction(0xb);
		ui.animUiLev[2].SetXY(x, y);
		ui.animUiLev[2].RunAction();
		ui.animUiLev[2].draw(GUI.g, 0, 0);

		GUI.drawStr(GTR.strReturn, p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawStr(GTR.strSale, p[1][0], p[1][1], GUI.COLWHITE, 1);
		}
	
	/**
	 * Panel 12. The body is skipped while SelMiss is -1, so an empty list shows only the frame.
	 */
	public void DrawMenuMiss()
		{
		int x, y;
		x = GTR.scWidth / 2;
		y = GTR.scHeight / 2;
		int[][] p = ui.uiInfo[0xc].ShowArea;

		ui.animUiLev[1].StartAction(0xc);
		ui.animUiLev[1].SetXY(x, y);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g, 0, 0);
		// Progress appears only when the mission has a target in column 7, shown as column 8 over
		// column 7.
		if(GTR.SelMiss < 0)
			return;
		int inx = sm.MissList[GTR.SelMiss];
		GUI.drawStr(GTR.MissName[inx], p[0][0], p[0][1], GUI.COLWHITE, 1);
		GUI.drawCutString(GTR.MissNote[inx], p[1][0], p[1][1], p[1][2], p[1][3], 0, GUI.COLWHITE, 1);

		int ind = sm.MissSys.Data[inx][3];
		GUI.drawStr(GTR.strMissState[ind], p[3][0], p[3][1], GUI.COLGREEN, 1);

		if(sm.MissSys.Data[inx][7] > 0)
			GUI.drawInfo(p[2][0], p[2][1], "完成度：", sm.MissSys.Data[inx][8], sm.MissSys.Data[inx][7], GUI.COLWHITE);

		GUI.drawTwoNumber(GTR.ImgNum2, p[4][0], p[4][1], GTR.SelMiss + 1, sm.MissCnt);
		}

	//显示成就界面
	public void DrawMenuAchm(){
		// Thirty-five cells in 5 columns of 50 by 32 pixel regions. Achievement 7, for example,
		// cuts the region at (50, 32). Locked ones come from ImgAchm1 and unlocked ones from
		// ImgAchm0.
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		int ii;
		int xadd,yadd;
		int[][] sa=ui.uiInfo[13].ShowArea;
		
		ui.animUiLev[1].StartAction(13);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		for(ii=1;ii<36;ii++){
			xadd=(ii-1)%5*50;
			yadd=(ii-1)/5 * 32;
			
			if (SaveHead.fAchm[ii]==0)
				GUI.DrawRegion(GTR.ImgAchm1,xadd,yadd,50,32,sa[ii-1][0],sa[ii-1][1]);
			else
				GUI.DrawRegion(GTR.ImgAchm0,xadd,yadd,50,32,sa[ii-1][0],sa[ii-1][1]);
		}
	}
	
	//显示阵法实例
	//@param xx,yy 显示坐标
	//@param fmtId 阵法编号，图样取 FormationList[fmtId][5]
	public void DrawFormationExample(int xx,int yy,int fmtId){
		// Draws the pattern with 6-pixel cells. Column 6 of the formation list, when above 0,
		// recolors every unit value below 10. Values 1 to 4 and any value of 10 or more pick a
		// tile; other values draw nothing.
		int ii,jj,sid=GTR.FormationList[fmtId][5];
		int dd;
		
		for(ii=0;ii<GTR.Fmt[0].length;ii++){
			for(jj=0;jj<GTR.Fmt[0][0].length;jj++){
				dd=GTR.Fmt[sid][ii][jj];
				if (dd==0) continue;
				if (GTR.FormationList[fmtId][6]>0 && dd<10) dd=GTR.FormationList[fmtId][6];
				
				if (dd==1) 
					GUI.DrawRegion(GTCUI.ImgUI,102,52,6,6,xx+jj*6,yy+ii*6);
				else if (dd==2) 
					GUI.DrawRegion(GTCUI.ImgUI,102,58,6,6,xx+jj*6,yy+ii*6);
				else if (dd==3) 
					GUI.DrawRegion(GTCUI.ImgUI,102,64,6,6,xx+jj*6,yy+ii*6);
				else if (dd==4) 
					GUI.DrawRegion(GTCUI.ImgUI,102,76,6,6,xx+jj*6,yy+ii*6);
				else if (dd>=10) 
					GUI.DrawRegion(GTCUI.ImgUI,102,70,6,6,xx+jj*6,yy+ii*6);
				}
		}
	}
	
	//显示军队位置
	public void DrawFormation(GTMMan Army,int xx,int yy){
		// A 15 by 15 grid of 16-pixel tiles stepped every 15 pixels, so neighbors overlap by one
		// pixel. Units sit at Army columns 1 and 2, negative positions are skipped, and column 11
		// values 1 to 5 choose the tile.
		int ii,jj;
		int cellX,cellY;
		
		for(ii=0;ii<15;ii++){
			for(jj=0;jj<15;jj++){
				GUI.DrawRegion(GTCUI.ImgUI,71,8,16,16,xx+jj*15,yy+ii*15);
				}
		}
		
		for(ii=0;ii<Army.ArmyCnt;ii++){
			
			cellX=Army.Army[ii][1];
			cellY=Army.Army[ii][2];
			if (cellX<0 || cellY<0) continue;
			
			if (Army.Army[ii][11]==1)
				GUI.DrawRegion(GTCUI.ImgUI,220,347,16,16,xx+cellX*15,yy+cellY*15);
			else if (Army.Army[ii][11]==2)
				GUI.DrawRegion(GTCUI.ImgUI,236,347,16,16,xx+cellX*15,yy+cellY*15);
			else if (Army.Army[ii][11]==3)
				GUI.DrawRegion(GTCUI.ImgUI,252,347,16,16,xx+cellX*15,yy+cellY*15);
			else if (Army.Army[ii][11]==4)
				GUI.DrawRegion(GTCUI.ImgUI,268,347,16,16,xx+cellX*15,yy+cellY*15);
			else if (Army.Army[ii][11]==5)
				GUI.DrawRegion(GTCUI.ImgUI,284,347,16,16,xx+cellX*15,yy+cellY*15);
		}
	}
	
	//显示NPC信息
	public void DrawNpcInfo(int iNPCID){
		// Panel 38 shows the same stats and equipment as DrawMenuInfo, with no partner list or
		// menu labels.
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		
		GTMMan man=sm.Man[iNPCID];
		int[][] sa=ui.uiInfo[38].ShowArea;
		
		ui.animUiLev[1].StartAction(38);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
		//NPC基本属性
		GUI.drawStr(GTR.NpcName[man.Info[4]],sa[0][0],sa[0][1],GUI.COLYELLOW,1);//姓名
		GUI.drawInfo(sa[1][0],sa[1][1],InfoTitle[1],man.Data[37],GTMSence.NextLevExp(man),GUI.COLWHITE);//经验
		GUI.drawInfo(sa[2][0],sa[2][1],InfoTitle[2],man.Data[34],man.Data[44],GUI.COLWHITE);
		GUI.drawInfo(sa[3][0],sa[3][1],InfoTitle[3],man.Data[35],man.Data[45],GUI.COLWHITE);
		GUI.drawInfo(sa[4][0],sa[4][1],InfoTitle[4],man.Data[43],GUI.COLGREEN);
		GUI.drawInfo(sa[5][0],sa[5][1],InfoTitle[5],man.Data[19]+man.DataSpec[7],GUI.COLYELLOW);
		GUI.drawInfo(sa[6][0],sa[6][1],InfoTitle[6],man.Data[20]+man.DataSpec[8],GUI.COLYELLOW);
		GUI.drawInfo(sa[7][0],sa[7][1],InfoTitle[7],man.Data[21]+man.DataSpec[9],GUI.COLYELLOW);
		GUI.drawInfo(sa[8][0],sa[8][1],InfoTitle[8],man.Data[22]+man.DataSpec[10],GUI.COLYELLOW);
		
		GUI.drawInfo(sa[9][0],sa[9][1],InfoTitle[9],man.Data[46],GUI.COLWHITE);
		GUI.drawInfo(sa[10][0],sa[10][1],InfoTitle[10],man.Data[47],GUI.COLWHITE);
		GUI.drawInfo(sa[11][0],sa[11][1],InfoTitle[11],man.Data[48],GUI.COLWHITE);
		GUI.drawInfo(sa[12][0],sa[12][1],InfoTitle[12],man.Data[49],GUI.COLWHITE);
		GUI.drawInfo(sa[13][0],sa[13][1],InfoTitle[13],man.Data[36],GUI.COLWHITE);
		
		//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
		//NPC装备
		
		int ii=man.Equip[2];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[18][0],sa[18][1],0);
		
		ii=man.Equip[7];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[19][0],sa[19][1],0);
		
		ii=man.Equip[8];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[20][0],sa[20][1],0);
		
		ii=man.Equip[10];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[21][0],sa[21][1],0);
		
		ii=man.Equip[11];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[22][0],sa[22][1],0);
		
		ii=man.Equip[12];
		if (ii>=0) GUI.drawItem(man.Item.Data[ii][0],sa[23][0],sa[23][1],0);
		
	}
	
	//显示城池信息
	public void DrawCityInfo(int iCityID){
		// Panel 39. City columns 2 and 4 index the power and governor names, and columns 11 and 14
		// are the values states 85 and 84 raise.
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		
		int[][] sa=ui.uiInfo[39].ShowArea;
		
		ui.animUiLev[1].StartAction(39);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		
		GUI.drawStr(GTR.SenceName[iCityID],sa[0][0],sa[0][1],GUI.COLWHITE,1);//城市名
		
		GUI.drawStr(GTR.PowerName[GTR.CityDef[iCityID][2]],sa[1][0],sa[1][1],GUI.COLWHITE,1);//势力
		GUI.drawStr("太守：",sa[1][0],sa[1][1]+20,GUI.COLWHITE,1);
		GUI.drawStr(GTR.NpcName[GTR.CityDef[iCityID][4]],sa[1][0]+40,sa[1][1]+20,GUI.COLWHITE,1);
		
		GUI.drawInfo(sa[2][0],sa[2][1],"商业：",GTR.CityDef[iCityID][11],GUI.COLWHITE);
		GUI.drawInfo(sa[3][0],sa[3][1],"治安：",GTR.CityDef[iCityID][14],GUI.COLWHITE);
	}
	
	//飞行模式
	
	public boolean IsAirplaneModeOn(){
		
		// Reads the system airplane-mode setting, and treats a missing value as off.
		if (Settings.System.getInt(GTP.gts.getBaseContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			return true;
		}
		else return false;
		
	}

	// toggle: true, 打开; false, 关闭
	@SuppressWarnings("deprecation")
	public void SetAirplaneMode(boolean toggle) {
		// Writes the airplane-mode setting and broadcasts the change, with the new value in the
		// "state" extra, so listeners can react.
		Settings.System.putInt(GTP.gts.getBaseContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, toggle ? 1 : 0);
		
		// 广播飞行模式信号的改变，让相应的程序可以处理。
		
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		
		intent.putExtra("state", toggle);
		
		GTP.gts.getBaseContext().sendBroadcast(intent);
		
		}

	//显示势力政治
	public void DrawPolitical(){
		
		// Panel 40 shows the first three titles and the two values of the city in sm.ShowCitySid
		// that states 84 and 85 change.
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		
		int[][] sa=ui.uiInfo[40].ShowArea;
		
		ui.animUiLev[1].StartAction(40);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		for(int ii=0;ii<3;ii++){//stringlines=3
			GUI.drawStr(strPtitle[ii],sa[ii][0],sa[ii][1],GUI.COLWHITE,1);
		}
		
		int iCityID=sm.ShowCitySid;
		
		GUI.drawInfo(sa[6][0],sa[6][1],"商业：",GTR.CityDef[iCityID][11],GUI.COLWHITE);
		GUI.drawInfo(sa[7][0],sa[7][1],"治安：",GTR.CityDef[iCityID][14],GUI.COLWHITE);
	}


	/**
	 * GUI.strTemp scrolls over the dimmed world map. The prompt appears once tickcnt passes 600.
	 */
	public void DrawGameWin(){
		
		int textW=(GTR.scWidth-40);
		int textH=GTR.scHeight;
		int textX=(GTR.scWidth-textW)/2;
		int textY;
		
		GUI.drawImgCenter(GTR.ImgWorldMap);
		GUI.drawImgCenter(GUI.ImgDlgBG);
		
		//文字随时间向上滚动，最高停在10
		textY=GTR.scHeight-GTR.tickcnt;
		if (textY<10) textY=10;
		
		GUI.drawCutString(GUI.strTemp,textX, textY, textW, textH, 0,GUI.COLWHITE,1);
		
		if (GTR.tickcnt>600){
			GUI.drawStr("回到主菜单...", 20, GTR.scHeight-30,GUI.COLGREEN , 1);
		}
	}
	
	
	//保存进度（新存档格式）
	public void gmSave(int SaveSlotID){
		// Writes the scene to slot SaveSlotID. It does nothing without a scene or with a slot
		// below 1.
		if (sm==null) 
			return;
		if (SaveSlotID<1) 
			return;
		
		
		// The whole save is built in memory first and stored as record 1, so a failure while
		// serializing leaves the previous record as it was.
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bas);
		
		int ii,jj,kk;
		
		RecordStore RS = null;
		try{
			RS = RecordStore.openRecordStore(SaveName[SaveSlotID],true);
			
			// Field order here defines the format, and gmLoadNew reads the same sequence with the
			// same types. A field added here must be read at the same position there, or every
			// later value shifts.
			ds.writeShort(sm.SenceNow);//场景
			ds.writeShort(sm.NpcCnt);//实际NPC数量
			ds.writeShort(sm.Role.Info[4]);//主角真实ID
			
//NPC基本信息
			for(ii=1;ii<sm.NpcCnt;ii++){
				if (sm.Man[ii]==null) {//debug
					System.out.print("\n保存进度出错，NPC为空。SID：");
					System.out.print(ii);
					// 空位存为24个0：定义号为0，读档时CreateNpc返回null，仍是空位
					for(jj=0;jj<24;jj++) ds.writeShort(0);
					continue;
				}
				for(jj=0;jj<24;jj++) ds.writeShort(sm.Man[ii].Info[jj]);//基本属性
				// Only men accepted by GTMSence.IsMan carry 50 Data ints, and only those with
				// Info[16] of 2 or 3 add the army, equipment, formation and item blocks. gmLoadNew
				// applies the same tests to the loaded Info.
				if (GTMSence.IsMan(sm.Man[ii])){
					for(jj=0;jj<50;jj++) ds.writeInt(sm.Man[ii].Data[jj]);//属性
					if (sm.Man[ii].Info[16]==2 || sm.Man[ii].Info[16]==3){
						for(jj=0;jj<12;jj++) ds.writeByte(sm.Man[ii].ArmyEasy[jj]);
						
						for(jj=0;jj<14;jj++) ds.writeByte(sm.Man[ii].Equip[jj]);//装备
						ds.writeByte(sm.Man[ii].ArmyFmtID);//阵法编号
						
						// The item count is written as one byte, followed by that many rows of 23
						// shorts.
						kk=sm.Man[ii].Item.Cnt;
						ds.writeByte(kk); //ITEM数量
						for(jj=0;jj<kk;jj++){//道具信息
							for(int k=0;k<23;k++)
								ds.writeShort(sm.Man[ii].Item.Data[jj][k]);
						}
					}
				}
			}
//主角信息 
			ds.writeUTF(GTR.NpcName[sm.Role.Info[4]]);//主角姓名
			ds.writeInt(sm.RoleMoney);//金钱
			ds.writeInt(sm.RoleFunSeed);
			
			for(ii=0;ii<15;ii++) ds.writeShort(sm.Role.DataSpec[ii]);//特殊属性
			
			// The count goes first so the loader knows how many SKExp shorts and SKLev bytes
			// follow.
			int skillCnt=sm.Role.SKLev.length;
			
			ds.writeShort(skillCnt);//武学数
			for(ii=0;ii<skillCnt;ii++) ds.writeShort(sm.Role.SKExp[ii]);
			for(ii=0;ii<skillCnt;ii++) ds.writeByte(sm.Role.SKLev[ii]);
		
			
			ds.writeShort(sm.Role.ArmyLimit);//带兵能力
			ds.writeShort(sm.Role.ArmyCnt);//主角军队
			for(ii=0;ii<sm.Role.ArmyCnt;ii++){
				for(jj=0;jj<12;jj++) ds.writeShort(sm.Role.Army[ii][jj]);
			}
			
//伙伴
			
			for(ii=1;ii<sm.NpcCnt;ii++){
				// Partner lists are written in a second pass over the same slots. Each partner is
				// stored as its Info[0], which the loader turns back into a sm.Man entry once
				// every man exists.
				if (sm.Man[ii]!=null && GTMSence.IsMan(sm.Man[ii])){
					ds.writeByte(sm.Man[ii].PartnerLimit);
					kk=sm.Man[ii].PartnerCnt;
					ds.writeByte(kk);
					for(jj=0;jj<kk;jj++)
						ds.writeShort(sm.Man[ii].Partner[jj].Info[0]);
				}
			}
			
//任务
			for(ii=0;ii<sm.MissList.length;ii++){ds.writeByte(sm.MissList[ii]);}
			
			// MissList is written whole, then its count and MissXG; each mission entry stores only
			// columns 3 and 8.
			ds.writeByte(sm.MissCnt);
			ds.writeByte(sm.MissXG); 
			
			//任务状态
			for(ii=0;ii<sm.MissSys.Cnt;ii++){
				ds.writeByte(sm.MissSys.Data[ii][3]);
				ds.writeByte(sm.MissSys.Data[ii][8]);
			}
			
			//剧情脚本状态
			for(ii=0;ii<sm.Script.SptList.length;ii++){ds.writeByte(sm.Script.SptList[ii][1]);}
			
//势力数据 所有势力
			for(ii=0;ii<GTR.PowerDef.length;ii++)
				for(jj=0;jj<GTR.PowerDef[0].length;jj++){ds.writeInt(GTR.PowerDef[ii][jj]);}
			
//地图势力刷新 所有场景
			for(ii=0;ii<GTR.SenceDefine.length;ii++) ds.writeByte(GTR.SenceDefine[ii][10]);
			
//科技标志
			for(ii=0;ii<GTR.TechFlag.length;ii++) ds.writeByte(GTR.TechFlag[ii]);
			
//阵法状态
			for(ii=0;ii<GTR.FormationList.length;ii++)
				ds.writeByte(GTR.FormationList[ii][1]);//阵法显示状态
			
//科技标志（再写一次）
			for(ii=0;ii<GTR.TechFlag.length;ii++) ds.writeByte(GTR.TechFlag[ii]);
			
//主角站立
			ds.writeShort(GTR.HeroStandSen);
			ds.writeShort(GTR.HeroStandX);
			ds.writeShort(GTR.HeroStandY);

//时间 
			ds.writeShort(GTime.Year);//年
			ds.writeShort(GTime.Month);//月
			ds.writeShort(GTime.Day);//日
			ds.writeShort(GTime.Hour);//时
			ds.writeShort(GTR.StoryID);//故事

//城池资源属性 所有城池
			for(ii=0;ii<GTR.CityDef.length;ii++)
				for(jj=0;jj<GTR.CityDef[0].length;jj++)
					ds.writeShort(GTR.CityDef[ii][jj]);
			// PowerDef was already written as ints above. This second copy as shorts is read after
			// the int copy, so on load the short values are the ones that stay.
			for(ii=0;ii<GTR.PowerDef.length;ii++)
				for(jj=0;jj<GTR.PowerDef[0].length;jj++)
					ds.writeShort(GTR.PowerDef[ii][jj]);
			
// GTMSence
			ds.writeInt(sm.CountWar);
			// Scene counters and the current city and target ids are stored as ints.
			ds.writeInt(sm.CountKill);
			ds.writeInt(sm.CountCity);
			ds.writeInt(sm.ShowCitySid);
			ds.writeInt(sm.EvtSenceSid);
			ds.writeInt(sm.AttObjCity);
			
			// The reward-game cooldown in seconds. This int is one way the new format differs from
			// the one gmLoadOld reads.
			ds.writeInt(timeBaoWuDian);
			
// 预留空位
			for(ii=0;ii<10;ii++)
				ds.writeShort(0);
			
			// Ten zero shorts are written just before this string, keeping the field positions
			// stable.
			ds.writeUTF(GTR.strMainLine);
			
//全部写完
			
			
			ds.flush();
			
			// Record 1 is overwritten when it exists; otherwise it is created.
			if (RS.getNumRecords()>0)
				RS.setRecord(1,bas.toByteArray(),0,bas.toByteArray().length);
			else
				RS.addRecord(bas.toByteArray(),0,bas.toByteArray().length);
			
			bas.close();
			ds.close();
		}catch(Exception e){
			e.printStackTrace();
			return;//未写入，存档头不变
		}finally{
			if (RS!=null) RS.closeRecordStore();
			}
		
		// Reached only after a successful write. fGame[0] counts saves across all slots and
		// becomes this slot's number, and the level comes from Data[36].
		SaveHead.fGame[0]++;
		SaveHead.fHead[SaveSlotID-1][0]=SaveHead.fGame[0];//游戏ID
		SaveHead.fHead[SaveSlotID-1][1]=1;
		SaveHead.fHead[SaveSlotID-1][2]=sm.Role.Data[36];
		// A 2 in column 4 is what makes gmLoad choose the new-format loader.
		SaveHead.fHead[SaveSlotID-1][4]=2;//存档格式：新存档
		// Writes the header at once so the slot list matches the stored record.
		gmSaveHead(0);
	}

	
	/**
	 * Picks the reader by the format the header recorded. gmSave writes 2; any other value is read
	 * with the earlier layout.
	 */
	public void gmLoad(int SaveSlotID){
		if (SaveHead.fHead[SaveSlotID-1][4]==2)//新存档
			gmLoadNew(SaveSlotID);
		else gmLoadOld(SaveSlotID);
	}

	public void gmLoadNew(int n)
	{
		if (n < 1) // 1-4存盘,0用于读取头信息
			return;
		int i, j;

		// Holds one man's 24 Info values, which go to CreateNpc before the rest of that man is
		// read.
		int[] Val = new int[24];
		try {
			RecordStore SaveFile;
			// Needs sm already built and the GTR tables loaded, because arrays are filled in place
			// using their current lengths. A store with no records changes nothing, and an
			// exception is printed after whatever was read so far.
			SaveFile = RecordStore.openRecordStore(SaveName[n], true);

			if (SaveFile.getNumRecords() > 0) {
				byte[] record = SaveFile.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(record);

				DataInputStream dis = new DataInputStream(bais);

				sm.SenceNow = dis.readShort(); // 地图ID
				sm.NpcCnt = dis.readShort(); // NPC数量(含主角)

				short roleId = dis.readShort(); // 主角ID

				for (i = 1; i < sm.NpcCnt; i++) {
					for (j = 0; j < 24; j++)
						Val[j] = dis.readShort(); // NPC属性

					// When CreateNpc gives null, the slot was written as 24 zeros with nothing
					// after them, so the loop skips straight to the next slot.
					sm.Man[i] = sm.CreateNpc(Val);
					if (sm.Man[i] == null) // 空位
						continue;
					for (j = 0; j < 24; j++)
						sm.Man[i].Info[j] = Val[j];

					if (GTMSence.IsMan(sm.Man[i]))
					{
						for (j = 0; j < 50; j++)
							sm.Man[i].Data[j] = dis.readInt(); // 序列
						if (sm.Man[i].Info[16] == 2
								|| sm.Man[i].Info[16] == 3) {
							for (j = 0; j < 12; j++)
								sm.Man[i].ArmyEasy[j] = dis.readByte();// 小兵列表

							for (j = 0; j < 14; j++)
								sm.Man[i].Equip[j] = dis.readByte(); // 武将装备

							sm.Man[i].ArmyFmtID = dis.readByte(); // 默认阵型

							sm.Man[i].Item.Cnt = dis.readByte(); // 东西数量

							int jMax = sm.Man[i].Item.Cnt;
							for (j = 0; j < jMax; j++)
								for (int k = 0; k < 23; k++)
									sm.Man[i].Item.Data[j][k] = dis
											.readShort(); // 东西数据
						}
					}
				}
				// Every man is rebuilt before this lookup, so the saved hero id can be found.
				sm.Role = sm.FindMan(roleId); // 找主角

				GTR.NpcName[sm.Role.Info[4]] = dis.readUTF(); // NPC名字

				GTR.RoleName = GTR.NpcName[sm.Role.Info[4]]; // 玩家名
				sm.RoleMoney = dis.readInt(); // 主角钱
				sm.RoleFunSeed = dis.readInt();
				// A seed count below 15 is raised to 170; 15 or more is kept as saved.
				if (sm.RoleFunSeed < 15)
					sm.RoleFunSeed = 170;
				for (i = 0; i < sm.Role.DataSpec.length; i++)
					sm.Role.DataSpec[i] = dis.readShort(); // 特殊属性

				// The count read here is the one gmSave wrote, and it must not exceed the length
				// of SKExp or SKLev.
				j = dis.readShort(); // 招数数目
				for (i = 0; i < j; i++)
					sm.Role.SKExp[i] = dis.readShort(); // 招式相对应的经验

				for (i = 0; i < j; i++)
					sm.Role.SKLev[i] = dis.readByte(); // 招式相对应的等级

				sm.Role.ArmyLimit = dis.readShort(); // 上限统率
				sm.Role.ArmyCnt = dis.readShort(); // 成军数量

				for (i = 0; i < sm.Role.ArmyCnt; i++)
					for (j = 0; j < 12; j++)
						sm.Role.Army[i][j] = dis.readShort(); // 军的数据

				// Runs after all men exist, so sm.Man[k] already refers to the rebuilt object. The
				// filter matches gmSave's second pass.
				for (i = 1; i < sm.NpcCnt; i++)
					if (sm.Man[i] != null && GTMSence.IsMan(sm.Man[i])) {
						sm.Man[i].PartnerLimit = dis.readByte(); // 搭档上限
						sm.Man[i].PartnerCnt = dis.readByte(); // 当前搭档

						for (j = 0; j < sm.Man[i].PartnerCnt; j++) {
							int k = dis.readShort(); // 搭档ID

							sm.Man[i].Partner[j] = sm.Man[k];
						}
					}

				for (i = 0; i < sm.MissList.length; i++)
					sm.MissList[i] = dis.readByte(); // 任务列表 局部+全局

				sm.MissCnt = dis.readByte();
				sm.MissXG = dis.readByte();

				for (i = 0; i < sm.MissSys.Cnt; i++) {
					sm.MissSys.Data[i][3] = dis.readByte(); // 局部任务完成度
					sm.MissSys.Data[i][8] = dis.readByte(); // 局部任务奖励情况
				}

				for (i = 0; i < sm.Script.SptList.length; i++)
					sm.Script.SptList[i][1] = dis.readByte(); // 脚本状态

				for (i = 0; i < GTR.PowerDef.length; i++)
					for (j = 0; j < GTR.PowerDef[0].length; j++)
						GTR.PowerDef[i][j] = dis.readInt();

				for (i = 0; i < GTR.SenceDefine.length; i++)
					GTR.SenceDefine[i][10] = dis.readByte(); // 地图事件

				for (i = 0; i < GTR.TechFlag.length; i++)
					GTR.TechFlag[i] = dis.readByte();

				for (i = 0; i < GTR.FormationList.length; i++)
					GTR.FormationList[i][1] = dis.readByte(); // 成军列表

				for (i = 0; i < GTR.TechFlag.length; i++)
					GTR.TechFlag[i] = dis.readByte();

				GTR.HeroStandSen = dis.readShort();
				GTR.HeroStandX = dis.readShort();
				GTR.HeroStandY = dis.readShort();

				GTime.Year = dis.readShort();
				GTime.Month = dis.readShort();
				GTime.Day = dis.readShort();
				GTime.Hour = dis.readShort();
				GTR.StoryID = dis.readShort();

				for (i = 0; i < GTR.CityDef.length; i++)
					for (j = 0; j < GTR.CityDef[0].length; j++)
						GTR.CityDef[i][j] = dis.readShort(); // 城池归属情况

				for (i = 0; i < GTR.PowerDef.length; i++)
					for (j = 0; j < GTR.PowerDef[0].length; j++)
						GTR.PowerDef[i][j] = dis.readShort();

				sm.CountWar = dis.readInt();
				sm.CountKill = dis.readInt();
				sm.CountCity = dis.readInt();
				sm.ShowCitySid = dis.readInt();
				sm.EvtSenceSid = dis.readInt();
				sm.AttObjCity = dis.readInt();

				// The cooldown carries over, so reloading does not restart the reward timer.
				timeBaoWuDian = dis.readInt();
				for (i = 0; i < 10; i++)
					dis.readShort();// 预留

				GTR.strMainLine = dis.readUTF();

				bais.close();
				dis.close();
			}
			SaveFile.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the earlier layout. The order is the same as in gmLoadNew, except that Data is 50
	 * shorts, every slot is expected to produce a man, no cooldown int precedes the reserved
	 * shorts, and the seed floor is not applied.
	 */
	public void gmLoadOld(int n)
	{
		if (n < 1) // 1-4存盘,0用于读取头信息
			return;
		int i, j;

		int[] Val = new int[24];
		try {
			RecordStore SaveFile;
			SaveFile = RecordStore.openRecordStore(SaveName[n], true);

			if (SaveFile.getNumRecords() > 0) {
				byte[] record = SaveFile.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(record);

				DataInputStream dis = new DataInputStream(bais);

				sm.SenceNow = dis.readShort(); // 地图ID
				sm.NpcCnt = dis.readShort(); // NPC数量(含主角)

				short roleId = dis.readShort(); // 主角ID

				for (i = 1; i < sm.NpcCnt; i++) {
					for (j = 0; j < 24; j++)
						Val[j] = dis.readShort(); // NPC属性

					sm.Man[i] = sm.CreateNpc(Val);
					for (j = 0; j < 24; j++)
						sm.Man[i].Info[j] = Val[j];

					if (GTMSence.IsMan(sm.Man[i])) {
						for (j = 0; j < 50; j++)
							sm.Man[i].Data[j] = dis.readShort(); // 序列

						if (sm.Man[i].Info[16] == 2
								|| sm.Man[i].Info[16] == 3) {
							for (j = 0; j < 12; j++)
								sm.Man[i].ArmyEasy[j] = dis.readByte();// 小兵列表

							for (j = 0; j < 14; j++)
								sm.Man[i].Equip[j] = dis.readByte(); // 武将装备

							sm.Man[i].ArmyFmtID = dis.readByte(); // 默认阵型

							sm.Man[i].Item.Cnt = dis.readByte(); // 东西数量

							int jMax = sm.Man[i].Item.Cnt;
							for (j = 0; j < jMax; j++)
								for (int k = 0; k < 23; k++)
									sm.Man[i].Item.Data[j][k] = dis
											.readShort(); // 东西数据
						}
					}
				}
				sm.Role = sm.FindMan(roleId); // 找主角

				GTR.NpcName[sm.Role.Info[4]] = dis.readUTF(); // NPC名字

				GTR.RoleName = GTR.NpcName[sm.Role.Info[4]]; // 玩家名
				sm.RoleMoney = dis.readInt(); // 主角钱
				sm.RoleFunSeed = dis.readInt();
				for (i = 0; i < sm.Role.DataSpec.length; i++)
					sm.Role.DataSpec[i] = dis.readShort(); // 特殊属性

				j = dis.readShort(); // 招数数目
				for (i = 0; i < j; i++)
					sm.Role.SKExp[i] = dis.readShort(); // 招式相对应的经验

				for (i = 0; i < j; i++)
					sm.Role.SKLev[i] = dis.readByte(); // 招式相对应的等级

				sm.Role.ArmyLimit = dis.readShort(); // 上限统率
				sm.Role.ArmyCnt = dis.readShort(); // 成军数量

				for (i = 0; i < sm.Role.ArmyCnt; i++)
					for (j = 0; j < 12; j++)
						sm.Role.Army[i][j] = dis.readShort(); // 军的数据

				for (i = 1; i < sm.NpcCnt; i++)
					if (GTMSence.IsMan(sm.Man[i])) {
						sm.Man[i].PartnerLimit = dis.readByte(); // 搭档上限
						sm.Man[i].PartnerCnt = dis.readByte(); // 当前搭档

						for (j = 0; j < sm.Man[i].PartnerCnt; j++)
							sm.Man[i].Partner[j] = sm.Man[dis.readShort()]; // 搭档ID
					}

				for (i = 0; i < sm.MissList.length; i++)
					sm.MissList[i] = dis.readByte(); // 任务列表 局部+全局

				sm.MissCnt = dis.readByte();
				sm.MissXG = dis.readByte();

				for (i = 0; i < sm.MissSys.Cnt; i++) {
					sm.MissSys.Data[i][3] = dis.readByte(); // 局部任务完成度
					sm.MissSys.Data[i][8] = dis.readByte(); // 局部任务奖励情况
				}

				for (i = 0; i < sm.Script.SptList.length; i++)
					sm.Script.SptList[i][1] = dis.readByte(); // 脚本状态

				for (i = 0; i < GTR.PowerDef.length; i++)
					for (j = 0; j < GTR.PowerDef[0].length; j++)
						GTR.PowerDef[i][j] = dis.readInt();

				for (i = 0; i < GTR.SenceDefine.length; i++)
					GTR.SenceDefine[i][10] = dis.readByte(); // 地图事件

				for (i = 0; i < GTR.TechFlag.length; i++)
					GTR.TechFlag[i] = dis.readByte();

				for (i = 0; i < GTR.FormationList.length; i++)
					GTR.FormationList[i][1] = dis.readByte(); // 成军列表

				for (i = 0; i < GTR.TechFlag.length; i++)
					GTR.TechFlag[i] = dis.readByte();

				GTR.HeroStandSen = dis.readShort();
				GTR.HeroStandX = dis.readShort();
				GTR.HeroStandY = dis.readShort();

				GTime.Year = dis.readShort();
				GTime.Month = dis.readShort();
				GTime.Day = dis.readShort();
				GTime.Hour = dis.readShort();
				GTR.StoryID = dis.readShort();

				for (i = 0; i < GTR.CityDef.length; i++)
					for (j = 0; j < GTR.CityDef[0].length; j++)
						GTR.CityDef[i][j] = dis.readShort(); // 城池归属情况

				for (i = 0; i < GTR.PowerDef.length; i++)
					for (j = 0; j < GTR.PowerDef[0].length; j++)
						GTR.PowerDef[i][j] = dis.readShort();

				sm.CountWar = dis.readInt();
				sm.CountKill = dis.readInt();
				sm.CountCity = dis.readInt();
				sm.ShowCitySid = dis.readInt();
				sm.EvtSenceSid = dis.readInt();
				sm.AttObjCity = dis.readInt();

				for (i = 0; i < 10; i++)
					dis.readShort();// 预留

				GTR.strMainLine = dis.readUTF();

				bais.close();
				dis.close();

				// 旧存档中主角属性可能为负，取绝对值
				for (i = 0; i < 50; i++) {
					if (sm.Role.Data[i] < 0)
						sm.Role.Data[i] = -sm.Role.Data[i];
				}
			}
			SaveFile.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the shared header to SaveName[0] as record 1, in this order: fGame ints, fHead ints
	 * row by row, fAchm and fSpec bytes, fourteen counter ints, then fSpec[6] and fSpec[7] as
	 * ints. Returns true when stored and false if any step throws.
	 */
	public boolean gmSaveHead(int n) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		RecordStore SaveFile = null;
		try {
			SaveFile = RecordStore.openRecordStore(SaveName[0], true);
			int i, j;

			for (i = 0; i < SaveHead.fGame.length; i++)
				dos.writeInt(SaveHead.fGame[i]);

			for (i = 0; i < SaveHead.fHead.length; i++)
				for (j = 0; j < SaveHead.fHead[0].length; j++)
					dos.writeInt(SaveHead.fHead[i][j]);

			// fSpec[6] takes the GetTimeData value of the first header write. Later writes store
			// the packed difference from it in fSpec[7], where one month counts as 100 and one
			// year as 10000.
			if (SaveHead.fSpec[6] == 0) // 记录最初的开始游戏时间
				SaveHead.fSpec[6] = GetTimeData();
			else
				// 记录自最初的开始游戏时间累计游戏总时间
				SaveHead.fSpec[7] = GetTimeData() - SaveHead.fSpec[6];

			for (i = 0; i < SaveHead.fAchm.length; i++)
				dos.writeByte(SaveHead.fAchm[i]); // 成就信息

			// writeByte keeps only the low 8 bits of each value. gmLoadHead reads them back as
			// signed bytes; the dates in fSpec[6] and fSpec[7] follow whole at the end.
			for (i = 0; i < SaveHead.fSpec.length; i++)
				dos.writeByte(SaveHead.fSpec[i]); // 成就特殊

			dos.writeInt(GTR.CntKillDR);
			dos.writeInt(GTR.CntWarWin);
			dos.writeInt(GTR.CntWarLost);
			dos.writeInt(GTR.CntJueZhao);
			dos.writeInt(GTR.CntUnlock);
			dos.writeInt(GTR.CntCaiYao);
			dos.writeInt(GTR.CntCaiKuan);
			dos.writeInt(GTR.CntMakeWeap);
			dos.writeInt(GTR.CntMakeMedic);
			dos.writeInt(GTR.CntWeapLevup);
			dos.writeInt(GTR.CntKillDarkKnight);
			dos.writeInt(GTR.CntGetFish);
			dos.writeInt(GTR.CntKillPreMin);
			dos.writeInt(GTR.CntKillPreWar);
			dos.writeInt(SaveHead.fSpec[6]); // 最初的开始游戏时间
			dos.writeInt(SaveHead.fSpec[7]); // 累计游戏总时间

			dos.flush();
			if (SaveFile.getNumRecords() > 0)
				SaveFile.setRecord(1, baos.toByteArray(), 0,
						baos.toByteArray().length);
			else
				SaveFile.addRecord(baos.toByteArray(), 0,
						baos.toByteArray().length);
			baos.close();
			dos.close();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (SaveFile != null)
				SaveFile.closeRecordStore();
		}
	}

	/**
	 * Reads fields in exactly the order gmSaveHead writes them. With false, a missing store throws
	 * and the catch ignores it. The result is true only when the store was read without error.
	 */
	public boolean gmLoadHead() {
		try {
			RecordStore SaveFile;
			SaveFile = RecordStore.openRecordStore(SaveName[0], false);

			if (SaveFile.getNumRecords() > 0) {
				byte[] record = SaveFile.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);

				int i, j;

				for (i = 0; i < SaveHead.fGame.length; i++)
					SaveHead.fGame[i] = dis.readInt();

				for (i = 0; i < SaveHead.fHead.length; i++)
					for (j = 0; j < SaveHead.fHead[0].length; j++)
						SaveHead.fHead[i][j] = dis.readInt();

				for (i = 0; i < SaveHead.fAchm.length; i++)
					SaveHead.fAchm[i] = dis.readByte(); // 成就信息

				for (i = 0; i < SaveHead.fSpec.length; i++)
					SaveHead.fSpec[i] = dis.readByte(); // 成就特殊

				// Counter order matches gmSaveHead. CheckAchm tests these counters, so reading the
				// header restores achievement progress across games.
				GTR.CntKillDR = dis.readInt();
				GTR.CntWarWin = dis.readInt();
				GTR.CntWarLost = dis.readInt();
				GTR.CntJueZhao = dis.readInt();
				GTR.CntUnlock = dis.readInt();
				GTR.CntCaiYao = dis.readInt();
				GTR.CntCaiKuan = dis.readInt();
				GTR.CntMakeWeap = dis.readInt();
				GTR.CntMakeMedic = dis.readInt();
				GTR.CntWeapLevup = dis.readInt();
				GTR.CntKillDarkKnight = dis.readInt();
				GTR.CntGetFish = dis.readInt();
				GTR.CntKillPreMin = dis.readInt();
				GTR.CntKillPreWar = dis.readInt();
				SaveHead.fSpec[6] = dis.readInt();
				SaveHead.fSpec[7] = dis.readInt();

				bais.close();
				dis.close();
			}

			SaveFile.closeRecordStore();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private void DebugKey(int key) {

	}

	private void paintDebug() {

	}

	/**
	 * Edges are excluded: with x1 = 10 and w = 20, only x from 11 to 29 returns 1.
	 */
	public static int pntIn(int x, int y, int x1, int y1, int w, int h) {
		if (x > x1 && x < x1 + w && y > y1 && y < y1 + h)
			return 1;
		return 0;
	}
}
