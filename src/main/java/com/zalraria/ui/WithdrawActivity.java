/*
 * Lets a logged-in merchant withdraw money from one of two sources: the online wallet (type 0) or
 * the POS balance (type 1). Setup picks the source, fetches its balance on a background task and
 * shows it, and only a successful load enables the withdraw button. A click checks the entered
 * amount against per-source limits from AppConfig and against the fetched balance, fills the
 * static withdrawInfo, asks for confirmation and posts a withdraw request. On success it opens
 * WithdrawInfoActivity with request code 1001, which reads the same static record, and returning
 * from it finishes this screen with RESULT_OK.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.model.WithdrawInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.DecimalTextWatcher;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {

    /**
     * Static so that WithdrawInfoActivity can read it in its onCreate without an intent extra.
     * Each click that passes validation replaces it, and a successful request then sets its batch
     * number, success flag and tip just before that screen is launched.
     */
    public static WithdrawInfo withdrawInfo = null;

    @ViewInject(R.id.text_acc_name)
    TextView accNameText;
    @ViewInject(R.id.text_card_no)
    TextView cardNoText;
    @ViewInject(R.id.text_branch)
    TextView branchText;
    @ViewInject(R.id.text_balance)
    TextView balanceText;
    @ViewInject(R.id.edit_withdraw_amt)
    EditText amountEdit;
    @ViewInject(R.id.text_tip)
    TextView tipText;
    @ViewInject(R.id.btn_withdraw)
    Button withdrawButton;
    @ViewInject(R.id.layout_online_tip)
    LinearLayout onlineTipLayout;
    @ViewInject(R.id.layout_offline_tip)
    LinearLayout offlineTipLayout;

    /**
     * One dialog is shared by the load and submit flows. Each flow dismisses the previous dialog
     * before showing its own, and each of its result paths dismisses it again on the UI thread.
     */
    ProgressDialog progressDialog;
    /**
     * Available amount in yuan from the last successful balance load, for whichever source it was.
     * onWithdrawClick rejects amounts above it, and it stays 0 until a load succeeds.
     */
    float balance = 0;
    // 0: online wallet withdrawal, 1: POS balance withdrawal
    private int withdrawType = 0;

    /**
     * Called when the user picks a source in WithdrawOptionActivity. It sets the type, reloads the
     * balance for that source and shows only the matching tip layout. Types other than 0 and 1
     * change nothing.
     */
    WithdrawOptionActivity.WithdrawCallback optionListener = new WithdrawOptionActivity.WithdrawCallback() {
        @Override
        public void onSelected(int type) {
            if (type == 0) {
                withdrawType = 0;
                loadWalletBalance();
                onlineTipLayout.setVisibility(View.VISIBLE);
                offlineTipLayout.setVisibility(View.GONE);
            } else if (type == 1) {
                withdrawType = 1;
                loadPosBalance();
                onlineTipLayout.setVisibility(View.GONE);
                offlineTipLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Opens the source picker. The choice comes back through optionListener, not through
     * onActivityResult.
     */
    @OnClick(R.id.layout_balance)
    private void onBalanceClick(View v) {
        WithdrawOptionActivity.start(this, optionListener);
    }

    /**
     * Checks run in a fixed order: non-empty, parsable as a float, per-source minimum, per-source
     * maximum, then available balance. The first check that fails focuses the field, shows a toast
     * and stops. Example: with the online source, an online minimum of 10 and input "5", the
     * minimum toast appears and nothing is sent.
     */
    @OnClick(R.id.btn_withdraw)
    private void onWithdrawClick(View v) {
        float amt = 0;
        if (TextUtils.isEmpty(amountEdit.getText())) {
            amountEdit.requestFocus();
            Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            try {
                // Input that is not a number, such as "." on its own, makes parseFloat throw, and
                // the catch shows the invalid-amount toast.
                amt = Float.parseFloat(amountEdit.getText() + "");
            } catch (Exception e) {
                amountEdit.requestFocus();
                Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }

            // The online source has a fixed minimum and maximum from AppConfig, and the toast
            // quotes the limit that was broken.
            if (withdrawType == 0) {
                if (amt < AppConfig.getInstance().getOnlineWithdrawMinAmount()) {
                    amountEdit.requestFocus();
                    Toast.makeText(this, "提现金额不能小于" + AppConfig.getInstance().getOnlineWithdrawMinAmount() + "元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (amt > AppConfig.getInstance().getOnlineWithdrawMaxAmount()) {
                    amountEdit.requestFocus();
                    Toast.makeText(this, "提现金额不能大于" + AppConfig.getInstance().getOnlineWithdrawMaxAmount() + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (withdrawType == 1) {
                if (amt < AppConfig.getInstance().getOfflineWithdrawMinAmount()) {
                    amountEdit.requestFocus();
                    Toast.makeText(this, "提现金额不能小于" + AppConfig.getInstance().getOfflineWithdrawMinAmount() + "元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (getCurrentUser().isSupportT0()) {
                    if (amt > AppConfig.getInstance().getOfflineWithdrawMaxAmountIncrease()) {
                        amountEdit.requestFocus();
                        Toast.makeText(this, "提现金额不能大于" + AppConfig.getInstance().getOfflineWithdrawMaxAmountIncrease() + "元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (amt > AppConfig.getInstance().getOfflineWithdrawMaxAmount()) {
                    amountEdit.requestFocus();
                    Toast.makeText(this, "提现金额不能大于" + AppConfig.getInstance().getOfflineWithdrawMaxAmount() + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Runs for both sources once the per-source limits pass. An amount equal to the balance is
        // allowed.
        if (amt > balance) {
            amountEdit.requestFocus();
            Toast.makeText(this, "提现金额不能大于可用余额", Toast.LENGTH_SHORT).show();
        } else {
            final float finalAmt = amt;
            // Builds the record that the result screen displays. The card number is masked here,
            // so the result screen shows it masked as well. The amount is the float's string form,
            // so 12.5 becomes "12.5" and 100 becomes "100.0", and that exact string is what the
            // request posts.
            withdrawInfo = new WithdrawInfo();
            final UserInfo userInfo = App.getInstance().getUserInfo();
            withdrawInfo.accName = userInfo.getSettleAccName();
            withdrawInfo.cardNo = StringUtils.maskCardNumber(userInfo.getSettleCardNo());
            withdrawInfo.branch = userInfo.getSettleBranch();
            withdrawInfo.amount = "" + finalAmt;
            // The POS-source prompt warns that an immediate withdrawal adds a fee, while the
            // online prompt only asks for confirmation.
            String msg = withdrawType == 1 ? "立即提现会增收相应手续费用，是否确认提现？" : "您确定现在进行提现？";
            DialogUtils.showHelpDialog("确认提现", msg, this, new DialogUtils.ResultCallback() {
                @Override
                public void onResult(int result) {
                    // Only result 1 from the dialog submits. Any other result leaves the screen
                    // and the record as they are.
                    if (result == 1) {
                        submitWithdraw("");
                    }
                }
            });
        }
    }

    /**
     * Replaces any open dialog with the submitting one, then sends the request that matches
     * withdrawType. Any value other than 0 goes to the POS request.
     */
    private void submitWithdraw(String code) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "", "正在提现申请...");
        if (withdrawType == 0) {
            applyWalletWithdraw(code);
        } else {
            applyPosWithdraw(code);
        }
    }

    /**
     * Fetches wallet data from the web-app URL with cmd getWallet. Success shows the balance and
     * enables the button. A server failure shows the server's message, while an empty response or
     * any exception shows a generic error. In both error dialogs, result 1 retries and any other
     * result finishes with RESULT_CANCELED.
     */
    private void loadWalletBalance() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, "", "正在获取钱包信息...");
        executeTask(new AsyncTask() {
            protected Boolean runTask(String... params) {
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("cmd", "getWallet");
                postParams.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());

                String result = "";
                try {
                    result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, postParams);
                    // A null or empty response skips parsing and falls through to the generic
                    // error after the try block.
                    if (result != null && !result.equals("")) {
                        JSONObject resultObject = new JSONObject(result);
                        // getBoolean, getString and getJSONObject throw JSONException when a key
                        // is missing or has the wrong type, and that also leads to the generic
                        // error.
                        boolean success = resultObject.getBoolean("success");
                        final String message = resultObject.getString("message");
                        if (success) {
                            JSONObject dataObj = resultObject.getJSONObject("data");
                            int money = SafeParser.parseInt(dataObj.getString("balance"));
                            // The withdrawable amount comes from the onlineBalance field, not from
                            // balance. It is passed through centsToYuanString and then parsed back
                            // into the float field.
                            int fee = SafeParser.parseInt(dataObj.getString("onlineBalance"));
                            final String interest = dataObj.getString("interest");
                            balance = Float.parseFloat(StringUtils.centsToYuanString(fee + ""));
                            // This local shadows the field. It is the display text, built from the
                            // float's string form plus the yuan suffix.
                            final String balance = WithdrawActivity.this.balance + "元";
                            final String interestStr = StringUtils.centsToYuanString(interest) + "元";
                            final int integral = dataObj.getInt("integral");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Enabling happens only here, after a successful load, so the
                                    // button cannot submit against a balance that has not been
                                    // loaded.
                                    balanceText.setText(balance);
                                    withdrawButton.setEnabled(true);
                                }
                            });
                            return true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The failure message shown comes from the server. Choosing
                                    // retry calls this same method again, which starts a new
                                    // dialog and a new request.
                                    DialogUtils.showHelpDialog("错误提示", message, WithdrawActivity.this, new DialogUtils.ResultCallback() {
                                        @Override
                                        public void onResult(int result) {
                                            if (result == 1) {
                                                loadWalletBalance();
                                            } else {
                                                setResult(RESULT_CANCELED);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            });
                            // Returning here skips the generic error block below, so the user sees
                            // only one error dialog.
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
                // Reached only when the response was null or empty or when something in the try
                // block threw.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        DialogUtils.showHelpDialog("错误提示", "获取余额信息失败，是否重新获取", WithdrawActivity.this, new DialogUtils.ResultCallback() {
                            @Override
                            public void onResult(int result) {
                                if (result == 1) {
                                    loadWalletBalance();
                                } else {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });
                    }
                });
                return false;
            }

            // Runs on the background thread and forwards the String[] given to executeTask to
            // runTask. All UI work inside runTask is posted back through runOnUiThread.
            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    /**
     * Follows the same flow as loadWalletBalance, but posts cmd queryMerchantAmount to the T0 URL
     * and its error dialogs retry this method.
     */
    private void loadPosBalance() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        progressDialog = ProgressDialog.show(this, "", "正在获取POS支付余额信息...");
        executeTask(new AsyncTask() {
            protected Boolean runTask(final String... params) {
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("cmd", "queryMerchantAmount");
                postParams.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());

                String result = "";
                try {
                    result = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL, postParams);
                    if (result != null && !result.equals("")) {
                        JSONObject resultObject = new JSONObject(result);
                        boolean success = resultObject.getBoolean("success");
                        final String message = resultObject.getString("message");
                        if (success) {
                            // On success the server puts the balance in the message field as a
                            // yuan decimal string, which is parsed directly with no cents
                            // conversion. Example: "250.5" becomes 250.5f and is shown as
                            // "250.5元". A message that is not numeric throws and falls through to
                            // the generic error.
                            balance = Float.parseFloat(resultObject.getString("message"));
                            final String balance = WithdrawActivity.this.balance + "元";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    balanceText.setText(balance);
                                    withdrawButton.setEnabled(true);
                                }
                            });
                            return true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    DialogUtils.showHelpDialog("错误提示", message, WithdrawActivity.this, new DialogUtils.ResultCallback() {
                                        @Override
                                        public void onResult(int result) {
                                            if (result == 1) {
                                                loadPosBalance();
                                            } else {
                                                setResult(RESULT_CANCELED);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            });
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        DialogUtils.showHelpDialog("错误提示", "获取POS支付余额失败，是否重新获取", WithdrawActivity.this, new DialogUtils.ResultCallback() {
                            @Override
                            public void onResult(int result) {
                                if (result == 1) {
                                    loadPosBalance();
                                } else {
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });
                    }
                });
                return false;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    /**
     * Posts cmd withdraw with type "0", the merchant id, the amount string from withdrawInfo and
     * the user's phone number to the T0 URL. Success opens the result screen, a server failure
     * toasts the server's message, and an empty response or an exception toasts a network error.
     * withdrawInfo must already be filled in by onWithdrawClick.
     */
    private void applyWalletWithdraw(String code) {
        executeTask(new AsyncTask() {
            protected Boolean runTask(String... params) {
                String tel = App.getInstance().getUserInfo().getTel();
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("cmd", "withdraw");
                postParams.put("type", "0");
                postParams.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                postParams.put("amount", withdrawInfo.amount);
                postParams.put("tel", tel);

                String result = "";
                try {
                    result = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL, postParams);
                    if (result != null && !result.equals("")) {
                        JSONObject resultObject = new JSONObject(result);
                        boolean success = resultObject.getBoolean("success");
                        final String message = resultObject.getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // These fields must be set before the launch, because the
                                    // result screen reads withdrawInfo once, in its onCreate. The
                                    // server's success message becomes the batch number.
                                    withdrawInfo.batchNo = message;
                                    withdrawInfo.isSuccess = true;
                                    withdrawInfo.tip = "审核通过将在2小时内到账";
                                    // Request code 1001 is what onActivityResult uses to finish
                                    // this screen once the result screen closes.
                                    launchActivityForResult(WithdrawInfoActivity.class, 1001);
                                }
                            });
                            return true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // The screen stays open with the amount unchanged, so the user
                                    // can edit it and submit again.
                                    Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        Toast.makeText(WithdrawActivity.this, "申请提现时出现异常，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    /**
     * Works the same way as applyWalletWithdraw, but sends type "1" so the server withdraws from
     * the POS balance.
     */
    private void applyPosWithdraw(String code) {
        executeTask(new AsyncTask() {
            protected Boolean runTask(String... params) {
                String tel = App.getInstance().getUserInfo().getTel();
                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("cmd", "withdraw");
                postParams.put("type", "1");
                postParams.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                postParams.put("amount", withdrawInfo.amount);
                postParams.put("tel", tel);

                String result = "";
                try {
                    result = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL, postParams);
                    if (result != null && !result.equals("")) {
                        JSONObject resultObject = new JSONObject(result);
                        boolean success = resultObject.getBoolean("success");
                        final String message = resultObject.getString("message");
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    withdrawInfo.batchNo = message;
                                    withdrawInfo.isSuccess = true;
                                    withdrawInfo.tip = "审核通过将在2小时内到账";
                                    launchActivityForResult(WithdrawInfoActivity.class, 1001);
                                }
                            });
                            return true;
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                    Toast.makeText(WithdrawActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        Toast.makeText(WithdrawActivity.this, "申请提现时出现异常，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return runTask((String[]) params);
            }
        }, new String[0]);
    }

    /**
     * A user who is not logged in finishes the screen before any view is used. The starting source
     * comes from the withdrawType intent extra, which defaults to 0, but it is forced to 1 when
     * online pay is not enabled in AppConfig.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
            return;
        }
        int extraType = getIntent().getIntExtra("withdrawType", 0);
        withdrawType = AppConfig.getInstance().isHavOnlinePay() ? extraType : 1;
        if (withdrawType == 0) {
            loadWalletBalance();
            onlineTipLayout.setVisibility(View.VISIBLE);
            offlineTipLayout.setVisibility(View.GONE);
            String tip = "" + tipText.getText();
            tipText.setText(StringUtils.replaceAppPlaceholders(this, tip));
        } else if (withdrawType == 1) {
            loadPosBalance();
            onlineTipLayout.setVisibility(View.GONE);
            offlineTipLayout.setVisibility(View.VISIBLE);
        }
        // This runs after the load has started but before its success callback can enable the
        // button. That callback is posted to the UI thread, which is busy running this method.
        withdrawButton.setEnabled(false);
        UserInfo userInfo = App.getInstance().getUserInfo();
        // The account name, masked card number and branch come from the same user fields that
        // onWithdrawClick copies into withdrawInfo.
        accNameText.setText(userInfo.getSettleAccName());
        cardNoText.setText(StringUtils.maskCardNumber(userInfo.getSettleCardNo()));
        branchText.setText(userInfo.getSettleBranch());
        amountEdit.addTextChangedListener(new DecimalTextWatcher(amountEdit));
        String tip = "" + tipText.getText();
        tipText.setText(StringUtils.replaceAppPlaceholders(this, tip));
    }

    /**
     * For request 1001, the result screen, this screen finishes with RESULT_OK whatever result
     * code came back. For request 4353 it finishes with RESULT_CANCELED only when that request was
     * canceled. The superclass is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 4353 && resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View view) {
        finish();
    }

    /**
     * The layout must be set and the views injected before setupViews, because setupViews reads
     * the injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_withdraw);
            ViewUtils.inject(this);
            setupViews();
        } catch (Exception e) {
        }
    }
}
