/*
 * Keeps two banks of timed rectangular attack areas and a shared pool of 200 effect animations
 * that can either follow an area or play at a fixed point. Callers create an area with Add, tune
 * it through the Set methods using the returned slot index, and query it with IsHit, Done and the
 * getters. Each tick Update ages, moves, expires or spawns areas, and Draw renders the busy
 * animations, turning an attached animation's second collision box into a short-lived area in the
 * same bank. Slot 0 of both the area table and the animation pool is never handed out, so an index
 * of 0 means none.
 */
package calvitec.com.game.sgage2new;

class GTMAttObj {
    /**
     * Per animation slot, indexed like AnimObj; a nonzero owner in column 0 marks the slot busy,
     * and an x of 0 in column 4 makes Draw follow the area instead of a fixed point.
     */
    public int[][] ADF;
    /**
     * Per bank, counts successful Add calls since the last ClearAll; Update and Done do not lower
     * it when an area goes away.
     */
    public int[] AttCnt = new int[2];
    // Per slot: type,x,y,Width,Height,Tx,Owner,SpecType,SpecVal,SPDX,SPDY,Cross,AnimIdx,Dir,SpecHurt,Track,Age,OwnerSkill
    public int[][][] Data;
    public GAnimObj[] AnimObj;

    GTMAttObj() {
        // Two banks of 100 slots, each holding the 18 fields listed above; only slots 1 to 99 are
        // used.
        Data = new int[2][100][18];
        AnimObj = new GAnimObj[200];
        for (int i = 0; i < AnimObj.length; i++) {
            AnimObj[i] = new GAnimObj(GTR.AnimEff);
        }
        ADF = new int[200][7];
    }

    /**
     * Claims the first slot from 1 whose type is 0 or less and resets every field, so values left
     * by a freed area don't carry over. Returns its index, or 0 when all 99 slots are busy. For
     * types 1 to 4, Tx is the lifetime in Update ticks, raised to at least 2. Track -1 lets the
     * track filter of IsHit pass, and the age starts at 1.
     */
    public int Add(int Bank, int Type, int x, int y, int Width, int Height, int Owner, int Tx, int OwnerSkill) {
        if (Tx < 2) {
            Tx = 2;
        }

        for (int i = 1; i < Data[0].length; i++) {
            if (Data[Bank][i][0] <= 0) {
                Data[Bank][i][0] = Type;
                Data[Bank][i][1] = x;
                Data[Bank][i][2] = y;
                Data[Bank][i][3] = Width;
                Data[Bank][i][4] = Height;
                Data[Bank][i][5] = Tx;
                Data[Bank][i][6] = Owner;
                Data[Bank][i][7] = 0;
                Data[Bank][i][8] = 0;
                Data[Bank][i][9] = 0;
                Data[Bank][i][10] = 0;
                Data[Bank][i][11] = 0;
                Data[Bank][i][12] = 0;
                Data[Bank][i][13] = 0;
                Data[Bank][i][14] = 0;
                Data[Bank][i][15] = -1;
                Data[Bank][i][16] = 1;
                Data[Bank][i][17] = OwnerSkill;
                AttCnt[Bank]++;
                // Type 3 starts with an upward speed of 30, which Update turns into an arc.
                if (Type == 3) {

                    Data[Bank][i][10] = 30;
                }
                return i;
            }

        }
        return 0;
    }

    /**
     * Returns the first slot from 1 whose owner column is 0, or 0 when all are busy; because the
     * owner doubles as the busy flag, an animation started for owner 0 counts as free.
     */
    private int FindAnimObj() {
        for (int i = 1; i < AnimObj.length; i++) {
            if (ADF[i][0] == 0) {
                return i;
            }
        }
        return 0;

    }

    public void SetTX(int Bank, int idx, int Spec, int TX) {
        Data[Bank][idx][7] = Spec;
        Data[Bank][idx][8] = TX;
    }

    public void SetCross(int Bank, int idx, int Cross) {
        Data[Bank][idx][11] = Cross;
    }

    public void SetSPD(int Bank, int idx, int SPDX, int SPDY) {
        Data[Bank][idx][9] = SPDX;
        Data[Bank][idx][10] = SPDY;

    }

