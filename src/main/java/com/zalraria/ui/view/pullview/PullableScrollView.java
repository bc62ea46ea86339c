/*
 * Reports whether the scroll view sits at its top or bottom edge so a pull can start there; the
 * bottom test also obeys the flag set through setCanPullUp.
 */
package com.zalraria.ui.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells PullToRefreshLayout when it is scrolled to its top or bottom.
 */
public class PullableScrollView extends ScrollView implements PullUpController {
    private boolean canPullUp = true;

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean isCanPullUp() {
        // The bottom is reached once scrollY covers the child's overflow: a 1200 px child in an
        // 800 px view is at its bottom at scrollY 400, and with no child the view counts as at its
        // bottom.
        return canPullUp && (getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getHeight());
    }

    @Override
    public boolean isCanPullDown() {
        return getScrollY() == 0;
    }
}
