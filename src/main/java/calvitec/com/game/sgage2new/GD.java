/*
 * Static helpers for integer tables held as 2D arrays of rows: two loaders read a table from an
 * asset file, using one or two bytes per cell, and the T-methods query, filter, sort and edit
 * rows. Every method that needs a column count reads it from row 0, so tables are assumed
 * rectangular and non-empty. Deleting never shrinks an array: TDel shifts later rows up through
 * TRecordCopy and zero-fills the freed last row. TSort reorders rows through TRecordSwap, which
 * copies values, so callers keep the same row arrays.
 */
package calvitec.com.game.sgage2new;

import android.content.res.AssetManager;

import java.io.DataInputStream;

import org.loon.framework.android.game.core.LSystem;

public class GD {
	/** 读取assets下的以1字节方式储存的二维数组
	 */
	static public byte[][] CreateListByte(String fileName) {
		// The header is two unsigned bytes, row count then column count, so each is 0 to 255 after
		// masking with 0xFF.
		byte[]bytes={0,0};
		AssetManager assets = LSystem.getActivity().getAssets();  
		byte[][]list=null;
		try {
			// substring(1) drops the first character of the path, so "/map.dat" opens the asset
			// "map.dat".
			DataInputStream input = new DataInputStream(assets.open(fileName.substring(1)));
			input.readFully(bytes);
			int lenX=bytes[0]& 0xFF;
			int lenY=bytes[1]& 0xFF;
			byte[] buff=new byte[lenY];
			list=new byte[lenX][lenY];
			for (int x=0;x<lenX;x++){
				input.readFully(buff);
				for (int y=0;y<lenY;y++)
					list[x][y]=buff[y];
				}	

			input.close();
		} catch (Exception e) {
		}  
		// Exceptions are swallowed, so a file that can't be opened gives null, and a read that
		// fails after allocation returns the table with its unread rows left at zero.
		return list;
	}
	
	/** 读取assets下的以2字节方式储存的二维数组
	 */
	static public int[][] CreateList(String fileName) {
		AssetManager assets = LSystem.getActivity().getAssets();  
		byte[]bytes={0,0,0,0};
		int[][]list=null;
		try {
			DataInputStream input = new DataInputStream(assets.open(fileName.substring(1)));
			input.readFully(bytes);
			// Sizes are 16-bit big-endian: header bytes 0x01,0x2C give 1*256+44 = 300 rows.
			int lenX=(bytes[0]& 0xFF)*256+(bytes[1]& 0xFF);
			int lenY=(bytes[2]& 0xFF)*256+(bytes[3]& 0xFF);
			byte[] buff=new byte[lenY*2];
			list=new int[lenX][lenY];
			for (int x=0;x<lenX;x++){
				input.readFully(buff);
				for (int y=0;y<lenY;y++){
					// Each cell is two big-endian unsigned bytes, so 0x02,0x05 becomes 2*256+5 =
					// 517; values lie in 0..65535 and are never negative.
					list[x][y]=buff[y*2]& 0xFF;
					list[x][y]=list[x][y]*256+(buff[y*2+1]& 0xFF);
					}
				}	

			input.close();
		} catch (Exception e) {
		}
		return list;
	}
	

	/**
	 * Returns 0 for a null List1 and 1 otherwise; the clone is local, so neither argument changes.
	 */
	static public int TCopy(int[][] List, int[][] List1) {
		if (List1 == null)			return 0;
		int[][] List2=List1.clone();
		return 1;
		}
		
	// Table ---------------------------------------
	static public int[][] TSizeReset(int[][] List, int NewSize) {
		// 改变 一维数组元素的数量
		int x, y;
		
		if (List == null)
			return null;
		// LenX is the column count and LenY the row count here; rows only grow, so a 3-row table
		// with NewSize 5 gets a new array whose rows 3 and 4 are zero, while NewSize 3 or less
		// returns the same array.
		int LenX = List[0].length;
		int LenY = List.length;
		if (NewSize <= LenY)
			return List;

		int[][] LL = new int[NewSize][LenX];
		for (y = 0; y < LenY; y++)
			for (x = 0; x < LenX; x++)
				LL[y][x] = List[y][x];
		return LL;
	}
	
	static public void TClearTable(int[][] List, int V) { 
		// 将二维数组全部设值V
		if (List == null)
			return;
		int y, x;
		for (y = 0; y < List.length; y++)
			for (x = 0; x < List[0].length; x++)
				List[y][x] = V;
	}
	
	/**
	 * Record must be a valid row index; TDel uses this to zero the freed last row.
	 */
	static public void TClear(int[][] List, int Record, int V) { 
		// 将二维数组的Record一条全部设值V
		if (List == null)
			return;
		int x;
		for (x = 0; x < List[0].length; x++)
			List[Record][x] = V;
	}
	