    // Dir 3 draws the animation unmirrored, any other value mirrored
    public void SetANIM(int Bank, int idx, int track, int Dir) {
        // The attached animation keeps x and y at 0, so Draw centres it on the area, and the area
        // records the slot so Update and Done can free it; when the pool is full the area gets no
        // new animation.
        int aidx = FindAnimObj();
        if (aidx == 0) {
            return;
        }
        AnimObj[aidx].StartAction(track);
        ADF[aidx][0] = Data[Bank][idx][6]; //Owner
        ADF[aidx][1] = Bank;    //Bank
        ADF[aidx][2] = idx;     //Index
        ADF[aidx][3] = Data[Bank][idx][17]; //Skill no
        ADF[aidx][4] = 0;    //x,y
        ADF[aidx][5] = 0;
        ADF[aidx][6] = 0;    //spec hurt
        Data[Bank][idx][12] = aidx; //anim slot
        Data[Bank][idx][13] = Dir; //direction
        if (Dir == 0x03) {
            AnimObj[aidx].SetActMirror(0);
        } else {
            AnimObj[aidx].SetActMirror(1);
        }
    }

    // Plays the animation at a fixed x,y position
    private void AddANIM(int Bank, int idx, int track, int x, int y, int SpecHurt) {
        // The area does not record this slot, so only Draw frees it once the animation stops.
        int aidx = FindAnimObj();
        if (aidx == 0) {
            return;
        }

        AnimObj[aidx].StartAction(track);
        ADF[aidx][0] = Data[Bank][idx][6]; //Owner
        ADF[aidx][1] = Bank;    //Bank
        ADF[aidx][2] = idx;     //Index
        ADF[aidx][3] = Data[Bank][idx][17]; //Skill no
        ADF[aidx][4] = x;    //x,y
        ADF[aidx][5] = y;
        ADF[aidx][6] = SpecHurt;  //spec hurt

    }

    /**
     * Only drops the link from the area; the animation slot keeps playing until Draw sees it stop.
     */
    public void ClearANIM(int Bank, int idx) {
        Data[Bank][idx][12] = 0;
    }

    public void SetSpecHurt(int Bank, int idx, int SpecHurt) {
        Data[Bank][idx][14] = SpecHurt;
    }

    public void SetTrack(int Bank, int idx, int Track) {
        Data[Bank][idx][15] = Track;
    }

    /**
     * Wipes both banks and frees every animation slot by clearing its owner; the AnimObj objects
     * themselves are not reset.
     */
    public void ClearAll() {
        for (int i = 0; i < Data[0].length; i++) {
            for (int j = 0; j < Data[0][0].length; j++) {
                Data[0][i][j] = 0;
                Data[1][i][j] = 0;
            }
        }
        for (int i = 0; i < ADF.length; i++) {
            ADF[i][0] = 0;
        }
        AttCnt[0] = 0;
        AttCnt[1] = 0;
    }

    public void ClearADF(int idx) {
        ADF[idx][0] = 0;
    }

