/*
 * Runs the explore mode of the game. It builds every character from a packed asset table into Man,
 * indexed by SID. It loads a scene's tile layers into Map and keeps MapNpc, a grid holding the SID
 * that stands on each cell, in step with each character's cell in Info[1] and Info[2]. Update runs
 * once per frame: it dispatches script results, moves the Role from the key flags, runs NPC
 * wandering and chasing, advances the clock and runs the monthly city and power economy, while
 * Draw paints tiles, characters and overlays. Map, MapNpc and PathMap only exist after CreateSence
 * has run LoadMapData, so a scene must be created before Update or Draw is called. WarIsStart
 * hands the Role and an opponent to a war scene, and WarIsEnd folds the result back into money,
 * experience, missions and city ownership.
 */
package calvitec.com.game.sgage2new;

import android.content.res.AssetManager;

import java.io.DataInputStream;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;

/**
 * Most per-character state lives in the int arrays Info and Data of each GTMMan. The inline labels
 * in CreateNpc name the Info slots. Data[34] and Data[35] hold current life and magic, measured
 * against the maxima in Data[44] and Data[45], which SetFinalValue recomputes.
 */
class GTMSence {

    /**
     * TowardAll turns a clockwise direction index (0 up, 1 right, 2 down, 3 left, matching the
     * offsets in TowardOffAll) into the Toward code used for movement (0 up, 1 down, 2 left, 3
     * right). Both tables repeat their four entries, so GetToward can scan from any start index i
     * up to i+3 without wrapping.
     */
    public static int[] TowardAll = {0, 3, 1, 2, 0, 3, 1, 2};
    public static int[][] TowardOffAll = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}, {0, -1}, {1, 0}, {0, 1}, {-1, 0}};
    /**
     * Number of SID slots in use. Loops over characters run from SID 1 to NpcCnt-1, and AddNpc
     * appends at this index.
     */
    public int NpcCnt;

    public GTMMan Role;

    /**
     * ActInd[action][toward] picks the animation. Row 0 is idle (Info[14] = 0) and row 1 is
     * walking (Info[14] = 1), with one column per Toward code, so a walker facing left (2) plays
     * action 6.
     */
    public int[][] ActInd = {{0, 1, 2, 3}, {4, 5, 6, 7}, {0, 0, 0, 0}};

    /**
     * Sets up state that does not depend on a scene; Map and MapNpc stay null until CreateSence
     * fills them. The character table is read only when RoleSid is positive; otherwise NpcCnt
     * stays 0 and no character exists.
     */
    GTMSence(GTCGame me, GUI gui, int RoleSid) {

        NpcCnt = 0;
        Role = null;
        CountWar = 0;
        CountKill = 0;
        CountCity = 0;

        // Cells are 24 x 24 pixels, and a cell's centre pixel is cell*24+12, so column 3 centres
        // at x = 84. CreateNpc, MoveMan and AI_FindPath all repeat this formula.
        UnitWSize = 24;
        UnitWSizeHalf = 12;
        UnitHSize = 24;
        UnitHSizeHalf = 12;

        PathPos = new int[3];
        PathCross = new int[100][3];
        PathCrossCnt = 0;

        MapMaxUnitW = 0;
        MapMaxUnitH = 0;

        MapWidth = 0;
        MapHeight = 0;

        OX = 0;
        OY = 0;

        // View is the on-screen viewport as x, y, width, height. SetScreen clamps the camera
        // against its size, and MoveView derives the visible cell range from it.
        View = new int[4];
        View[0] = 0;
        View[1] = 0;
        View[2] = GTR.scWidth;
        View[3] = GTR.scHeight;

        CanvUnit = new int[4];

        this.EvtSenceSid = 0;
        this.ShowCitySid = 0;

        this.gg = gui;
        this.gm = me;

        SenceNow = 0;

        // Man is indexed by SID, the value in Info[0], so SIDs in the data file must stay below
        // 1200. Loops over Man start at 1.
        Man = new GTMMan[1200];
        // npcAnim caches one GAnim per NID. AnimLoad fills the slot of each character's NID, and
        // the preview loaders reuse slot 0.
        npcAnim = new GAnim[GTR.NpcDefine.length];

        {

            ShowSName = 0;

            MissList = new int[20];
            MissMax = 20;
            MissCnt = 0;
            ActiveScript = 0;

            if (RoleSid > 0) {
                // NpcCnt becomes the record count from the file header. SIDs in the file must lie
                // below it for the loops from 1 to NpcCnt-1 to reach them.
                NpcCnt = LoadNpcData("/db/Npcs.dat");
            }

            GTime.Init(182, 11, 20, 9);

            Script = new GTCScript();
            Script.Create(gg);

            // MissSys holds the mission definitions; MissList holds the ids of accepted missions,
            // up to MissMax of them.
            MissSys = new GTMMiss();
            MissSys.Create();
            MissList = new int[20];
            MissCnt = 0;

            MissXG = 0;

            ShopWeapon = new GTMItem();
            ShopWeapon.Create(10);
            ShopMedic = new GTMItem();
            ShopMedic.Create(10);
            ShopOther = new GTMItem();
            ShopOther.Create(10);
            trade = new GTMTrade();

            InNum = new GNumInput();

            // Centres the world map image on screen; DrawMap adds GTP.DX and GTP.DY to these
            // offsets when painting it.
            MapX = (GTR.scWidth - GTR.ImgWorldMap.getWidth()) / 2;
            MapY = (GTR.scHeight - GTR.ImgWorldMap.getHeight()) / 2;

        }

        // CountNpc adds to the shared GTR.NpcCount tally, so it runs once here after the table is
        // loaded; a second call would count every character again.
        CountNpc();

    }

    /**
     * Prints the SID, scene and cell of each character whose NID matches to standard output. It
     * scans the whole Man array rather than stopping at NpcCnt.
     */
    public void DebugPrintNpc(int npcid) {
        System.out.print(npcid);
        System.out.print(" 's NPC \n=============================");

        for (int i = 1; i < Man.length; i++) {
            if (Man[i] == null) {
                continue;
            }

            if (Man[i].Info[4] == npcid) {
                System.out.print("SID:");
                System.out.print(Man[i].Info[0]);
                System.out.print(",Sence:");
                System.out.print(Man[i].Info[3]);
                System.out.print(",NM:");
                System.out.print(Man[i].Info[1]);
                System.out.print(",");
                System.out.print(Man[i].Info[2]);
                System.out.print("\n");
            }
        }

    }

    /**
     * Binds Role to the lowest-SID character whose NID equals RoleSid and gives it starting stats;
     * nothing happens when no such character exists. The SKLev writes need the skill array that
     * CreateNpc allocates only for NID 19.
     */
    public void InitRoleData(int RoleSid) {
        GTMMan man = FindMan(RoleSid);
        if (man == null) {
            return;
        }
        Role = man;
        Role.ArmyLimit = 10;
        Role.PartnerLimit = 2;

        for (int i = 1; i < 11; i++) {
            Role.SKLev[i] = 1;
        }
        Role.SKLev[41] = 1;

        // Builds the weapon style list from the equipment CreateNpc gave this character, before
        // the base stats below are set.
        EquipToWeapType(man);

        // The five base values come from column 2 of rows 0 to 4 of InitRoleVal and go to Data[3]
        // through Data[7].
        man.Data[3] = GTR.InitRoleVal[0][2];
        man.Data[4] = GTR.InitRoleVal[1][2];
        man.Data[5] = GTR.InitRoleVal[2][2];
        man.Data[6] = GTR.InitRoleVal[3][2];
        man.Data[7] = GTR.InitRoleVal[4][2];

        // Life and magic are filled only after SetFinalValue, because the maxima Data[44] and
        // Data[45] are computed there.
        SetFinalValue(man);

        man.Data[34] = man.Data[44];
        man.Data[35] = man.Data[45];

        man.Item.AddItem(40, 5);
        man.Item.AddItem(32, 10);

        // Data[2] is the power id that city, dialog and war checks compare. The Role starts in
        // power 15 with Data[43] at 0.
        man.Data[2] = 15;
        man.Data[43] = 0;

        man.ArmyFmtID = 1;

    }

    /**
     * Starts a mode-3 war against SID 144. The Role gets 60 fixed units and skill 48, then the
     * game switches to state 19, the state every war start in this class uses.
     */
    public void TestWar() {
        GTMMan man = Man[144];

        Role.ArmyLimit = 81;
        AddArmy(Role, 31, 20);
        AddArmy(Role, 34, 20);
        AddArmy(Role, 37, 20);
        Role.SKLev[48] = 2;
        Role.Data[27] = 48;
        WarIsStart(man, 3);
        gm.SetGameState((short) 19);
    }

    /**
     * Fills the partner lists of the generals at SID 80, 81, 82, 87 and 92 with fixed SIDs; the
     * SID 81 group is added only when RoleSex is 2. AddPartner silently drops any entry past a
     * general's PartnerLimit, which is 7 for characters built by CreateNpc, and the general itself
     * already fills slot 0.
     */
    public void SetHeroPartner(int RoleSex) {
        AddPartner(Man[80], 94);
        AddPartner(Man[80], 95);
        AddPartner(Man[80], 96);
        AddPartner(Man[80], 97);
        AddPartner(Man[80], 98);

        if (RoleSex == 2) {
            AddPartner(Man[81], 104);
            AddPartner(Man[81], 105);
            AddPartner(Man[81], 106);
            AddPartner(Man[81], 107);
            AddPartner(Man[81], 108);
            AddPartner(Man[81], 109);
        }

        AddPartner(Man[82], 114);
        AddPartner(Man[82], 115);
        AddPartner(Man[82], 116);
        AddPartner(Man[82], 117);
        AddPartner(Man[82], 119);

        AddPartner(Man[87], 124);
        AddPartner(Man[87], 137);

        AddPartner(Man[92], 148);
    }

    /**
     * Dumps Info and DataWar of one character to standard output; a null argument prints a notice
     * and returns.
     */
    public static void PrintMan(GTMMan man) {
        if (man == null) {
            System.out.print("需打印的人物为空指针\n");
            return;
        }
        System.out.print("================打印Info\n");
        for (int i = 0; i < man.Info.length; i++) {
            System.out.print(man.Info[i]);
            System.out.print(",");
        }
        System.out.print("\n");
        System.out.print("==============打印DataWar\n");
        if (man.DataWar == null) {
            System.out.print("人物DataWar为空\n");
        } else {
            for (int i = 0; i < man.DataWar.length; i++) {
                System.out.print(man.DataWar[i]);
                System.out.print(",");
            }
        }
        System.out.print("\n");
    }

    /**
     * Tallies every non-null character, living or dead, by NID into GTR.NpcCount; slot 0 is
     * skipped.
     */
    public void CountNpc() {

        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null) {
                GTR.NpcCount[Man[i].Info[4]]++;
            }
        }

    }

    /**
     * Builds a character from one record of at least 20 fields, read from the data file or built
     * by AddNpc. It returns null when the NID field is 0 or is not a row of GTR.NpcDefine. Only
     * types accepted by IsMan get Data, equipment, a bag and army fields; other types keep just
     * Info.
     */
    public GTMMan CreateNpc(int[] DatNpc) {
        if (DatNpc == null || DatNpc[4] == 0 || DatNpc[4] >= GTR.NpcDefine.length) {
            return null;
        }

        GTMMan ret = new GTMMan();

        //===================================================初始化
        ret.Info = new int[24];

        // Fields 6, 9 and 10 are copied without labels. SetArmyEasy later reads Info[9] and
        // Info[10] as unit id and unit count for army mode 0, and RelifeNpc grows Info[10].
        ret.Info[0] = DatNpc[0];    //SID
        ret.Info[1] = DatNpc[1];    //M
        ret.Info[2] = DatNpc[2];    //N
        ret.Info[3] = DatNpc[3];    //Sence
        ret.Info[4] = DatNpc[4];    //NID
        ret.Info[5] = DatNpc[5];    //Toward
        ret.Info[6] = DatNpc[6];
        ret.Info[7] = DatNpc[7];    //ScriptID
        ret.Info[8] = DatNpc[8];    //AI
        ret.Info[9] = DatNpc[9];
        ret.Info[10] = DatNpc[10];

        // The cell becomes its centre pixel; for example, M = 5 gives 5*24+12 = 132.
        ret.Info[11] = DatNpc[1] * UnitWSize + UnitWSizeHalf;    //InPixesM
        ret.Info[12] = DatNpc[2] * UnitHSize + UnitHSizeHalf;    //InPixesN

        ret.Info[13] = 1;           //Alive
        ret.Info[14] = 0;           //Action
        ret.Info[15] = 0;           //Speed
        // The type comes from the NID's definition row, not from the record. IsMan, IsRelife and
        // the dispatch in Update all branch on it.
        ret.Info[16] = GTR.NpcDefine[DatNpc[4]][1]; //Type
        ret.Info[17] = DatNpc[17];  //Hide name
        ret.Info[18] = DatNpc[18];  //Power
        ret.Info[19] = DatNpc[19];  //Dialog
        ret.Info[20] = 0;
        ret.Info[21] = 0;
        ret.Info[22] = 0;           //Die Live Time

        // Info[23] is the draw flag checked by Update and DrawSence. It is 0 for NIDs 1 and 12,
        // which act as invisible triggers that the Role steps against in FrameStartRole.
        if (IsVisible(ret)) {       //23
            ret.Info[23] = 1;
        } else {
            ret.Info[23] = 0;
        }

        //---------------------配置NPC角色数据
        if (IsMan(ret)) {
            ret.Data = new int[50];

            // Copies the whole definition row into Data, so every NpcDefine row must have at most
            // 50 columns.
            for (int i = 0; i < GTR.NpcDefine[0].length; i++) {
                ret.Data[i] = GTR.NpcDefine[DatNpc[4]][i];
            }

            ret.Data[18] = 5;  //Speed
            // A positive power in the record overrides the definition's default power in Data[2].
            if (ret.Info[18] > 0) {
                ret.Data[2] = ret.Info[18];
            }

            // Characters whose definition column 1 equals 2 always face Toward 1 (down).
            if (ret.Data[1] == 2) {
                ret.Info[5] = 1;
            }

            // Current life and magic start at the base values; SetFinalValue at the end lowers
            // them to the computed maxima when they are higher.
            ret.Data[34] = ret.Data[3];
            ret.Data[35] = ret.Data[4];
            ret.Data[36] = 1;
            ret.Data[42] = 0;
            ret.Data[43] = 0;

            ret.ScriptF = new int[]{0, 0, 0, 0};
            ret.rctBody = new int[]{0, 0, 0, 0, 0};
            ret.rctAttack = new int[]{0, 0, 0, 0, 0, 0, 0, 0};

            ret.DataSpec = new int[15];

            ret.ArmyEasy = null;
            ret.Army = null;
            ret.ArmyCnt = 0;
            ret.ArmyLimit = 81;
            ret.ArmyFmtID = 1;

            // Partner[0] is always the character itself, so PartnerCnt starts at 1. Loops that
            // should skip the leader start at index 1.
            ret.Partner = new GTMMan[8];
            ret.Partner[0] = ret;
            ret.PartnerCnt = 1;
            ret.PartnerLimit = 7;
            ret.PartnerWarSet = new int[8][2];

            ret.ArmyEasy = new int[12];

            SetArmyEasy(ret);

            ret.Item = new GTMItem();

            // NID 19 gets a 100-slot bag, matching the limit ChkPacketIsFull uses for the Role;
            // every other character gets 10 slots.
            if (ret.Info[4] == 19) {
                ret.Item.Create(100);
            } else {
                ret.Item.Create(10);
            }

            ret.Equip = new int[15];
            for (int i = 0; i < ret.Equip.length; i++) {
                ret.Equip[i] = -1;
            }

            // Items in definition columns 14 to 16 go into the bag and are equipped with Horse 0:
            // categories 31 to 39 go to slot category-30, and categories 41 to 49 go to slot 10.
            // Column 17 uses Horse 1, so it lands in slot 11. A negative AddItem index leaves that
            // slot empty.
            int ind = -1;
            if (ret.Data[14] > 0) {
                ind = ret.Item.AddItem(ret.Data[14]);
                if (ind >= 0) {
                    EquipItem(ret, ind, 0);
                }
            }
            if (ret.Data[15] > 0) {
                ind = ret.Item.AddItem(ret.Data[15]);
                if (ind >= 0) {
                    EquipItem(ret, ind, 0);
                }
            }
            if (ret.Data[16] > 0) {
                ind = ret.Item.AddItem(ret.Data[16]);
                if (ind >= 0) {
                    EquipItem(ret, ind, 0);
                }
            }
            if (ret.Data[17] > 0) {
                ind = ret.Item.AddItem(ret.Data[17]);
                if (ind >= 0) {
                    EquipItem(ret, ind, 1);
                }
            }

            //---------------------配置NPC部队数据
            if (ret.Info[4] == 19) {
                // Only NID 19 gets a 100-row army buffer and skill arrays here. AddArmy returns
                // early while Army is null, and WarIsStart allocates a fresh buffer for opponents.
                ret.ArmyCnt = 0;
                ret.ArmyLimit = 3;
                ret.PartnerLimit = 2;
                ret.Army = new int[100][12];

                ret.SKLev = new byte[GTR.SkillDefine.length];
                ret.SKExp = new int[GTR.SkillDefine.length];
            }

            // Recomputes derived stats now that equipment is in place.
            SetFinalValue(ret);
        }

        return ret;

    }

    /**
     * Appends a character at SID NpcCnt and returns that SID; the parameters fill record fields 1
     * to 10 as assigned below, and the remaining fields stay 0. NpcCnt advances even when
     * CreateNpc returns null, and AnimLoad ignores a null. The new character is not written into
     * MapNpc; it appears on the grid after the next SetNpcToMap or MoveMan.
     */
    public int AddNpc(int NpcID, int SenceID, int NM, int NM2, int WarMode, int AIType, int AIType2, int AIType3, int Talk, int Script) {
        int[] DefNpc = new int[20];

        DefNpc[0] = NpcCnt;
        DefNpc[1] = NM;
        DefNpc[2] = NM2;
        DefNpc[3] = SenceID;
        DefNpc[4] = NpcID;
        DefNpc[5] = WarMode;
        DefNpc[6] = AIType;
        DefNpc[7] = AIType2;
        DefNpc[8] = AIType3;
        DefNpc[9] = Talk;
        DefNpc[10] = Script;

        Man[NpcCnt] = CreateNpc(DefNpc);
        AnimLoad(Man[NpcCnt]);

        NpcCnt++;
        return (NpcCnt - 1);
    }

    /**
     * Counts partner slots holding SID Sid; slot 0, the leader, is included.
     */
    public int CountPartner(GTMMan man, int Sid) {
        int ret = 0;
        for (int i = 0; i < man.PartnerCnt; i++) {
            if (man.Partner[i].Info[0] == Sid) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Adds Man[Sid] as a partner of man. It returns silently when either character is missing,
     * when that character is already listed, or when PartnerLimit is reached.
     */
    public void AddPartner(GTMMan man, int Sid) {
        if (Man[Sid] == null) {
            return;
        }
        if (man == null) {
            return;
        }

        for (int i = 0; i < man.PartnerCnt; i++) {
            if (man.Partner[i] == Man[Sid]) {
                return;
            }
        }
        if (man.PartnerCnt >= man.PartnerLimit) {
            return;
        }

        man.Partner[man.PartnerCnt] = Man[Sid];
        man.PartnerCnt++;

    }

    /**
     * Removes the last partner slot whose SID matches and closes the gap by shifting later
     * partners down one place, keeping their order.
     */
    public void DelPartner(GTMMan man, int Sid) {
        int id = -1;
        for (int i = 0; i < man.PartnerCnt; i++) {
            if (man.Partner[i].Info[0] == Sid) {
                id = i;
            }
        }
        if (id == -1) {
            return;
        }
        if (id == man.PartnerCnt - 1) {
            man.Partner[id] = null;
            man.PartnerCnt--;
            return;
        }
        man.PartnerCnt--;
        while (id < man.PartnerCnt) {
            man.Partner[id] = man.Partner[id + 1];
            id++;
        }

    }

    /**
     * Appends Count identical unit rows of definition ID to man's army. The whole batch is refused
     * if the army would reach 100 rows, so at most 99 rows are used: with 90 rows, adding 9 is
     * accepted and adding 10 is refused.
     */
    public void AddArmy(GTMMan man, int ID, int Count) {
        if (ID < 1 || Count < 1) {
            return;
        }
        if (man == null) {
            return;
        }
        if (man.Army == null) {
            return;
        }
        if ((man.ArmyCnt + Count) >= 100) {
            return;
        }

        for (int i = 0; i < Count; i++) {
            man.Army[man.ArmyCnt][0] = ID;      //NpcID
            man.Army[man.ArmyCnt][1] = 0;       //X

            man.Army[man.ArmyCnt][2] = 0;       //Y
            man.Army[man.ArmyCnt][3] = 0;       //Exp

            // Current and maximum life are both definition column 3 plus 20 times column 19; for
            // example, 50 and 2 give 90.
            man.Army[man.ArmyCnt][4] = GTR.NpcDefine[ID][3] + GTR.NpcDefine[ID][19] * 20;  //Life
            man.Army[man.ArmyCnt][5] = GTR.NpcDefine[ID][3] + GTR.NpcDefine[ID][19] * 20;  //Life Max

            // Columns 6 to 9 copy definition columns 14 to 17, the same four item columns that
            // CreateNpc equips on characters.
            man.Army[man.ArmyCnt][6] = GTR.NpcDefine[ID][14];
            man.Army[man.ArmyCnt][7] = GTR.NpcDefine[ID][15];
            man.Army[man.ArmyCnt][8] = GTR.NpcDefine[ID][16];

            man.Army[man.ArmyCnt][9] = GTR.NpcDefine[ID][17];

            man.Army[man.ArmyCnt][10] = 100;

            man.Army[man.ArmyCnt][11] = GetArmyType(ID);     //Type
            man.ArmyCnt++;
        }
    }

    /**
     * Removes row Ind by copying each later row down one place. Rows from ArmyCnt onward are not
     * cleared, only excluded by the count, and an Ind at or past ArmyCnt is ignored.
     */
    public void DelArmyByInd(GTMMan man, int Ind) {

        if (Ind >= man.ArmyCnt) {
            return;
        }
        if (Ind == man.ArmyCnt - 1) {
            man.ArmyCnt--;
            return;
        }

        man.ArmyCnt--;
        while (Ind < man.ArmyCnt) {
            for (int i = 0; i < man.Army[0].length; i++) {
                man.Army[Ind][i] = man.Army[Ind + 1][i];
            }
            Ind++;
        }

    }

    /**
     * Deletes one unit of type ID, the last matching row, so repeated calls remove those units
     * from the end of the list first.
     */
    public void DelArmyById(GTMMan man, int ID) {
        int ind = -1;
        for (int i = 0; i < man.ArmyCnt; i++) {
            if (man.Army[i][0] == ID) {
                ind = i;
            }
        }
        if (ind == -1) {
            return;
        }
        DelArmyByInd(man, ind);
    }

    /**
     * The unit type stored in army column 11 comes from definition column 30. SetFormation matches
     * it against the type each formation slot wants.
     */
    public int GetArmyType(int ArmyID) {
        return GTR.NpcDefine[ArmyID][30];
    }

    public int CountArmy(GTMMan man, int ArmyID) {
        if (man.Army == null) {
            return 0;
        }
        int ret = 0;
        for (int i = 0; i < man.ArmyCnt; i++) {
            if (man.Army[i][0] == ArmyID) {
                ret++;
            }
        }
        return ret;
    }

    /**
     * Fills the summary army slots that WarIsStart reads. Army mode 0 (Data[24]) records Info[10]
     * units of type Info[9]. Any other mode copies three (unit id, count) pairs from ArmyMode
     * columns 2 to 7 into slots 3 to 8, with slot 0 the total of the three counts and slot 1 the
     * formation id.
     */
    public void SetArmyEasy(GTMMan man) {

        if (man.ArmyEasy == null) {
            return;
        }

        int ArmyMode = man.Data[24];
        if (ArmyMode == 0) {
            man.ArmyEasy[0] = man.Info[10];
            man.ArmyEasy[1] = 1;
            man.ArmyEasy[2] = 100;
            man.ArmyEasy[3] = man.Info[9];
            man.ArmyEasy[4] = man.Info[10];
        } else {
            man.ArmyEasy[0] = GTR.ArmyMode[ArmyMode][3] + GTR.ArmyMode[ArmyMode][5] + GTR.ArmyMode[ArmyMode][7];
            man.ArmyEasy[1] = GTR.ArmyMode[ArmyMode][1];
            man.ArmyEasy[2] = 100;
            man.ArmyEasy[3] = GTR.ArmyMode[ArmyMode][2];
            man.ArmyEasy[4] = GTR.ArmyMode[ArmyMode][3];
            man.ArmyEasy[5] = GTR.ArmyMode[ArmyMode][4];
            man.ArmyEasy[6] = GTR.ArmyMode[ArmyMode][5];
            man.ArmyEasy[7] = GTR.ArmyMode[ArmyMode][6];
            man.ArmyEasy[8] = GTR.ArmyMode[ArmyMode][7];
        }

    }

    /**
     * The bag counts as full at 100 items, the size of the Role's bag.
     */
    public boolean ChkPacketIsFull() {
        return Role.Item.Cnt >= 100;
    }

    /**
     * Returns how many units of price class ArmyType the Role can recruit: free capacity
     * (ArmyLimit plus the equipment bonus DataSpec[11] minus ArmyCnt), capped by what RoleMoney
     * buys. With limit 10, bonus 2 and 5 units held the capacity is 7; with 300 money at price 50
     * the cap is 6, so 6 is returned. Negative capacity is raised to 0.
     */
    public int GetBuyArmyCnt(int ArmyType) {
        int Cnt = Role.ArmyLimit + Role.DataSpec[11] - Role.ArmyCnt;
        int Mon = GTR.PriceBZ[ArmyType];

        int MonCnt = RoleMoney / Mon;
        if (Cnt >= MonCnt) {
            Cnt = MonCnt;
        }

        if (Cnt < 0) {
            Cnt = 0;
        }
        return Cnt;
    }

    /**
     * NpcID arrives as the recruiter's definition id, and column 32 maps it to the unit definition
     * added.
     */
    public void BuyArmy(int Num, int NpcID, int Cnt) {
        // The charge is the class price times Cnt, subtracted after AddArmy runs; GetBuyArmyCnt is
        // expected to have bounded Cnt beforehand.
        int Mon = GTR.PriceBZ[Num];
        NpcID = GTR.NpcDefine[NpcID][32];

        AddArmy(Role, NpcID, Cnt);
        RoleMoney -= Mon * Cnt;
    }

    /**
     * Moves the Role one frame along its Toward by Info[15] pixels. A move inside the current cell
     * only updates the pixel position. Crossing into another cell is refused when that cell has a
     * nonzero collision code in Map[4] or someone on it, and touching certain characters there
     * fires their script or a scene switch. A finished death action marks the Role dead instead of
     * moving it.
     */
    private void FrameStartRole() {
        GTMMan AI = Role;

        if (!AI.npcAnimObj.RunFlag && AI.Info[14] == 4) {
            AI.Info[13] = 0;             //death
            AI.Data[34] = 0;
            return;
        }

        if (AI.Info[15] == 0) {           //Speed
            return;
        }

        int iRX = AI.Info[11];
        int iRY = AI.Info[12];
        // probe point 4 pixels ahead of the new position, used for the map bounds check
        int ChkX = iRX;
        int ChkY = iRY;

        switch (AI.Info[5]) {
            case 0:
                iRY = iRY - AI.Info[15];
                ChkY = iRY - 4;
                break;
            case 1:
                iRY = iRY + AI.Info[15];
                ChkY = iRY + 4;
                break;
            case 2:
                iRX = iRX - AI.Info[15];
                ChkX = iRX - 4;
                break;
            case 3:
                iRX = iRX + AI.Info[15];
                ChkX = iRX + 4;
                break;
        }

        // The probe is offset only on the moving axis, so the new pixel must stay more than 4
        // pixels from the edge being approached.
        if (ChkY <= 0 || ChkY >= MapHeight) {
            return;
        }
        if (ChkX <= 0 || ChkX >= MapWidth) {
            return;
        }

        // Pixel to cell by integer division; for example, x = 131 is column 5 because 131/24 = 5.
        int M = iRX / UnitWSize;
        int N = iRY / UnitHSize;

        // Still inside its own cell, so MapNpc needs no change.
        if (N == AI.Info[2] && M == AI.Info[1]) {
            AI.Info[11] = iRX;
            AI.Info[12] = iRY;
            AI.npcAnimObj.SetXY(iRX, iRY);
            return;
        }

        int NPCSid = MapNpc[N][M];

        // The target cell is blocked. NIDs 1 and 2 run the script in their Info[7] when GetSpt
        // finds one. NID 12 acts as a portal whose Info[7] to Info[10] are SwitchSence's type,
        // scene, column and row. In every case the Role stays where it is.
        if ((Map[4][N][M] & 0xFF) != 0 || NPCSid != 0) {
            if (NPCSid > 0) {
                if (Man[NPCSid].Info[4] == 1 || Man[NPCSid].Info[4] == 2) {
                    int SptID = Script.GetSpt(this, Man[NPCSid].Info[7]);
                    if (SptID > 0) { //脚本对话
                        EvtNpcSid = NPCSid;
                        EvtSenceSid = SenceNow;

                        AI.Info[15] = 0;
                        Script.ActiveScript(this, Man[NPCSid].Info[7]);
                    }
                } else if (Man[NPCSid].Info[4] == 12) {
                    EvtNpcSid = NPCSid;
                    EvtSenceSid = SenceNow;

                    // On the world map (scene 1), a target scene whose SenceDefine column 6 is 1
                    // opens city script 7 with ShowCitySid set, instead of being entered.
                    if (EvtSenceSid == 1 && GTR.SenceDefine[Man[NPCSid].Info[8]][6] == 1) {
                        //强制城池对话
                        ShowCitySid = Man[NPCSid].Info[8];
                        Script.ActiveScript(this, 7);
                        AI.Info[15] = 0;
                    } else {
                        // Scenes 62 and 76 admit only members of the power that owns the current
                        // city (CityDef column 2) whose Data[28] is 9, or 8 when CityDef column 4
                        // holds the Role's SID. Anyone else gets a tip and stays.
                        if (Man[NPCSid].Info[8] == 62 || Man[NPCSid].Info[8] == 76) {
                            if (Role.Data[2] != GTR.CityDef[SenceNow][2]) {
                                GUI.TipStringBig("其他势力的人不能进入");
                            } else {
                                if (Role.Data[28] == 9 || Role.Data[28] == 8) {
                                    if (Role.Data[28] == 8 && GTR.CityDef[SenceNow][4] != Role.Info[0]) {
                                        GUI.TipStringBig("您不是这里的太守！");
                                    } else {
                                        SwitchSence(Man[NPCSid].Info[7], Man[NPCSid].Info[8], Man[NPCSid].Info[9], Man[NPCSid].Info[10]);
                                    }
                                } else {
                                    GUI.TipStringBig("你的身份不能进入这里！");
                                }
                            }
                        } else {
                            SwitchSence(Man[NPCSid].Info[7], Man[NPCSid].Info[8], Man[NPCSid].Info[9], Man[NPCSid].Info[10]);
                        }
                    }
                }
            }

            return;
        }

        // The old cell is cleared only if it still holds this SID, so another character that has
        // taken it is not erased.
        if (MapNpc[AI.Info[2]][AI.Info[1]] == AI.Info[0]) {
            MapNpc[AI.Info[2]][AI.Info[1]] = 0;
        }
        MapNpc[N][M] = AI.Info[0];

        AI.Info[1] = M;
        AI.Info[2] = N;
        AI.Info[11] = iRX;
        AI.Info[12] = iRY;

        AI.npcAnimObj.SetXY(iRX, iRY);
    }

    /**
     * Runs after the frame's movement. Once the current animation has stopped, a finished death
     * action marks the character dead with zero life, and anything else returns it to idle with
     * speed 0.
     */
    private void FrameEnd(GTMMan AI) {

        if (!AI.npcAnimObj.RunFlag) {
            if (AI.Info[14] == 4) {
                AI.Info[13] = 0;             //death
                AI.Data[34] = 0;
                return;
            }
            AI.Info[14] = 0;
            AI.Info[15] = 0;
            SetActAnim(AI);
            return;
        }

    }

    /**
     * Returns the SID of the first occupied cell among the three GTR.TowardOffVal offsets for the
     * character's Toward, or 0; cells outside the map are skipped. DoOK uses it to find the
     * character the Role faces.
     */
    private int GetManSen(GTMMan AI) {
        if (AI == null) {
            return 0;
        }

        int ret = 0;
        int Toward = AI.Info[5];
        for (int r = 0; r < 3; r++) {
            int M = AI.Info[1] + GTR.TowardOffVal[Toward][r][0];
            int N = AI.Info[2] + GTR.TowardOffVal[Toward][r][1];

            if (M >= 0 && M < MapMaxUnitW && N >= 0 && N < MapMaxUnitH) {
                if (MapNpc[N][M] > 0) {
                    return MapNpc[N][M];
                }
            }
        }
        return ret;
    }

    /**
     * Like GetManSen but around a cell: it scans every GTR.AllOffVal offset and returns the first
     * occupant's SID, or 0.
     */
    private int GetManSenAll(int M, int N) {
        int ret = 0;

        for (int r = 0; r < GTR.AllOffVal.length; r++) {
            int M1 = M + GTR.AllOffVal[r][0];
            int N1 = N + GTR.AllOffVal[r][1];

            if (M1 >= 0 && M1 < MapMaxUnitW && N1 >= 0 && N1 < MapMaxUnitH) {
                if (MapNpc[N1][M1] > 0) {
                    return MapNpc[N1][M1];
                }
            }
        }
        return ret;
    }

    /**
     * Handles the action key. It returns 0 only when nobody is faced. It returns 1 while a script
     * is still buffered, after acting, and when the faced character's type has no branch here. The
     * faced character's type Info[16] picks the branch: people (1 to 3), type 6, chests (10) and
     * gathering spots (7).
     */
    public int DoOK() {
        if (GTR.SptActiveBuff > 0) {
            return 1;
        }
        int NpcSid = GetManSen(Role);

        if (NpcSid == 0 || Man[NpcSid] == Role) {
            return 0;
        }

        int Command = Man[NpcSid].Info[16];
        int Sid = Man[NpcSid].Info[0];
        int NpcID = Man[NpcSid].Info[4];
        EvtNpcSid = NpcSid;

        // People respond only while their power's animosity (PowerDef column 6) is 0 or less;
        // hostile people still use up the key press. Their own script, if its conditions pass,
        // wins over a script keyed by SID, which wins over the built-in NID behaviours below.
        if (Command == 1 || Command == 2 || Command == 3) {
            if (GTR.PowerDef[Man[NpcSid].Data[2]][6] <= 0) {
                int SptID = Man[NpcSid].Info[7];   //对象脚本
                if (SptID > 0 && Script.CheckSptCondition(this, SptID) == 1) {
                    Script.ActiveScript(this, SptID);
                    ChkMiss(2, Sid);

                    // Action and speed are reset so neither side keeps walking while the dialog is
                    // open.
                    Man[NpcSid].Info[14] = 0;
                    Role.Info[14] = 0;
                    Role.Info[15] = 0;

                    return 1;
                }

                SptID = Script.GetSptByNpc(gm.sm, Sid);        //判断有无相关脚本
                if (SptID > 0) {
                    Script.ActiveScript(this, SptID);
                    ChkMiss(2, Sid);

                    Man[NpcSid].Info[14] = 0;
                    Role.Info[14] = 0;
                    Role.Info[15] = 0;

                    return 1;
                }

                if (NpcID == 14) {
                    Script.ActiveScript(gm.sm, 2);
                } else if (NpcID == 15) {
                    Script.ActiveScript(gm.sm, 3);
                } else if (NpcID == 13) {
                    Script.ActiveScript(gm.sm, 4);
                    Script.strDynamic[6] = GTR.Chat[GUI.GtsRandom(GTR.Chat.length)];
                } else if (NpcID >= 20 && NpcID <= 29) {      //招募士兵,内政买兵
                    if (Man[NpcSid].Data[2] > 0 && Man[NpcSid].Data[2] != Role.Data[2]) {
                        GUI.TipStringBig("对不起，我只能给本势力的武将提供招募！");
                        return 1;
                    }

                    int Num = NpcID - 20;
                    int Cnt = GetBuyArmyCnt(Num);
                    if (Cnt < 1) {
                        GUI.TipStringBig("部队已到上限，或钱不足！");
                    } else {
                        InNum.Show(Cnt, GTR.strZMTitle[Num]);
                        gm.SetGameState((short) 27);
                        GTR.MasterType = Num;
                        GTR.MasterID = NpcID;
                    }

                } else if (Man[NpcSid].Data[2] == Role.Data[2] && Man[NpcSid].Data[1] == 3 || Man[NpcSid].Info[19] == 2) {
                    Script.ActiveScript(gm.sm, 8);
                    SetDialogContext(NpcSid);   //临时设置提示
                    Script.DnyNpcId = NpcID;
                } else {
                    Script.ActiveScript(gm.sm, 6);
                    SetDialogContext(NpcSid);   //临时设置提示
                    Script.DnyNpcId = NpcID;
                }

                Man[NpcSid].Info[14] = 0;
                Role.Info[14] = 0;
                Role.Info[15] = 0;
            }

            return 1;
        } else if (Command == 6) {
            gm.SetGameState((short) 11);
            return 1;
        } else if (Command == 10) {
            if (Role.Item.IsFull()) {
                GUI.TipString(GTR.strPackageIsFull);
            } else {
                if (Role.Item.GetItemCnt(43) < 1) {
                    GUI.TipString("没有钥匙了！");
                } else {
                    if (NpcID == 9) {
                        Man[NpcSid].Info[8] = GTR.RandomBoxItem[GUI.GtsRandom(GTR.RandomBoxItem.length)];
                        Man[NpcSid].Info[9] = GUI.GtsRandom(4) + 1;
                        Man[NpcSid].Info[10] = 2;
                    }

                    gm.LockGame.Create(Man[NpcSid].Info[8], Man[NpcSid].Info[9], Man[NpcSid].Info[10], GetRoleUnlockDev());
                    Role.Item.DecItem(43, 1);
                    gm.SetGameState((short) 23);
                }
            }

        } else if (Command == 7) {
            //判断采集类型
            if (Man[NpcSid].Info[4] == 4) {
                if (Man[NpcSid].Info[7] == 1) {
                    GUI.TipString(GTR.strCaijiOver);
                } else {
                    gm.FMGame.Create(34, Role.SKLev[5], 1);
                    gm.SetGameState((short) 24);
                }
            } else if (Man[NpcSid].Info[4] == 5) {
                if (Man[NpcSid].Info[7] == 1) {
                    GUI.TipString(GTR.strCaijiOver);
                } else {
                    gm.FMGame.Create(34, Role.SKLev[6], 2);
                    gm.SetGameState((short) 24);
                }
            } else if (Man[NpcSid].Info[4] == 6) {
                if (Role.Item.GetItemCnt(42) > 0) {
                    Role.Item.DecItem(42, 1);
                    gm.FishGame.Init(Role.SKLev[7]);
                    gm.SetGameState((short) 43);
                } else {
                    GUI.TipString("没有鱼饵了");
                }
            }
        }
        return 1;
    }

    /**
     * Stops a walking character: action and speed drop to 0 and the idle animation for its Toward
     * starts.
     */
    private void DoIdle(GTMMan AI) {
        if (AI.Info[14] == 1) {
            AI.Info[14] = 0;
            AI.Info[15] = 0;
            SetActAnim(AI);
        }
    }

    /**
     * Switches to walking in direction Act, but only from idle or walking; other actions, such as
     * the death action 4, are left alone. If the character already walks that way with the
     * animation running, nothing restarts, so holding a key does not reset the walk cycle every
     * frame.
     */
    private void DoWalk(GTMMan AI, int Act) {
        if (AI.Info[14] != 0 && AI.Info[14] != 1) {
            return;
        }

        if (AI.npcAnimObj.RunFlag && AI.Info[14] == 1 && AI.Info[5] == Act) {
            return;
        }

        AI.Info[14] = 1;
        AI.Info[5] = Act;

        SetSpeed(AI);
        SetActAnim(AI);
    }

    /**
     * Walking speed is Data[18] pixels per frame, plus 1 when the item in equipment slot 8 has
     * effect type 7, the same effect code UseItem applies to Data[18].
     */
    private static void SetSpeed(GTMMan man) {
        man.Info[15] = man.Data[18];
        if (man.Equip[8] >= 0) {
            if (man.Item.Data[man.Equip[8]][14] == 7) {
                man.Info[15]++;
            }
        }
    }

    /**
     * Types with full character data (Data, bag and equipment): 1 to 4 and 12.
     */
    public static boolean IsMan(GTMMan man) {
        return (man.Info[16] == 1 || man.Info[16] == 2 || man.Info[16] == 3 || man.Info[16] == 4 || man.Info[16] == 12);
    }

    /**
     * Types RelifeNpc may revive: types 1 to 3, and any character of NID 9.
     */
    public static boolean IsRelife(GTMMan man) {
        return (man.Info[16] == 1 || man.Info[16] == 2 || man.Info[16] == 3 || man.Info[4] == 9);
    }

    public static boolean IsHaveSet(GTMMan man) {
        return man.Info[16] != 5;
    }

    public static boolean IsVisible(GTMMan man) {
        return !(man.Info[4] == 1 || man.Info[4] == 12);
    }

    /**
     * A character counts as alive only with its alive flag set, at least 1 life and not in the
     * death action.
     */
    public static boolean IsAlive(GTMMan man) {
        return !(man.Info[13] == 0 || man.Data[34] < 1 || man.Info[14] == 4);
    }

    /**
     * Restarts the animation that ActInd picks from the current action and Toward, with mirroring
     * off.
     */
    private void SetActAnim(GTMMan AI) {
        AI.npcAnimObj.SetActMirror(0);
        AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
    }

    /**
     * Recomputes derived stats into Data[44] to Data[49] and the equipment bonus array DataSpec.
     * Types 2 and 3 sum the effect values of items in equipment slots 0 to 9, sorted by each
     * item's effect type (bag column 14), on top of base stats and trained points. Other types use
     * simpler formulas and take weapon bonuses from ItemDef column 15. Afterwards current life and
     * magic are lowered to the new maxima when above them, and Data[48] and Data[49] are capped at
     * 60.
     */
    public static void SetFinalValue(GTMMan ret) {

        // DataSpec is cleared first so repeated calls do not pile up bonuses.
        for (int i = 0; i < ret.DataSpec.length; i++) {
            ret.DataSpec[i] = 0;
        }

        if (ret.Info[16] == 3 || ret.Info[16] == 2) {
            for (int i = 0; i < 10; i++) {
                int ItemInd = ret.Equip[i];
                if (ItemInd >= 0) {
                    if (ret.Item.Data[ItemInd][14] == 2) {
                        ret.DataSpec[5] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 4) {
                        ret.DataSpec[6] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 5) {
                        ret.DataSpec[0] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 6) {
                        ret.DataSpec[1] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 7) {
                        ret.DataSpec[2] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 8) {
                        ret.DataSpec[3] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 9) {
                        ret.DataSpec[4] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 10) {
                        ret.DataSpec[7] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 11) {
                        ret.DataSpec[8] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 12) {
                        ret.DataSpec[9] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 13) {
                        ret.DataSpec[10] += ret.Item.GetItemXGVal(ItemInd);
                    } else if (ret.Item.Data[ItemInd][14] == 16) {
                        // Effect type 16 feeds DataSpec[11], the extra army capacity that
                        // GetBuyArmyCnt adds to ArmyLimit.
                        ret.DataSpec[11] += ret.Item.GetItemXGVal(ItemInd);
                    }
                }
            }

            // Maximum life is the base Data[3] plus 50 per point of Data[19] plus equipment; for
            // example, 100 + 4*50 + 20 = 320.
            ret.Data[44] = ret.Data[3] + ret.Data[19] * 50 + ret.DataSpec[5];
            ret.Data[45] = ret.Data[4] + ret.Data[21] * 50 + ret.DataSpec[6];
            ret.Data[46] = ret.Data[5]
                    + ret.Data[20] * 10
                    + ret.DataSpec[0];
            ret.Data[47] = ret.Data[6]
                    + ret.Data[22] * 10
                    + ret.DataSpec[1];

            ret.Data[48] = ret.Data[7] + ret.DataSpec[3];
            ret.Data[49] = ret.Data[8] + ret.DataSpec[4];

            if (ret.Data[44] > 400) {
                ret.Data[44] -= 400;
            }
            if (ret.Data[45] > 400) {
                ret.Data[45] -= 400;
            }
            if (ret.Data[46] > 80) {
                ret.Data[46] -= 80;
            }
            if (ret.Data[47] > 80) {
                ret.Data[47] -= 80;
            }

            // NID 19 also adds its skill 27 and 28 levels before the cap of 60 below.
            if (ret.Info[4] == 19) {
                ret.Data[48] += ret.SKLev[27];
                ret.Data[49] += ret.SKLev[28];
            }
        } else {
            // Other types weigh trained points less (20 and 10 per point for life and magic, 1 for
            // the next two) and take weapon bonuses from the definition items in Data[16] and
            // Data[14].
            ret.Data[44] = ret.Data[3] + ret.Data[19] * 20;
            ret.Data[45] = ret.Data[4] + ret.Data[21] * 10;
            ret.Data[46] = ret.Data[5] + ret.Data[20] + GTR.ItemDef[ret.Data[16]][15];
            ret.Data[47] = ret.Data[6] + ret.Data[22] + GTR.ItemDef[ret.Data[14]][15];
            ret.Data[48] = ret.Data[7];
            ret.Data[49] = ret.Data[8];
        }

        // Only lowers current values; callers such as InitRoleData and RelifeNpc fill them to the
        // maximum themselves.
        if (ret.Data[34] > ret.Data[44]) {
            ret.Data[34] = ret.Data[44];
        }

        if (ret.Data[35] > ret.Data[45]) {
            ret.Data[35] = ret.Data[45];
        }

        if (ret.Data[48] > 60) {
            ret.Data[48] = 60;
        }
        if (ret.Data[49] > 60) {
            ret.Data[49] = 60;
        }
    }

    /**
     * Applies the effect of the bag item at ItemInd to man, then removes one of it. Life (1) and
     * magic (3) potions are refused, and not used up, when that value is already at its maximum.
     * The other codes permanently raise a base stat, a limit or money, and any code not listed is
     * used up with no effect. Base stat changes reach the maxima only at the next SetFinalValue.
     */
    public void UseItem(GTMMan man, int ItemInd) {

        int XGV = man.Item.GetItemXGVal(ItemInd);
        int CMD = man.Item.GetItemXG(ItemInd);

        switch (CMD) {
            case 1:
                if (man.Data[34] < man.Data[44]) {
                    AddLife(man, XGV);
                } else {
                    GUI.TipString("血满，无需用药！");
                    return;
                }
                break;
            case 2:
                man.Data[3] += XGV;
                break;
            case 3:
                if (man.Data[35] < man.Data[45]) {
                    AddMagic(man, XGV);
                } else {
                    GUI.TipString("内力已满，无需用药！");
                    return;
                }
                break;
            case 4:
                man.Data[4] += XGV;
                break;
            case 5:
                man.Data[5] += XGV;
                break;
            case 6:
                man.Data[6] += XGV;
                break;
            case 7:
                man.Data[18] += XGV;
                break;
            case 8:
                man.Data[7] += XGV;
                break;
            case 9:
                man.Data[8] += XGV;
                break;
            case 10:
                man.Data[19] += XGV;
                break;
            case 11:
                man.Data[20] += XGV;
                break;
            case 12:
                man.Data[21] += XGV;
                break;
            case 13:
                man.Data[22] += XGV;
                break;
            case 14:
                man.Data[43] += XGV;
                break;
            case 15:
                man.Data[42] += XGV;
                break;
            case 16:
                man.ArmyLimit += XGV;
                break;
            case 17:
                RoleMoney += XGV;
                break;
            case 18:
                // Code 18 clears the animosity of every power.
                for (int i = 0; i < GTR.PowerDef.length; i++) {
                    GTR.PowerDef[i][6] = 0;
                }
                break;
            case 20:
                // Code 20 raises the public order in CityDef column 14 by 10, capped at 100, for
                // each city 2 to 48 owned by the Role's power. DoThingPreMonth lowers the same
                // value and revolts cities when it is low.
                for (int i = 2; i < 49; i++) {
                    if (GTR.CityDef[i][2] == Role.Data[2]) {
                        GTR.CityDef[i][14] += 10;
                        if (GTR.CityDef[i][14] > 100) {
                            GTR.CityDef[i][14] = 100;
                        }
                    }
                }
                break;
        }
        man.Item.DecItemByIndex(ItemInd, 1);

    }

    /**
     * Sells one of the item, or the whole slot for items that do not stack, for a percentage of
     * its value in bag column 5. The rate is 20 percent plus 2 per level of the Role's skill 4
     * when the seller is the Role. A value of 150 at skill 3 gives 150*26/100 = 39 with integer
     * division. The money always goes to RoleMoney.
     */
    public void SaleItem(GTMMan man, int ItemInd) {
        int Adds = 0;
        if (man == Role) {
            Adds = Role.SKLev[4] * 2;
        }

        int Count = 20 + Adds;
        Count = Count * man.Item.Data[ItemInd][5] / 100;

        RoleMoney += Count;
        if (man.Item.ItemIsMoreType(man.Item.Data[ItemInd][0])) {
            man.Item.DecItemByIndex(ItemInd, 1);
        } else {
            man.Item.DecItemByIndex(ItemInd);
        }

        GUI.TipStringBig("卖出物品，得到金钱" + String.valueOf(Count));
    }

    /**
     * Fills the dynamic strings of the generic dialog scripts for character NpcSid: a greeting and
     * the name, then either a level requirement line (when the character has no power and a
     * positive Data[29]) or a random activity line, then random role and war lines.
     */
    public void SetDialogContext(int NpcSid) {
        Script.strDynamic[1] = "你有事吗?";
        Script.strDynamic[8] = "我是" + GTR.NpcName[Man[NpcSid].Info[4]];
        if (Man[NpcSid].Data[2] == 0 && Man[NpcSid].Data[29] > 0) {
            Script.strDynamic[9] = "我想找一个明君投奔，但他至少要有" + String.valueOf(Man[NpcSid].Data[29]) + "等级";
        } else {
            Script.strDynamic[9] = GTR.strDoing[GUI.GtsRandom(GTR.strDoing.length)];
        }
        Script.strDynamic[10] = GTR.strRoleSth[GUI.GtsRandom(GTR.strRoleSth.length)];
        Script.strDynamic[11] = GTR.strWarSth[GUI.GtsRandom(GTR.strWarSth.length)];
        Script.strDynamic[12] = "不用打了，我认输。";
    }

    /**
     * Shorter variant that fills only slots 1, 6 and 7.
     */
    public void SetDialogContext2(int NpcSid) {
        Script.strDynamic[1] = "你有事吗?";
        Script.strDynamic[6] = "我是" + GTR.NpcName[Man[NpcSid].Info[4]];
        Script.strDynamic[7] = GTR.strDoing[GUI.GtsRandom(GTR.strDoing.length)];
    }

    /**
     * Places man's units on the 15 x 15 battle grid of formation Mode and returns how many were
     * placed. FmtStand numbers slots 1 to 81 at grid cells, and Fmt gives the unit type each slot
     * wants, replaced by FormationList column 6 when that is positive. Each unit takes the first
     * free slot of its type in slot order, and units left without a slot keep position -1,-1.
     * ArmyFmtID is stored even when the method returns early.
     */
    public int SetFormation(GTMMan man, int Mode, int Mirror) {

        man.ArmyFmtID = Mode;
        if (man.Army == null) {
            return 0;
        }
        // Without formation tables loaded, nothing is placed and 0 is returned.
        if (GTR.Fmt == null || GTR.FmtStand == null || GTR.FormationList == null) {
            return 0;
        }
        // Each FMT row holds column, row, wanted type and a free flag; index 0 is unused because
        // slot numbers start at 1.
        int[][] FMT = new int[82][4];

        int FmtID = GTR.FormationList[Mode][5];
        int ArmyTypeRe = GTR.FormationList[Mode][6];

        for (int i = 0; i < 15; i++) {
            for (int r = 0; r < 15; r++) {
                byte No = GTR.FmtStand[FmtID][i][r];
                if (No != 0) {
                    FMT[No][0] = r;
                    FMT[No][1] = i;
                    FMT[No][2] = GTR.Fmt[FmtID][i][r];

                    if (ArmyTypeRe > 0) {
                        FMT[No][2] = ArmyTypeRe;
                    }
                    FMT[No][3] = 1;
                }
            }
        }

        // Positions are reset first so units from a previous formation do not keep old cells.
        for (int i = 0; i < man.ArmyCnt; i++) {
            man.Army[i][1] = -1;
            man.Army[i][2] = -1;
        }

        int Cnt = 0;
        for (int i = 0; i < man.ArmyCnt; i++) {

            for (int t = 1; t < FMT.length; t++) {
                if (FMT[t][3] == 0) {
                    continue;
                }

                if (man.Army[i][11] == FMT[t][2]) {
                    man.Army[i][1] = FMT[t][0];
                    man.Army[i][2] = FMT[t][1];
                    if (Mirror != 0) {
                        // A non-zero Mirror flips the column across the 15-wide grid, so column 2
                        // becomes 12. WarIsStart passes it for the enemy side only.
                        man.Army[i][1] = 14 - FMT[t][0];
                    }
                    // A slot takes one unit; clearing its flag makes later units of the same type
                    // look further on.
                    FMT[t][3] = 0;
                    Cnt++;
                    break;
                }

            }
        }

        // Partner placement does not depend on the units: an Fmt cell of 10+k puts partner k at
        // that column and row (12 places partner 2), mirrored the same way as units.
        for (int i = 0; i < 15; i++) {
            for (int r = 0; r < 15; r++) {
                int S = GTR.Fmt[FmtID][i][r];
                if (S < 10) {
                    continue;
                }

                S -= 10;
                man.PartnerWarSet[S][0] = r;
                man.PartnerWarSet[S][1] = i;

                if (Mirror != 0) {
                    man.PartnerWarSet[S][0] = 14 - r;
                }
            }
        }

        return Cnt;
    }

    /**
     * Returns the lowest-SID character whose NID matches, or null; NID 0 is never searched.
     */
    public GTMMan FindMan(int NpcID) {
        if (NpcID == 0) {
            return null;
        }
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null && Man[i].Info[4] == NpcID) {
                return Man[i];
            }
        }
        return null;
    }

    /**
     * Moves man to cell NM, NM2 of scene Sence. Its old MapNpc cell is cleared only when it is in
     * the loaded scene and still holds its SID. The new cell is marked and the animation reloaded
     * only when the target is the loaded scene; otherwise it reaches the grid at that scene's
     * SetNpcToMap.
     */
    public void MoveMan(GTMMan man, int Sence, int NM, int NM2) {
        if (man == null) {
            return;
        }

        if (man.Info[3] == SenceNow && SenceNow > 0 && MapNpc[man.Info[2]][man.Info[1]] == man.Info[0]) {
            MapNpc[man.Info[2]][man.Info[1]] = 0;
        }

        man.Info[3] = Sence;
        man.Info[1] = NM;
        man.Info[2] = NM2;
        man.Info[11] = NM * UnitWSize + UnitWSizeHalf;
        man.Info[12] = NM2 * UnitHSize + UnitHSizeHalf;
        if (Sence == SenceNow && SenceNow > 0) {
            MapNpc[man.Info[2]][man.Info[1]] = (short) man.Info[0];
            AnimLoad(man);
        }
    }

    /**
     * Drops the per-NID animation cache; AnimLoadAll then rebuilds what the new scene needs.
     */
    private void AnimFree() {

        for (int i = 0; i < npcAnim.length; i++) {
            npcAnim[i] = null;
        }

    }

    /**
     * Clears the shared image caches in GTR, so the next GetNpcHDImage or GetNpcBDImage call reads
     * the image file again.
     */
    public static void AnimStaticFree() {

        for (int i = 0; i < GTR.ImgNpcXHD.length; i++) {
            GTR.ImgNpcXHD[i] = null;
        }
        for (int i = 0; i < GTR.ImgNpcXBD.length; i++) {
            GTR.ImgNpcXBD[i] = null;
        }
        for (int i = 0; i < GTR.ImgNpcHD.length; i++) {
            GTR.ImgNpcHD[i] = null;
        }
        for (int i = 0; i < GTR.ImgNpcBD.length; i++) {
            GTR.ImgNpcBD[i] = null;
        }
        for (int i = 0; i < GTR.ImgNpcWP.length; i++) {
            GTR.ImgNpcWP[i] = null;
        }

    }

    /**
     * Loads animations for the visible characters placed in scene Sence, living or dead.
     */
    private void AnimLoadAll(int Sence) {
        if (Man == null) {
            return;
        }
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null) {
                if (IsVisible(Man[i]) && Man[i].Info[3] == Sence) {
                    AnimLoad(Man[i]);
                }
            }
        }

    }

    /**
     * Builds a fresh GAnim for man's NID and a GAnimObj for man at its pixel. Characters sharing a
     * NID share the npcAnim slot, which each call replaces, but each keeps its own GAnimObj.
     * People use head Data[13] and the body of the item in Data[14]; other types use the
     * definition's head only and play action 0.
     */
    public void AnimLoad(GTMMan man) {
        if (man == null) {
            return;
        }
        if (!IsVisible(man)) {
            return;
        }
        int NpcID = man.Info[4];

        npcAnim[NpcID] = new GAnim();

        if (IsMan(man)) {
            npcAnim[NpcID].LoadAnimImg(0, GetNpcHDImage(man.Data[13]));
            npcAnim[NpcID].LoadAnimImg(1, GetNpcBDImage(man.Data[14]));
        } else {
            npcAnim[NpcID].LoadAnimImg(0, GetNpcHDImage(GTR.NpcDefine[NpcID][13]));
        }

        npcAnim[NpcID].LinkToAnimData(GTR.AnimXD[GTR.NpcDefine[NpcID][11]]);

        man.npcAnimObj = new GAnimObj(npcAnim[NpcID]);
        man.npcAnimObj.SetXY(man.Info[11], man.Info[12]);

        if (IsMan(man)) {
            man.npcAnimObj.StartAction(ActInd[man.Info[14]][man.Info[5]]);
        } else {
            man.npcAnimObj.StartAction(0);
        }
    }

    /**
     * Builds the preview animation in npcAnim slot 0 and GTR.animShowMan for NpcID, using body
     * item Wnd, or the definition's item when Wnd is 0, and plays action 5.
     */
    public void LoadHeroAnim(int NpcID, int Wnd) {

        int HD = GTR.NpcDefine[NpcID][13];
        int BD;
        if (Wnd == 0) {
            BD = GTR.NpcDefine[NpcID][14];
        } else {
            BD = Wnd;
        }

        npcAnim[0] = new GAnim();
        npcAnim[0].LoadAnimImg(0, GetNpcHDImage(HD));
        npcAnim[0].LoadAnimImg(1, GetNpcBDImage(BD));

        npcAnim[0].LinkToAnimData(GTR.AnimXD[GTR.NpcDefine[NpcID][11]]);
        GTR.animShowMan = new GAnimObj(npcAnim[0]);
        GTR.animShowMan.StartAction(5);
    }

    /**
     * Builds the preview for NpcID from the war animation set chosen by definition column 12;
     * definitions whose column 1 is above 1 go to LoadHeroAnim instead. Kinds 1 and 4 load head,
     * body, GTR.ImageGY, the GetNpcHRImage layer for the item in column 15, and four weapon
     * layers. Kinds 2 and 3 load only a head.
     */
    public void LoadManAnim(int NpcID, int Wnd) {
        if (GTR.NpcDefine[NpcID][1] > 1) {
            LoadHeroAnim(NpcID, Wnd);
            return;
        }

        int HD = GTR.NpcDefine[NpcID][13];
        int BD;
        if (Wnd == 0) {
            BD = GTR.NpcDefine[NpcID][14];
        } else {
            BD = Wnd;
        }

        int KD = GTR.NpcDefine[NpcID][12];

        System.out.print("\n LoadManAnim 载入动画对象 ID：");
        System.out.print(NpcID);
        System.out.print("\n");

        npcAnim[0] = new GAnim();

        npcAnim[0].LinkToAnimData(GTR.AnimWar[KD]);
        switch (KD) {
            case 1:
                npcAnim[0].LoadAnimImg(0, GTMSenceWarA.GetNpcHDImage(HD));
                npcAnim[0].LoadAnimImg(1, GTMSenceWarA.GetNpcBDImage(GTR.ItemDef[BD][13]));

                npcAnim[0].LoadAnimImg(2, GTR.ImageGY);
                npcAnim[0].LoadAnimImg(3, GTMSenceWarA.GetNpcHRImage(GTR.ItemDef[GTR.NpcDefine[NpcID][15]][12]));

                // Each weapon layer starts from a fixed default item and is replaced by the
                // definition's own weapon when that item's category (ItemDef column 1) matches:
                // 41, 42 or 43 for column 16, and 44 for column 17.
                int WPSword = 81;
                int WPArc = 96;
                int WPBlow = 86;
                int WPHand = 91;

                if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 41) {
                    WPSword = GTR.NpcDefine[NpcID][16];
                } else if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 42) {
                    WPBlow = GTR.NpcDefine[NpcID][16];
                } else if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 43) {
                    WPHand = GTR.NpcDefine[NpcID][16];
                }
                if (GTR.ItemDef[GTR.NpcDefine[NpcID][17]][1] == 44) {
                    WPArc = GTR.NpcDefine[NpcID][17];
                }

                npcAnim[0].LoadAnimImg(4, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPSword][12]));
                npcAnim[0].LoadAnimImg(5, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPArc][12]));
                npcAnim[0].LoadAnimImg(6, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPBlow][12]));
                npcAnim[0].LoadAnimImg(7, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPHand][12]));
                System.out.print(npcAnim[0]);
                break;
            case 2:
            case 3:
                npcAnim[0].LoadAnimImg(0, GetNpcHDImage(HD));
                break;
            case 4:
                npcAnim[0].LoadAnimImg(0, GTMSenceWarA.GetNpcHDImage(HD));
                npcAnim[0].LoadAnimImg(1, GTMSenceWarA.GetNpcBDImage(GTR.ItemDef[BD][13]));

                npcAnim[0].LoadAnimImg(2, GTR.ImageGY);
                npcAnim[0].LoadAnimImg(3, GTMSenceWarA.GetNpcHRImage(GTR.ItemDef[GTR.NpcDefine[NpcID][15]][12]));

                WPSword = 81;
                WPArc = 96;
                WPBlow = 86;
                WPHand = 91;

                if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 41) {
                    WPSword = GTR.NpcDefine[NpcID][16];
                } else if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 42) {
                    WPBlow = GTR.NpcDefine[NpcID][16];
                } else if (GTR.ItemDef[GTR.NpcDefine[NpcID][16]][1] == 43) {
                    WPHand = GTR.NpcDefine[NpcID][16];
                }
                if (GTR.ItemDef[GTR.NpcDefine[NpcID][17]][1] == 44) {
                    WPArc = GTR.NpcDefine[NpcID][17];
                }

                npcAnim[0].LoadAnimImg(4, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPSword][12]));
                npcAnim[0].LoadAnimImg(5, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPArc][12]));
                npcAnim[0].LoadAnimImg(6, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPBlow][12]));
                npcAnim[0].LoadAnimImg(7, GTMSenceWarA.GetNpcWQImage(GTR.ItemDef[WPHand][12]));
                System.out.print(npcAnim[0]);
                break;
        }

        // The fight style worked out from the three item columns picks the previewed action
        // through GTR.Act.
        int Type = GTMSenceWarA.GetFightStyle(GTR.NpcDefine[NpcID][15], GTR.NpcDefine[NpcID][16], GTR.NpcDefine[NpcID][17]);

        GTR.animShowMan = new GAnimObj(npcAnim[0]);
        GTR.animShowMan.StartAction(GTR.Act[Type][1]);
    }

    /**
     * Lock game strength is the Role's skill 2 level.
     */
    public int GetRoleUnlockDev() {
        return Role.SKLev[2];
    }

    /**
     * Loads head image hd<HD> once and caches it in GTR.ImgNpcXHD until AnimStaticFree clears the
     * cache.
     */
    private LImage GetNpcHDImage(int HD) {
        if (GTR.ImgNpcXHD[HD] == null) {
            GTR.ImgNpcXHD[HD] = GUI.readImgFormFile("/man/hd" + String.valueOf(HD) + GTR.strTail);
        }
        return GTR.ImgNpcXHD[HD];
    }

    /**
     * BD is an item id, and its image number is ItemDef column 12, raised to 1 when below 1. Items
     * without an image therefore draw body 1.
     */
    private LImage GetNpcBDImage(int BD) {
        int N = GTR.ItemDef[BD][12];
        if (N < 1) {
            N = 1;
        }
        if (GTR.ImgNpcXBD[N] == null) {
            GTR.ImgNpcXBD[N] = GUI.readImgFormFile("/man/bd" + String.valueOf(N) + GTR.strTail);
        }
        return GTR.ImgNpcXBD[N];
    }

    /**
     * Adds money with a cap of 9999999.
     */
    public void AddMoney(int money) {

        RoleMoney += money;
        if (RoleMoney > 9999999) {
            RoleMoney = 9999999;
        }
    }

    /**
     * Returns 1 after paying. Returns 0, leaving RoleMoney untouched, when it is below the amount.
     */
    public int DecMoney(int money) {
        if (RoleMoney < money) {
            return 0;
        }

        RoleMoney -= money;
        return 1;
    }

    /**
     * Same cap and refusal rules as the money methods, applied to RoleFunSeed.
     */
    public void AddFunSeed(int seed) {

        RoleFunSeed += seed;
        if (RoleFunSeed > 9999999) {
            RoleFunSeed = 9999999;
        }
    }

    public int DecFunSeed(int seed) {
        if (RoleFunSeed < seed) {
            return 0;
        }

        RoleFunSeed -= seed;
        return 1;
    }

    /**
     * Heals and shows the amount actually gained after clamping to the maximum. Life 90 of 100
     * healed by 30 reaches 120, is cut to 100, and the tip shows 10; no tip appears when nothing
     * was gained.
     */
    public static void AddLife(GTMMan man, int Val) {
        man.Data[34] += Val;
        if (man.Data[34] > man.Data[44]) {
            Val -= man.Data[34] - man.Data[44];
            man.Data[34] = man.Data[44];
        }

        if (Val > 0) {
            GUI.TipString(GTR.StrReLife + String.valueOf(Val));
        }
    }

    /**
     * Returns 1 when the hit brings life to 0 or below, with life floored at 0, and 0 otherwise.
     */
    public static int DecLife(GTMMan man, int Val) {
        man.Data[34] -= Val;
        if (man.Data[34] <= 0) {
            man.Data[34] = 0;
            return 1;
        }
        return 0;
    }

    public static void AddMagic(GTMMan man, int Val) {
        man.Data[35] += Val;

        if (man.Data[35] > man.Data[45]) {
            man.Data[35] = man.Data[45];
        }

    }

    public static void DecMagic(GTMMan man, int Val) {
        man.Data[35] -= Val;
        if (man.Data[35] < 0) {
            man.Data[35] = 0;
        }
    }

    /**
     * Experience needed for the next level is 100 times the level in Data[36].
     */
    public static int NextLevExp(GTMMan man) {
        return man.Data[36] * 100;
    }

    /**
     * Raises the level by one without touching experience and sets the flag that makes Update open
     * the level-up state.
     */
    public static int LevupRole(GTMMan man) {
        man.Data[36]++;
        GTR.LevupFlag = 1;

        GUI.TipEffect(2, 0);
        return 1;
    }

    /**
     * Adds experience and levels up at most once per call, keeping the surplus. At level 3 (300
     * needed) with 250 held, gaining 100 gives level 4 with 50 left; any larger surplus carries
     * into later calls. Returns 1 on a level-up.
     */
    public static int AddExpRole(GTMMan man, int Val) {
        man.Data[37] += Val;
        int Exp = NextLevExp(man);

        if (man.Data[37] >= Exp) {
            man.Data[36]++;
            man.Data[37] -= Exp;

            GTR.LevupFlag = 1;
            GUI.TipEffect(2, 0);
            return 1;
        }

        return 0;
    }

    /**
     * Adds experience with no level check; WarIsEnd gives partners their share this way.
     */
    public static int AddExp(GTMMan man, int Val) {
        man.Data[37] += Val;
        return 0;
    }

    /**
     * Trains one skill. Returns 0 for characters without skill arrays (CreateNpc gives them only
     * to NID 19), 2 when the level already reached definition column 6, and 1 on a level-up. The
     * threshold is column 3 plus column 5 times the current level, e.g. 20 + 10*2 = 40 at level 2.
     * Experience resets to 0 on a level-up, so any surplus is dropped.
     */
    public static int AddWXExp(GTMMan man, int skill, int Val) {

        if (man.SKExp == null) {
            return 0;
        }

        if (man.SKLev[skill] >= GTR.SkillDefine[skill][6]) {
            return 2;       //已经达满级
        }
        int RET = 0;

        int Exp = GTR.SkillDefine[skill][3] + GTR.SkillDefine[skill][5] * man.SKLev[skill];

        man.SKExp[skill] += Val;
        if (man.SKExp[skill] >= Exp) {
            man.SKExp[skill] = 0;
            man.SKLev[skill]++;
            SetWXLevupXG(man, skill);
            RET = 1;
        }
        return RET;
    }

    /**
     * Skill 31 raises PartnerLimit by 1 and skill 32 raises ArmyLimit by 3 per level; derived
     * stats are then recomputed.
     */
    public static void SetWXLevupXG(GTMMan man, int skill) {
        switch (skill) {
            case 31:
                man.PartnerLimit++;
                break;
            case 32:
                man.ArmyLimit += 3;
                break;
        }
        SetFinalValue(man);
    }

    /**
     * A skill unlocks when two conditions hold. First, its condition type (definition column 2) is
     * met against the value in column 14: type 0 always, type 1 the level Data[36], types 2 to 5
     * trained points Data[19] to Data[22], any other type never. Second, its prerequisite skill in
     * column 15, when nonzero, has reached at least the level in column 16.
     */
    public boolean CheckSkillCond(GTMMan man, int Skill) {    //技能解锁
        int CondT = GTR.SkillDefine[Skill][2];
        int CondV = GTR.SkillDefine[Skill][14];

        int CondPreSkill = GTR.SkillDefine[Skill][15];
        int CondPreSkillV = GTR.SkillDefine[Skill][16];

        int Ret1 = 1;
        int Ret2 = 1;

        switch (CondT) {
            case 0:
                break;
            case 1:
                if (man.Data[36] < CondV) {
                    Ret1 = 0;
                }                           //等级
                break;
            case 2:
                if (man.Data[19] < CondV) {
                    Ret1 = 0;
                }
                break;
            case 3:
                if (man.Data[20] < CondV) {
                    Ret1 = 0;
                }
                break;
            case 4:
                if (man.Data[21] < CondV) {
                    Ret1 = 0;
                }
                break;
            case 5:
                if (man.Data[22] < CondV) {
                    Ret1 = 0;
                }
                break;
            default:
                Ret1 = 0;
                break;
        }

        if (CondPreSkill != 0 && man.SKLev[CondPreSkill] < CondPreSkillV) {
            Ret2 = 0;
        }          //前提技能

        return (Ret1 != 0 && Ret2 != 0);
    }

    /**
     * Returns how much the bag item at ItemInd would change its effect value compared with what
     * the Role has equipped in the matching slot; categories 31 to 39 map to slots 1 to 9. With
     * that slot empty, or for other categories, it returns the item's full value, and 0 for items
     * without an effect.
     */
    public int GetWeapRiseVal(int ItemInd) {

        int CMD = Role.Item.GetItemXG(ItemInd);
        int XGV = Role.Item.GetItemXGVal(ItemInd);
        if (CMD == 0) {
            return 0;
        }

        int EID = -1;
        switch (Role.Item.Data[ItemInd][1]) {
            case 31:
                EID = Role.Equip[1];
                break;
            case 32:
                EID = Role.Equip[2];
                break;
            case 33:
                EID = Role.Equip[3];
                break;
            case 34:
                EID = Role.Equip[4];
                break;
            case 35:
                EID = Role.Equip[5];
                break;
            case 36:
                EID = Role.Equip[6];
                break;
            case 37:
                EID = Role.Equip[7];
                break;
            case 38:
                EID = Role.Equip[8];
                break;
            case 39:
                EID = Role.Equip[9];
                break;
        }
        if (EID < 0) {
            return XGV;
        }

        return XGV - Role.Item.GetItemXGVal(EID);
    }

    /**
     * Loads scene SenceID and makes it current. LoadMapData reallocates Map and MapNpc, so
     * characters are placed only afterwards. The image caches are emptied before AnimLoadAll, so
     * the scene's animations load fresh images instead of having their cache cleared right after
     * loading. An auto script, if one applies, starts before the first frame.
     */
    public void CreateSence(int SenceID) {

        ImgMap = null;      //初始化MAP

        SenceNow = SenceID;
        LoadMapData(SenceID);
        InitImgMapInfo();

        SetNpcToMap(SenceID);

        AnimFree();
        AnimStaticFree();
        System.gc();

        AnimLoadAll(SenceNow);

        int Spt = Script.GetSptAuto(this);
        if (Spt > 0) {
            Script.ActiveScript(this, Spt);
        }

        for (int i = 0; i < 10; i++) {
            SetScreen();
        }       //聚集镜头

        if (SenceID == 1) {
            GTCGame.snd.PlayBgm(1);
        } else {
            GTCGame.snd.PlayBgm(0);
        }

        // Shops are restocked on every scene load.
        TradeFlash();

        // The scene name banner shows for 30 frames, counted down in DrawSence.
        GUI.TipY = -40;
        ShowSName = 30;
    }

    /**
     * Moves man to one of 21 fixed world map cells chosen by GtsRandom(21) and marks it in MapNpc
     * when the world map is loaded. The pixel position in Info[11] and Info[12] is not changed
     * here.
     */
    public void SetNpcToWorld(GTMMan man) {
        int[][] NPCLoc = {{12, 13}, {17, 24}, {37, 8}, {63, 18}, {92, 5},
        {123, 8}, {152, 15}, {184, 31}, {172, 53}, {92, 48},
        {52, 71}, {7, 49}, {13, 88}, {62, 86}, {94, 103},
        {124, 107}, {164, 106}, {177, 124}, {135, 139}, {100, 139},
        {69, 126}};

        man.Info[3] = 1;
        int Ind = GUI.GtsRandom(21);
        man.Info[1] = NPCLoc[Ind][0];
        man.Info[2] = NPCLoc[Ind][1];

        if (SenceNow == 1) {
            MapNpc[man.Info[2]][man.Info[1]] = man.Info[0];
        }
    }

    /**
     * Writes every living character of scene SenceID into MapNpc; when two share a cell the higher
     * SID wins because it is written last.
     */
    public void SetNpcToMap(int SenceID) {
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null) {
                if (Man[i].Info[3] == SenceID) {
                    if (Man[i].Info[13] != 0) {
                        MapNpc[Man[i].Info[2]][Man[i].Info[1]] = Man[i].Info[0];
                    }
                }
            }
        }
    }

    /**
     * Marks character Sid dead and frees its cell when it is on the loaded map. SID 0 and SIDs at
     * or past NpcCnt are ignored, and a dead character can come back through RelifeNpc.
     */
    public void ClearMan(int Sid) {
        if (Sid == 0 || Sid >= NpcCnt) {
            return;
        }

        if (Man[Sid].Info[13] > 0) {
            Man[Sid].Info[13] = 0;
            if (Man[Sid].Info[3] == SenceNow && MapNpc[Man[Sid].Info[2]][Man[Sid].Info[1]] == Man[Sid].Info[0]) {
                MapNpc[Man[Sid].Info[2]][Man[Sid].Info[1]] = 0;
            }
        }

    }

    /**
     * Revives a dead character after a countdown kept in Info[22]. Each Update call adds 1, and
     * once the count passes 2200 while the character's scene is not the loaded one, it returns
     * with full life, +3 to Data[5] and +5 to Data[6]. An Info[22] of 4444, or a NID above 79,
     * stops revival.
     */
    private void RelifeNpc(GTMMan AI) {
        if (AI.Info[13] != 0) {
            return;
        }
        if (!IsRelife(AI)) {
            return;
        }

        if (AI.Info[22] == 4444) {
            return;
        }

        if (AI.Info[4] > 79) {
            return;
        }

        AI.Info[22]++;
        if (AI.Info[22] > 22 * 100 && AI.Info[3] != SenceNow) {
            AI.Info[13] = 1;
            AI.Info[22] = 0;
            AI.Data[5] += 3;
            AI.Data[6] += 5;
            AI.Data[34] = AI.Data[44];
            AI.Data[35] = AI.Data[45];

            // A character with a unit type in Info[9] and army mode 0 also comes back with 4 more
            // units, up to 60.
            if (AI.Info[9] > 0 && AI.Data[24] == 0) {
                AI.Info[10] += 4;
                if (AI.Info[10] > 60) {
                    AI.Info[10] = 60;
                }
            }

            if (AI.Info[4] > 79) {
                AI.Data[44] += 500;
                AI.Data[45] += 200;
                AI.Data[34] = AI.Data[44];
                AI.Data[35] = AI.Data[45];

                SetNpcToWorld(AI);
            }

        }
    }

    /**
     * Reads the character table from assets. The file starts with two big-endian 16-bit values,
     * the record count VS and the field count HS, then VS records of HS big-endian unsigned 16-bit
     * fields; header bytes 00 02 00 14 mean 2 records of 20 fields. Each record goes through
     * CreateNpc and is stored at its own SID. Returns VS, or 0 when reading fails.
     */
    private int LoadNpcData(String Path) {
        AssetManager amanager = LSystem.getActivity().getAssets();
        byte[] Buf = new byte[4];
        DataInputStream ms = null;
        try {
            // AssetManager paths are relative, so the leading slash is dropped.
            ms = new DataInputStream(amanager.open(Path.substring(1)));

            ms.readFully(Buf);

            int VS;
            int HS;
            VS = (Buf[0] & 0xFF);
            VS = (VS << 8) + (Buf[1] & 0xFF);

            HS = (Buf[2] & 0xFF);
            HS = (HS << 8) + (Buf[3] & 0xFF);

            // One buffer serves every record, and CreateNpc copies the fields it needs into a new
            // Info array. HS must be at least 20, because CreateNpc reads up to field 19.
            byte[] BufI = new byte[HS * 2];
            int[] Info = new int[HS];
            for (int i = 0; i < VS; i++) {
                ms.readFully(BufI);
                for (int r = 0; r < HS; r++) {
                    Info[r] = BufI[r * 2] & 0xFF;
                    Info[r] = (Info[r] << 8) + (BufI[r * 2 + 1] & 0xFF);
                }
                GTMMan newNpc = CreateNpc(Info);
                if (newNpc != null) {
                    Man[newNpc.Info[0]] = newNpc;
                }

            }

            ms.close();
            ms = null;

            return VS;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads scene file sence/<id>.sen. It has a 16-byte header with the tile image number in byte
     * 1 and the width and height in cells in bytes 3 and 4, then one width x height byte grid for
     * layer 0 and three more for layers 1 to 3. MapNpc and PathMap are reallocated at the map
     * size, which drops all previous occupancy.
     */
    private void LoadMapData(int SenceID) {
        byte[] DatBuf = new byte[16];

        AssetManager amanager = LSystem.getActivity().getAssets();

        DataInputStream ms = null;
        int PicID = 0;

        try {
            String Path = "/sence/" + String.valueOf(SenceID) + ".sen";
            ms = new DataInputStream(amanager.open(Path.substring(1)));
            ms.readFully(DatBuf);

            PicID = DatBuf[1] & 0xFF;
            MapMaxUnitW = DatBuf[3] & 0xFF;
            MapMaxUnitH = DatBuf[4] & 0xFF;

            Map = null;
            Map = new byte[5][MapMaxUnitH][MapMaxUnitW];

            MapNpc = new int[MapMaxUnitH][MapMaxUnitW];

            PathMap = new int[MapMaxUnitH][MapMaxUnitW];
            //Map[0][N][M]
            MapWidth = MapMaxUnitW * UnitWSize;
            MapHeight = MapMaxUnitH * UnitHSize;

            byte[] B = new byte[MapMaxUnitW];
            for (int n = 0; n < MapMaxUnitH; n++) {
                ms.readFully(B);

                for (int m = 0; m < MapMaxUnitW; m++) {
                    int TT = B[m] & 0xFF;

                    // The first grid packs two values per byte: the low 5 bits are the layer-0
                    // tile and the high 3 bits the collision code in Map[4]. Byte 0x45 (69) gives
                    // tile 5 and code 2.
                    Map[0][n][m] = (byte) (TT % 32);
                    Map[4][n][m] = (byte) (TT >> 5);
                }
            }

            int Lay = 1;
            while (Lay < 4) {
                for (int n = 0; n < MapMaxUnitH; n++) {

                    ms.readFully(B);

                    for (int m = 0; m < MapMaxUnitW; m++) {
                        Map[Lay][n][m] = B[m];

                    }
                }
                Lay++;
            }

            ms.close();
            ms = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map image is read after the grids even when reading the file failed; in that case
        // PicID stays 0.
        GTP.FreeMem();

        ImgMap = GUI.readImgFormFile("/sence/img" + String.valueOf(PicID) + GTR.strTail);   //读取图片

    }

    /**
     * Maps tile number k to the pixel origin of its 24 x 24 cell in the tile image, numbering
     * cells from 1, row by row; 0 stays the empty tile that DrawSence skips. In a 240-pixel-wide
     * image (10 cells per row), tile 12 is row 1, column 1, at pixel 24,24.
     */
    private void InitImgMapInfo() {
        if (ImgMap == null) {
            return;
        }

        int W = ImgMap.getWidth() / UnitWSize;
        int H = ImgMap.getHeight() / UnitHSize;

        InfoMapUnit = null;
        InfoMapUnit = new int[W * H + 1][2];

        int Ind = 0;
        for (int n = 0; n < H; n++) {
            for (int m = 0; m < W; m++) {
                Ind++;
                InfoMapUnit[Ind][0] = UnitWSize * m;
                InfoMapUnit[Ind][1] = UnitHSize * n;
            }
        }

    }

    /**
     * Breadth-first flood fill over PathMap from NPCX,NPCY toward ToX,ToY, up to MaxStep waves.
     * Cells are -1 when blocked (collision code 1 or occupied) and 0 when free, the start is
     * labelled 1, and each wave labels the free neighbours of step-s cells with s+1. The target
     * counts as free even with a character on it. Returns 1 once the target is labelled, with it
     * and its step left in PathPos, else 0; MaxStep below 2 returns 1 at once without touching
     * PathMap or PathPos.
     */
    private int AI_PathSetZone(int NPCX, int NPCY, int ToX, int ToY, int MaxStep) {

        int Flag = 0;
        int[][] Toward4 = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
        int TX = 0;
        int TY = 0;

        if (MaxStep < 2) {
            return 1;
        }
        for (int n = 0; n < MapMaxUnitH; n++) {
            for (int m = 0; m < MapMaxUnitW; m++) {

                if (ToX == m && ToY == n && MapNpc[n][m] > 0) {
                    PathMap[n][m] = 0;
                } else if (Map[4][n][m] == 1 || MapNpc[n][m] != 0) {
                    PathMap[n][m] = -1;
                } else {
                    PathMap[n][m] = 0;
                }

            }
        }

        PathMap[NPCY][NPCX] = 1;

        for (int step = 1; step <= MaxStep; step++) {

            for (int n = 0; n < MapMaxUnitH; n++) {
                for (int m = 0; m < MapMaxUnitW; m++) {
                    // Each wave scans the full grid. Cells labelled in this wave carry step+1 and
                    // are expanded only in the next wave.
                    if (PathMap[n][m] != step) {
                        continue;
                    }

                    for (int r = 0; r < Toward4.length; r++) {
                        TX = Toward4[r][0] + m;
                        TY = Toward4[r][1] + n;

                        if (TX < 0 || TX >= MapMaxUnitW || TY < 0 || TY >= MapMaxUnitH) {
                            continue;
                        }

                        if (PathMap[TY][TX] != 0) {
                            continue;
                        }

                        PathMap[TY][TX] = (step + 1);
                        PathPos[0] = TX;
                        PathPos[1] = TY;
                        PathPos[2] = step + 1;

                        if (TX == ToX && TY == ToY) {
                            Flag = 1;
                            return Flag;
                        }
                    }
                }
            }
        }

        return Flag;

    }

    /**
     * Walks back from the target in PathPos, each time to a neighbour labelled one step lower, and
     * returns cells indexed by step: Path[1] is the start, Path[PathPos[2]] the target, and
     * Path[0] stays 0,0. From start 2,2 to target 4,2, cell 3,2 is labelled 2 and 4,2 is labelled
     * 3, giving Path[1..3] = 2,2 then 3,2 then 4,2.
     */
    private int[][] AI_PathGetPath() {

        int Step;
        int NX = PathPos[0];
        int NY = PathPos[1];
        Step = PathPos[2];
        int[][] Path = new int[Step + 1][2];
        int[][] Toward4 = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

        int TX = 0;
        int TY = 0;
        Path[Step][0] = NX;
        Path[Step][1] = NY;

        int Flag = 0;
        while (true) {
            Flag = 0;
            for (int i = 0; i < Toward4.length; i++) {
                // Once a neighbour is found, the next iteration exits before TX and TY change, so
                // they still name that neighbour when NX and NY take them below.
                if (Flag == 1) {
                    break;
                }

                TX = Toward4[i][0] + NX;
                TY = Toward4[i][1] + NY;
                if (TX < 0 || TX >= MapMaxUnitW) {
                    continue;
                }
                if (TY < 0 || TY >= MapMaxUnitH) {
                    continue;
                }

                if (PathMap[TY][TX] == (Step - 1)) {

                    Path[Step - 1][0] = TX;
                    Path[Step - 1][1] = TY;
                    Flag = 1;
                }

            }
            if (Flag != 1) {
                break;
            }
            Step--;
            if (Step == 1) {
                break;
            }
            NX = TX;
            NY = TY;
        }

        return Path;
    }

    /**
     * Style 1 searches at most 20 steps. On success the target cell and its centre pixel are kept,
     * AutoWalk is switched on, and the walk starts at Path[1], the current cell. PathTick allows 6
     * frames per step, e.g. 18 frames for a 4-entry path. On failure nothing changes.
     */
    public void AI_FindPath(int Style, GTMMan AI, int EndM, int EndN) {
        if (Style == 1) {
            if (1 == AI_PathSetZone(AI.Info[1], AI.Info[2], EndM, EndN, 20)) {

                AI.PathOX = EndM;
                AI.PathOY = EndN;
                AI.PathOXX = EndM * UnitWSize + UnitWSizeHalf;
                AI.PathOYY = EndN * UnitHSize + UnitHSizeHalf;

                AI.Path = AI_PathGetPath();
                AI.PathInd = 1;
                AI.AutoWalk = 1;

                AI.PathTick = AI.Path.length * 6 - 6;
            }
        }

    }

    /**
     * Picks a Toward code toward TX,TY along the larger gap, vertical on ties. From 5,5 to 8,6 the
     * x gap 3 exceeds the y gap 1 and TX is larger, so it returns 3 (right).
     */
    public static int GetTowardEasy(int NX, int NY, int TX, int TY) {
        int Ret = 0;
        if (GUI.GtsAbs(NX - TX) > GUI.GtsAbs(NY - TY)) {
            if (NX > TX) {
                Ret = 2;
            } else {
                Ret = 3;
            }
        } else {
            if (NY > TY) {
                Ret = 0;
            } else {
                Ret = 1;
            }
        }
        return Ret;
    }

    /**
     * Chooses a clockwise index (0 up, 1 right, 2 down, 3 left) along the larger gap. It then
     * tries that direction and the next three clockwise around the Role's cell, returning the
     * Toward code of the first cell that is inside the map, not collision code 1 and unoccupied.
     * NX to TY only choose the first direction tried; the cells checked are always around the
     * Role.
     */
    public int GetToward(int NX, int NY, int TX, int TY) {
        int Ret = -1;
        if (GUI.GtsAbs(NX - TX) > GUI.GtsAbs(NY - TY)) {
            if (NX > TX) {
                Ret = 3;
            } else {
                Ret = 1;
            }
        } else {
            if (NY > TY) {
                Ret = 0;
            } else {
                Ret = 2;
            }
        }
        for (int i = Ret; i < Ret + 4; i++) {
            int M = Role.Info[1] + TowardOffAll[i][0];
            int N = Role.Info[2] + TowardOffAll[i][1];
            if (M < 0 || M >= MapMaxUnitW) {
                continue;
            }
            if (N < 0 || N >= MapMaxUnitH) {
                continue;
            }

            if (Map[4][N][M] == 1 || MapNpc[N][M] != 0) {
                continue;
            }

            return TowardAll[i];
        }
        return Ret;
    }

    /**
     * Executes a character's scripted command; only command 8, a walk to ScriptF[2],ScriptF[3], is
     * handled here. The path is searched while Path is null, so a failed search is retried every
     * frame. RunFlag is cleared so the first RunManPath step starts the walk animation. Returns 1
     * while command 8 is active.
     */
    public int RunScript(GTMMan AI) {

        if (AI.ScriptF[0] == 8) { //路径寻找
            if (AI.Path == null) {

                AI_FindPath(1, AI, AI.ScriptF[2], AI.ScriptF[3]);
                AI.npcAnimObj.RunFlag = false;

            }

            RunManPath(AI);
            return 1;
        }

        return 0;
    }

    /**
     * Advances an automatic walk by one frame and returns 1 when it ended. The walk ends when
     * PathTick runs out, when the character is in the target cell within 6 pixels (Manhattan) of
     * its centre, or when the last path cell is reached. Ending resets action, speed and path
     * state and lowers the script's moving-character count fMoveManCnt. Arriving in the cell at
     * PathInd moves on to the next cell and faces it at speed 4.
     */
    public int RunManPath(GTMMan AI) {
        if (AI.AutoWalk == 0) {
            return 0;
        }

        AI.PathTick--;

        if (AI.PathTick < 1 || (AI.PathOX == AI.Info[1] && AI.PathOY == AI.Info[2] && GUI.GtsAbs(AI.PathOXX - AI.Info[11]) + GUI.GtsAbs(AI.PathOYY - AI.Info[12]) < 6)) {
            {
                AI.Info[14] = 0;
                AI.Info[15] = 0;
                SetActAnim(AI);
                Script.fMoveManCnt--;

                AI.Path = null;
                AI.AutoWalk = 0;
                AI.ScriptF[0] = 0;
                AI.PathTick = 0;
            }
            return 1;
        }
        if (AI.Info[1] == AI.Path[AI.PathInd][0] && AI.Info[2] == AI.Path[AI.PathInd][1]) {
            AI.PathInd++;

            if (AI.PathInd >= AI.Path.length) {
                AI.Info[14] = 0;
                AI.Info[15] = 0;
                SetActAnim(AI);
                Script.fMoveManCnt--;

                AI.Path = null;
                AI.AutoWalk = 0;
                AI.ScriptF[0] = 0;
                return 1;
            } else {

                AI.Info[5] = GetTowardEasy(AI.Info[1], AI.Info[2], AI.Path[AI.PathInd][0], AI.Path[AI.PathInd][1]);
                AI.Info[14] = 1;
                AI.Info[15] = 4;
                SetActAnim(AI);
            }

        }
        // A stopped animation, such as after a blocked step in UpdateNpc, restarts the walk toward
        // the current path cell.
        if (!AI.npcAnimObj.RunFlag) {
            AI.Info[5] = GetTowardEasy(AI.Info[1], AI.Info[2], AI.Path[AI.PathInd][0], AI.Path[AI.PathInd][1]);
            AI.Info[14] = 1;
            AI.Info[15] = 4;
            SetActAnim(AI);
        }

        return 0;
    }

    /**
     * SpeType 1 enters SenceID and remembers the current scene and cell. Any other value returns
     * to the remembered place and remembers the one being left, so two returns swap back and
     * forth. SenBakM holds the column and SenBakN the row.
     */
    public void SwitchSence(int SpeType, int SenceID, int NM, int NM2) {

        // ScrSwhCnt 1 starts the transition effect that Draw counts up to 20. MoveMan runs while
        // SenceNow is still the old scene, so it clears the Role's old grid cell, and the new
        // scene's SetNpcToMap then places the Role.
        if (SpeType == 1) {
            GTR.ScrSwhCnt = 1;

            SenceBak = SenceNow;
            SenBakM = Role.Info[1];
            SenBakN = Role.Info[2];

            MoveMan(Role, SenceID, NM, NM2);
            CreateSence(SenceID);
            ChkMiss(5, SenceID);

        } else {
            GTR.ScrSwhCnt = 1;
            SenceID = SenceBak;
            NM = SenBakM;
            NM2 = SenBakN;

            SenceBak = SenceNow;
            SenBakM = Role.Info[1];
            SenBakN = Role.Info[2];

            MoveMan(Role, SenceID, NM, NM2);
            CreateSence(SenceID);
            ChkMiss(5, SenceID);
        }

        // Any automatic walk is cancelled and the Role stops, since its path belongs to the
        // previous map.
        Role.AutoWalk = 0;

        Role.Info[14] = 0;
        Role.Info[15] = 0;
        SetActAnim(Role);

        gm.CheckAchm(30, SenceID);

        ChkWeather();

        // Arriving on the world map checks whether the Role now holds every city.
        if (SenceID == 1) {
            ChkGameOver();
        }

    }

    /**
     * Rolls the weather on each scene switch by month. December to March opens effect 2 when
     * GtsRandom(100) is below 70, June to August opens effect 1 on the same test, and other months
     * open effect 1 when the draw is below 30. Otherwise the weather is closed.
     */
    private void ChkWeather() {
        if (GTime.Month == 12 || GTime.Month < 4) {
            if (GUI.GtsRandom(100) < 70) {
                gm.Weather.Open(2);
            } else {
                gm.Weather.Close();
            }
        } else if (GTime.Month > 5 && GTime.Month < 9) {
            if (GUI.GtsRandom(100) < 70) {
                gm.Weather.Open(1);
            } else {
                gm.Weather.Close();
            }
        } else {
            if (GUI.GtsRandom(100) < 30) {
                gm.Weather.Open(1);
            } else {
                gm.Weather.Close();
            }
        }
    }

    /**
     * Ending check, run only while Data[28] is 9. If every city 2 to 48 belongs to the Role's
     * power, it records the achievement and story flags, saves the header, builds the ending text
     * with the war and kill counters and switches to state 50.
     */
    private void ChkGameOver() {
        if (Role.Data[28] != 9) {
            return;
        }     //检测是否君主

        int Cnt = 0;
        for (int i = 2; i < 49; i++) {
            if (GTR.CityDef[i][2] != Role.Data[2]) {
                Cnt++;
            }
            CountCity++;
        }

        if (Cnt > 0) {
            return;
        }   //是否有不是本势力的城市

        //检测成就
        gm.CheckAchm(23, 0);

        if (GTR.StoryID == 1) {
            GTCGame.SaveHead.fSpec[0] = 1;
        }

        if (GTR.StoryID == 2) {
            GTCGame.SaveHead.fSpec[1] = 1;
        }

        gm.gmSaveHead(0);

        GUI.strTemp = "历经数年，你！" + GTR.RoleName + "，经过" + String.valueOf(CountWar) + "次战战役，"
                + "亲手斩杀" + String.valueOf(CountKill) + "人。"
                + "终于结束了这个乱世，重新统一了中国。"
                + "你的丰功伟业被世人所称颂，中国在你的带领下将走向何方？我们拭目以待！"
                + "&星辰工作室衷心感谢您的支持！敬请关注续作！"
                + "&www.studio.example";

        GTR.tickcnt = 0;
        gm.SetGameState((short) 50);

    }

    /**
     * Raises power PowerID's animosity (column 6) by Val, capped at 200; ids below 1 are ignored.
     * Animosity above 0 makes that power's characters chase the Role and fight on contact in
     * UpdateNpc, colours their names, and blocks their dialogs in DoOK. DoThingPreMonth lowers it
     * by 1 a month for powers below 20.
     */
    public static void AddPowerAnimosity(int PowerID, int Val) {
        if (PowerID < 1) {
            return;
        }

        GTR.PowerDef[PowerID][6] += Val;
        if (GTR.PowerDef[PowerID][6] > 200) {
            GTR.PowerDef[PowerID][6] = 200;
        }
    }

    /**
     * Accepts mission MSiD into MissList. Returns 1 when the list already holds MissMax entries, 2
     * when the mission is already listed, and 0 when it is added.
     */
    public int AddMiss(int MSiD) {
        if (MissCnt >= MissMax) {
            return 1;
        }

        for (int i = 0; i < MissCnt; i++) {
            if (MissList[i] == MSiD) {
                return 2;
            }
        }
        MissList[MissCnt] = MSiD;
        MissCnt++;
        return 0;
    }

    /**
     * Removes the last listed occurrence of mission ID and shifts later entries down, keeping
     * their order; unknown ids are ignored.
     */
    public void DecMiss(int ID) {
        int Ind = -1;

        for (int i = 0; i < MissCnt; i++) {
            if (MissList[i] == ID) {
                Ind = i;
            }
        }
        if (Ind == -1) {
            return;
        }

        if (Ind == MissCnt - 1) {
            MissList[Ind] = 0;
            MissCnt--;
            return;
        }
        MissCnt--;
        while (Ind < MissCnt) {
            MissList[Ind] = MissList[Ind + 1];
            Ind++;

        }
    }

    /**
     * MissType selects the mission kind, and only listed missions of that kind are checked. Kind 0
     * counts kills of MSID. Kind 1 recounts the held items every call and falls back to accepted
     * when the count drops. Kinds 2, 4 and 5 complete on a match; callers pass a talk, a mode-1
     * war and a scene entry.
     */
    public void ChkMiss(int MissType, int MSID) {

        // Data[MID][8] is a mission's progress and Data[MID][7] its target.
        for (int i = 0; i < MissCnt; i++) {
            int MID = MissList[i];

            if (MissSys.GetMissType(MID) != MissType) {
                continue;
            }
            switch (MissType) {
                case 0:
                    if (MissSys.GetMissObject(MID) == MSID) {
                        MissSys.AddMissCompleteCnt(MID, 1);
                    }

                    // Kind 0 checks completion for every listed kill mission on each call, not
                    // only the one that matched.
                    if (MissSys.Data[MID][8] >= MissSys.Data[MID][7]) {
                        MissSys.MisComplete(MID);
                    }

                    break;
                case 1:
                    int Item = MissSys.GetMissObject(MID);
                    int Cnt = Role.Item.GetItemCnt(Item);
                    MissSys.SetMissCompleteCnt(MID, Cnt);

                    if (MissSys.Data[MID][8] >= MissSys.Data[MID][7]) {
                        MissSys.MisComplete(MID);
                    } else {
                        MissSys.MisAccept(MID);
                    }

                    break;
                case 2:
                    if (MissSys.GetMissObject(MID) == MSID) {
                        MissSys.SetMissCompleteCnt(MID, 1);
                        MissSys.MisComplete(MID);
                    }
                    break;
                case 4:
                    if (MissSys.GetMissObject(MID) == MSID) {
                        MissSys.SetMissCompleteCnt(MID, 1);
                        MissSys.MisComplete(MID);
                    }
                    break;
                case 5:
                    if (MissSys.GetMissObject(MID) == MSID) {
                        MissSys.SetMissCompleteCnt(MID, 1);
                        MissSys.MisComplete(MID);
                    }
                    break;
            }

        }

    }

    /**
     * Returns the position in MissList, not the mission id, of the first mission whose result NPC
     * is NpcID, or -1.
     */
    private int GetMissByNpc(int NpcID) {
        for (int i = 0; i < MissCnt; i++) {
            if (MissSys.GetMissResultNpc(MissList[i]) == NpcID) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Pays a mission's rewards to Roles from MissSys.Data: column 9 experience, column 10 money,
     * columns 11 and 12 item id and count, and column 13 a follow-up mission to activate. Each
     * reward is skipped when not positive, and a save header counter grows by 10.
     */
    public void MisRewards(int MissIndex, GTMMan Roles) {
        if (MissIndex > MissSys.Cnt || MissIndex < 0) {
            return;
        }

        if (MissSys.Data[MissIndex][9] > 0) {
            AddExpRole(Roles, MissSys.Data[MissIndex][9]);
            GUI.TipString(GTR.strGetExp + String.valueOf(MissSys.Data[MissIndex][9]));
        }
        if (MissSys.Data[MissIndex][10] > 0) {
            AddMoney(MissSys.Data[MissIndex][10]);
            GUI.TipString(GTR.strGetGold + String.valueOf(MissSys.Data[MissIndex][10]));
        }
        if (MissSys.Data[MissIndex][11] > 0) {
            Roles.Item.AddItem(MissSys.Data[MissIndex][11], MissSys.Data[MissIndex][12]);
            GUI.TipString(GTR.strGetItem + GTR.ItemName[MissSys.Data[MissIndex][11]]);
        }
        if (MissSys.Data[MissIndex][13] > 0) {
            MissSys.MisActive(MissSys.Data[MissIndex][13]);      //添加任务
        }

        GTCGame.SaveHead.fGame[8] += 10;

    }

    /**
     * For characters placed in city scenes 2 to 48 with type up to 3 and NID 20 to 55, copies the
     * city owner's power from CityDef column 2 into Data[2].
     */
    public void SetCityPowerDefault() {
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null && Man[i].Info[3] >= 2 && Man[i].Info[3] <= 48) {
                if (Man[i].Info[16] <= 3 && Man[i].Info[4] > 19 && Man[i].Info[4] < 56) {
                    Man[i].Data[2] = GTR.CityDef[Man[i].Info[3]][2];
                }
            }
        }
    }

    /**
     * After city SenceID changes hands, gives its residents (same filter as SetCityPowerDefault)
     * the new owner's power, then rebuilds every city's governor in CityDef column 4. Generals at
     * SID 80 to 155 are walked in order, and each claims every still-unclaimed city of its power,
     * so the lowest-SID general of a power governs all of that power's cities. A claimant whose
     * Data[28] is not 9 gets 8.
     */
    public void SetCityPower(int SenceID) {
        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] != null && Man[i].Info[16] <= 3 && Man[i].Info[3] == SenceID && Man[i].Info[3] >= 2 && Man[i].Info[3] <= 48) {
                if (Man[i].Info[4] > 19 && Man[i].Info[4] < 56) {
                    Man[i].Data[2] = GTR.CityDef[SenceID][2];
                }
            }
        }

        for (int i = 2; i < 49; i++) {
            GTR.CityDef[i][4] = 0;
        }

        //处理城主
        for (int i = 80; i < 156; i++) { //80-155
            int Pow = Man[i].Data[2];
            if (Pow == 0) {
                continue;
            }

            for (int m = 2; m < 49; m++) { //设置城主
                if (GTR.CityDef[m][4] > 0) {
                    continue;
                }

                if (GTR.CityDef[m][2] == Pow) {
                    GTR.CityDef[m][4] = i;
                    if (Man[i].Data[28] != 9) {
                        Man[i].Data[28] = 8;
                    }

                }
            }

        }

    }

    /**
     * Monthly step. When Data[28] is 9, each city of the Role's power pays 5 times CityDef column
     * 11 and loses 1 public order (column 14), with a warning at exactly 20. Below 10, unless the
     * Role stands in that city, the city revolts to power 15 when GtsRandom(10) is at least its
     * order, so lower order revolts more often. Other cities gain 1 order and 1 in column 11, up
     * to 100.
     */
    private void DoThingPreMonth() {

        int Mon = 0;
        for (int i = 1; i < GTR.CityDef.length; i++) {
            if (GTR.CityDef[i][2] == Role.Data[2] && Role.Data[28] == 9) {
                Mon += GTR.CityDef[i][11] * 5;
                if (GTR.CityDef[i][14] > 0) {
                    GTR.CityDef[i][14]--;
                }

                if (GTR.CityDef[i][14] == 20) {
                    GUI.TipString(GTR.SenceName[i] + "的治安下降到危险的程度了！");
                }

                if (GTR.CityDef[i][14] < 10 && i != Role.Info[3]) {
                    if (GUI.GtsRandom(10) >= GTR.CityDef[i][14]) {
                        GTR.CityDef[i][2] = 15;
                        SetCityPower(i);
                        GUI.TipStringBig(GTR.SenceName[i] + "发生暴动！重新成为汉朝城市了！");
                    }
                }

            } else {
                if (GTR.CityDef[i][14] < 100) {
                    GTR.CityDef[i][14]++;
                }

                if (GTR.CityDef[i][11] < 100) {
                    GTR.CityDef[i][11]++;
                }
            }

            // Column 13 grows for each city outside the Role's power while the Role's Data[28] is
            // 9.
            if (GTR.CityDef[i][2] != Role.Data[2] && Role.Data[28] == 9) {
                GTR.CityDef[i][13]++;
            }

        }

        RoleMoney += Mon;
        if (Mon > 0) {
            GUI.TipStringBig("获得城市收入" + String.valueOf(Mon));
        }

        // Animosity of powers below 20 decays by 1. Every power except the Role's adds column 17
        // to its strength in column 18 and attacks once that passes 800.
        for (int i = 1; i < GTR.PowerDef.length; i++) {
            if (i < 20 && GTR.PowerDef[i][6] > 0) {
                GTR.PowerDef[i][6]--;
            }

            if (i != Role.Data[2]) {
                GTR.PowerDef[i][18] += GTR.PowerDef[i][17];
                if (GTR.PowerDef[i][18] > 800) {        //发动进攻
                    PowerAttCity(i);
                }
            }
        }

        // Generals at SID 80 to 178 outside the Role's power add 2 to one randomly chosen trained
        // stat, Data[19 + GtsRandom(4)], while it is below 250.
        for (int i = 80; i < 179; i++) {
            if (Man[i].Data[2] != Role.Data[2]) {
                int Stat = GUI.GtsRandom(4) + 19;
                if (Man[i].Data[Stat] < 250) {
                    Man[i].Data[Stat] += 2;
                }
            }
        }

    }

    /**
     * Collects up to 8 target cities adjacent (CityDef columns 17 to 20) to the attacker's cities.
     * It skips the city the Role is in and targets owned by the attacker or by the Role's power; a
     * city can be listed twice. The target whose owner has the lowest strength (PowerDef column
     * 18) is attacked, and it is taken when the attacker's strength is at least that, e.g. 850
     * against 300 wins. Win or lose, the attacker's strength resets to 0.
     */
    private void PowerAttCity(int PowerID) {
        //强制弱势城池接受侵略
        int[] Tar = new int[8 + 1];
        int TarCnt = 0;

        for (int i = 2; i < 49; i++) {
            if (GTR.CityDef[i][2] == PowerID && i != Role.Info[3]) {

                for (int R = 17; R < 21; R++) {
                    int Near = GTR.CityDef[i][R];
                    if (Near > 0 && GTR.CityDef[Near][2] != PowerID && GTR.CityDef[Near][2] != Role.Data[2]) {
                        Tar[TarCnt] = Near;
                        TarCnt++;
                    }

                    if (TarCnt == 8) {
                        break;
                    }
                }

                if (TarCnt == 8) {
                    break;
                }
            }
        }

        if (TarCnt == 0) {
            return;
        }

        int EnemyPower = 99999;
        int Id = 0;

        for (int i = 0; i < TarCnt; i++) {
            int City = Tar[i];
            int Pow = GTR.CityDef[City][2];
            if (GTR.PowerDef[Pow][18] < EnemyPower) {
                EnemyPower = GTR.PowerDef[Pow][18];
                Id = i;
            }
        }

        int City = Tar[Id];
        if (GTR.PowerDef[PowerID][18] >= EnemyPower) {
            GTR.CityDef[City][2] = PowerID;
            SetCityPower(City);
            GTR.PowerDef[PowerID][18] = 0;
            GUI.TipStringBig(GTR.PowerName[PowerID] + "军对" + GTR.SenceName[City] + "发动攻击!   并赢得了胜利");
        } else {
            GUI.TipStringBig(GTR.PowerName[PowerID] + "军对" + GTR.SenceName[City] + "发动攻击!   但失败了！");
            GTR.PowerDef[PowerID][18] = 0;
        }

    }

    /**
     * Per-frame logic. It moves the camera, runs the script, and turns script results into state
     * changes or war starts; results 1 to 10 end the frame there, while 11 changes state and
     * carries on. It then updates the Role and the characters, advances the clock only while no
     * script runs, and finally rechecks item missions.
     */
    public void Update() {

        // A scripted camera pan moves 4 pixels per axis per frame and snaps once within 4.
        // Afterwards the camera follows fViewNpc or the Role again.
        if (Script.SptViewF > 0) {
            if (Script.SptViewX > OX) {
                OX += 1 * 4;
            } else if (Script.SptViewX < OX) {
                OX -= 1 * 4;
            }

            if (Script.SptViewY > OY) {
                OY += 1 * 4;
            } else if (Script.SptViewY < OY) {
                OY -= 1 * 4;
            }

            if (GUI.GtsAbs(Script.SptViewX - OX) < 4) {
                OX = Script.SptViewX;
            }
            if (GUI.GtsAbs(Script.SptViewY - OY) < 4) {
                OY = Script.SptViewY;
            }

            if (OX == Script.SptViewX && OY == Script.SptViewY) {
                Script.SptViewF = 0;
            }
        } else {
            if (Script.fViewNpc > 0) {
                SetScreen(Script.fViewNpc);
            } else {
                SetScreen();
            }

        }

        if (GTR.SptActiveBuff > 0) {
            GTR.SptActiveBuff--;
        }

        int gsState = Script.RunScript(this);
        switch (gsState) {
            case 1:
                gm.SetGameState((short) 2);
                return;
            case 2:
                // Result 2 starts war mode 3, result 3 mode 1, result 4 mode 2 and result 6 mode
                // 5, always against EvtNpcSid, the character that triggered the event.
                WarIsStart(Man[EvtNpcSid], 3);
                gm.SetGameState((short) 19);
                return;
            case 3:
                WarIsStart(Man[EvtNpcSid], 1);
                gm.SetGameState((short) 19);
                return;
            case 4:
                WarIsStart(Man[EvtNpcSid], 2);
                gm.SetGameState((short) 19);
                return;
            case 5:
                WarRoleAttCity();
                return;
            case 6:
                WarIsStart(Man[EvtNpcSid], 5);
                gm.SetGameState((short) 19);
                return;
            case 7:
                gm.SetGameState((short) 82);
                return;
            case 8:
                gm.SetGameState((short) 81);
                return;
            case 9:
                gm.SetGameState((short) 83);
                return;
            case 10:
                {
                    Script.ActiveScript(this, ActiveScript);
                    return;
                }
            case 11:
                gm.SetGameState((short) 35);
                break;
        }

        if (Role.Info[3] == SenceNow) {
            UpdateRole();
        }

        for (int i = 1; i < NpcCnt; i++) {
            if (Man[i] == null) {
                continue;
            }
            // Dead characters only run the revival countdown, in any scene.
            if (Man[i].Info[13] == 0) {
                RelifeNpc(Man[i]);
                continue;
            }   //不存在
            if (Man[i].Info[23] == 0) {
                continue;
            }   //不显示
            if (Man[i] == Role) {
                continue;
            }

            // Type-7 objects with Info[7] equal to 1 count Info[8] up to 9000, then reset both
            // values and play action 0. This runs before the scene check, so they count in every
            // scene.
            if (Man[i].Info[16] == 7 && Man[i].Info[7] == 1) {
                if (Man[i].Info[8] < 9000) {
                    Man[i].Info[8]++;
                } else {
                    Man[i].Info[7] = 0;      //关闭陷阱
                    Man[i].Info[8] = 0;      //关闭陷阱
                    Man[i].npcAnimObj.StartAction(0);
                }
            }

            if (Man[i].Info[3] != SenceNow) {
                continue;
            }

            // Types 1, 3 and 4 get movement and AI; type 7 plays the action in Info[7]; every
            // other type, type 2 included, just loops its animation.
            switch (Man[i].Info[16]) {
                case 1:
                    UpdateNpc(Man[i]);
                    continue;
                case 3:
                case 4:
                    UpdateNpc(Man[i]);
                    continue;
                case 7:
                    if (Man[i].Info[7] != Man[i].npcAnimObj.getAnimation()) {
                        Man[i].npcAnimObj.StartAction(Man[i].Info[7]);
                    }

                    Man[i].npcAnimObj.RunActionLoop();
                    break;
                default:
                    Man[i].npcAnimObj.RunActionLoop();
                    break;
            }
        }

        if (Script.IsRun()) {
            return;
        }

        // The world map advances time by hours, other scenes by ticks.
        int BackMonth = GTime.Month;
        int BackDay = GTime.Day;

        if (SenceNow == 1) {
            GTime.goHour();
        } else {
            GTime.goTick();
        }

        if (GTime.Month != BackMonth) {
            DoThingPreMonth();
        }

        // On a new day in months up to 9, a date script keyed Year*10+Month is tried first (year
        // 184, month 3 gives 1843), then a time script. Either one stops the Role.
        if (GTime.Day != BackDay && GTime.Month < 10) {
            int sptCmd = Script.GetSptByDate(this, GTime.Year * 10 + GTime.Month);
            if (sptCmd > 0) {
                Role.Info[14] = 0;
                Role.Info[15] = 0;
                Script.ActiveScript(this, sptCmd);
            } else {
                sptCmd = Script.GetSptByTime(this);
                if (sptCmd > 0) {
                    Role.Info[14] = 0;
                    Role.Info[15] = 0;
                    Script.ActiveScript(this, sptCmd);
                }
            }
        }

        // The level-up flag set by AddExpRole or LevupRole opens the level-up state for the Role.
        if (GTR.LevupFlag == 1) {
            GTR.LevupFlag = 0;
            GTR.LevupManSID = Role.Info[0];
            gm.SetGameState((short) 15);
        }

        ChkMiss(1, 0);

    }

    /**
     * Moves the Role when it has a scripted command or no script is running. Keys are tried in the
     * order up, down, left, right, so one direction applies per frame, and no key makes it idle.
     */
    public void UpdateRole() {
        if (Role.ScriptF[0] != 0 || !Script.IsRun()) {
            RunScript(Role);
            FrameStartRole();

            //主要人物移动
            if (!Script.IsRun() && Role.AutoWalk != 1) {	        //普通移动

                if (GTR.KeyU == 1) {
                    GTR.KeyF = 0;
                    DoWalk(Role, 0);
                } else if (GTR.KeyD == 1) {
                    GTR.KeyF = 0;
                    DoWalk(Role, 1);
                } else if (GTR.KeyL == 1) {
                    GTR.KeyF = 0;
                    DoWalk(Role, 2);
                } else if (GTR.KeyR == 1) {
                    GTR.KeyF = 0;
                    DoWalk(Role, 3);
                } else {
                    DoIdle(Role);
                }

                FrameEnd(Role);

                // Every 40 - SKLev[33] ticks (when tickcnt leaves remainder 5), each army unit
                // regains 1 life and each partner other than the leader regains 1 life and 1
                // magic. With skill 0 this happens at ticks 5, 45, 85.
                if (5 == GTR.tickcnt % (40 - Role.SKLev[33])) {
                    for (int i = 0; i < Role.ArmyCnt; i++) {
                        if (Role.Army[i][4] < Role.Army[i][5]) {
                            Role.Army[i][4]++;
                        }
                    }

                    for (int i = 1; i < Role.PartnerCnt; i++) {
                        if (Role.Partner[i].Data[34] < Role.Partner[i].Data[44]) {
                            Role.Partner[i].Data[34]++;
                        }
                        if (Role.Partner[i].Data[35] < Role.Partner[i].Data[45]) {
                            Role.Partner[i].Data[35]++;
                        }
                    }

                }		//Army Relife

            }	//普通移动

        }	//剧本，AI处理

    }

    /**
     * Per-frame movement and AI for a wandering character. It is skipped while a script runs,
     * unless the character has a scripted command.
     */
    private void UpdateNpc(GTMMan AI) {
        if (AI.ScriptF[0] != 0 || !Script.IsRun()) {
            RunScript(AI);
        } else {
            return;
        }

        int M = 0;
        int N = 0;
        int Speed = AI.Data[18];

        int iRX = AI.Info[11];
        int iRY = AI.Info[12];
        // Walking moves Data[18] pixels per frame. A free target cell (empty or holding itself,
        // collision code 0) is taken and MapNpc updated. Otherwise a mode-3 war starts when the
        // Role occupies that cell and the character's power is hostile; in any other case the
        // animation stops so a new decision follows.
        if (AI.Info[14] == 1) {
            switch (AI.Info[5]) {
                case 0:
                    iRX = AI.Info[11];
                    iRY = AI.Info[12] - Speed;
                    break;
                case 1:
                    iRX = AI.Info[11];
                    iRY = AI.Info[12] + Speed;
                    break;
                case 2:
                    iRX = AI.Info[11] - Speed;
                    iRY = AI.Info[12];
                    break;
                case 3:
                    iRX = AI.Info[11] + Speed;
                    iRY = AI.Info[12];
                    break;
            }

            if (iRX >= 0 && iRX < MapWidth && iRY >= 0 && iRY < MapHeight) {
                M = iRX / UnitWSize;
                N = iRY / UnitHSize;

                if ((MapNpc[N][M] == 0 || MapNpc[N][M] == AI.Info[0]) && Map[4][N][M] == 0) {
                    AI.Info[11] = iRX;
                    AI.Info[12] = iRY;
                    AI.npcAnimObj.SetXY(iRX, iRY);
                    if (MapNpc[AI.Info[2]][AI.Info[1]] == AI.Info[0]) {
                        MapNpc[AI.Info[2]][AI.Info[1]] = 0;
                    }
                    MapNpc[N][M] = AI.Info[0];

                    AI.Info[1] = M;
                    AI.Info[2] = N;
                    AI.Info[11] = iRX;
                    AI.Info[12] = iRY;
                } else {
                    if (
                            Role.Info[1] == M && Role.Info[2] == N
                            && GTR.PowerDef[AI.Data[2]][6] > 0
                            ) {
                        WarIsStart(AI, 3);
                        gm.SetGameState((short) 19);
                    } else {
                        AI.npcAnimObj.RunFlag = false;
                    }
                }
            } else {
                AI.npcAnimObj.RunFlag = false;
            }

        }
        if (Script.IsRun()) {
            return;
        }

        // Decisions are made only once the current animation has finished. A hostile character
        // turns toward the Role when their Manhattan pixel distance is below animosity*4 + 50,
        // e.g. 90 for animosity 10.
        if (!AI.npcAnimObj.RunFlag) {
            int Pass = GTR.PowerDef[AI.Data[2]][6] << 2;

            if (GTR.PowerDef[AI.Data[2]][6] > 0) {
                int Dis = GetDisMan(AI, Role);
                Pass += 50;

                if (Dis < Pass) {
                    AI.Info[5] = GetTowardEasy(AI.Info[1], AI.Info[2], Role.Info[1], Role.Info[2]);
                    AI.Info[14] = 1;

                    AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    AI.Info[15] = AI.Data[18];
                    return;
                }
            }

            // Info[8] is the wandering mode: 0 for a random four-way walk or idle (type 2 always
            // idles facing down), 1 for left-right, 2 for up-down and 3 for standing still.
            // Unknown values behave as 0.
            switch (AI.Info[8]) {
                default:
                case 0:
                    // Draws above 3 idle with the previous Toward; draws 0 to 3 walk in that
                    // Toward.
                    M = GUI.GtsRandom(8);
                    if (M > 3) {
                        AI.Info[14] = 0;
                    } else {
                        AI.Info[14] = 1;
                        AI.Info[5] = M;
                    }
                    AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    if (AI.Info[16] == 2) {
                        AI.Info[14] = 0;
                        AI.Info[5] = 1;
                        AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    }
                    break;
                case 1:
                    // A draw of 2 idles, below 2 walks left and above 2 walks right.
                    N = GUI.GtsRandom(5);
                    if (N == 2) {
                        AI.Info[14] = 0;
                    } else if (N < 2) {
                        AI.Info[14] = 1;
                        AI.Info[5] = 2;
                    } else if (N > 2) {
                        AI.Info[14] = 1;
                        AI.Info[5] = 3;
                    }

                    AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    break;
                case 2:
                    N = GUI.GtsRandom(5);
                    if (N == 2) {
                        AI.Info[14] = 0;
                    } else if (N < 2) {
                        AI.Info[14] = 1;
                        AI.Info[5] = 0;
                    } else if (N > 2) {
                        AI.Info[14] = 1;
                        AI.Info[5] = 1;
                    }
                    AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    break;
                case 3:
                    AI.Info[14] = 0;
                    AI.Info[15] = 0;
                    AI.npcAnimObj.StartAction(ActInd[AI.Info[14]][AI.Info[5]]);
                    break;
            }
        }

    }

    /**
     * Manhattan distance in pixels between two characters.
     */
    public int GetDisMan(GTMMan man1, GTMMan man2) {
        return GUI.GtsAbs(man1.Info[11] - man2.Info[11]) + GUI.GtsAbs(man1.Info[12] - man2.Info[12]);

    }

    /**
     * Empties and restocks the three shops. Items 42 and 43, which DoOK uses as bait and chest
     * key, are always offered, 3 of each.
     */
    public void TradeFlash() {
        ShopWeapon.ClearAll();
        ShopMedic.ClearAll();
        ShopOther.ClearAll();

        ShopWeapon.CreateItems(3, 0, 5, 2);
        ShopWeapon.CreateItems(4, 0, 3, 2);
        ShopMedic.CreateItems(2, 3, 6, 2);
        ShopOther.CreateItems(2, 2, 3, 8);
        ShopOther.AddItem(43, 3);
        ShopOther.AddItem(42, 3);
    }

    /**
     * Opens the buy screen (state 25) for shop Style 1 to 3 with the Role's money, then shows the
     * note for the first listed item.
     */
    public void TradeStart(int Style) {
        GTR.TradeType = Style;
        GTR.TradeStep = 0;
        switch (Style) {
            case 1:
                trade.CreateBuy(ShopWeapon, Role.Item, 0, RoleMoney, 0, 0);
                gm.SetGameState((short) 25);
                break;
            case 2:
                trade.CreateBuy(ShopMedic, Role.Item, 0, RoleMoney, 0, 0);
                gm.SetGameState((short) 25);
                break;
            case 3:
                trade.CreateBuy(ShopOther, Role.Item, 0, RoleMoney, 0, 0);
                gm.SetGameState((short) 25);
                break;
        }

        GetItemNote(trade.Item[0].GetItemID(0), 0);
    }

    /**
     * Builds the weapon crafting list for the Role's skill 3 level, each level adding recipes, and
     * opens state 28. Levels outside 1 to 8 keep whatever list GTR.SKillItem already holds.
     */
    public void WeaponMakeStart() {
        switch (Role.SKLev[3]) {
            case 1:
                GTR.SKillItem = new int[]{73, 81, 86, 91, 96, 93};
                break;
            case 2:
                GTR.SKillItem = new int[]{73, 74, 81, 82, 86, 87, 91, 96, 97, 93};
                break;
            case 3:
                GTR.SKillItem = new int[]{73, 74, 75, 81, 82, 86, 87, 91, 92, 96, 97, 98, 93};
                break;
            case 4:
                GTR.SKillItem = new int[]{73, 74, 75, 76, 81, 82, 83, 86, 87, 88, 91, 92, 96, 97, 98, 99, 93};
                break;
            case 5:
                GTR.SKillItem = new int[]{73, 74, 75, 76, 77, 81, 82, 83, 84, 86, 87, 88, 89, 91, 92, 96, 97, 98, 99, 93};
                break;
            case 6:
                GTR.SKillItem = new int[]{73, 74, 75, 76, 77, 78, 81, 82, 83, 84, 86, 87, 88, 89, 91, 92, 96, 97, 98, 99, 100, 93};
                break;
            case 7:
                GTR.SKillItem = new int[]{73, 74, 75, 76, 77, 78, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 96, 97, 98, 99, 100, 93};
                break;
            case 8:
                GTR.SKillItem = new int[]{73, 74, 75, 76, 77, 78, 79, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 96, 97, 98, 99, 100, 93};
                break;
        }

        GTR.StrSKillItem = new String[GTR.SKillItem.length];
        for (int i = 0; i < GTR.SKillItem.length; i++) {
            GTR.StrSKillItem[i] = GTR.ItemName[GTR.SKillItem[i]];
        }

        gm.SetGameState((short) 28);
        SkillLoadInfo();
        GTR.SKillMKID = 1;
    }

    /**
     * Lists bag items whose column 3 is below column 4 as upgrade candidates, opens state 29 and
     * returns how many there are. With none it returns 0 and changes no state. Here SKillItem
     * holds bag indexes, not item ids.
     */
    public int WeaponLevupStart() {
        int Cnt = 0;
        for (int i = 0; i < Role.Item.Data.length; i++) {
            if (Role.Item.Data[i][3] < Role.Item.Data[i][4]) {
                Cnt++;
            }
        }

        if (Cnt == 0) {
            return Cnt;
        }

        // The second pass scans every bag row, empty ones included, and stops once the counted
        // number of entries is filled.
        GTR.StrSKillItem = new String[Cnt];
        GTR.SKillItem = new int[Cnt];
        Cnt = 0;
        for (int i = 0; i < Role.Item.Data.length; i++) {
            if (Role.Item.Data[i][3] < Role.Item.Data[i][4]) {
                GTR.SKillItem[Cnt] = i;
                GTR.StrSKillItem[Cnt] = GTR.ItemName[Role.Item.Data[i][0]];
                Cnt++;
            }

            if (Cnt == GTR.SKillItem.length) {
                break;
            }
        }

        gm.SetGameState((short) 29);
        SkillLoadInfo();
        GTR.SKillMKID = 2;

        return Cnt;

    }

    /**
     * Medicine recipes are items 32 up to 31 plus the Role's skill 1 level, capped at level 8
     * (items 32 to 39).
     */
    public void MedicMakeStart() {
        byte SKillLev = Role.SKLev[1];
        if (SKillLev > 8) {
            SKillLev = 8;
        }

        switch (SKillLev) {
            case 1:
                GTR.SKillItem = new int[]{32};
                break;
            case 2:
                GTR.SKillItem = new int[]{32, 33};
                break;
            case 3:
                GTR.SKillItem = new int[]{32, 33, 34};
                break;
            case 4:
                GTR.SKillItem = new int[]{32, 33, 34, 35};
                break;
            case 5:
                GTR.SKillItem = new int[]{32, 33, 34, 35, 36};
                break;
            case 6:
                GTR.SKillItem = new int[]{32, 33, 34, 35, 36, 37};
                break;
            case 7:
                GTR.SKillItem = new int[]{32, 33, 34, 35, 36, 37, 38};
                break;
            case 8:
                GTR.SKillItem = new int[]{32, 33, 34, 35, 36, 37, 38, 39};
                break;
        }

        GTR.StrSKillItem = new String[GTR.SKillItem.length];
        for (int R = 0; R < GTR.SKillItem.length; R++) {
            GTR.StrSKillItem[R] = GTR.ItemName[GTR.SKillItem[R]];
        }

        gm.SetGameState((short) 30);
        SkillLoadInfo();
        GTR.SKillMKID = 3;
    }

    /**
     * Loads the material needs for recipe GTR.SKillInd into SKillMKInfo: material id and count
     * from ItemDef columns 10 and 11, the count held, and the result item. In upgrade state 29 the
     * entry is a bag index whose item id is looked up, the material need is halved (7 becomes 3),
     * and the item's columns 3 and 4 are kept in slots 8 and 9.
     */
    public void SkillLoadInfo() {
        int ID = GTR.SKillItem[GTR.SKillInd];
        if (gm.GameState == 29) {
            ID = Role.Item.Data[ID][0];
        }
        int MatID = GTR.ItemDef[ID][10];   //所需材料
        int MatNeed = GTR.ItemDef[ID][11];
        if (gm.GameState == 29) {
            MatNeed = MatNeed / 2;
        }

        int MatHave = Role.Item.GetItemCnt(MatID);
        GTR.strSkillMake3 = String.valueOf(MatNeed) + GTR.ItemName[MatID];
        GTR.strSkillMake4 = String.valueOf(MatHave) + GTR.ItemName[MatID];

        if (MatHave < MatNeed) {
            GTR.strSkillMake5 = GTR.strSkillMKTip1;
        } else {
            GTR.strSkillMake5 = GTR.strSkillMKTip2;
        }

        GTR.SKillMKInfo[0] = MatID;
        GTR.SKillMKInfo[1] = MatNeed;
        GTR.SKillMKInfo[2] = MatHave;
        GTR.SKillMKInfo[3] = 0;
        GTR.SKillMKInfo[4] = 0;
        GTR.SKillMKInfo[5] = 0;
        GTR.SKillMKInfo[6] = ID;
        GTR.SKillMKInfo[7] = GTR.SKillItem[GTR.SKillInd];

        if (gm.GameState == 29) {
            GTR.SKillMKInfo[8] = Role.Item.Data[GTR.SKillItem[GTR.SKillInd]][3];
            GTR.SKillMKInfo[9] = Role.Item.Data[GTR.SKillItem[GTR.SKillInd]][4];
        }

    }

    /**
     * Starts crafting when SKillMKState is 1. It refuses with a tip when material is short, and
     * for upgrades when the Role's skill 8 is below the item's column 3 or the item already
     * reached column 4. Otherwise the crafting animation starts in state 2.
     */
    public void SKillMakeStart() {
        if (GTR.SKillMKState == 1) {
            if (GTR.SKillMKInfo[1] > GTR.SKillMKInfo[2]) {
                GUI.TipString(GTR.strSkillMKTip1);
                GTR.SKillMKState = 0;
                return;
            }
            if (GTR.SKillMKID == 2) {
                if (Role.SKLev[8] < GTR.SKillMKInfo[8]) {
                    GUI.TipString(GTR.strSkillMKTip3);
                    GTR.SKillMKState = 0;
                    return;
                }
                if (GTR.SKillMKInfo[8] >= GTR.SKillMKInfo[9]) {
                    GUI.TipString(GTR.strSkillMKTip4);
                    GTR.SKillMKState = 0;
                    return;
                }

            }
            GTR.SKillAnimTime = 0;

            GTR.AnimSkillObj[GTR.SKillMKID].StartAction(0);
            GTR.AnimSkillObj[GTR.SKillMKID].SetXY(GTR.scWidth / 2, GTR.scHeight / 2);

            GTR.SKillMKState = 2;   //动画制作时候

        }
    }

    /**
     * Runs the crafting animation for 80 frames. It then uses up the material and either adds the
     * weapon, upgrades the bag entry or adds the medicine, and returns to state 18.
     */
    public void SKillMakeRun() {
        if (GTR.SKillMKState == 2) {
            GTR.SKillAnimTime++;
            GTR.AnimSkillObj[GTR.SKillMKID].RunActionLoop();
            if (GTR.SKillAnimTime == 80) {
                GTR.SKillMKState = 3;
            }
        }

        if (GTR.SKillMKState == 3) {
            switch (GTR.SKillMKID) {
                case 1:
                    Role.Item.DecItem(GTR.SKillMKInfo[0], GTR.SKillMKInfo[1]);
                    Role.Item.AddItem(GTR.SKillMKInfo[6]);
                    GUI.TipStringBig("装备制造成功！已放入背包");
                    GTR.CntMakeWeap++;
                    GTR.TechFlag[4] = 1;
                    break;
                case 2:
                    Role.Item.DecItem(GTR.SKillMKInfo[0], GTR.SKillMKInfo[1]);
                    Role.Item.ItemUpLev(GTR.SKillMKInfo[7]);
                    GUI.TipStringBig("强化装备成功！");
                    GTR.CntWeapLevup++;
                    GTR.TechFlag[5] = 1;
                    break;
                case 3:
                    Role.Item.DecItem(GTR.SKillMKInfo[0], GTR.SKillMKInfo[1]);
                    Role.Item.AddItem(GTR.SKillMKInfo[6], 1);
                    GUI.TipStringBig("药品制造成功！已放入背包");
                    GTR.CntMakeMedic++;
                    GTR.TechFlag[6] = 1;
                    break;
            }
            GTR.SKillAnimTime = 0;

            gm.SetGameState((short) 18);
        }

    }

    /**
     * Sets the two item note lines. Style 0 shows the price from ItemDef column 5, any other style
     * column 12 under another label, and the second line gives name and description. Ids below 1
     * clear both lines.
     */
    public void GetItemNote(int ID, int Style) {
        if (ID < 1) {
            GTR.StrItemNote1 = null;
            GTR.StrItemNote2 = null;
            return;
        }
        if (Style == 0) {
            GTR.StrItemNote1 = "价格：" + String.valueOf(GTR.ItemDef[ID][5]);
        } else {
            GTR.StrItemNote1 = "乐币：" + String.valueOf(GTR.ItemDef[ID][12]);
        }

        GTR.StrItemNote2 = GTR.ItemName[ID] + "," + GTR.ItemNote[ID];

    }

    /**
     * Equips bag item ItemInd. The item first leaves any slot it held. Categories 31 to 39 go to
     * slot category-30 (33 goes to slot 3), and 41 to 49 go to slot 10 + Horse. The item displaced
     * from that slot is marked unequipped in bag column 8, and the new item records its slot there
     * so EquipSet can rebuild Equip.
     */
    public void EquipItem(GTMMan AI, int ItemInd, int Horse) {
        GTMItem Bag = AI.Item;

        int EID = Bag.Data[ItemInd][1];

        for (int i = 0; i < AI.Equip.length; i++) {
            if (AI.Equip[i] == ItemInd) {
                AI.Equip[i] = -1;
            }
        }

        if (EID > 30 && EID < 40) {
            EID = EID - 30;
            int LastID = AI.Equip[EID];
            if (LastID >= 0) {
                if (Bag.Data[LastID][8] > 0) {
                    Bag.Data[LastID][8] = 0;
                }

            }
            Bag.Data[ItemInd][8] = EID;
            AI.Equip[EID] = ItemInd;
        }
        if (EID > 40 && EID < 50) {
            EID = Horse + 10;
            int LastID = AI.Equip[EID];
            if (LastID >= 0) {
                if (Bag.Data[LastID][8] > 0) {
                    Bag.Data[LastID][8] = 0;
                }

            }
            Bag.Data[ItemInd][8] = EID;
            AI.Equip[EID] = ItemInd;
        }

    }

    /**
     * Rebuilds the Role's Equip array from the slot numbers stored in bag column 8, then
     * recomputes stats.
     */
    public void EquipSet() {
        for (int i = 0; i < Role.Equip.length; i++) {
            Role.Equip[i] = -1;
        }

        GTMItem Bag = Role.Item;

        for (int i = 0; i < Bag.Cnt; i++) {
            int EID = Bag.Data[i][8];
            if (EID > 0) // 0 = not equipped
                Role.Equip[EID] = i;
        }
        SetFinalValue(Role);
    }

    /**
     * Builds man's attack styles from equipment slots 10 to 13, each a style code with one or two
     * bag indexes. Category 41, 42 and 43 items each add a single style (0, 3, 4). Two category-41
     * items with the same item id also add dual style 1, and each category-41 item paired with a
     * category-44 item adds style 2. WeapTypeSel restarts at the first style.
     */
    public void EquipToWeapType(GTMMan man) {
        man.WeapType = new int[20][3];
        man.WeapTypeCnt = 0;
        int[] ID = new int[4];

        for (int i = 0; i < 4; i++) {
            ID[i] = man.Equip[i + 10];
        }

        for (int i = 0; i < 4; i++) {
            if (ID[i] < 0) {
                continue;
            }

            int Type = man.Item.Data[ID[i]][1];
            if (Type != 41 && Type != 42 && Type != 43) {
                continue;
            }
            if (Type == 41) {
                man.WeapType[man.WeapTypeCnt][0] = 0;
            }
            if (Type == 42) {
                man.WeapType[man.WeapTypeCnt][0] = 3;
            }
            if (Type == 43) {
                man.WeapType[man.WeapTypeCnt][0] = 4;
            }
            man.WeapType[man.WeapTypeCnt][1] = ID[i];

            man.WeapType[man.WeapTypeCnt][2] = -1;
            man.WeapTypeCnt++;
        }
        //=============双持
        for (int i = 0; i < 4; i++) {
            // A pair clears both entries in ID, so each matching pair is added once.
            if (ID[i] < 0) {
                continue;
            }
            if (man.Item.Data[ID[i]][1] != 41) {
                continue;
            }
            for (int r = 0; r < 4; r++) {
                if (ID[r] < 0) {
                    continue;
                }
                if (man.Item.Data[ID[r]][1] != 41) {
                    continue;
                }
                if (i == r) {
                    continue;
                }

                if (man.Item.Data[ID[r]][0] == man.Item.Data[ID[i]][0]) {   //同种武器才可以双持
                    man.WeapType[man.WeapTypeCnt][0] = 1;
                    man.WeapType[man.WeapTypeCnt][1] = ID[i];
                    man.WeapType[man.WeapTypeCnt][2] = ID[r];
                    man.WeapTypeCnt++;
                    ID[i] = -1;
                    ID[r] = -1;

                }
            }
        }
        //=============长弓
        for (int i = 0; i < 4; i++) {
            // ID is reloaded because the dual pass cleared paired entries.
            ID[i] = man.Equip[i + 10];
        }
        for (int i = 0; i < 4; i++) {
            if (ID[i] < 0) {
                continue;
            }
            if (man.Item.Data[ID[i]][1] != 41) {
                continue;
            }
            for (int r = 0; r < 4; r++) {
                if (ID[r] < 0) {
                    continue;
                }
                if (man.Item.Data[ID[r]][1] != 44) {
                    continue;
                }

                man.WeapType[man.WeapTypeCnt][0] = 2;
                man.WeapType[man.WeapTypeCnt][1] = ID[i];
                man.WeapType[man.WeapTypeCnt][2] = ID[r];
                man.WeapTypeCnt++;

            }
        }

        // The arrow count is the column-6 total of category-47 items in slots 10 to 13.
        GTR.ArrowCnt = 0;
        for (int i = 0; i < 4; i++) {
            if (ID[i] < 0) {
                continue;
            }
            if (man.Item.Data[ID[i]][1] == 47) {
                GTR.ArrowCnt += man.Item.Data[ID[i]][6];
            }
        }
        // The HorsePower values are set only for the Role, from the item in slot 7. The level is
        // its column 6, minus 1 when above 1 and capped at 3, and the maximum is the level times
        // 1000: column 6 of 3 gives level 2 and maximum 2000. Current HorsePower starts at 1000.
        if (man == Role) {

            GTR.HorsePower = 0;
            GTR.HorsePowerMax = 0;
            GTR.HorsePowerLev = 0;

            if (man.Equip[7] >= 0) {
                GTR.HorsePowerLev = man.Item.Data[man.Equip[7]][6];
                if (GTR.HorsePowerLev > 1) {
                    GTR.HorsePowerLev--;
                }

                if (GTR.HorsePowerLev > 3) {
                    GTR.HorsePowerLev = 3;
                }
                GTR.HorsePowerMax = GTR.HorsePowerLev * 1000;
                GTR.HorsePower = 1000;
            }

        }

        man.WeapTypeSel = 0;

    }

    /**
     * Prepares and opens a war between the Role and enemyRole. Modes 1 and 2 keep the enemy's
     * existing army and set no formation. Other modes rebuild the enemy army from the ArmyEasy
     * pairs when its army mode is nonzero, else from Info[9] and Info[10], in a mirrored
     * formation, and place the Role's army in its own formation. Callers switch to game state 19
     * afterwards.
     */
    public void WarIsStart(GTMMan enemyRole, int WarMode) {
        SetArmyEasy(enemyRole);

        if (WarMode != 1 && WarMode != 2) {
            //设置敌人部队数据
            enemyRole.Army = new int[100][12];
            enemyRole.ArmyCnt = 0;

            if (enemyRole.Data[24] != 0 && enemyRole.ArmyEasy != null) {
                if (enemyRole.ArmyEasy[3] > 0 && enemyRole.ArmyEasy[4] > 0) {
                    AddArmy(enemyRole, enemyRole.ArmyEasy[3], enemyRole.ArmyEasy[4]);
                }

                if (enemyRole.ArmyEasy[5] > 0 && enemyRole.ArmyEasy[6] > 0) {
                    AddArmy(enemyRole, enemyRole.ArmyEasy[5], enemyRole.ArmyEasy[6]);
                }

                if (enemyRole.ArmyEasy[7] > 0 && enemyRole.ArmyEasy[8] > 0) {
                    AddArmy(enemyRole, enemyRole.ArmyEasy[7], enemyRole.ArmyEasy[8]);
                }

                if (enemyRole.ArmyEasy[9] > 0 && enemyRole.ArmyEasy[10] > 0) {
                    AddArmy(enemyRole, enemyRole.ArmyEasy[9], enemyRole.ArmyEasy[10]);
                }

                SetFormation(enemyRole, enemyRole.ArmyEasy[1], 1);

            } else {
                AddArmy(enemyRole, enemyRole.Info[9], enemyRole.Info[10]);
                SetFormation(enemyRole, 1, 1);
            }
            SetFormation(Role, Role.ArmyFmtID, 0);
        }

        EquipToWeapType(Role);

        // The war background comes from column 8 of the current scene's definition.
        War = new GTMSenceWarA(this, GTR.SenceDefine[SenceNow][8]);
        War.CreateMan(WarMode, Role, enemyRole);
        War.CreateSence();

        War.DoSwitchWeapType(War.Role);
        GTCGame.snd.PlayBgm(2);

        CountWar++;

    }

    /**
     * Applies a finished war; WarFlg 20 is a win and 30 a loss. In mode 1 a win only restores life
     * and magic from DataWar and completes kind-4 missions, and a loss leaves the Role at 1 life.
     * Other wins pay experience, money and loot, remove the defeated character, raise its power's
     * animosity and, in mode 4, capture the city. Any other WarFlg only runs the cleanup.
     */
    public void WarIsEnd() {

        if (GTR.WarFlg == 20) {                    //胜利的
            War.Role.Data[34] = War.Role.DataWar[9];
            War.Role.Data[35] = War.Role.DataWar[11];

            AddExpRole(Role, War.WarPnt);

            if (Script.IsRun()) {
                Script.EndScript(0);
            }
            if (GTMSenceWarA.WarMode == 1) {
                ChkMiss(4, War.Dr.Info[4]);
                Script.ActiveScript(this, Script.GetSptByWar(this, GTR.WarObjIndex));
                gm.SetGameState((short) 18);
            } else {
                // Partner 0 is the Role, so the win counter includes it, while the experience
                // shares below start at partner 1.
                for (int i = 0; i < Role.PartnerCnt; i++) {
                    Role.Partner[i].Info[21]++;       //Win Battle Count
                }
                for (int i = 1; i < War.Role.PartnerCnt; i++) {
                    AddExp(War.Role.Partner[i], War.WarPnt / 2);
                }
                for (int i = 0; i < War.Role.ArmyCnt; i++) {
                    War.Role.Army[i][3] += War.WarPnt / 2;
                }

                AddMoney(GTMSenceWarA.WarMoney);
                Role.Data[43] += War.WarPnt;

                ClearMan(War.Dr.Info[0]);
                War.ResetRoleArmyData();

                AddPowerAnimosity(War.Dr.Data[2], 1);

                ChkMiss(0, War.Dr.Info[4]);
                GTR.CntWarWin++;
                GTCGame.SaveHead.fGame[8]++;
                // A won siege gives the city to the Role's power, halves columns 9 to 13, sets
                // public order to GtsRandom(35, 65), and then reassigns governors.
                if (GTMSenceWarA.WarMode == 4) {
                    GTR.CityDef[AttObjCity][2] = Role.Data[2];
                    GTR.CityDef[AttObjCity][9] = GTR.CityDef[AttObjCity][9] / 2;
                    GTR.CityDef[AttObjCity][10] = GTR.CityDef[AttObjCity][10] / 2;
                    GTR.CityDef[AttObjCity][11] = GTR.CityDef[AttObjCity][11] / 2;
                    GTR.CityDef[AttObjCity][12] = GTR.CityDef[AttObjCity][12] / 2;
                    GTR.CityDef[AttObjCity][13] = GTR.CityDef[AttObjCity][13] / 2;
                    GTR.CityDef[AttObjCity][14] = GUI.GtsRandom(35, 65);
                    SetCityPower(AttObjCity);
                }
                Script.ActiveScript(this, Script.GetSptByWar(this, GTR.WarObjIndex));
                gm.SetGameState((short) 18);
                GUI.TipEffect(1, 0);

                if (War.Dr.Data[31] > 0) {
                    if (!ChkPacketIsFull()) {
                        Role.Item.AddItem(War.Dr.Data[31]);
                        GUI.TipStringBig("获得宝物：" + GTR.ItemName[War.Dr.Data[31]]);
                    }
                }

            }

        } else if (GTR.WarFlg == 30) {               //失败的

            if (GTMSenceWarA.WarMode == 1) {

                War.Role.Data[34] = 1;
                War.Role.Data[35] = War.Role.DataWar[11];
                Script.ActiveScript(this, Script.GetSptByWar(this, GTR.WarObjIndex));
                gm.SetGameState((short) 18);
            } else {
                GTR.CntWarLost++;
                // A lost war that has a script continues through it; without one the game goes to
                // state 31.
                int Lose = Script.GetSptByWar(this, GTR.WarObjIndex);
                if (Lose > 0) {
                    War.ResetRoleArmyData();
                    Script.ActiveScript(this, Lose);
                    gm.SetGameState((short) 18);
                } else {
                    gm.SetGameState((short) 31);
                }
            }

        }

        // The war's data is released and the Role's stats are recomputed from its equipment. The
        // Role's speed is zeroed so it does not resume walking.
        War.Dr.Army = null;
        War.Dr.DataWar = null;
        War.Role.DataWar = null;

        War.ManWar = null;
        War.AnimFree();
        War = null;

        System.gc();

        SetFinalValue(Role);

        if (SenceNow == 1) {
            GTCGame.snd.PlayBgm(1);
        } else {
            GTCGame.snd.PlayBgm(0);
        }
        Role.Info[15] = 0;

    }

    /**
     * Attacks city AttObjCity in a mode-4 war; cities of the Role's own power are refused. A city
     * without a governor is defended by Man[170], given the city's power, full life and magic, and
     * army mode 21, so WarIsStart's SetArmyEasy builds its army from ArmyMode row 21.
     */
    public void WarRoleAttCity() {
        if (AttObjCity == 0) {
            return;
        }
        if (Role.Data[2] == GTR.CityDef[AttObjCity][2]) {
            GUI.TipStringBig("不能攻打自己阵营的城市");
            return;
        }
        int Def = GTR.CityDef[AttObjCity][4];
        if (Def == 0) {
            Def = 170;
            Man[170].Data[2] = GTR.CityDef[AttObjCity][2];
            Man[170].Data[34] = Man[170].Data[44];
            Man[170].Data[35] = Man[170].Data[45];
            Man[170].Data[24] = 21;

            Man[170].ArmyEasy[0] = 81;
            Man[170].ArmyEasy[1] = 21;
            Man[170].ArmyEasy[2] = 100;

            Man[170].ArmyEasy[3] = 34;
            Man[170].ArmyEasy[4] = 27;

            Man[170].ArmyEasy[5] = 39;
            Man[170].ArmyEasy[6] = 27;

            Man[170].ArmyEasy[7] = 44;
            Man[170].ArmyEasy[8] = 27;

        }

        WarIsStart(Man[Def], 4);
        gm.SetGameState((short) 19);

    }

    /**
     * Eases the drawn camera GTR.SX/SY halfway toward OX/OY each frame (0 toward 100 gives 50, 75,
     * 87) and derives CanvUnit, the visible cell range. Start cells round down and are clamped at
     * 0; end cells are exclusive, round up and are clamped to the map size. SX 30 with a 480-pixel
     * view gives columns 1 to 21, since 510/24 is 21 with a remainder.
     */
    public void MoveView() {
        if (GTR.SX != OX || GTR.SY != OY) {

            GTR.SX += (OX - GTR.SX) >> 1;
            GTR.SY += (OY - GTR.SY) >> 1;
        }

        CanvUnit[0] = GTR.SX / UnitWSize;
        if (CanvUnit[0] < 0) {
            CanvUnit[0] = 0;
        }
        CanvUnit[1] = GTR.SY / UnitHSize;
        if (CanvUnit[1] < 0) {
            CanvUnit[1] = 0;
        }
        CanvUnit[2] = (GTR.SX + View[2]) / UnitWSize;
        if ((GTR.SX + View[2]) % UnitWSize != 0) {
            CanvUnit[2]++;
        }
        if (CanvUnit[2] > MapMaxUnitW) {
            CanvUnit[2] = MapMaxUnitW;
        }
        CanvUnit[3] = (GTR.SY + View[3]) / UnitHSize;
        if ((GTR.SY + View[3]) % UnitHSize != 0) {
            CanvUnit[3]++;
        }
        if (CanvUnit[3] > MapMaxUnitH) {
            CanvUnit[3] = MapMaxUnitH;
        }
    }

    /**
     * Sets the camera target OX/OY so pixel RX,RY is centred, clamped so the view stays on the
     * map. When the map is narrower than the view, OX ends up negative and is halved, which
     * centres the map. A 240-pixel map in a 480 view clamps to -240, which becomes -120, so column
     * 0 draws at x = 120.
     */
    public void SetScreen(int RX, int RY) {
        OX = RX - (View[2] >> 1);
        OY = RY - (View[3] >> 1);

        if (OX < View[0]) {
            OX = View[0];
        }
        if (OX + View[2] > MapWidth) {
            OX = MapWidth - View[2];
        }
        if (OY < View[1]) {
            OY = View[1];
        }
        if (OY + View[3] > MapHeight) {
            OY = MapHeight - View[3];
        }
        if (OX < 0) {
            OX /= 2;
        }

    }

    public void SetScreen(int NpcSid) {
        SetScreen(Man[NpcSid].Info[11], Man[NpcSid].Info[12]);
    }

    public void SetScreen() {
        SetScreen(Role.Info[11], Role.Info[12]);
    }

    /**
     * Draws a frame: scene, weather for scenes below 60, a night overlay when SenceDefine column 9
     * is 1, the clock, the script dialog, and the scene-switch effect whose counter runs from 1 to
     * 20 and then stops. Exceptions are printed and the frame goes on.
     */
    public void Draw() {
        try {
            GUI.CleanScreen(0);
            DrawSence();
            if (SenceNow < 60) {
                gm.Weather.Draw();             //天气
            }
            if (GTR.SenceDefine[SenceNow][9] == 1) {//夜晚
                GUI.drawNight();
            }

            GTime.DrawTime(GTR.scWidth - 200, 0);

            if (Script.IsRun()) {
                Script.Draw(gm.ui);
            }           //剧情对话
            if (GTR.ScrSwhCnt > 0) {
                GUI.drawStartEffect(GTR.ScrSwhCnt);
                GTR.ScrSwhCnt++;
                if (GTR.ScrSwhCnt > 20) {
                    GTR.ScrSwhCnt = 0;
                }
            }           //转场

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Paints the loaded scene. Layers 0 and 1 go under everything. Layers 2 and 3 go under the
     * characters on cells with a nonzero collision code and over them on cells whose code is not
     * 1, so code 0 draws them on top, code 1 below, and higher codes both. Characters are drawn
     * row by row from MapNpc, so lower rows cover upper ones.
     */
    public void DrawSence() {
        try {

            MoveView();

            int Mode = GTR.SenceDefine[SenceNow][7];
            if (Mode == 1) {
                GUI.g.setColor(GUI.COLBLACK);
                GUI.g.fillRect(View[0], View[1], View[2], View[3]);
            } else if (Mode == 2) {
                GUI.g.setColor(GUI.COLSKYBLUE);
                GUI.g.fillRect(View[0], View[1], View[2], View[3]);
            } else if (Mode == 3) {
                GUI.g.setColor(GUI.COLREDLIGHT);
                GUI.g.fillRect(View[0], View[1], View[2], View[3]);
            }

            // Screen shake: ScrRock[0][0] counts down and selects the offset added to the camera
            // this frame.
            if (GUI.ScrRock[0][0] > 0) {
                GTR.SX += GUI.ScrRock[GUI.ScrRock[0][0]][0];
                GTR.SY += GUI.ScrRock[GUI.ScrRock[0][0]][1];
                GUI.ScrRock[0][0]--;
            }
            // A flash frame fills the view with a colour instead of the tile layers; characters
            // are still drawn.
            if (GUI.ScrFlash[0] > 0) {
                GUI.g.setColor(GUI.ScrFlash[GUI.ScrFlash[0]]);
                GUI.g.fillRect(View[0], View[1], View[2], View[3]);
                GUI.ScrFlash[0]--;
            } else {

                for (int n = CanvUnit[1]; n < CanvUnit[3]; n++) {
                    int PixY = n * UnitHSize - GTR.SY;
                    for (int m = CanvUnit[0]; m < CanvUnit[2]; m++) {
                        int PixX = m * UnitWSize - GTR.SX;
                        int TT = Map[0][n][m] & 0xFF;
                        if (TT > 0) {
                            GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                        }
                        TT = Map[1][n][m] & 0xFF;
                        if (TT > 0) {
                            GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                        }

                        if ((Map[4][n][m] & 0xFF) != 0) {
                            TT = Map[2][n][m] & 0xFF;
                            if (TT > 0) {
                                GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                            }
                            TT = Map[3][n][m] & 0xFF;
                            if (TT > 0) {
                                GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                            }
                        }
                    }
                }

            }

            for (int n = CanvUnit[1]; n < CanvUnit[3]; n++) {
                for (int m = CanvUnit[0]; m < CanvUnit[2]; m++) {
                    int NpcSid = MapNpc[n][m];
                    if (NpcSid < 1 || Man[NpcSid].Info[13] == 0 || Man[NpcSid].Info[23] == 0) {
                        continue;
                    }

                    if (IsMan(Man[NpcSid])) {
                        GUI.g.drawImage(GTR.ImgShadow, Man[NpcSid].npcAnimObj.spx - GTR.SX, Man[NpcSid].npcAnimObj.spy - GTR.SY, GUI.V_H);
                    }

                    Man[NpcSid].npcAnimObj.draw(GUI.g, GTR.SX, GTR.SY);
                    Man[NpcSid].npcAnimObj.RunAction();

                    // Names are shown for people without the hide flag: the Role in blue, a power
                    // with animosity above 5 in red, above 0 in light red, and everyone else in
                    // white.
                    if (IsMan(Man[NpcSid]) && Man[NpcSid].Info[17] == 0) {
                        int FontColor = GUI.COLWHITE;
                        if (NpcSid == Role.Info[0]) {
                            FontColor = GUI.COLBLUE;
                        } else if (GTR.PowerDef[Man[NpcSid].Data[2]][6] > 5) {
                            FontColor = GUI.COLRED;
                        } else if (GTR.PowerDef[Man[NpcSid].Data[2]][6] > 0) {
                            FontColor = GUI.COLREDLIGHT;
                        }
                        GUI.drawStr(GTR.NpcName[Man[NpcSid].Info[4]], Man[NpcSid].Info[11] - GUI.fontWidth - GTR.SX, Man[NpcSid].Info[12] - 60 - GTR.SY, FontColor, 1);
                    }
                }
            }
            for (int n = CanvUnit[1]; n < CanvUnit[3]; n++) {
                int PixY = n * UnitHSize - GTR.SY;
                for (int m = CanvUnit[0]; m < CanvUnit[2]; m++) {
                    if ((Map[4][n][m] & 0xFF) == 1) {
                        continue;
                    }

                    int PixX = m * UnitWSize - GTR.SX;
                    int TT = Map[2][n][m] & 0xFF;
                    if (TT > 0) {
                        GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                    }
                    TT = Map[3][n][m] & 0xFF;
                    if (TT > 0) {
                        GUI.g.drawRegion(ImgMap, InfoMapUnit[TT][0], InfoMapUnit[TT][1], UnitWSize, UnitHSize, GAnim.GTRANS_NONE, PixX, PixY, GUI.T_L);
                    }
                }
            }

            if (!Script.IsRun()) {
                DrawRoleInfo(0, 0);
            }
            if (SenceNow == 1) {
                DrawCityName();
            }
            // The scene banner set by CreateSence counts down one per frame.
            if (ShowSName > 0) {
                ShowSName--;
                GUI.drawView((GTR.scWidth - 120) / 2, 10, 120, 32);

                int SPos = (GTR.scWidth - GUI.GetStrWidth(GTR.SenceName[SenceNow])) / 2;
                GUI.drawStr(GTR.SenceName[SenceNow], SPos, 18, GUI.COLGREEN,
                        1);
            }
            // The mission-complete image moves 4 pixels per step of MissXG as it counts down.
            if (MissXG > 0) {
                GUI.g.drawImage(GTR.ImgMissCmp, GTR.scWidth / 2, GTR.scHeight / 2 - 120 + MissXG * 4, GUI.V_H);
                MissXG--;
            }

        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Draws the top line and the Role's life and magic bars. Current values above their maxima are
     * lowered first, which changes the Role's data as well as the picture.
     */
    public void DrawRoleInfo(int X, int Y) {

        GUI.DrawRegion(GUI.ImgDlgBG, 0, 0, GTR.scWidth, GUI.fontHeight, 0, 0);
        GUI.drawStr(GTR.strMainLine, X, Y, GUI.COLWHITE, 1);
        Y += GUI.fontHeight;

        GUI.g.drawImage(GTR.ImgPadInfo, X, Y, 0);
        if (Role.Data[34] > Role.Data[44]) {
            Role.Data[34] = Role.Data[44];
        }
        if (Role.Data[35] > Role.Data[45]) {
            Role.Data[35] = Role.Data[45];
        }

        GUI.drawLifeBar(GTR.ImgBarLife, X + 2, Y + 3, Role.Data[34], Role.Data[44]);
        GUI.drawLifeBar(GTR.ImgBarMana, X + 2, Y + 11, Role.Data[35], Role.Data[45]);
    }

    /**
     * Draws the world map with the GTP.DX/DY scroll and a flag for each city 2 to 48 in its
     * owner's power, at 3 pixels per world cell. A marker shows when tickcnt % 6 is 4 or 5: at the
     * Role's cell on the world map, or elsewhere at the current scene's world position when it has
     * one.
     */
    public void DrawMap() {
        int X = MapX + GTP.DX;
        int Y = MapY + GTP.DY;

        GUI.CleanScreen(0);
        GUI.g.drawImage(GTR.ImgWorldMap, X, Y, 0);

        for (int i = 2; i < 49; i++) {
            GUI.drawItem(GTR.ImgFlag, GTR.CityDef[i][2], X + GTR.SenceDefine[i][4] * 3, Y + GTR.SenceDefine[i][5] * 3 - 20, 0);
        }

        if (GTR.tickcnt % 6 > 3) {
            if (SenceNow == 1) {
                GUI.g.drawImage(GTR.ImgObject, X + (Role.Info[1]) * 3 - 4, Y + (Role.Info[2]) * 3 - 4, 0);
            } else if (GTR.SenceDefine[SenceNow][4] > 0 && GTR.SenceDefine[SenceNow][5] > 0) {
                GUI.g.drawImage(GTR.ImgObject, X + (GTR.SenceDefine[SenceNow][4]) * 3 - 4, Y + (GTR.SenceDefine[SenceNow][5]) * 3 - 4, 0);
            }
        }

        GUI.g.drawImage(GTR.ImgClose, GTR.scWidth - GTR.ImgClose.getWidth(), 0, 0);
    }

    /**
     * Marks the target of the Role's automatic walk while a path exists.
     */
    public void DrawPath() {

        if (Role.Path != null) {
            GUI.g.drawImage(GTR.ImgStep1, Role.PathOX * UnitWSize - GTR.SX, Role.PathOY * UnitHSize - GTR.SY, 0);
        }
    }

    /**
     * Labels each scene whose SenceDefine column 6 is 1 with its owner and name on the world map,
     * placed relative to its cell. A label is skipped when its 80 x 20 box is off screen.
     */
    public void DrawCityName() {
        int X = 0;
        int Y = 0;
        for (int i = 1; i < GTR.SenceDefine.length; i++) {
            if (GTR.SenceDefine[i][6] == 1) {
                X = GTR.SenceDefine[i][4] * UnitWSize + (-20);
                Y = GTR.SenceDefine[i][5] * UnitHSize + (-65);

                if (X + (80) < GTR.SX || X > GTR.SX + GTR.scWidth || Y + 20 < GTR.SY || Y > GTR.SY + GTR.scHeight) {
                    continue;
                }

                GUI.drawStr(GTR.PowerName[GTR.CityDef[i][2]], X - GTR.SX, Y - GTR.SY, GUI.COLWHITE, 1);
                GUI.drawStr(GTR.SenceName[i], X + GUI.fontWidth * 3 - GTR.SX, Y - GTR.SY, GUI.COLBLUE, 1);
            }
        }
    }

    public void CheckSkillAutoLevup() {
    }

    private GTCGame gm;
    private GUI gg;
    //================Man
    public int[][] MapNpc;//user grid
    /**
     * Map[0] to Map[3] are tile layers and Map[4] is the collision code, all indexed
     * [row][column]. MapNpc, above, holds the SID on each cell or 0. LoadMapData reallocates both.
     */
    public byte[][][] Map;//map grid
    /**
     * SenceNow is the loaded scene; SenceBak, SenBakN and SenBakM are the place SwitchSence
     * returns to.
     */
    public int SenceNow;
    public int SenceBak;
    public int SenBakN;
    public int SenBakM;

    //===================Data
    public GTMMan[] Man;    //Man Define Here
    //===================Animation
    public GAnim[] npcAnim;
    //===================System
    public GTCScript Script;
    //===================临时模块
    public GTMSenceWarA War;  //战斗场景
    //===================计数
    public int CountWar;
    /**
     * CountWar and CountKill appear in the ending text built by ChkGameOver.
     */
    public int CountKill;
    public int CountCity;
    //===================Trade
    public int RoleMoney;
    /**
     * AddMoney caps RoleMoney at 9999999; UseItem, SaleItem, WarIsEnd and DoThingPreMonth also
     * change it directly.
     */
    public int RoleFunSeed;
    public GTMItem ShopWeapon;
    public GTMItem ShopMedic;
    public GTMItem ShopOther;
    public GTMTrade trade;
    public GNumInput InNum;
    public int MapX;
    public int MapY;

    //===================动画信息
    public LImage ImgMap;
    /**
     * Pixel origin of each tile number in ImgMap, built by InitImgMapInfo.
     */
    public int[][] InfoMapUnit;
    public int UnitWSize;
    public int UnitWSizeHalf;
    public int UnitHSize;
    public int UnitHSizeHalf;
    //===================寻路信息
    private int PathPos[];              //返回xyStep，寻路用的Ｘ，Ｙ和步数
    private int[][] PathCross;          //点之间交叉点间的赋值
    private int PathCrossCnt;
    private int[][] PathMap;            //0-100用于寻路，对应二维数组遍历，-1非法，0默认
    //===================地图行列信息
    public int MapMaxUnitW;
    public int MapMaxUnitH;
    public int MapWidth;
    public int MapHeight;
    public int OX;
    public int OY;
    //===================屏幕信息
    public int[] View;
    /**
     * Visible cell range from MoveView: start column, start row, end column, end row, with the
     * ends exclusive.
     */
    private int[] CanvUnit;
    //===================
    private int ShowSName;
    /**
     * AttObjCity is the city that WarRoleAttCity attacks. EvtNpcSid and EvtSenceSid record the
     * character and scene of the last triggered event, used by the war starts in Update.
     */
    public int AttObjCity;
    public int EvtNpcSid;
    public int EvtSenceSid;
    public int ShowCitySid;
    //===================任务信息
    public GTMMiss MissSys;
    /**
     * MissList holds accepted mission ids in its first MissCnt entries.
     */
    public int[] MissList;
    public int MissMax;
    public int MissCnt;
    public int MissXG;
    //===================剧情动作
    public int ActiveScript;

}
