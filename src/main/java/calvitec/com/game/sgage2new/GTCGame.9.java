package calvitec.com.game.sgage2new;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.loon.framework.android.game.core.store.RecordStore;

class GTCGame {
	public GTMSence sm;

	/**
	 * Index 0 holds the shared header. Indices 1 to 4 are the save slots.
	 */
	public String[] SaveName = { "GTSHJ_YF0", "GTSHJ_YF1", "GTSHJ_YF2",
			"GTSHJ_YF3", "GTSHJ_YF4" };

	public static GSaveFileHead SaveHead;

	private int timeBaoWuDian = 0;

	/**
	 * Every read here must match the save writer field for field and in the same order, because
	 * the stream has no markers. One short too many or too few shifts every later value.
	 */
	public void gmLoadNew(int n)
	{
		if (n < 1) // 1-4存盘,0用于读取头信息
			return;
		int i, j;

		int[] Val = new int[24];
		try {
			RecordStore SaveFile;
			// Opening with true creates an empty store if none exists. Then nothing is loaded and
			// the current game state stays as it was. An n of 5 or more throws, and the catch
			// prints it. A failure partway through leaves the fields read so far already assigned.
			SaveFile = RecordStore.openRecordStore(SaveName[n], true);

			if (SaveFile.getNumRecords() > 0) {
				byte[] record = SaveFile.getRecord(1);

				ByteArrayInputStream bais = new ByteArrayInputStream(record);

				DataInputStream dis = new DataInputStream(bais);

				sm.SenceNow = dis.readShort(); // 地图ID
				sm.NpcCnt = dis.readShort(); // NPC数量(含主角)

				short cnt = dis.readShort(); // 主角ID

				// Slot 0 is never read from the record and keeps whatever it held before. NPCs are
				// loaded from index 1 up to NpcCnt - 1.
				for (i = 1; i < sm.NpcCnt; i++) {
					for (j = 0; j < 24; j++)
						Val[j] = dis.readShort(); // NPC属性

					sm.Man[i] = sm.CreateNpc(Val);
					for (j = 0; j < 24; j++)
						sm.Man[i].Info[j] = Val[j];

					if (GTMSence.IsMan(sm.Man[i]))
					{
						for (j = 0; j < 50; j++)
							sm.Man[i].Data[j] = dis.readInt(); // 序列
						// The extra block (army, equipment, formation, items) is present only when
						// Info[16] is 2 or 3. Reading it for any other type would swallow the next
						// NPC's fields.
						if (sm.Man[i].Info[16] == 2
								|| sm.Man[i].Info[16] == 3) {
							for (j = 0; j < 12; j++)
								sm.Man[i].ArmyEasy[j] = dis.readByte();// 小兵列表

							for (j = 0; j < 14; j++)
								sm.Man[i].Equip[j] = dis.readByte(); // 武将装备

							sm.Man[i].ArmyFmtID = dis.readByte(); // 默认阵型

							// The count is a signed byte, so a stored value of 128 or more reads
							// back negative and the item loop below reads nothing.
							sm.Man[i].Item.Cnt = (byte) dis.readByte(); // 东西数量

							int jMax = sm.Man[i].Item.Cnt;
							for (j = 0; j < jMax; j++)
								for (int k = 0; k < 23; k++)
									sm.Man[i].Item.Data[j][k] = dis
											.readShort(); // 东西数据
						}
					}
				}
				// The role is looked up only after all NPCs exist. Its ID must belong to one of
				// the loaded entries for the lines below to work.
				sm.Role = sm.FindMan(cnt); // 找主角

				GTR.NpcName[sm.Role.Info[4]] = dis.readUTF(); // NPC名字

				GTR.RoleName = GTR.NpcName[sm.Role.Info[4]]; // 玩家名
				sm.RoleMoney = dis.readInt(); // 主角钱
				sm.RoleFunSeed = dis.readInt();
				// Any seed below 15 is replaced with 170. Only this loader applies the rule.
				if (sm.RoleFunSeed < 15)
					sm.RoleFunSeed = 170;
				for (i = 0; i < sm.Role.DataSpec.length; i++)
					sm.Role.DataSpec[i] = dis.readShort(); // 特殊属性

				// One count drives both the SKExp and SKLev loops. The record holds j shorts
				// followed by j bytes.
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

				// Partner IDs index into sm.Man, so this pass runs only after the first loop has
				// created every NPC. It must also visit the same IsMan entries in the same order
				// as the writer.
				for (i = 1; i < sm.NpcCnt; i++)
					if (GTMSence.IsMan(sm.Man[i])) {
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
					sm.MissSys.Data[i][3] = (byte) dis.readByte(); // 局部任务完成度
					sm.MissSys.Data[i][8] = (byte) dis.readByte(); // 局部任务奖励情况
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

				// This int appears only in the new layout. It sits between AttObjCity and the
				// reserved shorts.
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
	 * Reads the same layout as gmLoadNew with three differences: each NPC's 50 Data values are
	 * shorts, not ints; no int comes before the 10 reserved shorts; and RoleFunSeed is not raised.
	 * Mixing the two loaders on one record misaligns everything after the first NPC.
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

				short cnt = dis.readShort(); // 主角ID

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

							sm.Man[i].Item.Cnt = (byte) dis.readByte(); // 东西数量

							int jMax = sm.Man[i].Item.Cnt;
							for (j = 0; j < jMax; j++)
								for (int k = 0; k < 23; k++)
									sm.Man[i].Item.Data[j][k] = dis
											.readShort(); // 东西数据
						}
					}
				}
				sm.Role = sm.FindMan(cnt); // 找主角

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
					sm.MissSys.Data[i][3] = (byte) dis.readByte(); // 局部任务完成度
					sm.MissSys.Data[i][8] = (byte) dis.readByte(); // 局部任务奖励情况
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

	public boolean gmSaveHead(int n) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		RecordStore SaveFile;
		try {
			SaveFile = RecordStore.openRecordStore(SaveName[0], true);
			int i, j;

			for (i = 0; i < SaveHead.fGame.length; i++)
				dos.writeInt(SaveHead.fGame[i]);

			for (i = 0; i < SaveHead.fHead.length; i++)
				for (j = 0; j < SaveHead.fHead[0].length; j++)
					dos.writeInt(SaveHead.fHead[i][j]);

			// fSpec[6] and fSpec[7] are updated before the fSpec loop below, so the new values go
			// into this same write.
			if (SaveHead.fSpec[6] == 0) // 记录最初的开始游戏时间
				SaveHead.fSpec[6] = GetTimeData();
			else
				// 记录自最初的开始游戏时间累计游戏总时间
				SaveHead.fSpec[7] = GetTimeData() - SaveHead.fSpec[6];

			for (i = 0; i < SaveHead.fAchm.length; i++)
				dos.writeByte(SaveHead.fAchm[i]); // 成就信息

			// writeByte keeps only the low 8 bits of each value. gmLoadHead reads them back as
			// signed bytes.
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

			dos.flush();
			// The header always lives in record 1. It is replaced if present and added otherwise.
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
		}
	}

	/**
	 * Reads fields in exactly the order gmSaveHead writes them. With false, a missing store throws
	 * and the catch ignores it. The result is false on every path.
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

				bais.close();
				dis.close();
			}

			SaveFile.closeRecordStore();

		} catch (Exception e) {
		}
		return false;
	}

	private void DebugKey(int key) {

	}

	private void paintDebug() {

	}

	/**
	 * x2 and y2 act as width and height. Edges are excluded: with x1 = 10 and x2 = 20, only x from
	 * 11 to 29 returns 1.
	 */
	public static int pntIn(int x, int y, int x1, int y1, int x2, int y2) {
		if (x > x1 && x < x1 + x2 && y > y1 && y < y1 + y2)
			return 1;
		return 0;
	}
}
