/*
 * A FrameLayout that always measures as a square whose side follows the width it is given.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 幅に合わせた正方形のView
 */
public class SquareLayout extends FrameLayout {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Passing the width spec as the height spec lets the width constraint decide both sides;
        // the height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
