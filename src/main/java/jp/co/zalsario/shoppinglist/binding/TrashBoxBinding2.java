/*
 * Abstract binding for the trash box screen. It exposes the empty-state and help layouts, the root
 * frame, the title and delete-button texts and the MyRecyclerView of trashed items. It also keeps
 * a TrashBoxItem holding the texts to show, plus the handler for the delete button.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.core2.viewtool.MyRecyclerView;

public abstract class TrashBoxBinding2 extends android.databinding.ViewDataBinding {
    public final LinearLayout emptyLayout;
    public final TextView deleteButton;
    public final LinearLayout helpLayout;
    public final FrameLayout frame;
    public final TextView titleText;
    public final MyRecyclerView trashRecyclerView;
    /**
     * Click handler for the delete button; the subclass wraps it in a listener during binding.
     */
    protected jp.co.zalsario.shoppinglist.core2.TrashFragment.EmptyTrashClickHandler handler;
    /**
     * Supplies the title, item count and delete-button texts on each binding pass.
     */
    protected jp.co.zalsario.shoppinglist.core2.dialogdata.TrashBoxItem trashBox;

    protected TrashBoxBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout emptyLayout, FrameLayout frame, MyRecyclerView trashRecyclerView, TextView deleteButton, LinearLayout helpLayout, TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.frame = frame;
        this.trashRecyclerView = trashRecyclerView;
        this.deleteButton = deleteButton;
        this.helpLayout = helpLayout;
        this.titleText = titleText;
    }


}
