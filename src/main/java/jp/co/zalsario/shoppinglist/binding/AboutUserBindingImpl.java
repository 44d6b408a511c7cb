/*
 * Binds the about-user layout. mapBindings walks the root view into a four-slot array, with the
 * root layout at slot 0 and viewsWithIds placing the icon, name and e-mail views at slots 1 to 3.
 * The constructor hands these views to the superclass, clears the root layout's tag and calls
 * invalidateAll, which sets a dirty bit and requests a rebind. There are no variables or observed
 * fields, so executeBindings only takes and clears the dirty flags.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.zalsario.shoppinglist.R;

public class AboutUserBindingImpl extends AboutUserBinding  {

    /**
     * This layout includes no other layouts, so mapBindings receives null for includes.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.about_user_icon, 1);
        viewsWithIds.put(R.id.about_user_name, 2);
        viewsWithIds.put(R.id.about_user_email_address, 3);
    }
    private final LinearLayout aboutUserLayout;

    public AboutUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 4 must cover the highest slot used in viewsWithIds (3) plus the root at
        // slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private AboutUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.aboutUserLayout = (android.widget.LinearLayout) bindings[0];
        this.aboutUserLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding sets. hasPendingBindings reports true from
                // here until executeBindings clears it.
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
            // Reading and resetting inside one lock means an invalidateAll that runs concurrently
            // cannot be lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