	static public int[][] TSelect(int[][] List, int Ver, int X,
			int Handle) { // 选出二维数组中符合条件的记录
		// dt marks chosen rows with 9 and nums counts them, so the result can be sized exactly
		// before the copy pass.
		int[] dt = new int[List.length];
		int nums = 0;
		int x, i;
		for (i = 0; i < List.length; i++) {
			// Handle picks the test on column Ver: 0 equal, 1 greater, 2 less, 11
			// greater-or-equal, 22 less-or-equal; any other code marks nothing and yields a
			// zero-row array.
			switch (Handle) {
			case 0:
				if (List[i][Ver] == X) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 22:
				if (List[i][Ver] <= X) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 11:
				if (List[i][Ver] >= X) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 1:
				if (List[i][Ver] > X) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 2:
				if (List[i][Ver] < X) {
					dt[i] = 9;
					nums++;
				}
				break;
			}
		}

		// The result holds copies of the values, so editing it leaves List untouched.
		int[][] LTB = new int[nums][List[0].length];
		nums = 0;
		for (i = 0; i < List.length; i++) {
			if (dt[i] == 9) {
				for (x = 0; x < List[0].length; x++) {
					LTB[nums][x] = List[i][x];
				}
				nums++;
			}
		}
		return LTB;
	}
	
/**
 * 对数组按两项（组合）指定条件筛选
 * @param List 数组
 * @param Ver1 第一列
 * @param X1 第一条件
 * @param Handle1 第一条件类型：0=等于;1=大于;2=小于;11=大于等于;22=小于等于
 * @param Ver2 第二列
 * @param X2 第二条件
 * @param Handle2 第二条件类型：0=等于;1=大于;2=小于;11=大于等于;22=小于等于
 * @param Handle 组合条件类型：0.or(任一条件符合); 1.and(指定两项条件都符合); 其他值=仅按第一条件
 * @return 返回符合条件的新数组
 */
	static public int[][] TSelect(int[][] List, int Ver1, int X1, int Handle1,
			int Ver2, int X2,int Handle2, int Handle) { // 选出二维数组符合两项组合条件的部分
		if (List == null)			return null;
		int[] dt = new int[List.length];
		int nums = 0;
		int x, i;
		//1条件过滤
		for (i = 0; i < List.length; i++) {
			switch (Handle1) {
			case 0:
				if (List[i][Ver1] == X1) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 22:
				if (List[i][Ver1] <= X1) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 11:
				if (List[i][Ver1] >= X1) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 1:
				if (List[i][Ver1] > X1) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 2:
				if (List[i][Ver1] < X1) {
					dt[i] = 9;
					nums++;
				}
				break;
			}
		}
		//2条件过滤
		if (Handle == 0)
		for (i = 0; i < List.length; i++) {
			if (dt[i] != 9)
			switch (Handle2) {
			case 0:
				if (List[i][Ver2] == X2) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 22:
				if (List[i][Ver2] <= X2) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 11:
				if (List[i][Ver2] >= X2) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 1:
				if (List[i][Ver2] > X2) {
					dt[i] = 9;
					nums++;
				}
				break;
			case 2:
				if (List[i][Ver2] < X2) {
					dt[i] = 9;
					nums++;
				}
				break;
			}}

		// The AND pass only revisits marked rows and unmarks those failing the second test; in the
		// example above it keeps none. An unrecognized Handle2 matches no case and leaves the
		// first-condition result as it was.
		if (Handle == 1)
		for (i = 0; i < List.length; i++) {
			if (dt[i] == 9)
			switch (Handle2) {
			case 0:
				if (List[i][Ver2] != X2) {
					dt[i] = 0;
					nums--;
				}
				break;
			case 22:
				if (List[i][Ver2] <= X2) 
					dt[i] = 9;
					else {dt[i] = 0;
					nums--;	}
				break;
			case 11:
				if (List[i][Ver2] >= X2) 
					dt[i] = 9;
					else {dt[i] = 0;
					nums--;	}
				break;
			case 1:
				if (List[i][Ver2] > X2) 
					dt[i] = 9;
					else {dt[i] = 0;
					nums--;	}
				break;
			case 2:
				if (List[i][Ver2] < X2) 
					dt[i] = 9;
					else {dt[i] = 0;
					nums--;	}
				break;
			}}		
		
		int[][] LTB = new int[nums][List[0].length];
		nums = 0;
		for (i = 0; i < List.length; i++) {
			if (dt[i] == 9) {
				for (x = 0; x < List[0].length; x++) {
					LTB[nums][x] = List[i][x];
				}
				nums++;
			}
		}
		return LTB;
	}

/**
 * 查找二维数组指定列内容X1相同的项，返回第一条的记录行
 * @param List 数组
 * @param Ver1 指定列
 * @param X1 指定内容
 * @return 成功=记录行号；失败=-1
 */
	static public int TFind(int[][] List, int Ver1, int X1) {
		if (List == null)
			return -1;
		int y;
		// Linear scan that returns the first match; Ver1 must be a valid column.
		for (y = 0; y < List.length; y++) {
			if (List[y][Ver1] == X1)
					return y;
		}
		return -1;
	}

/**
 * 删除二维数组的指定行，余下数据向前移
 * @param Record 记录行
 * @return 成功=1;数组为空=0
 */
	static public int TDel(int[][] List, int Record) { // 删除二维数组Record行，余下向前补齐
		if (List == null)
			return 0;
		// The array keeps its length: deleting row 1 of 4 copies rows 2 and 3 up to 1 and 2, then
		// zeroes row 3.
		int len = List.length - 1;
		if (Record == len) {
			TClear(List, len, 0);
			return 1;
		}

		int y, k;
		y = Record;
		while (y < len) {
			k = y + 1;
			TRecordCopy(List, k, y);
			y++;
		}
		TClear(List, len, 0);
		return 1;
	}

/**
 * 删除二维数组的指定列字段内容X1的所有记录的行
 * @param Ver1 指定列
 * @param X1 指定内容
 * @return 删除的记录数
 */
	static public int TDel(int[][] List, int Ver1, int X1) {
		int x1, i = 0;
		if (List == null)
			return 0;
		// Each pass removes the first match, so all duplicates go; without the bound, X1 = 0 would
		// keep matching the zeroed tail and the loop would not end.
		while (true) {
			x1 = TFind(List, Ver1, X1);
			// The last i rows are the zero-filled ones left by the deletes so far, not records.
			if (x1 < 0 || x1 >= List.length - i)
				break;
			TDel(List, x1);
			i++;
		}
		return i;
	}

/**
 * 更新二维数组的指定的行内容
 * @param Record 指定行号
 * @param Mode 新纪录值
 * @return 成功=1;失败=0
 */
	static public int TUpdate(int[][] List, int Record, int[] Mode) {
		if (List == null)
			return 0;
		// Mode must be exactly as wide as a row, and Record must be a valid index; values are
		// copied into the existing row, so later edits to Mode don't reach List.
		if (Mode.length != List[0].length)
			return 0;

        int k;
		k = 0;
		while (k<List[0].length) {
			List[Record][k] = Mode[k];
			k++;
		}

		return 1;
	}

/**
 * 将二维数据排序
 * @param List
 * @param Ver1 排序内容根据哪一列
 * @param Mode 排序方式：0=升序；其他=降序
 */
	static public void TSort(int[][] List, int Ver1, int Mode) {
		// 二维数组排序
		if (List == null)
			return;
		int i, k, LLen;
		LLen = List.length;

		// Exchange sort, O(n²), that does not keep equal keys in their old order: keys 3,1,2
		// ascending become 1,3,2 at i=0, then 1,2,3 at i=1.
		for (i = 0; i < LLen; i++)
			for (k = i; k < LLen; k++) {
				if (Mode == 0) {
					if (List[i][Ver1] > List[k][Ver1])
						TRecordSwap(List, i, k);
				} else {
					if (List[i][Ver1] < List[k][Ver1])
						TRecordSwap(List, i, k);
				}
			}
	}
	/**
	 * Returns a copy of the row, so changing it does not affect the table.
	 */
	static public int[] TGetRecord(int[][] List, int Record) {
		// 取二维数组记录
		if (List == null)
			return null;
		int LLen = List[0].length;
		int[] Mode = new int[LLen];
		int x;
		for (x = 0; x < LLen; x++)
			Mode[x] = List[Record][x];
		return Mode;
	}

	static public void TRecordSwap(int[][] List, int Record1, int Record2) {
		// 交换二维数组记录

		if (List == null)
			return;
		int LLen = List[0].length;
		int[] Mode = new int[LLen];
		int x;
		for (x = 0; x < LLen; x++)
			Mode[x] = List[Record1][x];
		for (x = 0; x < LLen; x++)
			List[Record1][x] = List[Record2][x];
		for (x = 0; x < LLen; x++)
			List[Record2][x] = Mode[x];

	}
    /**
     * Copying element by element writes into the target's own array; assigning the row reference
     * instead would leave two slots sharing one array, and zeroing the last row in TDel would then
     * wipe the moved row too.
     */
    static private void TRecordCopy(int[][] List,int sourceRecord, int targetRecord)
    {
		// 二维数组记录整列复制
		if (List == null) return;
        int k = 0;
        int LLen=List[0].length;
        while (k < LLen)
        {
            // Overwrites row targetRecord with the values of sourceRecord.
            List[targetRecord][k] = List[sourceRecord][k];
            k++;
        }
    }
}
