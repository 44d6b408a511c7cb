/*
 * Pairs an int value with a label; zip builds the list that
 * InsertPosSpinnerAdapter.loadInsertPositions returns.
 */
package jp.co.zalsario.shoppinglist.core2.spinner;

import java.util.ArrayList;

public class InsertPosItem
{
    int value;
    String label;

    public InsertPosItem(int value, String label)
    {
        this.value = value;
        this.label = label;
    }

    static public ArrayList<InsertPosItem> zip( int[] values, String[] labels )
    {
        ArrayList<InsertPosItem> result = new ArrayList<>();

        // Stops at the shorter array, so 2 values and 3 labels give 2 items. A null array throws
        // NullPointerException.
        int length = Math.min( values.length, labels.length );
        for (int index = 0; index < length; ++index)
        {
            result.add(new InsertPosItem(values[index], labels[index]));
        }

        return result;
    }
}
