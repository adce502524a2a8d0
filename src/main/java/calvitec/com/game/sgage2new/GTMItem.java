/*
 * Keeps one inventory as GTable rows copied from the shared GTR.ItemDef definition table, so a row
 * has its definition's columns: 0 the ID, 1 the type, 3 and 4 level and cap, 5 price, 6 count.
 * Stackable items, flagged in column 22 of the definition, share one row whose column 6 holds the
 * amount, while other items take a row each. The constructor loads ItemDef and sizes the static
 * scratch arrays, so it must run before Create and CreateItems. CreateItems draws random
 * definitions and adds them, reworking price and value for some classes.
 */
package calvitec.com.game.sgage2new;

class GTMItem extends GTable {

	public static int delItemIndex = -1; // delete item index in table;

	// candidate rows picked from GTR.ItemDef for random item creation
	public static int[][] mo = null;
	// working copy of one item row before it is added
	public static int[] da = null;
	
	/**
	 * ItemDef is loaded only once, and mo and da are shared by all instances and sized to a
	 * definition row; mo's 50 rows cap the candidates one CreateItems case can gather.
	 */
	GTMItem() {
		if (null == GTR.ItemDef)
			GTR.ItemDef = GD.CreateList( "/db/ItemDef.dat" );			
		if (null == mo)
			mo = new int[50][GTR.ItemDef[0].length];		
		if ( null == da )
			da = new int[ GTR.ItemDef[0].length ];
	}

	public void Create(int MaxCnt) {
		TCreate(MaxCnt, GTR.ItemDef[0].length);
	}

	/**
	 * Takes a definition index, not a table row; column 22 equal to 1 marks a stackable item.
	 */
	public boolean ItemIsMoreType(int ItemID) {
		return  1 == GTR.ItemDef[ItemID][22];
	}

	public int GetItemID(int ItemInd) {
		return Data[ItemInd][0];
	}

	public int GetItemType(int ItemInd) {
		return Data[ItemInd][1];
	}

	public int GetItemPrice(int ItemInd) {
		return Data[ItemInd][5];
	}

	public int GetItemClass(int ItemInd) {
		// The class is the tens digit of the type, so type 34 gives class 3.
		return Data[ItemInd][1] / 10;
	}

	public int GetItemXG(int ItemInd) {
		return Data[ItemInd][14];
	}

	public int GetItemXGVal(int ItemInd) {
		return Data[ItemInd][15];
	}

	public int GetItemLev(int ItemInd) {
		return Data[ItemInd][3];
	}

	public int GetItemLevMax(int ItemInd) {
		return Data[ItemInd][4];
	}

	public boolean IsFull() {
		return Cnt >= Max;
	}

	/**
	 * Only below the cap in column 4 does the level rise by one, each time adding a tenth of the
	 * definition's column 15, so a base of 45 adds 4 per level.
	 */
	public void ItemUpLev(int ItemInd) {
		int ItemID = Data[ItemInd][0];
		if (Data[ItemInd][3] < Data[ItemInd][4]) {
			Data[ItemInd][3]++;
			Data[ItemInd][15] += GTR.ItemDef[ItemID][15] / 10;
		}
	}
	/**
	 * Class 6 rows use condition text 5 with the row level. Other rows pick the text by column 7,
	 * which is valid only from 1 to 4, so column 7 of 2 with column 8 of 15 gives strCondition[2]
	 * + "15" + strJi.
	 */
	public String GetItemUseCondStr( int ItemInd ) {
		String str = null ;
		if(6 == GetItemClass( ItemInd )){
			str = GTR.strCondition[5] + String.valueOf(Data[ItemInd][3]) + GTR.strJi;
		}
		else if( Data[ItemInd][7] <1 || Data[ItemInd][7] > 4)//zero,or >4, error
			return null;
		else
		 	str = GTR.strCondition[ Data[ItemInd][7] ]
				+ String.valueOf( Data[ItemInd][8] ) + GTR.strJi ;
		return str;
	}

