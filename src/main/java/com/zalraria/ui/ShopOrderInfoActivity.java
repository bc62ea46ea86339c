/*
 * Shows one shop order held in the static ShopMainActivity.selectedGoods: goods name, totals, pay
 * type, dates, order number, delivery details and a success or failure status. onCreate takes that
 * selection into goods, reads two boolean extras, paySuccess and canRepayAndCancel, and calls
 * setupViews, which also decides whether the repay and cancel controls are shown. Repay starts
 * OnlinePayActivity, and when it returns, paySuccess is set from its result and setupViews runs
 * again. Cancel posts cancelOrder in a background task and closes the screen from the success
 * dialog's callback.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShopGoods;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopOrderInfoActivity extends BaseActivity {
    @ViewInject(R.id.text_goods_name)
    TextView goodsNameText; //商品名
    @ViewInject(R.id.text_total_price)
    TextView totalPriceText;//总价
    @ViewInject(R.id.text_pay_type)
    TextView payTypeText;//支付方式
    @ViewInject(R.id.text_create_date)
    TextView createDateText;//发起时间
    @ViewInject(R.id.text_order_no)
    TextView orderNoText;//订单编号
    @ViewInject(R.id.text_trans_result)
    TextView transResultText;//交易结果
    @ViewInject(R.id.img_trans_status)
    ImageView transStatusImage; //交易是否成功图标
    @ViewInject(R.id.text_user_name)
    TextView userNameText;//用户名
    @ViewInject(R.id.text_tel)
    TextView telText;//电话
    @ViewInject(R.id.text_postcode)
    TextView postcodeText;//邮编
    @ViewInject(R.id.text_integral)
    TextView integralText; //抵用金额
    @ViewInject(R.id.text_also_need_amount)
    TextView alsoNeedAmountText;//实际支付金额
    @ViewInject(R.id.text_address)
    TextView addressText;//订单地址
    @ViewInject(R.id.text_pay_date)
    TextView payDateText;//支付时间
    @ViewInject(R.id.layout_control)
    LinearLayout controlLayout;//订单状态控制,包括支付状态和失效状态
    @ViewInject(R.id.btn_repay)
    Button repayButton;//再次支付按钮
    @ViewInject(R.id.btn_cancel)
    Button cancelButton;//取消按钮

    /**
     * Refers to the same object as ShopMainActivity.selectedGoods, so changes made through either
     * are seen by both.
     */
    ShopGoods goods;

    /**
     * Intent extra keys read in onCreate; each defaults to false when absent.
     */
    public static final String EXTRA_IS_PAY_SUCCESS = "isPaySuccess";
    boolean paySuccess;

    public static final String EXTRA_CAN_REPAY_AND_CANCEL = "canRepayAndCancel";
    boolean canRepayAndCancel;

    /**
     * Request code for OnlinePayActivity, matched in onActivityResult.
     */
    static final int REQUEST_REPAY = 0x1002;

    /**
     * Shown when cancel is pressed and dismissed from the background task once the POST has
     * returned.
     */
    ProgressDialog progressDialog;

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
        }

        goodsNameText.setText(goods.getName());
        totalPriceText.setText("-" + goods.getTotalPrice());

        // payType 0 (phone payment) shows the controls only while unpaid, while 1 (cash on
        // delivery) and 2 (e-coin postage) always hide them. Other values leave the pay-type text
        // and the control row as they already were.
        if (goods.getPayType() == 0) {
            payTypeText.setText("手机支付");
            if (paySuccess) {
                controlLayout.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
            }
        } else if (goods.getPayType() == 1) {
            payTypeText.setText("快递到付");
            controlLayout.setVisibility(View.GONE);
        } else if (goods.getPayType() == 2) {
            // The freight bonus is parsed with 0 as the fallback.
            payTypeText.setText("e币包邮，扣除" + SafeParser.parseIntOr(goods.getFreightBonus(), 0) + "e币");
            controlLayout.setVisibility(View.GONE);
        }


        // canRepayAndCancel overrides the pay-type choice: when false, the control row is hidden
        // whatever paySuccess is.
        if (!canRepayAndCancel) {
            controlLayout.setVisibility(View.GONE);
        }

        // Each optional field is set in its own try so one bad value does not stop the rest;
        // integral and amount keep their earlier text on failure, and dates show "-".
        try {
            integralText.setText(goods.getIntegral() + "元");
        } catch (Exception e) {
        }

        try {
            alsoNeedAmountText.setText(goods.getAlsoNeedAmount() + "元");
        } catch (Exception e) {
        }

        try {
            createDateText.setText(StringUtils.formatDate(goods.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            createDateText.setText("-");
        }

        try {
            payDateText.setText(StringUtils.formatDate(goods.getPayDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            payDateText.setText("-");
        }

        orderNoText.setText(goods.getOrderId());

        // paySuccess picks the status text and icon; when setupViews runs again after repay, both
        // are redrawn.
        if (paySuccess) {
            transResultText.setText("下单成功");
            if (goods.getPayType() == 1) {
                if (goods.getOrderInfo() != null) {
                    // Cash-on-delivery orders whose sendStatus is "1" show "shipped" instead of
                    // "order placed".
                    if (goods.getOrderInfo().getSendStatus().equals("1")) {
                        transResultText.setText("已发货");
                    }
                }
            }

            transStatusImage.setImageResource(R.drawable.icon_order_success);
        } else {
            transResultText.setText("下单失败");
            transStatusImage.setImageResource(R.drawable.icon_order_error);
        }

        userNameText.setText(goods.getUserName());
        telText.setText(goods.getTel());
        postcodeText.setText(goods.getPostcode());
        addressText.setText(goods.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK marks the order paid. setupViews then redraws the status and controls
        // from the same goods object.
        if (requestCode == REQUEST_REPAY) {
            Intent intent = new Intent(this, ShopOrderInfoActivity.class);
            if (resultCode == RESULT_OK) {
                paySuccess = true;
            } else {
                paySuccess = false;
            }
            setupViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        // -1 is RESULT_OK, so leaving by the back button reports success to the caller.
        setResult(-1);
        finish();
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelButtonClick(View v) {
        progressDialog = ProgressDialog.show(this, "", "正在取消订单，请稍后...");

        // doInBackground always returns true, and all user feedback is posted with runOnUiThread
        // from inside it rather than after it.
        executeTask(new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... journalArray) {
                try {

                    Map<String, String> params = new HashMap<String, String>();// 创建Map对象
                    params.put("cmd", "cancelOrder");
                    params.put("orderId", goods.getOrderId());
                    String result = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, params);

                    // The dialog is dismissed right after the POST, before the reply is checked,
                    // so it closes on every path that gets this far.
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                    }

                    // 请求结果非空
                    if (result != null && !result.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean success = jsonObject.getBoolean("success");
                            // On success a dialog confirms and its callback finishes this screen;
                            // otherwise the server's message field is shown as a toast.
                            if (success) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        DialogUtils.showConfirmDialog("提示信息", "订单取消成功", R.drawable.icon_success, ShopOrderInfoActivity.this, new DialogUtils.ResultCallback() {
                                            @Override
                                            public void onResult(int result) {
                                                ShopOrderInfoActivity.this.finish();
                                            }
                                        });
                                    }
                                });

                            } else {
                                final String message = jsonObject.getString("message");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(ShopOrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } catch (Exception ex) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ShopOrderInfoActivity.this, "订单取消失败，返回的信息有误!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ShopOrderInfoActivity.this, "订单取消失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(ShopOrderInfoActivity.this, "订单取消失败，返回的信息有误!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return true;
            }

        }, new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a selected order the screen closes as cancelled before any layout is set.
        if (ShopMainActivity.selectedGoods == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        goods = ShopMainActivity.selectedGoods;

        setContentView(R.layout.activity_shop_order_info);
        ViewUtils.inject(this);

        // Both flags are read before setupViews, which depends on them.
        paySuccess = getIntent().getBooleanExtra(EXTRA_IS_PAY_SUCCESS, false);
        canRepayAndCancel = getIntent().getBooleanExtra(EXTRA_CAN_REPAY_AND_CANCEL, false);

        setupViews();
    }

    @OnClick(R.id.btn_repay)
    public void onRepayButtonClick(View v) {
        Intent intent = new Intent(this, OnlinePayActivity.class);
        // The amount is what the order still needs after its red packet. ORDERTYPE "1" goes with
        // every shop repayment.
        intent.putExtra("AMOUNT", goods.getAlsoNeedAmount());
        // The order id, type "1" and goods name go to the payment screen together with the amount.
        intent.putExtra("ORDERID", goods.getOrderId());
        intent.putExtra("ORDERTYPE", "1");
        intent.putExtra("GOODSNAME", goods.getName());
        // The payment result comes back to onActivityResult under REQUEST_REPAY.
        startActivityForResult(intent, REQUEST_REPAY);
    }
}
