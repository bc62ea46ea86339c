/*
 * Screen where a logged-in merchant picks one of two withdrawal routes, with the balance for each
 * route shown beside it. A caller uses start, which stores the listener in a static field and
 * launches the screen for a result. Tapping a route reports 0 or 1 to that listener, sets
 * RESULT_OK and closes the screen; the back button closes it with RESULT_CANCELED. On creation and
 * on each pull-to-refresh, loadBalances makes two server requests in turn on a background task.
 * Each outcome is posted back to the UI thread to update the matching label and spinner, and the
 * second outcome also ends the refresh gesture.
 */
package com.zalraria.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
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

public class WithdrawOptionActivity extends BaseActivity {
    /**
     * Passed to launchActivityForResult in start, so the calling activity can match the returned
     * result to this screen.
     */
    public static final int REQUEST_CODE = 4353;

    /**
     * 回调接口
     */
    public interface WithdrawCallback {
        /**
         * 提现选项被选中的回調
         *
         * @param option 0 线上提现 | 1 POS提现
         */
        public void onSelected(int option);
    }

    /**
     * Static, so it outlives any single instance: start writes it before launch and the click
     * handlers read it. Each start call replaces the listener set by the one before. It may be
     * null, in which case the handlers only set the result and finish.
     */
    static WithdrawCallback callback;

    @ViewInject(R.id.pullable_scrollview)
    PullableScrollView scrollView;
    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadMoreView;
    @ViewInject(R.id.layout_online_pay_withdraw)
    RelativeLayout onlinePayLayout;
    @ViewInject(R.id.layout_pos_withdraw)
    RelativeLayout posWithdrawLayout;

    /**
     * POS balance label; the online balance goes to onlineBalanceText. Each label has its own
     * progress bar, which is hidden when that label's request returns.
     */
    @ViewInject(R.id.text_balance)
    TextView balanceText;
    @ViewInject(R.id.progress_online)
    ProgressBar onlineProgress;
    @ViewInject(R.id.progress_pos)
    ProgressBar posProgress;
    @ViewInject(R.id.text_online_balance)
    TextView onlineBalanceText;




    /**
     * 用于启动
     */
    public static void start(BaseActivity activity, WithdrawCallback callback) {
        WithdrawOptionActivity.callback = callback;
        activity.launchActivityForResult(WithdrawOptionActivity.class, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_option);
        // Must follow setContentView so the @ViewInject ids resolve in the inflated layout, and
        // must come before setupViews, which uses the injected fields.
        ViewUtils.inject(this);
        setupViews();
    }


    @OnClick(R.id.backButton)
    public void onBackButtonClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        //验证是否是合法的用户
        if (!hasLoggedInUser()) {
            // Returning here also skips loadBalances, whose requests read the merchant number from
            // the logged-in user's info.
            finish();
            return;
        }
        // Pull-up loading is not used here: the footer is hidden and onLoadMore below does
        // nothing.
        loadMoreView.setVisibility(View.INVISIBLE);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadBalances();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });


        // Initial load; later pull-to-refresh gestures call the same method.
        loadBalances();
    }







    @OnClick(R.id.layout_pos_withdraw)
    public void onPosWithdrawClick(View v) {
        if (callback != null) {
            // The listener runs synchronously, before the result is set and the screen is closed.
            callback.onSelected(1);
        }
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.layout_online_pay_withdraw)
    public void onOnlinePayWithdrawClick(View v) {
        if (callback != null) {
            callback.onSelected(0);
        }
        setResult(RESULT_OK);
        finish();
    }

    private void loadBalances() {
        // The task body runs off the UI thread, so every view change below is wrapped in
        // runOnUiThread. The empty String array fills doInBackground's parameters, which
        // fetchBalances never reads.
        executeTask(new AsyncTask<String, Object, Boolean>() {

            // Makes the two requests one after the other. An exception in the first is swallowed
            // and does not stop the second. Always returns true.
            protected Boolean fetchBalances(String... parameters) {

                //1. 获取线上余额
                Map<String, String> post = new HashMap<String, String>();
                post.put("cmd", "getWallet");
                // Both requests identify the merchant by the same merchant number.
                post.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                String result;
                try {
                    result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, post);
                    // A null or empty response leaves the online label and its spinner untouched.
                    if (result != null && !result.equals("")) {
                        JSONObject resultJson = new JSONObject(result);
                        if (resultJson.getBoolean("success")) {
                            JSONObject data = resultJson.getJSONObject("data");
                            // The onlineBalance string is parsed to an int, passed through
                            // centsToYuanString, then parsed back as a float, so the label uses
                            // Float's formatting. For example, a converted string "12.50" is shown
                            // as "12.5元" and "12" as "12.0元".
                            final String balanceAmount = String.valueOf(Float.parseFloat(StringUtils.centsToYuanString(String.valueOf(SafeParser.parseInt(data.getString("onlineBalance"))))))+"元";
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    onlineBalanceText.setText(balanceAmount);
                                    onlineBalanceText.setVisibility(View.VISIBLE);
                                    onlineProgress.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // When success is false, only the spinner is hidden and the balance
                            // label is not touched.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    onlineProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }

                //2. 获取线下余额
                Map<String, String> post2 = new HashMap<String, String>();
                post2.put("cmd", "queryMerchantAmount");
                post2.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                String result2;
                try {
                    result2 = AppInfoPost.postWithAppInfo(ServerConfig.T0_URL,
                            post2);
                    if (result2 != null && !result2.equals("")) {
                        JSONObject resultJson = new JSONObject(result2);
                        if (resultJson.getBoolean("success")) {
                            // The POS amount comes from the message field, not from a data object,
                            // and is reformatted through Float in the same way as the online
                            // balance.
                            String amount = resultJson.getString("message");
                            final String balanceAmount = String.valueOf(Float.parseFloat(amount)) + "元";
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    balanceText.setText(balanceAmount);
                                    balanceText.setVisibility(View.VISIBLE);
                                    posProgress.setVisibility(View.GONE);
                                    // Only this second request ends the refresh gesture: with 0
                                    // after success, and with 1 after a false success flag or an
                                    // exception.
                                    refreshLayout.refreshFinish(0);
                                }
                            });
                        }else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    posProgress.setVisibility(View.GONE);
                                    refreshLayout.refreshFinish(1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure in this request ends the refresh with code 1, including a
                    // non-numeric amount, where Float.parseFloat throws.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            refreshLayout.refreshFinish(1);
                        }
                    });
                }

                return true;
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // Runs the whole fetch on the background thread by delegating to fetchBalances.
                return this.fetchBalances(params);
            }
        }, new String[0]);
    }
}
