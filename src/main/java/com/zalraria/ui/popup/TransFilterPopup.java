/*
 * Popup with two radio groups whose checked buttons map to index strings. setFilter checks the
 * buttons for given strings, and the submit button reads the checked buttons back through indexOf
 * and passes both strings to the listener. bindListeners sets the initial choice of all
 * transactions over one month. A tap on the root layout or on cancel only dismisses the popup.
 */
package com.zalraria.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePopupWindow;

/**
 * Filter for the transaction list. The trans type is the index in TRANS_IDS ("0" all, "1" POS,
 * "2" online, "3" WeChat, "4" quick pay); the time type the index in TIME_IDS ("0" hour, "1" day,
 * "2" week, "3" month).
 */
public class TransFilterPopup extends BasePopupWindow {

    /**
     * Order matters: each id's position is the string that is reported and accepted for it.
     */
    private static final int[] TRANS_IDS = {R.id.rb_trans_all, R.id.rb_trans_pos, R.id.rb_trans_online,
            R.id.rb_trans_weixin, R.id.rb_trans_quickpay};
    private static final int[] TIME_IDS = {R.id.rb_time_onehour, R.id.rb_time_oneday,
            R.id.rb_time_oneweek, R.id.rb_time_onemonth};

    private RadioGroup typeGroup;
    private RadioGroup timeGroup;
    private FilterListener listener;

    public interface FilterListener {
        void onFilterChanged(String transType, String timeType);
    }

    public TransFilterPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.include_dialog_trans_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
    }

    @Override
    public void initViews() {
        // setFilter uses these groups, so it works only once initViews has run.
        typeGroup = (RadioGroup) findChildView(R.id.rg_trans_type);
        timeGroup = (RadioGroup) findChildView(R.id.rg_time);
    }

    @Override
    public void loadData() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        // A tap on the root layout dismisses the popup just like cancel, without calling the
        // listener.
        findChildView(R.id.dialog_nearby_layout_root).setOnClickListener(close);
        findChildView(R.id.btn_cancel).setOnClickListener(close);
        findChildView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then passes both indexes to the listener as strings.
                dismiss();
                if (listener != null) {
                    listener.onFilterChanged(indexOf(TRANS_IDS, typeGroup.getCheckedRadioButtonId()),
                            indexOf(TIME_IDS, timeGroup.getCheckedRadioButtonId()));
                }
            }
        });
    }

    @Override
    public void bindListeners() {
        setFilter("0", "3");
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAtTop(anchor);
    }

    public void setFilter(String transType, String timeType) {
        // Each string must parse as an int within its array; anything else throws, either
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        typeGroup.check(TRANS_IDS[Integer.parseInt(transType)]);
        timeGroup.check(TIME_IDS[Integer.parseInt(timeType)]);
    }

    /**
     * An id missing from the array, such as -1 when no button is checked, maps to "0".
     */
    private static String indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return String.valueOf(i);
            }
        }
        return "0";
    }
}
