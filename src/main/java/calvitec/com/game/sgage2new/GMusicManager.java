/*
 * Runs the game's audio: one looping MediaPlayer for background music and a SoundPool of 21
 * preloaded short effects. Lev works only as an on/off switch, since below 1 both PlayBgm and
 * PlaySnd return at once, and it never scales volume. Every PlayBgm call releases the old player
 * and builds a new one for the chosen track, storing its number in BgmNow so the no-argument
 * PlayBgm can restart it after StopBgm.
 */
package calvitec.com.game.sgage2new;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;

/**
 * @Description: 管理声音资源，bgm,声音池(播放短小音效，如脚步声，枪声，爆炸声等)
 */
class GMusicManager {
	private MediaPlayer mediaPlayerBg;
	private Context context;
	public int Lev=5;//控制音量水平
	private int[] sndID;
	public int BgmNow=1;// 当前的bgm名字编号,默认标题BGM
	
	private SoundPool soundPool;// 声音池，播放音乐效果时用到

	GMusicManager(Context context) {

		this.context = context;
		// The title track is created here but not started, so mediaPlayerBg is non-null when the
		// first PlayBgm stops and releases it.
		mediaPlayerBg = MediaPlayer.create(context, R.raw.bgm);// 背景音乐
		mediaPlayerBg.setLooping(true); // 设置循环播放
		
		sndID=new int[9+12];//id0~9为效果音，id(10~19)为掷骰子，20为点击
		
		// At most three effects sound at once; load returns the id that play needs, kept in sndID
		// by effect number.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);//创建一个能同时最多3个发声的POOL

		sndID[0] = soundPool.load(this.context, R.raw.wqs1, 1);		//挥舞刀剑
		sndID[1] = soundPool.load(this.context, R.raw.wqs2, 1);		//挥舞刀剑
		sndID[2] = soundPool.load(this.context, R.raw.wql, 1);		//挥舞禄字
		sndID[3] = soundPool.load(this.context, R.raw.wqa, 1);		//挥舞暗字
		sndID[4] = soundPool.load(this.context, R.raw.lost, 1);		//挥舞lost
		sndID[5] = soundPool.load(this.context, R.raw.spude, 1);	//挥舞spude
		
		sndID[6] = soundPool.load(this.context, R.raw.behit1, 1);	//砍中一刀
		sndID[7] = soundPool.load(this.context, R.raw.behit2, 1);	//砍中二刀
		sndID[8] = soundPool.load(this.context, R.raw.die, 1);		//die
		sndID[9] = soundPool.load(this.context, R.raw.win, 1);		//win
		sndID[10] = soundPool.load(this.context, R.raw.dz0, 1);		//掷骰子
		sndID[11] = soundPool.load(this.context, R.raw.dz1, 1);		//掷骰子
		sndID[12] = soundPool.load(this.context, R.raw.dz2, 1);		//掷骰子
		sndID[13] = soundPool.load(this.context, R.raw.dz3, 1);		//掷骰子
		sndID[14] = soundPool.load(this.context, R.raw.dz4, 1);		//掷骰子
		sndID[15] = soundPool.load(this.context, R.raw.dz5, 1);		//掷骰子
		sndID[16] = soundPool.load(this.context, R.raw.dz6, 1);		//掷骰子
		sndID[17] = soundPool.load(this.context, R.raw.dz7, 1);		//掷骰子
		sndID[18] = soundPool.load(this.context, R.raw.dz8, 1);		//掷骰子
		sndID[19] = soundPool.load(this.context, R.raw.dz9, 1);		//掷骰子
		sndID[20] = soundPool.load(this.context, R.raw.click, 1);
		
	}
	
	/**
	 * 启动当前的背景音乐
	 */
	public void PlayBgm(){
		PlayBgm(BgmNow);
	}
	
	
	/**
	 * 播放背景音乐,保存编号
	 * 
	 * @param id
	 */
	public void PlayBgm(int id) {

		// This returns before BgmNow is set, so a track asked for while muted is not remembered.
		if (Lev<1){//按音量Lev<1禁用音乐 
			return;		
		}
		if (mediaPlayerBg == null)		{		return;		}//无音乐
		mediaPlayerBg.stop();
		mediaPlayerBg.release();// 换新的播放器前释放旧的

		BgmNow=id;//保存当前的id
	
		// Id 1 is the title track, 2 the battle track, and any other value the city track; BgmNow
		// still keeps the id as given, for example 7.
		switch (id) {
		case 1:		
			mediaPlayerBg = MediaPlayer.create(context, R.raw.bgm);// 背景音乐			
			break;
		case 2:
			mediaPlayerBg = MediaPlayer.create(context, R.raw.battle);// 背景音乐			
			break;
		default:
			mediaPlayerBg = MediaPlayer.create(context, R.raw.city);// 背景音乐			
			break;
		}

		mediaPlayerBg.setLooping(true); // 设置循环播放
		PlayMusic();

	}

	/**
	 * 播放背景音乐
	 */
	private void PlayMusic() {
		try {
			// The catch blocks let start() run even when prepare() fails, as it can on a player
			// that MediaPlayer.create has already prepared.
			mediaPlayerBg.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayerBg.start();
	}

	/**
	 * 停止bgm
	 */
	public void StopBgm() {

		if (mediaPlayerBg == null) {
			return;
		}
		// Stops without releasing; the next PlayBgm releases this player before making a new one.
		mediaPlayerBg.stop();

	}

	/**
	 * 播放效果音
	 * 
	 * @param id
	 */
	public void PlaySnd(int id) {
		if (id < 0) 
			return;

		if (Lev<1)
			return;		
		// id must be within 0..20; plays at full left and right volume, priority 1, no loop and
		// normal rate.
		soundPool.play(sndID[id], 1, 1, 1, 0, 1);
	}
}
