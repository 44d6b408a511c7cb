/*
 * Holds one shopping-list row's view references and its three bound objects. A subclass resolves
 * the views and passes them to the constructor, which stores each one in a public final field. The
 * protected fields hold the bound objects, which subclasses assign and read when they push values
 * onto the views.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public abstract class ShoppingListItemBindingBase extends ViewDataBinding {

    /**
     * These start null and may be replaced between binds, while the view fields below are fixed
     * once the constructor finishes.
     */
    protected SettingsItemViewModel itemViewModel;
    protected ColorViewModel itemSummary;
    protected ItemsAdapter.ItemViewHolder.ItemClickListener itemListener;
    public final Barrier barrier;
    public final FrameLayout frameLayout;
    public final View btmSeparatorView;
    public final CheckBox checkBox;
    public final ConstraintLayout itemLayout;
    public final ImageView expandIcon;
    public final PhotoGridBinding expandedItem;
    public final TextView nameText;
    public final LinearLayout detailsLayout;
    public final View divider;
    public final TextView quantityText;
    public final TextView priceText;
    public final TextView noteText;

    /**
     * Several parameters share the type TextView or View, so a subclass that passes them in the
     * wrong order puts the wrong view in a field without any compile error. localFieldCount goes
     * to ViewDataBinding and sizes its table of observed objects.
     */
    protected ShoppingListItemBindingBase(DataBindingComponent bindingComponent, View view,
                                          int localFieldCount, Barrier barrier, FrameLayout frameLayout,
                                          View btmSeparatorView, CheckBox checkBox,
                                          ConstraintLayout itemLayout,
                                          ImageView expandIcon, PhotoGridBinding expandedItem,
                                          TextView nameText, LinearLayout detailsLayout,
                                          View divider, TextView quantityText,
                                          TextView priceText, TextView noteText) {
        super(bindingComponent, view, localFieldCount);
        this.barrier = barrier;
        this.frameLayout = frameLayout;
        this.btmSeparatorView = btmSeparatorView;
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.expandIcon = expandIcon;
        this.expandedItem = expandedItem;
        // Marks the nested photo-grid binding as contained by this one, so the library routes its
        // rebind requests through this binding. It must follow the assignment above because it
        // reads the stored field.
        setContainedBinding(this.expandedItem);
        this.nameText = nameText;
        this.detailsLayout = detailsLayout;
        this.divider = divider;
        this.quantityText = quantityText;
        this.priceText = priceText;
        this.noteText = noteText;
    }
}
