package jp.co.zalsario.shoppinglist.core2.data;

import java.util.List;

import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;

/**
 * A page to paste into and the items to paste, as ShoppingStore.pasteItems takes them. query names
 * the destination page (name, type and insert position); items are pasted in list order.
 */
public class ItemList {
    public final ShoppingList3 query;
    public final List<ShoppingItem2> items;

    public ItemList(ShoppingList3 query, List<ShoppingItem2> items) {
        this.query = query;
        this.items = items;
    }
}
