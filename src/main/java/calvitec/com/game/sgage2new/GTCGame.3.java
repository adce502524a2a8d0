package calvitec.com.game.sgage2new;
import java.util.Date;

class GTCGame {


    public static GMusicManager snd;
    public static GSaveFileHead SaveHead;
    public short GameState = 0;
    public GTMSence sm;
    private long timeLastFrame;
    private long timeCurrFrame;
    public GUI gg;
    private int TStaX;
    private int TStaY;
    public GWordInput WdIn;
    public int SaveSel = 0;


    public void FreePoint(int tx, int ty) {
        int Tx = GUI.GtsAbs(tx - TStaX);
        int Ty = GUI.GtsAbs(ty - TStaY);

        // States 20 and 3 pan by the drag delta, then clamp so the image edge never pulls inside
        // the screen. When the image is smaller than the screen, the later "> 0" check wins and
        // pins it at 0. For example, with an 800-high map on a 480-high screen, MapY stays within
        // -320..0.
        switch (GameState) {
            case 20:
                sm.MapX += GTP.DX;
                sm.MapY += GTP.DY;
                if (sm.MapY + GTR.ImgWorldMap.getHeight() < GTR.scHeight)
                    sm.MapY = GTR.scHeight - GTR.ImgWorldMap.getHeight();
                if (sm.MapY > 0)
                    sm.MapY = 0;
                if (sm.MapX + GTR.ImgWorldMap.getWidth() < GTR.scWidth)
                    sm.MapX = GTR.scWidth - GTR.ImgWorldMap.getWidth();
                if (sm.MapX > 0)
                    sm.MapX = 0;
                // The world map only pans, so a drag there is never turned into a direction key.
                return;
            case 3:
                GTR.HelpY += GTP.DY;
                // 700 is the help page height used for the clamp, so HelpY stays within
                // scHeight-700..0.
                if (GTR.HelpY + 700 < GTR.scHeight)
                    GTR.HelpY = GTR.scHeight - 700;
                if (GTR.HelpY > 0)
                    GTR.HelpY = 0;
                // The help state does not return, so a drag there also goes on to the direction
                // logic below.
                break;
        }

        // All key flags are cleared on release, so no direction stays held after the finger lifts.
        GTR.KeyF = GTR.KeyU = GTR.KeyD = GTR.KeyL = GTR.KeyR = GTR.KeyE = 0;

        // A move under 8 px on both axes counts as a tap, not a drag.
        if ((Tx < 8) && (Ty < 8))
            return;

        // 0 = up, 1 = down, 2 = left, 3 = right
        if (Tx > Ty)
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
     * kb uses the codes given in FreePoint. States 3 and 4 turn up and down into KeyPress(-1) and
     * KeyPress(-2). Left and right are ignored there.
     */
    public void DragPoint(int kb) {
        int oldSta;
        switch (GameState) {
            case 3:
            case 4:
                if (kb == 0)
                    GUI.KeyPress(-1);
                if (kb == 1)
                    GUI.KeyPress(-2);
                break;
            case 28:
            case 29:
            case 30:
                // States 28-30 page the skill list 7 entries at a time. The selection resets only
                // if the page start actually moved, but SkillLoadInfo reloads either way.
                if (kb == 0) {
                    oldSta = GTR.SKillSta;
                    GTR.SKillSta -= 7;
                    if (GTR.SKillSta < 0)
                        GTR.SKillSta = 0;
                    if (GTR.SKillSta != oldSta) GTR.SKillInd = 0;
                    sm.SkillLoadInfo();
                }
                if (kb == 1) {
                    oldSta = GTR.SKillSta;
                    GTR.SKillSta += 7;
                    // The clamp to length-7 comes before the clamp to 0, so a list shorter than 7
                    // entries stays at start 0.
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
     * While a tip effect is showing, nothing is granted. Each branch returns after one grant, so
     * at most one achievement pops per call. Lower thresholds are checked first. For example,
     * money of 1000000 with none earned grants index 1, then 2, then 3 over later calls.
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
        // This one depends on script state, not on a counter.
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

        // This is the last check, so the missing return changes nothing.
        if ((GTR.CntWeapLevup >= 50) && (GTCGame.SaveHead.fAchm[35] == 0)) {
            GTCGame.SaveHead.fAchm[35] = 1;
            GUI.TipEffect(3, 35);

        }
    }

    /**
     * Unlike CheckAchm(), this does not wait for TipEffId. Callers pick the achievement by ach,
     * and param carries the threshold or value it needs.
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
                    int TmpLev = 0;
                    // TmpLev counts skills still below the level in SkillDefine column 6. Zero
                    // means every skill in the range is at or above that level.
                    for (int i = 31; i <= 39; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) TmpLev++;
                    if (TmpLev == 0) {
                        SaveHead.fAchm[24] = 1;
                        GUI.TipEffect(3, 24);
                    }
                }
                break;
            case 25:
                if (SaveHead.fAchm[25] == 0) {
                    int TmpLev = 0;
                    for (int i = 41; i <= 49; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) TmpLev++;
                    if (TmpLev == 0) {
                        SaveHead.fAchm[25] = 1;
                        GUI.TipEffect(3, 25);
                    }
                }
                break;
            case 26:
                if (SaveHead.fAchm[26] == 0) {
                    int TmpLev = 0;
                    for (int i = 1; i <= 9; i++)
                        if (GTR.SkillDefine[i][6] > sm.Role.SKLev[i]) TmpLev++;
                    if (TmpLev == 0) {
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
                // Here param is compared for equality with 73, not used as a threshold.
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

    public void GamePause() {

        // Keys are cleared on pause so a key held at pause time is not still pressed on return.
        snd.StopBmg();
        GTR.KeyE = 0;
        GTR.KeyR = 0;
        GTR.KeyL = 0;
        GTR.KeyD = 0;
        GTR.KeyU = 0;
        GTR.KeyF = 0;
        return;
    }

    public void GameReturn() {
        // Music resumes only when the sound level is above 0.
        if (snd.Lev > 0)
            snd.PlayBmg();
        return;
    }


    /**
     * tp 0 starts story 1, tp 1 starts story 2 with a name prompt, and tp 2 loads save slot
     * SaveSel+1, so slots are 1-based. LoadCnt steps up as loading progresses.
     */
    public void InitGame(int tp) {
        gg.FreeTitleImage();
        GTP.FreeMem();
        if (tp == 0) {
            GTR.StoryID = 1;
            GTR.Init();
            LoadGameData();
            GTR.tickcnt = 0;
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
        }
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
        if (tp == 2) {
            GTR.tickcnt = 0;
            LoadGameData();
            SetStateLoading((short) 18);
            sm = null;
            GTR.LoadCnt = 10;
            sm = new GTMSence(this, gg, 0);
            GTR.LoadCnt = 20;
            // The scene object must exist before gmLoad, and CreateSence must come after it,
            // because it builds from the SenceNow that was just loaded.
            gmLoad(SaveSel + 1);
            GTR.LoadCnt = 30;
            sm.CreateSence(sm.SenceNow);
            sm.SenceBak = sm.SenceNow;
            // This runs after the load, so its fixed values replace whatever the save held for
            // those records.
            FixData();
            GTR.LoadCnt = 50;
        }
        sm.SetCityPowerDefault();
        // Both frame times are reset so the first frame's delta does not include loading time.
        timeCurrFrame = timeLastFrame = System.currentTimeMillis();

    }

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

    public int GetTimeData() {
        System.currentTimeMillis();
        Date dt = new Date(System.currentTimeMillis());
        // Date.getYear counts from 1900 and getMonth from 0. The result is (year-1900)*10000 +
        // monthIndex*100 + day, which still sorts in date order.
        return (dt.getYear() * 10000 + dt.getMonth() * 100 + dt.getDate());

    }


}
