// Stand-in for the tooltip library it.sephiroth.android.library.tooltip (class Tooltip), which is
// not served here. A small working replacement written from the calls in core2/tooltip: the text is
// shown in a PopupWindow below its anchor view, with an arrow pointing at the anchor, an optional
// highlight over the anchor and a gentle floating motion. It closes on a touch (as the ClosePolicy
// says, once the activate delay has passed), after the close time-out, or when the caller hides or
// removes it, and tells the Callback.
package it.sephiroth.android.library.tooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip
{
    private static final int BUBBLE_COLOR = 0xE0323232;
    private static final int OVERLAY_COLOR = 0x40FFFFFF;

    private Tooltip()
    {
    }

    /**
     * Only BOTTOM exists in this stub; the library's Gravity also offers LEFT, RIGHT, TOP and
     * CENTER.
     */
    public enum Gravity
    {
        /** Below the anchor. */
        BOTTOM
    }

    public static TooltipView make(Context context, Builder builder)
    {
        return new PopupTooltipView(context, builder);
    }

    /**
     * Which touches close the tooltip: one on the tooltip itself (inside) or one anywhere else
     * (outside). Touches outside always reach the screen below; a touch on the tooltip stays with
     * it, so the consume flags change nothing here.
     */
    public static class ClosePolicy
    {
        boolean closeInside;
        boolean closeOutside;

        public ClosePolicy insidePolicy(boolean close, boolean consume)
        {
            closeInside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume)
        {
            closeOutside = close;
            return this;
        }
    }

    /**
     * The floating motion: up and down by radiusDp, each way in durationMillis.
     */
    public static final class AnimationBuilder
    {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(4, 600);

        final int radiusDp;
        final long durationMillis;

        private AnimationBuilder(int radiusDp, long durationMillis)
        {
            this.radiusDp = radiusDp;
            this.durationMillis = durationMillis;
        }
    }

    public interface Callback
    {
        /** Closed by a touch (fromUser true; containsTouch when the touch was on the tooltip) or by the time-out. */
        void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch);

        /** Could not be shown: no anchor, or the anchor is not in a window. */
        void onTooltipFailed(TooltipView tooltipView);

        void onTooltipShown(TooltipView tooltipView);

        /** Closed by hide(). */
        void onTooltipHidden(TooltipView tooltipView);
    }

    public interface TooltipView
    {
        /** Shows the tooltip after the show delay. */
        void show();

        /** Closes it and tells Callback.onTooltipHidden. */
        void hide();

        /** Takes it away at once, telling the Callback nothing. */
        void remove();

        /** True from show() until it is closed, hidden or removed. */
        boolean isShown();
    }

    public static final class Builder
    {
        /** The id the caller gives the tooltip. */
        final int id;
        View anchorView;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeTimeout;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        boolean arrow;
        boolean overlay;
        AnimationBuilder floatingAnimation;
        Callback callback;

        public Builder(int id)
        {
            this.id = id;
        }

        /**
         * The gravity is stored but never read, and display() always drops the popup below the
         * anchor; the library places the tooltip on the side the gravity names.
         */
        public Builder anchor(View view, Gravity gravity)
        {
            this.anchorView = view;
            this.gravity = gravity;
            return this;
        }

        /**
         * timeout: milliseconds after which the tooltip closes by itself; 0 or less never.
         */
        public Builder closePolicy(ClosePolicy policy, long timeout)
        {
            this.closePolicy = policy;
            this.closeTimeout = timeout;
            return this;
        }

        /** Touches close the tooltip only this many milliseconds after it appeared. */
        public Builder activateDelay(long millis)
        {
            this.activateDelay = millis;
            return this;
        }

        public Builder showDelay(long millis)
        {
            this.showDelay = millis;
            return this;
        }

        public Builder text(CharSequence text)
        {
            this.text = text;
            return this;
        }

        /** Widest the text may be, in pixels. */
        public Builder maxWidth(int maxWidth)
        {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withArrow(boolean arrow)
        {
            this.arrow = arrow;
            return this;
        }

        /** Puts a light spot over the anchor while the tooltip shows (Android 4.3 and later). */
        public Builder withOverlay(boolean overlay)
        {
            this.overlay = overlay;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation)
        {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder withCallback(Callback callback)
        {
            this.callback = callback;
            return this;
        }

        public Builder build()
        {
            return this;
        }
    }

    /**
     * The arrow above the bubble, pointing up at the anchor.
     */
    private static final class ArrowView extends View
    {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context)
        {
            super(context);
            paint.setColor(BUBBLE_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            path.reset();
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private static final class PopupTooltipView implements TooltipView
    {
        private final Context context;
        private final Builder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PopupWindow popup;
        private ValueAnimator floating;
        private Drawable overlayDrawable;
        private boolean active;
        private boolean dismissing;
        private long activeAt;

        private final Runnable showRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                display();
            }
        };

        private final Runnable timeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                close(false, false);
            }
        };

        PopupTooltipView(Context context, Builder builder)
        {
            this.context = context;
            this.builder = builder;
        }

        @Override
        public void show()
        {
            if (active)
            {
                return;
            }
            active = true;
            handler.postDelayed(showRunnable, Math.max(0, builder.showDelay));
        }

        @Override
        public void hide()
        {
            if (!active)
            {
                return;
            }
            takeDown();
            if (builder.callback != null)
            {
                builder.callback.onTooltipHidden(this);
            }
        }

        @Override
        public void remove()
        {
            if (active)
            {
                takeDown();
            }
        }

        @Override
        public boolean isShown()
        {
            return active;
        }

        private int dp(int value)
        {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        private void display()
        {
            final View anchor = builder.anchorView;
            if (anchor == null || anchor.getWindowToken() == null)
            {
                active = false;
                if (builder.callback != null)
                {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            if (builder.arrow)
            {
                ArrowView arrowView = new ArrowView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(16), dp(8));
                params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                content.addView(arrowView, params);
            }
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(dp(12), dp(8), dp(12), dp(8));
            if (builder.maxWidth > 0)
            {
                textView.setMaxWidth(builder.maxWidth);
            }
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(BUBBLE_COLOR);
            bubble.setCornerRadius(dp(4));
            textView.setBackgroundDrawable(bubble);
            content.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_OUTSIDE)
                    {
                        touched(false);
                        return true;
                    }
                    if (action == MotionEvent.ACTION_DOWN)
                    {
                        boolean inside = event.getX() >= 0 && event.getY() >= 0
                                && event.getX() < v.getWidth() && event.getY() < v.getHeight();
                        touched(inside);
                        return true;
                    }
                    return false;
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // Dismissed from outside (e.g. its window went away): counts as a close.
                    if (!dismissing && active)
                    {
                        close(false, false);
                    }
                }
            });

            content.measure(View.MeasureSpec.makeMeasureSpec(
                    context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int xOffset = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
            popup.showAsDropDown(anchor, xOffset, 0);
            activeAt = SystemClock.uptimeMillis() + Math.max(0, builder.activateDelay);

            if (builder.floatingAnimation != null)
            {
                floating = ObjectAnimator.ofFloat(content, "translationY", 0,
                        dp(builder.floatingAnimation.radiusDp));
                floating.setDuration(builder.floatingAnimation.durationMillis);
                floating.setRepeatMode(ValueAnimator.REVERSE);
                floating.setRepeatCount(ValueAnimator.INFINITE);
                floating.start();
            }
            if (builder.overlay && Build.VERSION.SDK_INT >= 18)
            {
                overlayDrawable = new ShapeDrawable(new OvalShape());
                ((ShapeDrawable) overlayDrawable).getPaint().setColor(OVERLAY_COLOR);
                overlayDrawable.setBounds(0, 0, anchor.getWidth(), anchor.getHeight());
                anchor.getOverlay().add(overlayDrawable);
            }

            if (builder.callback != null)
            {
                builder.callback.onTooltipShown(this);
            }
            if (builder.closeTimeout > 0)
            {
                handler.postDelayed(timeoutRunnable, builder.closeTimeout);
            }
        }

        private void touched(boolean inside)
        {
            if (!active || SystemClock.uptimeMillis() < activeAt)
            {
                return;
            }
            if (inside ? builder.closePolicy.closeInside : builder.closePolicy.closeOutside)
            {
                close(true, inside);
            }
        }

        private void close(boolean fromUser, boolean containsTouch)
        {
            if (!active)
            {
                return;
            }
            takeDown();
            if (builder.callback != null)
            {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
            }
        }

        private void takeDown()
        {
            active = false;
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(timeoutRunnable);
            if (floating != null)
            {
                floating.cancel();
                floating = null;
            }
            if (overlayDrawable != null && builder.anchorView != null && Build.VERSION.SDK_INT >= 18)
            {
                builder.anchorView.getOverlay().remove(overlayDrawable);
            }
            overlayDrawable = null;
            if (popup != null)
            {
                dismissing = true;
                if (popup.isShowing())
                {
                    popup.dismiss();
                }
                dismissing = false;
                popup = null;
            }
        }
    }
}
