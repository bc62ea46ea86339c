/*
 * Adds edge tests to the swipe-menu list. Pulling down is allowed only when the first adapter item
 * is shown with its top not above the list. Pulling up is allowed only when the flag permits it
 * and the last adapter item is fully visible. An empty adapter counts as being at both edges.
 */
package com.zalraria.ui.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalraria.ui.view.swipe.SwipeListView;

/**
 * Swipe-menu list that tells PullToRefreshLayout when it is scrolled to its top or bottom.
 */
public class PullableListView extends SwipeListView implements PullUpController {
    /**
     * Defaults to true; setCanPullUp(false) blocks pull-up whatever the scroll position, while
     * pull-down has no such switch.
     */
    private boolean canPullUp = true;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean isCanPullUp() {
        // getChildAt gives null when no rows are laid out yet, so a non-empty adapter with no
        // children answers false instead of throwing.
        View last = getChildAt(getChildCount() - 1);
        return canPullUp && (getCount() == 0
                || last != null && getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight());
    }

    @Override
    public boolean isCanPullDown() {
        View first = getChildAt(0);
        return getCount() == 0 || first != null && getFirstVisiblePosition() == 0 && first.getTop() >= 0;
    }
}
