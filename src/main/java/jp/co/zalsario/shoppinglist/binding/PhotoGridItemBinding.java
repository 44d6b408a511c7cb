/*
 * Binds a SettingsItemViewModel and an ItemClickListener onto a grid of five images: the root's
 * visibility, the tints of images one and three, the visibility of images four and five, and one
 * click listener per image. The item is registered as observable field 0, so its property changes
 * arrive through onFieldChange and onItemChanged as separate dirty bits; setItem and setHandler
 * set 0x1L and 0x2L. executeBindings snapshots and clears the bits under the lock, computes each
 * value only when a mask covering its inputs is set, and writes only the views those masks cover.
 * The five listener wrappers are created once and reused.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.core2.ItemsAdapter.ItemViewHolder.ItemClickListener;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public class PhotoGridItemBinding extends PhotoGridBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * One wrapper per image, created the first time a non-null handler is bound and kept for later
     * passes.
     */
    private ImageTwoClickListener mImageTwoClickListener;
    private ImageFiveClickListener mImageFiveClickListener;
    private ImageThreeClickListener mImageThreeClickListener;
    private ImageOneClickListener mImageOneClickListener;
    private ImageFourClickListener mImageFourClickListener;

    public PhotoGridItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots: root 0, image one 1, image five 2, image four 3, image three 4 and image two
        // 5, as unpacked by the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PhotoGridItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the field order, for example bindings[5] is imageTwo and
        // bindings[2] is imageFive. The single local field is the observed item.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            );

        this.rootLayout.setTag(null);
        this.imageOne.setTag(null);
        this.imageTwo.setTag(null);
        this.imageThree.setTag(null);
        this.imageFour.setTag(null);
        this.imageFive.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Marks every binding as dirty and requests a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x80L is in every mask executeBindings() tests (0x85, 0x89, 0xc1, 0xb1, 0x82), so a full pass
            // rewrites every view.
            mDirtyFlags = 0x80L;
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
        // 25 and 21 are the accepted variable ids; any other id returns false.
        if (25 == variableId) {
            setItem((SettingsItemViewModel) variable);
        }
        else if (21 == variableId) {
            setHandler((ItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    // Maps a changed property id of the item to its dirty flag
    private boolean onItemChanged(SettingsItemViewModel Item, int fieldId) {
        // Each property id maps to its own bit. For example, id 23 sets 0x4L, which is inside the
        // 0x85L mask, so the next pass rereads getVisibility and sets the root's visibility.
        // Likewise 18 drives the image one tint, 2 drives the image three tint, and 24 and 17
        // drive images four and five. Id 0 sets 0x1L, which every item-dependent mask includes.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 17: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the SettingsItemViewModel variable in the binding class
     * @param item SettingsItemViewModelの変数
     */
    @Override
    public void setItem(SettingsItemViewModel item) {
        // Moves the observer from the previous item to this one so that later property changes
        // reach onItemChanged; a null item only drops the old registration.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Sets the ItemClickListener variable in the binding class
     * @param handler ItemClickListenerの変数
     */
    @Override
    public void setHandler(ItemClickListener handler) {
        // The handler is not observed, so only a new call here rewires the listeners.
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
        SettingsItemViewModel item = this.item;
        ItemClickListener handler = this.handler;
        int shownVisibility = View.VISIBLE;
        int itemVisibility;
        int itemImageOneTint;
        int itemImageThreeTint;
        boolean itemCheckMode;
        // 0xfdL is every bit except 0x2L, so a change of handler alone skips all reads from the
        // item.
        if ((dirtyFlags & 0xfdL) != 0) {
            // With a null item each value falls back to 0. Visibility 0 equals View.VISIBLE, so
            // the root stays shown and both tints become colour 0.
            itemVisibility = (dirtyFlags & 0x85L) != 0 && item != null ? item.getVisibility() : 0;
            itemImageOneTint = (dirtyFlags & 0x89L) != 0 && item != null ? item.getAccentColor() : 0;
            itemImageThreeTint = (dirtyFlags & 0xc1L) != 0 && item != null ? item.getThemeColor() : 0;
            // 0xb1L covers the item bit, property bits 0x10L and 0x20L, and the full-pass bit; it
            // gates the check-mode logic.
            if ((dirtyFlags & 0xb1L) != 0) {
                if (item != null) {
                    itemCheckMode = item.isShowDivider();
                }
                else {
                    itemCheckMode = false;
                }
                if ((dirtyFlags & 0xb1L) != 0) {
                    if(itemCheckMode) {
                            // 0x200L marks check mode as on, which is the condition for reading
                            // isChecked below.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            else {
                itemCheckMode = false;
            }
        }
        else {
            itemVisibility = 0;
            itemImageOneTint = 0;
            itemImageThreeTint = 0;
            itemCheckMode = false;
        }
        PhotoGridItemBinding.ImageTwoClickListener imageTwoClick = null;
        PhotoGridItemBinding.ImageFiveClickListener imageFiveClick = null;
        PhotoGridItemBinding.ImageThreeClickListener imageThreeClick = null;
        PhotoGridItemBinding.ImageOneClickListener imageOneClick = null;
        PhotoGridItemBinding.ImageFourClickListener imageFourClick = null;
        // 0x82L means the handler bit or the full-pass bit is set. With a null handler all five
        // listeners stay null, which clears the clicks on every image.
        if ((dirtyFlags & 0x82L) != 0 && handler != null) {
            if (mImageTwoClickListener == null) {
                mImageTwoClickListener = new ImageTwoClickListener();
            }
            imageTwoClick = mImageTwoClickListener.setHandler(handler);
            if (mImageFiveClickListener == null) {
                mImageFiveClickListener = new ImageFiveClickListener();
            }
            imageFiveClick = mImageFiveClickListener.setHandler(handler);
            if (mImageThreeClickListener == null) {
                mImageThreeClickListener = new ImageThreeClickListener();
            }
            imageThreeClick = mImageThreeClickListener.setHandler(handler);
            if (mImageOneClickListener == null) {
                mImageOneClickListener = new ImageOneClickListener();
            }
            imageOneClick = mImageOneClickListener.setHandler(handler);
            if (mImageFourClickListener == null) {
                mImageFourClickListener = new ImageFourClickListener();
            }
            imageFourClick = mImageFourClickListener.setHandler(handler);
        }
        boolean itemChecked;
        // isChecked is read only when the 0x200L branch bit was set above, that is, when check
        // mode is on in this pass.
        if ((dirtyFlags & 0x200L) != 0 && item != null) {
            itemChecked = item.isChecked();
        }
        else {
            itemChecked = false;
        }
        int extraIconVisibility;
        if ((dirtyFlags & 0xb1L) != 0) {
            // Outside check mode the checked state is ignored, so images four and five stay
            // visible.
            if (!itemCheckMode) {
                itemChecked = false;
            }
            if ((dirtyFlags & 0xb1L) != 0) {
                if(itemChecked) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // Check mode on and item checked gives INVISIBLE; any other combination gives VISIBLE.
            extraIconVisibility = itemChecked ? View.INVISIBLE : shownVisibility;
        }
        else {
            extraIconVisibility = 0;
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.rootLayout.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.imageOne.setOnClickListener(imageOneClick);
            this.imageTwo.setOnClickListener(imageTwoClick);
            this.imageThree.setOnClickListener(imageThreeClick);
            this.imageFour.setOnClickListener(imageFourClick);
            this.imageFive.setOnClickListener(imageFiveClick);
        }
        // image tints are only applied on API 21 and later
        if ((dirtyFlags & 0x89L) != 0 && getBuildSdkInt() >= 21) {
            // The single colour is wrapped in a ColorStateList so the tint applies in every view
            // state.
            this.imageOne.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(itemImageOneTint));
        }
        if ((dirtyFlags & 0xc1L) != 0 && getBuildSdkInt() >= 21) {
            this.imageThree.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(itemImageThreeTint));
        }
        if ((dirtyFlags & 0xb1L) != 0) {
            // Images four and five share one visibility value.
            this.imageFour.setVisibility(extraIconVisibility);
            this.imageFive.setVisibility(extraIconVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((SettingsItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each wrapper forwards clicks to a different ItemClickListener method. setHandler returns
     * null for a null handler, so no listener without a target is installed.
     */
    public static class ImageFourClickListener implements android.view.View.OnClickListener{
        private ItemClickListener handler;

        public ImageFourClickListener setHandler(ItemClickListener value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onImageFourClick(arg0);
        }
    }

    public static class ImageOneClickListener implements android.view.View.OnClickListener{
        private ItemClickListener handler;

        public ImageOneClickListener setHandler(ItemClickListener value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onImageOneClick(arg0);
        }
    }

    public static class ImageThreeClickListener implements android.view.View.OnClickListener{
        private ItemClickListener handler;

        public ImageThreeClickListener setHandler(ItemClickListener value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onImageThreeClick(arg0);
        }
    }

    public static class ImageFiveClickListener implements android.view.View.OnClickListener{
        private ItemClickListener handler;

        public ImageFiveClickListener setHandler(ItemClickListener value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onImageFiveClick(arg0);
        }
    }

    public static class ImageTwoClickListener implements android.view.View.OnClickListener{
        private ItemClickListener handler;

        public ImageTwoClickListener setHandler(ItemClickListener value) {
            this.handler = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.handler.onImageTwoClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): handler
        flags 2-6 (0x4L-0x40L): item property changes
        flag 7 (0x80L): null
        flags 8-11 (0x100L-0x800L): branch flags
    flag mapping end*/
}
