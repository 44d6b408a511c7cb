/*
 * Binds one shopping-list row to a settings item view model, a color view model and an item click
 * handler, and forwards the row's clicks, touches and checkbox toggles back to that handler. The
 * setters and the observers of the two view models set bits in a single dirtyFlags mask and ask
 * for a rebind. executeBindings then takes and clears the mask and updates only the views whose
 * bits are set. Five small listener classes are created once and reused, each forwarding one view
 * event. An inverse listener writes checkbox changes back into the settings model, and an included
 * expanded-item binding is kept in step on every pass.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public class ShoppingListItemBinding extends ShoppingListItemBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * These listener objects are created on first use in executeBindings and reused on later
     * passes; bind only swaps their handler.
     */
    private ItemCheckClickListener checkClickListener;
    private InverseBindingListener checkedChangeListener;
    /**
     * Bit layout: 1 means the included layout changed, 2 the settings model was replaced, 4 the
     * color model was replaced, and 8 the handler changed. Bits 16 through 65536 each mark one
     * settings property, 131072 marks the color property, and 262144 (0x40000) marks a full
     * invalidate that every mask below includes.
     */
    private long dirtyFlags;
    private ItemClickListener iconClickListener;
    private ItemIconClickListener itemClickListener;
    private ItemLongClickListener longClickListener;
    private ItemTouchListener touchListener;

    /**
     * Forwards a checkbox click to the handler's onCheckBoxClick.
     */
    public static class ItemCheckClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener handler;

        /**
         * Returns null for a null handler so that setOnClickListener clears the view's listener
         * rather than installing one that would throw.
         */
        public ItemCheckClickListener bind(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
            this.handler = itemClickListener;
            if (itemClickListener == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.handler.onCheckBoxClick(view);
        }
    }

    /**
     * Forwards a click on the row frame to the handler's onItemClick.
     */
    public static class ItemClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener handler;

        public ItemClickListener bind(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
            this.handler = itemClickListener;
            if (itemClickListener == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.handler.onItemClick(view);
        }
    }

    /**
     * Forwards a click on the expand icon to the handler's onImageClick.
     */
    public static class ItemIconClickListener implements View.OnClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener handler;

        public ItemIconClickListener bind(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
            this.handler = itemClickListener;
            if (itemClickListener == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.handler.onImageClick(view);
        }
    }

    /**
     * Forwards a long press on the row frame to onItemLongClick.
     */
    public static class ItemLongClickListener implements View.OnLongClickListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener handler;

        public ItemLongClickListener bind(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
            this.handler = itemClickListener;
            if (itemClickListener == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View view) {
            // Android treats a true result as the long click being consumed, so the handler's
            // return value decides that.
            return this.handler.onItemLongClick(view);
        }
    }

    /**
     * Forwards touch events on the expand icon to onImageTouch.
     */
    public static class ItemTouchListener implements View.OnTouchListener {
        private ItemsAdapter.ItemViewHolder.ItemClickListener handler;

        public ItemTouchListener bind(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
            this.handler = itemClickListener;
            if (itemClickListener == null) {
                return null;
            }
            return this;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A true result from the handler consumes the touch event.
            return this.handler.onImageTouch(view, motionEvent);
        }
    }

    static {
        // The mapped layout has 13 slots. Slot 1 holds an include of fragment_list_item_expanded
        // whose binding is stored at slot 9, and slots 10 to 12 hold views found only by id.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(13);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"fragment_list_item_expanded"}, new int[]{9}, new int[]{R.layout.fragment_list_item_expanded});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.btm_separator_view, 10);
        sViewsWithIds.put(R.id.barrier1, 11);
        sViewsWithIds.put(R.id.items_layoutView, 12);
    }

    public ShoppingListItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated view tree once and fills the 13-slot array that the
        // private constructor then unpacks.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private ShoppingListItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 3 is the count of observable local fields: 0 for the included binding, 1 for the
        // settings model and 2 for the color model, matching the ids in onFieldChange. Each cast
        // picks a slot from the mapped array, for example the root FrameLayout from slot 0 and the
        // included binding from slot 9.
        super(bindingComponent, view, 3, (Barrier) bindings[11], (FrameLayout) bindings[0], (View) bindings[10], (CheckBox) bindings[3], (ConstraintLayout) bindings[1], (ImageView) bindings[4], (PhotoGridBinding) bindings[9], (TextView) bindings[6], (LinearLayout) bindings[12], (View) bindings[2], (TextView) bindings[8], (TextView) bindings[5], (TextView) bindings[7]);
        // Inverse binding for the checkbox: it reads the checked state and pushes it into the
        // current settings model, and does nothing while no model is set.
        this.checkedChangeListener = new InverseBindingListener() { // from class: jp.co.zalsario.shoppinglist.binding.ShoppingListItemBinding.1
            @Override // android.databinding.InverseBindingListener
            public void onChange() {
                boolean zIsChecked = ShoppingListItemBinding.this.checkBox.isChecked();
                SettingsItemViewModel settingsItemViewModel = ShoppingListItemBinding.this.itemViewModel;
                boolean z = true;
                if (settingsItemViewModel == null) {
                    z = false;
                }
                if (z) {
                    settingsItemViewModel.setChecked(zIsChecked);
                }
            }
        };
        // All bits start set, but invalidateAll below replaces this with the full-invalidate bit
        // before any pass runs.
        this.dirtyFlags = -1L;
        // Clearing the tags removes the binding markers that layout inflation left on these views.
        this.frameLayout.setTag(null);
        this.checkBox.setTag(null);
        this.itemLayout.setTag(null);
        this.expandIcon.setTag(null);
        this.nameText.setTag(null);
        this.divider.setTag(null);
        this.priceText.setTag(null);
        this.quantityText.setTag(null);
        this.noteText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Only a whole-object change (field 0) of the included binding counts. It sets bit 1, which no
     * view mask reads, so it only makes hasPendingBindings true and triggers a pass that reaches
     * executeBindingsOn.
     */
    private boolean onIncludeChanged(PhotoGridBinding listItemExpandedBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Maps each settings property id to its own bit, and field 0 (the whole object) to bit 2,
     * which every settings mask contains. For example, field 20 sets 8192 (0x2000), so only the
     * 0x42002 branch reruns and only the subtitle view is updated. Ids with no entry return false
     * and cause no rebind.
     */
    private boolean onItemDetailChanged(SettingsItemViewModel settingsItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 13) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 20) {
            synchronized (this) {
                this.dirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.dirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                this.dirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId != 26) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 65536;
            }
            return true;
        }
    }

    /**
     * Field 0 sets bit 4 and field 22 sets 131072 (0x20000); both fall in the 0x60004 mask that
     * drives only the row background.
     */
    private boolean onItemModelChanged(ColorViewModel colorViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 22) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 131072;
            }
            return true;
        }
    }

    /**
     * updateRegistration moves the observer from any old color model to this one on local field 2,
     * so its property changes reach onItemModelChanged. requestRebind then schedules
     * executeBindings.
     */
    public void setItemHandler(ColorViewModel colorViewModel) {
        updateRegistration(2, colorViewModel);
        this.itemSummary = colorViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * The registration on local field 1 is what makes later property changes of this model reach
     * onItemDetailChanged.
     */
    public void setItemDetail(SettingsItemViewModel settingsItemViewModel) {
        updateRegistration(1, settingsItemViewModel);
        this.itemViewModel = settingsItemViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    /**
     * The handler isn't observable, so it gets no registration, only dirty bit 8 and a rebind.
     */
    public void setItemListener(ItemsAdapter.ItemViewHolder.ItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        if (25 == variableId) {
            setItemDetail((SettingsItemViewModel) variable);
            return true;
        } else if (21 == variableId) {
            setItemListener((ItemsAdapter.ItemViewHolder.ItemClickListener) variable);
            return true;
        } else if (27 != variableId) {
            return false;
        } else {
            setItemHandler((ColorViewModel) variable);
            return true;
        }
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onIncludeChanged((PhotoGridBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return onItemDetailChanged((SettingsItemViewModel) object, fieldId);
        }
        if (localFieldId != 2) {
            return false;
        }
        return onItemModelChanged((ColorViewModel) object, fieldId);
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the mask and zeroing it under the lock means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsItemViewModel settingsItemViewModel = this.itemViewModel;
        ItemsAdapter.ItemViewHolder.ItemClickListener itemListener = this.itemListener;
        ColorViewModel colorViewModel = this.itemSummary;
        int backgroundColor = 0;
        int subtitleVisibility;
        String subtitleText;
        String note;
        int summaryVisibility;
        boolean checkBoxEnabled;
        int noteVisibility;
        int expandIconVisibility;
        int noteSize;
        int summarySize;
        int minHeight;
        String summary;
        int subtitleSize;
        int textColor;
        Drawable drawable;
        boolean checked;
        int titleSize;
        String title;
        // 0x5fff2 is the union of every settings-dependent bit. When none are set, the else branch
        // fills in defaults, and the matching masks below also skip the view updates, so those
        // defaults never reach a view.
        if ((dirtyFlags & 0x5fff2L) != 0L) {
            // Example: subtitle "2 kg" yields text "(2 kg)" with visibility 0 (VISIBLE). A null or
            // empty subtitle yields visibility 8 (GONE), so the view hides regardless of its text.
            if ((dirtyFlags & 0x42002L) != 0L) {
                String subtitle = settingsItemViewModel != null ? settingsItemViewModel.getSubtitle() : null;
                boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
                String prefixedSubtitle = "(" + subtitle;
                if ((dirtyFlags & 0x42002L) != 0L) {
                    // These high bits are set only on the local copy and are not read again in
                    // this method.
                    dirtyFlags = subtitleEmpty ? dirtyFlags | 4194304 : dirtyFlags | 2097152;
                }
                subtitleVisibility = subtitleEmpty ? 8 : 0;
                subtitleText = prefixedSubtitle + ")";
            } else {
                subtitleText = null;
                subtitleVisibility = 0;
            }
            // Each value is read from the model only when its own mask is dirty and the model is
            // non-null; otherwise it is null or 0.
            title = (dirtyFlags & 0x40802L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getTitle() : null;
            textColor = (dirtyFlags & 0x40022L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getTextColor() : 0;
            if ((dirtyFlags & 0x40082L) != 0L) {
                boolean zIsEnabled = settingsItemViewModel != null ? settingsItemViewModel.isEnabled() : false;
                if ((dirtyFlags & 0x40082L) != 0L) {
                    dirtyFlags = zIsEnabled ? dirtyFlags | 268435456 : dirtyFlags | 134217728;
                }
                // The checkbox is enabled exactly when the model's isEnabled returns false.
                checkBoxEnabled = !zIsEnabled;
            } else {
                checkBoxEnabled = false;
            }
            titleSize = (dirtyFlags & 0x41002L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getTitleSize() : 0;
            if ((dirtyFlags & 0x40042L) != 0L) {
                checked = settingsItemViewModel != null ? settingsItemViewModel.isChecked() : false;
                if ((dirtyFlags & 0x40042L) != 0L) {
                    dirtyFlags = checked ? dirtyFlags | 16777216 : dirtyFlags | 8388608;
                }
                // A checked item gets the strike_through drawable as the name text background, and
                // an unchecked one gets null, which removes it.
                drawable = checked ? getDrawableFromResource(this.nameText, R.drawable.strike_through) : null;
            } else {
                drawable = null;
                checked = false;
            }
            if ((dirtyFlags & 0x48002L) != 0L) {
                note = settingsItemViewModel != null ? settingsItemViewModel.getNote() : null;
                boolean noteEmpty = TextUtils.isEmpty(note);
                if ((dirtyFlags & 0x48002L) != 0L) {
                    dirtyFlags = noteEmpty ? dirtyFlags | 1048576 : dirtyFlags | 524288;
                }
                noteVisibility = noteEmpty ? 8 : 0;
            } else {
                note = null;
                noteVisibility = 0;
            }
            // The expand icon's visibility value comes straight from the model's getPaddingTop.
            expandIconVisibility = (dirtyFlags & 0x40102L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getPaddingTop() : 0;
            noteSize = (dirtyFlags & 0x44002L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getNoteSize() : 0;
            if ((dirtyFlags & 0x40202L) != 0L) {
                summary = settingsItemViewModel != null ? settingsItemViewModel.getSummary() : null;
                boolean summaryEmpty = TextUtils.isEmpty(summary);
                if ((dirtyFlags & 0x40202L) != 0L) {
                    dirtyFlags = summaryEmpty ? dirtyFlags | 67108864 : dirtyFlags | 33554432;
                }
                summaryVisibility = summaryEmpty ? 8 : 0;
            } else {
                summary = null;
                summaryVisibility = 0;
            }
            summarySize = (dirtyFlags & 0x40402L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getSummarySize() : 0;
            minHeight = (dirtyFlags & 0x40012L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getMinHeight() : 0;
            subtitleSize = (dirtyFlags & 0x50002L) != 0L && settingsItemViewModel != null ? settingsItemViewModel.getSubtitleSize() : 0;
        } else {
            title = null;
            drawable = null;
            note = null;
            summary = null;
            subtitleText = null;
            checkBoxEnabled = false;
            minHeight = 0;
            titleSize = 0;
            checked = false;
            textColor = 0;
            expandIconVisibility = 0;
            noteVisibility = 0;
            subtitleSize = 0;
            summaryVisibility = 0;
            summarySize = 0;
            subtitleVisibility = 0;
            noteSize = 0;
        }
        // Handlers are rebound on a handler change (8) or a full invalidate (0x40000).
        long listenerFlags = dirtyFlags & 0x40008L;
        ItemIconClickListener itemIconClickListener;
        ItemCheckClickListener itemCheckClickListener;
        ItemLongClickListener itemLongClickListener;
        ItemClickListener itemClickListener;
        ItemTouchListener itemTouchListener;
        // With a null handler, every listener stays null, and the setters below clear the views'
        // listeners.
        if (listenerFlags != 0L && itemListener != null) {
            ItemIconClickListener cachedIconListener = this.itemClickListener;
            if (cachedIconListener == null) {
                cachedIconListener = new ItemIconClickListener();
                this.itemClickListener = cachedIconListener;
            }
            itemIconClickListener = cachedIconListener.bind(itemListener);
            ItemCheckClickListener cachedCheckListener = this.checkClickListener;
            if (cachedCheckListener == null) {
                cachedCheckListener = new ItemCheckClickListener();
                this.checkClickListener = cachedCheckListener;
            }
            itemCheckClickListener = cachedCheckListener.bind(itemListener);
            ItemClickListener cachedClickListener = this.iconClickListener;
            if (cachedClickListener == null) {
                cachedClickListener = new ItemClickListener();
                this.iconClickListener = cachedClickListener;
            }
            itemClickListener = cachedClickListener.bind(itemListener);
            ItemTouchListener cachedTouchListener = this.touchListener;
            if (cachedTouchListener == null) {
                cachedTouchListener = new ItemTouchListener();
                this.touchListener = cachedTouchListener;
            }
            itemTouchListener = cachedTouchListener.bind(itemListener);
            ItemLongClickListener cachedLongClickListener = this.longClickListener;
            if (cachedLongClickListener == null) {
                cachedLongClickListener = new ItemLongClickListener();
                this.longClickListener = cachedLongClickListener;
            }
            itemLongClickListener = cachedLongClickListener.bind(itemListener);
        } else {
            itemClickListener = null;
            itemLongClickListener = null;
            itemTouchListener = null;
            itemIconClickListener = null;
            itemCheckClickListener = null;
        }
        // With no color model, backgroundColor stays 0, so the row background becomes a drawable
        // of color 0.
        long colorFlags = dirtyFlags & 0x60004L;
        if (colorFlags != 0L && colorViewModel != null) {
            backgroundColor = colorViewModel.getBackgroundColor();
        }
        if (colorFlags != 0L) {
            ViewBindingAdapter.setBackground(this.frameLayout, Converters.convertColorToDrawable(backgroundColor));
        }
        // The same handler also goes to the included expanded-item binding, so its views report to
        // the same callbacks.
        if (listenerFlags != 0L) {
            this.frameLayout.setOnClickListener(itemClickListener);
            this.frameLayout.setOnLongClickListener(itemLongClickListener);
            this.checkBox.setOnClickListener(itemCheckClickListener);
            this.expandIcon.setOnClickListener(itemIconClickListener);
            this.expandIcon.setOnTouchListener(itemTouchListener);
            this.expandedItem.setHandler(itemListener);
        }
        // Setting the checked state here fires the inverse listener, which writes the same value
        // back to the model.
        if ((dirtyFlags & 0x40042L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            ViewBindingAdapter.setBackground(this.nameText, drawable);
        }
        if ((dirtyFlags & 0x40082L) != 0L) {
            this.checkBox.setEnabled(checkBoxEnabled);
        }
        // Only a full invalidate installs the inverse listener; no plain OnCheckedChangeListener
        // is set.
        if ((dirtyFlags & 0x40000L) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener) null, this.checkedChangeListener);
        }
        if ((dirtyFlags & 0x40012L) != 0L) {
            this.itemLayout.setMinHeight(minHeight);
        }
        if ((dirtyFlags & 0x40102L) != 0L) {
            this.expandIcon.setVisibility(expandIconVisibility);
        }
        if ((dirtyFlags & 0x40002L) != 0L) {
            // The included binding gets the same settings model whenever the model is replaced or
            // fully invalidated.
            this.expandedItem.setItem(settingsItemViewModel);
        }
        if ((dirtyFlags & 0x40802L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, title);
        }
        if ((dirtyFlags & 0x41002L) != 0L) {
            TextViewBindingAdapter.setTextSize(this.nameText, titleSize);
        }
        if ((dirtyFlags & 0x40022L) != 0L) {
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(textColor));
        }
        // The model's note goes into priceText (hidden when empty), and its subtitle size sets
        // priceText's text size.
        if ((dirtyFlags & 0x48002L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, note);
            this.priceText.setVisibility(noteVisibility);
        }
        if ((dirtyFlags & 0x50002L) != 0L) {
            TextViewBindingAdapter.setTextSize(this.priceText, subtitleSize);
        }
        // The model's summary goes into quantityText and hides it when empty; summary size sets
        // its text size.
        if ((dirtyFlags & 0x40202L) != 0L) {
            TextViewBindingAdapter.setText(this.quantityText, summary);
            this.quantityText.setVisibility(summaryVisibility);
        }
        if ((dirtyFlags & 0x40402L) != 0L) {
            TextViewBindingAdapter.setTextSize(this.quantityText, summarySize);
        }
        // The parenthesised subtitle goes into noteText, and noteSize sets noteText's text size.
        if ((dirtyFlags & 0x42002L) != 0L) {
            TextViewBindingAdapter.setText(this.noteText, subtitleText);
            this.noteText.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x44002L) != 0L) {
            TextViewBindingAdapter.setTextSize(this.noteText, noteSize);
        }
        // Runs the included binding's pending work in the same pass, so both layouts show one
        // consistent state.
        executeBindingsOn(this.expandedItem);
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 262144 is 0x40000, a bit every mask in executeBindings tests, so the next pass
            // reapplies every view. The included binding is invalidated too.
            this.dirtyFlags = 262144;
        }
        this.expandedItem.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // A pass is still pending if this binding or its included expanded-item binding has dirty
        // bits.
        return this.expandedItem.hasPendingBindings();
    }
}
