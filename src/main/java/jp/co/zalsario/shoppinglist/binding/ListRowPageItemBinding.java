/*
 * Abstract binding for one page row in a list. It holds the card, drag handle, icon-label frames,
 * expandable area, title and the quick-action edit and delete icons, plus the PageTitle item the
 * row displays. The static inflate methods inflate list_row_page_item through DataBindingUtil and
 * cast the result; the shorter one uses the default binding component. The concrete subclass fills
 * the view fields through the constructor and writes listItem's title into titleText.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ListRowPageItemBinding extends android.databinding.ViewDataBinding {
    public final CardView cardView;
    public final ImageView dragHandle;
    public final LinearLayout listLayout;
    public final FrameLayout iconLabelListFrame;
    public final FrameLayout iconLabelBookmarkFrame;
    public final FrameLayout iconLabelRecipeFrame;
    public final LinearLayout expandLayout;
    public final TextView titleText;
    public final ImageView editIcon;
    public final ImageView deleteIcon;
    /**
     * Row data. The subclass setter stores it, and its title is read into titleText on the next
     * binding pass.
     */
    protected jp.co.zalsario.shoppinglist.core2.PageListAdapter.PageTitle listItem;

    protected ListRowPageItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , CardView cardView, ImageView dragHandle, LinearLayout listLayout, FrameLayout iconLabelListFrame
        , FrameLayout IconLabelBookmarkFrame, FrameLayout IconLabelRecipeFrame, LinearLayout expandLayout, TextView titleText
        , ImageView editIcon, ImageView deleteIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.dragHandle = dragHandle;
        this.listLayout = listLayout;
        this.iconLabelListFrame = iconLabelListFrame;
        this.iconLabelBookmarkFrame = IconLabelBookmarkFrame;
        this.iconLabelRecipeFrame = IconLabelRecipeFrame;
        this.expandLayout = expandLayout;
        this.titleText = titleText;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
    }

    /**
     * Uses DataBindingUtil's default component, so callers without a custom component can still
     * inflate a row.
     */
    public static ListRowPageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListRowPageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for this layout resource. The cast holds only if
        // that class is a ListRowPageItemBinding.
        return (ListRowPageItemBinding)android.databinding.DataBindingUtil.inflate(inflater, jp.co.zalsario.shoppinglist.R.layout.list_row_page_item, root, attachToRoot, bindingComponent);
    }

}
