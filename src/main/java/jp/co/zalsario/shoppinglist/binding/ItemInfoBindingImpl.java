/*
 * Fills the superclass's row views from a ProductItem and a click handler, redrawing only what a
 * bitmask marks as stale. setDetail stores the product in mDetail and sets bit 0x1. setViewModel
 * stores the handler in mSelection and sets bit 0x2. invalidateAll resets the mask to 0x4, meaning
 * everything. executeBindings takes and clears the mask under a lock, then updates the texts,
 * visibility, sizes, the divider colour and the deleteButton listener as the bits require. The
 * checkbox writes its state back to the product through an inverse listener.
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
import jp.co.zalsario.shoppinglist.core2.TrashItemAdapter.ItemFormat1ViewHolder;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ProductItem;

public class ItemInfoBindingImpl extends ItemRowBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Places three id-located views into slots 9, 10 and 11 of the twelve-slot array that
        // mapBindings fills. The constructor passes them to the superclass as the third, fifth and
        // seventh views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contents_layout, 9);
        sViewsWithIds.put(R.id.items_layoutView, 10);
        sViewsWithIds.put(R.id.click_undo_layout, 11);
    }
    /**
     * One instance per binding, created lazily and retargeted on each handler change rather than
     * rebuilt.
     */
    private ItemInfoClickListener clickListener;
    // listeners
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            // Fires when the checkbox toggles and stores the new state in mDetail.available. If no
            // product is set yet, the value is discarded.
            boolean value = checkBox.isChecked();
            ProductItem item = mDetail;

            if (item != null) {
                item.available = value;
            }
        }
    };
    // Dirty flag
    private long mDirtyFlags = -1;

    public ItemInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns twelve view slots, and the private constructor hands them to the
        // superclass in a fixed order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the views in this order, so swapping two indices would bind the
        // wrong view to a field.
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
        // Tags are cleared on the slot-mapped views only; the id-mapped layouts in slots 9 to 11
        // are not touched.
        this.rootLayout.setTag(null);
        this.deleteButton.setTag(null);
        this.checkBox.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.quantityText.setTag(null);
        this.priceText.setTag(null);
        this.unitText.setTag(null);
        this.noteText.setTag(null);
        // Lets the binding be retrieved later from its root view.
        setRootTag(root);
        // Sets the initial full-refresh mask, so the first pass draws every view and attaches the
        // checkbox listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Any 0x1 or 0x2 bit is dropped, but 0x4 is included
                // in both later masks, 0x5 and 0x6, so every group is still refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means a rebind is still outstanding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 25 is routed to setDetail and id 21 to setViewModel. Other ids return false and
        // change nothing. A value of the wrong type throws ClassCastException at the cast.
        if (25 == variableId) {
            setDetail((ProductItem) variable);
        }
        else if (21 == variableId) {
            setViewModel((ItemFormat1ViewHolder.ItemFormat1ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(ProductItem Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            // Example: if setViewModel ran first (mask 0x2), setDetail makes it 0x3. The next pass
            // then refreshes both the product views (0x3 & 0x5 = 0x1) and the listener (0x3 & 0x6
            // = 0x2).
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding using the same id 25 accepted by setVariable.
        notifyPropertyChanged(25);
        // Schedules a rebind. Repeated calls before it runs only add bits to the same mask.
        super.requestRebind();
    }
    public void setViewModel(ItemFormat1ViewHolder.ItemFormat1ClickHandler ViewModel) {
        this.mSelection = ViewModel;
        synchronized(this) {
            // With only this bit set, the 0x5 tests fail, so the texts and checkbox are not
            // redrawn.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes made inside the product do not show until setDetail
        // or invalidateAll is called.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the setters' lock. A setter that runs mid-pass leaves bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Default values used when mDetail is null: null strings, zero sizes and colour, and an
        // unchecked box.
        String detailSecondaryText = null;
        String detailPrimaryText = null;
        String detailName = null;
        int detailColor = 0;
        int titleSizeInt = 0;
        boolean detailAvailable = false;
        Drawable titleTextviewPaintFlagsAndroidDrawableStrikeThrough = null;
        String detailTertiaryText = null;
        int subtitleSizeInt = 0;
        String detailPrice = null;
        int noteSizeInt = 0;
        int summarySizeInt = 0;
        boolean detailTertiaryTextDetailIntJavaLangStringEmpty = false;
        boolean detailPriceDetailIntJavaLangStringEmpty = false;
        int detailSecondaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int detailPriceDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        int detailTertiaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = 0;
        ProductItem detail = mDetail;
        ItemFormat1ViewHolder.ItemFormat1ClickHandler selection = mSelection;
        ItemInfoClickListener selectionOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener = null;

        // True for a new product (0x1) or a full invalidate (0x4).
        if ((dirtyFlags & 0x5L) != 0) {


                // A null product skips every read, so all texts are cleared and the optional rows
                // are hidden.
                if (detail != null) {
                    // read detail.secondaryText
                    detailSecondaryText = detail.secondaryText;
                    // read detail.primaryText
                    detailPrimaryText = detail.primaryText;
                    // read detail.name
                    detailName = detail.name;
                    // read detail.color
                    detailColor = detail.color;
                    // read detail.titleSize
                    titleSizeInt = detail.titleSize;
                    // read detail.available
                    detailAvailable = detail.available;
                    // read detail.tertiaryText
                    detailTertiaryText = detail.tertiaryText;
                    // read detail.subtitleSize
                    subtitleSizeInt = detail.subtitleSize;
                    // read detail.price
                    detailPrice = detail.price;
                    // read detail.noteSize
                    noteSizeInt = detail.noteSize;
                    // read detail.summarySize
                    summarySizeInt = detail.summarySize;
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(detailAvailable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read detail.secondaryText != ""
                boolean detailSecondaryTextIntJavaLangStringLength = TextUtils.isEmpty(detailSecondaryText);
                // read detail.available ? @drawable/strike_through : null
                titleTextviewPaintFlagsAndroidDrawableStrikeThrough = detailAvailable ? getDrawableFromResource(titleText, R.drawable.strike_through) : null;
                // read detail.tertiaryText != ""
                detailTertiaryTextDetailIntJavaLangStringEmpty = TextUtils.isEmpty(detailTertiaryText);
                // read detail.price != ""
                detailPriceDetailIntJavaLangStringEmpty = TextUtils.isEmpty(detailPrice);
            if((dirtyFlags & 0x5L) != 0) {
                if(detailSecondaryTextIntJavaLangStringLength) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(detailTertiaryTextDetailIntJavaLangStringEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(detailPriceDetailIntJavaLangStringEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read detail.secondaryText != "" ? View.VISIBLE : View.GONE
                detailSecondaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = detailSecondaryTextIntJavaLangStringLength ? View.GONE : View.VISIBLE;
                // read detail.price != "" ? View.VISIBLE : View.GONE
                detailPriceDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = detailPriceDetailIntJavaLangStringEmpty ? View.GONE : View.VISIBLE;
                // read detail.tertiaryText != "" ? View.VISIBLE : View.GONE
                detailTertiaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE = detailTertiaryTextDetailIntJavaLangStringEmpty ? View.GONE : View.VISIBLE;
        }
        // True for a new handler (0x2) or a full invalidate (0x4). A null handler leaves the local
        // null, and deleteButton gets no listener.
        if ((dirtyFlags & 0x6L) != 0) {




                // Reuses the single clickListener, pointing it at the current handler. Because
                // selection is non-null here, withViewModel returns the listener itself.
                if (selection != null) {
                    // read selection::onClick
                    selectionOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener = (((clickListener == null) ? (clickListener = new ItemInfoClickListener()) : clickListener).withViewModel(selection));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.deleteButton.setOnClickListener(selectionOnClickAndroidViewViewClickHandlerJavaLangObjectJavaLangObjectJavaLangObjectAndroidUtilLongObjectJavaLangObjectJavaLangObjectAndroidViewViewClickHandlerRawAndroidDatabindingAdapterOnClickListener);
        }
        // Null or empty strings hide their view. For example, tertiaryText "" makes quantityText
        // GONE, while "x" makes it VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

            // The box reflects available, and user changes flow back through checkedListener.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, detailAvailable);
            // titleText shows primaryText. When available is true it gets the strike_through
            // background; otherwise null is passed, which clears it.
            TextViewBindingAdapter.setText(this.titleText, detailPrimaryText);
            ViewBindingAdapter.setBackground(this.titleText, titleTextviewPaintFlagsAndroidDrawableStrikeThrough);
            TextViewBindingAdapter.setTextSize(this.titleText, titleSizeInt);
            // The divider's colour int becomes a drawable. Colour 0 from a null product is fully
            // transparent.
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(detailColor));
            // quantityText pairs tertiaryText with summarySize, unitText pairs price with
            // noteSize, and noteText pairs secondaryText with subtitleSize. priceText shows name
            // and is never hidden.
            TextViewBindingAdapter.setText(this.quantityText, detailTertiaryText);
            this.quantityText.setVisibility(detailTertiaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.quantityText, summarySizeInt);
            TextViewBindingAdapter.setText(this.priceText, detailName);
            TextViewBindingAdapter.setText(this.unitText, detailPrice);
            this.unitText.setVisibility(detailPriceDetailIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.unitText, noteSizeInt);
            TextViewBindingAdapter.setText(this.noteText, detailSecondaryText);
            this.noteText.setVisibility(detailSecondaryTextDetailIntJavaLangStringEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setTextSize(this.noteText, subtitleSizeInt);
        }
        // Only a full invalidate attaches the inverse listener, so it is registered once, not on
        // every product change.
        if ((dirtyFlags & 0x4L) != 0) {

            // Passing null as the first argument installs no plain change callback; only
            // checkedListener reacts.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, (CompoundButton.OnCheckedChangeListener)null, checkedListener);
        }
    }


    /**
     * Click target shared across rebinds that forwards clicks to the handler it holds.
     */
    public static class ItemInfoClickListener implements android.view.View.OnClickListener{
        private ItemFormat1ViewHolder.ItemFormat1ClickHandler viewModel;
        public ItemInfoClickListener withViewModel(ItemFormat1ViewHolder.ItemFormat1ClickHandler viewModel) {
            this.viewModel = viewModel;
            // A null handler yields null, so the caller sets no listener instead of one with
            // nothing behind it.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the handler from the last withViewModel call. The listener is installed
            // only while that handler is non-null.
            this.viewModel.onClick(arg0);
        }
    }
}
