/*
 * Shows the transaction-history rows of a list. `getView` either reuses a recycled row's holder,
 * kept as the view tag, or inflates `item_trans_detail` and caches its four TextViews. It then
 * fills in the masked card number, the time and the amount, and chooses a channel label and an
 * amount colour from the item's chType and status. The `items` list and `context` are inherited
 * from `BaseListAdapter`, which the constructor feeds.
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

public class TransDetailAdapter2 extends BaseListAdapter<TransDetail> {

    /**
     * Caches the row's four TextViews so that `findViewById` runs once per inflated row rather
     * than on every bind.
     */
    public static class TransDetailViewHolder {
        TextView cardNoView;
        TextView transTimeView;
        TextView amountView;
        TextView chTypeView;
    }

    public TransDetailAdapter2(Context context, ArrayList<TransDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransDetailViewHolder transDetailView;
        // A non-null `convertView` is a recycled row whose tag was set when it was first inflated
        // in the else branch, so the cast relies on every row coming from this adapter.
        if (convertView != null) {
            transDetailView = (TransDetailViewHolder) convertView.getTag();
        } else {
            transDetailView = new TransDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_trans_detail, parent, false);
            transDetailView.cardNoView = (TextView) convertView
                    .findViewById(R.id.text_card_no);
            transDetailView.transTimeView = (TextView) convertView
                    .findViewById(R.id.text_trans_time);
            transDetailView.amountView = (TextView) convertView
                    .findViewById(R.id.text_amount);
            transDetailView.chTypeView = (TextView) convertView
                    .findViewById(R.id.text_ch_type);
            convertView.setTag(transDetailView);
        }
        // Any exception ends binding for this row silently. Fields not yet
        // set keep the values the recycled row last showed.
        try {
            TransDetail item = items.get(position);
            transDetailView.cardNoView.setText(item.getMaskCardNo());
            transDetailView.transTimeView.setText(item.getTransDate());
            // The currency sign is prepended here, and the item's formatted amount string is
            // appended unchanged.
            transDetailView.amountView.setText("￥" + item.getFormatTxAmt());
            // A null chType is handled like "0" (POS), and the null test comes first so `equals`
            // is never called on null. For POS only status "2" counts as revoked (orange); any
            // other status, null included, shows success in green.
            if(item.getChType()==null||item.getChType().equals("0")){
                if("2".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("POS支付(已撤销)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.orange));
                } else {
                    transDetailView.chTypeView.setText("POS支付(支付成功)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.green));
                }
            } else if(item.getChType().equals("1")){
                if("1".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("手机支付(受理中)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.orange));
                } else if("2".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("手机支付(支付成功)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.green));
                }else{
                    transDetailView.chTypeView.setText("手机支付(支付失败)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.red));
                }
            } else if(item.getChType().equals("2")){
                if("1".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("微信支付(受理中)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.orange));
                } else if("3".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("微信支付(支付成功)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.green));
                }else{
                    transDetailView.chTypeView.setText("微信支付(支付失败)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.red));
                }
            }else if(item.getChType().equals("3")){
                if("1".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("闪付(受理中)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.orange));
                } else if("3".equals(item.getStatus())){
                    transDetailView.chTypeView.setText("闪付(支付成功)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.green));
                }else{
                    transDetailView.chTypeView.setText("闪付(支付失败)");
                    transDetailView.amountView.setTextColor(context.getResources().getColor(R.color.red));
                }
            }
        } catch (Exception e) {
        }

        return convertView;
    }

}
