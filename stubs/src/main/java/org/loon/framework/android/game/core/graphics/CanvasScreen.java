// Stand-in for the LGame engine: a screen the game paints itself. repaint() paints a frame on the
// calling thread into a bitmap of the canvas size and asks the activity's View to show it.
package org.loon.framework.android.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public abstract class CanvasScreen extends Screen {

	private LGraphics graphics;
	private View view;

	public CanvasScreen() {
	}

	public abstract void paint(LGraphics g);

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void pointerPressed(double x, double y);

	public abstract void pointerMove(double x, double y);

	public abstract void pointerReleased(double x, double y);

	@Override
	public void onKeyDown(LKey e) {
		keyPressed(e.getKeyCode());
	}

	@Override
	public void onKeyUp(LKey e) {
		keyReleased(e.getKeyCode());
	}

	/** Called by the activity: the View that shows the frames. */
	public void setView(View view) {
		this.view = view;
	}

	/** Paints a frame now, on the calling thread, then has the View redraw. */
	public synchronized void repaint() {
		if (graphics == null) {
			graphics = new LGraphics(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}
		paint(graphics);
		if (view != null) {
			view.postInvalidate();
		}
	}

	/** Draws the latest frame at the canvas's top left; nothing before the first repaint. */
	public synchronized void drawFrame(Canvas canvas) {
		if (graphics != null) {
			canvas.drawBitmap(graphics.getBitmap(), 0, 0, null);
		}
	}
}
