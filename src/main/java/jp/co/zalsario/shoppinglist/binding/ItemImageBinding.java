/*
 * Binds a LinkItemViewModel and a RecipeClickListener onto a list row with a thumbnail, three
 * icons and two text views, using a dirty-bit scheme: setters and observed item properties set
 * bits under a lock and request a rebind, and executeBindings clears them and updates only the
 * affected views. The item supplies the title text, its size, the url shown in subtitleView, the
 * visible flag for thumbnailView and the enabled flag for removeIconView. Seven delegates forward
 * clicks, a long press and a touch to the listener. Bit 256 means a full rebind and is part of
 * every mask tested.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.LinkItemViewModel;

public class ItemImageBinding extends ListItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 9 are found by view id and slots 0 to 6 are the seven tagged views, ten in all as
     * passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_layout, 7);
        sViewsWithIds.put(R.id.imageView, 8);
        sViewsWithIds.put(R.id.items_layoutView, 9);
    }

    public ItemImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here fixes which view each field receives; changing the layout's tags or
        // ids means checking these indices.
        super(bindingComponent,
              root,
              2,
              (FrameLayout) bindings[0],
              (ImageView) bindings[6],
              (FrameLayout) bindings[7],
              (ImageView) bindings[8],
              (LinearLayout) bindings[9],
              (ImageView) bindings[1],
              (ImageView) bindings[2],
              (ImageView) bindings[5],
              (TextView) bindings[3],
              (TextView) bindings[4]);
        // Clears the tags mapBindings used on the seven tagged views.
        this.rootFrame.setTag(null);
        this.thumbnailView.setTag(null);
        this.actionIconView.setTag(null);
        this.removeIconView.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Bit 256 makes the first pass set every listener, visibility and text.
        invalidateAll();
    }

    /**
     * Pending-work bits: 1 item replaced or its field 0, 2 color model field 0, 4 handler, 8 item
     * field 8, 16 field 11, 32 field 13, 64 field 19, 128 field 10, 256 full rebind.
     */
    private long mDirtyFlags = -1;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 256 is in every mask executeBindings tests.
                mDirtyFlags = 256;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the item registered in setItem; any other slot returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((LinkItemViewModel) object, fieldId);
            case 1 :
                return onChangeViewModel((ColorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ColorViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(LinkItemViewModel item, int fieldId) {
        // Each item field id maps to its own bit, so a narrow change redraws one view: field 11
        // sets bit 16, which only the title mask 273 includes, so only titleView's text is reset.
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
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 16;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 32;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 64;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Created once and rebound to each new handler, so rebinds reuse the same listener objects.
     */
    private ClickDelegateA mClickDelegateA;
    private ClickDelegateB mClickDelegateB;
    private ClickDelegateC mClickDelegateC;
    private ClickDelegateD mClickDelegateD;
    private TouchDelegate2 mTouchDelegate;
    private ClickDelegateE mClickDelegateE;
    private LongClickDelegate mLongClickDelegate;

    /**
     * Only stores the model in shoppingItem; no dirty bit is set and no rebind is requested.
     */
    public void setViewModel(ColorViewModel viewModel) {
        this.shoppingItem = viewModel;
    }
    public void setItem(LinkItemViewModel item) {
        // Moves observation in slot 0 to the new item so its property changes reach onFieldChange.
        updateRegistration(0, item);
        this.itemDetail = item;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        // 25 and 21 are the ids setVariable maps to the item and the handler.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public void setHandler(ItemsAdapter.RecipeViewHolder.RecipeClickListener handler) {
        this.itemHandler = handler;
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
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change during the pass sets fresh
        // bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals so every branch below works on the same item and handler.
        LinkItemViewModel item = itemDetail;
        ItemsAdapter.RecipeViewHolder.RecipeClickListener listener = itemHandler;
        java.lang.String itemGetTitle = null;
        java.lang.String urlGetValue = null;
        int titleViewTextSize = 0;
        int secondaryImageViewVisibility = 0;
        int fourthImageViewVisibility = 0;
        boolean itemVisibility = false;
        boolean itemEnabled = false;

        // 505 is every item-related bit plus 256; a handler-only change (bit 4) skips all item
        // reads.
        if ((dirtyFlags & 505) != 0) {
            // 273 is 256+16+1; a null item leaves the title null.
            if ((dirtyFlags & 273) != 0) {
                if (item != null) {
                    itemGetTitle = item.getTitle();
                }
            }
            // 289 is 256+32+1; a null item gives a text size of 0.
            if ((dirtyFlags & 289) != 0) {
                if (item != null) {
                    titleViewTextSize = item.getTextSize();
                }
            }
            // 385 is 256+128+1, the inputs of the visible flag; a null item counts as not visible.
            if ((dirtyFlags & 385) != 0) {
                if (item != null) {
                    itemVisibility = item.isVisible();
                }
                // Bits 2048 and 4096, and 512 and 1024 below, go only into the local copy and are
                // not read later.
                if ((dirtyFlags & 385) != 0) {
                    if (itemVisibility) {
                        dirtyFlags |= 4096;
                    } else {
                        dirtyFlags |= 2048;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so a hidden item also gives up the space
                // of thumbnailView.
                if (itemVisibility) {
                    secondaryImageViewVisibility = 0;
                } else {
                    secondaryImageViewVisibility = 8;
                }
            }
            // 265 = 256+8+1: full rebind, new item, or item field 8. A disabled item sets
            // removeIconView to GONE.
            if ((dirtyFlags & 265) != 0) {
                // A null item counts as disabled.
                if (item != null) {
                    itemEnabled = item.isEnabled();
                }
                if ((dirtyFlags & 265) != 0) {
                    if (itemEnabled) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                if (itemEnabled) {
                    fourthImageViewVisibility = 0;
                } else {
                    fourthImageViewVisibility = 8;
                }
            }
            // 321 is 256+64+1; the url fills subtitleView, and a null item leaves it null.
            if ((dirtyFlags & 321) != 0) {
                if (item != null) {
                    urlGetValue = item.getUrl();
                }
            }
        }

        ClickDelegateA clickDelegateA = null;
        ClickDelegateB clickDelegateB = null;
        ClickDelegateC clickDelegateC = null;
        ClickDelegateD clickDelegateD = null;
        TouchDelegate2 touchDelegate = null;
        ClickDelegateE clickDelegateE = null;
        LongClickDelegate longClickDelegate = null;
        // 260 is 256+4: listeners are rebuilt only on a full rebind or a new handler, not on item
        // changes; with a null handler every delegate local stays null.
        if ((dirtyFlags & 260) != 0 && listener != null) {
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
            if (mClickDelegateD == null) {
                mClickDelegateD = new ClickDelegateD();
            }
            clickDelegateD = mClickDelegateD.bind(listener);
            if (mTouchDelegate == null) {
                mTouchDelegate = new TouchDelegate2();
            }
            touchDelegate = mTouchDelegate.bind(listener);
            if (mClickDelegateE == null) {
                mClickDelegateE = new ClickDelegateE();
            }
            clickDelegateE = mClickDelegateE.bind(listener);
            if (mLongClickDelegate == null) {
                mLongClickDelegate = new LongClickDelegate();
            }
            longClickDelegate = mLongClickDelegate.bind(listener);
        }
        // Also runs with a null handler, so the views get null listeners and any earlier handler
        // is detached.
        if ((dirtyFlags & 260) != 0) {
            // rootFrame tap goes to onRecipeTap and long press to onRecipeLongClick, thumbnailView
            // click to onRecipeClick and touch to onRecipeTouch, actionIconView to onRecipeShow,
            // removeIconView to onRecipeHide, iconView to onRecipeMore.
            this.rootFrame.setOnClickListener(clickDelegateD);
            this.rootFrame.setOnLongClickListener(longClickDelegate);
            this.thumbnailView.setOnClickListener(clickDelegateA);
            this.thumbnailView.setOnTouchListener(touchDelegate);
            this.actionIconView.setOnClickListener(clickDelegateB);
            this.removeIconView.setOnClickListener(clickDelegateE);
            this.iconView.setOnClickListener(clickDelegateC);
        }
        // Each view update is guarded by its own mask. Example: item field 13 alone gives flags
        // 32, which passes only the 289 test, so setTextSize is the only view call made.
        if ((dirtyFlags & 385) != 0) {
            this.thumbnailView.setVisibility(secondaryImageViewVisibility);
        }
        if ((dirtyFlags & 265) != 0) {
            this.removeIconView.setVisibility(fourthImageViewVisibility);
        }
        if ((dirtyFlags & 273) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemGetTitle);
        }
        if ((dirtyFlags & 289) != 0) {
            // The int from getTextSize is passed where the adapter takes a float size.
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.titleView, titleViewTextSize);
        }
        if ((dirtyFlags & 321) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, urlGetValue);
        }

    }
    /**
     * Forwards a thumbnailView click to onRecipeClick; attached only after bind saw a non-null
     * listener, so no check is needed here.
     */
    public static class ClickDelegateA implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeClick(arg0);
        }
        /**
         * Returns null for a null listener, so the caller clears the view's listener.
         */
        public ClickDelegateA bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    /**
     * Forwards an actionIconView click to onRecipeShow.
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
     * Forwards an iconView click to onRecipeMore.
     */
    public static class ClickDelegateC implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeMore(arg0);
        }
        public ClickDelegateC bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    /**
     * Forwards a rootFrame tap to onRecipeTap.
     */
    public static class ClickDelegateD implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeTap(arg0);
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
    /**
     * Forwards a removeIconView click to onRecipeHide.
     */
    public static class ClickDelegateE implements android.view.View.OnClickListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public void onClick(android.view.View arg0) {
            listener.onRecipeHide(arg0);
        }
        public ClickDelegateE bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
    public static class TouchDelegate2 implements android.view.View.OnTouchListener{
        private ItemsAdapter.RecipeViewHolder.RecipeClickListener listener;
        @Override
        public boolean onTouch(android.view.View arg0, android.view.MotionEvent arg1) {
            // If the listener returns true the event counts as consumed, so thumbnailView's own
            // click handling, including ClickDelegateA, does not get it.
            return listener.onRecipeTouch(arg0, arg1);
        }
        public TouchDelegate2 bind(ItemsAdapter.RecipeViewHolder.RecipeClickListener param){
            listener = param;
            return listener == null ? null : this;
        }
    }
}
