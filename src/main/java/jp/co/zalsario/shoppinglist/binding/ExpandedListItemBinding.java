/*
 * Binds one expanded shopping-list row to its view models: a SettingsItemViewModel supplies the
 * texts, sizes, check state and minimum height, and a ColorViewModel supplies the row background.
 * A click handler is routed to the row's views through small adapter classes. Setters and
 * observable field changes only set bits in mDirtyFlags and request a rebind. executeBindings
 * later reads and clears those bits and touches only the views whose bits are set. The included
 * photo grid binding is given the same item and handler, and it is executed last in each pass.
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
import android.widget.Space;
import android.widget.TextView;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.ItemsAdapter;
import jp.co.zalsario.shoppinglist.core2.dialogdata.ColorViewModel;
import jp.co.zalsario.shoppinglist.core2.dialogdata.SettingsItemViewModel;

public class ExpandedListItemBinding extends ExpandedListItemBindingBase {

  /**
   * Describes the one included layout: slot 1 (the ConstraintLayout) contains
   * fragment_list_item_expanded, whose binding is placed in slot 9 of the 13 bound objects.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps views that have ids but no binding expressions to slots 10 to 12, so mapBindings can
   * place them in the array that the constructor casts.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes.setIncludes(
        1,
        new String[] {"fragment_list_item_expanded"},
        new int[] {9},
        new int[] {R.layout.fragment_list_item_expanded});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btm_separator_view, 10);
    sViewsWithIds.put(R.id.barrier1, 11);
    sViewsWithIds.put(R.id.bottom_Space, 12);
  }

  /**
   * The five adapters are created lazily in executeBindings and reused on later passes, so a
   * rebind only swaps the handler they wrap.
   */
  private FirstClickListener mFirstClickListener;
  private SecondClickListener mSecondClickListener;
  private ThirdClickListener mThirdClickListener;
  private ItemTouchListener mTouchListener;
  private ItemLongClickListener mLongClickListener;
  /**
   * Two-way binding for the checkbox: it copies the checkbox state back into the item.
   */
  private InverseBindingListener mCheckedChangeListener;
  // Bit set of bound values that still need to be applied to the views.
  private long mDirtyFlags;

  /**
   * mapBindings walks the inflated tree and fills a 13-slot array; the slot numbers must match the
   * casts in the private constructor.
   */
  public ExpandedListItemBinding(DataBindingComponent bindings, View root) {
    this(bindings, root, mapBindings(bindings, root, 13, sIncludes, sViewsWithIds));
  }

  private ExpandedListItemBinding(
      DataBindingComponent bindings, View root, Object[] boundObjects) {
    // The slot order here must match the parameter order of the base constructor; 3 is the number
    // of observable registrations (0 included grid, 1 item, 2 detail).
    super(
        bindings,
        root,
        3,
        (Barrier) boundObjects[11],
        (FrameLayout) boundObjects[0],
        (Space) boundObjects[12],
        (View) boundObjects[10],
        (CheckBox) boundObjects[3],
        (ConstraintLayout) boundObjects[1],
        (ImageView) boundObjects[4],
        (PhotoGridBinding) boundObjects[9],
        (TextView) boundObjects[6],
        (View) boundObjects[2],
        (TextView) boundObjects[8],
        (TextView) boundObjects[5],
        (TextView) boundObjects[7]);
    this.mCheckedChangeListener =
        new InverseBindingListener() {
          @Override
          public void onChange() {
            boolean componentItemChecked = checkBox.isChecked();
            SettingsItemViewModel androidItem = item;
            // With no item bound, the user's toggle is not stored anywhere.
            if (((androidItem) != (null)) ? true : false) {
              androidItem.setChecked(componentItemChecked);
            }
          }
        };
    this.mDirtyFlags = -1L;
    this.frameLayout.setTag(null);
    this.checkBox.setTag(null);
    this.constraintLayout.setTag(null);
    this.imageView.setTag(null);
    this.nameText.setTag(null);
    this.separatorView.setTag(null);
    this.quantityText.setTag(null);
    this.priceText.setTag(null);
    this.totalText.setTag(null);
    // Tags are cleared before setRootTag so the views do not keep their layout tags once the
    // binding owns them.
    setRootTag(root);
    // Marks every binding dirty so the first executeBindings fills all views.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return includedItem.hasPendingBindings();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 262144 is 0x40000, the full-refresh bit; every mask tested in executeBindings includes it,
      // so a single invalidate recomputes and rewrites all views.
      mDirtyFlags = 262144L;
    }
    includedItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (25 == variableId) {
      setItem((SettingsItemViewModel) variable);
    } else if (21 == variableId) {
      setListener((ItemsAdapter.ItemViewHolder.ItemClickListener) variable);
    } else {
      if (27 != variableId) {
        return false;
      }
      setDetail((ColorViewModel) variable);
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration (or the contained grid at 0), which
    // selects the handler that knows that object's property ids.
    switch (localFieldId) {
      case 0:
        return onIncludedChanged((PhotoGridBinding) object, fieldId);
      case 1:
        return onItemChanged((SettingsItemViewModel) object, fieldId);
      case 2:
        return onDetailChanged((ColorViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onIncludedChanged(PhotoGridBinding includedItem, int fieldId) {
    // Field id 0 means the whole grid changed, so bit 0x1 is set.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onItemChanged(SettingsItemViewModel item, int fieldId) {
    // Each item property id sets its own bit, and only the blocks whose masks contain that bit are
    // redone. For example, id 15 sets 0x10, which matches only mask 0x40012, so only the minimum
    // height is reread and reapplied. Id 0 sets 0x2, the bit shared by every item mask.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 15) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 16) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 17) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 14) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    } else if (fieldId == 10) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    } else if (fieldId == 12) {
      synchronized (this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    } else if (fieldId == 6) {
      synchronized (this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    } else if (fieldId == 11) {
      synchronized (this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    } else if (fieldId == 13) {
      synchronized (this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    } else if (fieldId == 20) {
      synchronized (this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    } else if (fieldId == 7) {
      synchronized (this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    } else if (fieldId == 3) {
      synchronized (this) {
        mDirtyFlags |= 0x8000L;
      }
      return true;
    } else if (fieldId == 26) {
      synchronized (this) {
        mDirtyFlags |= 0x10000L;
      }
      return true;
    }
    return false;
  }

  private boolean onDetailChanged(ColorViewModel detail, int fieldId) {
    // Field id 0 or 22 (bit 0x20000) both fall inside mask 0x60004 in executeBindings, so either
    // one repaints the row background.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 22) {
      synchronized (this) {
        mDirtyFlags |= 0x20000L;
      }
      return true;
    }
    return false;
  }

  public void setDetail(ColorViewModel Detail) {
    // Moves the property-change subscription from the old detail to the new one before storing it,
    // so later field changes of the new object reach onDetailChanged.
    updateRegistration(2, Detail);
    this.detail = Detail;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  public void setItem(SettingsItemViewModel Item) {
    updateRegistration(1, Item);
    this.item = Item;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }

  public void setListener(ItemsAdapter.ItemViewHolder.ItemClickListener Listener) {
    // The listener is not observable, so it gets no registration; only its bit 0x8 is set, which
    // makes the next pass rewire all view listeners.
    this.listener = Listener;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Copying and clearing under the lock means a change that arrives during the pass sets fresh
    // bits and is handled by the next pass rather than lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    SettingsItemViewModel item = this.item;
    ItemsAdapter.ItemViewHolder.ItemClickListener listener = this.listener;
    ColorViewModel detail = this.detail;
    int colorViewModelBackgroundColor = 0;
    int valueVisibility = 0;
    String valueText = null;
    String androidItemSummary = null;
    int androidItemNoteVisibility = 0;
    boolean itemIsEnabledNot = false;
    int androidItemSummaryVisibility = 0;
    int itemImagePaddingTop = 0;
    int itemUpdateVisibility = 0;
    int androidItemNoteSize = 0;
    int itemItemLayoutMinHeight = 0;
    String androidItemNote = null;
    int androidItemSummarySize = 0;
    int androidItemBackgroundColor = 0;
    Drawable itemNameStrikeThrough = null;
    boolean itemIsChecked = false;
    int androidItemTitleSize = 0;
    String androidItemTitle = null;
    FirstClickListener firstClickListener = null;
    SecondClickListener secondClickListener = null;
    ThirdClickListener thirdClickListener = null;
    ItemTouchListener touchListener = null;
    ItemLongClickListener longClickListener = null;

    // This mask is the union of all item-dependent masks, so the whole item section is skipped
    // when only the listener or detail changed.
    if ((dirtyFlags & 0x5fff2L) != 0) {

      if ((dirtyFlags & 0x42002L) != 0) {
        String itemValue = null;
        if (item != null) {
          itemValue = item.getSubtitle();
        }

        boolean itemValueIsEmpty = TextUtils.isEmpty(itemValue);
        String valueTextStart = "(" + itemValue;

        if ((dirtyFlags & 0x42002L) != 0) {
          if (itemValueIsEmpty) {
            dirtyFlags |= 0x400000L;
          } else {
            dirtyFlags |= 0x200000L;
          }
        }

        // An empty or null subtitle hides the total text; otherwise it is wrapped in brackets, so
        // a subtitle of "3" is shown as "(3)".
        valueVisibility = itemValueIsEmpty ? View.GONE : View.VISIBLE;
        valueText = valueTextStart + ")";
      }
      if ((dirtyFlags & 0x40802L) != 0) {

        if (item != null) {
          androidItemTitle = item.getTitle();
        }
      }
      if ((dirtyFlags & 0x40022L) != 0) {

        if (item != null) {
          androidItemBackgroundColor = item.getTextColor();
        }
      }
      if ((dirtyFlags & 0x40082L) != 0) {
        boolean itemIsEnabled = false;
        if (item != null) {
          itemIsEnabled = item.isEnabled();
        }
        if ((dirtyFlags & 0x40082L) != 0) {
          if (itemIsEnabled) {
            dirtyFlags |= 0x10000000L;
          } else {
            dirtyFlags |= 0x8000000L;
          }
        }

        itemIsEnabledNot = !itemIsEnabled;
      }
      if ((dirtyFlags & 0x41002L) != 0) {

        if (item != null) {
          androidItemTitleSize = item.getTitleSize();
        }
      }
      if ((dirtyFlags & 0x40042L) != 0) {

        if (item != null) {
          itemIsChecked = item.isChecked();
        }
        if ((dirtyFlags & 0x40042L) != 0) {
          if (itemIsChecked) {
            dirtyFlags |= 0x1000000L;
          } else {
            dirtyFlags |= 0x800000L;
          }
        }

        // A checked item gets the strike-through background on its name.
        itemNameStrikeThrough =
            itemIsChecked
                ? getDrawableFromResource(this.nameText, R.drawable.strike_through)
                : null;
      }
      if ((dirtyFlags & 0x48002L) != 0) {

        if (item != null) {
          androidItemSummary = item.getSummary();
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing summary hides quantityText
        // instead of showing blank space.
        boolean androidItemSummaryIsEmpty = TextUtils.isEmpty(androidItemSummary);
        if ((dirtyFlags & 0x48002L) != 0) {
          if (androidItemSummaryIsEmpty) {
            dirtyFlags |= 0x100000L;
          } else {
            dirtyFlags |= 0x80000L;
          }
        }

        androidItemSummaryVisibility = androidItemSummaryIsEmpty ? View.GONE : View.VISIBLE;
      }
      if ((dirtyFlags & 0x40102L) != 0) {

        if (item != null) {
          itemImagePaddingTop = item.getPaddingTop();
        }
      }
      if ((dirtyFlags & 0x44002L) != 0) {

        if (item != null) {
          itemUpdateVisibility = item.getNoteSize();
        }
      }
      if ((dirtyFlags & 0x40202L) != 0) {

        if (item != null) {
          androidItemNote = item.getNote();
        }

        boolean androidItemNoteIsEmpty = TextUtils.isEmpty(androidItemNote);
        if ((dirtyFlags & 0x40202L) != 0) {
          if (androidItemNoteIsEmpty) {
            dirtyFlags |= 0x4000000L;
          } else {
            dirtyFlags |= 0x2000000L;
          }
        }

        androidItemNoteVisibility = androidItemNoteIsEmpty ? View.GONE : View.VISIBLE;
      }
      if ((dirtyFlags & 0x40402L) != 0) {

        if (item != null) {
          androidItemNoteSize = item.getSubtitleSize();
        }
      }
      if ((dirtyFlags & 0x40012L) != 0) {

        if (item != null) {
          itemItemLayoutMinHeight = item.getMinHeight();
        }
      }
      if ((dirtyFlags & 0x50002L) != 0) {

        if (item != null) {
          androidItemSummarySize = item.getSummarySize();
        }
      }
    }
    // When the listener is null, all five adapter locals stay null, and the block at 492 clears
    // every view listener.
    if (((dirtyFlags & 0x40008L) != 0) && (listener != null)) {

      if (mFirstClickListener == null) {
        mFirstClickListener = new FirstClickListener();
      }
      firstClickListener = mFirstClickListener.setListener(listener);

      if (mSecondClickListener == null) {
        mSecondClickListener = new SecondClickListener();
      }
      secondClickListener = mSecondClickListener.setListener(listener);

      if (mThirdClickListener == null) {
        mThirdClickListener = new ThirdClickListener();
      }
      thirdClickListener = mThirdClickListener.setListener(listener);

      if (mTouchListener == null) {
        mTouchListener = new ItemTouchListener();
      }
      touchListener = mTouchListener.setListener(listener);

      if (mLongClickListener == null) {
        mLongClickListener = new ItemLongClickListener();
      }
      longClickListener = mLongClickListener.setListener(listener);
    }
    if ((dirtyFlags & 0x60004L) != 0) {

      if (detail != null) {
        colorViewModelBackgroundColor = detail.getBackgroundColor();
      }
    }

    if ((dirtyFlags & 0x60004L) != 0) {
      // Converts the detail's color int into a ColorDrawable; with no detail the color is 0.
      ViewBindingAdapter.setBackground(
          this.frameLayout, Converters.convertColorToDrawable(colorViewModelBackgroundColor));
    }
    if ((dirtyFlags & 0x40008L) != 0) {
      this.frameLayout.setOnClickListener(thirdClickListener);
      this.frameLayout.setOnLongClickListener(longClickListener);
      this.checkBox.setOnClickListener(secondClickListener);
      this.imageView.setOnClickListener(firstClickListener);
      this.imageView.setOnTouchListener(touchListener);
      // The grid receives the raw handler, not an adapter, so its own binding decides which
      // callbacks to use.
      includedItem.setHandler(listener);
    }
    if ((dirtyFlags & 0x40042L) != 0) {
      CompoundButtonBindingAdapter.setChecked(this.checkBox, itemIsChecked);
      ViewBindingAdapter.setBackground(this.nameText, itemNameStrikeThrough);
    }
    if ((dirtyFlags & 0x40082L) != 0) {
      this.checkBox.setEnabled(itemIsEnabledNot);
    }
    if ((dirtyFlags & 0x40000L) != 0) {
      // The write-back listener is attached only on a full refresh (bit 0x40000), because it never
      // changes for the life of the binding.
      CompoundButtonBindingAdapter.setListeners(
          this.checkBox, (CompoundButton.OnCheckedChangeListener) null, mCheckedChangeListener);
    }
    if ((dirtyFlags & 0x40012L) != 0) {
      this.constraintLayout.setMinHeight(itemItemLayoutMinHeight);
    }
    if ((dirtyFlags & 0x40102L) != 0) {
      this.imageView.setVisibility(itemImagePaddingTop);
    }
    if ((dirtyFlags & 0x40002L) != 0) {
      // The grid is updated whenever the item is replaced or a full refresh runs; changes to
      // individual item fields do not rebind it.
      includedItem.setItem(item);
    }
    if ((dirtyFlags & 0x40802L) != 0) {
      TextViewBindingAdapter.setText(this.nameText, androidItemTitle);
    }
    if ((dirtyFlags & 0x41002L) != 0) {
      TextViewBindingAdapter.setTextSize(this.nameText, androidItemTitleSize);
    }
    if ((dirtyFlags & 0x40022L) != 0) {
      ViewBindingAdapter.setBackground(
          this.separatorView, Converters.convertColorToDrawable(androidItemBackgroundColor));
    }
    if ((dirtyFlags & 0x48002L) != 0) {
      TextViewBindingAdapter.setText(this.quantityText, androidItemSummary);
      this.quantityText.setVisibility(androidItemSummaryVisibility);
    }
    if ((dirtyFlags & 0x50002L) != 0) {
      TextViewBindingAdapter.setTextSize(this.quantityText, androidItemSummarySize);
    }
    if ((dirtyFlags & 0x40202L) != 0) {
      TextViewBindingAdapter.setText(this.priceText, androidItemNote);
      this.priceText.setVisibility(androidItemNoteVisibility);
    }
    if ((dirtyFlags & 0x40402L) != 0) {
      TextViewBindingAdapter.setTextSize(this.priceText, androidItemNoteSize);
    }
    if ((dirtyFlags & 0x42002L) != 0) {
      TextViewBindingAdapter.setText(this.totalText, valueText);
      this.totalText.setVisibility(valueVisibility);
    }
    if ((dirtyFlags & 0x44002L) != 0) {
      TextViewBindingAdapter.setTextSize(this.totalText, itemUpdateVisibility);
    }
    // Runs last, after includedItem has its item and handler, so the grid binds with the values set
    // in this pass.
    executeBindingsOn(includedItem);
  }

  /**
   * Forwards clicks on the row frame to onItemClick. setListener returns null for a null handler,
   * so the view's listener is cleared instead of set to an adapter with nothing inside.
   */
  public static class ThirdClickListener implements android.view.View.OnClickListener {
    private ItemsAdapter.ItemViewHolder.ItemClickListener value;

    public ThirdClickListener setListener(
        ItemsAdapter.ItemViewHolder.ItemClickListener value) {
      this.value = value;
      return (value == null) ? null : this;
    }

    @Override
    public void onClick(
        android.view.View view) {
      this.value.onItemClick(view);
    }
  }

  public static class ItemTouchListener implements android.view.View.OnTouchListener {
    private ItemsAdapter.ItemViewHolder.ItemClickListener value;

    public ItemTouchListener setListener(
        ItemsAdapter.ItemViewHolder.ItemClickListener value) {
      this.value = value;
      return (value == null) ? null : this;
    }

    @Override
    public boolean onTouch(
        android.view.View view, MotionEvent event) {
      // Returns the handler's result, so the handler decides whether the touch is consumed before
      // any click on the image.
      return this.value
          .onImageTouch(view, event);
    }
  }

  /**
   * Forwards long presses on the row frame; the handler's boolean result tells the view whether
   * the press was consumed.
   */
  public static class ItemLongClickListener implements android.view.View.OnLongClickListener {
    private ItemsAdapter.ItemViewHolder.ItemClickListener value;

    public ItemLongClickListener setListener(
        ItemsAdapter.ItemViewHolder.ItemClickListener value) {
      this.value = value;
      return (value == null) ? null : this;
    }

    @Override
    public boolean onLongClick(
        android.view.View view) {
      return this.value
          .onItemLongClick(view);
    }
  }

  /**
   * Forwards image clicks to onImageClick; it is installed on the same image view as
   * ItemTouchListener.
   */
  public static class FirstClickListener implements android.view.View.OnClickListener {
    private ItemsAdapter.ItemViewHolder.ItemClickListener value;

    public FirstClickListener setListener(
        ItemsAdapter.ItemViewHolder.ItemClickListener value) {
      this.value = value;
      return (value == null) ? null : this;
    }

    @Override
    public void onClick(
        android.view.View view) {
      this.value.onImageClick(view);
    }
  }

  /**
   * Forwards clicks on the checkbox to onCheckBoxClick, separately from the two-way checked
   * write-back.
   */
  public static class SecondClickListener implements android.view.View.OnClickListener {
    private ItemsAdapter.ItemViewHolder.ItemClickListener value;

    public SecondClickListener setListener(
        ItemsAdapter.ItemViewHolder.ItemClickListener value) {
      this.value = value;
      return (value == null) ? null : this;
    }

    @Override
    public void onClick(
        android.view.View view) {
      this.value.onCheckBoxClick(view);
    }
  }
}
