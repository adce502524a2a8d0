package calvitec.com.game.sgage2new;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start harness: runs GTS under Robolectric (the Android host here) at an 800x480 landscape
 * display and follows a script of steps, one per line or separated by ';':
 * tap X Y | drag X1 Y1 X2 Y2 | wait MS | back | pause | resume | shot NAME
 * (coordinates in display pixels; shots go to target/play/NAME.png). It only does the host's part:
 * building the activity, delivering touches and keys to its View, keeping the main looper idle,
 * and, as a device does, keeping the app's files (the saves) between runs in target/play/data.
 * Run: mvn -q test -Dtest=Play -Dsteps="wait 2000; shot title" (or -Dsteps.file=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	ActivityController<GTS> controller;
	GTS activity;
	/** Where a run keeps the app's files for the next run. */
	File data = new File("target/play/data");

	@Test
	public void play() throws Exception {
		String steps = System.getProperty("steps", "");
		String file = System.getProperty("steps.file");
		if (file != null)
			steps = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		restore();
		start();
		try {
			run(steps);
		} finally {
			finish();
			keep();
		}
	}

	/** Puts back the app's files that the last run kept, before the game starts. */
	public void restore() throws Exception {
		copy(data, RuntimeEnvironment.getApplication().getFilesDir());
	}

	/** Keeps the app's files for the next run; the host deletes its own copy when the run ends. */
	public void keep() throws Exception {
		copy(RuntimeEnvironment.getApplication().getFilesDir(), data);
	}

	private static void copy(File from, File to) throws Exception {
		File[] files = from.listFiles();
		if (files == null)
			return;
		to.mkdirs();
		for (File f : files)
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Starts the game as the launcher does. */
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GTS.class).setup();
		activity = controller.get();
	}

	/** Closes the activity as the system does, which ends the game's loop thread. */
	public void finish() {
		controller.pause().stop().destroy();
	}

	public void run(String script) throws Exception {
		for (String step : script.split("[;\n]")) {
			String[] a = step.trim().split("\\s+");
			switch (a[0]) {
			case "tap": tap(num(a[1]), num(a[2])); break;
			case "drag": drag(num(a[1]), num(a[2]), num(a[3]), num(a[4])); break;
			case "wait": waitMs(num(a[1])); break;
			case "back": back(); break;
			case "pause": controller.pause(); break;
			case "resume": controller.resume(); break;
			case "shot": shot(a[1]); break;
			case "": break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s);
	}

	/** The View the activity shows. */
	public View view() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildAt(0);
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(100);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(300);
	}

	public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			waitMs(60);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(300);
	}

	public void back() throws InterruptedException {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitMs(300);
	}

	/** Lets the game thread run while the main looper is kept idle. */
	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Saves what the View shows to target/play/NAME.png. */
	public File shot(String name) throws Exception {
		View v = view();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
