/*
 * Presents a full-screen wallet filter popup with two radio groups, one for entry kind and one for
 * time range, and reports the chosen pair to a registered callback. Radio changes rewrite the
 * string codes detailType and timeType, which the submit button passes to OnFilterListener after
 * dismissing. selectFilter restores an earlier pair by checking the matching buttons. Tapping the
 * root layout or cancel closes the popup without reporting.
 */
package com.zalraria.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePopupWindow;

public class WalletFilterDialog extends BasePopupWindow {

    private LinearLayout rootLayout;
    private RadioGroup typeGroup;
    private RadioGroup timeGroup;
    private Button submitButton;
    private Button cancelButton;

    /**
     * Codes: "0" all, "1" income, "2" expense; kept as strings and passed to the listener
     * unchanged.
     */
    String detailType = "0";
    /**
     * Codes: "0" one hour, "1" one day, "2" one week, "3" one month; "3" matches the default month
     * button.
     */
    String timeType = "3";

    public interface OnFilterListener {
        void onFilter(String detailType, String timeType);
    }

    private OnFilterListener listener;

    public WalletFilterDialog(Context context) {
        // The layout is inflated without a parent and sized to fill the screen, so the root layout
        // covers the whole area and catches taps outside the content.
        super(LayoutInflater.from(context).inflate(R.layout.include_dialog_wallet_detail_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findChildView(R.id.dialog_nearby_layout_root);
        typeGroup = (RadioGroup) findChildView(R.id.rg_detail_type);
        timeGroup = (RadioGroup) findChildView(R.id.rg_time);
        submitButton = (Button) findChildView(R.id.btn_submit);
        cancelButton = (Button) findChildView(R.id.btn_cancel);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments must be non-null, since equals is called on them. An unknown detailType
     * leaves the type group as it is, while any unknown timeType selects one month, e.g. "7" gives
     * one month. Once the change listeners are attached, these checks also update the stored
     * codes.
     */
    public void selectFilter(String detailType, String timeType) {
        if (detailType.equals("0")) {
            typeGroup.check(R.id.rb_detail_all);
        } else if (detailType.equals("1")) {
            typeGroup.check(R.id.rb_detail_income);
        } else if (detailType.equals("2")) {
            typeGroup.check(R.id.rb_detail_expend);
        }
        if (timeType.equals("0")) {
            timeGroup.check(R.id.rb_time_onehour);
        } else if (timeType.equals("1")) {
            timeGroup.check(R.id.rb_time_oneday);
        } else if (timeType.equals("2")) {
            timeGroup.check(R.id.rb_time_oneweek);
        } else {
            timeGroup.check(R.id.rb_time_onemonth);
        }
    }

    @Override
    public void loadData() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes first, but the codes stay in the fields, so the callback still
                // gets the last selection.
                dismiss();
                if (listener != null) {
                    listener.onFilter(detailType, timeType);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches none of the three buttons, such as -1 after a clear, keeps
                // the previous detailType.
                if (checkedId == R.id.rb_detail_all) {
                    detailType = "0";
                } else if (checkedId == R.id.rb_detail_income) {
                    detailType = "1";
                } else if (checkedId == R.id.rb_detail_expend) {
                    detailType = "2";
                }
            }
        });

        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_time_onehour) {
                    timeType = "0";
                } else if (checkedId == R.id.rb_time_oneday) {
                    timeType = "1";
                } else if (checkedId == R.id.rb_time_oneweek) {
                    timeType = "2";
                } else {
                    timeType = "3";
                }
            }
        });
    }

    @Override
    public void bindListeners() {
        // Resets the groups to all and one month, matching the field defaults; if the change
        // listeners are already attached, these checks also reset the codes.
        typeGroup.check(R.id.rb_detail_all);
        timeGroup.check(R.id.rb_time_onemonth);
    }

    public OnFilterListener getOnFilterListener() {
        return listener;
    }
}
