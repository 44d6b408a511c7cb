/*
 * Caches the large, medium and small text sizes in pixels from dimension resources and maps
 * Android text appearance styles onto them. getInstance creates one shared instance from the first
 * context it receives. Later contexts are ignored, so the sizes stay those read at first use.
 */
package jp.co.zalsario.shoppinglist.core2.dialogdata;

import android.content.Context;

import jp.co.zalsario.shoppinglist.R;

public class TextSizes {

    protected static TextSizes instance;

    private final int largeSize;
    private final int mediumSize;
    private final int smallSize;

    public TextSizes(Context context) {
        this.largeSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_large);
        this.mediumSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_medium);
        this.smallSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_small);
    }

    public static TextSizes getInstance(Context context) {
        if (instance == null) {
            instance = new TextSizes(context);
        }
        return instance;
    }

    /**
     * Any style other than Large or Small, including Medium, returns the medium size.
     */
    public int getSizeForAppearance(int appearance) {
        switch (appearance) {
            case android.R.style.TextAppearance_Large:
                return largeSize;
            case android.R.style.TextAppearance_Small:
                return smallSize;
            case android.R.style.TextAppearance_Medium:
                return mediumSize;
            default:
                return mediumSize;
        }
    }
}
