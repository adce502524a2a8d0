/*
 * Holds a table of int records in Data: rows 0..Cnt-1 are in use out of Max allocated, and each
 * row is Len columns wide. A table is built either empty by TCreate(mx, len) or from an asset
 * whose 16-bit header gives the record count and width. Most methods index Data directly, so one
 * of these must run first. Adding a record grows storage five rows at a time through TSizeAdd and
 * TSizeReset. Deleting shifts later rows up, so used rows stay packed at the front. TSelectView
 * copies matching rows into the separate View array, which TSortView can reorder without touching
 * Data.
 */
package calvitec.com.game.sgage2new;

import android.content.res.AssetManager;

import java.io.DataInputStream;

import org.loon.framework.android.game.core.LSystem;

class GTable {
	public int		Data[][];
	public int		View[][];
	public int		Cnt		= 0;
	public int		Len		= 0;
	public int		Max		= 0;
	public int		ViewCnt	= 0;

	public GTable() {}

	/**
	 * Allocates an empty table; when mx or len is below 1 nothing changes, so any earlier table
	 * survives.
	 */
	public void TCreate(int mx, int len) {
		if (mx >= 1 && len >= 1) {
			Data = new int[mx][len];
			Max = mx;
			Len = len;
			Cnt = 0;
		}
	}

