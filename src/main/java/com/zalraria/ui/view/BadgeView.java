/*
 * Builds a small rounded label with white text on red and attaches it over the top-right corner of
 * another view, hiding itself when the count is not positive.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count bubble shown over the top-right corner of a target view.
 */
public class BadgeView extends TextView {
    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        // A radius far above the label's height fully rounds both ends, giving a pill or a circle.
        background.setCornerRadius(100);
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding(10, 0, 10, 0);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // Zero or negative counts hide the badge and free its space; the text is still set.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** Unless the target already sits in a FrameLayout, it is first wrapped in one in its place. */
    public void setTargetView(View target) {
        // The target must already have a parent, which is treated as a ViewGroup.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (!(parent instanceof FrameLayout)) {
            FrameLayout frame = new FrameLayout(getContext());
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The frame takes the target's old index and layout params, so the siblings and the
            // parent's layout see no change.
            parent.addView(frame, index, params);
            parent = frame;
        }
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }
}
