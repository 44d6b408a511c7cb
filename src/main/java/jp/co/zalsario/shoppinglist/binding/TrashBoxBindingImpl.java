/*
 * Creates the binding for the trash box layout. mapBindings collects the root FrameLayout, an
 * ImageView and a container FrameLayout into three slots, and the constructor passes the last two
 * to the base class. Nothing is bound, so the dirty-flag methods only track whether a scheduled
 * pass is still pending, and executeBindings just clears the flag.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.R;

public class TrashBoxBindingImpl extends TrashBoxBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id image_page_wallpaper fills slot 1, which is cast to the imageView field;
        // frameTrashBoxFragment fills slot 2, which becomes fragmentContainer.
        sViewsWithIds.put(R.id.image_page_wallpaper, 1);
        sViewsWithIds.put(R.id.frameTrashBoxFragment, 2);
    }
    /**
     * Every bit is set until invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout rootLayout;

    public TrashBoxBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root at 0 plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TrashBoxBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (ImageView) bindings[1]
            );
        // The root is held only so its tag can be cleared before setRootTag ties root to this
        // binding.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Returns true for any id, although this binding stores no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No fields are observed, so no change can mark this binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the same lock as invalidateAll, so an invalidation
        // made during this pass is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
