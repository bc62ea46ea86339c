/*
 * Binds bonus records to rows of the wallet-detail layout. Each row shows the record's remark, a
 * relative time built from its creation date, and a signed coin amount whose sign and colour
 * depend on the detail type. Rows are recycled through a view holder kept in the view's tag.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.BonusDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BonusDetailAdapter extends BaseListAdapter<BonusDetail> {

    public BonusDetailAdapter(Context context, ArrayList<BonusDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its holder in its tag. A new view is inflated against
        // the parent without attaching to it and gets a fresh holder.
        BonusViewHolder holder = null;
        if (convertView != null) {
            holder = (BonusViewHolder) convertView.getTag();
        } else {
            holder = new BonusViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, parent, false);
            holder.remarkView = (TextView) convertView.findViewById(R.id.text_remark);
            holder.dateView = (TextView) convertView.findViewById(R.id.text_date);
            holder.amountView = (TextView) convertView.findViewById(R.id.text_amount);
            convertView.setTag(holder);
        }
        // Any failure while binding in this block is swallowed, and the row is returned showing
        // whatever it already had.
        try {
            BonusDetail bonus = items.get(position);
            holder.remarkView.setText(bonus.getRemarks());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createDate has a "T" between date and time. It is replaced with a space to fit the
            // pattern. A missing or unparseable date leaves the date cell empty.
            String date = "";
            try {
                date = StringUtils.formatRelativeTime(simpleDateFormat.parse(bonus.getCreateDate().replace("T", " ")), null);
            } catch (Exception e) {
            }
            holder.dateView.setText(date);

            // A missing or non-numeric bonus is shown as 0 and does not fail the row.
            int amount = SafeParser.parseIntOr(bonus.getBonus(), 0);
            // A null or "0" detail type is a credit, shown with "+" in orange; any other type is a
            // debit, shown with "-" in green. For example, type "2" with bonus "30" shows "-30e币".
            if (bonus.getDetailType() != null && !bonus.getDetailType().equals("0")) {
                holder.amountView.setText("-" + amount + "e币");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.amountView.setText("+" + amount + "e币");
                holder.amountView.setTextColor(context.getResources().getColor(R.color.orange));
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Holds the row's three text views so that recycled rows skip findViewById.
     */
    public static class BonusViewHolder {
        TextView remarkView;
        TextView dateView;
        TextView amountView;
    }
}
