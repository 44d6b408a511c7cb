/*
 * Draws a divider drawable between RecyclerView children in a vertical or horizontal list.
 * getItemOffsets reserves the divider's intrinsic height (or width) after each item. onDrawOver
 * then paints the divider just past each child's bottom (or right) edge, adding the child's
 * translation so the divider moves with animated items. The orientation must be one of
 * LinearLayoutManager's two constants and is checked when set.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * リサイクラービュー区切りデコレータ
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds the theme's list divider attribute; the constructor takes the drawable directly and
     * does not read it.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    /**
     * コンストラクタ
     *
     * @param context
     * @param divider ドロワブル引数
     */
    public DividerItemDecoration(Context context, Drawable divider, int orientation) {
        // Null is accepted here, but getItemOffsets and the draw methods call the drawable, so it
        // must be non-null before the list lays out.
        this.divider = divider;   //単なる保存
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so every else
        // branch below means HORIZONTAL.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL)
            throw new IllegalArgumentException("invalid orientation");
        this.orientation = orientation;
    }

    /**
     * Space is reserved after every item, including the last, even though drawVertical draws no
     * line under the last child.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        //divider自身の大きさ分のオフセットを指定
        if (orientation == LinearLayoutManager.VERTICAL)
            rect.set(0, 0, 0, divider.getIntrinsicHeight());
        else
            rect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }

    //区切り線の描画
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int canvasWidth = parent.getWidth();
        int left = parent.getPaddingLeft();
        int right = canvasWidth - parent.getPaddingRight();
        // Stops one short so no line is drawn under the last visible child; with 5 children, lines
        // go under children 0 to 3.
        int childCount = parent.getChildCount() - 1; //ラスト以外にセット。
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and adds the rounded translationY,
            // so it follows the child while it is animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int canvasHeight = parent.getHeight();
        int top = parent.getPaddingTop();
        int bottom = canvasHeight - parent.getPaddingBottom();
        // Unlike drawVertical, every child here gets a divider, including the last.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
