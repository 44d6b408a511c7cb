/*
 * Groups four observable text fields, all starting as empty strings, with four visibility flags
 * that start true, so bound views show every field until a flag is cleared. The fields are final;
 * only their values change.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class FormState {
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> subtitle = new ObservableField<>("");
    public final ObservableField<String> summary = new ObservableField<>("");
    public final ObservableField<String> note = new ObservableField<>("");

    public final ObservableBoolean showTitle = new ObservableBoolean(true);
    public final ObservableBoolean showSubtitle = new ObservableBoolean(true);
    public final ObservableBoolean showSummary = new ObservableBoolean(true);
    public final ObservableBoolean showNote = new ObservableBoolean(true);
}
