/*
 * Tracks missions from the table loaded in Create. Each mission's state sits in column 3, and
 * MisActive, MisAccept, MisComplete and MisOver set it to 1, 2, 3 and 4, while MisOver returns a
 * repeatable mission to 1. The View methods call TSelectView on the state or NPC columns and reset
 * ViewPnt, then ViewNextMis and ViewLastMis cycle through View while LoadWord fills the text
 * fields. IsMisComplete tests an accepted mission against its goal, and MisRewards pays it out.
 */
package calvitec.com.game.sgage2new;

class GTMMiss extends GTable {

	public static String strMisTable = "/db/MissDef.dat";
	public String strMisTitle, strMisWord, strObject, strReward; // texts of the loaded mission
	/**
	 * Position in View of the mission LoadWord reads; every View method resets it to 0.
	 */
	public int ViewPnt;

	public void Create() {
		TCreate( strMisTable, 1);
	}

public int GetMissNpc( int ind ){
	return Data[ind][1];
}
public int GetMissResultNpc( int ind ){
	return Data[ind][2];
}

public void SetMissState( int ind, int state){//modifyState
	if (ind < 0 || ind >Cnt)
		return;
	Data[ind][3] = state;
}

	public void ViewMisActived() {
		TSelectView(3, 1, 0);
		ViewPnt = 0;
	}

	public void ViewMisAccepted() {
		TSelectView(3, 2, 0);
		ViewPnt = 0;
	}

	public void ViewMisDone() {
		TSelectView(3, 3, 0);
		ViewPnt = 0;
	}

	public void ViewMisCompleted() {
		TSelectView(3, 4, 0);
		ViewPnt = 0;
	}

	public void ViewMisBeginByNpc(int npcInd) {
		TSelectView(1, npcInd, 0, 3, 1 , 0, 1);
		ViewPnt = 0;
	}

	public void ViewMisEndByNpc(int npcInd) {
		TSelectView(2, npcInd, 0, 3, 2 , 0, 1);
		ViewPnt = 0;
	}

	/**
	 * Wraps around, so with 3 missions in View the pointer goes from 2 back to 0.
	 */
	public void ViewNextMis() {
		if (ViewCnt < 1)
			return;
		ViewPnt++;
		if (ViewPnt >= ViewCnt)
			ViewPnt = 0;
		LoadWord();
	}

	public void ViewLastMis() {
		if (ViewCnt < 1)
			return;
		ViewPnt--;
		if (ViewPnt < 0)
			ViewPnt = ViewCnt - 1;
		LoadWord();
	}

	/**
	 * Narrows the NPC's begin view with GD.TSelect on column 16 against misOverFlag and returns
	 * column 0 of a random match, or 0 when nothing matches.
	 */
	public int GetRandomMiss(int npcId, int misOverFlag) {
		ViewMisBeginByNpc(npcId);
		int[][] RanMisTemp = GD.TSelect(View, 16, misOverFlag, 2);
		if (RanMisTemp.length < 1)
			return 0;
		int di = GUI.GtsRandom(RanMisTemp.length);
		return RanMisTemp[di][0];
	}

	public int GetMissType(int misInd) {
		return Data[misInd][5];
	}

	public int GetMissObject(int misInd) {
		return Data[misInd][6];
	}

	public int GetMissObjCnt(int misInd) {
		return Data[misInd][7];
	}

	public int GetMissCompleteCnt(int misInd) {
		return Data[misInd][8];
	}
	
	public void SetMissCompleteCnt( int misInd, int completeCnt ){
		Data[misInd][8] = completeCnt;
	}
	public void AddMissCompleteCnt( int misInd, int completeCnt ){
		Data[misInd][8] += completeCnt;
	}

	public void LoadWord() {
		if (ViewCnt < 1)
			return;
		LoadWord(View[ViewPnt][0]);
	}
	/**
	 * The first four entries Str2Array gives for the file become the title, text, object and
	 * reward.
	 */
	public void LoadWord(int index) {
		    GUI.LoadStrFromFile(GTR.strMisDir + String.valueOf(index) );
		    GUI.strArray = GUI.Str2Array( GUI.strFile );
			strMisTitle = GUI.strArray[0];
			strMisWord = GUI.strArray[1];
			strObject = GUI.strArray[2];
			strReward = GUI.strArray[3];
	}

