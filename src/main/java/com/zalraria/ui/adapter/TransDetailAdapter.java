/*
 * Binds TransDetail records to item_revoke rows showing the card number from getMaskCardNo, the
 * transaction date and the amount. The model supplies these values already formatted, and the
 * adapter only prefixes the amount with ￥. Rows are recycled through a holder kept in the view
 * tag.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.TransDetail;
import com.zalraria.oem.vshua.R;

import java.util.ArrayList;

public class TransDetailAdapter extends BaseListAdapter<TransDetail> {
    public TransDetailAdapter(Context context, ArrayList<TransDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        TransDetailHolder holder;
        if (view != null) {
            holder = (TransDetailHolder) view.getTag();
        } else {
            holder = new TransDetailHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_revoke, parent, false);
            holder.cardNoView = (TextView) view.findViewById(R.id.text_card_no);
            holder.transTimeView = (TextView) view.findViewById(R.id.text_trans_time);
            holder.amountView = (TextView) view.findViewById(R.id.text_amount);
            view.setTag(holder);
        }
        // If any getter or setter throws, the rest of this row is left unset, and the row is still
        // returned.
        try {
            TransDetail item = items.get(pos);
            holder.cardNoView.setText(item.getMaskCardNo());
            holder.transTimeView.setText(item.getTransDate());
            holder.amountView.setText("￥" + item.getFormatTxAmt());
        } catch (Exception e) {
        }
        return view;
    }

    public static class TransDetailHolder {
        TextView cardNoView;
        TextView transTimeView;
        TextView amountView;
    }
}
