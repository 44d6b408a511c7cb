/*
 * Holds the trash box screen's toolbar and contentTrashBox, the binding of its included content
 * layout, as public final fields. The constructor stores them and registers contentTrashBox as a
 * child with setContainedBinding.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class TrashBoxBindingBase extends ViewDataBinding {

    protected TrashBoxBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TrashBoxBinding contentTrashBox
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.contentTrashBox = contentTrashBox;
        setContainedBinding(this.contentTrashBox);
        this.toolbar = toolbar;
    }

    public final TrashBoxBinding contentTrashBox;
    public final android.support.v7.widget.Toolbar toolbar;
}
