/*
 * Passes interception and touch handling to ViewPager only while swiping is enabled; when disabled
 * it neither takes touches from its pages nor consumes them itself.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be switched off.
 */
public class ScrollViewPager extends ViewPager {
    private boolean enableTouchScroll = true;

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouchScroll(boolean enableTouchScroll) {
        this.enableTouchScroll = enableTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets unconsumed touches go back up to the parent.
        return enableTouchScroll && super.onTouchEvent(ev);
    }
}
