/*
 * Picks list layout resources: the item format setting is read from a preference key chosen by the
 * current display rotation, and a grid flag chooses between two layouts.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import jp.co.zalsario.shoppinglist.R;

public class ListFormatHelper {

    private static int formatResForOrientation(int rotation) {
        // Only the rotation decides: ROTATION_0 and ROTATION_180 count as portrait, ROTATION_90
        // and ROTATION_270 as landscape, whatever the screen's dimensions.
        boolean portraite = rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180;

        return portraite ? R.string.pref_key_list_item_format_portrate
                         : R.string.pref_key_list_item_format_landscape;
    }

    public static int currentFormatRes(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        // SettingsActivity resolves the chosen preference key to the stored format value.
        int itemFormatStyle = SettingsActivity.getListItemFormatLayout(
                context, formatResForOrientation(rotation));

        return itemFormatStyle;
    }

    // レイアウトファイルの識別子を返す
    public static int layoutForMode(boolean grid) {
        return grid ? R.layout.fragment_list_recipe_grid_1
                    : R.layout.fragment_list_recipe_format_1;
    }

}
