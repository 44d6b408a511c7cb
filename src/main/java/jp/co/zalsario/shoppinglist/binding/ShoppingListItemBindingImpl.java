/*
 * Binds one shopping-list row to an item view model, a colour model and a click handler. Setters
 * and property-change callbacks never touch views directly: each one ORs a bit into dirtyFlags
 * under the object lock and requests a rebind. executeBindings later takes and clears that mask,
 * recomputes only the values whose bit group is set, and writes them onto the row's views and into
 * the nested expanded-item binding. Click, long-click and touch events return through small
 * adapter classes that forward to the handler, and ticking the box writes its state back into the
 * view model.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public class ShoppingListItemBindingImpl extends ExpandedListItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The view table has 13 slots. The view in slot 1 embeds the expanded-item layout, whose
        // binding lands in slot 9, and the three views found by id rather than by binding tag fill
        // slots 10 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[]{"fragment_list_item_expanded"}, new int[]{9}, new int[]{R.layout.fragment_list_item_expanded});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btm_separator_view, 10);
        sViewsWithIds.put(R.id.barrier1, 11);
        sViewsWithIds.put(R.id.bottom_Space, 12);
    }
    /**
     * Each listener adapter is created on the first bind that has a non-null handler and is then
     * reused; later binds only swap the handler it forwards to.
     */
    private ShoppingListItemBindingImpl.LongClickListener longClickListener;
    // writes the check box state back into the item view model
    private InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the box's current state. With no view model bound the change is dropped, so
            // the box and the model can disagree until the next bind.
            boolean checked = checkBox.isChecked();
            SettingsItemViewModel item = ShoppingListItemBindingImpl.this.item;
            if (item != null) {
                item.setChecked(checked);
            }
        }
    };
    private ShoppingListItemBindingImpl.FirstClickListener firstClickListener;
    private ShoppingListItemBindingImpl.ThirdClickListener thirdClickListener;
    private ShoppingListItemBindingImpl.TouchListener touchListener;
    private ShoppingListItemBindingImpl.SecondClickListener secondClickListener;
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with the single
     * full-refresh bit 0x100000 before any bind runs.
     */
    private long dirtyFlags = -1;

    public ShoppingListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and fills the 13-slot array that the private
        // constructor casts by index, so slot numbers must match the tables in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ShoppingListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 matches the observation slots handled in onFieldChange: 0 for
        // the nested binding, 1 for the view model and 2 for the colour model.
        super(bindingComponent, root, 3, (Barrier) bindings[11], (FrameLayout) bindings[0], (Space) bindings[12], (View) bindings[10], (CheckBox) bindings[3], (ConstraintLayout) bindings[1], (ImageView) bindings[4], (PhotoGridBinding) bindings[9], (TextView) bindings[6], (View) bindings[2], (TextView) bindings[8], (TextView) bindings[5], (TextView) bindings[7]);
        this.frameLayout.setTag(null);
        this.checkBox.setTag(null);
        this.constraintLayout.setTag(null);
        this.imageView.setTag(null);
        this.nameText.setTag(null);
        this.separatorView.setTag(null);
        this.quantityText.setTag(null);
        this.priceText.setTag(null);
        this.totalText.setTag(null);
        // The views' lookup tags are cleared above; setRootTag then stores this binding on the
        // root so it can be found from the inflated view.
        setRootTag(root);
        // Queues the first full bind; without it the views get no values until a setter is called.
        invalidateAll();
    }

    /**
     * Any change the nested binding reports with field id 0 sets bit 0x1. Returning true tells the
     * library that a rebind is needed.
     */
    private boolean onChangeExpandedItem(PhotoGridBinding expandedItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Gives each observed model property its own bit from 0x10 to 0x40000. Field id 0 sets 0x2,
     * the same bit a new view model sets, so every model-driven view is refreshed. Unknown ids
     * return false and request no rebind.
     */
    private boolean onChangeItemViewModel(SettingsItemViewModel items, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 sets 0x4, like a new colour model, and id 22 sets 0x80000. Both bits fall in the
     * 0x180004 mask that refreshes the row background.
     */
    private boolean onChangeItemSummary(ColorViewModel color, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 22) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    public void setItemViewModel(SettingsItemViewModel itemViewModel) {
        // Moves observation slot 1 to the new model and drops the old one. Later property changes
        // then arrive in onFieldChange with local id 1, and a null model leaves the slot
        // unobserved.
        updateRegistration(1, itemViewModel);
        this.item = itemViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        // Announces the change under variable id 25, the same id setVariable routes to this
        // setter.
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    public void setItemSummary(ColorViewModel itemSummary) {
        // Slot 2 now observes the colour model, so its changes reach onChangeItemSummary.
        updateRegistration(2, itemSummary);
        this.detail = itemSummary;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setItemListener(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
        // The handler is not observed, so only bit 0x8 records the change. executeBindings
        // re-attaches all five listener adapters when that bit or the full-refresh bit is set.
        this.listener = itemClickListener;
        synchronized (this) {
            dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setItemViewModel((SettingsItemViewModel) variable);
        } else if (21 == variableId) {
            setItemListener((ItemsAdapter.ItemViewHolder.ItemClickListener) variable);
        } else if (27 == variableId) {
            setItemSummary((ColorViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeExpandedItem((PhotoGridBinding) object, fieldId);
            case 1:
                return onChangeItemViewModel((SettingsItemViewModel) object, fieldId);
            case 2:
                return onChangeItemSummary((ColorViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the mask under the lock. Changes reported while the views are being
        // written then set fresh bits and trigger another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Reads each bound variable once, so the whole pass uses one consistent set even if a
        // setter runs during it.
        SettingsItemViewModel itemViewModel = this.item;
        ItemsAdapter.ItemViewHolder.ItemClickListener itemListener = this.listener;
        ColorViewModel itemSummary = this.detail;

        // A local keeps its default when its group is skipped. Each local reaches a view only
        // under the same mask that computed it, so a default never overwrites a live value.
        String totalTextText = null;
        int nameTextValue = 0;
        boolean checkBoxCheckEnabled = false;
        String itemViewModelItemNameToString = null;
        Drawable nameTextAndroidStrikeThroughDrawable = null;
        int constraintLayoutMinHeight = 0;
        boolean itemViewModelItemStrikeThrough = false;
        int separatorViewColor = 0;
        float nameTextScale = 0;
        float totalTextScaleX = 0;
        int imageViewVisibility = 0;
        String quantityTextText = null;
        int quantityTextVisibility = 0;
        int quantityTextValue = 0;
        String priceTextText = null;
        int priceTextVisibility = 0;
        int priceTextValue = 0;
        int totalTextValue = 0;
        int totalTextVisibility = 0;
        int itemSummaryColor = 0;
        // 0x17fff2 covers the full-refresh bit, a new view model (0x2) and every model property
        // bit, so all model reads are skipped when only the colour or the handler changed. For
        // example, a lone colour change leaves 0x80000, which fails this mask.
        if ((dirtyFlags & 0x17fff2L) != 0) {


            // Each group mask is the full-refresh bit 0x100000, plus 0x2, plus one property bit.
            // If only property 20 changed, the mask is 0x4000: it passes 0x104002 here but fails
            // 0x100802 below, so the subtitle is rebuilt and the name text is left alone.
            if ((dirtyFlags & 0x104002L) != 0) {
                // read itemViewModel == null ? null : itemViewModel.getTotal()
                String itemViewModelTotal = (itemViewModel != null) ? itemViewModel.getSubtitle() : null;
                // read TextUtils.isEmpty(itemViewModel.getTotal())
                boolean itemViewModelTotalIsEmpty = TextUtils.isEmpty(itemViewModelTotal);

                // read "(" + itemViewModel.getTotal()
                totalTextText = "(" + (itemViewModelTotal);

                // Records the outcome of the emptiness check only in the local copy, since the
                // field was cleared above.
                if ((dirtyFlags & 0x104002L) != 0) {
                    if (itemViewModelTotalIsEmpty) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }


                // read TextUtils.isEmpty(itemViewModel.getTotal()) ? View.GONE : View.VISIBLE
                totalTextVisibility = (itemViewModelTotalIsEmpty) ? View.GONE : View.VISIBLE;
                // read ("(" + itemViewModel.getTotal()) + ")"
                totalTextText = (totalTextText) + (")");
            }
            // The model's title feeds nameText and is re-read only for property 11, a new model or
            // a full refresh.
            if (((dirtyFlags & 0x100802L) != 0)) {
                // read itemViewModel == null ? null : itemViewModel.getName()
                itemViewModelItemNameToString = (itemViewModel != null) ? itemViewModel.getTitle() : null;
            }
            // The model's text colour becomes the separator view's background further down; with
            // no model the colour is 0.
            if (((dirtyFlags & 0x100022L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getSeparatorColor()
                separatorViewColor = (itemViewModel != null) ? itemViewModel.getTextColor() : 0;
            }
            // The box is enabled when the model's isEnabled returns false and disabled when it
            // returns true. With no model bound it ends up enabled.
            if ((dirtyFlags & 0x100082L) != 0) {
                // read itemViewModel == null ? false : itemViewModel.isCheckLocked()
                boolean itemViewModelCheckLocked = (itemViewModel != null) ? itemViewModel.isEnabled() : false;
                // read !itemViewModel.isCheckLocked()
                checkBoxCheckEnabled = !itemViewModelCheckLocked;
                if ((dirtyFlags & 0x100082L) != 0) {
                    if (itemViewModelCheckLocked) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            }
            if (((dirtyFlags & 0x101002L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getNameTextSize()
                nameTextValue = (itemViewModel != null) ? itemViewModel.getTitleSize() : 0;
            }
            if (((dirtyFlags & 0x110002L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getTotalTextScale()
                totalTextScaleX = (itemViewModel != null) ? itemViewModel.getScale() : 0;
            }
            // isChecked drives both the box and the name background: checked gives the
            // strike_through drawable, and unchecked gives null, which removes any earlier
            // background.
            if ((dirtyFlags & 0x100042L) != 0) {
                // read itemViewModel == null ? false : itemViewModel.isChecked()
                itemViewModelItemStrikeThrough = (itemViewModel != null) ? itemViewModel.isChecked() : false;
                if ((dirtyFlags & 0x100042L) != 0) {
                    if (itemViewModelItemStrikeThrough) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }


                // read itemViewModel.isChecked() ? @drawable/strike_through : null
                nameTextAndroidStrikeThroughDrawable = itemViewModelItemStrikeThrough ? getDrawableFromResource(this.nameText, R.drawable.strike_through) : null;
            }
            // The model's alpha value is later handed to the static setConstraintWeight helper
            // together with nameText.
            if ((dirtyFlags & 0x102002L) != 0) {
                // read itemViewModel == null ? 0 : itemViewModel.getNameTextScale()
                nameTextScale = (itemViewModel != null) ? itemViewModel.getAlpha() : 0;
            }
            // The note fills quantityText, which is hidden when the note is null or empty;
            // TextUtils.isEmpty treats both the same.
            if ((dirtyFlags & 0x120002L) != 0) {
                // read itemViewModel == null ? null : itemViewModel.getQuantity()
                quantityTextText = (itemViewModel != null) ? itemViewModel.getNote() : null;
                // read TextUtils.isEmpty(itemViewModel.getQuantity())
                boolean itemViewModelQuantityIsEmpty = TextUtils.isEmpty(quantityTextText);
                if ((dirtyFlags & 0x120002L) != 0) {
                    if (itemViewModelQuantityIsEmpty) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }


                // read TextUtils.isEmpty(itemViewModel.getQuantity()) ? View.GONE : View.VISIBLE
                quantityTextVisibility = (itemViewModelQuantityIsEmpty) ? View.GONE : View.VISIBLE;
            }
            // getPaddingTop's value goes straight to setVisibility as a visibility constant; with
            // no model the default 0 equals View.VISIBLE.
            if ((dirtyFlags & 0x100102L) != 0) {
                // read itemViewModel == null ? 0 : itemViewModel.getImageVisibility()
                imageViewVisibility = (itemViewModel != null) ? itemViewModel.getPaddingTop() : 0;
            }
            if (((dirtyFlags & 0x108002L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getTotalTextSize()
                totalTextValue = (itemViewModel != null) ? itemViewModel.getNoteSize() : 0;
            }
            // The summary fills priceText, which is hidden when the summary is null or empty.
            if ((dirtyFlags & 0x100202L) != 0) {
                // read itemViewModel == null ? null : itemViewModel.getPrice()
                priceTextText = (itemViewModel != null) ? itemViewModel.getSummary() : null;
                // read TextUtils.isEmpty(itemViewModel.getPrice())
                boolean itemViewModelPriceIsEmpty = TextUtils.isEmpty(priceTextText);
                if ((dirtyFlags & 0x100202L) != 0) {
                    if (itemViewModelPriceIsEmpty) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }


                // read TextUtils.isEmpty(itemViewModel.getPrice()) ? View.GONE : View.VISIBLE
                priceTextVisibility = (itemViewModelPriceIsEmpty) ? View.GONE : View.VISIBLE;
            }
            if (((dirtyFlags & 0x100402L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getPriceTextSize()
                priceTextValue = (itemViewModel != null) ? itemViewModel.getSummarySize() : 0;
            }
            // With no model bound, the layout's minimum height falls to 0.
            if (((dirtyFlags & 0x100012L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getMinHeight()
                constraintLayoutMinHeight = (itemViewModel != null) ? itemViewModel.getMinHeight() : 0;
            }
            if (((dirtyFlags & 0x140002L) != 0)) {
                // read itemViewModel == null ? 0 : itemViewModel.getQuantityTextSize()
                quantityTextValue = (itemViewModel != null) ? itemViewModel.getSubtitleSize() : 0;
            }
        }
        // These stay null unless the handler bit is set and a handler exists. When the bit is set
        // with a null handler, the views below are given null listeners, which removes the old
        // ones.
        ShoppingListItemBindingImpl.FirstClickListener firstClickListenerItemListenerAndroidViewViewOnClickListenerNull = null;
        ShoppingListItemBindingImpl.SecondClickListener secondClickListenerItemListenerAndroidViewViewOnClickListenerNull = null;
        ShoppingListItemBindingImpl.ThirdClickListener thirdClickListenerItemListenerAndroidViewViewOnClickListenerNull = null;
        ShoppingListItemBindingImpl.TouchListener touchListenerItemListenerAndroidViewViewOnTouchListenerNull = null;
        ShoppingListItemBindingImpl.LongClickListener longClickListenerItemListenerAndroidViewViewOnLongClickListenerNull = null;
        if (((dirtyFlags & 0x100008L)) != 0 && itemListener != null) {
            // Reuses the adapter from an earlier bind. setValue installs the current handler and
            // returns the adapter itself, because the handler is known to be non-null here.
            this.firstClickListener = (firstClickListener == null) ? new FirstClickListener() : firstClickListener;
            firstClickListenerItemListenerAndroidViewViewOnClickListenerNull = this.firstClickListener.setValue(itemListener);

            this.secondClickListener = (secondClickListener == null) ? new SecondClickListener() : secondClickListener;
            secondClickListenerItemListenerAndroidViewViewOnClickListenerNull = this.secondClickListener.setValue(itemListener);

            this.thirdClickListener = (thirdClickListener == null) ? new ThirdClickListener() : thirdClickListener;
            thirdClickListenerItemListenerAndroidViewViewOnClickListenerNull = this.thirdClickListener.setValue(itemListener);

            this.touchListener = (touchListener == null) ? new TouchListener() : touchListener;
            touchListenerItemListenerAndroidViewViewOnTouchListenerNull = this.touchListener.setValue(itemListener);

            this.longClickListener = (longClickListener == null) ? new LongClickListener() : longClickListener;
            longClickListenerItemListenerAndroidViewViewOnLongClickListenerNull = this.longClickListener.setValue(itemListener);
        }
        // With no colour model the colour is 0, and convertColorToDrawable turns it into a fully
        // transparent ColorDrawable.
        if ((dirtyFlags & 0x180004L) != 0) {
            // read itemSummary == null ? 0 : itemSummary.getColor()
            itemSummaryColor = (itemSummary != null) ? itemSummary.getBackgroundColor() : 0;
        }
        if ((dirtyFlags & 0x180004L) != 0) {
            ViewBindingAdapter.setBackground(this.frameLayout, Converters.convertColorToDrawable(itemSummaryColor));
        }
        if (((dirtyFlags & 0x100008L)) != 0) {
            // Frame clicks go to onItemClick and long clicks to onItemLongClick. Box clicks go to
            // onCheckBoxClick, image clicks and touches go to onImageClick and onImageTouch, and
            // the nested binding gets the raw handler.
            this.frameLayout.setOnClickListener(thirdClickListenerItemListenerAndroidViewViewOnClickListenerNull);
            this.frameLayout.setOnLongClickListener(longClickListenerItemListenerAndroidViewViewOnLongClickListenerNull);
            this.checkBox.setOnClickListener(secondClickListenerItemListenerAndroidViewViewOnClickListenerNull);
            this.imageView.setOnClickListener(firstClickListenerItemListenerAndroidViewViewOnClickListenerNull);
            this.imageView.setOnTouchListener(touchListenerItemListenerAndroidViewViewOnTouchListenerNull);
            this.includedItem.setHandler(itemListener);
        }
        if ((dirtyFlags & 0x100042L) != 0) {
            // CompoundButtonBindingAdapter.setChecked changes the box only when the value differs,
            // so pushing the model's state does not loop back through the inverse listener.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemViewModelItemStrikeThrough);
            ViewBindingAdapter.setBackground(this.nameText, nameTextAndroidStrikeThroughDrawable);
        }
        if (((dirtyFlags & 0x100082L)) != 0) {
            this.checkBox.setEnabled(checkBoxCheckEnabled);
        }
        if (((dirtyFlags & 0x100000L)) != 0) {
            // The inverse listener is attached only under the full-refresh bit, that is on the
            // first bind and after invalidateAll, and it stays on the box through later passes.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, checkedChangeListener);
        }
        if (((dirtyFlags & 0x100012L)) != 0) {
            this.constraintLayout.setMinHeight(constraintLayoutMinHeight);
        }
        if (((dirtyFlags & 0x100102L)) != 0) {
            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0x100002L) != 0) {
            // Only a new model or a full refresh sends the model to the nested binding; property
            // bits alone do not.
            this.includedItem.setItem(itemViewModel);
        }
        if ((dirtyFlags & 0x100802L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, itemViewModelItemNameToString);
        }
        if (((dirtyFlags & 0x101002L)) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.nameText, nameTextValue);
        }
        if ((dirtyFlags & 0x102002L) != 0) {
            SettingsItemViewModel.setConstraintWeight(this.nameText, nameTextScale);
        }
        if (((dirtyFlags & 0x100022L)) != 0) {
            ViewBindingAdapter.setBackground(this.separatorView, Converters.convertColorToDrawable(separatorViewColor));
        }
        if ((dirtyFlags & 0x120002L) != 0) {
            TextViewBindingAdapter.setText(this.quantityText, quantityTextText);
            this.quantityText.setVisibility(quantityTextVisibility);
        }
        if (((dirtyFlags & 0x140002L)) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.quantityText, quantityTextValue);
        }
        if ((dirtyFlags & 0x100202L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceTextText);
            this.priceText.setVisibility(priceTextVisibility);
        }
        if (((dirtyFlags & 0x100402L)) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.priceText, priceTextValue);
        }
        if ((dirtyFlags & 0x104002L) != 0) {
            // For example, a subtitle of "3 items" shows "(3 items)". A null subtitle builds
            // "(null)", but the view is hidden in that case.
            TextViewBindingAdapter.setText(this.totalText, totalTextText);
            this.totalText.setVisibility(totalTextVisibility);
        }
        if ((dirtyFlags & 0x108002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextSize(this.totalText, totalTextValue);
        }
        if (((dirtyFlags & 0x110002L)) != 0) {
            // The model's scale goes through the same static helper used for nameText, this time
            // for totalText.
            SettingsItemViewModel.setConstraintWeight(this.totalText, totalTextScaleX);
        }
        // Runs the nested binding's pending work in this same pass, after its handler and model
        // were set above.
        executeBindingsOn(this.includedItem);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole mask with the full-refresh bit, which every group mask includes,
            // so the next pass rewrites every view, re-attaches the listeners and installs the
            // inverse check listener.
            dirtyFlags = 0x100000L;
        }
        // Also invalidates the nested binding so that it rebinds completely too.
        includedItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending when any bit remains here or when the nested binding has its own work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includedItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards frame clicks to onItemClick. setValue returns null for a null handler, so its
     * result can be assigned directly as "no listener".
     */
    public static class ThirdClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener listener;

        public ThirdClickListener setValue(ItemsAdapter.ItemViewHolder.ItemClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Attached only after setValue received a non-null handler, so the handler is set
            // whenever this runs from the frame.
            listener.onItemClick(arg0);
        }
    }

    /**
     * Forwards check-box clicks to onCheckBoxClick; the null rule in setValue matches the other
     * adapters.
     */
    public static class SecondClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener listener;

        public SecondClickListener setValue(ItemsAdapter.ItemViewHolder.ItemClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            listener.onCheckBoxClick(arg0);
        }
    }

    /**
     * Forwards image clicks to onImageClick.
     */
    public static class FirstClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener listener;

        public FirstClickListener setValue(ItemsAdapter.ItemViewHolder.ItemClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            listener.onImageClick(arg0);
        }
    }

    /**
     * Forwards frame long clicks to onItemLongClick.
     */
    public static class LongClickListener implements View.OnLongClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener listener;

        public LongClickListener setValue(ItemsAdapter.ItemViewHolder.ItemClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public boolean onLongClick(View arg0) {
            // The handler's result decides whether the long press counts as consumed.
            return listener.onItemLongClick(arg0);
        }
    }

    /**
     * Forwards raw touch events on the image to onImageTouch.
     */
    public static class TouchListener implements View.OnTouchListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener listener;

        public TouchListener setValue(ItemsAdapter.ItemViewHolder.ItemClickListener listener) {
            this.listener = listener;
            return (listener == null) ? null : this;
        }

        @Override
        public boolean onTouch(View arg0, android.view.MotionEvent arg1) {
            // If the handler returns true, the view's own touch handling, including the click that
            // would reach FirstClickListener, is skipped.
            return listener.onImageTouch(arg0, arg1);
        }
    }
}
