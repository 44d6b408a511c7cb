/*
 * Binds the edit-item screen. The root coordinator sits at slot 0, the included content_edit_item
 * layout at slot 1 as a FragmentFrameBinding, and the toolbar at slot 2, which goes to the
 * ToolbarBinding2 superclass. The included binding is kept in a private field and linked with
 * setContainedBinding. invalidateAll, hasPendingBindings and executeBindings each forward to it.
 * With no variables or observed fields, invalidateAll sets only bit 0 of the dirty flags.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import jp.co.zalsario.shoppinglist.R;

public class EditItemBindingImpl extends ToolbarBinding2  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, 
            new String[] { "content_edit_item"},
            new int[] { 1},
            new int[] { R.layout.content_edit_item});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.edit_toolbar, 2);
    }
    private final FragmentFrameBinding contentEditItem;
    private final CoordinatorLayout coordinator;

    public EditItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private EditItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means changes inside the included binding are not routed
        // through onFieldChange, unlike the backup screen.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.contentEditItem = (FragmentFrameBinding) bindings[1];
        // invalidateAll dereferences contentEditItem, so this field must be assigned before the
        // call on the last constructor line.
        setContainedBinding(this.contentEditItem);
        this.coordinator = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The included layout is invalidated together with this binding, so a full refresh reaches
        // its views too.
        contentEditItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // An included binding that still has work keeps this binding reported as pending.
        if (contentEditItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Flushes the included layout's bindings so the whole screen is current once this method
        // returns.
        executeBindingsOn(contentEditItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
