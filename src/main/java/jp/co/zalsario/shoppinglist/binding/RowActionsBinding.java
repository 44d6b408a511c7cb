/*
 * Abstract holder for a row's action button and its layout, plus the state and handler variables
 * that a subclass such as ItemRowBinding binds into them. The constructor only stores the views
 * passed in.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.co.zalsario.shoppinglist.core2.GroupItemsAdapter.HeaderViewHolder.SweepClickHandler;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ItemStyle;

public abstract class RowActionsBinding extends ViewDataBinding {

    public final ImageButton actionButton;
    public final LinearLayout actionLayout;


    /**
     * Written by the subclass setters and read in its binding pass; in ItemRowBinding a null state
     * hides the button.
     */
    protected ItemStyle state;
    protected SweepClickHandler handler;

    protected RowActionsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton actionButton
        , LinearLayout actionLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.actionLayout = actionLayout;
    }
}
