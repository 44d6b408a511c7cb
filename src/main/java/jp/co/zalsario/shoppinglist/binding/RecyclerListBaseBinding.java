/*
 * Base binding for a list screen that exposes an empty-state TextView, a MyRecyclerView and a
 * FrameLayout, plus a TextItem view-model field for subclasses.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.dialogdata.TextItem;
import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public abstract class RecyclerListBaseBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final MyRecyclerView recyclerView;
    public final FrameLayout contentFrame;
    /**
     * Protected and not set by the constructor, so it stays null until a subclass assigns it.
     */
    protected TextItem viewModel;

    /**
     * Stores the contentFrameLayout argument in the field named contentFrame.
     */
    protected RecyclerListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView emptyText
            , MyRecyclerView recyclerView
            , FrameLayout contentFrameLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.contentFrame = contentFrameLayout;
    }
}
