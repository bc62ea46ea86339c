/*
 * Binds a list of AuthCreditCard models to rows of the item_quick_pay_credit layout. Each row
 * shows the bank name, the card number passed through StringUtils.maskAndGroupCard, and a logo
 * that BankLogos looks up by bank name. getView reuses recycled rows through a holder stored in
 * the view tag, so the three findViewById lookups run only when a row is first inflated.
 */
package com.zalraria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalraria.model.AuthCreditCard;
import com.zalraria.oem.vshua.R;
import com.zalraria.utils.BankLogos;
import com.zalraria.utils.StringUtils;

import java.util.List;

/**
 * 银行卡适配器
 */
public class AuthCreditCardAdapter extends BaseListAdapter<AuthCreditCard> {
    public AuthCreditCardAdapter(Context context, List<AuthCreditCard> items) {
        super(context, items);
    }

    /**
     * Binding runs inside one try block: if any lookup or setter throws, the remaining fields of
     * that row are left unset, but the row is still returned to the list.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        AuthCreditCardHolder holder;
        if (view != null) {
            holder = (AuthCreditCardHolder) view.getTag();
        } else {
            holder = new AuthCreditCardHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_quick_pay_credit, parent, false);
            holder.bankNameView = (TextView) view.findViewById(R.id.text_bank_name);
            holder.cardNoView = (TextView) view.findViewById(R.id.text_card_no);
            holder.bankIconView = (ImageView) view.findViewById(R.id.image_bank);
            view.setTag(holder);
        }

        try {
            final AuthCreditCard card = items.get(pos);
            holder.bankNameView.setText(card.getBankName());
            holder.cardNoView.setText(StringUtils.maskAndGroupCard(card.getAcctNo()));
            holder.bankIconView.setImageResource(BankLogos.getBankLogo(card.getBankName()));
        } catch (Exception e) {
        }

        return view;
    }

    public static class AuthCreditCardHolder {
        TextView bankNameView;
        TextView cardNoView;
        ImageView bankIconView;
    }

}
