/*
 * Base data-binding class for a list-item layout that stores references to the layout's image,
 * text, frame and container views. It also declares three protected binding variables: a color
 * view model, a link item view model and a recipe click listener. The constructor hands the
 * binding component, root view and observable local-field count to ViewDataBinding and then keeps
 * each view reference for subclasses to bind.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.LinkItemViewModel;

public abstract class ListItemBaseBinding extends ViewDataBinding {
    public final ImageView actionIconView;
    public final ImageView checkBox;
    public final FrameLayout contentFrame;
    public final ImageView iconView;
    public final LinearLayout itemContainer;
    public final ImageView removeIconView;
    public final FrameLayout rootFrame;
    public final TextView subtitleView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    /**
     * These three variables are never assigned here, so they stay null until a subclass's setters
     * store values in them.
     */
    protected ColorViewModel shoppingItem;
    protected LinkItemViewModel itemDetail;
    protected ItemsAdapter.RecipeViewHolder.RecipeClickListener itemHandler;

    /**
     * The view parameters come in a different order than the field declarations, so callers must
     * pass each view in parameter order or views land in the wrong fields.
     */
    protected ListItemBaseBinding(DataBindingComponent bindingComponent, View view, int localFieldCount, FrameLayout rootFrame, ImageView iconView, FrameLayout contentFrame, ImageView checkBox, LinearLayout itemContainer, ImageView actionIconView, ImageView removeIconView, ImageView thumbnailView, TextView titleView, TextView subtitleView) {
        super(bindingComponent, view, localFieldCount);
        this.rootFrame = rootFrame;
        this.iconView = iconView;
        this.contentFrame = contentFrame;
        this.checkBox = checkBox;
        this.itemContainer = itemContainer;
        this.actionIconView = actionIconView;
        this.removeIconView = removeIconView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
