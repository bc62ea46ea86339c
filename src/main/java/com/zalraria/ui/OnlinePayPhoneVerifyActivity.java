/*
 * Runs the phone-verification step of an online card payment: it shows the amount, masked card
 * number and masked phone from the App's current CardInfo, runs a countdown on the captcha button,
 * and sends the entered code to the online pay endpoint. Network calls (requestCaptcha,
 * payWithVerifyCode) run on worker threads started by the click handlers, and every view change
 * they make is posted back with runOnUiThread. The countdown field is shared between countdown
 * threads, and a successful captcha request starts a new countdown. After a successful payment a
 * TradeInfo is stored in App, the user may be asked to save an unknown card, and the activity
 * finishes with RESULT_OK, opening ElectronicSignatureActivity unless the order type is "1".
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.CardInfo;
import com.zalraria.model.TradeInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Expects App to already hold the CardInfo and user info for the order being paid, since the
 * summary views and both requests read them from there.
 */
public class OnlinePayPhoneVerifyActivity extends BaseActivity {
    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreate, so they are null
     * until that call.
     */
    @ViewInject(R.id.text_amount)
    private TextView amountText;

    @ViewInject(R.id.text_card_no)
    private TextView cardNoText;

    @ViewInject(R.id.text_phone)
    private TextView phoneText;

    @ViewInject(R.id.edit_captcha)
    private EditText captchaInput;

    @ViewInject(R.id.btn_get_captcha)
    private Button getCaptchaButton;

    @ViewInject(R.id.btn_next)
    private Button nextButton;

    /**
     * Seconds left on the captcha button. The countdown thread writes it and posts a copy of each
     * value to the UI. It is reset to 120 when it reaches 0.
     */
    volatile int countdown = 120;

    /**
     * Created by submitVerifyCode and dismissed on every outcome of payWithVerifyCode, and each
     * dismiss sits in a try that ignores any exception.
     */
    ProgressDialog progressDialog;

