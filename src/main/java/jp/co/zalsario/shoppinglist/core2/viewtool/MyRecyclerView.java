/*
 * Extends RecyclerView to show a separate view while the adapter has no items and to hide it
 * otherwise. An observer on the current adapter recomputes this after whole-data changes, inserts
 * and removals. setAdapter and setEmptyView also recompute it immediately.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerViewの機能拡張（空のViewをサポート）
 * Adapterが空のときに表示するViewへの参照をセットしてください。
 */
public class MyRecyclerView extends RecyclerView {

    // - fields --------------------------------------------------------------------------------------------------------

    private View emptyView;

    /**
     * Watches only whole-data changes, inserts and removals, because moves and single-item changes
     * leave the item count unchanged.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };


    // - constructors --------------------------------------------------------------------------------------------------

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // - methods -------------------------------------------------------------------------------------------------------

    private void updateEmptyView() {
        // Does nothing until both an empty view and an adapter are set. With 0 items the empty
        // view is VISIBLE; with 3 it is GONE.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyAdapter = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyAdapter ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering from the old adapter stops it from toggling the empty view after it
            // has been replaced.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Also runs when adapter is null, in which case the empty view keeps its current
        // visibility.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Applies the state at once, so an empty view set after the adapter matches the current
        // item count.
        updateEmptyView();
    }
}
