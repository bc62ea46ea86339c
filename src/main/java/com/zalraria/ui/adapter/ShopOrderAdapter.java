/*
 * Shows shop orders in item_order_detail rows: goods image and name, creation time, unit and total
 * price, quantity, order id and a status line. The status text and colour come from a decision
 * tree over the order status, pay type, pay status and send status codes. Each row's holder also
 * keeps the status view's original text colours from the layout, so every bind can restore them
 * before choosing a new colour.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraria.model.ShopOrder;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.ImageLoader;
import com.zalraria.utils.StringUtils;

import java.util.ArrayList;

public class ShopOrderAdapter extends BaseListAdapter<ShopOrder> {

    ImageLoader imageLoader = null;

    public ShopOrderAdapter(Context context, ArrayList<ShopOrder> items) {
        super(context, items);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ShopOrderHolder holder;
        if (view != null) {
            holder = (ShopOrderHolder) view.getTag();
        } else {
            holder = new ShopOrderHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_order_detail,
                    parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.img_goods);
            holder.goodsNameView = (TextView) view
                    .findViewById(R.id.text_goods_name);
            holder.transTimeView = (TextView) view
                    .findViewById(R.id.text_trans_time);
            holder.priceView = (TextView) view.findViewById(R.id.text_price);
            holder.totalPriceView = (TextView) view
                    .findViewById(R.id.text_total_price);
            holder.statusView = (TextView) view
                    .findViewById(R.id.text_order_status);
            // Captured right after inflation, before any bind changes the colour. It therefore
            // holds the layout's own colour list and can reset rows recycled from a coloured
            // status.
            holder.defaultStatusColors = holder.statusView.getTextColors();
            holder.orderIdView = (TextView) view
                    .findViewById(R.id.text_order_id);
            holder.quantityView = (TextView) view
                    .findViewById(R.id.text_goods_num);
            view.setTag(holder);
        }
        try {
            ShopOrder item = items.get(pos);
            String payStatus = item.getPayStatus();
            String sendStatus = item.getSendStatus();
            String payType = item.getPayType();
            imageLoader.display(holder.imageView, item.getGoodsImageUrl());
            holder.goodsNameView.setText(item.getGoodsName());
            // The time is shown as stored, with "T" replaced by a space. A null date throws here
            // and is caught locally, so only the time is blanked and the rest of the row still
            // binds.
            try{
                holder.transTimeView.setText(item.getCreateDate().replace("T", " "));
            }catch (Exception e){
                holder.transTimeView.setText("");
            }
            // Prices go through centsToYuanString and then formatFloatString, with a null second
            // argument, before the 元 suffix is added. The unit price gets a ￥ prefix; the total
            // does not.
            holder.priceView
                    .setText("￥"
                            + StringUtils.formatFloatString(
                            StringUtils.centsToYuanString(item.getPrice()),
                            null) + "元");
            holder.totalPriceView.setText(StringUtils
                    .formatFloatString(
                            StringUtils.centsToYuanString(item.getTotalPrice()),
                            null) + "元");
            holder.quantityView.setText("数量：" + item.getGoodsNumber());
            holder.orderIdView.setText(item.getOrderId());

            // Order status "1" is shown as cancelled in the default colour and overrides every
            // payment and shipping state.
            if(item.getOrderStatus() != null && item.getOrderStatus().equals("1")){
                holder.statusView.setText("订单取消");
                holder.statusView.setTextColor(holder.defaultStatusColors);
            }else{
                // The text and colour are reset first. A pay type other than "0", "1" or "2"
                // therefore leaves an empty status in the default colour instead of the previous
                // row's text.
                holder.statusView.setText("");
                holder.statusView.setTextColor(holder.defaultStatusColors);
                // For pay type "0", a null or "0" pay status means unpaid (orange) and "1" means
                // processing (light grey). Any other value counts as paid, and the status then
                // splits by send status.
                if (payType.equals("0")) {
                    if (payStatus == null || payStatus.equals("0")) {
                        holder.statusView.setText("未支付");
                        holder.statusView.setTextColor(context.getResources()
                                .getColor(R.color.orange));
                    } else if (payStatus.equals("1")) {
                        holder.statusView.setText("订单处理中");
                        holder.statusView.setTextColor(context.getResources()
                                .getColor(R.color.lightgray));
                    } else {
                        // Here and in the other pay types, a null or "0" send status means not yet
                        // shipped (grey); any other value means shipped (green).
                        if (sendStatus == null || sendStatus.equals("0")) {
                            holder.statusView.setText("支付成功，未发货");
                            holder.statusView
                                    .setTextColor(context.getResources().getColor(
                                            R.color.gray));
                        } else {
                            holder.statusView.setText("支付成功，已发货");
                            holder.statusView
                                    .setTextColor(context.getResources().getColor(
                                            R.color.green));
                        }
                    }
                } else if (payType.equals("1")) {
                    // Pay type "1" uses its own pair of labels and looks only at the send status;
                    // the pay status is not checked.
                    if (sendStatus == null || sendStatus.equals("0")) {
                        holder.statusView.setText("快递到付，未发货");
                        holder.statusView
                                .setTextColor(
                                        context.getResources().getColor(
                                                R.color.gray));
                    } else {
                        holder.statusView.setText("快递到付，已发货");
                        holder.statusView
                                .setTextColor(
                                        context.getResources().getColor(
                                                R.color.green));
                    }
                } else if (payType.equals("2")) {
                    // Pay type "2" works the same way as type "1", with the e币包邮 labels.
                    if (sendStatus == null || sendStatus.equals("0")) {
                        holder.statusView.setText("e币包邮，未发货");
                        holder.statusView
                                .setTextColor(context.getResources().getColor(
                                        R.color.gray));
                    } else {
                        holder.statusView.setText("e币包邮，已发货");
                        holder.statusView
                                .setTextColor(context.getResources().getColor(
                                        R.color.green));
                    }
                }
            }

        } catch (Exception e) {
        }
        return view;
    }

    /**
     * One holder is created per inflated row and stored in the row's tag. defaultStatusColors is
     * its only field that holds state rather than a view reference.
     */
    public static class ShopOrderHolder {
        ImageView imageView;
        TextView transTimeView;
        TextView goodsNameView;
        TextView quantityView;
        TextView priceView;
        TextView totalPriceView;
        TextView statusView;
        ColorStateList defaultStatusColors;
        TextView orderIdView;
    }
}
