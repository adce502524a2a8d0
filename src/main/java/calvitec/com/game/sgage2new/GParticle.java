/*
 * Rain or snow effect run on a fixed pool of slots in da. Open sizes the pool and spawn rate for a
 * type; each Update moves live particles, frees those outside Rang and fills up to FZ free slots
 * with new ones near the top; Draw blits each live particle from ImgPat. Slots are reused until
 * Open allocates again. Close only sets Type to 0, which stops spawning and drawing while Update
 * keeps moving existing particles.
 */
package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.LImage;

/** 粒子的控制与绘制（雪花，雨点等）
 * 
 *
 */
class GParticle {
	//新建粒子后，开始游戏绘图循环前，应该用open()赋值Type
	public int[][] da;//[使用标志(0=未使用)][x][y][x加][y加][计数器][图号][备用]
	/**
	 * Static, so each constructor reloads it and all instances draw from the last sheet loaded.
	 */
	static public LImage ImgPat;//粒子图片,一般在场景图里随机取其中的块
	public int Type;// 0.没有(不绘) ;1.雨;2.雪
	/**
	 * Each row holds the four region values passed to GUI.DrawRegion; da[k][6] picks the row.
	 */
	static public int[][] SnowPos={
		{1,0,5,5},//小雪点
		{7,0,8,8},//中雪点
		{0,9,11,11},//大雪点
		};
	static public int[][] RainPos={//雨点
		{0,21,4,32},
		{4,21,4,32},
		{8,21,4,32},
		};
	/**
	 * Pairs of x and y steps per update; every y step is positive, so flakes always move down.
	 */
	static public int[][] SnowSpd={
		{0,3},{1,2},{-1,2},{2,1},{2,1},{0,4},
		};
	/**
	 * Count is the number of slots scanned; FZ is the most particles spawned per Update.
	 */
	public int Count;
	public int FZ;
	public int[] Rang; // 0-起X;1-起Y;2-宽;3-高
	
	
	//--------------------------------------------------------------------
	GParticle(String FNm){
		Rang = new int[4];
		Rang[0] = 0;
        Rang[1] = 0;
        Rang[2] = GTR.scWidth;
        Rang[3] = GTR.scHeight;
        Type = 0;
        Count = 0;
        FZ= 0;
        ImgPat = GUI.readImgFormFile(FNm);		
	}

	//--------------------------------------------------------------------
    public void Open(int tp)//新粒子开始
    {
        Type = tp;
        // Other codes set Type but leave the pool unchanged; Open(0) also keeps the old pool and
        // Count, so Update still moves old particles.
        switch (Type)
        {
            case 0:
                return;

            case 1://雨
                Count = 200;
                da=new int[200][8];
                FZ= 15;
                break;

            case 2://雪
                Count = 100;
                da=new int[100][8];
                FZ= 1;
                break;
        }
    }

    public void Update()
    {
    	int k;
        //所有点移动处理
        for (k = 0; k < Count; k++) {
            if (da[k][0] == 0) 
            	continue;
            // Bounds are checked before the move, so a particle that steps past an edge is drawn
            // once more and freed on the next Update.
            if ((da[k][1] < Rang[0] || da[k][1] > Rang[0] + Rang[2]) || (da[k][2] < Rang[1] || da[k][2] > Rang[1] + Rang[3]))
            {//点的X或Y超出范围外，清除点
                da[k][0] = 0;
                continue;
            }
            da[k][1] += da[k][3];//X+X移动
            da[k][2] += da[k][4];//Y+Υ移动
            switch (Type)
            {
                case 2://雪,插入飘瀌处理
                    // Counts down from 16, so each flake picks a new random drift every 16
                    // updates.
                    da[k][5]--;
                    if (da[k][5] == 0)
                    {
                        da[k][5] = 16;
                        int kk = GUI.GtsRandom(SnowSpd.length);
                        da[k][3] = SnowSpd[kk][0];
                        da[k][4] = SnowSpd[kk][1];
                    }
                    break;
            }
        }
        if (Type == 0) 
        	return;
        //增加新粒子,进入随机区域
        int rest = FZ;
        k=0;
        while (k < Count)
        {
            // Free slots are filled from the start of the pool, stopping after FZ spawns or at the
            // pool's end.
            if (da[k][0] <= 0)//值<=0为未使用
            {
                da[k][0] = 1;//标注正在运动
                switch (Type)
                {
                    case 1://雨
                        da[k][1] = GUI.GtsRandom(Rang[0], Rang[0] + Rang[2]);
                        // New particles start at y = 1 and a random x across Rang's width; rain
                        // falls straight down at GtsRandom(10) + 13 per update.
                        da[k][2] = 1;
                        da[k][3] = 0;
                        da[k][4] = GUI.GtsRandom(10) + 13;
                        da[k][5] = 0;
                        da[k][6] = GUI.GtsRandom(RainPos.length);//取RainPos之一种类
                        break;
                    case 2://雪
                        da[k][1] = GUI.GtsRandom(Rang[0], Rang[0] + Rang[2]);
                        da[k][2] = 1;
                        int kk = GUI.GtsRandom(SnowSpd.length);
                        da[k][3] = SnowSpd[kk][0];
                        da[k][4] = SnowSpd[kk][1];
                        da[k][5] = 16;//飘渺处理
                        da[k][6] = GUI.GtsRandom(SnowPos.length);//取SnowPos之一种类
                        break;
                }
                rest--;
                if (rest < 1)
                    return;
            }
            k++;
        }
    }

    public void Draw()
    {
        for (int k = 0; k < Count; k++)
        {
            if (da[k][0] == 0) continue;
            switch (Type)
            {
                case 1://雨
                    GUI.DrawRegion(ImgPat, RainPos[da[k][6]][0], RainPos[da[k][6]][1],
                            RainPos[da[k][6]][2], RainPos[da[k][6]][3], da[k][1], da[k][2]);
                    break;
                case 2://雪
                    GUI.DrawRegion(ImgPat, SnowPos[da[k][6]][0], SnowPos[da[k][6]][1],
                            SnowPos[da[k][6]][2], SnowPos[da[k][6]][3], da[k][1], da[k][2]);
                    break;
            }
        }
    }

    public void Close()//清除
    {
        Type = 0;
    }
}
