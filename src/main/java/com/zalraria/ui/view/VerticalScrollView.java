package com.zalraria.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalraria.ui.view.pullview.PullableScrollView;

/**
 * The pullable vertical scroller of the shop screen. Its horizontally dragged children (the banner)
 * stop it from taking their gestures through requestDisallowInterceptTouchEvent.
 */
public class VerticalScrollView extends PullableScrollView {
    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
