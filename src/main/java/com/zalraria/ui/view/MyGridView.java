package com.zalraria.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at its full height, so it can sit inside a scroll view that scrolls it.
 */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * The grid never scrolls by itself, so the parent takes every vertical gesture and nothing
     * needs to be told to it.
     */
    public void setParentVerticalScrollView(VerticalScrollView parent) {
    }
}