	/**
	 * Reads a table from an app asset, dropping the first character of fileName (such as a leading
	 * slash) to form the asset path. Each of the fcnt records holds flen big-endian 16-bit values,
	 * read as unsigned, so they range 0..65535. The Max argument only sets spare capacity and is
	 * raised to fcnt when smaller. Any exception yields 0, and fields already assigned before the
	 * failure stay changed.
	 */
	public int TCreate(String fileName, int Max) {
		AssetManager am = LSystem.getActivity().getAssets();
		DataInputStream in;
		int result = 0, fcnt = 0, flen = 0;
		byte[] ff = new byte[4];
		byte[] a;

		try {
			in = new DataInputStream(am.open(fileName.substring(1)));
			in.readFully(ff);
			// header: record count and record length, both big-endian 16-bit
			fcnt = ((ff[0] & 0xff) << 8) + (ff[1] & 0xff);
			flen = ((ff[2] & 0xff) << 8) + (ff[3] & 0xff);
			a = new byte[flen * 2];

			if (Max < fcnt)
				Max = fcnt;
			Data = new int[Max][flen];
			this.Max = Max;
			Cnt = fcnt;
			Len = flen;
			for (int iHang = 0; iHang < fcnt; iHang++) {
				in.readFully(a);
				for (int iLie = 0; iLie < flen; iLie++) {
					// Combines two bytes, high byte first: bytes 0x01 and 0x2C give 256 + 44 =
					// 300.
					Data[iHang][iLie] = a[iLie * 2] & 0xff;
					Data[iHang][iLie] = (Data[iHang][iLie] << 8) + (a[iLie * 2 + 1] & 0xff);
				}
			}
			in.close();
			result = fcnt;
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Copies all Max rows, not only the used ones, and only when width and capacity match exactly;
	 * returns 1 on success and 0 otherwise.
	 */
	public int TCopy(GTable tabSrc) {
		if (tabSrc == null)
			return 0;
		if (tabSrc.Len != Len)
			return 0;
		if (tabSrc.Max != Max)
			return 0;
		for (int iHang = 0; iHang < tabSrc.Max; iHang++)
			for (int iLie = 0; iLie < tabSrc.Len; iLie++)
				Data[iHang][iLie] = tabSrc.Data[iHang][iLie];
		Cnt = tabSrc.Cnt;
		return 1;
	}

	/**
	 * Reallocates Data to mx rows, keeping the first min(Max, mx) rows through a temporary copy.
	 * New extra rows start at 0, rows past mx are lost, and Cnt is cut back to mx. Example: Max
	 * 10, Cnt 8, mx 5 keeps rows 0..4 and sets Cnt to 5.
	 */
	public void TSizeReset(int mx) {
		if (Data == null)
			return;
		int iHang, iLie, oldMax = 0, oldLen = 0;
		int[][] tab;

		oldMax = Max;
		oldLen = Len;
		tab = new int[oldMax][oldLen];
		for (iHang = 0; iHang < Max; iHang++)
			for (iLie = 0; iLie < Len; iLie++)
				tab[iHang][iLie] = Data[iHang][iLie];
		Data = null;
		Data = new int[mx][Len];
		int ll = Max; if (mx <= Max) ll = mx;
		for (iHang = 0; iHang < ll; iHang++)
			for (iLie = 0; iLie < Len; iLie++)
				Data[iHang][iLie] = tab[iHang][iLie];
		Max = mx;
		if (Cnt > mx)
			Cnt = mx;
	}

	public void TSizeAdd(int iAdd) {
		TSizeReset(Max + iAdd);
	}

	/**
	 * Fills every allocated row with clr and marks the table empty; nothing happens when Cnt is
	 * already 0.
	 */
	public void TClearTable(int clr) {
		if (Cnt >= 1 && Len >= 1) {
			for (int iHang = 0; iHang < Max; iHang++)
				for (int iLie = 0; iLie < Len; iLie++)
					Data[iHang][iLie] = clr;
			Cnt = 0;
		}
	}

	public void TClearTable() {
		TClearTable(0);
	}

	/**
	 * Fills one row with clr without changing Cnt; iRecord must be below Max, and nothing happens
	 * on an empty table.
	 */
	public void TClear(int iRecord, int clr) {
		if (Cnt >= 1 && Len >= 1)
			for (int iLie = 0; iLie < Len; iLie++)
				Data[iRecord][iLie] = clr;
	}

	/**
	 * Copies the rows whose column iLie passes the test against vle into View and returns their
	 * count. iOpt picks the test: 0 equal, 1 greater, 2 less, 11 greater or equal, 22 less or
	 * equal; any other code matches no row. Rows are first flagged with 9 in tab, so View can be
	 * sized exactly before the second pass copies them in table order.
	 */
	public int TSelectView(int iLie, int vle, int iOpt) {
		if (Max < 1 || Cnt < 1 || iLie >= Len)
			return 0;
		TViewClear();
		int[] tab = new int[Max];
		int iHang, iLie2, iCnt = 0;

		for (iHang = 0; iHang < Cnt; iHang++) {
			if (iOpt == 0) {
				if (Data[iHang][iLie] == vle)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt == 1) {
				if (Data[iHang][iLie] > vle)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt == 2) {
				if (Data[iHang][iLie] < vle)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt == 11) {
				if (Data[iHang][iLie] >= vle)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt == 22) {
				if (Data[iHang][iLie] <= vle)
					tab[iHang] = 9;
				else
					continue;
			} else
				continue;
			iCnt++;
		}
		View = new int[iCnt][Len];
		iCnt = 0;
		for (iHang = 0; iHang < Cnt; iHang++) {
			if (tab[iHang] == 9) {
				for (iLie2 = 0; iLie2 < Len; iLie2++)
					View[iCnt][iLie2] = Data[iHang][iLie2];
				iCnt++;
			}
		}
		ViewCnt = iCnt;
		return iCnt;
	}

	/**
	 * Works like the single-condition form, with a second test on column iLie2. iOrAnd 0 adds rows
	 * that pass either test, 1 keeps only rows that pass both, and any other value applies only
	 * the first test. Example: column values 3, 5, 7 with a first test of >4 flag rows 1 and 2; an
	 * and-test of <=5 then clears row 2, leaving one row in View.
	 */
	public int TSelectView(int iLie1, int val1, int iOpt1,
	                       int iLie2, int val2, int iOpt2, int iOrAnd) {
		if (Max < 1 || Cnt < 1 || iLie1 >= Len)
			return 0;
		TViewClear();
		int[] tab = new int[Max];
		int iHang, iLie, iCnt = 0;

		for (iHang = 0; iHang < Cnt; iHang++) {
			if (iOpt1 == 0) {
				if (Data[iHang][iLie1] == val1)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt1 == 1) {
				if (Data[iHang][iLie1] > val1)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt1 == 2) {
				if (Data[iHang][iLie1] < val1)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt1 == 11) {
				if (Data[iHang][iLie1] >= val1)
					tab[iHang] = 9;
				else
					continue;
			} else if (iOpt1 == 22) {
				if (Data[iHang][iLie1] <= val1)
					tab[iHang] = 9;
				else
					continue;
			} else
				continue;
			iCnt++;
		}
		if (iOrAnd == 0) {// or
			for (iHang = 0; iHang < Cnt; iHang++) {
				if (tab[iHang] != 9) {
					if (iOpt2 == 0) {
						if (Data[iHang][iLie2] == val2)
							tab[iHang] = 9;
						else
							continue;
					} else if (iOpt2 == 1) {
						if (Data[iHang][iLie2] > val2)
							tab[iHang] = 9;
						else
							continue;
					} else if (iOpt2 == 2) {
						if (Data[iHang][iLie2] < val2)
							tab[iHang] = 9;
						else
							continue;
					} else if (iOpt2 == 11) {
						if (Data[iHang][iLie2] >= val2)
							tab[iHang] = 9;
						else
							continue;
					} else if (iOpt2 == 22) {
						if (Data[iHang][iLie2] <= val2)
							tab[iHang] = 9;
						else
							continue;
					} else
						continue;
					iCnt++;
				}
			}
		}
		// Here an unknown iOpt2 keeps the already flagged rows, while in the or branch an unknown
		// iOpt2 adds nothing.
		if (iOrAnd == 1) {// and
			for (iHang = 0; iHang < Cnt; iHang++) {
				if (tab[iHang] == 9) {
					if (iOpt2 == 0) {
						if (Data[iHang][iLie2] == val2)
							tab[iHang] = 9;
						else {
							tab[iHang] = 0;
							iCnt--;
						}
					} else if (iOpt2 == 1) {
						if (Data[iHang][iLie2] > val2)
							tab[iHang] = 9;
						else {
							tab[iHang] = 0;
							iCnt--;
						}
					} else if (iOpt2 == 2) {
						if (Data[iHang][iLie2] < val2)
							tab[iHang] = 9;
						else {
							tab[iHang] = 0;
							iCnt--;
						}
					} else if (iOpt2 == 11) {
						if (Data[iHang][iLie2] >= val2)
							tab[iHang] = 9;
						else {
							tab[iHang] = 0;
							iCnt--;
						}
					} else if (iOpt2 == 22) {
						if (Data[iHang][iLie2] <= val2)
							tab[iHang] = 9;
						else {
							tab[iHang] = 0;
							iCnt--;
						}
					}
				}
			}
		}
		View = new int[iCnt][Len];
		iCnt = 0;
		for (iHang = 0; iHang < Cnt; iHang++) {
			if (tab[iHang] == 9) {
				for (iLie = 0; iLie < Len; iLie++)
					View[iCnt][iLie] = Data[iHang][iLie];
				iCnt++;
			}
		}
		ViewCnt = iCnt;
		return iCnt;
	}

	/**
	 * Linear search that returns the first used row whose column iLie equals vle, or -1.
	 */
	public int TFind(int iLie, int vle) {
		if (Max < 1 || Cnt < 1 || iLie >= Len)
			return -1;
		for (int iHang = 0; iHang < Cnt; iHang++)
			if (Data[iHang][iLie] == vle)
				return iHang;
		return -1;
	}

	/**
	 * Removes a row by copying each later row's values one slot up, then zeroing the vacated last
	 * row. Returns 1, or 0 when iHang is not a used row.
	 */
	public int TDel(int iHang) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt)
			return 0;
		if (iHang == Cnt - 1) {
			TClear(Cnt - 1, 0);
			Cnt--;
			return 1;
		} else {
			while (iHang < Cnt - 1) {
				this.TRecordCopy(iHang + 1, iHang);
				iHang++;
			}
			TClear(Cnt - 1, 0);
			Cnt--;
			return 1;
		}
	}

