/*
 * Picks the stored list-item format setting that matches the screen rotation and returns the int
 * SettingsActivity keeps under it; TrashFragment passes that int to TrashItemAdapter as the item
 * row layout.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.view.Surface;

import jp.co.zalsario.shoppinglist.R;

public class ListItemHeightHelper {

    public static int getItemMinHeight(Context activity, int rotation) {
        return getFormatPref(activity, rotation);
    }

    private static int getFormatPref(Context activity, int rotation) {

        int keyId;
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // ポートレート
                keyId = R.string.pref_key_list_item_format_portrate;
                break;
            // ROTATION_90 and ROTATION_270 both land here.
            default:
                // ランドスケープ
                keyId = R.string.pref_key_list_item_format_landscape;
        }
        return SettingsActivity.getTrashListItemFormatLayout(activity, keyId);
    }
}
