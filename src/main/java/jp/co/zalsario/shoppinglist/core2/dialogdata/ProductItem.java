/*
 * Builds a flat set of display values for one shopping list entry from its ListItem and the text
 * appearance settings. The optional parts (description, unit and price) are filled only when their
 * show flag is set and the value is non-blank or nonzero. Otherwise they are left null.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity.TextAppearanceSettings;
import jp.co.zalsario.shoppinglist.core2.data.ListItem;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;
import jp.co.zalsario.shoppinglist.core2.model.ShoppingItem2;

public class ProductItem {

    public String name;
    private final int colorNone;
    public int color;
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;

    public String price;
    public boolean available;

    public int titleSize;
    public int subtitleSize;
    public int summarySize;
    public int noteSize;


    public ProductItem(Context context, String name, ListItem listItem, boolean showSecondary, boolean showPrice, boolean showTertiary, TextAppearanceSettings settings) {
        this.name = name;
        ShoppingItem2 item = listItem.getItem();

        this.colorNone = ColorLabels.resolveColorId(context, R.color.color_label_none);
        // The color label number comes from the item's quantity.
        final int labelType = listItem.getItem().getQuantity();
        int color = ColorLabels.resolveColor(context, labelType);


        // Label 0 uses the none color; any other label forces full alpha, so a resolved 0x00336699
        // becomes 0xff336699.
        this.color = labelType == 0 ? colorNone : 0xff000000 | color;

        this.available = item.isChecked();
        this.primaryText = item.getTitle();

        // A blank or whitespace-only description gives null, not "()".
        if (showSecondary && item.getDescription() != null && !item.getDescription().trim().isEmpty()) {
            this.secondaryText = "(" + item.getDescription() + ")";
        } else {
            this.secondaryText = null;
        }

        this.tertiaryText = (showTertiary && item.getUnit() != null && !item.getUnit().trim().isEmpty()) ? item.getUnit() : null;

        // A price of 0 counts as absent and yields null.
        this.price = (showPrice && item.getPrice() != 0) ? ShoppingItem2.formatNumber(item.getPrice()) : null;

        final TextSizes textSizes = TextSizes.getInstance(context);
        this.titleSize = textSizes.getSizeForAppearance(settings.getItemTextAppearance());
        this.subtitleSize = textSizes.getSizeForAppearance(settings.getSizeTextAppearance());
        this.summarySize = textSizes.getSizeForAppearance(settings.getMemoTextAppearance());
        // The note size follows the quantity text appearance.
        this.noteSize = textSizes.getSizeForAppearance(settings.getQuantityTextAppearance());
    }
}
