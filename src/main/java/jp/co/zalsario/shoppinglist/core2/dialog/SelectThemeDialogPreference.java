/*
 * Declares a dialog preference that adds nothing, passing context and XML attributes straight to
 * DialogPreference.
 */
package jp.co.zalsario.shoppinglist.core2.dialog;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SelectThemeDialogPreference extends DialogPreference {

    public SelectThemeDialogPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
