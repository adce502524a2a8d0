package calvitec.com.game.sgage2new;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * Plays one instance of a GAnim: the current action and frame, the position and the mirror. All
 * area queries return coordinates relative to (spx, spy); callers add the position themselves.
 */
class GAnimObj {

	// Frame pool flags. Bit 0 clear marks an image clip, with the image slot in bits 3..7 and
	// the horizontal and vertical flips in bits 1 and 2.
	private static final int FLAG_ELLIPSE = 0x01;
	private static final int FLAG_ELLIPSE_FILL = 0x03;
	private static final int FLAG_LINE = 0x05;
	private static final int FLAG_ROUNDRECT = 0x0B;
	private static final int FLAG_ROUNDRECT_FILL = 0x0D;
	private static final int FLAG_POSITIONER = 0x0F;

	// Anchor position, set by SetXY
	public int spx;
	public int spy;
	// True from StartAction until a RunAction play ends on its last frame
	public boolean RunFlag = false;
	// Filled by getCollisionRect: x, y, w, h
	public int[] rect = new int[4];
	// Shapes in the current frame, used by callers as markers
	public int RoundRectCnt;
	public int EllipseCnt;
	public int LineCnt;

	private GAnim anim;
	private int action;
	private int frame;
	private int delayCount;
	private boolean mirror = false;

	GAnimObj(GAnim anim) {
		this.anim = anim;
		if (getAnimationCount() > 0) {
			SetFrame(0);
		}
	}

	public void SetXY(int x, int y) {
		spx = x;
		spy = y;
	}

	// 1 mirrors the frame horizontally about the anchor, 0 draws it as authored
	public void SetActMirror(int m) {
		mirror = (m != 0);
	}

	// Always restarts, even when id is the current action. An unknown id stops the object.
	public void StartAction(int id) {
		if (id < 0 || id >= getAnimationCount()) {
			RunFlag = false;
			return;
		}
		action = id;
		SetFrame(0);
		RunFlag = true;
	}

	public int getAnimation() {
		return action;
	}

	public int getAnimationCount() {
		if (anim == null || anim.animationTable == null) {
			return 0;
		}
		return anim.animationTable.length / 2;
	}

	// Plays once: the last frame stays shown and RunFlag turns false when its time is up.
	public void RunAction() {
		if (!RunFlag || !HasFrame()) {
			return;
		}
		if (!FrameDone()) {
			return;
		}
		if (frame < FrameCount() - 1) {
			SetFrame(frame + 1);
		} else {
			RunFlag = false;
		}
	}

	// Plays in a loop: after the last frame comes frame 0 again.
	public void RunActionLoop() {
		if (!HasFrame()) {
			return;
		}
		RunFlag = true;
		if (!FrameDone()) {
			return;
		}
		if (frame < FrameCount() - 1) {
			SetFrame(frame + 1);
		} else {
			SetFrame(0);
		}
	}

	/**
	 * Draws the image clips of the current frame with the anchor at (spx - ox, spy - oy). Shapes
	 * are not drawn: they are hit boxes and markers. Empty image slots are skipped.
	 */
	public void draw(LGraphics g, int ox, int oy) {
		if (!HasFrame()) {
			return;
		}
		int bx = spx - ox;
		int by = spy - oy;
		int p = PoolFrame();
		for (int k = anim.frameTableIndex[p * 2]; k < anim.frameTableIndex[p * 2 + 1]; k += 4) {
			int flag = anim.framePoolTable[k + 3];
			if ((flag & 1) != 0) {
				continue;
			}
			int img = (flag & 0xF8) >> 3;
			if (img >= anim.Img.length || anim.Img[img] == null) {
				continue;
			}
			int c = anim.framePoolTable[k] * 4;
			int w = anim.imageClipPool[c + 2];
			int h = anim.imageClipPool[c + 3];
			boolean fh = ((flag & 2) != 0) ^ mirror;
			boolean fv = (flag & 4) != 0;
			int trans = GAnim.GTRANS_NONE;
			if (fh && fv) {
				trans = GAnim.GTRANS_ROT180;
			} else if (fh) {
				trans = GAnim.GTRANS_MIRROR;
			} else if (fv) {
				trans = GAnim.GTRANS_MIRROR_ROT180;
			}
			int x = anim.framePoolTable[k + 1];
			int y = anim.framePoolTable[k + 2];
			int dx = mirror ? bx - x - w : bx + x;
			g.drawRegion(anim.Img[img], anim.imageClipPool[c], anim.imageClipPool[c + 1], w, h,
					trans, dx, by + y, GUI.T_L);
		}
	}

