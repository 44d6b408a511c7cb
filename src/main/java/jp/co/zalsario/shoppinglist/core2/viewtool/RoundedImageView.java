/*
 * Clips the image to a rounded rectangle the size of the view before the normal ImageView drawing
 * runs. The path and rectangle are fields that are reset and reused on every draw.
 */
package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image with rounded corners.
 */
public class RoundedImageView extends ImageView {

    // Corner radius in dp
    private static final int CORNER_RADIUS_DP = 8;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw from the 8 dp constant through DimensionTools' rounding, so a
        // density of 2.0 gives 16 px.
        float radius = DimensionTools.toPixels(getContext(), CORNER_RADIUS_DP);
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
