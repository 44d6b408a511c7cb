/*
 * Binds a row whose action button and surrounding layout react to an ItemStyle state and a
 * SweepClickHandler. setState and setHandler each store their value, set one dirty bit and
 * schedule a rebind; setVariable dispatches ids 25 and 21 to them. executeBindings snapshots and
 * clears the bits under the lock. It then uses the state's bold flag to show or hide the button,
 * applies its textSize as the layout's background colour, and wraps the handler in a reused
 * ActionClickListener. Neither variable is observed, so only a setter call triggers an update.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import jp.co.zalsario.shoppinglist.core2.GroupItemsAdapter.HeaderViewHolder.SweepClickHandler;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ItemStyle;

public class ItemRowBinding extends RowActionsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout layoutRoot;
    /**
     * Created on first need with a non-null handler and reused in later passes; only its handler
     * is swapped.
     */
    private ActionClickListener mClickListener;

    public ItemRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: root layout 0, action layout 1 and action button 2, found without any id
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero observable fields, onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (LinearLayout) bindings[1]
            );

        this.actionButton.setTag(null);
        this.actionLayout.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks every binding as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4L is the full-pass bit. Both masks used in executeBindings (0x5L and 0x6L)
            // include it, so the next pass rewrites the visibility, the background and the click
            // listener.
            mDirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 25 and 21 are the two variable ids this layout accepts. Any other id returns false, so
        // the caller knows it was not consumed.
        if (25 == variableId) {
            setState((ItemStyle) variable);
        }
        else if (21 == variableId) {
            setHandler((SweepClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets the ItemStyle variable in the binding class
     * @param state ItemStyleの変数
     */
    public void setState(ItemStyle state) {
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Sets the HeaderViewHolder.SweepClickHandler variable in the binding class
     * @param handler SweepClickHandlerの変数
     */
    public void setHandler(SweepClickHandler handler) {
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean stateIsEdit = false;
        int stateIconBackground = 0;
        ItemRowBinding.ActionClickListener handlerClickListener = null;
        int stateIsEditViewVISIBLEViewGONE = 0;

        ItemStyle state = this.state;
        SweepClickHandler handler = this.handler;
        // 0x5L means the state bit or the full-pass bit is set. With a null state, bold stays
        // false and textSize stays 0, so the button becomes GONE and the background becomes colour
        // 0.
        if ((dirtyFlags & 0x5L) != 0) {
            if (state != null) {
                stateIsEdit = state.bold;
                stateIconBackground = state.textSize;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(stateIsEdit) {
                        // Records in the local copy of the flags which visibility branch was
                        // taken.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            stateIsEditViewVISIBLEViewGONE = ((stateIsEdit) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6L means the handler bit or the full-pass bit is set. A null handler leaves the
        // listener null, which clears the button's click listener.
        if ((dirtyFlags & 0x6L) != 0) {
            if (handler != null) {
                if (mClickListener == null) {
                    mClickListener = new ActionClickListener();
                }
                // setHandler returns the same wrapper for a non-null handler, so no new listener
                // is allocated per pass.
                handlerClickListener = mClickListener.setHandler(handler);
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.actionButton.setVisibility(stateIsEditViewVISIBLEViewGONE);
            // The int read from textSize is converted to a ColorDrawable and set as the layout
            // background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionLayout, android.databinding.adapters.Converters.convertColorToDrawable(stateIconBackground));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setOnClickListener(handlerClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Adapts a View click to SweepClickHandler.onSweepClick, holding the latest handler it was
     * given.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private SweepClickHandler handler;

        public ActionClickListener setHandler(SweepClickHandler value) {
            this.handler = value;
            // Returning null for a null handler lets executeBindings clear the listener instead of
            // installing one with no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onSweepClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag 1 (0x2L): handler
        flag 2 (0x4L): null
    flag mapping end*/
}
