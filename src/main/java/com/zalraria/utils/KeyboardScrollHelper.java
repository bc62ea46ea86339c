package com.zalraria.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;

/**
 * Keeps a view visible when the soft keyboard shrinks the window.
 */
public class KeyboardScrollHelper {

    /**
     * When the root view gets shorter, scrolls the scroll view so the anchor view's bottom edge
     * is on screen.
     */
    public static void bindKeyboardScroll(Activity activity, int rootId, int anchorViewId, int scrollViewId) {
        final View anchor = activity.findViewById(anchorViewId);
        final ScrollView scrollView = (ScrollView) activity.findViewById(scrollViewId);
        activity.findViewById(rootId).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
                            scrollView.offsetDescendantRectToMyCoords(anchor, rect);
                            scrollView.smoothScrollTo(0, rect.bottom - scrollView.getHeight());
                        }
                    });
                }
            }
        });
    }
}
