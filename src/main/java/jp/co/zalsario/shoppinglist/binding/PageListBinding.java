/*
 * Holds the empty-state text, the MyRecyclerView of pages and the root frame of a page list
 * layout. Each is assigned once from the constructor arguments, and the class declares no bound
 * variables.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public abstract class PageListBinding extends android.databinding.ViewDataBinding {
    public final TextView emptyText;
    public final MyRecyclerView pageRecyclerView;
    public final FrameLayout frame;

    protected PageListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView emptyText, FrameLayout frame, MyRecyclerView pageRecyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
        this.frame = frame;
        this.pageRecyclerView = pageRecyclerView;
    }

}
