/*
 * Shows the logged-in merchant's wallet. One server command returns the online balance, integral
 * and bonus, and a second returns the D+0 offline balance. loadWallet shows a progress dialog,
 * then runs both requests one after the other in a background task. Each outcome posts view
 * updates through runOnUiThread and ends the pull-to-refresh. The load runs at startup, on pull or
 * load-more, and after returning from a withdraw screen. The tip text's [tel] placeholder is
 * turned into a phone link, and tapping the tip dials that number.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableScrollView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletActivity extends BaseActivity {

    /**
     * onActivityResult matches this code to reload balances after a withdrawal.
     */
    public final static int REQUEST_CODE_WITHDRAW = 1001;

    @ViewInject(R.id.pullable_scrollview)
    PullableScrollView scrollView;

    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;

    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadMoreView;

    @ViewInject(R.id.layout_group1)
    LinearLayout group1Layout;

    @ViewInject(R.id.text_integral)
    TextView integralText;
    @ViewInject(R.id.layout_integral)
    RelativeLayout integralLayout;
    @ViewInject(R.id.layout_bonus)
    RelativeLayout bonusLayout;
    @ViewInject(R.id.view_bonus_line)
    View bonusLine;

    @ViewInject(R.id.text_wallet_tip)
    TextView walletTipText;

    @ViewInject(R.id.text_bonus)
    TextView bonusText;
    @ViewInject(R.id.layout_online_withdraw)
    RelativeLayout onlineWithdrawLayout;
    @ViewInject(R.id.layout_pos_withdraw)
    RelativeLayout posWithdrawLayout;

    @ViewInject(R.id.text_offline_balance)
    TextView offlineBalanceText;
    @ViewInject(R.id.progress_online)
    ProgressBar onlineProgress;
    @ViewInject(R.id.progress_pos)
    ProgressBar posProgress;
    @ViewInject(R.id.text_online_balance)
    TextView onlineBalanceText;

    ProgressDialog progressDialog;


    /**
     * withdrawType 0 is sent from the online row and 1 from the POS row.
     */
    @OnClick(R.id.layout_online_withdraw)
    private void onOnlineWithdrawClick(View v) {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("withdrawType", 0);
        startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
    }

    @OnClick(R.id.layout_pos_withdraw)
    private void onPosWithdrawClick(View v) {
        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("withdrawType", 1);
        startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
    }

    @OnClick(R.id.layout_integral)
    private void onIntegralClick(View v) {
        launchActivity(IntegralDetailActivity.class);
    }

    @OnClick(R.id.layout_bonus)
    private void onBonusClick(View v) {
        launchActivity(BonusDetailActivity.class);
    }

    @OnClick(R.id.txt_right_link)
    private void onDetailClick(View v) {
        launchActivity(WalletDetailActivity.class);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Without a logged-in user the screen closes before any view or request is touched.
        if (!hasLoggedInUser()) {
            finish();
            return;
        }

        try {
            // A non-master app hides the integral and bonus rows and their group.
            if (!AppConfig.getInstance().isMasterApp()) {
                integralLayout.setVisibility(View.GONE);
                bonusLayout.setVisibility(View.GONE);
                bonusLine.setVisibility(View.GONE);
                group1Layout.setVisibility(View.GONE);
            }

            // Replaces [tel] in the layout's text with an anchor that shows the configured phone
            // number, and fromHtml renders it as a link. For example, "call [tel]" becomes "call
            // <a href="#">number</a>". Dialing is done by onWalletTipClick, not by the "#" href.
            Spanned tipSpan = Html.fromHtml(walletTipText.getText().toString().replace("[tel]", "<a href=\"#\">" + AppConfig.getInstance().getAdjustTel() +"</a>"));

            walletTipText.setText(tipSpan);
            walletTipText.setAutoLinkMask(Linkify.ALL);
            loadMoreView.setVisibility(View.INVISIBLE);

            // Pull-to-refresh and load-more both reload the whole wallet.
            refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    loadWallet();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    loadWallet();
                }
            });

            // Any exception earlier in this try also skips this first load.
            loadWallet();
        }
        catch (Exception ex) {

        }
    }

    public void loadWallet() {

        try {
            // Dismisses a dialog left by an earlier load, so that repeated reloads do not stack
            // dialogs.
            if (progressDialog != null)
                progressDialog.dismiss();

            progressDialog = ProgressDialog.show(this, "", "正在获取钱包信息...");

        } catch (Exception ex) {

        }

        // queryWallet runs in doInBackground, off the main thread. That is why every view change
        // inside it goes through runOnUiThread.
        executeTask(new AsyncTask<String, Void, Boolean>() {

            protected Boolean queryWallet(String... arg0) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "getWallet");
                params.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                try {
                    String respData = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
                    // A null or empty response skips the parsing. Only the finally block below
                    // then touches the views.
                    if (respData != null && !respData.equals("")) {
                        JSONObject respObject = new JSONObject(respData);
                        if (respObject.getBoolean("success")) {

                            JSONObject walletObject = respObject.getJSONObject("data");

                            SafeParser.parseIntOr(walletObject.getString("balance"), 0);
                            // Fields that do not parse as int fall back to 0.
                            int onlineBalance = SafeParser.parseIntOr(walletObject.getString("onlineBalance"), 0);

                            int integral = SafeParser.parseIntOr(walletObject.getString("integral"), 0);
                            int bonus = SafeParser.parseIntOr(walletObject.getString("bonus"), 0);

                            // The online balance and the integral go through centsToYuanString.
                            // The bonus is shown as its raw integer with its own suffix.
                            final String onlineBalanceStr = StringUtils.centsToYuanString(onlineBalance + "") + "元";
                            final String bonusStr = bonus + "e币";
                            final String integralStr = StringUtils.centsToYuanString(integral + "") + "元";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                    } catch (Exception ex) {

                                    }

                                    onlineBalanceText.setText(onlineBalanceStr);
                                    onlineBalanceText.setVisibility(View.VISIBLE);
                                    onlineProgress.setVisibility(View.GONE);

                                    integralText.setText(integralStr + "");

                                    bonusText.setText(bonusStr);

                                    // Success paths finish the refresh with 0, and failure paths
                                    // with 1.
                                    refreshLayout.refreshFinish(0);

                                }
                            });


                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onlineProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                } catch (Exception e) {

                } finally {
                    // Runs after success, failure or exception alike, so the dialog and the online
                    // spinner are always cleared.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                            } catch (Exception ex) {

                            }
                            onlineProgress.setVisibility(View.GONE);
                        }
                    });
                }

                // The D+0 query runs after the wallet query whatever its outcome. On this path the
                // balance comes back in the "message" field.
                Map<String, String> t0Params = new HashMap<String, String>();
                t0Params.put("cmd", "queryMerchantAmount");
                t0Params.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());

                try {
                    String respData = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL, t0Params);
                    if (respData != null && !respData.equals("")) {
                        JSONObject respObject = new JSONObject(respData);
                        if (respObject.getBoolean("success")) {
                            String balance = respObject.getString("message");
                            float balanceFloat = Float.parseFloat(balance);
                            // Two decimals are always shown. For example, a message of "12.5"
                            // displays as "12.50" with the currency suffix.
                            final String t0Balance =  String.format("%.2f", balanceFloat) + "元";

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    offlineBalanceText.setText(t0Balance);

                                    offlineBalanceText.setVisibility(View.VISIBLE);
                                    posProgress.setVisibility(View.GONE);
                                    refreshLayout.refreshFinish(0);
                                }
                            });
                        }
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    posProgress.setVisibility(View.GONE);
                                    refreshLayout.refreshFinish(1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A parse or network exception finishes the refresh with 1 but leaves the POS
                    // spinner as it was.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshFinish(1);
                        }
                    });
                }

                // The task result is always true and is not read by the shown code.
                return true;
            }

            @Override
            protected Boolean doInBackground(String... params) {
                return queryWallet(params);
            }
        }, new String[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whenever the withdraw screen returns, whatever the result code.
        if (requestCode == REQUEST_CODE_WITHDRAW) {
            loadWallet();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Injection fills the views and binds the clicks. It must come before setupViews, which
        // uses them.
        ViewUtils.inject(this);
        setupViews();
    }

    @OnClick(R.id.text_wallet_tip)
    public void onWalletTipClick(View v) {
        // Dashes are stripped before the number goes into the tel: URI, so "400-123-456" dials
        // "tel:400123456". ACTION_VIEW then hands the URI to the dialer.
        String tel = AppConfig.getInstance().getAdjustTel().replace("-", "");

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel)));
    }
}
