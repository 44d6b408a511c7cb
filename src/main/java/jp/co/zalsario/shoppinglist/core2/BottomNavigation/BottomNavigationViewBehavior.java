package jp.co.zalsario.shoppinglist.core2.BottomNavigation;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Implementation of the {@link CoordinatorLayout.Behavior} for the BottomNavigationView
 *  - slides the view out and back in on vertical nested scrolling
 */
public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    /**
     * Height of the bar, refreshed on every layout; translating by it moves the bar fully below
     * its own bottom edge.
     */
    private int hideOnScroll;

    /**
     * The constructor CoordinatorLayout calls for a layout's app:layout_behavior.
     */
    public BottomNavigationViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void show(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(0).setDuration(200L);
    }

    private void hide(BottomNavigationView view) {
        view.clearAnimation();
        view.animate().translationY(hideOnScroll).setDuration(200);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               BottomNavigationView child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        // Negative dyConsumed shows the bar and positive (scrolling on down the content) hides it;
        // zero leaves it where it is.
        if (dyConsumed < 0) {
            show(child);
        } else if (dyConsumed > 0) {
            hide(child);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, BottomNavigationView child, int layoutDirection) {
        // Read on each layout so hide() uses the current height; before the first layout it is 0
        // and hide() would not move the bar.
        hideOnScroll = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       BottomNavigationView child,
                                       View directTargetChild, View target, int axes, int type) {
        // Only a purely vertical scroll is accepted; axes carrying both flags compare unequal and
        // are ignored.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }
}
