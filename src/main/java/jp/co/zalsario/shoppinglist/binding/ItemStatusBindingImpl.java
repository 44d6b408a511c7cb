/*
 * Binds a ProductItem and a click handler to the row views, with a bitmask recording which parts
 * are stale. setItem sets bit 0x1 and setViewModel sets bit 0x2, each storing its value and
 * requesting a rebind. invalidateAll resets the mask to 0x4, meaning a full refresh.
 * executeBindings copies and clears the mask under a lock, then updates only the groups whose bits
 * match. The checkbox writes back to item.available, and one reused click listener forwards button
 * taps to the current handler.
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
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.ItemFormat3ViewHolder;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductItem;

public class ItemStatusBindingImpl extends ItemStatusBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Assigns three view ids to slots 9, 10 and 11 of the twelve-slot array from mapBindings.
        // These slots become undoLayout, contentsLayout and itemsLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contents_layout, 9);
        sViewsWithIds.put(R.id.items_layoutView, 10);
        sViewsWithIds.put(R.id.click_undo_layout, 11);
    }
    /**
     * Built on the first rebind that has a handler and retargeted on later ones.
     */
    private ItemStatusClickListener clickListener;
    // listeners
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // Invoked when the checkbox changes; it copies the new state into item.available. With
            // no item bound, the change is not stored.
            boolean value = checkBox.isChecked();
            ProductItem item = ItemStatusBindingImpl.this.item;

            if (item != null) {
                item.available = value;
            }
        }
    };
    // Dirty flag
    private long dirtyFlags = -1;

    public ItemStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects twelve view slots from the root, and the private constructor casts
        // them into fields by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices fix the view-to-field mapping; for example, slot 3 becomes checkBox and
        // slot 2 becomes divider.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageButton) bindings[8]
            , (LinearLayout) bindings[11]
            , (CheckBox) bindings[3]
            , (LinearLayout) bindings[9]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[10]
            , (View) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            );
        // Only the views taken from numbered slots have their tags cleared; the id-mapped layouts
        // keep theirs.
        this.rootLayout.setTag(null);
        this.clickButton.setTag(null);
        this.checkBox.setTag(null);
        this.priceText.setTag(null);
        this.divider.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.quantityText.setTag(null);
        this.statusText.setTag(null);
        // Links the root view to this binding so the binding can be found from it later.
        setRootTag(root);
        // Requests a full first pass covering the texts, the click listener and the checkbox
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 or 0x2 bits. This is harmless, because
                // 0x4 matches both the 0x5 and 0x6 tests.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 25 goes to setItem and id 21 goes to setViewModel. Other ids return false. A wrong
        // value type throws ClassCastException at the cast.
        if (25 == variableId) {
            setItem((ProductItem) variable);
        }
        else if (21 == variableId) {
            setViewModel((ItemFormat3ViewHolder.ItemFormat3ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ProductItem item) {
        this.item = item;
        synchronized(this) {
            // Example: after invalidateAll the mask is 0x4, and setItem makes it 0x5. One pass
            // then refreshes the item views, the listener and the checkbox callback.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding with the same id 25 that setVariable uses.
        notifyPropertyChanged(25);
        // Queues a rebind. Further setter calls before it runs only add bits to the same mask.
        super.requestRebind();
    }
    public void setViewModel(ItemFormat3ViewHolder.ItemFormat3ClickHandler viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // This bit alone matches only the 0x6 tests, so changing handlers does not redraw the
            // texts.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (0 was passed to the base), so edits inside the item show only
        // after setItem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the mask under the setters' lock, so bits set by a concurrent setter
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults used when item is null: null strings, zero sizes and colour, and an unchecked
        // box.
        String itemSecondaryText = null;
        String itemPrimaryText = null;
        String itemName = null;
        int itemColor = 0;
        int titleSizeInt = 0;
        boolean itemAvailable = false;
        Drawable priceTextviewPaintFlagsAndroidDrawableStrikeThrough = null;
        String itemTertiaryText = null;
        int subtitleSizeInt = 0;
        String itemPrice = null;
        int noteSizeInt = 0;
        int summarySizeInt = 0;
        boolean itemTertiaryTextItemIntJavaLangStringEmpty = false;
        boolean itemPriceItemIntJavaLangStringEmpty = false;
        int itemSecondaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int itemTertiaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int itemPriceItemIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        ProductItem item = this.item;
        ItemFormat3ViewHolder.ItemFormat3ClickHandler viewModel = this.viewModel;
        ItemStatusClickListener viewModelOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener = null;
        // True for a new item (0x1) or a full refresh (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
                // A null item skips every read, so all texts are cleared and the optional rows are
                // hidden.
                if (item != null) {
                    // read item.secondaryText
                    itemSecondaryText = item.secondaryText;
                    // read item.primaryText
                    itemPrimaryText = item.primaryText;
                    // read item.name
                    itemName = item.name;
                    // read item.color
                    itemColor = item.color;
                    // read item.titleSize
                    titleSizeInt = item.titleSize;
                    // read item.available
                    itemAvailable = item.available;
                    // read item.tertiaryText
                    itemTertiaryText = item.tertiaryText;
                    // read item.subtitleSize
                    subtitleSizeInt = item.subtitleSize;
                    // read item.price
                    itemPrice = item.price;
                    // read item.noteSize
                    noteSizeInt = item.noteSize;
                    // read item.summarySize
                    summarySizeInt = item.summarySize;
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemAvailable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read item.secondaryText != ""
                boolean itemSecondaryTextItemIntJavaLangStringEmpty = TextUtils.isEmpty(itemSecondaryText);
                // read item.tertiaryText != ""
                itemTertiaryTextItemIntJavaLangStringEmpty = TextUtils.isEmpty(itemTertiaryText);
                // read item.available ? @drawable/strike_through : null
                priceTextviewPaintFlagsAndroidDrawableStrikeThrough = itemAvailable ? getDrawableFromResource(priceText, R.drawable.strike_through) : null;
                // read item.price != ""
                itemPriceItemIntJavaLangStringEmpty = TextUtils.isEmpty(itemPrice);
            if((dirtyFlags & 0x5L) != 0) {
                if(itemSecondaryTextItemIntJavaLangStringEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemTertiaryTextItemIntJavaLangStringEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemPriceItemIntJavaLangStringEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read item.secondaryText != "" ? View.VISIBLE : View.GONE
                itemSecondaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE = (itemSecondaryTextItemIntJavaLangStringEmpty) ? View.GONE : View.VISIBLE;
                // read item.tertiaryText != "" ? View.VISIBLE : View.GONE
                itemTertiaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE = (itemTertiaryTextItemIntJavaLangStringEmpty) ? View.GONE : View.VISIBLE;
                // read item.price != "" ? View.VISIBLE : View.GONE
                itemPriceItemIntJavaLangStringEmptyViewGONEViewVISIBLE = (itemPriceItemIntJavaLangStringEmpty) ? View.GONE : View.VISIBLE;
        }
        // True for a new handler (0x2) or a full refresh (0x4). With a null handler the local
        // stays null, and the button loses its listener.
        if ((dirtyFlags & 0x6L) != 0) {
                // Reuses the single clickListener, retargeted at the current handler.
                // withViewModel returns the listener itself because viewModel is non-null here.
                if (viewModel != null) {
                    // read viewModel::onClick
                    viewModelOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener = (((clickListener == null) ? (clickListener = new ItemStatusClickListener()) : clickListener).withViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.clickButton.setOnClickListener(viewModelOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener);
        }
        // Null or empty strings hide their view. For example, secondaryText "" sets statusText to
        // GONE, while "a" sets it to VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

            // The checkbox shows item.available, and user changes go back to the item through
            // checkedListener.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, itemAvailable);
            // priceText shows primaryText. available true gives the strike_through background;
            // false passes null, which clears it.
            TextViewBindingAdapter.setText(this.priceText, itemPrimaryText);
            ViewBindingAdapter.setBackground(this.priceText, priceTextviewPaintFlagsAndroidDrawableStrikeThrough);
            TextViewBindingAdapter.setTextSize(this.priceText, titleSizeInt);
            // The colour int is wrapped in a drawable. A null item gives 0, which is fully
            // transparent.
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(itemColor));
            // nameText pairs tertiaryText with summarySize, quantityText pairs price with
            // noteSize, and statusText pairs secondaryText with subtitleSize. detailText shows
            // name and is never hidden.
            TextViewBindingAdapter.setText(this.nameText, itemTertiaryText);
            this.nameText.setVisibility(itemTertiaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.nameText, summarySizeInt);
            TextViewBindingAdapter.setText(this.detailText, itemName);
            TextViewBindingAdapter.setText(this.quantityText, itemPrice);
            this.quantityText.setVisibility(itemPriceItemIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.quantityText, noteSizeInt);
            TextViewBindingAdapter.setText(this.statusText, itemSecondaryText);
            this.statusText.setVisibility(itemSecondaryTextItemIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.statusText, subtitleSizeInt);
        }
        // Attached only on a full refresh, so the inverse listener is registered once rather than
        // on each setItem.
        if ((dirtyFlags & 0x4L) != 0) {

            // The null first argument means no plain change callback is set; only checkedListener
            // reacts to the box.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }


    /**
     * One reusable click target that passes each click to the handler it holds.
     */
    public static class ItemStatusClickListener implements android.view.View.OnClickListener{
        private ItemFormat3ViewHolder.ItemFormat3ClickHandler viewModel;
        public ItemStatusClickListener withViewModel(ItemFormat3ViewHolder.ItemFormat3ClickHandler viewModel) {
            this.viewModel = viewModel;
            // Returns null for a null handler, so the caller sets no listener at all.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the handler from the last withViewModel call. The listener is installed only
            // while that handler is non-null.
            this.viewModel.onClick(arg0);
        }
    }
}
