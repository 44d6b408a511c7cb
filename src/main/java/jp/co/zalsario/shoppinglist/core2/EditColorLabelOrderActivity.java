/*
 * Shows the colour-label slots in a RecyclerView whose rows can only be dragged up or down. The
 * row order lives in the static ItemList.items, which the adapter and this activity share, and a
 * drag moves entries in it through the adapter. When the activity finishes, the rank each row
 * holds is compared with its slot to build the moves passed to ShoppingStore.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseIntArray;
import android.view.MenuItem;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.binding.RecyclerBinding;
import jp.co.zalsario.shoppinglist.core2.data.ShoppingStore;

/**
 * The colour-label order list: one row per label slot, reordered by dragging a row's handle and
 * saved to the items' labels on leaving.
 */
public class EditColorLabelOrderActivity extends AppCompatActivity {

    private SpaceAdapter adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, EditColorLabelOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SettingsActivity.getThemeRes(this));
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerBinding binding = DataBindingUtil.setContentView(this, R.layout.fragment_color_label_order_item_list);
        // Drag directions are up and down only. The swipe flags are 0, so onSwiped has nothing to
        // do.
        ItemTouchHelper dragHelper = new ItemTouchHelper(
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The adapter decides whether the move happened, and its result tells
                // ItemTouchHelper whether the rows changed places.
                return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        // Only a fresh start resets the shared list; after recreation, the order dragged so far is
        // kept.
        if (savedInstanceState == null) {
            ItemList.reset();
        }
        adapter = new SpaceAdapter(this, ItemList.items, dragHelper);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        dragHelper.attachToRecyclerView(binding.recyclerView);
    }

    /**
     * On leaving, every label whose row was dragged to another slot moves to that slot's label.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause writes the order. A pause while the screen stays, such as another
        // app coming on top, changes nothing.
        if (isFinishing()) {
            SparseIntArray moves = new SparseIntArray();
            for (int i = 0; i < ItemList.SLOT_COUNT; i++) {
                // Example: if the row at position 2 now holds rank 5 and getSlotIndex(2) is 2, the
                // map gets 5 to 2. Rows whose rank already equals their slot index add nothing.
                if (ItemList.items.get(i).rank != ItemList.getSlotIndex(i)) {
                    moves.put(ItemList.items.get(i).rank, ItemList.getSlotIndex(i));
                }
            }
            // Nothing is written when no row moved.
            if (moves.size() > 0) {
                ShoppingStore.reorderItems(this, moves);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
