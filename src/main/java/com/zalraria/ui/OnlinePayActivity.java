/*
 * Collects card details for an online payment, submits them on a worker thread and, on success,
 * opens the SMS verification step. Fields can be typed, filled from a saved card through the card
 * list dialog, or cleared, and the expiry comes from a month picker. onNextButtonClick checks four
 * required fields and builds a CardInfo with a fresh order id. applyPay posts it and returns to
 * the UI thread, either to store the card in App and start verification or to show the server's
 * message.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.CardInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.CardInfoAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.DatePickerHelper;
import com.zalraria.ui.view.input.MaskedTextWatcher;
import com.zalraria.ui.view.input.SpacedTextWatcher;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Online (card-not-present) payment: takes the card, holder and phone, posts "applyPay" to
 * ONLINE_PAY_URL (the server then sends the SMS code) and hands the card to
 * OnlinePayPhoneVerifyActivity. Returns RESULT_OK when that screen reports the payment done.
 * Extras: AMOUNT (yuan), and for shop orders ORDERID, ORDERTYPE ("1") and GOODSNAME.
 */
public class OnlinePayActivity extends BaseActivity {
    /**
     * Request code for the verification screen; only a RESULT_OK answer to this code closes this
     * screen.
     */
    private static final int REQUEST_VERIFY = 1;

    @ViewInject(R.id.text_amount)
    private TextView amountText;
    @ViewInject(R.id.layout_goods_info)
    private View goodsInfoLayout;
    @ViewInject(R.id.text_goods_name)
    private TextView goodsNameText;
    @ViewInject(R.id.et_card_no)
    private EditText cardNoEdit;
    @ViewInject(R.id.et_expire_year)
    private EditText expireYearEdit;
    @ViewInject(R.id.et_expire_month)
    private EditText expireMonthEdit;
    @ViewInject(R.id.et_cvn2)
    private EditText cvn2Edit;
    @ViewInject(R.id.et_acc_name)
    private EditText accNameEdit;
    @ViewInject(R.id.et_identity_no)
    private EditText identityNoEdit;
    @ViewInject(R.id.et_tel)
    private EditText telEdit;

