/*
 * Runs one trade between a left and a right item container, both working copies of the caller's
 * containers. CreateBuy or CreateSale resets the copies, the money and the running balance MoneyF,
 * and refreshes each record's price. BuyItem then moves items from left to right and lowers MoneyF
 * by the price; SaleItem moves them the other way and raises it. Done checks the balance, settles
 * MoneyL and MoneyR, and copies both working containers back into the caller's objects.
 */
package calvitec.com.game.sgage2new;

class GTMTrade {
    public GTMItem[] Item;
    public int LVL;
    public int LVR;
    public int MoneyF;
    public int MoneyL;
    public int MoneyR;
    public int SpecID;
    public boolean IsBuy;

    /**
     * Index 0 holds the left working container and index 1 the right. They are created with 10 and
     * 100 and are reused across trades.
     */
    GTMTrade() {
        Item = new GTMItem[2];
        Item[0] = new GTMItem();
        Item[0].Create(10);
        Item[1] = new GTMItem();
        Item[1].Create(100);
    }

    public void CreateBuy(GTMItem LeftItem, GTMItem RightItem, int buyMoneyL, int buyMoneyR, int buyMoneyF, int buySpecID) {
        // With a null container the call returns early and leaves the previous trade's state as it
        // was.
        if (LeftItem == null || RightItem == null) {
            return;
        }
        IsBuy = true;
        Item[0].ClearAll();
        Item[1].ClearAll();
        Item[0].TCopy(LeftItem);
        Item[1].TCopy(RightItem);
        MoneyL = buyMoneyL;
        MoneyR = buyMoneyR;
        // The running balance starts at zero for each new trade.
        MoneyF = 0;
        LVL = 100;
        LVR = 25;
        SpecID = buySpecID;
        SetPrice();
    }

    public void CreateSale(GTMItem LeftItem, GTMItem RightItem, int saleMoneyL, int saleMoneyR, int saleMoneyF, int saleSpecID) {
        if (LeftItem == null || RightItem == null) {
            return;
        }
        IsBuy = false;
        Item[0].ClearAll();
        Item[1].ClearAll();
        Item[0].TCopy(LeftItem);
        Item[1].TCopy(RightItem);
        MoneyL = saleMoneyL;
        MoneyR = saleMoneyR;
        MoneyF = 0;
        LVL = 100;
        LVR = 25;
        SpecID = saleSpecID;
        SetPrice();
    }

    /**
     * Overwrites column 5 of every held record with column 5 of the GTR.ItemDef row for that
     * item's id.
     */
    private void SetPrice() {
        if (Item[0].Cnt > 0) {
            for (int i = 0; i < Item[0].Cnt; i++) {
                int id = Item[0].GetItemID(i);
                Item[0].Data[i][5] = GTR.ItemDef[id][5];
            }
        }
        if (Item[1].Cnt > 0) {
            for (int i = 0; i < Item[1].Cnt; i++) {
                int id = Item[1].GetItemID(i);
                Item[1].Data[i][5] = GTR.ItemDef[id][5];
            }
        }
    }

    /**
     * Returns 2 for an empty slot (id 0), 1 when the right side is full and 0 after a move. The
     * price is read before the record is reduced, because that call can remove the record.
     */
    public int BuyItem(int idx) {
        int id = Item[0].GetItemID(idx);
        if (id == 0) {
            return 2;
        }
        if (!Item[1].IsFull()) {
            boolean MoreType = Item[0].ItemIsMoreType(id);
            int Price = Item[0].GetItemPrice(idx);
            // Items of the "more type" lose only one unit from the slot. Other items take the
            // slot's record through the single-argument DecItemByIndex.
            if (MoreType) {
                Item[1].AddItem(id, 1);
                Item[0].DecItemByIndex(idx, 1);
            } else {
                Item[1].AddItem(id, 1);
                Item[0].DecItemByIndex(idx);
            }
            MoneyF -= Price;
            return 0;
        }
        return 1;
    }

    public int SaleItem(int idx) {
        int id = Item[1].GetItemID(idx);
        if (id == 0) {
            return 2;
        }
        if (!Item[0].IsFull()) {
            boolean MoreType = Item[1].ItemIsMoreType(id);
            int Price = Item[1].GetItemPrice(idx);
            if (MoreType) {
                Item[0].AddItem(id, 1);
                Item[1].DecItemByIndex(idx, 1);
            } else {
                // A non-stacking item is handed over as its full record, so its own fields move
                // with it.
                Item[0].AddItem(Item[1].TGetRecord(idx));
                Item[1].DecItemByIndex(idx);
            }
            MoneyF += Price;
            return 0;
        }
        return 1;
    }

    public int Done(GTMItem LeftItem, GTMItem RightItem) {
        // Fails with 2 when the net debt exceeds MoneyR: a MoneyF of -300 against a MoneyR of 200
        // is rejected. With a MoneyF of 50, MoneyL falls by 50 and MoneyR rises by 50.
        if (MoneyF < 0 && (-MoneyF) > MoneyR) {
            return 2;
        }
        MoneyL = MoneyL - MoneyF;
        MoneyR = MoneyR + MoneyF;
        MoneyF = 0;
        LeftItem.TCopy(Item[0]);
        RightItem.TCopy(Item[1]);
        return 0;
    }
}