	public void MisActive( int misInd ) {
		if (misInd > Cnt || misInd < 0)
			return;
		Data[misInd][3] = 1;
	}

	public void MisAccept( int misInd ) {
		if (misInd > Cnt || misInd < 0)
			return;
		Data[misInd][3] = 2;
	}

	public void MisComplete(int misInd) {
		if (misInd > Cnt || misInd < 0)
			return;
		Data[misInd][3] = 3;
	}

	public void MisOver(int misInd) {
		if (misInd > Cnt || misInd < 0)
			return;
		if (Data[misInd][4] == 1) {// repeatable mission
			Data[misInd][3] = 1;// to next cycle;
			// Progress in column 8 is cleared as well.
			Data[misInd][8] = 0;
		} else {
			Data[misInd][3] = 4;
		}
	}

	public void MisRewards(int misInd, GTMSence sence, GTMMan Role) {
		if (misInd > Cnt || misInd < 0)
			return;
		// Rewards:: exp, money, item and the next mission to activate
		if (Data[misInd][9] > 0) {
			// Experience is ten times column 9, so 15 gives 150.
			GTMSence.AddExpRole( Role, Data[misInd][9] * 10);
		}
		if (Data[misInd][10] > 0) {
			sence.AddMoney(Data[misInd][10]);
		}
		if (Data[misInd][11] > 0) { // item ID
			// Column 12 is the amount, which only stackable items use; other items get a single
			// row.
			Role.Item.AddItem(Data[misInd][11], Data[misInd][12]);
		}
		if (Data[misInd][13] > 0) { // next mis ActID
			MisActive( Data[misInd][13]);
		}
	}

	public boolean HadComplete(int misInd) {
		return misInd > Cnt || misInd < 0 ? false: (Data[misInd][3] == 3);
	}

	public boolean HadOver(int misInd) {
		return misInd > Cnt || misInd < 0 ? false
				: (Data[misInd][3] == 4);
	}

	public boolean HadAccept(int misInd) {
		return misInd > Cnt || misInd < 0 ? false
				: Data[misInd][3] == 2;
	}

	/**
	 * True for any state above 1, so accepted, done and over missions all count.
	 */
	public boolean HadActive( int misInd ) {
		return misInd > Cnt || misInd < 0 ? false
				: Data[misInd][3] > 1;
	}
	public boolean HadGetNoOver( int misInd ) {
		return misInd > Cnt || misInd < 0 ? false
				: (Data[misInd][3] == 2 || Data[misInd][3] == 3);
	}
	
	public boolean IsMisComplete( GTMSence  sence, int misInd ) {//Does this mission completed
		if (misInd > Cnt || misInd < 0)
			return false;
		// Only accepted missions in state 2 are tested; any other state returns false.
		if ( 2 != Data[misInd][3] )
			return false;
		switch ( Data[misInd][5] ) {// mission type
		case 0: {
			// Type 0 compares the progress in column 8, kept through SetMissCompleteCnt and
			// AddMissCompleteCnt, with the target in column 7.
			if (Data[misInd][6] > 0) {
				if ( Data[misInd][8] >= Data[misInd][7] ) {
					return true;
				}
			}
		}
			break;
		case 1: {
			if (Data[misInd][6] > 0) { // ItemID
				// Type 1 first refreshes column 8 from the inventory count of the item in column
				// 6.
				Data[misInd][8] = sence.Role.Item.GetItemCnt(Data[misInd][6]);
				if (Data[misInd][8] >= Data[misInd][7] ) {
					return true;
				}
			}
		}
			break;
		case 4:// target character is dead
			if( false == GTMSence.IsAlive( sence.Man[ Data[misInd][6] ] )){
				return true; 
			}
			break;
		case 8:// some skill level up enough;
			// Column 6 indexes the role's SKLev array, and column 7 is the required level.
			if( sence.Role.SKLev[Data[misInd][6]] >= Data[misInd][7]){
				return true;
			}
			break;
		}
		return false;
	}

}