    /**
     * Runs once per tick over both banks; the age in field 16 grows for every live area, and field
     * 5 counts down the remaining lifetime for types 1 to 4.
     */
    public void Update() {
        for (int i = 0; i < 2; i++) {
            for (int j = 1; j < Data[0].length; j++) {
                if (Data[i][j][0] == 0) {
                    continue;
                }
                Data[i][j][16]++;
                switch (Data[i][j][0]) {
                    case 0:
                        break;
                    case 1:
                        Data[i][j][5]--;
                        if (Data[i][j][5] < 1) {
                            Data[i][j][0] = 0;
                        }
                        break;
                    case 2:
                        Data[i][j][5]--;
                        if (Data[i][j][5] < 1) {
                            Data[i][j][0] = 0;
                        } else {
                            Data[i][j][1] += Data[i][j][9];
                        }

                        break;
                    case 3:
                        Data[i][j][5]--;
                        if (Data[i][j][5] < 1) {
                            Data[i][j][0] = 0;
                            // When the arc ends, a crossing 200 by 120 area centred on its last
                            // point lives 8 ticks with animation track 7, and keeps the last x as
                            // its spec value under spec type 1.
                            int k = Add(i, 1, Data[i][j][1] - 100, Data[i][j][2] - 60, 200, 120,
                                    Data[i][j][6], 8, Data[i][j][17]);
                            SetANIM(i, k, 7, 0);
                            SetCross(i, k, 1);
                            SetTX(i, k, 1, Data[i][j][1]);

                        } else {
                            Data[i][j][1] += Data[i][j][9];
                            // The rise shrinks as the age grows: with SPDY 30, the first tick (age
                            // 2) moves up 28, then 27 and 26, and past age 30 the area falls
                            // faster each tick.
                            Data[i][j][2] -= (Data[i][j][10] - Data[i][j][16] * 1);
                        }

                        break;
                    case 4:
                        Data[i][j][5]--;
                        if (Data[i][j][5] < 1) {
                            Data[i][j][0] = 0;
                        } else {
                            // Each tick, type 4 plays a fixed-point animation at a spot drawn by
                            // GUI.GtsRandom between its box edges. The owner skill picks the
                            // track: 0x32 gives 6, 0x33 gives 4, 0x34 gives 5 and any other value
                            // gives 3. The area's spec hurt goes with it.
                            int Anim = 3;
                            switch (Data[i][j][17]) {
                                case 0x32:
                                    Anim = 6;
                                    break;
                                case 0x33:
                                    Anim = 4;
                                    break;
                                case 0x34:
                                    Anim = 5;
                                    break;

                            }
                            AddANIM(i, j, Anim, GUI.GtsRandom(Data[i][j][1], Data[i][j][1] + Data[i][j][3]), GUI.GtsRandom(Data[i][j][2], Data[i][j][2] + Data[i][j][4]), Data[i][j][14]);
                        }
                        break;

                    case 5:
                        break;
                }
                // An area that expired this tick releases its attached animation so the slot can
                // be reused.
                if (Data[i][j][0] == 0 && Data[i][j][12] > 0) {
                    ClearADF(Data[i][j][12]);
                }
            }
        }
    }

    /**
     * Draws each busy slot shifted by adjx and adjy, then advances its frame; a stopped animation
     * is freed here instead of being drawn.
     */
    public void Draw(int adjx, int adjy) {
        for (int i = 1; i < AnimObj.length; i++) {
            if (ADF[i][0] != 0) {
                if (AnimObj[i].RunFlag == false) {
                    ADF[i][0] = 0;
                } else { //ADF: Owner,Bank,Index,Owner Skill no,x,y,spec hurt
                    int Owner = ADF[i][0];
                    int Bank = ADF[i][1];
                    int Index = ADF[i][2];
                    int Skill = ADF[i][3];
                    int AnimX = ADF[i][4];
                    int AnimY = ADF[i][5];
                    int SpecHurt = ADF[i][6];
                    if (AnimX == 0) {
                        // The animation follows the centre of the area: an area at 100,40 sized
                        // 200 by 120 draws at 200,100.
                        AnimObj[i].SetXY(Data[Bank][Index][1] + Data[Bank][Index][3] / 2, Data[Bank][Index][2] + Data[Bank][Index][4] / 2);
                    } else {
                        AnimObj[i].SetXY(AnimX, AnimY);
                    }
                    AnimObj[i].draw(GUI.g, adjx, adjy);
                    // For an attached animation, collision box 1 of the current frame, offset by
                    // the sprite position, becomes a type 1 area with lifetime 2 and the source's
                    // owner and skill. Ellipse counts 1 or 3 make it crossing. Round-rect counts 1
                    // to 3 become its spec type, with the box centre x as the spec value.
                    if (AnimX == 0 && AnimObj[i].getCollidesCount() > 1) {
                        int X1 = AnimObj[i].spx + AnimObj[i].getCollidesX(1);
                        int Y1 = AnimObj[i].spy + AnimObj[i].getCollidesY(1);
                        int W1 = AnimObj[i].getCollidesWidth(1);
                        int H1 = AnimObj[i].getCollidesHeight(1);
                        int k = Add(Bank, 1, X1, Y1, W1, H1, Owner, 2, Skill);
                        SetSpecHurt(Bank, k, SpecHurt);
                        if (AnimObj[i].EllipseCnt == 1 || AnimObj[i].EllipseCnt == 3) {
                            SetCross(Bank, k, 1);
                        }
                        if (AnimObj[i].RoundRectCnt == 1 || AnimObj[i].RoundRectCnt == 2 || AnimObj[i].RoundRectCnt == 3) {
                            SetTX(Bank, k, AnimObj[i].RoundRectCnt, X1 + W1 / 2);
                        }
                    }
                    AnimObj[i].RunAction();
                }
            }
        }

    }

