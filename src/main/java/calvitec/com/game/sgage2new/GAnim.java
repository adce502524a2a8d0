/*
 * Loads a packed animation asset into flat short and int tables and holds up to eight images to
 * draw them with. LoadAnimData reads the file sections in a fixed order, filling each table with
 * fixed-width records. LinkToAnimData lets another instance reuse those tables without reading the
 * file again, while each instance keeps its own Img slots. The constructor that takes an image
 * loads the data first and then puts the image in slot 0.
 */
package calvitec.com.game.sgage2new;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.InputStream;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;

public class GAnim {

	public static final int GTRANS_NONE = 0;
	public static final int GTRANS_MIRROR_ROT180 = 1;
	public static final int GTRANS_MIRROR = 2;
	public static final int GTRANS_ROT180 = 3;
	public static final int GTRANS_MIRROR_ROT270 = 4;
	public static final int GTRANS_ROT90 = 5;
	public static final int GTRANS_ROT270 = 6;
	public static final int GTRANS_MIRROR_ROT90 = 7;
	// 定义动画数据文件
	public short[] animationTable;
	// 定义帧数据文件
	public short[] frameTable;
	// 定义帧池信息文件
	public short[] framePoolTable;
	// 定义图像剪切信息文件
	public short[] imageClipPool;
	// 定义椭圆图形剪切信息文件
	public int[] ellipseClipPool;
	// 定义直线信息文件
	public int[] lineClipPool;
	// 定义矩形信息文件
	public int[] rectangleClipPool;
	// 定义圆矩形信息文件
	public int[] roundedRectangleClipPool;
	// 定义图形变换信息文件
	public short[] positionerRectangleClipPool;
	// 定义帧池索引文件
	public short[] frameTableIndex;
	// 图像索引信息文件
	public short[] imageIndex;

	public boolean splitImageClips = false;

	/**
	 * LoadAnimImg ignores indices outside 0..7. FreeAnimImg drops only the image references and
	 * leaves the tables in place.
	 */
	public LImage[] Img = new LImage[8];

	GAnim() {
	}

	GAnim(final LImage im, String filename) {
		LoadAnimData(filename);
		LoadAnimImg(0, im);
	}

	public void LoadAnimImg(int i, LImage img) {
		if (i >= 0 && i < 8) {
			Img[i] = img;
		}
	}

	public void FreeAnimImg() {
		for (int i = 0; i < Img.length; i++) {
			Img[i] = null;
		}
	}

