/*
 * Holds the views and the three bound variables of an item layout binding, filled in by a subclass
 * such as ItemGradientBinding. The constructor receives view references a subclass has already
 * located in the inflated layout and keeps them final, so each binding stays tied to the same
 * views for its whole life.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.LinkItemViewModel;

public abstract class ItemBindingBase extends ViewDataBinding {

    public final FrameLayout imageLayout;
    public final ImageView imageView;
    public final ImageView secondaryImageView;
    public final ImageView thirdImageView;
    public final ImageView fourthImageView;
    public final ImageView itemsImageView;

    /**
     * Subclass setters write these three variables and the subclass's executeBindings reads them.
     */
    protected ColorViewModel mViewModel;
    protected LinkItemViewModel mItem;
    protected ItemsAdapter.RecipeViewHolder.RecipeClickListener mHandler;

    protected ItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              FrameLayout imageLayout, ImageView imageView, ImageView secondaryImageView,
                              ImageView thirdImageView, ImageView fourthImageView, ImageView itemsImageView) {
        // localFieldCount sets how many observed slots the superclass tracks; ItemGradientBinding
        // passes 2, with slot 0 for the item and slot 1 for the color model.
        super(bindingComponent, root, localFieldCount);
        this.imageLayout = imageLayout;
        this.imageView = imageView;
        this.secondaryImageView = secondaryImageView;
        this.thirdImageView = thirdImageView;
        this.fourthImageView = fourthImageView;
        this.itemsImageView = itemsImageView;
    }
}
