/*
 * Base for the Parcelable models, supplying a current-time default name and a null-tolerant string
 * comparison.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseModel {

    /**
     * Uses the device's default time zone; a new SimpleDateFormat per call avoids sharing that
     * formatter, which is not thread-safe.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    // Treats null and the empty string as equal.
    protected boolean equalsNullSafe(String a, String b) {
        if (a == null) {
            return (b == null) || b.isEmpty();
        }
        if (b == null) {
            return a.isEmpty();
        }
        return a.equals(b);
    }

}