	// 载入动画文件
	public void LoadAnimData(String szFileName) {
		AssetManager assetManager = LSystem.getActivity().getAssets();
		try {
			// The first character of the path is dropped because asset names are relative, so
			// "/db/a.dat" opens "db/a.dat".
			InputStream is = assetManager.open(szFileName.substring(1));
			DataInputStream dis = new DataInputStream(is);

			// The header flag and the author string are read only to move the stream past them.
			short animflag = dis.readShort();
			String szAuthor = dis.readUTF();

			// The mask makes the count unsigned, from 0 to 255, and each animation takes two
			// shorts.
			int animlen = dis.readByte() & 0xff;
			animationTable = new short[animlen << 1];
			for (int i = 0; i < animlen; i++) {
				animationTable[i * 2] = dis.readShort();
				animationTable[i * 2 + 1] = dis.readShort();
			}

			int frameTablen = dis.readShort();
			// Each frame record takes four slots: a short, a signed byte widened to short, then
			// two shorts. Frame n therefore starts at n*4.
			frameTable = new short[frameTablen * 4];
			for (int i = 0; i < frameTablen; i++) {
				frameTable[i * 4] = dis.readShort();
				frameTable[i * 4 + 1] = (short) dis.readByte();
				frameTable[i * 4 + 2] = dis.readShort();
				frameTable[i * 4 + 3] = dis.readShort();
			}

			int framePollen = dis.readShort();
			// The first short counts pool slots, not entries, at four slots per entry, so 40 slots
			// means 10 entries.
			int poolEntryCount = framePollen >> 2;
			framePoolTable = new short[framePollen];

			int poolFrameCount = dis.readShort();
			frameTableIndex = new short[poolFrameCount << 1];
			short jumpPosition = 0;
			// Entries of all frames are packed back to back. For frame i, frameTableIndex keeps
			// the first slot at i*2 and the inclusive last slot at i*2+1. A first frame with 2
			// entries gets 0 and 7, and the next frame starts at 8.
			for (int i = 0; i < poolFrameCount; i++) {
				frameTableIndex[i * 2] = jumpPosition;
				int entryCount = dis.readShort();
				for (int j = 0; j < entryCount; j++) {
					framePoolTable[jumpPosition++] = dis.readShort();
					framePoolTable[jumpPosition++] = dis.readShort();
					framePoolTable[jumpPosition++] = dis.readShort();
					framePoolTable[jumpPosition++] = (short) dis.readByte();
				}
				frameTableIndex[i * 2 + 1] = (short) (jumpPosition - 1);
			}

			// imageIndex counts in clips while imageClipPool holds four shorts per clip. Images
			// with 3 and 2 clips get indices 0 and 3, so the second image's data starts at slot
			// 12.
			int imageLen = dis.readShort();
			byte imageCount = dis.readByte();
			imageClipPool = new short[imageLen << 2];
			imageIndex = new short[imageCount];

			int clipStart = 0, fileindex = 0, frameMaxNumber = 0, sequencenumber = 0;
			short posIndex = 0;
			for (int i = 0; i < imageCount; i++) {
				imageIndex[i] = (short) clipStart;
				int clipCount = dis.readShort();
				LImage[][] clipImages = new LImage[clipCount][];
				for (int j = 0; j < clipCount; j++) {
					imageClipPool[posIndex++] = dis.readShort();
					imageClipPool[posIndex++] = dis.readShort();
					imageClipPool[posIndex++] = dis.readShort();
					imageClipPool[posIndex++] = dis.readShort();
					if (splitImageClips) {
						frameMaxNumber = poolEntryCount;
						for (int k = 0; k < frameMaxNumber; k++) {
							fileindex = k << 2;
							int clipping = framePoolTable[fileindex];
							int imagenumber = framePoolTable[fileindex + 3] & 0xf8;
							if ((clipping - imageIndex[(byte) (imagenumber >> 3)]) == j) {
								int mirror = framePoolTable[fileindex + 3] & 1;
							}
						}
					}
				}
				clipStart = clipStart + clipCount;
				if (!splitImageClips) {
					for (int j = 0; j < poolEntryCount; j++) {
						sequencenumber = j << 2;
						short flag = framePoolTable[sequencenumber + 3];
						int mirrord = flag & 1;
						int animationframe = (flag & 0xf8) >> 3;
					}
				}
			}

			// Ellipse and rounded-rectangle records hold four shorts and an int. Line and
			// rectangle records hold two shorts and an int. Positioner records hold two shorts.
			int ellipseLen = dis.readShort();
			ellipseClipPool = new int[ellipseLen * 5];
			for (int i = 0; i < ellipseLen; i++) {
				ellipseClipPool[i * 5] = dis.readShort();
				ellipseClipPool[i * 5 + 1] = dis.readShort();
				ellipseClipPool[i * 5 + 2] = dis.readShort();
				ellipseClipPool[i * 5 + 3] = dis.readShort();
				ellipseClipPool[i * 5 + 4] = dis.readInt();
			}

			int lineLen = dis.readShort();
			lineClipPool = new int[lineLen * 3];
			for (int i = 0; i < lineLen; i++) {
				lineClipPool[i * 3] = dis.readShort();
				lineClipPool[i * 3 + 1] = dis.readShort();
				lineClipPool[i * 3 + 2] = dis.readInt();
			}

			int rectangleLen = dis.readShort();
			rectangleClipPool = new int[rectangleLen * 3];
			for (int i = 0; i < rectangleLen; i++) {
				rectangleClipPool[i * 3] = dis.readShort();
				rectangleClipPool[i * 3 + 1] = dis.readShort();
				rectangleClipPool[i * 3 + 2] = dis.readInt();
			}

			int roundedRectangleLen = dis.readShort();
			roundedRectangleClipPool = new int[roundedRectangleLen * 5];
			for (int i = 0; i < roundedRectangleLen; i++) {
				roundedRectangleClipPool[i * 5] = dis.readShort();
				roundedRectangleClipPool[i * 5 + 1] = dis.readShort();
				roundedRectangleClipPool[i * 5 + 2] = dis.readShort();
				roundedRectangleClipPool[i * 5 + 3] = dis.readShort();
				roundedRectangleClipPool[i * 5 + 4] = dis.readInt();
			}

			int positionerRectangleLen = dis.readShort();
			positionerRectangleClipPool = new short[positionerRectangleLen << 1];
			for (int i = 0; i < positionerRectangleLen; i++) {
				positionerRectangleClipPool[i * 2] = dis.readShort();
				positionerRectangleClipPool[i * 2 + 1] = dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 关联到动画数据
	public void LinkToAnimData(GAnim obj) {
		// Array references are shared, not copied, so both instances read the same arrays. A later
		// LoadAnimData on either instance replaces only that instance's references.
		this.animationTable = obj.animationTable;
		this.frameTable = obj.frameTable;
		this.framePoolTable = obj.framePoolTable;
		this.imageClipPool = obj.imageClipPool;
		this.ellipseClipPool = obj.ellipseClipPool;
		this.lineClipPool = obj.lineClipPool;
		this.rectangleClipPool = obj.rectangleClipPool;
		this.roundedRectangleClipPool = obj.roundedRectangleClipPool;
		this.positionerRectangleClipPool = obj.positionerRectangleClipPool;
		this.frameTableIndex = obj.frameTableIndex;
		this.imageIndex = obj.imageIndex;
	}

}
