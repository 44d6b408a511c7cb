/*
 * Bindable view model for one settings list row. The constructor computes its colors, minimum
 * height and text sizes once, from the context, the color label number and the text appearance
 * settings. Getters expose the stored values to data binding. Only checked changes afterwards,
 * through setChecked, which notifies observers. The static setConstraintWeight applies a
 * horizontal weight to a view inside a ConstraintLayout.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;
import android.databinding.BaseObservable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity;
import jp.co.zalsario.shoppinglist.core2.SettingsActivity.TextAppearanceSettings;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;
import jp.co.zalsario.shoppinglist.core2.viewtool.DimensionTools;

public class SettingsItemViewModel extends BaseObservable {

    private Context context;
    private final int colorNone;
    private final int colorDefault;

    private int themeColor;
    private int textColor;
    private int accentColor;

    private int labelType;
    private boolean checked;

    private String title;
    private String subtitle;
    private String summary;
    private String note;

    private int paddingTop;
    private int visibility;

    private int minHeight;

    private int titleSize;
    private int subtitleSize;
    private int summarySize;
    private int noteSize;

    private boolean showDivider;
    private boolean enabled;
    private float alpha;
    private float scale;

    private float weight;

    public SettingsItemViewModel(Context context,
                                 int labelType,
                                 boolean checked,
                                 String title, String subtitle, String summary, String note,
                                 float alpha, float scale, float weight,
                                 TextAppearanceSettings fontSizeSetting,
                                 boolean showDivider, boolean enabled) {

        this.context = context;
        this.colorNone = ColorLabels.resolveColorId(context, R.color.color_label_none);
        // Forced fully opaque, unlike colorNone.
        this.colorDefault = ColorLabels.resolveColorId(context, R.color.color_label_default) | 0xff000000;
        // From Android M onward the themed getColor overload is used; before that, the older one
        // taking only the id. Either way the alpha byte is set to 0xff.
        this.themeColor = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                context.getResources().getColor(SettingsActivity.getCurrentPrimaryColorRes(context))
                : context.getResources().getColor(SettingsActivity.getCurrentPrimaryColorRes(context), context.getTheme())
                )|0xff000000;
        int color = ColorLabels.resolveColor(context, labelType);
        // Label 0 means no label, so the text falls back to colorNone and the accent to
        // colorDefault. Any other label uses its resolved color with full alpha for both.
        this.textColor = labelType == 0 ? colorNone : color | 0xff000000;
        this.accentColor = labelType == 0 ? colorDefault : color | 0xff000000;
        this.labelType = labelType;
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.note = note;
        // paddingTop and visibility are fixed at 0 and View.GONE, and no setter changes them.
        this.paddingTop = 0;
        this.visibility = View.GONE;

        int minHeight = 0;
        // Picks the minimum-height resource from the item text appearance; any style other than
        // Large, Medium or Small falls back to the medium value.
        switch (fontSizeSetting.getItemTextAppearance()) {
            case android.R.style.TextAppearance_Large:
                minHeight = context.getResources().getInteger(R.integer.item_min_height_large);
                break;
            case android.R.style.TextAppearance_Medium:
                minHeight = context.getResources().getInteger(R.integer.item_min_height_medium);
                break;
            case android.R.style.TextAppearance_Small:
                minHeight = context.getResources().getInteger(R.integer.item_min_height_small);
                break;
            default:
                minHeight = context.getResources().getInteger(R.integer.item_min_height_medium);
                break;
        }
        // The integer resource is passed through DimensionTools.toPixels before it is stored.
        this.minHeight = DimensionTools.toPixels(context, minHeight);

        // Each text size follows its own appearance setting: the title follows item, the subtitle
        // size, the summary memo and the note quantity.
        TextSizes textSizes = TextSizes.getInstance(context);
        this.titleSize = textSizes.getSizeForAppearance(fontSizeSetting.getItemTextAppearance());
        this.subtitleSize = textSizes.getSizeForAppearance(fontSizeSetting.getSizeTextAppearance());
        this.summarySize = textSizes.getSizeForAppearance(fontSizeSetting.getMemoTextAppearance());
        this.noteSize = textSizes.getSizeForAppearance(fontSizeSetting.getQuantityTextAppearance());

        this.showDivider = showDivider;
        this.enabled = enabled;
        this.alpha = alpha;
        this.scale = scale;
        this.weight = weight;
    }

    public static void setConstraintWeight(View view, float weight) {
        // The cast throws ClassCastException if the view's layout params are not ConstraintLayout
        // params. Setting the params back makes the view apply the new weight.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.horizontalWeight = weight;
        view.setLayoutParams(params);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Notifies observers on property id 17 on every call, whether or not the value changed.
        notifyPropertyChanged(17);
    }

    public int getTextColor() { return textColor; }

    public int getAccentColor() { return accentColor; }

    public int getThemeColor() { return themeColor; }

    public boolean isChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() { return subtitle; }

    public String getSummary() {
        return summary;
    }

    public String getNote() {
        return note;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getMinHeight() { return minHeight; }

    public int getTitleSize() {
        return titleSize;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getSummarySize() {
        return summarySize;
    }

    public int getNoteSize() {
        return noteSize;
    }

    public boolean isShowDivider() { return showDivider; }

    public boolean isEnabled() { return enabled; }

    public float getAlpha() { return alpha; }

    public float getScale() { return scale; }
}
