/*
 * Holds one row's content view and its menu side by side, with the menu placed past the right
 * edge, and reveals the menu by scrolling this layout left. onSwipe tracks the finger directly
 * with scrollTo. On release, openMenu or closeMenu animate the rest of the way with a Scroller
 * that computeScroll advances each frame. The interpolators for both animations come from the
 * owning SwipeListView.
 */
package com.zalraria.ui.view.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row: the adapter's content view with its menu laid out just right of it. Swiping scrolls
 * the row left to show the menu.
 */
public class SwipeItemLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuView menuView;
    private final SwipeListView listView;
    private Scroller scroller;
    /**
     * Set when an animation starts, before it finishes, so isOpen reports where the row is
     * heading; a drag alone does not change it.
     */
    private boolean open;
    private float downX;
    private int downScrollX;

    public SwipeItemLayout(View contentView, SwipeMenuView menuView, SwipeListView listView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.listView = listView;
        menuView.setLayout(this);
        addView(contentView);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        scrollMenu(true, listView.getOpenInterpolator());
    }

    public void closeMenu() {
        scrollMenu(false, listView.getCloseInterpolator());
    }

    private void scrollMenu(boolean open, Interpolator interpolator) {
        this.open = open;
        scroller = new Scroller(getContext(), interpolator);
        // Scrolls from the current offset to the menu width or to 0 over 300 ms; at 60 px of a 120
        // px menu, opening moves by 60 and closing by -60.
        scroller.startScroll(getScrollX(), 0, (open ? menuView.getWidth() : 0) - getScrollX(), 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame jumps to the scroller's current x and asks for another draw, until
        // computeScrollOffset reports that the animation is done.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Follows the finger while it moves; on release the menu opens if more than half of it shows.
     */
    public boolean onSwipe(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset at touch-down plus the finger's leftward travel, clamped to 0..menu
                // width so the row cannot move right of its rest position or past the menu's end.
                int x = (int) (downScrollX + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
                // With a 120 px menu the integer half is 60, so a release at scrollX 61 opens the
                // menu and one at 60 closes it.
                if (getScrollX() > menuView.getWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The content fills the row's width and the menu starts at x = width, off screen until
        // scrollX grows.
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
    }
}
