/*
 * Abstract holder for an item detail layout. It keeps final references to each view of the row,
 * including a nested PhotoGridBinding, and the protected listItem, photoItem and photoHandler
 * variables that a concrete subclass binds. The constructor only stores the views it is given; the
 * subclass supplies them from its mapped view array.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter.ItemViewHolder.ItemClickListener;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {

    /**
     * Variables the subclass fills through its setters and reads during its binding pass.
     */
    protected ColorViewModel listItem;
    protected SettingsItemViewModel photoItem;
    protected ItemClickListener photoHandler;

    public final Barrier barrier;
    public final FrameLayout frameLayout;
    public final Space spacer;

    public final View divider;
    public final CheckBox checkBox;
    public final ConstraintLayout rootLayout;
    public final ImageView imageView;
    public final PhotoGridBinding photoGrid;
    public final TextView titleText;
    public final View separator;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView detailText;

    protected ItemDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , Barrier barrier
        , FrameLayout frameLayout
        , Space spacer
        , View divider
        , CheckBox checkBox
        , ConstraintLayout rootLayout
        , ImageView imageView
        , PhotoGridBinding photoGrid
        , TextView titleText
        , View separator
        , TextView subtitleText
        , TextView priceText
        , TextView detailText
        ) {
        // localFieldCount is the number of observable fields the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.frameLayout = frameLayout;
        this.spacer = spacer;
        this.divider = divider;
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.photoGrid = photoGrid;
        // Registering the grid as contained routes its rebind requests through this outer binding,
        // so the two update together.
        setContainedBinding(this.photoGrid);
        this.titleText = titleText;
        this.separator = separator;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.detailText = detailText;
    }
}
