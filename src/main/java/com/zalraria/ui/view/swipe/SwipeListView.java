/*
 * ListView whose rows are SwipeItemLayout views that can slide open to show a menu, with the
 * active row kept in openItem. onTouchEvent classifies each gesture after its down. Movement past
 * the vertical threshold is left to normal scrolling. Movement past the horizontal threshold sends
 * the later events to the row's onSwipe and cancels the list's own handling. setAdapter wraps the
 * caller's adapter so menus are built by the SwipeMenuCreator and menu clicks reach
 * OnMenuItemClickListener; openMenu opens a visible row from code.
 */
package com.zalraria.ui.view.swipe;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {
    /**
     * NONE until movement crosses a threshold, then HORIZONTAL for a row swipe or VERTICAL for a
     * scroll, until the next down.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;

    /**
     * Row that is open or being touched; while it is null, every event except a down goes straight
     * to ListView.
     */
    private SwipeItemLayout openItem;
    private float downX;
    private float downY;
    /**
     * Given in dp here and converted to pixels once by init.
     */
    private int verticalThreshold = 5;
    private int horizontalThreshold = 3;
    private int touchState;
    /**
     * Adapter position of the row under the last down or opened by openMenu; -1 after a swipe that
     * ends with the row closed.
     */
    private int touchPosition;

    public SwipeListView(Context context) {
        super(context);
        init();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Converts dp to px.
     */
    private int dpToPx(int dp) {
        // applyDimension returns a float that the cast truncates, e.g. 5 dp at density 1.5 gives
        // 7.5, stored as 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    private void init() {
        horizontalThreshold = dpToPx(horizontalThreshold);
        verticalThreshold = dpToPx(verticalThreshold);
        touchState = STATE_NONE;
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    public void openMenu(int position) {
        // Only visible rows have child views; the child index is the position minus the first
        // visible one, e.g. position 12 with 10 first visible is child 2.
        if (position < getFirstVisiblePosition()
                || position > getLastVisiblePosition()) {
            return;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeItemLayout) {
            touchPosition = position;
            // Closes the previously open row first, so only one menu is open at a time.
            if (openItem != null && openItem.isOpen()) {
                openItem.closeMenu();
            }
            openItem = (SwipeItemLayout) view;
            openItem.openMenu();
        }
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no active row, anything but a down gets plain ListView handling.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && openItem == null) {
            return super.onTouchEvent(ev);
        }
        MotionEventCompat.getActionMasked(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int oldPos = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;

                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                // A new touch on the row that is already open stays horizontal from the start, so
                // the drag can move or close the menu directly.
                if (touchPosition == oldPos && openItem != null && openItem.isOpen()) {
                    touchState = STATE_HORIZONTAL;
                    openItem.onSwipe(ev);
                    return true;
                }

                // A touch between or past rows gives position -1, getChildAt returns null, and no
                // row becomes active.
                View view = getChildAt(touchPosition - getFirstVisiblePosition());

                // Touching elsewhere while a menu is open closes it and consumes the down. The
                // copy sent with action 3, ACTION_CANCEL, re-enters this method with openItem now
                // null, so ListView receives a cancel.
                if (openItem != null && openItem.isOpen()) {
                    openItem.closeMenu();
                    openItem = null;
                    MotionEvent ev2 = MotionEvent.obtain(ev);
                    ev2.setAction(3);
                    onTouchEvent(ev2);
                    return true;
                }
                // The touched row becomes the swipe candidate before any movement shows a
                // direction.
                if (view instanceof SwipeItemLayout) {
                    openItem = (SwipeItemLayout) view;
                }
                if (openItem != null) {
                    openItem.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ups ending taps or scrolls fall through to ListView, so item clicks keep
                // working.
                if (touchState != STATE_HORIZONTAL) {
                    break;
                }

                if (openItem != null) {
                    openItem.onSwipe(ev);
                    // If the swipe left the row closed, it stops being active and the position
                    // reset to -1 is what onSwipeEnd receives.
                    if (!openItem.isOpen()) {
                        touchPosition = -1;
                        openItem = null;
                    }
                }
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchPosition);
                }

                // ListView gets a cancel instead of an up, so a swipe is not also taken as a click
                // on the row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs((ev.getY() - downY));
                float dx = Math.abs((ev.getX() - downX));
                if (touchState == STATE_HORIZONTAL) {
                    if (openItem != null) {
                        openItem.onSwipe(ev);
                    }
                    // Clears the selector's pressed look while the row is dragged.
                    getSelector().setState(new int[]{0});
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == STATE_NONE) {
                    // Vertical is tested first; at density 2 the thresholds are 10 px vertical and
                    // 6 px horizontal, so dx 8, dy 4 starts a swipe while dx 8, dy 12 scrolls.
                    if (Math.abs(dy) > verticalThreshold) {
                        touchState = STATE_VERTICAL;
                    } else if (dx > horizontalThreshold) {
                        touchState = STATE_HORIZONTAL;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                break;
        }
        // Downs and undecided or vertical moves still reach ListView for scrolling and presses.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list holds the wrapper; menuCreator and onMenuItemClickListener are read when used,
        // so their setters work before or after setAdapter.
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                boolean flag = false;
                if (onMenuItemClickListener != null) {
                    flag = onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                }
                // A listener returning true keeps the menu open; otherwise the open row is closed
                // after the click.
                if (openItem != null && !flag) {
                    openItem.closeMenu();
                }
            }
        });
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    /**
     * onSwipeStart fires when a move is first classified horizontal, and onSwipeEnd fires on that
     * gesture's up; both get touchPosition.
     */
    public interface OnSwipeListener {
         void onSwipeStart(int position);
         void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the menu open after handling the click.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