	/**
	 * Takes a definition ID and scans every row of Data: for a stackable item it returns column 6
	 * of the first match or 0, otherwise the number of matching rows.
	 */
	public int GetItemCnt( int ItemInd_GTRItemDef ) {
		if (ItemIsMoreType( ItemInd_GTRItemDef )) {
			for (int i = 0; i < Data.length; i++) {
				if (Data[i][0] == ItemInd_GTRItemDef) {
					return Data[i][6];
				}
			}
			return 0;
		} else {
			int cnt = 0;
			for (int i = 0; i < Data.length; i++) {
				if (Data[i][0] == ItemInd_GTRItemDef) {
					cnt++;
				}
			}
			return cnt;
		}
	}

	public void SortItemByType() {
		TSort(1, 0);
	}

	public void ViewItemByType(int type) {
		TSelectView(1, type, 0);
	}

	/**
	 * Stackable IDs reuse the row TFind finds on column 0 or copy in a new definition row, then
	 * apply AddCnt to column 6 capped at 999, so 995 plus 10 stays 999. Other IDs fall back to the
	 * single add and ignore AddCnt. Returns -1 for an ID past the end of ItemDef or when there is
	 * no room.
	 */
	public int AddItem(int ItID, int AddCnt) { //for more type
		if ( ItID >= GTR.ItemDef.length ) return -1;
		int index = 0;
		if (!ItemIsMoreType( ItID )) { return AddItem( ItID ); }
		index = TFind(0, ItID);
		if ( index < 0 ) {
			if ( Cnt >= Max) { return -1; }
			index = TAdd(GTR.ItemDef[ItID]);
		}
		TChange(index, 6, AddCnt);
		if (Data[index][6] > 999) {
			Data[index][6] = 999;
		}
		return index;
	}

	/**
	 * Non-stackable IDs go to the one-argument form, which removes one row whatever DecCnt is.
	 */
	public void DecItem(int ItID, int DecCnt) {
		if (!ItemIsMoreType( ItID )) { DecItem( ItID ); return; }
		int TabInd = TFind(0, ItID);
		if ( TabInd < 0 ) return;
		int[] ItemTemp = TGetRecord(TabInd);
		// With a stack of 5, a DecCnt of 3 passes -3 to TChange, while a DecCnt of 5 or more
		// removes the row.
		if (ItemTemp[6] > DecCnt) {
			TChange(TabInd, 6, -DecCnt);
		} else {
			// delItemIndex is set before TDel so that callers can tell which row was removed. A
			// count that does not exceed DecCnt removes the whole row.
			delItemIndex = TabInd;
			TDel(TabInd);
		}
	}

	public void DecItemByIndex(int ItemInd, int DecCnt) {
		if (!ItemIsMoreType(Data[ItemInd][0])) {
			DecItemByIndex(ItemInd);
			return;
		}
		if (Data[ItemInd][0] < 1 || Data[ItemInd][6] < 1)
			return;
		if (Data[ItemInd][6] > DecCnt) {
			TChange(ItemInd, 6, -DecCnt);
		} else {
			delItemIndex = ItemInd;
			TDel(ItemInd);
		}
	}

	/**
	 * Adds a new row on every call, even when one with this ID already exists, then applies 1 to
	 * column 6.
	 */
	public int AddItem(int ItID) { // old type for compatible
		if (Cnt >= Max) return -1;
		int ItemInd = TAdd(GTR.ItemDef[ItID]);
		TChange(ItemInd, 6, 1);
		return ItemInd;
	}

	public int AddItem(int[] lineData) {
		if (lineData.length != Data[0].length) return 0;
		int ItemInd = TAdd(lineData);
		TChange(ItemInd, 6, 1);
		return ItemInd;
	}

	public void DecItem(int ItID) {
		int TabInd = TFind(0, ItID);
		if (TabInd < 0) return;
		delItemIndex = TabInd;
		TDel(TabInd);
	}

	public void DecItemByIndex(int TabInd) {
		if (TabInd < 0 || TabInd >= Cnt)
			return;
		if (Cnt < 1 || Max < 1)
			return;
		delItemIndex = TabInd;
		TDel(TabInd);
	}

