package calvitec.com.game.sgage2new;

/**
 * The save header kept in record 1 of the store SaveName[0]: progress shared by every slot
 * and the directory of the save slots. gmSaveHead/gmLoadHead write and read the arrays by
 * their lengths, so the sizes are part of the format.
 */
class GSaveFileHead {
	// [0] save counter, [1] purchase points, [2] full version, [8] score; scripts use the rest
	public int[] fGame = new int[32];
	// per slot 1..4: [0] save number, [1] used, [2] role level, [3] unused, [4] format (2 = new)
	public int[][] fHead = new int[4][5];
	// achievements 1..35 earned
	public byte[] fAchm = new byte[40];
	// [0] story 1 won, [1] story 2 won, [6] first play date, [7] play time since then
	public int[] fSpec = new int[10];
}
