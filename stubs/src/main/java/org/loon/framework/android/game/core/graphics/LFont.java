// Stand-in for the LGame engine: a font of a given pixel size, measured with android.graphics.Paint.
package org.loon.framework.android.game.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

public class LFont {

	private final int size;
	private final Paint paint = new Paint();

	private LFont(int size) {
		this.size = size;
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(size);
	}

	public static LFont getFont(int size) {
		return new LFont(size);
	}

	/** Width of the text in pixels, rounded up. */
	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	public int getSize() {
		return size;
	}

	public Typeface getTypeface() {
		return paint.getTypeface();
	}
}
