// Stand-in for the LGame engine: an image, wrapping an android.graphics.Bitmap. Images are decoded
// from streams, bytes or the app's assets, or made blank to draw into.
package org.loon.framework.android.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.loon.framework.android.game.core.LSystem;

public class LImage {

	private final Bitmap bitmap;

	private LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A blank image to draw into through new LGraphics(getBitmap()). */
	public static LImage createImage(int width, int height) {
		return new LImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/** Decodes PNG or JPEG data from the stream; without transparency the image has no alpha. */
	public static LImage createImage(InputStream in, boolean transparency) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = transparency ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		return decoded(BitmapFactory.decodeStream(in, null, options), "stream");
	}

	public static LImage createImage(byte[] data, int offset, int length) {
		return decoded(BitmapFactory.decodeByteArray(data, offset, length), "byte array");
	}

	/**
	 * Loads an image from the app's assets. A leading "assets/" (as in "assets/sys/bg.png") is
	 * dropped. A missing or unreadable file throws a RuntimeException naming it.
	 */
	public static LImage createImage(String fileName) {
		String path = fileName.startsWith("assets/") ? fileName.substring("assets/".length()) : fileName;
		try (InputStream in = LSystem.getActivity().getAssets().open(path)) {
			return decoded(BitmapFactory.decodeStream(in), "asset " + path);
		} catch (IOException e) {
			throw new RuntimeException("missing image asset: " + path, e);
		}
	}

	private static LImage decoded(Bitmap bitmap, String source) {
		if (bitmap == null) {
			throw new IllegalArgumentException("not an image: " + source);
		}
		return new LImage(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
