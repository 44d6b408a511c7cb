/*
 * Lists ItemList.OrderItem entries for drag-to-reorder. Each row shows the item's own color label
 * beside the label belonging to its slot position, together with how many stored items carry that
 * label. The constructor fills each item's weight from per-type counts in ShoppingStore. bind
 * derives colors, texts and a highlight that shows when the item sits in a slot of a different
 * color. Touching the icon starts a drag through the shared ItemTouchHelper, and moveItem swaps
 * two entries' contents in ItemList.items.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.ColorLabelOrderItemBinding;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;
import jp.co.zalsario.shoppinglist.core2.model.ColorLabels;

public class SpaceAdapter extends RecyclerView.Adapter<SpaceAdapter.SpaceViewHolder> {
  private final Context context;
  /**
   * Backs the row count and binding. The constructor indexes its first ItemList.SLOT_COUNT
   * positions, so it must hold at least that many entries; null entries are allowed.
   */
  private final List<ItemList.OrderItem> spaces; 
  /**
   * Shared with the RecyclerView; a row hands itself to it when its icon is pressed.
   */
  private final ItemTouchHelper dragHelper;

  /**
   * Values for one row's layout. Color, location and highlight are observable, so the layout can
   * follow later changes to them.
   */
  public static class SpaceItem {
    public final int id;
    public final String title;
    public final String count;
    public final String unit;
    public final ObservableInt color;
    public final ObservableField<String> location;
    public final ObservableInt highlight;

    public SpaceItem(int id, String title, String count, String unit, int color, String location, int highlight) {
      this.id = id;
      this.title = title;
      this.count = count;
      this.unit = unit;
      this.color = new ObservableInt(color);
      this.location = new ObservableField<String>(location);
      this.highlight = new ObservableInt(highlight);
    }
  }

  public class SpaceViewHolder extends RecyclerView.ViewHolder {
    private final ColorLabelOrderItemBinding binding;

    public SpaceViewHolder(final ColorLabelOrderItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public void bind(int position, ItemList.OrderItem item) {
      // Item colors come from the item's rank and slot colors from the row position mapped through
      // reverseIndex, so a row's slot label follows where the row stands, not what it holds.
      int itemColor = ColorLabels.resolveColor(context, item.rank);
      String title = context.getString(ColorLabels.getColorLabelRes(item.rank));
      int spaceColor = ColorLabels.resolveColor(context, reverseIndex(position));
      String location = context.getString(ColorLabels.getColorLabelRes(reverseIndex(position)));
      String count = Integer.toString(item.weight);
      // Weights of 0 and 1 use the singular unit; 2 or more use the plural.
      String unit = item.weight < 2 ? context.getString(R.string.space_item) : context.getString(R.string.space_items);
      // The resolved color ints are compared. Example: at position 0 the slot color is that of
      // rank 8, so the highlight shows for any item whose rank resolves to a different color.
      int highlight = itemColor != spaceColor ? View.VISIBLE : View.INVISIBLE;

      SpaceItem s = new SpaceItem(
		  itemColor,
          title,
          count,
          unit,
          spaceColor,
          location,
          highlight);
      binding.setVariable(25, s);

      // Registering a listener, even an empty one, makes the root clickable.
      binding.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      binding.iconImage.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
          // The drag starts on the first touch of the icon. Returning false leaves the event
          // unconsumed for other handlers.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragHelper.startDrag(SpaceViewHolder.this);
		  }
          return false;
		}
	  });
    }

    @Override
    public String toString() {
      // Debug text: the holder description followed by the current text of the title and price
      // views.
      return super.toString() + " '" + binding.titleText.getText() + " \u2192 " + binding.priceText.getText() + "'";
    }
  }

  public SpaceAdapter(Context context, List<ItemList.OrderItem> spaces, ItemTouchHelper dragHelper) {
    this.context = context;
    this.spaces = spaces;
    this.dragHelper = dragHelper;

    // SparseIntArray.get returns 0 for ranks with no stored items, so those weights become 0.
    SparseIntArray spaceCount = ShoppingStore.countItemsPerType(context);

    /* 各スペースのアイテム数をweightに設定する */
    for (int i = 0; i < ItemList.SLOT_COUNT; ++i) {
      ItemList.OrderItem item = spaces.get(i);
      if (item != null) {
    	  item.weight = spaceCount.get(item.rank);
      }
    }
  }

  /**
   * Maps positions 0 to 7 onto ranks 8 down to 1; for example, 2 gives 6. Anything else, including
   * 8 or a negative index, gives 0.
   */
  private int reverseIndex(int index) {
    switch (index) {
      case 0: return 8;
      case 1: return 7;
      case 2: return 6;
      case 3: return 5;
      case 4: return 4;
      case 5: return 3;
      case 6: return 2;
      case 7: return 1;
    }
    return 0;
  }

  @Override
  public SpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ColorLabelOrderItemBinding binding = ColorLabelOrderItemBinding.inflate(
      LayoutInflater.from(parent.getContext()),
      parent, false);

    return new SpaceViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(SpaceViewHolder holder, int position) {
    holder.bind(position, spaces.get(position));
  }

  public boolean moveItem(int fromPosition, int toPosition) {
	// Swaps by content. The two objects stay at their indices in the static ItemList.items list
	// and exchange fields through a copy of t, so any reference to either object sees the new
	// values.
	ItemList.OrderItem f = ItemList.items.get(fromPosition);
	ItemList.OrderItem t = ItemList.items.get(toPosition);

    /* 入れ替える（内容をコピーしている） */
    ItemList.OrderItem tmp = new ItemList.OrderItem(t);
    t.copyFrom(f);
    f.copyFrom(tmp);

    // Both positions are also marked changed so they rebind and recompute their slot labels, which
    // depend on position. The method always reports success.
    notifyItemMoved(fromPosition, toPosition);
    notifyItemChanged(fromPosition);
    notifyItemChanged(toPosition);
    
    return true;
  }

  @Override
  public int getItemCount() {
    return spaces.size();
  }
}
