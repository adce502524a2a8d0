package calvitec.com.game.sgage2new;

import android.content.Intent;
import android.provider.Settings;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.loon.framework.android.game.core.store.RecordStore;

class GTCGame
{
	public GTMSence sm;
	public GTCUI ui;
	public static GSaveFileHead SaveHead;
	private int timeBaoWuDian=0;
	
	//存档记录名
	public String[] SaveName={"GTSHJ_YF0","GTSHJ_YF1","GTSHJ_YF2","GTSHJ_YF3","GTSHJ_YF4"};
	
	
	//显示成就界面
	public void DrawMenuAchm(){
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
			// Source tiles form a 5-column grid of 50x32 cells. For example, ii=7 reads the cell
			// at (50,32). fAchm[0] is not shown.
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
	//@param iLv 阵法编号，图样取 FormationList[iLv][5]
	public void DrawFormationExample(int xx,int yy,int iLv){
		int ii,jj,sid=GTR.FormationList[iLv][5];
		int dd;
		
		// Every pattern is walked with Fmt[0]'s dimensions, so all patterns must have the same
		// size.
		for(ii=0;ii<GTR.Fmt[0].length;ii++){
			for(jj=0;jj<GTR.Fmt[0][0].length;jj++){
				dd=GTR.Fmt[sid][ii][jj];
				if (dd==0) continue;
				// A positive override in column 6 replaces every pattern value below 10. Values of
				// 10 and above keep their own tile.
				if (GTR.FormationList[iLv][6]>0 && dd<10) dd=GTR.FormationList[iLv][6];
				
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
		int ii,jj;
		int a1,a2;
		
		for(ii=0;ii<15;ii++){
			for(jj=0;jj<15;jj++){
				// Cells step 15 px but tiles are 16 px, so neighbouring tiles overlap by one
				// pixel.
				GUI.DrawRegion(GTCUI.ImgUI,71,8,16,16,xx+jj*15,yy+ii*15);
				}
		}
		
		for(ii=0;ii<Army.ArmyCnt;ii++){
			
			a1=Army.Army[ii][1];
			a2=Army.Army[ii][2];
			if (a1<0 || a2<0) continue;
			
			// Types 1 to 5 pick an icon at x = 220+16*(type-1). Any other type draws nothing.
			if (Army.Army[ii][11]==1)
				GUI.DrawRegion(GTCUI.ImgUI,220,347,16,16,xx+a1*15,yy+a2*15);
			else if (Army.Army[ii][11]==2)
				GUI.DrawRegion(GTCUI.ImgUI,236,347,16,16,xx+a1*15,yy+a2*15);
			else if (Army.Army[ii][11]==3)
				GUI.DrawRegion(GTCUI.ImgUI,252,347,16,16,xx+a1*15,yy+a2*15);
			else if (Army.Army[ii][11]==4)
				GUI.DrawRegion(GTCUI.ImgUI,268,347,16,16,xx+a1*15,yy+a2*15);
			else if (Army.Army[ii][11]==5)
				GUI.DrawRegion(GTCUI.ImgUI,284,347,16,16,xx+a1*15,yy+a2*15);
		}
	}
	
	//显示NPC信息
	public void DrawNpcInfo(int iNPCID){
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
		GUI.drawStr(GTR.NpcName[man.Info[4]],sa[0][0],sa[0][1],-1063680,1);//姓名
		GUI.drawInfo(sa[1][0],sa[1][1],InfoTitle[1],man.Data[37],GTMSence.NextLevExp(man),-1);//经验
		GUI.drawInfo(sa[2][0],sa[2][1],InfoTitle[2],man.Data[34],man.Data[44],-1);
		GUI.drawInfo(sa[3][0],sa[3][1],InfoTitle[3],man.Data[35],man.Data[45],-1);
		GUI.drawInfo(sa[4][0],sa[4][1],InfoTitle[4],man.Data[43],-14160128);
		GUI.drawInfo(sa[5][0],sa[5][1],InfoTitle[5],man.Data[19]+man.DataSpec[7],-1063680);
		GUI.drawInfo(sa[6][0],sa[6][1],InfoTitle[6],man.Data[20]+man.DataSpec[8],-1063680);
		GUI.drawInfo(sa[7][0],sa[7][1],InfoTitle[7],man.Data[21]+man.DataSpec[9],-1063680);
		GUI.drawInfo(sa[8][0],sa[8][1],InfoTitle[8],man.Data[22]+man.DataSpec[10],-1063680);
		
		GUI.drawInfo(sa[9][0],sa[9][1],InfoTitle[9],man.Data[46],-1);
		GUI.drawInfo(sa[10][0],sa[10][1],InfoTitle[10],man.Data[47],-1);
		GUI.drawInfo(sa[11][0],sa[11][1],InfoTitle[11],man.Data[48],-1);
		GUI.drawInfo(sa[12][0],sa[12][1],InfoTitle[12],man.Data[49],-1);
		GUI.drawInfo(sa[13][0],sa[13][1],InfoTitle[13],man.Data[36],-1);
		
		//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
		//NPC装备
		
		int ii=man.Equip[2];
		// A negative equip index means the slot is empty.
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
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		
		int[][] sa=ui.uiInfo[39].ShowArea;
		
		ui.animUiLev[1].StartAction(39);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		
		GUI.drawStr(GTR.SenceName[iCityID],sa[0][0],sa[0][1],-1,1);//城市名
		
		GUI.drawStr(GTR.PowerName[GTR.CityDef[iCityID][2]],sa[1][0],sa[1][1],-1,1);//势力
		GUI.drawStr("太守：",sa[1][0],sa[1][1]+20,-1,1);
		GUI.drawStr(GTR.NpcName[GTR.CityDef[iCityID][4]],sa[1][0]+40,sa[1][1]+20,-1,1);
		
		GUI.drawInfo(sa[2][0],sa[2][1],"商业：",GTR.CityDef[iCityID][11],-1);
		GUI.drawInfo(sa[3][0],sa[3][1],"治安：",GTR.CityDef[iCityID][14],-1);
	}
	
	//飞行模式
	
	public boolean DrawOnis(){
		
		// If the setting is absent, 0 is used, which counts as off.
		if (Settings.System.getInt(GTP.gts.getBaseContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
			return true;
		}
		else return false;
		
	}

	// toggle: true, 打开; false, 关闭
	@SuppressWarnings("deprecation")
	public void DrawMode(boolean toggle) {
		Settings.System.putInt(GTP.gts.getBaseContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, toggle ? 1 : 0);
		
		// 广播飞行模式信号的改变，让相应的程序可以处理。
		
		Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
		
		// The broadcast carries the new state under "state" so receivers can read it.
		intent.putExtra("state", toggle);
		
		GTP.gts.getBaseContext().sendBroadcast(intent);
		
		}

	//显示势力政治
	public void DrawPolitical(){
		
		int ctx=GTR.scWidth/2;
		int cty=GTR.scHeight/2;
		
		int[][] sa=ui.uiInfo[40].ShowArea;
		
		ui.animUiLev[1].StartAction(40);
		ui.animUiLev[1].SetXY(ctx,cty);
		ui.animUiLev[1].RunAction();
		ui.animUiLev[1].draw(GUI.g,0,0);
		
		for(int ii=0;ii<3;ii++){//stringlines=3
			GUI.drawStr(strPtitle[ii],sa[ii][0],sa[ii][1],-1,1);
		}
		
		int iCityID=sm.ShowCitySid;
		
		GUI.drawInfo(sa[6][0],sa[6][1],"商业：",GTR.CityDef[iCityID][11],-1);
		GUI.drawInfo(sa[7][0],sa[7][1],"治安：",GTR.CityDef[iCityID][14],-1);
	}


	public void DrawGameWin(){
		
		// The text area is scWidth-40 wide, which leaves a 20 px margin on each side.
		int ctx=(GTR.scWidth-40);
		int cty=GTR.scHeight;
		int ctxx=(GTR.scWidth-ctx)/2;
		int ctyy;
		
		GUI.drawImgCenter(GTR.ImgWorldMap);
		GUI.drawImgCenter(GUI.ImgDlgBG);
		
		//文字随时间向上滚动，最高停在10
		ctyy=GTR.scHeight-GTR.tickcnt;
		if (ctyy<10) ctyy=10;
		
		GUI.drawCutString(GUI.strTemp,ctxx, ctyy, ctx, cty, 0,-1,1);
		
		if (GTR.tickcnt>600){
			GUI.drawStr("回到主菜单...", 20, GTR.scHeight-30,-14160128 , 1);
		}
	}
	
	
	//保存进度（新存档格式）
	public void gmSave(int SaveSlotID){
		if (sm==null) 
			return;
		// Slot 1 maps to SaveName[1] and to header row 0, so SaveName[0] is never used by this
		// method.
		if (SaveSlotID<1) 
			return;
		
		
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bas);
		
		int ii,jj,kk;
		
		// The order and width of every write below is the record layout. Reading a save back must
		// follow the same order, widths and conditions, so a field can only be added, dropped or
		// moved if the reader changes with it.
		try{
			RecordStore RS = RecordStore.openRecordStore(SaveName[SaveSlotID],true);
			
			ds.writeShort(sm.SenceNow);//场景
			ds.writeShort(sm.NpcCnt);//实际NPC数量
			ds.writeShort(sm.Role.Info[4]);//主角真实ID
			
//NPC基本信息
			for(ii=1;ii<sm.NpcCnt;ii++){
				if (sm.Man[ii]==null) {//debug
					System.out.print("\n保存进度出错，NPC为空。SID：");
					System.out.print(ii);
				}
				for(jj=0;jj<24;jj++) ds.writeShort(sm.Man[ii].Info[jj]);//基本属性
				if (GTMSence.IsMan(sm.Man[ii])){
					for(jj=0;jj<50;jj++) ds.writeInt(sm.Man[ii].Data[jj]);//属性
					// These fields exist only for IsMan entries whose Info[16] is 2 or 3. A reader
					// must test the same conditions, or every later field shifts.
					if (sm.Man[ii].Info[16]==2 || sm.Man[ii].Info[16]==3){
						for(jj=0;jj<12;jj++) ds.writeByte(sm.Man[ii].ArmyEasy[jj]);
						
						// An empty slot holds a negative index and is stored as a single byte, so
						// -1 becomes 0xFF.
						for(jj=0;jj<14;jj++) ds.writeByte(sm.Man[ii].Equip[jj]);//装备
						ds.writeByte(sm.Man[ii].ArmyFmtID);//阵法编号
						
						kk=sm.Man[ii].Item.Cnt;
						// writeByte keeps only the low 8 bits. An item count above 255 would be
						// stored wrapped while all of its items are still written.
						ds.writeByte(kk); //ITEM数量
						for(jj=0;jj<kk;jj++){//道具信息
							for(int gg=0;gg<23;gg++)
								ds.writeShort(sm.Man[ii].Item.Data[jj][gg]);
						}
					}
				}
			}
//主角信息 
			ds.writeUTF(GTR.NpcName[sm.Role.Info[4]]);//主角姓名
			ds.writeInt(sm.RoleMoney);//金钱
			ds.writeInt(sm.RoleFunSeed);
			
			for(ii=0;ii<15;ii++) ds.writeShort(sm.Role.DataSpec[ii]);//特殊属性
			
			// SKLev's length is the count for both arrays, so SKExp must be at least that long.
			int kcs=sm.Role.SKLev.length;
			
			ds.writeShort(kcs);//武学数
			for(ii=0;ii<kcs;ii++) ds.writeShort(sm.Role.SKExp[ii]);
			for(ii=0;ii<kcs;ii++) ds.writeByte(sm.Role.SKLev[ii]);
		
			
			ds.writeShort(sm.Role.ArmyLimit);//带兵能力
			ds.writeShort(sm.Role.ArmyCnt);//主角军队
			for(ii=0;ii<sm.Role.ArmyCnt;ii++){
				for(jj=0;jj<12;jj++) ds.writeShort(sm.Role.Army[ii][jj]);
			}
			
//伙伴
			
			for(ii=1;ii<sm.NpcCnt;ii++){
				if (GTMSence.IsMan(sm.Man[ii])){
					ds.writeByte(sm.Man[ii].PartnerLimit);
					kk=sm.Man[ii].PartnerCnt;
					ds.writeByte(kk);
					for(jj=0;jj<kk;jj++)
						ds.writeShort(sm.Man[ii].Partner[jj].Info[0]);
				}
			}
			
//任务
			for(ii=0;ii<sm.MissList.length;ii++){ds.writeByte(sm.MissList[ii]);}
			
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
			// PowerDef is stored a second time here as shorts, after the int copy above. The
			// layout holds both copies.
			for(ii=0;ii<GTR.PowerDef.length;ii++)
				for(jj=0;jj<GTR.PowerDef[0].length;jj++)
					ds.writeShort(GTR.PowerDef[ii][jj]);
			
// GTMSence
			ds.writeInt(sm.CountWar);
			ds.writeInt(sm.CountKill);
			ds.writeInt(sm.CountCity);
			ds.writeInt(sm.ShowCitySid);
			ds.writeInt(sm.EvtSenceSid);
			ds.writeInt(sm.AttObjCity);
			
			ds.writeInt(timeBaoWuDian);
			
// 预留空位
			for(ii=0;ii<10;ii++)
				ds.writeShort(0);
			
			ds.writeUTF(GTR.strMainLine);
			
//全部写完
			
			
			ds.flush();
			
			// A slot keeps one record. Record IDs start at 1, so the first save adds it and later
			// saves overwrite record 1.
			if (RS.getNumRecords()>0)
				RS.setRecord(1,bas.toByteArray(),0,bas.toByteArray().length);
			else
				RS.addRecord(bas.toByteArray(),0,bas.toByteArray().length);
			
			bas.close();
			ds.close();
		}catch(Exception e){
			e.printStackTrace();
			}
		
		SaveHead.fGame[0]++;
		SaveHead.fHead[SaveSlotID-1][0]=SaveHead.fGame[0];//游戏ID
		SaveHead.fHead[SaveSlotID-1][1]=1;
		SaveHead.fHead[SaveSlotID-1][2]=sm.Role.Data[36];
		// A 4 here is what makes gmLoad choose the new-format loader.
		SaveHead.fHead[SaveSlotID-1][4]=2;//存档格式：新存档
		gmSaveHead(0);
	}

	
	public void gmLoad(int SaveSlotID){
		// SaveSlotID must be at least 1 because the header row is SaveSlotID-1.
		if (SaveHead.fHead[SaveSlotID-1][4]==2)//新存档
			gmLoadNew(SaveSlotID);
		else gmLoadOld(SaveSlotID);
	}
}
