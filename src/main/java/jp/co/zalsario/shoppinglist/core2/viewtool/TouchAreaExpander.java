package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * ビューのタッチエリアを拡張する
 */
@SuppressWarnings("JavadocReference")
public class TouchAreaExpander {

    /**
     * タッチエリアを拡張する
     *
     * @param parentView 親ビュー（タップ判定の基準ビュー）
     * @param childView  子ビュー（拡張のターゲット）
     * @param left       左側へのピクセル単位での拡張距離
     * @param right      右側へのピクセル単位での拡張距離
     */
    public static void expandTouchArea(
            final View parentView,
            final View childView,
            final int left,
            final int right) {
        // Null views are ignored without any error.
        if (parentView == null || childView == null) return;
        //post <-- ViewがLayoutされていないと、ヒットエリアを取得できないため
        parentView.post(new Runnable() {
            @Override
            public void run() {
                // 拡張する部分のヒットエリアサイズを設定
                Rect parentRect = new Rect();
                Rect childRect = new Rect();

                // This runs in a post so the hit rects are read after layout.
                parentView.getHitRect(parentRect);
                childView.getHitRect(childRect);

                childRect.left = childRect.left - left;
                // The touch area spans the parent's full height and widens the child by left
                // and right pixels.
                childRect.top = 0;
                childRect.right = childRect.right + right;
                childRect.bottom = parentRect.height();

                // 親Viewのタッチデリゲートに拡張するエリアを設定
                TouchDelegate touchDelegate = new TouchDelegate(childRect, childView);
                // A view holds one touch delegate, so a second call on the same parent replaces
                // the first expansion.
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }
}
