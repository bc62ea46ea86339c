/*
 * Pages of a user guide, each built from three parallel resource arrays: a content image, a bottom
 * image and an optional background. The page count comes from the content array, so the other two
 * arrays must have entries at the same indexes. The last page shows an enter button that finishes
 * the hosting activity.
 */
package com.zalraria.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalraria.oem.vshua.R;

public class UserGuideAdapter extends PagerAdapter {
    private Context context;
    private TypedArray contents;
    private TypedArray bottoms;
    private TypedArray backgrounds;
    private TypedValue typedValue;

    public UserGuideAdapter(Context ctx) {
        this.context = ctx;
        contents = ctx.getResources().obtainTypedArray(R.array.guide_content);
        bottoms = ctx.getResources().obtainTypedArray(R.array.guide_bottom);
        backgrounds = ctx.getResources().obtainTypedArray(R.array.guide_backgroud);
        typedValue = new TypedValue();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        return contents.length();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(
            R.layout.include_userguide_item, null);
        ImageView userguideIvContent = (ImageView) view
            .findViewById(R.id.userguide_iv_content);
        ImageView userguideIvBottom = (ImageView) view
            .findViewById(R.id.userguide_iv_bottom);


        if (position < getCount()) {
            userguideIvContent.setImageDrawable(contents.getDrawable(position));
            userguideIvBottom.setImageDrawable(bottoms.getDrawable(position));
        }
        // Backgrounds apply only to the first and last pages, and only when the array entry holds
        // a resource. getValue fills typedValue, and its resourceId is 0 when the entry is not a
        // resource reference. With 4 pages, only pages 0 and 3 can get one.
        if ((position == 0 || position == getCount() - 1)
            && backgrounds.getValue(position, typedValue) && typedValue.resourceId != 0) {
            userguideIvContent.setBackgroundDrawable(backgrounds
                .getDrawable(position));
        }
        if (position == getCount() - 1) {
            Button userguideBtnEnter = (Button) view
                .findViewById(R.id.userguide_btn_enter);
            userguideBtnEnter.setVisibility(View.VISIBLE);
            // Casts the constructor's context to Activity, so that context must be an Activity or
            // the click throws.
            userguideBtnEnter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ((Activity) context).finish();

                }
            });
        }

        // The page view itself is added and returned as the page key. That is why isViewFromObject
        // compares by identity and destroyItem removes the object as a view.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

}
