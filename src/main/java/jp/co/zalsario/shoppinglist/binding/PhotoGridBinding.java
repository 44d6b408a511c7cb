/*
 * Abstract holder for a five-image grid. It keeps final references to the root ConstraintLayout
 * and to image views one through five, plus the item and handler variables that a subclass binds
 * into them. The concrete subclass implements the two abstract setters to store each variable and
 * mark the views that depend on it.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter.ItemViewHolder.ItemClickListener;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public abstract class PhotoGridBinding extends ViewDataBinding {

    /**
     * Read by the subclass during its binding pass; a null item makes it fall back to default
     * values.
     */
    protected SettingsItemViewModel item;
    protected ItemClickListener handler;

    public final ConstraintLayout rootLayout;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;

    protected PhotoGridBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout
        , ImageView imageOne
        , ImageView imageTwo
        , ImageView imageThree
        , ImageView imageFour
        , ImageView imageFive
        ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
    }

    /**
     * Entry points used by setVariable and by the containing binding to supply the grid's
     * variables.
     */
    public abstract void setItem(SettingsItemViewModel item);

    public abstract void setHandler(ItemClickListener handler);
}
