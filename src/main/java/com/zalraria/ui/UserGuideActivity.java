/*
 * Shows swipeable guide pages from UserGuideAdapter above a row of dot indicators, one per page.
 * setupViews builds the dots from the adapter's page count and highlights the first one.
 * onPageSelected, called by the pager on page changes, moves the highlight to the current page.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.UserGuideAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.ScrollViewPager;

public class UserGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener  {
    private ScrollViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private ImageView[] dotImages;
    private LinearLayout dotsLayout;



    @Override
    protected void setupViews() {
        super.setupViews();

        pagerAdapter = new UserGuideAdapter(this);

        viewPager = (ScrollViewPager)findViewById(R.id.userguide_svp_pager);
        dotsLayout = (LinearLayout)findViewById(R.id.layout_dots);
        viewPager.setEnableTouchScroll(true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        int count = pagerAdapter.getCount();
        dotImages = new ImageView[count];

        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(this);
            image.setImageResource(R.drawable.guide_dot);
            dotsLayout.addView(image);
            dotImages[i] = image;
        }
        // Requires the adapter to report at least one page, because the first dot is indexed
        // directly.
        dotImages[0].setImageResource(R.drawable.guide_dot_select);
    }

    protected void initData() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide);
        setupViews();
        initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot and then highlights one. position indexes dotImages directly, since the
        // array was sized from the same adapter count.
        for (int i = 0; i < dotImages.length; i++) {
            dotImages[i].setImageResource(R.drawable.guide_dot);
        }
        dotImages[position].setImageResource(R.drawable.guide_dot_select);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
