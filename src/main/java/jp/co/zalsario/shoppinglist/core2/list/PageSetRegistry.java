/*
 * Maps entry positions to PageSets in a SparseArray; getGroup returns null for a position never
 * put, and putting an existing position replaces its PageSet.
 */
package jp.co.zalsario.shoppinglist.core2.list;

import android.util.SparseArray;

public class PageSetRegistry {
    SparseArray<PageSet> groups = new SparseArray<>();

    public PageSet getGroup(int entryPos) {
        return groups.get(entryPos);
    }

    public void putGroup(int entryPos, PageSet pageSet) {
        groups.append(entryPos, pageSet);
    }
}
