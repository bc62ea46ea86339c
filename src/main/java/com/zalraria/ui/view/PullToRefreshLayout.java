package com.zalraria.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.view.pullview.PullUpController;

/**
 * Holds, in layout order, a refresh head, the pullable content (a PullUpController) and a load-more
 * footer. Pulling the content down past the head's height calls onRefresh; pulling it up past the
 * footer's height calls onLoadMore. The bar stays shown until refreshFinish or loadMoreFinish.
 */
public class PullToRefreshLayout extends ViewGroup {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;
    // Bar texts by step: pulling, release now, running, succeeded, failed.
    private static final int[] HEAD_TEXTS = {R.string.pull_to_refresh, R.string.release_to_refresh,
            R.string.refreshing, R.string.refresh_succeed, R.string.refresh_fail};
    private static final int[] FOOT_TEXTS = {R.string.pullup_to_load, R.string.release_to_load,
            R.string.loading, R.string.load_succeed, R.string.load_fail};

    private View head;
    private View content;
    private View foot;
    private OnRefreshListener listener;
    private boolean canLeftRight;
    private int state = IDLE;
    /** Content offset in px: above 0 the head shows, below 0 the footer. */
    private float pull;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean horizontal;
    private final int touchSlop;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** When set, a gesture that starts sideways is left to the children and never pulls. */
    public void setCanLeftRight(boolean canLeftRight) {
        this.canLeftRight = canLeftRight;
    }

    /**
     * Ends the running refresh: result 0 shows success, 1 failure, then the bar hides. It ends a
     * running load-more too, for the screens whose load-more reloads the whole page.
     * May be called from any thread.
     */
    public void refreshFinish(int result) {
        finish(false, result);
    }

    /** As refreshFinish. */
    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    /** Ends the running load-more as refreshFinish ends a refresh; a running refresh goes on. */
    public void loadMoreFinish(int result) {
        finish(true, result);
    }

    /** As loadMoreFinish. */
    public void finishLoadMore(int result) {
        loadMoreFinish(result);
    }

    private void finish(final boolean loadMoreOnly, final int result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (state != LOADING && (loadMoreOnly || state != REFRESHING)) {
                    return;
                }
                showText(state == REFRESHING, result == 0 ? 3 : 4);
                state = DONE;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        state = IDLE;
                        pull = 0;
                        requestLayout();
                    }
                }, 1000);
            }
        });
    }

    private void showText(boolean top, int step) {
        View bar = top ? head : foot;
        TextView text = bar == null ? null : (TextView) bar.findViewById(top ? R.id.state_tv : R.id.loadstate_tv);
        if (text != null) {
            text.setText(top ? HEAD_TEXTS[step] : FOOT_TEXTS[step]);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullUpController) {
                content = getChildAt(i);
                head = i > 0 ? getChildAt(i - 1) : null;
                foot = getChildAt(i + 1);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!dragging) {
                    float ax = Math.abs(ev.getX() - downX);
                    float ay = Math.abs(ev.getY() - downY);
                    horizontal |= canLeftRight && ax > ay && ax > touchSlop;
                    if (horizontal || ay <= touchSlop) {
                        break;
                    }
                }
                PullUpController pullable = (PullUpController) content;
                if (state != IDLE) {
                    break;
                } else if (pull > 0 || pull == 0 && dy > 0 && head != null && pullable.isCanPullDown()) {
                    pull = Math.max(0, pull + dy / 2);
                    showText(true, pull >= head.getMeasuredHeight() ? 1 : 0);
                } else if (pull < 0 || pull == 0 && dy < 0 && foot != null && pullable.isCanPullUp()) {
                    pull = Math.min(0, pull + dy / 2);
                    showText(false, -pull >= foot.getMeasuredHeight() ? 1 : 0);
                } else {
                    break;
                }
                dragging = true;
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                break;
        }
        // Once pulling, the children get a cancel instead, so they neither scroll nor click.
        if (dragging) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        if (pull > 0 && pull >= head.getMeasuredHeight()) {
            state = REFRESHING;
            pull = head.getMeasuredHeight();
            showText(true, 2);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (pull < 0 && -pull >= foot.getMeasuredHeight()) {
            state = LOADING;
            pull = -foot.getMeasuredHeight();
            showText(false, 2);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            pull = 0;
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = (int) pull;
        int bottom = top + content.getMeasuredHeight();
        content.layout(0, top, r - l, bottom);
        if (head != null) {
            head.layout(0, top - head.getMeasuredHeight(), r - l, top);
        }
        if (foot != null) {
            foot.layout(0, bottom, r - l, bottom + foot.getMeasuredHeight());
        }
    }
}
