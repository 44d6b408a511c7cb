package jp.co.zalsario.shoppinglist.core2.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

import jp.co.zalsario.shoppinglist.core2.prefs.AppPreferences;
import jp.co.zalsario.shoppinglist.core2.prefs.DisplayOptions;

/**
 * Settings the input forms and dialogs read.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * True while the display settings show at least one of size, memo and quantity, so the edit
     * form offers their fields.
     */
    public static boolean isShowExtras(Context context) {
        DisplayOptions options = new AppPreferences(context).getDisplayOptions();
        return options.showSize || options.showMemo || options.showQuantity;
    }

    /**
     * True when an activity on the device answers the speech recognition intent.
     */
    public static boolean isSpeechAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }
}
