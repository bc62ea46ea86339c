/*
 * Shows the wallet ledger rows of a list with the same holder-in-tag recycling. Each row gets the
 * remark, a relative time built from the create date, and a signed amount coloured by the detail
 * type. Binding failures are swallowed, so one bad item never stops the list from drawing.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.WalletDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WalletDetailAdapter extends BaseListAdapter<WalletDetail> {

    /**
     * Caches the three TextViews of `item_wallet_detail` so they are looked up only when a row is
     * inflated.
     */
    public static class WalletDetailViewHolder {
        TextView remarkView;
        TextView dateView;
        TextView amountView;
    }

    public WalletDetailAdapter(Context context, ArrayList<WalletDetail> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletDetailViewHolder walletView;
        if (convertView != null) {
            walletView = (WalletDetailViewHolder) convertView.getTag();
        } else {
            walletView = new WalletDetailViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_wallet_detail, parent, false);
            walletView.remarkView = (TextView) convertView
                    .findViewById(R.id.text_remark);
            walletView.dateView = (TextView) convertView
                    .findViewById(R.id.text_date);
            walletView.amountView = (TextView) convertView
                    .findViewById(R.id.text_amount);
            convertView.setTag(walletView);
        }
        // A missing or unparsable create date leaves the date blank. Any other exception ends
        // binding silently. Fields not yet set keep what the recycled row last showed.
        try {
            WalletDetail item = items.get(position);
            walletView.remarkView.setText(item.getRemarks());
            // 格式化时间
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                // Replacing "T" with a space lets a value written with a T between date and time
                // match the pattern. `parse` reads from the start of the text and need not consume
                // all of it, so trailing text after the seconds is ignored. A null create date
                // throws here and leaves `date` null.
                date = formatter.parse(item.getCreateDate().replace("T", " "));
            } catch (Exception e) {
            }
            // The date line is left blank when parsing failed; otherwise
            // `StringUtils.formatRelativeTime` decides the wording.
            walletView.dateView.setText(date == null ? "" : StringUtils.formatRelativeTime(date,
                    null));
            // 判断金额类型，显示颜色
            if (item.getDetailType() == null || item.getDetailType().equals("0")) {
                walletView.amountView.setText("+"
                        + StringUtils.centsToYuanString(item.getAmount())
                        + "元");
                walletView.amountView.setTextColor(context.getResources()
                        .getColor(R.color.orange));
            } else {

                walletView.amountView.setText("-"
                        + StringUtils.centsToYuanString(item.getAmount())
                        + "元");
                walletView.amountView.setTextColor(context.getResources()
                        .getColor(R.color.green));
            }
        } catch (Exception e) {
        }

        return convertView;
    }

}
