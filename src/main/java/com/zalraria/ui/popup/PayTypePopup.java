package com.zalraria.ui.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalraria.model.PayType;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePopupWindow;

/**
 * Pay type chooser shown above the pay button; a tap on a type closes it and reports the type.
 */
public class PayTypePopup extends BasePopupWindow implements View.OnClickListener {

    private Activity activity;
    private PayTypeListener listener;

    public interface PayTypeListener {
        void onSelect(PayType type);
    }

    public PayTypePopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.window_pay_type_select, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void bindListeners() {
        findChildView(R.id.text_pos_pay).setOnClickListener(this);
        findChildView(R.id.text_onlie_pay).setOnClickListener(this);
        findChildView(R.id.text_weixin_pay).setOnClickListener(this);
    }

    /**
     * Fits the popup to the screen width.
     */
    public void updateSize() {
        setWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup at the bottom of the screen, offsetY pixels up from the bottom edge.
     */
    public void show(View anchor, int offsetY) {
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.text_pos_pay) {
            listener.onSelect(PayType.POS);
        } else if (view.getId() == R.id.text_onlie_pay) {
            listener.onSelect(PayType.ONLINE);
        } else {
            listener.onSelect(PayType.WEIXIN);
        }
    }
}
