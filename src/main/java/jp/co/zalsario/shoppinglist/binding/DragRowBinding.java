/*
 * Binds one draggable row view to a SpaceAdapter.SpaceItem. setItem stores the item and schedules
 * a rebind, and executeBindings copies the item's highlight, location, color, title, id, unit and
 * count into the inherited views. Three observables on the item are registered as local fields 0
 * to 2, so a change to one of them reaches onFieldChange, which sets only that observable's dirty
 * bit. mDirtyFlags is shared under the object's lock by every setter and by executeBindings, which
 * snapshots and clears it and then refreshes only the views whose bits are set.
 */
package jp.co.zalsario.shoppinglist.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.SpaceAdapter;

public class DragRowBinding extends ColorLabelOrderItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of untagged views to slots 8 to 12 of the bindings array; slots 0 to 7 come
     * from the layout's tagged views, whose tags the constructor clears once they are captured.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.baseView, 8);
        sViewsWithIds.put(R.id.dragHandleImageView, 9);
        sViewsWithIds.put(R.id.arrowImageView, 10);
        sViewsWithIds.put(R.id.separatorLView, 11);
        sViewsWithIds.put(R.id.separatorRView, 12);
    }
    // views
    private final LinearLayout rootLayout;

    public DragRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the length of the bindings array, one more than the highest slot index 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DragRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields, matching registration slots 0, 1 and 2 in
        // executeBindings; the view arguments must follow the superclass constructor's parameter
        // order.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.support.v7.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            );
        this.checkImage.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText.setTag(null);
        this.topDivider.setTag(null);
        // Attaches this binding to the root view, then invalidateAll marks everything dirty and
        // requests the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x10 lies inside every mask in executeBindings (0x19, 0x1a,
            // 0x1c, 0x18), so the next pass refreshes every view.
            mDirtyFlags = 0x10L;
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
        // Only variable id 25 is accepted and cast to SpaceItem, so a value of another type throws
        // ClassCastException; any other id returns false with no side effect.
        if (25 == variableId) {
            setItem((SpaceAdapter.SpaceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemHilight((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeItemText((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeItemColor((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemHilight(android.databinding.ObservableInt Item_hilight, int fieldId) {
        // ObservableInt and ObservableField report set() with fieldId 0, so only that case marks
        // bit 0x1; returning true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemText(android.databinding.ObservableField<java.lang.String> Item_text, int fieldId) {
        // Same rule as the highlight handler, marking bit 0x2 for the location text.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemColor(android.databinding.ObservableInt Item_color, int fieldId) {
        // Same rule again, marking bit 0x4 for the color.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public void setItem(SpaceAdapter.SpaceItem Item) {
        // The item goes into the inherited handler field that executeBindings reads; bit 0x8 is in
        // every mask, so replacing the item refreshes all four groups of views.
        this.handler = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpaceAdapter.SpaceItem Item = this.handler;
        java.lang.String textText = null;
        int colorVisibilityVisibility = 0;
        android.databinding.ObservableField<java.lang.String> ItemText = null;
        java.lang.String Item_title = null;
        java.lang.String Item_name = null;
        java.lang.String Item_count = null;
        int ItemId = 0;
        android.databinding.ObservableInt ItemHighlight = null;
        int hiLightVisibilityVisibility = 0;
        android.databinding.ObservableInt ItemColor = null;

        // 0x1f is the union of all five bits. For example, a highlight-only change (0x1) passes
        // 0x19 but fails 0x1a, 0x1c and 0x18, so only checkImage is touched.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {

                    if (Item != null) {
                        // read Item.highlight
                        ItemHighlight = Item.highlight;
                    }
                    // Registering slot 0 against the current item's observable keeps highlight
                    // callbacks tied to the item now bound; with a null item the value stays 0.
                    updateRegistration(0, ItemHighlight);


                    if (ItemHighlight != null) {
                        // The int is passed straight to setVisibility, so it must hold a View
                        // visibility constant; 0 is View.VISIBLE.
                        hiLightVisibilityVisibility = ItemHighlight.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (Item != null) {
                        // read Item.location
                        ItemText = Item.location;
                    }
                    updateRegistration(1, ItemText);


                    if (ItemText != null) {
                        textText = ItemText.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (Item != null) {
                        // read Item.color
                        ItemColor = Item.color;
                    }
                    updateRegistration(2, ItemColor);


                    if (ItemColor != null) {
                        colorVisibilityVisibility = ItemColor.get();
                    }
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    // These plain fields are not observed, so they refresh only when the item is
                    // replaced or everything is invalidated.
                    if (Item != null) {
                        // read Item.title
                        Item_title = Item.title;
                        // read Item.id
                        ItemId = Item.id;
                        // read Item.unit
                        Item_name = Item.unit;
                        // read Item.count
                        Item_count = Item.count;
                    }
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {

            this.checkImage.setVisibility(hiLightVisibilityVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, Item_title);
            // Item.id is converted as a color int into the divider's background drawable; with no
            // item it is 0.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(ItemId));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, Item_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, Item_count);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, textText);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The color observable's value, or 0 when it is absent, becomes topDivider's
            // background color.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.topDivider, android.databinding.adapters.Converters.convertColorToDrawable(colorVisibilityVisibility));
        }
    }
    // dirty flag
    private long mDirtyFlags = -1;
}
