package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;

import jp.co.zalsario.shoppinglist.core2.SettingsActivity.TextAppearanceSettings;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;

public class ProductSummary {
    public String name;
    public String brand;
    public String code;
    public String url;
    public int textSize;

    public ProductSummary(Context context, String name, ListItem listItem, TextAppearanceSettings fontSizeSetting) {
        this.name = name;
        // Brand comes from the item location and code from its title.
        this.brand = listItem.getItem().getLocation();
        this.code = listItem.getItem().getTitle();
        String url = listItem.getItem().getModel();

        this.url = (url != null ? url : "").replaceFirst("^https?://", "");
        this.textSize = TextSizes.getInstance(context).getSizeForAppearance(fontSizeSetting.getItemTextAppearance());
    }
}
