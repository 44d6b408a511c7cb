/*
 * Static helpers that animate a view's height open or closed by changing its layout height on each
 * frame. expand measures the view's natural height and expandToDp converts a dp size to pixels;
 * both hand the target to animateExpand. collapse shrinks the view from its current measured
 * height to zero and then hides it. Duration scales with the distance at 4 ms per dp.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View展開アニメーション
 * Animationメソッド集
 */

public class ViewAnimations {

    //要約 Viewを測定したサイズに展開（表示）します
    public static void expand(final View view) {
        // Estimate height by desired height
        int widthSpec = view.getParent() instanceof View
                ? View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified height makes the measured height the content's full natural height; the
        // width matches the parent when the parent is a View.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        animateExpand(view, height);
    }

    //要約 Viewをdp単位でサイズを指定して展開（表示します）
    public static void expandToDp(final View view, int dp) {
        // Estimate height by desired height
        int height = (int) (dp * view.getContext().getResources().getDisplayMetrics().density + 0.5);
        // The height is dp times density, rounded; 100 dp at density 2.0 gives 200 px.
        animateExpand(view, height);
    }

    //要約 Viewを折りたたみ（非表示にし）ます
    public static void collapse(final View view) {
        final int height = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is GONE, but its layout height keeps the last value set
                // until animateExpand resets it.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // With height 200 at interpolatedTime 0.25, the height becomes 150.
                    layoutParams.height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Converts the pixel height back to dp and multiplies by 4 ms; 200 px at density 2.0 gives
        // 400 ms.
        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density) * 4);

        view.startAnimation(animation);
    }

    //補足 アニメーションを行うViewと最大の高さをセットします
    private static void animateExpand(final View view, final int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Starts at 1 px before the view is made visible, so the first frame begins nearly closed.
        layoutParams.height = 1;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT, so the view can then resize with its
                // content instead of keeping the estimated height.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density) * 4);

        view.startAnimation(animation);
    }

}