    // Entries with a track set only hit targets within one track of TX
    public int IsHit(int Bank, int x, int y, int DX, int DY, int TX) {
        for (int i = 1; i < Data[0].length; i++) {
            if (Data[Bank][i][0] == 0) {
                continue;
            }
            // The default track -1 always passes this filter, while track 3 passes only for TX
            // values 2 to 4.
            if (Data[Bank][i][15] >= 0 && GUI.GtsAbs(Data[Bank][i][15]-TX)>1) {
                continue;
            }
            //point inside the area
            if (x > Data[Bank][i][1] && x < Data[Bank][i][1] + Data[Bank][i][3]
                    && y > Data[Bank][i][2] && y < Data[Bank][i][2] + Data[Bank][i][4]) {
                return i;
            }
            //rectangle overlaps the area
            if (y + DY >= Data[Bank][i][2] && y <= Data[Bank][i][2] + Data[Bank][i][4]
                    && x + DX >= Data[Bank][i][1] && x <= Data[Bank][i][1] + Data[Bank][i][3]) {
                // Edges count here, unlike the strict point test: an area at x 100 with width 50
                // is hit by a probe at x 150 with DX 0.
                return i;
            }
        }

        return 0;
    }

    /**
     * Runs the same two tests as the overload above without the track filter, so any live area in
     * the bank can match.
     */
    public int IsHit(int Bank, int x, int y, int DX, int DY) {
        for (int i = 1; i < Data[0].length; i++) {
            if (Data[Bank][i][0] == 0) {
                continue;
            }

            //point inside the area
            if (x > Data[Bank][i][1] && x < Data[Bank][i][1]
                    + Data[Bank][i][3] && y > Data[Bank][i][2] && y < Data[Bank][i][2]
                    + Data[Bank][i][4]) {
                return i;
            }
            //rectangle overlaps the area
            if (y + DY >= Data[Bank][i][2]
                    && y <= Data[Bank][i][2]
                    + Data[Bank][i][4] && x + DX >= Data[Bank][i][1]
                    && x <= Data[Bank][i][1] + Data[Bank][i][3]) {
                return i;
            }
        }

        return 0;
    }

    /**
     * An entry with Cross 0 is removed on its first hit, together with its animation. A crossing
     * entry stays and can hit again. The owner is returned in both cases.
     */
    public int Done(int Bank, int idx) {
        // Only the type is cleared, so the owner and other fields stay readable after removal.
        if (Data[Bank][idx][11] == 0) {
            Data[Bank][idx][0] = 0;
            if (Data[Bank][idx][12] > 0) {
                ClearADF(Data[Bank][idx][12]);
            }
        }

        return Data[Bank][idx][6];

    }

    /**
     * A type of 0 means the slot is free.
     */
    public int GetType(int Bank, int idx) {
        return Data[Bank][idx][0];
    }

    public int GetOwner(int Bank, int idx) {
        return Data[Bank][idx][6];

    }

    public int GetOwnerSkill(int Bank, int idx) {
        return Data[Bank][idx][17];

    }

    public int GetSpecType(int Bank, int idx) {
        return Data[Bank][idx][7];

    }

    /**
     * Holds the box centre x for areas made from a round-rect frame, or the last x of the arc for
     * the area an ended arc leaves.
     */
    public int GetSpecVal(int Bank, int idx) {
        return Data[Bank][idx][8];
    }

    public int GetSpecHurt(int Bank, int idx) {
        return Data[Bank][idx][14];
    }

}
