/*
 * Overlays a row of dot images on a ViewPager whose pages are the ImageViews built in
 * setImageUrls; the dot row's child count doubles as the page count. Page changes, whether by
 * swipe or by the autoPlay runnable, update the dots through showDot. autoPlay is posted on
 * attach, removed on detach, and reposts itself every 4 seconds in between.
 */
package com.zalraria.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalraria.oem.vshua.R;
import com.zalraria.utils.ImageLoader;

/**
 * Banner of images loaded from URLs, one page each, with a dot per page. It turns to the next page
 * every few seconds while shown.
 */
public class SlideShowView extends FrameLayout {
    private static final int INTERVAL_MS = 4000;
    private final ViewPager pager;
    private final LinearLayout dotLayout;
    private VerticalScrollView parentScrollView;
    private float downX;
    private float downY;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = dotLayout.getChildCount();
            if (count > 1) {
                // Wraps from the last page to the first: with three pages, page 2 turns to (2 + 1)
                // % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            // Reposting every time, even with one page or none, keeps the cycle alive for images
            // set later.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
        dotLayout = new LinearLayout(context);
        addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setParentVerticalScrollView(VerticalScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setImageUrls(String[] urls) {
        final ImageView[] images = new ImageView[urls.length];
        ImageLoader loader = new ImageLoader(getContext());
        // Old dots are removed so the dot count matches the new URLs; calling again replaces the
        // whole banner.
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            images[i] = new ImageView(getContext());
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder shows until the loader fills in the image.
            images[i].setImageResource(R.drawable.shop_pic_default);
            loader.display(images[i], urls[i]);
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 0, 6, 12);
            dotLayout.addView(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is the same ImageView from the array, added when the pager needs it
                // and removed in destroyItem, so it can be added again later.
                container.addView(images[position]);
                return images[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A new adapter starts on page 0, so the first dot is lit here.
        showDot(0);
    }

    private void showDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            ((ImageView) dotLayout.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
        }
    }

    /** A sideways drag keeps the parent scroll view from taking the gesture from the pager. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (parentScrollView != null && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // Distance is measured from the touch-down; once sideways motion exceeds vertical, the
            // parent is told not to intercept for the rest of the gesture.
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Nothing is intercepted beyond what the base class decides, so the pager keeps receiving
        // the touches.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first turn comes a full interval after attaching.
        postDelayed(autoPlay, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
