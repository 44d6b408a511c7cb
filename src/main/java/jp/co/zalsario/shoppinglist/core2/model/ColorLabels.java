/*
 * Turns color indices 0 to 8 into a string resource for the color's name and a color resource, and
 * resolves those to packed color ints through the Context's Resources. getColorLabelRes and
 * getColorResId are parallel switches. resolveColor, getAllColors and findColorIndex all build on
 * getColorResId, and findColorIndex inverts resolveColor by search.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.content.Context;
import android.os.Build;
import android.util.SparseIntArray;

import jp.co.zalsario.shoppinglist.R;

public class ColorLabels {
    /**
     * Maps each index 0 to 8 to itself. Keys are appended in ascending order, which lets
     * SparseIntArray.append add at the end instead of inserting in the middle.
     */
    public static final SparseIntArray colorIndexMap = new SparseIntArray();

    static {
        colorIndexMap.append(0, 0);
        colorIndexMap.append(1, 1);
        colorIndexMap.append(2, 2);
        colorIndexMap.append(3, 3);
        colorIndexMap.append(4, 4);
        colorIndexMap.append(5, 5);
        colorIndexMap.append(6, 6);
        colorIndexMap.append(7, 7);
        colorIndexMap.append(8, 8);
    }

    public static int getColorLabelRes(int color) {
        // Indices 1 to 8 each get their own label; 0, negatives and anything above 8, such as 9,
        // get the none label.
        switch(color) {
            case 1:
                return R.string.color_label_grey;
            case 2:
                return R.string.color_label_purple;
            case 3:
                return R.string.color_label_indigo;
            case 4:
                return R.string.color_label_blue;
            case 5:
                return R.string.color_label_green;
            case 6:
                return R.string.color_label_yellow;
            case 7:
                return R.string.color_label_orange;
            case 8:
                return R.string.color_label_red;
            default:
                return R.string.color_label_none;
        }
    }

    // Remaps color indices 1-5 when first is below 5 and below second; other cases pass through.
    public static int mapColorOrder(int first, int second, int color) {
        // With first 3 and second 4, color 1 becomes 4, 3 becomes 5 and 2 stays 2, while 6 stays
        // 6; with first 5, every color comes back unchanged.
        if(first < 5 && first < second) {
            switch(color) {
                case 1:
                    return 4;
                case 2:
                    return 2;
                case 3:
                    return 5;
                case 4:
                    return 7;
                case 5:
                    return 8;
                default:
                    return color;
            }
        } else {
            return color;
        }
    }

    public static int findColorIndex(Context context, int color) {
        // Resolves the nine indices in turn and returns the first whose color int matches, so if
        // two indices share a color the lower one wins; a color none of them produces gives -1.
        for(int index = 0; index < 9; index++) {
            if(resolveColor(context, index) == color) {
                return index;
            }
        }

        return -1;
    }

    // Colors in reverse index order, from 8 down to 0.
    public static int[] getAllColors(Context context) {
        int[] colors = new int[9];
        int colorIndex = 8;
        int i = 0;

        // Position i holds index 8 - i, so colors[0] is index 8 and colors[8] is index 0; mapping
        // a position back to an index takes 8 - position.
        while(i < colors.length) {
            colors[i] = resolveColor(context, colorIndex);
            ++i;
            --colorIndex;
        }

        return colors;
    }

    private static int getColorResId(int color) {
        // Has the same cases as getColorLabelRes. A new color needs a case in both switches and a
        // larger bound of 9 in findColorIndex and getAllColors.
        switch(color) {
            case 1:
                return R.color.color_label_grey;
            case 2:
                return R.color.color_label_purple;
            case 3:
                return R.color.color_label_indigo;
            case 4:
                return R.color.color_label_blue;
            case 5:
                return R.color.color_label_green;
            case 6:
                return R.color.color_label_yellow;
            case 7:
                return R.color.color_label_orange;
            case 8:
                return R.color.color_label_red;
            default:
                return R.color.color_label_none;
        }
    }

    public static int resolveColor(Context context, int color) {
        // The Theme overload of Resources.getColor exists from API 23; older versions use the
        // single-argument form.
        return Build.VERSION.SDK_INT < 23?context.getResources().getColor(getColorResId(color)):context.getResources().getColor(getColorResId(color), context.getTheme());
    }

    public static int resolveColorId(Context context, int colorResId) {
        // Takes a color resource id, not an index; an index passed here would be looked up as a
        // resource id.
        return Build.VERSION.SDK_INT < 23?context.getResources().getColor(colorResId):context.getResources().getColor(colorResId, context.getTheme());
    }

    public static String getColorLabel(Context context, int color) {
        return context.getResources().getString(getColorLabelRes(color));
    }
}
