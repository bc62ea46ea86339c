/*
 * Base for popups built around a given view: the (View, int, int) constructor makes the window
 * focusable, stores the view and then runs the subclass hooks initViews, loadData and
 * bindListeners in that order. Subclasses can give callers an ActionCallback and show the popup at
 * the top or center of a parent view.
 */
package com.zalraria.ui.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Set through setCallback; null until then.
     */
    protected ActionCallback callback;
    /**
     * The content view passed to the (View, int, int) constructor; every other constructor leaves
     * it null, so findChildView needs that constructor.
     */
    protected View anchorView;

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
    }

    public BasePopupWindow(View anchor, int width, int height) {
        super(anchor, width, height, true);

        anchorView = anchor;
        // Gives the window a non-null background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        // These hooks run inside the constructor, before subclass field initializers, so they
        // cannot rely on subclass fields set in declarations.
        initViews();
        loadData();
        bindListeners();
    }

    public BasePopupWindow(View contentView,
                           int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public View findChildView(int id) {
        // Searches the stored content view, not the window's parent.
        return anchorView.findViewById(id);
    }

    public abstract void initViews();

    public void showAtTop(View view) {
        // Zero offsets place the popup flush at the top, horizontally centered in the window
        // holding view.
        showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface ActionCallback {
        void onAction();
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public abstract void loadData();

    public abstract void bindListeners();

    public void showAtCenter(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
