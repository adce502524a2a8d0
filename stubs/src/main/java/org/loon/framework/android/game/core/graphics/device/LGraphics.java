// Stand-in for the LGame engine: J2ME-style drawing (anchors, region transforms, a replaceable clip)
// on an android.graphics.Canvas over a Bitmap.
package org.loon.framework.android.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;

public class LGraphics {

	// J2ME anchor bits; an anchor of 0 means TOP | LEFT.
	private static final int HCENTER = 1;
	private static final int VCENTER = 2;
	private static final int RIGHT = 8;
	private static final int BOTTOM = 32;
	private static final int BASELINE = 64;

	// For each J2ME transform 0..7 (NONE, MIRROR_ROT180, MIRROR, ROT180, MIRROR_ROT270, ROT90,
	// ROT270, MIRROR_ROT90): whether the region is mirrored left to right first, and how far it is
	// then turned clockwise.
	private static final boolean[] MIRRORED = { false, true, true, false, true, false, false, true };
	private static final int[] DEGREES = { 0, 180, 0, 180, 270, 90, 270, 90 };

	private final Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;
	private Paint textPaint;
	private final Rect clip = new Rect();

	public LGraphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		initGraphics();
	}

	/** Starts afresh on the bitmap: black, default text, the clip the whole bitmap. */
	public void initGraphics() {
		canvas = new Canvas(bitmap);
		// Shapes keep hard pixel edges (a new Paint may come with anti-aliasing on); text is smoothed.
		paint = new Paint();
		paint.setAntiAlias(false);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setColor(0);
		canvas.save();
		clip.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void drawBitmap(Bitmap b, Matrix m) {
		if (b != null) {
			canvas.drawBitmap(b, m, null);
		}
	}

	/** The colour is RGB; any alpha in the top byte is ignored and the colour drawn opaque. */
	public void setColor(int rgb) {
		int color = 0xFF000000 | rgb;
		paint.setColor(color);
		textPaint.setColor(color);
	}

	public void setFont(LFont font) {
		textPaint.setTypeface(font.getTypeface());
		textPaint.setTextSize(font.getSize());
	}

	/** Replaces the clip with the given rectangle, which may be larger than the one before. */
	public void setClip(int x, int y, int w, int h) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clip.set(x, y, x + w, y + h);
	}

	public int getClipX() {
		return clip.left;
	}

	public int getClipY() {
		return clip.top;
	}

	public int getClipWidth() {
		return clip.width();
	}

	public int getClipHeight() {
		return clip.height();
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** The outline covers w + 1 by h + 1 pixels, as in J2ME. */
	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, paint);
	}

	/** A one-pixel line that includes both end points. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, paint);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	/** J2ME angles: degrees, 0 at three o'clock, positive counter-clockwise. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), -startAngle, -arcAngle, false,
				paint);
	}

	/** Draws text in the current font and colour; with a top anchor (or 0) y is the top of the text. */
	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float left = x;
		float width = textPaint.measureText(s);
		if ((anchor & RIGHT) != 0) {
			left -= width;
		} else if ((anchor & HCENTER) != 0) {
			left -= width / 2;
		}
		float baseline;
		if ((anchor & BASELINE) != 0) {
			baseline = y;
		} else if ((anchor & BOTTOM) != 0) {
			baseline = y - fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			baseline = y - (fm.ascent + fm.descent) / 2;
		} else {
			baseline = y - fm.ascent;
		}
		canvas.drawText(s, left, baseline, textPaint);
	}

	public void drawImage(LImage img, int x, int y) {
		drawImage(img, x, y, 0);
	}

	/** Draws the whole image placed by the anchor; a null image draws nothing. */
	public void drawImage(LImage img, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		canvas.drawBitmap(img.getBitmap(), anchorX(x, img.getWidth(), anchor),
				anchorY(y, img.getHeight(), anchor), null);
	}

	/**
	 * Draws the w by h region at (xs, ys) of the image, mirrored and turned by the J2ME transform,
	 * and placed by the anchor applied to the transformed size. A null image or an empty region draws
	 * nothing; the part of a region outside the image draws nothing.
	 */
	public void drawRegion(LImage src, int xs, int ys, int w, int h, int transform, int xd, int yd,
			int anchor) {
		if (src == null || w <= 0 || h <= 0) {
			return;
		}
		Matrix m = new Matrix();
		if (MIRRORED[transform]) {
			m.postScale(-1, 1);
		}
		m.postRotate(DEGREES[transform]);
		RectF placed = new RectF(xs, ys, xs + w, ys + h);
		m.mapRect(placed);
		int tw = Math.round(placed.width());
		int th = Math.round(placed.height());
		m.postTranslate(anchorX(xd, tw, anchor) - placed.left, anchorY(yd, th, anchor) - placed.top);

		Rect region = new Rect(xs, ys, xs + w, ys + h);
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(src.getBitmap(), region, new RectF(region), null);
		canvas.restore();
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & RIGHT) != 0) {
			return x - w;
		}
		if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & BOTTOM) != 0) {
			return y - h;
		}
		if ((anchor & VCENTER) != 0) {
			return y - h / 2;
		}
		return y;
	}
}
