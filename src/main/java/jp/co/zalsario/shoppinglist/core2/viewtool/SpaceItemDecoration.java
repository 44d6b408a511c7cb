/*
 * Item decoration that adds a fixed gap before each RecyclerView item except the first, and
 * optionally after the last. The gap runs along the list's orientation, which is learned once from
 * its LinearLayoutManager. With the constructor shown, spacing is 0 and includeFirst and
 * includeLast are false, so getItemOffsets returns at once and no space is added.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * アイテム間に余白を設けるデコレータ
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 means the orientation is not yet known; it is read lazily from the layout manager and
     * then cached.
     */
    int orientation = -1;
    private final int spacing;
    private boolean includeFirst = false;
    private boolean includeLast = false;

    public SpaceItemDecoration(Context ctx, AttributeSet attrs) {
        super();
        this.spacing = 0;

    }

    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // Cached after the first read, so later orientation changes on the layout manager
                // are not picked up.
                orientation = layoutManager.getOrientation();
            } else {
                // Any layout manager that is not a LinearLayoutManager is rejected, because the
                // orientation cannot be read from it.
                throw new IllegalStateException(
                        "DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }

        return orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                                  View view,
                                  RecyclerView parent,
                                  RecyclerView.State state) {

        if (spacing == 0) {
            return;
        }
        if (orientation == -1) {
            resolveOrientation(parent);
        }
        // NO_POSITION is returned for views being removed, and these get no offset.
        int position = parent.getChildAdapterPosition(view);
        // The first item gets no leading space unless includeFirst is set. With includeLast, the
        // item at state.getItemCount() - 1 also gets the same space on its trailing side.
        if (position != RecyclerView.NO_POSITION
                && (position != 0 || includeFirst)) {

            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.top = spacing;
                // With 5 items and spacing 8, item 4 gets 8 above and 8 below, while item 0 gets
                // nothing unless includeFirst is set.
                if (includeLast && position == state.getItemCount() - 1) {
                    outRect.bottom = outRect.top;
                }
            } else {
                outRect.left = spacing;
                if (includeLast && position == state.getItemCount() - 1) {
                    outRect.right = outRect.left;
                }
            }
        }
    }

}
