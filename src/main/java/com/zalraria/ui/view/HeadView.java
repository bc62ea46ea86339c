package com.zalraria.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalraria.oem.vshua.R;

/**
 * Title bar: fills itself with the item_head layout (back button, title text).
 */
public class HeadView extends RelativeLayout {
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_head, this);
    }
}
