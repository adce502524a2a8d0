/*
 * Holds one character's state as public fields with no methods: item inventory, animation objects,
 * path-walking state, equipment, partners, army and skill levels.
 */
package calvitec.com.game.sgage2new;

class GTMMan {

	public int[] Info = null;
	public GAnimObj npcAnimObj = null;
	public int[] Data = null;
	public int[] ScriptF = null;
	public int[] rctBody = null;
	public int[] rctAttack = null;
	public GTMItem Item;
	public int[] DataSpec = null;

	public int PathTick, PathOX, PathOY, PathOXX, PathOYY, PathInd, AutoWalk;
	public int[][] Path = null;
	public int[] DataWar = null;
	public GAnimObj npcAnimWar = null;
	public GAnimObj npcAnimEff = null;

	public int[] Equip = null; // equipment;

	public GTMMan[] Partner = null;
	public int PartnerCnt, PartnerLimit, PartnerWarSet[][];
	public int ArmyCnt, ArmyLimit, ArmyFmtID, ArmyEasy[];
	public int WeapType[][], WeapTypeCnt, WeapTypeSel;
	/**
	 * IsMisComplete compares an entry here with a mission's required skill level.
	 */
	public byte SKLev[];
	public int SKExp[];
	public int[][] Army = null;
}
