/*
 * Binds a LinkItemViewModel and a RecipeClickListener onto a group of image views. Setters and
 * observed property changes set bits in mDirtyFlags under a lock and request a rebind;
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed. The item's visible flag drives imageView, its enabled flag drives itemsImageView, and
 * six small delegate objects forward click, long-click and touch events to the listener. Bit 32
 * stands for a full rebind and is part of every mask executeBindings tests.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.LinkItemViewModel;

public class ItemGradientBinding extends ItemBindingBase {

    /**
     * There are no included layouts, so mapBindings resolves views only by tag and by the id table
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array: slots 4 and 5 are found by id and slots 0 to 3
     * are the tagged views, six slots in all as passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 4);
        sViewsWithIds.put(R.id.gradationImageView, 5);
    }

    public ItemGradientBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root once and returns the six views indexed by slot; the
        // private constructor then casts each slot to its field type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemGradientBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here decides which field gets which view: R.id.imageView sits in slot 4
        // and so becomes thirdImageView, while the imageView field takes slot 3.
        super(bindingComponent,
              root,
              2,
              (FrameLayout) bindings[0],
              (ImageView) bindings[3],
              (ImageView) bindings[5],
              (ImageView) bindings[4],
              (ImageView) bindings[1],
              (ImageView) bindings[2]);
        // Clears the binding tags that let mapBindings find these four views; the two views found
        // by id are left alone.
        this.imageLayout.setTag(null);
        this.imageView.setTag(null);
        this.fourthImageView.setTag(null);
        this.itemsImageView.setTag(null);
        // Ties this binding to root so it can be looked up again from the view.
        setRootTag(root);
        // Marks everything dirty so the first pass sets the listeners and both visibilities.
        invalidateAll();
    }

    /**
     * Pending-work bits: 1 item replaced or its field 0, 2 color model field 0, 4 handler set, 8
     * item field 8, 16 item field 10, 32 full rebind. The -1 lasts only until the constructor's
     * invalidateAll sets 32.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 32 is in every mask executeBindings
                // tests, so earlier pending bits add nothing.
                mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the writers use, so a bit set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the
        // superclass the change needs a rebind, false lets it pass.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((LinkItemViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((ColorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ColorViewModel viewModel, int fieldId) {
        // Field id 0 is the id data binding uses when all properties of an object changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(LinkItemViewModel item, int fieldId) {
        // Only fields 0, 8 and 10 matter: field 8 feeds the enabled check and field 10 the visible
        // check in executeBindings; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 8;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Created once and rebound to each new handler, so later rebinds reuse the same listener
     * objects.
     */
    private ClickDelegateA mClickDelegateA;
    private ClickDelegateB mClickDelegateB;
    private ClickDelegateC mClickDelegateC;
    private TouchDelegate2 mTouchDelegate;
    private ClickDelegateD mClickDelegateD;
    private LongClickDelegate mLongClickDelegate;

    /**
     * Only stores the model; it sets no dirty bit and requests no rebind.
     */
    public void setViewModel(ColorViewModel viewModel) {
        this.mViewModel = viewModel;
    }
    public void setItem(LinkItemViewModel item) {
        // Moves observation in slot 0 to the new item so its property changes reach onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        // 25 and 21 are the ids setVariable maps to the item and the handler; notifying them tells
        // observers of this binding about the new value.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setHandler(ItemsAdapter.RecipeViewHolder.RecipeClickListener handler) {
        this.mHandler = handler;
        synchronized(this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 25 :
                setItem((LinkItemViewModel) variable);
                return true;
            case 21 :
                setHandler((ItemsAdapter.RecipeViewHolder.RecipeClickListener) variable);
                return true;
            case 27 :
                setViewModel((ColorViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving while views are
        // updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int imageViewVisibility = 0;
        boolean itemVisibility = false;
        LinkItemViewModel item = mItem;
        int itemsImageViewVisibility = 0;
        boolean itemEnabled = false;
        ItemsAdapter.RecipeViewHolder.RecipeClickListener listener = mHandler;

        // 57 is 32+16+8+1: full rebind, new item, item field 10 or item field 8; only then is the
        // item read.
        if ((dirtyFlags & 57) != 0) {
            // 49 is 32+16+1, the inputs of the visible flag; a null item counts as not visible.
            if ((dirtyFlags & 49) != 0) {
                if (item != null) {
                    itemVisibility = item.isVisible();
                }
                // Bits 256 and 512 here, and 64 and 128 below, go only into the local copy and are
                // not read later; they mark which branch was taken.
                if ((dirtyFlags & 49) != 0) {
                    if (itemVisibility) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden item also frees imageView's
                // space.
                if (itemVisibility) {
                    imageViewVisibility = 0;
                } else {
                    imageViewVisibility = 8;
                }
            }
            // 41 is 32+8+1, the inputs of the enabled flag; a null item counts as disabled.
            // Example: item field 8 alone gives flags 8, so this branch runs while the visibility
            // branch, which needs 49, is skipped.
            if ((dirtyFlags & 41) != 0) {
                if (item != null) {
                    itemEnabled = item.isEnabled();
                }
                if ((dirtyFlags & 41) != 0) {
                    if (itemEnabled) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if (itemEnabled) {
                    itemsImageViewVisibility = 0;
                } else {
                    itemsImageViewVisibility = 8;
                }
            }
        }

        ClickDelegateA clickDelegateA = null;
        ClickDelegateB clickDelegateB = null;
        ClickDelegateC clickDelegateC = null;
        TouchDelegate2 touchDelegate = null;
        ClickDelegateD clickDelegateD = null;
        LongClickDelegate longClickDelegate = null;
        // 36 is 32+4: listeners are rebuilt only on a full rebind or a new handler, never on item
        // changes. With a null handler every delegate local stays null.
        if ((dirtyFlags & 36) != 0 && listener != null) {
            if (mClickDelegateA == null) {
                mClickDelegateA = new ClickDelegateA();
            }
            clickDelegateA = mClickDelegateA.bind(listener);
            if (mClickDelegateB == null) {
                mClickDelegateB = new ClickDelegateB();
            }
            clickDelegateB = mClickDelegateB.bind(listener);
            if (mClickDelegateC == null) {
                mClickDelegateC = new ClickDelegateC();
            }
            clickDelegateC = mClickDelegateC.bind(listener);
            if (mTouchDelegate == null) {
                mTouchDelegate = new TouchDelegate2();
            }
            touchDelegate = mTouchDelegate.bind(listener);
            if (mClickDelegateD == null) {
                mClickDelegateD = new ClickDelegateD();
            }
            clickDelegateD = mClickDelegateD.bind(listener);
            if (mLongClickDelegate == null) {
                mLongClickDelegate = new LongClickDelegate();
            }
            longClickDelegate = mLongClickDelegate.bind(listener);
        }
        // Also runs when the handler is null, so the views get null listeners and any earlier
        // handler is detached.
        if ((dirtyFlags & 36) != 0) {
            // Layout tap goes to onRecipeTap and long press to onRecipeLongClick, imageView click
            // to onRecipeClick and touch to onRecipeTouch, fourthImageView to onRecipeShow,
            // itemsImageView to onRecipeHide.
            this.imageLayout.setOnClickListener(clickDelegateC);
            this.imageLayout.setOnLongClickListener(longClickDelegate);
            this.imageView.setOnClickListener(clickDelegateA);
            this.imageView.setOnTouchListener(touchDelegate);
            this.fourthImageView.setOnClickListener(clickDelegateB);
            this.itemsImageView.setOnClickListener(clickDelegateD);
        }
        // Each visibility is applied only when its own inputs changed, so a narrow change leaves
        // the other view untouched.
        if ((dirtyFlags & 49) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 41) != 0) {
            this.itemsImageView.setVisibility(itemsImageViewVisibility);
        }

    }
    /**
     * Forwards an imageView click to onRecipeClick; it is attached only after bind saw a non-null
     * listener, so onClick calls it without a check.
     */
    public static class ClickDelegateA implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeClick(arg0);
        }
        /**
         * Returns null for a null listener, so the caller ends up clearing the view's listener
         * instead of attaching an empty delegate.
         */
        public ClickDelegateA bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    /**
     * Forwards a fourthImageView click to onRecipeShow.
     */
    public static class ClickDelegateB implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeShow(arg0);
        }
        public ClickDelegateB bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    /**
     * Forwards a tap on imageLayout to onRecipeTap.
     */
    public static class ClickDelegateC implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeTap(arg0);
        }
        public ClickDelegateC bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    /**
     * Forwards an itemsImageView click to onRecipeHide.
     */
    public static class ClickDelegateD implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeHide(arg0);
        }
        public ClickDelegateD bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    public static class LongClickDelegate implements android.view.View.OnLongClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The listener's return value decides whether the long press is consumed.
            return listener.onRecipeLongClick(arg0);
        }
        public LongClickDelegate bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    public static class TouchDelegate2 implements android.view.View.OnTouchListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public boolean onTouch(android.view.View arg0, android.view.MotionEvent arg1) {
            // If the listener returns true the event counts as consumed, so imageView's own click
            // handling, including ClickDelegateA, does not get it.
            return listener.onRecipeTouch(arg0, arg1);
        }
        public TouchDelegate2 bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
}
