/*
 * Drives the game screen. The constructor creates the GTCGame and hands a thread running run() to
 * the framework. Each loop updates the game while unpaused, counts down the key timers, repaints,
 * sleeps to fill one tick and calls gts.AdCheckLoad about once per second. Touch points are
 * divided by the scale into game coordinates, while paint scales the finished game bitmap back up
 * to the device. The back key raises a quit dialog, which paint draws and pointerPressed answers.
 * The static fields are shared with the rest of the game.
 */
package calvitec.com.game.sgage2new;

import android.content.Context;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.CanvasScreen;
import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

class GTP extends CanvasScreen implements Runnable {
	/**
	 * Any non-zero value stops game updates and makes paint show the pause text. onGamePaused sets
	 * it to 2, and onGameResumed lowers it to 1 or 0.
	 */
	public static int Pause = 0;
	public static GTCGame gm = null;
	public static GTS gts = null;
	public int KeyDownReturn = 0;
	private boolean running = false;
	private long timeSecond = 0;
	public long TimePassed = 0;
	/**
	 * Press point (X1, Y1), latest point (X2, Y2) and drag offset (DX, DY), all in game
	 * coordinates.
	 */
	public static int X1 = 0;
	public static int Y1 = 0;
	public static int X2 = 0;
	public static int Y2 = 0;
	public static int DX = 0;
	public static int DY = 0;
	private Matrix matrixG = new Matrix();

	GTP(GTS s) {
		gts = s;
		gm = new GTCGame();
		gm.Create();
		// The flag is set before the thread is handed over; otherwise the loop in run would exit
		// at once.
		running = true;
		callEvent(new Thread(this));
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void dispose() {
		running = false;
	}

	@Override
	public void onKeyDown(Screen.LKey e) {
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// In game states 1 and 2 the back key does nothing. In any other state it opens the
			// quit dialog.
			if (gm.GameState == 2 || gm.GameState == 1) {
			} else
				KeyDownReturn = 1;
		}
	}

	@Override
	public synchronized void keyPressed(int e) {
	}

	protected void keyRepeated(int e) {

	}

	@Override
	public void keyReleased(int e) {
		
	}

	public void onGamePaused() {
		Pause = 2;
		gm.GamePause();
	}

	public void onGameResumed() {
		// Acts only after onGamePaused has set 2. A pending GameBuyID or game state 33 resumes
		// straight to 0; otherwise the game stays at 1. GameReturn runs after a 100 ms sleep, and
		// any exception is swallowed.
		if (Pause == 2) {
			Pause = 1;
			if (GTCGame.GameBuyID > 0) {
				Pause = 0;
			}
			if (gm.GameState == 33) {
				Pause = 0;
			}
			try {
				Thread.sleep(100);

				gm.GameReturn();

			} catch (Exception ex) {

			}
		}

	}

	@Override
	public void run() {
		while (running) {
			long time1 = System.currentTimeMillis();
			if (Pause == 0) {
				GTR.tickcnt++;
				gm.Update();

				// These key counters drop by one per updated frame down to zero, so they count
				// ticks and freeze while paused.
				if (GTR.KeyU2 > 0)
					GTR.KeyU2--;
				if (GTR.KeyD2 > 0)
					GTR.KeyD2--;
				if (GTR.KeyL2 > 0)
					GTR.KeyL2--;
				if (GTR.KeyR2 > 0)
					GTR.KeyR2--;

			}
			if (GTR.ExitGame == 1) {

				LSystem.exit();

			}
			repaint();
			TimePassed = System.currentTimeMillis() - time1;

			// A frame lasts at least one tick, as the cap below sleeps, so this counts wall time.
			timeSecond += Math.max(TimePassed, GTR.MILLIS_PER_TICK);

			// The test is strict and keeps the remainder. With 300 ms frames the total runs 300,
			// 600, 900, 1200, which triggers a call and leaves 200.
			if (timeSecond > 1000) {
				timeSecond -= 1000;
				gts.AdCheckLoad();
			}

			// Short frames sleep out the rest of the tick; frames longer than a tick start the
			// next loop at once.
			if (TimePassed < GTR.MILLIS_PER_TICK) {

				pause(GTR.MILLIS_PER_TICK - TimePassed);
			}

		}
	}

	public static void FreeMem() {
		System.gc();
	}

	@Override
	public void paint(LGraphics e) {
		// The matrix is reset first so the scale is not compounded from one frame to the next.
		matrixG.reset();
		matrixG.preScale(GTR.scaleX, GTR.scaleY);
		gm.Draw();

		if (KeyDownReturn == 1) {
			GUI.g.drawImage(GUI.ImgDlgBG, 0, 0, 0);
			gm.DrawUiQuestion("要退出到标题画面吗？");
		}
		// The pause overlay clears the whole screen after the dialog is drawn, so it hides the
		// dialog as well.
		if (Pause > 0) {
			GUI.CleanScreen(GUI.BGColNom);
			GUI.drawStr(GTR.strGamePause, (GTR.scWidth - GUI.fontWidth * 4) / 2, GTR.scHeight / 2 - GUI.fontHeight,
					0xFFF0F0F0, 1);

		}
		e.drawBitmap(GUI.g.getBitmap(), matrixG);

	}

	/**
	 * Returns true if any network reports CONNECTED, and false when the service or its list is
	 * missing.
	 */
	public boolean isNetworkConnected(Context context) {

		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (mConnectivityManager != null) {


			NetworkInfo[] infos = mConnectivityManager.getAllNetworkInfo();

			if (infos != null) {


				for (int i = 0; i < infos.length; i++) {

					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}

				}

			}

		}

		return false;

	}


	@Override
	public void pointerPressed(double x, double y) {
		// Dividing by the paint scale turns device pixels into game coordinates.
		X1 = (int) (x / GTR.scaleX);
		Y1 = (int) (y / GTR.scaleY);
		// While the dialog is showing, a tap only answers it and never reaches the game. A result
		// of 0 from PointScreen(20, ...) switches to game state 2; any other result just closes
		// the dialog.
		if (KeyDownReturn == 1) {
			if (gm.ui.PointScreen(20, X1, Y1) == 0) {
				KeyDownReturn = 0;
				gm.SetGameState((short) 2);
			} else {
				KeyDownReturn = 0;
			}
			return;
		}
		gm.DoPoint(X1, Y1);

	}


	@Override
	public void pointerMove(double x, double y) {
		X2 = (int) (x / GTR.scaleX);
		Y2 = (int) (y / GTR.scaleY);
		// The offset is measured from the press point, not from the previous move.
		DX = X2 - X1;
		DY = Y2 - Y1;
		gm.DoPointMove(X2, Y2);

	}


	@Override
	public void pointerReleased(double x, double y) {
		X2 = (int) (x / GTR.scaleX);
		Y2 = (int) (y / GTR.scaleY);
		gm.FreePoint(X2, Y2);

		DX = 0;
		DY = 0;
	}

	public void Drag() {

	}

	/**
	 * Blocks the calling thread until the whole body is read. ByteArrayOutputStream.toString
	 * decodes with the platform default charset. Any error is printed and dropped.
	 */
	public static void SendHttp(final String url) {
		// The stream, and with it the connection, is closed however the read ends.
		try (InputStream is = new URL(url).openConnection().getInputStream()) {
			byte[] b = new byte[1024];
			int i = 0;
			// Bytes are decoded once at the end, so a character split across two reads stays whole.
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			while ((i = is.read(b)) != -1) {
				sb.write(b, 0, i);
			}
			doHttpResponse(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void doHttpResponse(String httpresponse) {

	}

}