    /**
     * Created in onNextButtonClick and dismissed from applyPay's UI runnable; each submit replaces
     * the reference.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void setupViews() {
        super.setupViews();
        // Without a logged-in user the screen closes at once; applyPay reads the current user's
        // pay type and merchant number.
        if (!hasLoggedInUser()) {
            finish();
            return;
        }
        amountText.setText(getIntent().getStringExtra("AMOUNT") + "元");
        String goodsName = getIntent().getStringExtra("GOODSNAME");
        // GOODSNAME is passed only for shop orders, so when it is absent the goods row is hidden.
        if (goodsName == null) {
            goodsInfoLayout.setVisibility(View.GONE);
        } else {
            goodsNameText.setText(goodsName);
        }
        // The watchers format input as it is typed; onNextButtonClick removes the spaces from the
        // card number and phone before sending.
        cardNoEdit.addTextChangedListener(new SpacedTextWatcher(cardNoEdit));
        telEdit.addTextChangedListener(new MaskedTextWatcher(telEdit));
    }

    private void showCard(CardInfo card) {
        cardNoEdit.setText(card.getCardNo());
        expireYearEdit.setText(card.getExpireYear());
        expireMonthEdit.setText(card.getExpireMonth());
        cvn2Edit.setText(card.getCvn2());
        accNameEdit.setText(card.getAccName());
        identityNoEdit.setText(card.getIdentityNo());
        telEdit.setText(card.getTel());
    }

    @OnClick(R.id.img_clear_card_info)
    public void onClearCardClick(View view) {
        // Reusing showCard with a fresh CardInfo resets all seven fields together.
        showCard(new CardInfo());
        cardNoEdit.requestFocus();
    }

    @OnClick(R.id.img_get_card_list)
    public void onCardListClick(View view) {
        final List<CardInfo> cards = CardInfo.getCardInfoList();
        // A null list and an empty list both end in a toast, without opening the dialog.
        if (cards == null || cards.isEmpty()) {
            Toast.makeText(this, "没有常用银行卡", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.showAdapterListDialog(this, "选择银行卡", new CardInfoAdapter(this, cards),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // position indexes the same list that was handed to the adapter, so the
                        // tapped row maps to its card.
                        showCard(cards.get(position));
                    }
                });
    }

    @OnClick(R.id.layout_expire_select)
    public void onExpireSelectClick(View view) {
        DatePickerHelper picker = new DatePickerHelper(this, "选择有效期");
        picker.setListener(new DatePickerHelper.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month) {
                expireYearEdit.setText(String.valueOf(year));
                // The month is zero-padded to two digits, so 3 becomes "03". The year is written
                // as given.
                expireMonthEdit.setText(String.format("%02d", month));
            }
        });
        picker.show();
    }

    /**
     * Returns true when the trimmed text is empty, after showing the tip and focusing the field,
     * so the caller stops at the first empty one.
     */
    private boolean isEmpty(EditText edit, String tip) {
        if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
            return false;
        }
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        edit.requestFocus();
        return true;
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick(View view) {
        // Checked in this order, stopping at the first empty field. Expiry and CVN2 are not
        // required here and may be sent empty.
        if (isEmpty(cardNoEdit, "请输入银行卡号") || isEmpty(accNameEdit, "请输入持卡人姓名")
                || isEmpty(identityNoEdit, "请输入身份证号") || isEmpty(telEdit, "请输入银行预留手机号")) {
            return;
        }
        final CardInfo card = new CardInfo();
        card.setAmount(getIntent().getStringExtra("AMOUNT"));
        // The card number and phone lose every space, the name and identity number only their
        // outer whitespace. Expiry and CVN2 are taken as typed.
        card.setCardNo(cardNoEdit.getText().toString().replace(" ", ""));
        card.setExpireYear(expireYearEdit.getText().toString());
        card.setExpireMonth(expireMonthEdit.getText().toString());
        card.setCvn2(cvn2Edit.getText().toString());
        card.setAccName(accNameEdit.getText().toString().trim());
        card.setIdentityNo(identityNoEdit.getText().toString().trim());
        card.setTel(telEdit.getText().toString().replace(" ", ""));
        card.setLoginUser(AppConfig.getInstance().getLastLoginUser());
        // The order id is the local time as 14 digits down to the second, followed by
        // randomDigits(6).
        card.setOrderId(StringUtils.formatDate(new Date(), "yyyyMMddHHmmss") + StringUtils.randomDigits(6));
        String orderType = getIntent().getStringExtra("ORDERTYPE");
        // A missing ORDERTYPE becomes "0"; only "1" makes applyPay add the shop order fields.
        card.setOrderType(orderType == null ? "0" : orderType);
        card.setShopOrderId(getIntent().getStringExtra("ORDERID"));

        // The modal dialog covers the screen while the request runs on a new thread, keeping the
        // network call off the UI thread.
        progressDialog = ProgressDialog.show(this, "", "正在提交支付请求，请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                applyPay(card);
            }
        }).start();
    }

    private void applyPay(final CardInfo card) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "applyPay");
        params.put("type", getCurrentUser().getOlPayType());
        params.put("merchantId", getCurrentUser().getMerchantNo());
        params.put("orderId", card.getOrderId());
        // AMOUNT arrives in yuan and is sent in cents through yuanToCents.
        params.put("amount", StringUtils.yuanToCents(card.getAmount()));
        params.put("orderType", card.getOrderType());
        // Shop orders send their own shopOrderId and goods name alongside the generated orderId.
        if (card.getOrderType().equals("1")) {
            params.put("shopOrderId", card.getShopOrderId());
            params.put("goodsName", getIntent().getStringExtra("GOODSNAME"));
        }
        params.put("acctNo", card.getCardNo());
        params.put("acctName", card.getAccName());
        params.put("identityNo", card.getIdentityNo());
        params.put("payerMobNo", card.getTel());
        params.put("expireYear", card.getExpireYear());
        params.put("expireMonth", card.getExpireMonth());
        params.put("cvn2", card.getCvn2());

        // If posting or reading "success" throws, success stays false and this default text is
        // shown. If success is read as true but reading the message throws, the payment still
        // counts as accepted.
        String message = "支付请求失败，请检测网络状态!";
        boolean success = false;
        try {
            JSONObject json = new JSONObject(AppInfoPost.postWithAppInfo(ServerConfig.ONLINE_PAY_URL, params));
            success = json.getBoolean("success");
            message = json.getString("message");
        } catch (Exception e) {
            Log.e("OnlinePayActivity", "applyPay request failed", e);
        }
        final boolean ok = success;
        final String text = message;
        // UI work is switched back to the main thread because applyPay runs on the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is swallowed, so the result below is still handled.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                if (ok) {
                    // The card reaches the verification screen through App, not through an intent
                    // extra.
                    App.getInstance().setCardInfo(card);
                    startActivityForResult(new Intent(OnlinePayActivity.this, OnlinePayPhoneVerifyActivity.class), REQUEST_VERIFY);
                } else {
                    DialogUtils.showConfirmDialog("错误提示", text, R.drawable.icon_error, OnlinePayActivity.this, null);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving verification without RESULT_OK, keeps this screen open
        // with the form filled in.
        if (requestCode == REQUEST_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay);
        ViewUtils.inject(this);
        setupViews();
    }
}
