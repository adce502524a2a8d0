/*
 * Holds a fixed pool of floating combat effects such as damage numbers and the ShanBi and BaoJi
 * images. Each row stores a kind in column 0 (0 means free), a position in columns 1 and 2, a
 * value, an age, a lifetime and a variant. Add fills the first free row, Update ages kinds 1 to 4
 * and frees them when their lifetime runs out, and Draw renders the live rows, lifting them as
 * they age. Row 0 is skipped by Add, Update and Draw, so Add uses only rows 1 to 19.
 */
package calvitec.com.game.sgage2new;

class GTMWarEff {
    public int[][] Data;

    GTMWarEff() {
        Data = new int[20][8];
    }

    /**
     * Returns the row used, or 0 when every row is taken; row 0 is never allocated, so 0 signals
     * failure. Each effect starts at age 0 with a lifetime of 10 updates.
     */
    public int Add(int Name, int X, int Y, int Val, int kind) {
        int result = 0;
        for (int i = 1; i < Data.length; i++) {
            // Any row whose kind is zero or negative counts as free.
            if (Data[i][0] <= 0) {
                Data[i][0] = Name;
                Data[i][1] = X;
                Data[i][2] = Y;
                Data[i][3] = Val;
                Data[i][4] = 0;
                Data[i][5] = 10;
                Data[i][6] = kind;
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Clears only the kind column, which frees the row; the other columns are overwritten by the
     * next Add.
     */
    public void ClearAll() {
        for (int i = 0; i < Data.length; i++) {
            Data[i][0] = 0;
        }
    }

    /**
     * Kinds 1 to 4 age by one per call. Added at age 0, an effect reaches age 10 on its tenth
     * update, meets the lifetime of 10 and is freed. Any other non-zero kind is never aged here.
     */
    public void Update() {
        for (int i = 1; i < Data.length; i++) {
            if (Data[i][0] != 0) {
                switch (Data[i][0]) {
                case 1:
                    Data[i][4]++;
                    if (Data[i][4] >= Data[i][5]) {
                        Data[i][0] = 0;
                    }
                    break;
                case 2:
                    Data[i][4]++;
                    if (Data[i][4] >= Data[i][5]) {
                        Data[i][0] = 0;
                    }
                    break;
                case 3:
                    Data[i][4]++;
                    if (Data[i][4] >= Data[i][5]) {
                        Data[i][0] = 0;
                    }
                    break;
                case 4:
                    Data[i][4]++;
                    if (Data[i][4] >= Data[i][5]) {
                        Data[i][0] = 0;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The x position is shifted by -OffX and the y position by +OffY. The y position then drops 2
     * pixels per age step, so an effect has risen 18 pixels by age 9.
     */
    public void Draw(int OffX, int OffY) {
        for (int i = 1; i < Data.length; i++) {
            if (Data[i][0] != 0) {
                if (Data[i][0] == 1) {
                    // Variant 1 numbers use ImgNum4 for ages 0 to 3 and ImgNum3 after that. Every
                    // other variant uses ImgNum6 and then ImgNum5.
                    if (Data[i][6] == 1) {
                        if (Data[i][4] < 4) {
                            GUI.drawNumber(GTR.ImgNum4, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        } else if (Data[i][4] >= 4 && Data[i][4] < 7) {
                            GUI.drawNumber(GTR.ImgNum3, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        } else {
                            GUI.drawNumber(GTR.ImgNum3, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        }
                    } else {
                        if (Data[i][4] < 4) {
                            GUI.drawNumber(GTR.ImgNum6, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        } else if (Data[i][4] >= 4 && Data[i][4] < 7) {
                            GUI.drawNumber(GTR.ImgNum5, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        } else {
                            GUI.drawNumber(GTR.ImgNum5, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, Data[i][3], 0);
                        }
                    }
                }
                if (Data[i][0] == 4) {
                    GUI.g.drawImage(GTR.ImgShanBi, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, GUI.V_H);
                }
                if (Data[i][0] == 2) {
                    GUI.g.drawImage(GTR.ImgBaoJi, Data[i][1] - OffX, Data[i][2] + OffY - Data[i][4] * 2, GUI.V_H);
                }
            }
        }
    }
}
