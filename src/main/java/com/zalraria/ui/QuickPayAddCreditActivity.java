/*
 * Registers a credit card for quick pay. The user enters card number, holder name, ID number and
 * bank-reserved phone number, and the next button posts them with the merchant number to the quick
 * pay server. A progress dialog covers the request, which runs in an AsyncTask handed to
 * executeTask; the background step dismisses the dialog and parses the JSON reply. On success the
 * activity returns RESULT_OK to its caller and closes; otherwise it toasts the server message or a
 * network error.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.MaskedTextWatcher;
import com.zalraria.ui.view.input.SpacedTextWatcher;
import com.zalraria.utils.AppInfoPost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuickPayAddCreditActivity extends BaseActivity {
    @ViewInject(R.id.edit_card_no)
    EditText cardNoEdit;

    @ViewInject(R.id.edit_tel)
    EditText telEdit;

    @ViewInject(R.id.edit_acct_name)
    EditText acctNameEdit;

    @ViewInject(R.id.edit_identity_id)
    EditText identityIdEdit;

    @ViewInject(R.id.btn_next)
    Button nextButton;

    ProgressDialog progressDialog;

    @OnClick(R.id.btn_next)
    private void submitCreditCard(View view) {
        // Spaces are removed from card number and phone so that spacing inserted while typing is
        // not sent; name and ID number go as typed, untrimmed.
        final String cardNo = cardNoEdit.getText().toString().replace(" ", "");
        final String tel = telEdit.getText().toString().replace(" ", "");
        final String acctName = acctNameEdit.getText().toString();
        final String identityId = identityIdEdit.getText().toString();

        // Fields are checked in the order card, name, ID, phone. Only the first empty one gets a
        // toast and focus, and nothing is sent.
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(QuickPayAddCreditActivity.this, "请输入信用卡号", Toast.LENGTH_SHORT).show();
            cardNoEdit.requestFocus();
        } else if (TextUtils.isEmpty(acctName)) {
            Toast.makeText(QuickPayAddCreditActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
            acctNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(identityId)) {
            Toast.makeText(QuickPayAddCreditActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
            identityIdEdit.requestFocus();
        } else if (TextUtils.isEmpty(tel)) {
            Toast.makeText(QuickPayAddCreditActivity.this, "请输入银行预留手机号", Toast.LENGTH_SHORT).show();
            telEdit.requestFocus();
        } else {
            try {
                // A dialog left from an earlier submit is dismissed before the field is replaced,
                // so only one stays open.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(QuickPayAddCreditActivity.this, "", "正在认证信用卡信息...");
            } catch (Exception e) {
            }

            // Values are captured in a final map so the anonymous task can read them on the
            // background thread.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("cmd", "addCreditCard");
            params.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
            params.put("acctNo", cardNo);
            params.put("tel", tel);
            params.put("acctName", acctName);
            params.put("identityId", identityId);

            executeTask(new AsyncTask() {
                protected Boolean requestCreditCard(String... args) {
                    try {
                        String result = AppInfoPost.postWithAppInfo(ServerConfig.QUICK_PAY_URL, params);
                        // The dialog is dismissed as soon as the post returns, before the reply is
                        // parsed, whatever the outcome.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                        // A null or empty reply falls through to the final return false without
                        // any toast.
                        if (result != null && !result.equals("")) {
                            JSONObject rstObj = new JSONObject(result);
                            // getBoolean and getString throw JSONException if their key is
                            // missing; that lands in the catch and shows the network error toast.
                            boolean success = rstObj.getBoolean("success");
                            final String message = rstObj.getString("message");
                            if (success) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    // RESULT_OK tells the caller the card was added; the screen
                                    // then closes on the UI thread.
                                    setResult(Activity.RESULT_OK);
                                    QuickPayAddCreditActivity.this.finish();
                                    }
                                });
                                return true;
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(QuickPayAddCreditActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, network or parsing, dismisses the dialog here too, because
                        // the earlier dismissal may not have been posted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                                Toast.makeText(QuickPayAddCreditActivity.this, "添加失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });

                        return false;
                    }

                    return false;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return requestCreditCard((String[]) params);
                }
            }, new String[]{});
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        if (!hasLoggedInUser()) {
            finish();
        }

        // Both watchers are attached even right after finish(), since finish does not stop
        // setupViews.
        telEdit.addTextChangedListener(new MaskedTextWatcher(telEdit));
        cardNoEdit.addTextChangedListener(new SpacedTextWatcher(cardNoEdit));
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_add_credit);
        ViewUtils.inject(this);
        setupViews();
    }
}
