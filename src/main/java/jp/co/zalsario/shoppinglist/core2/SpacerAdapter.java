/*
 * Appends an optional blank, transparent row after all rows of the group adapter. Positions at or
 * beyond the parent's count report ITEM_SPACER; they are built as a plain ImageView of the
 * configured height and skipped when binding, and drag checks and getLastPosition leave that row
 * out. setSpacerVisible and setSpacerHeight only store values: visibility changes the reported
 * count, and the height applies to spacer holders created afterwards.
 */
package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.co.zalsario.shoppinglist.core2.model.ShoppingList3;
import jp.co.zalsario.shoppinglist.core2.data.resources.settings.SortList;

public class SpacerAdapter extends GroupItemsAdapter {
    private static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * View type of the trailing spacer, distinct from TYPE_HEADER.
     */
    private static final int ITEM_SPACER = 0x03000000;

    private boolean spacerVisible;
    private int spacerHeight;

    public SpacerAdapter(Context context, ShoppingList3 spaceGroup, SortList sortList, ItemTouchHelper dragHelper, boolean leftBinaryMode2, int headerMode) {
        super(context, spaceGroup, sortList, dragHelper, leftBinaryMode2, headerMode);

        spacerVisible = false;
        spacerHeight = 0;
    }

    private RecyclerView.ViewHolder createRecipeHolder(ViewGroup parent) {
        return createSpacerHolder(parent);
    }

    private RecyclerView.ViewHolder createSpacerHolder(ViewGroup parent) {
        android.widget.ImageView spacer = new ImageView(parent.getContext());
        // The height is fixed when the holder is created, so a later setSpacerHeight doesn't
        // resize an existing spacer view.
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacerHeight));
        spacer.setBackgroundColor(Color.TRANSPARENT);
        return new SpacerViewHolder(spacer);
    }

    private int spacerCount() {
        // There is at most one spacer.
        return spacerVisible ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 5 parent rows with the spacer visible gives 6, with the spacer at position 5.
        return super.getItemCount() + spacerCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binding = true;
        // Spacer rows carry no data and are left as created; the flag is still raised and lowered
        // around the call.
        if (holder.getItemViewType() != ITEM_SPACER) {
            super.onBindViewHolder(holder, position);
        }
        binding = false;
    }

    public void setSpacerVisible(boolean visible) {
        // Only the flag changes; no notify call is made here.
        spacerVisible = visible;
    }

    @Override
    protected int getExtraCount() {
        return super.getExtraCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the parent's count is the spacer, so with the spacer visible
        // only the last position maps here.
        if (super.getItemCount() <= position) {
            return ITEM_SPACER;
        }
        return super.getItemViewType(position);
    }

    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_SPACER) {
            return super.onCreateViewHolder(parent, viewType);
        }

        return createRecipeHolder(parent);
    }

    @Override
    protected int getLastPosition() {
        // Index of the last parent row, leaving the spacer out.
        return super.getItemCount() - 1;
    }

    public void setSpacerHeight(int listHeight) {
        spacerHeight = listHeight;
    }

    @Override
    public boolean isValidPair(int fromPosition, int toPosition) {
        // Both ends must lie between getExtraCount and the last parent row. Example: a parent
        // count of 5 and an extra count of 1 allow positions 1 to 4, so the spacer at 5 is never a
        // valid source or target.
        return getExtraCount() <= fromPosition
                && getLastPosition() >= fromPosition
                && getExtraCount() <= toPosition
                && getLastPosition() >= toPosition;
    }
}