	public void ClearAll() {
		TClearTable();
	}

	/**
	 * Builds a detached row from definition ItemBaseInd without adding it. For class 3 at a level
	 * other than 3, column 15 moves 4 per level from the base level in column 9, and the price
	 * moves by a fifth per level up or a tenth per level down. Base level 2, price 100 and value
	 * 20 at level 5 give value 32 and price 160.
	 */
	public int[] NewItem(int ItemBaseInd, int ItemLev) {
		int ItemInd = 0;
		int ItemL = GTR.ItemDef[ItemInd].length;
		int[] NewItem = new int[ItemL]; //create a row for obj

		for (int i = ItemInd; i < ItemL; i++) {
			NewItem[i] = GTR.ItemDef[ItemBaseInd][i];
		}
		if (NewItem[1] / 10 == 3 && ItemLev != 3) {
			NewItem[15] = NewItem[15] + (ItemLev - NewItem[9]) * 4;
			int PriceStep = ItemLev > NewItem[9] ? NewItem[5] / 5 : NewItem[5] / 10;
			NewItem[5] = NewItem[5] + (ItemLev - NewItem[9]) * PriceStep;
			NewItem[9] = ItemLev;
		}
		return NewItem;
	}

	// TypeM is the item class, TypeS the sub type (0 picks from the whole class)
	public void CreateItems(int TypeM, int TypeS, int CntRand, int LevelR) {
		// Each case copies the matching definition rows after row 0 into mo, counting them in
		// RndItems, then draws with GUI.GtsRandom(RndItems). Classes 1, 2 and 9 add stacks by ID,
		// classes 3, 4 and 6 add a reworked copy per draw through da, class 7 walks its candidates
		// in order, and any other TypeM adds nothing.
		int ItemInd = 0;
		int RndItems = 0;
		if (LevelR < 1)
			LevelR = 1;
		switch (TypeM) {
		case 1: {
			RndItems = 0;
			if (TypeS == 0) { // all random
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					// All random takes types 11 to 19; otherwise only type TypeS + 10 matches, so
					// a TypeS of 3 selects 13.
					if (GTR.ItemDef[ItemInd][1] > 10 && GTR.ItemDef[ItemInd][1] < 20) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 10) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}
			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);
				// A stackable pick adds LevelR * 8, which is 24 at LevelR 3; other picks add a
				// single row.
				AddItem(mo[ri][0], LevelR * 8);
			}
		}
			break;
		case 2: {
			RndItems = 0;
			if (TypeS == 0) { // all random
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					// Rows with column 2 set to 1 are left out here; case 7 gathers those.
					if (GTR.ItemDef[ItemInd][1] > 20 && GTR.ItemDef[ItemInd][1] < 30
							&& GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 20
							&& GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}
			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);
				AddItem(mo[ri][0], LevelR * 8);
			}
			// After the draws, definition 43 is added with a count of 50 each time.
			AddItem(43, 50);
		}
			break;
		case 3: {
			if (TypeS == 0) { // all random
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] / 10 == TypeM && GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 30
							&& GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}

			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);
				for (int j = 0; j < GTR.ItemDef[0].length; j++)
					da[j] = mo[ri][j];
				da[5] = da[5] * 14;
				da[6] = 100;
				// The level in column 9 comes from GtsRandom with LevelR / 2, or with 1 when
				// LevelR is below 2; a LevelR of 9 passes 4.
				da[9] = GUI.GtsRandom(LevelR < 2 ? 1 : LevelR / 2);
				// Below level 2, price and column 15 drop to 80%, at 2 to 90%, at 3 they stay, at
				// 4 they rise to 130% and 110%, and above 4 to 170% and 120%. A price of 10
				// becomes 140, then 126 at level 2.
				if (da[9] < 2) {
					da[5] = da[5] * 80 / 100;// 80%
					da[15] = da[15] * 80 / 100;
				} else if (da[9] == 2) {
					da[5] = da[5] * 90 / 100;// 90%
					da[15] = da[15] * 90 / 100;
				} else if (da[9] == 4) {
					da[5] = da[5] * 130 / 100;
					da[15] = da[15] * 110 / 100;
				} else if (da[9] > 4) {
					da[5] = da[5] * 170 / 100;
					da[15] = da[15] * 120 / 100;
				}
				AddItem(da);
			}
		}
			break;
		case 4: {
			RndItems = 0;
			if (TypeS == 0) { // all random
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] / 10 == TypeM && GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 40
							&& GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}

			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);
				for (int j = 0; j < GTR.ItemDef[0].length; j++)
					da[j] = mo[ri][j];
				da[5] = da[5] * 14;
				da[6] = 100;
				da[9] = GUI.GtsRandom(LevelR < 2 ? 1 : LevelR / 2);
				if (da[9] < 2) {
					da[5] = da[5] * 80 / 100;// 80%
					da[15] = da[15] * 80 / 100;
				} else if (da[9] == 2) {
					da[5] = da[5] * 90 / 100;// 90%
					da[15] = da[15] * 90 / 100;
				} else if (da[9] == 4) {
					da[5] = da[5] * 130 / 100;
					da[15] = da[15] * 110 / 100;
				} else if (da[9] > 4) {
					da[5] = da[5] * 170 / 100;
					da[15] = da[15] * 120 / 100;
				}
				AddItem(da);
			}
		}
			break;
		case 6: {
			if (TypeS == 0) { // all random
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] / 10 == TypeM && GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 60
							&& GTR.ItemDef[ItemInd][2] == 0) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}

			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);

				for (int j = 0; j < GTR.ItemDef[0].length; j++)
					da[j] = mo[ri][j];
				da[5] = da[5] * 14;
				da[6] = 100;
				da[9] = GUI.GtsRandom(LevelR < 2 ? 1 : LevelR / 2);
				// Class 6 sets column 6 to 80, 90, 110 or 120 by tier instead of scaling column
				// 15, and leaves it at 100 at level 3.
				if ( da[9] < 2) {
					da[5] = da[5] * 80 / 100;// 80%
					da[6] = 80;
				} else if (da[9] == 2) {
					da[5] = da[5] * 90 / 100;// 90%
					da[6] = 90;
				} else if (da[9] == 4) {
					da[5] = da[5] * 130 / 100;
					da[6] = 110;
				} else if (da[9] > 4) {
					da[5] = da[5] * 170 / 100;
					da[6] = 120;
				}
				AddItem(da);
			}
		}
			break;
		case 7:{
			RndItems = 0;
			for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
				if ( 1 == GTR.ItemDef[ItemInd][2] ) {
					for (int j = 0; j < GTR.ItemDef[0].length; j++)
						mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
					RndItems++;
				}
			}

			int added = 0;
			// Candidates are visited in order and each is kept only when GtsRandom(4) returns 2,
			// up to CntRand, so fewer than CntRand may be added.
			for (int i = 0; i < RndItems && added < CntRand; i++) {
				if ( GUI.GtsRandom(4) == 2) {
					for (int j = 0; j < GTR.ItemDef[0].length; j++)
						da[j] = mo[i][j];
					da[5] = da[5] * 23;
					da[6] = 100;
					AddItem( da );
					added++;
				}
			}
		}
			break;
		case 9:{
			if ( TypeS == 0 ) { // all random
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] / 10 == TypeM ) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			} else { // some type
				RndItems = 0;
				for (ItemInd = 1; ItemInd < GTR.ItemDef.length; ItemInd++) {
					if (GTR.ItemDef[ItemInd][1] == TypeS + 90 ) {
						for (int j = 0; j < GTR.ItemDef[0].length; j++)
							mo[RndItems][j] = GTR.ItemDef[ItemInd][j];
						RndItems++;
					}
				}
			}
			
			for (int i = 0; i < CntRand; i++) {
				int ri = GUI.GtsRandom(RndItems);
				// Each pick adds LevelR * 20 plus GtsRandom(7), which is 40 plus that random part
				// at LevelR 2.
				AddItem(mo[ri][0], LevelR * 20 + GUI.GtsRandom(7));
			}			
			break;
		}
		}
	}
}