	public int TDel(int iLie, int vle) {
		if (Max < 1 || Cnt < 1 || iLie >= Len)
			return 0;
		int iOccur = 0, iFind;

		// Searches again from the top after each removal because deleting shifts the rows; returns
		// how many rows were removed.
		while ((iFind = this.TFind(iLie, vle)) >= 0) {
			TDel(iFind);
			iOccur++;
		}
		return iOccur;
	}

	/**
	 * Removes a row by moving row references instead of values. The removed row's array is parked
	 * at Cnt-1 still holding its old values, whereas TDel zeroes it.
	 */
	public int TDelete(int iHang) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt)
			return 0;
		if (iHang == Cnt - 1) {
			TClear(Cnt - 1, 0);
			Cnt--;
			return 1;
		} else {
			int[] oldLie = Data[iHang];
			while (iHang < Cnt - 1) {
				Data[iHang] = Data[iHang + 1];
				iHang++;
			}
			Data[Cnt - 1] = oldLie;
			Cnt--;
			return 1;
		}
	}

	/**
	 * Appends a record and returns its row index. Storage grows by five rows when full, and this
	 * happens before the width check, so a record of the wrong length returns -1 after the table
	 * has grown.
	 */
	public int TAdd(int vle[]) {
		if (vle == null)
			return 0;
		if (Cnt >= Max)
			this.TSizeAdd(5);
		if (vle.length != Len)
			return -1;
		for (int iLie = 0; iLie < Len; iLie++)
			Data[Cnt][iLie] = vle[iLie];
		Cnt++;
		return Cnt - 1;
	}

	/**
	 * Adds vle to one cell rather than replacing it; returns 0 when the cell lies outside the used
	 * rows or columns.
	 */
	public int TChange(int iHang, int iLie, int vle) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt || iLie >= Len)
			return 0;
		Data[iHang][iLie] += vle;
		return 1;
	}

	public int TUpdate(int iHang, int iLie, int vle) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt || iLie >= Len)
			return 0;
		Data[iHang][iLie] = vle;
		return 1;
	}

	public int TUpdate(int iHang, int vle[]) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt || vle == null)
			return 0;
		if (vle.length != Len)
			return 0;
		for (int iLie = 0; iLie < Len; iLie++)
			Data[iHang][iLie] = vle[iLie];
		return 1;
	}

	/**
	 * Exchange sort on column iLie over the used rows: slot ii is swapped with any later row that
	 * should come before it. The result is ascending for iOpt 0 and descending otherwise, in
	 * quadratic time, and equal keys may change order.
	 */
	public void TSort(int iLie, int iOpt)// iOpt=0:from low to high
	{
		if (Max < 1 || Cnt < 1 || iLie >= Len)
			return;
		for (int ii = 0; ii < Cnt; ii++) {
			for (int jj = ii; jj < Cnt; jj++) {
				if (iOpt == 0) {
					if (Data[ii][iLie] > Data[jj][iLie])
						TRecordSwap(ii, jj);
				} else {
					if (Data[ii][iLie] < Data[jj][iLie])
						TRecordSwap(ii, jj);
				}
			}
		}
	}

	/**
	 * Applies the same ordering to View; Data is left unchanged.
	 */
	public void TSortView(int iLie, int iOpt)// iOpt=0:from low to high
	{
		if (ViewCnt < 1 || iLie >= Len)
			return;
		for (int ii = 0; ii < ViewCnt; ii++) {
			for (int jj = ii; jj < ViewCnt; jj++) {
				if (iOpt == 0) {
					if (View[ii][iLie] > View[jj][iLie])
						TRecordSwapView(ii, jj);
				} else {
					if (View[ii][iLie] < View[jj][iLie])
						TRecordSwapView(ii, jj);
				}
			}
		}
	}

	/**
	 * Returns a new array copied from a used row, so changes to it do not reach the table; returns
	 * null when iHang is not a used row.
	 */
	public int[] TGetRecord(int iHang) {
		if (Max < 1 || Cnt < 1 || iHang >= Cnt)
			return null;
		int[] a = new int[Len];
		for (int iLie = 0; iLie < Len; iLie++)
			a[iLie] = Data[iHang][iLie];
		return a;
	}

	private void TViewClear() {
		View = null;
		ViewCnt = 0;
	}

	/**
	 * Swaps row contents value by value, so each row array stays in its own slot.
	 */
	private void TRecordSwap(int iHang1, int iHang2) {
		int[] a = new int[Len];
		for (int iLie = 0; iLie < Len; iLie++)
			a[iLie] = Data[iHang1][iLie];
		for (int iLie = 0; iLie < Len; iLie++)
			Data[iHang1][iLie] = Data[iHang2][iLie];
		for (int iLie = 0; iLie < Len; iLie++)
			Data[iHang2][iLie] = a[iLie];
	}

	private void TRecordSwapView(int iHang1, int iHang2) {
		int[] a = new int[Len];
		for (int iLie = 0; iLie < Len; iLie++)
			a[iLie] = View[iHang1][iLie];
		for (int iLie = 0; iLie < Len; iLie++)
			View[iHang1][iLie] = View[iHang2][iLie];
		for (int iLie = 0; iLie < Len; iLie++)
			View[iHang2][iLie] = a[iLie];
	}

	private void TRecordCopy(int iHangSrc, int iHangDes) {
		for (int iLie = 0; iLie < Len; iLie++)
			Data[iHangDes][iLie] = Data[iHangSrc][iLie];
	}

}
