/*
 * Static helpers for colors and image styling: reading a color resource in a way that works across
 * API levels, setting a background color on either a CardView or a plain view, and dimming an
 * ImageView or undoing that.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

/**
 * View用STATICクラス
 */
public class ViewStyles {


    //要約 APIのバージョンに応じた適切なColorを取得します
    public static int getColor2(Context context, int id) {

        //getColor(int, Theme)はAPI 23以降のみ
        final int version = Build.VERSION.SDK_INT;

        // Below API 23 the single-argument getColor is used, because the overload that takes a
        // theme does not exist there.
        if (version < 23) {
            return context.getResources().getColor(id);
        } else {
            return context.getResources().getColor(id, context.getTheme());
        }
    }

    //要約 CardViewならカードの背景色を、それ以外はViewの背景色をセットします
    public static void setCardOrBackgroundColor(View view, int color) {
        // A CardView draws its own card background, so its card color is set instead of the view
        // background.
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(color);
        } else if (view instanceof View) {
            view.setBackgroundColor(color);
        }
    }

    //要約　画像の表示を元通りにします
    public static void clearDimming(ImageView img) {
        // 255 is fully opaque, undoing the alpha of 80 that dim sets.
        img.setAlpha(255);
        img.clearColorFilter();
    }

    //要約　画像を暗くします
    public static void dim(ImageView img, int filter) {
        img.setAlpha(80);
        // DARKEN keeps the darker of the image and filter color in each channel; together with
        // alpha 80 out of 255, this fades the image.
        img.setColorFilter(filter, PorterDuff.Mode.DARKEN);
    }


}
