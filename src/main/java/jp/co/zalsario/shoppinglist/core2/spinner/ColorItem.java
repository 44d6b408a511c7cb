/*
 * Pairs a color int with a display name; zip builds the list that ColorSpinnerAdapter.loadColors
 * returns.
 */
package jp.co.zalsario.shoppinglist.core2.spinner;

import java.util.ArrayList;

public class ColorItem
{
    int color;
    String name;

    public ColorItem(int color, String name)
    {
        this.color = color;
        this.name = name;
    }

    static public ArrayList<ColorItem> zip( int[] colors, String[] names )
    {
        ArrayList<ColorItem> result = new ArrayList<>();

        // Pairs by index only up to the shorter array, so 5 colors and 3 names give 3 items. A
        // null array throws NullPointerException here.
        int length = Math.min( colors.length, names.length );
        for (int index = 0; index < length; ++index)
        {
            result.add(new ColorItem(colors[index], names[index]));
        }

        return result;
    }
}