	public int getCollidesCount() {
		return CountEntries(FLAG_POSITIONER, FLAG_POSITIONER);
	}

	public int getCollidesX(int i) {
		int k = FindEntry(FLAG_POSITIONER, FLAG_POSITIONER, i);
		if (k < 0) {
			return 0;
		}
		return AreaX(k, anim.positionerRectangleClipPool[anim.framePoolTable[k] * 2]);
	}

	public int getCollidesY(int i) {
		int k = FindEntry(FLAG_POSITIONER, FLAG_POSITIONER, i);
		if (k < 0) {
			return 0;
		}
		return anim.framePoolTable[k + 2];
	}

	public int getCollidesWidth(int i) {
		int k = FindEntry(FLAG_POSITIONER, FLAG_POSITIONER, i);
		if (k < 0) {
			return 0;
		}
		return anim.positionerRectangleClipPool[anim.framePoolTable[k] * 2];
	}

	public int getCollidesHeight(int i) {
		int k = FindEntry(FLAG_POSITIONER, FLAG_POSITIONER, i);
		if (k < 0) {
			return 0;
		}
		return anim.positionerRectangleClipPool[anim.framePoolTable[k] * 2 + 1];
	}

	public int[] getCollisionRect(int i) {
		rect[0] = getCollidesX(i);
		rect[1] = getCollidesY(i);
		rect[2] = getCollidesWidth(i);
		rect[3] = getCollidesHeight(i);
		return rect;
	}

	// Returns a new array on every call, since callers keep and shift it.
	public int[] getRoundRect(int i) {
		int[] r = new int[4];
		int k = FindEntry(FLAG_ROUNDRECT, FLAG_ROUNDRECT_FILL, i);
		if (k < 0) {
			return r;
		}
		int c = anim.framePoolTable[k] * 5;
		r[2] = anim.roundedRectangleClipPool[c];
		r[3] = anim.roundedRectangleClipPool[c + 1];
		r[0] = AreaX(k, r[2]);
		r[1] = anim.framePoolTable[k + 2];
		return r;
	}

	private boolean HasFrame() {
		return action < getAnimationCount();
	}

	private int FrameCount() {
		return anim.animationTable[action * 2 + 1] - anim.animationTable[action * 2] + 1;
	}

	// Index of the current frame's entry list in frameTableIndex
	private int PoolFrame() {
		return anim.frameTable[(anim.animationTable[action * 2] + frame) * 4];
	}

	// Counts one tick; true once the frame has been shown for its delay (at least one tick).
	// The per-frame dx/dy offsets are not applied: callers own the position through SetXY.
	private boolean FrameDone() {
		delayCount++;
		return delayCount >= anim.frameTable[(anim.animationTable[action * 2] + frame) * 4 + 1];
	}

	private void SetFrame(int f) {
		frame = f;
		delayCount = 0;
		RoundRectCnt = CountEntries(FLAG_ROUNDRECT, FLAG_ROUNDRECT_FILL);
		EllipseCnt = CountEntries(FLAG_ELLIPSE, FLAG_ELLIPSE_FILL);
		LineCnt = CountEntries(FLAG_LINE, FLAG_LINE);
	}

	private int CountEntries(int flag1, int flag2) {
		if (!HasFrame()) {
			return 0;
		}
		int n = 0;
		int p = PoolFrame();
		for (int k = anim.frameTableIndex[p * 2]; k < anim.frameTableIndex[p * 2 + 1]; k += 4) {
			int flag = anim.framePoolTable[k + 3];
			if (flag == flag1 || flag == flag2) {
				n++;
			}
		}
		return n;
	}

	// Offset in framePoolTable of the i-th entry of the current frame flagged flag1 or flag2, or -1
	private int FindEntry(int flag1, int flag2, int i) {
		if (!HasFrame() || i < 0) {
			return -1;
		}
		int p = PoolFrame();
		for (int k = anim.frameTableIndex[p * 2]; k < anim.frameTableIndex[p * 2 + 1]; k += 4) {
			int flag = anim.framePoolTable[k + 3];
			if (flag == flag1 || flag == flag2) {
				if (i == 0) {
					return k;
				}
				i--;
			}
		}
		return -1;
	}

	// Left edge of an area of width w, mirrored about the anchor when needed
	private int AreaX(int k, int w) {
		int x = anim.framePoolTable[k + 1];
		return mirror ? -x - w : x;
	}
}
