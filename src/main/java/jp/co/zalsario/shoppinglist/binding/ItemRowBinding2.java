/*
 * Declares the twelve view references and two bound variables of a product row binding, leaving
 * setDetail to a concrete subclass. The constructor stores views already located in the inflated
 * layout, so each field stays tied to one view for the binding's lifetime.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.TrashItemAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductItem;

public abstract class ItemRowBinding2 extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final ImageButton deleteButton;
    public final LinearLayout contentLayout;
    public final CheckBox checkBox;
    public final LinearLayout priceLayout;
    public final TextView titleText;
    public final LinearLayout infoLayout;
    public final View divider;
    public final TextView quantityText;
    public final TextView priceText;
    public final TextView unitText;
    public final TextView noteText;

    /**
     * The ProductItem shown by the row; protected so subclasses can assign and read it.
     */
    protected ProductItem mDetail;
    /**
     * Click handler for the row, held for subclasses in the same way.
     */
    protected TrashItemAdapter.ItemFormat1ViewHolder.ItemFormat1ClickHandler mSelection;

    protected ItemRowBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              RelativeLayout rootLayout, ImageButton deleteButton, LinearLayout contentLayout,
                              CheckBox checkBox, LinearLayout priceLayout, TextView titleText,
                              LinearLayout infoLayout, View divider, TextView quantityText, TextView
                                      priceText, TextView unitText, TextView noteText) {
        // localFieldCount sets how many observed slots the superclass tracks.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.deleteButton = deleteButton;
        this.contentLayout = contentLayout;
        this.checkBox = checkBox;
        this.priceLayout = priceLayout;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.divider = divider;
        this.quantityText = quantityText;
        this.priceText = priceText;
        this.unitText = unitText;
        this.noteText = noteText;
    }

    /**
     * Abstract so each concrete binding decides how a new product reaches its views.
     */
    public abstract void setDetail(ProductItem detail);
}
