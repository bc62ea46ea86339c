/*
 * Binds IntegralDetail records to item_wallet_detail rows showing a remark, a relative time and a
 * signed amount whose sign and colour depend on the detail type. Rows are recycled through a
 * holder kept in the view tag, so the child views are looked up only once per inflated row.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.IntegralDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class IntegralDetailAdapter extends BaseListAdapter<IntegralDetail> {
    public IntegralDetailAdapter(Context context, ArrayList<IntegralDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        IntegralDetailHolder holder;
        if (view != null) {
            holder = (IntegralDetailHolder) view.getTag();
        } else {
            holder = new IntegralDetailHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
            holder.remarkView = (TextView) view.findViewById(R.id.text_remark);
            holder.dateView = (TextView) view.findViewById(R.id.text_date);
            holder.amountView = (TextView) view.findViewById(R.id.text_amount);
            view.setTag(holder);
        }
        try {
            IntegralDetail item = items.get(pos);
            holder.remarkView.setText(item.getRemarks());
            // A new formatter is built on each bind. The stored date has its "T" replaced by a
            // space so that a value shaped like yyyy-MM-ddTHH:mm:ss matches the pattern. A parse
            // failure or a null date only blanks the date text and does not skip the amount below.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                holder.dateView.setText(StringUtils.formatRelativeTime(f.parse(item.getCreateDate().replace("T", " ")), null));
            } catch (Exception e) {
                holder.dateView.setText("");
            }
            // A null or "0" type is shown as a gain, with a plus sign in orange; every other value
            // is a deduction, with a minus sign in green. Both branches set the colour, because a
            // recycled row may still carry the colour of the other case.
            if (item.getDetailType() != null && !item.getDetailType().equals("0")) {
                holder.amountView.setText("-" + StringUtils.centsToYuanString(item.getIntegral()) + "元");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.amountView.setText("+" + StringUtils.centsToYuanString(item.getIntegral()) + "元");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.orange));
            }
        } catch (Exception e) {
        }
        return view;
    }

    public static class IntegralDetailHolder {
        TextView remarkView;
        TextView dateView;
        TextView amountView;
    }
}
