/*
 * Lists bank cards, one line each: the masked holder name padded to four characters, a tab, then
 * the masked and grouped card number. It uses the same bank item layout and keyed-tag holder as
 * the branch list.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraria.model.CardInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.StringUtils;

import java.util.List;

/**
 * 银行卡信息列表Adapter
 */
public class CardInfoAdapter extends BaseListAdapter<CardInfo> {
    public CardInfoAdapter(Context ctx) {
        super(ctx);
    }

    public CardInfoAdapter(Context ctx, List<CardInfo> cards) {
        super(ctx, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //使用 ViewHolder 处理出现卡顿问题
        CardViewHolder holder = null;
        // The holder is stored with the layout id as tag key and is read back with the same key.
        if (convertView == null) {
            //加载自定义的条目
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, null);
            //实例化ViewHolder
            holder = new CardViewHolder(convertView);
            //设置标签
            convertView.setTag(R.layout.item_bank, holder);
        } else {
            //获取holder
            holder = (CardViewHolder) convertView.getTag(R.layout.item_bank);
        }
        //给Holder中赋值
        holder.bind((CardInfo) getItem(position));

        return convertView;
    }

    private class CardViewHolder {

        TextView titleView;

        public CardViewHolder(View layout) {
            this.titleView = (TextView) layout.findViewById(R.id.tv_title);
        }

        public void bind(CardInfo cardInfo) {
            // A null card leaves the recycled row's previous text in place.
            if (cardInfo != null) {
                String name = cardInfo.getAccName();
                String card = cardInfo.getCardNo();

                String cardName = "" + StringUtils.maskName(name);
                // 用全角空格补足到4个字符
                int kongge_len = 4 - cardName.length();
                if (kongge_len > 0) {
                    for (int i = 0; i < kongge_len; i++) {
                        cardName += "　";
                    }
                }
                card = StringUtils.maskAndGroupCard(card);

                titleView.setText(cardName + "\t" + card);
            }
        }
    }
}