    /**
     * Runs on a worker thread, posts the authPay request synchronously, and sends each outcome
     * (success, server refusal, unparseable reply, no reply) back to the UI thread. The next
     * button is disabled at the start and re-enabled on every failure path, but stays disabled on
     * success because the activity finishes.
     */
    private void payWithVerifyCode(final String verifyCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nextButton.setEnabled(false);
            }
        });

        CardInfo cardInfo = App.getInstance().getCardInfo();

        Map<String, String> params = new HashMap<String, String>();

        params.put("cmd", "authPay");
        params.put("type", App.getInstance().getUserInfo().getOlPayType());
        params.put("orderId", cardInfo.getOrderId());
        params.put("payerMobNo", cardInfo.getTel());
        params.put("verifyCode", verifyCode);
        params.put("orderType", cardInfo.getOrderType());
        // shopOrderId is sent only for order type "1", and the same type also skips the success
        // sound and the signature screen after payment.
        if (cardInfo.getOrderType().equals("1")) {
            params.put("shopOrderId", cardInfo.getShopOrderId());
        }

        // Blocking HTTP call. A null result means no response and is handled by the final else
        // branch.
        String response = AppInfoPost.postWithAppInfo(
                ServerConfig.ONLINE_PAY_URL, params);

        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                // getBoolean and getString throw if a key is missing, which lands in the catch
                // below and shows the generic trade error.
                final boolean success = jObject.getBoolean("success");
                final String message = jObject.getString("message");

                if (success) {
                    TradeInfo tradeInfo = new TradeInfo();

                    tradeInfo.amount = cardInfo.getAmount();
                    tradeInfo.merchantName = App.getInstance().getUserInfo()
                            .getMerchantName();
                    // The trade is stamped with the device's current time in yyyy-MM-dd HH:mm:ss,
                    // and the order id doubles as the app flow number.
                    tradeInfo.dateTime = StringUtils.formatDate(new Date(),
                            "yyyy-MM-dd HH:mm:ss");
                    tradeInfo.appFlowNo = cardInfo.getOrderId();
                    tradeInfo.cardNo = cardInfo.getCardNo();
                    tradeInfo.statusText = "受理中";
                    tradeInfo.chType = "1";

                    App.getInstance().setTradeInfo(tradeInfo);

                    final CardInfo[] cardInfos = new CardInfo[1];

                    cardInfos[0] = cardInfo;

                    // Makes sure the local card table exists before findByCardNo and save use it
                    // on the UI thread.
                    CardInfo.createTableIfNotExist();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup by card number decides whether to offer saving: an
                            // unknown card shows a yes/no dialog, a known one goes straight to
                            // completion.
                            CardInfo foundCard = CardInfo.findByCardNo(cardInfos[0].getCardNo());

                            if (foundCard == null) {
                                DialogUtils.showHelpDialog("提示信息", "是否将此卡加入常用列表", OnlinePayPhoneVerifyActivity.this,
                                        new DialogUtils.ResultCallback() {

                                            @Override
                                            public void onResult(int result) {
                                                // Only a result of 1 saves the card, and any other
                                                // value still completes the payment flow below.
                                                if (result == 1) {
                                                    CardInfo.save(cardInfos[0]);
                                                }

                                                // Order type "1" ends here without the sound or the
                                                // signature screen, while other types go on to
                                                // ElectronicSignatureActivity.
                                                if(!cardInfo.getOrderType().equals("1")) {
                                                    SoundPlayer.playSuccessSound();

                                                    Intent intent = new Intent(OnlinePayPhoneVerifyActivity.this, ElectronicSignatureActivity.class);
                                                    startActivity(intent);
                                                }

                                                try {
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                } catch (Exception e) {
                                                    // Nothing to do here
                                                }

                                                // RESULT_OK tells the caller the payment went
                                                // through, and finish follows whatever the user
                                                // chose in the dialog.
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        });
                            } else {
                                // Same completion as the dialog path, but without the success
                                // sound.
                                if(!cardInfo.getOrderType().equals("1")) {
                                    Intent intent = new Intent(OnlinePayPhoneVerifyActivity.this, ElectronicSignatureActivity.class);
                                    startActivity(intent);
                                }

                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    // Nothing to do here
                                }

                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    });
                } else {
                    // Server refusal: re-enables next so the user can retry with another code, and
                    // shows the server's own message.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nextButton.setEnabled(true);

                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                                // Nothing to do here
                            }

                            DialogUtils.showConfirmDialog("错误提示", message,
                                    R.drawable.icon_error,
                                    OnlinePayPhoneVerifyActivity.this, null);
                        }
                    });
                }
            } catch (Exception e) {
                // Reached on an unparseable reply or a missing success or message field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(true);

                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception exc) {
                            // Nothing to do here
                        }

                        DialogUtils.showConfirmDialog("错误提示", "交易异常，请重新支付", R.drawable.icon_error,
                                OnlinePayPhoneVerifyActivity.this, null);
                    }
                });
            }
        } else {
            // No response at all. The text shown is the same network message that requestCaptcha
            // uses.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nextButton.setEnabled(true);

                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Nothing to do here
                    }

                    DialogUtils.showConfirmDialog("错误提示", "获取验证码，请检测网络状态!",
                            R.drawable.icon_error,
                            OnlinePayPhoneVerifyActivity.this, null);
                }
            });
        }
    }

    /**
     * Checks the input on the UI thread and then runs payWithVerifyCode on a new thread because it
     * blocks on the network. A code that is empty after trim only shows a toast and refocuses the
     * field, and no request is sent.
     */
    private void submitVerifyCode() {
        final String code = captchaInput.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            Toast.makeText(OnlinePayPhoneVerifyActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
                    .show();
            captchaInput.requestFocus();
        } else {
            // Shown before the thread starts so the dialog covers the whole request. The outcome
            // branches of payWithVerifyCode dismiss it.
            progressDialog = ProgressDialog.show(this, "", "正在验证请求，请稍后...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        payWithVerifyCode(code);
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                nextButton.setEnabled(true);

                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception exc) {
                                    // Nothing to do here
                                }

                                DialogUtils.showConfirmDialog("错误提示", "交易失败，未知异常!",
                                        R.drawable.icon_error,
                                        OnlinePayPhoneVerifyActivity.this, null);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the thread from onGetVerifyCodeButtonClick and requests a captcha for the current
     * order and phone. On success the button stays disabled because the countdown keeps it so
     * until it ends, and every failure path re-enables it at once.
     */
    private void requestCaptcha() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCaptchaButton.setEnabled(false);
            }
        });

        CardInfo cardInfo = App.getInstance().getCardInfo();

        Map<String, String> params = new HashMap<String, String>();

        params.put("cmd", "getCaptcha");
        params.put("type", App.getInstance().getUserInfo().getOlPayType());
        params.put("orderId", cardInfo.getOrderId());
        params.put("payerMobNo", cardInfo.getTel());

        String response = AppInfoPost.postWithAppInfo(
                ServerConfig.ONLINE_PAY_URL, params);

        if (response != null) {
            try {
                JSONObject jObject = new JSONObject(response);
                final boolean success = jObject.getBoolean("success");
                final String message = jObject.getString("message");

                if (success) {
                    // startCountdown starts its own thread, so this worker returns right away.
                    startCountdown();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(true);

                            DialogUtils.showConfirmDialog("错误提示", message,
                                    R.drawable.icon_error,
                                    OnlinePayPhoneVerifyActivity.this, null);
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCaptchaButton.setEnabled(true);

                        DialogUtils.showConfirmDialog("错误提示",
                                "获取验证码,出现异常", R.drawable.icon_error,
                                OnlinePayPhoneVerifyActivity.this, null);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCaptchaButton.setEnabled(true);
                    DialogUtils.showConfirmDialog("错误提示",
                            "获取验证码，请检测网络状态!", R.drawable.icon_error,
                            OnlinePayPhoneVerifyActivity.this, null);
                }
            });
        }
    }

    /**
     * Called from onCreate after injection. It shows the payment summary and starts the first
     * countdown at once, so the captcha button is locked for 120 seconds on entry.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        // finish only schedules the close, so execution continues below and still reads the
        // CardInfo.
        if (!hasLoggedInUser()) {
            finish();
        }

        CardInfo cardInfo = App.getInstance().getCardInfo();

        // The amount is shown as stored, with the yuan suffix, while the card number and phone are
        // masked by StringUtils.
        amountText.setText(cardInfo.getAmount() + "元");
        cardNoText.setText(StringUtils.maskAndGroupCard(cardInfo.getCardNo()));
        phoneText.setText(StringUtils.maskPhoneNumber(cardInfo.getTel()));

        startCountdown();
    }

    /**
     * Ticks once a second on a background thread. Each pass posts the current value to the button
     * and then decrements, so from 120 the button shows 120, 119, … 1, and about 120 seconds later
     * it is reset and shows the resend text.
     */
    public void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdown > 0) {
                    // Copies the value before the decrement so the posted runnable shows this
                    // second's number even if it runs late.
                    final int seconds = countdown;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(false);
                            getCaptchaButton.setText(seconds + "");
                        }
                    });

                    countdown--;

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // Nothing to do here
                    }
                }

                // The reset comes before the button is re-enabled, so the next countdown starts
                // again from 120.
                countdown = 120;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCaptchaButton.setEnabled(true);
                        getCaptchaButton.setText("重新发送");
                    }
                });
            }
        }).start();
    }

    /**
     * Android forbids network calls on the main thread, so the request runs on a new thread. The
     * catch covers exceptions that requestCaptcha lets escape.
     */
    @OnClick(R.id.btn_get_captcha)
    public void onGetVerifyCodeButtonClick(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestCaptcha();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(true);

                            DialogUtils.showConfirmDialog("错误提示",
                                    "获取验证码时报错!", R.drawable.icon_error,
                                    OnlinePayPhoneVerifyActivity.this, null);
                        }
                    });
                }
            }
        }).start();
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick(View view) {
        submitVerifyCode();
    }

    /**
     * Injection must come before setupViews, which uses the injected text views and button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_phone_verify);

        ViewUtils.inject(this);

        setupViews();
    }

}
