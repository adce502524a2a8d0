/*
 * Holds two int matrices, ShowArea and OptArea, and has no methods.
 */
package calvitec.com.game.sgage2new;

class GTSUiUnit {
	public int[][] ShowArea;
	public int[][] OptArea;
}
