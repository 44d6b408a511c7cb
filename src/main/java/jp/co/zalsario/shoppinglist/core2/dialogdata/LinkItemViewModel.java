/*
 * Bindable read-only model for one link row. It stores the title, the flags and a URL with its
 * scheme removed. It resolves the row's text size once at construction, from the item text
 * appearance, through the shared TextSizes instance.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;
import android.databinding.BaseObservable;

import jp.co.zalsario.shoppinglist.core2.SettingsActivity.TextAppearanceSettings;

public class LinkItemViewModel extends BaseObservable {

    private String title;
    private String url;
    private boolean enabled;
    private boolean visible;
    private int textSize;
    private boolean highlighted;

    public LinkItemViewModel(Context context,
                             String title, String url,
                             boolean enabled, boolean visible,
                             TextAppearanceSettings textAppearance, boolean highlighted) {
        this.title = title;
        this.url = stripScheme(url);
        this.enabled = enabled;
        this.visible = visible;

        this.textSize = TextSizes.getInstance(context).getSizeForAppearance(textAppearance.getItemTextAppearance());
        this.highlighted = highlighted;
    }

    private String stripScheme(String url) {
        return url != null ? url.replaceFirst("^https?://", "") : "";
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getTextSize() {
        return textSize;
    }
}
