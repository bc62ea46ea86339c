/*
 * Shows a paged list of the logged-in merchant's wallet entries, with pull-to-refresh, pull-up
 * paging and a filter. Refresh, load-more and filter changes all go through loadDetails, which
 * posts the request on a worker thread. The parsed rows come back on the UI thread, where they
 * replace or extend the shared details list behind the adapter. startIndex keeps the offset of the
 * last page that loaded, so paging only moves forward after a success. detailType and timeType
 * carry the filter into each request, and finishLoading ends the pull gesture with state 0 for
 * success or 1 for failure.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.model.WalletDetail;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.WalletDetailAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.popup.WalletFilterDialog;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.pullview.PullableListView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletDetailActivity extends BaseActivity {

    @ViewInject(R.id.listview)
    PullableListView listView;
    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.layout_no_data)
    RelativeLayout noDataLayout;
    @ViewInject(R.id.layout_load_info)
    RelativeLayout loadInfoLayout;
    @ViewInject(R.id.progress_loading)
    ImageView progressView;

    WalletDetailAdapter adapter;
    private WalletFilterDialog filterDialog;
    /**
     * This is the same list object that is handed to the adapter, so it is only cleared and
     * appended in place. notifyDataSetChanged then makes the list view show each change.
     */
    private ArrayList<WalletDetail> details = new ArrayList<>();

    /**
     * Offset of the page that last parsed successfully. A load-more asks for startIndex +
     * pageSize, e.g. 20 becomes 40 with pageSize 20.
     */
    int startIndex = 0;
    final int pageSize = 20;
    /**
     * Mirrors the value passed to listView.setCanPullUp after each successful load.
     */
    boolean canPullUp = true;

    // 初始化过滤对话框
    private void initFilterDialog() {
        // Built after setupViews in onCreate. filterListener is already non-null here because
        // field initializers run when the activity is constructed.
        filterDialog = new WalletFilterDialog(this);
        filterDialog.setOnFilterListener(filterListener);
    }

    /**
     * Dismisses the dialog, stores the chosen filter in the fields that the next request reads,
     * and reloads from offset 0.
     */
    WalletFilterDialog.OnFilterListener filterListener = new WalletFilterDialog.OnFilterListener() {

        @Override
        public void onFilter(String detailType, String timeType) {
            filterDialog.dismiss();
            WalletDetailActivity.this.detailType = detailType;
            WalletDetailActivity.this.timeType = timeType;
            // 获取数据
            loadDetails("0");
        }
    };

    /**
     * Finishes and returns early when nobody is logged in, because loadDetails builds its request
     * from the current user's merchant number and phone. Otherwise it wires the adapter and
     * refresh callbacks (refresh reloads from 0, load-more fetches the next page), starts the
     * first load and attaches the spinner animation.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        if (!this.hasLoggedInUser()) {
            this.finish();
            return;
        }

        adapter = new WalletDetailAdapter(this, details);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadDetails("0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadDetails("1");
            }
        });

        // The first load uses flag "0", the same path as a pull-down refresh, so it starts at
        // offset 0 and clears the list.
        loadDetails("0");
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        progressView.setAnimation(rotate);
    }

    /**
     * Default filter values sent until the user picks others. They are set at construction, before
     * setupViews triggers the first load.
     */
    String detailType = "0";
    String timeType = "3";
    /**
     * Tapping a row currently does nothing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        }

    };

    /**
     * Flag "0" starts again at offset 0 and replaces the list, and "1" asks for the page after
     * startIndex and appends it. Any other value re-requests startIndex and appends. The offset
     * goes into requestStart rather than into startIndex, so a request that fails leaves paging
     * where it was.
     */
    public void loadDetails(final String flag) {
        try {
            final UserInfo userInfo = App.getInstance().getUserInfo();
            // The loading panel shows and the empty-state panel hides before the request; the UI
            // callback or finishLoading hides the loading panel again.
            loadInfoLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            int nextStart = startIndex;
            if (flag.equals("0")) {
                nextStart = 0;
            } else if (flag.equals("1")) {
                nextStart += pageSize;
            }
            final int requestStart = nextStart;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each filter value is sent only when it is non-empty, so an empty filter
                    // leaves the parameter out instead of sending a blank value.
                    Map<String, String> params = new HashMap<>();
                    params.put("cmd", "getWalletOlDetailList");
                    params.put("merchantId", userInfo.getMerchantNo());
                    if (detailType != null && !detailType.isEmpty()) {
                        params.put("detailType", detailType);
                    }
                    if (timeType != null && !timeType.isEmpty()) {
                        params.put("timeType", timeType);
                    }
                    params.put("tel", userInfo.getTel());
                    params.put("start", "" + requestStart);
                    params.put("limit", "" + pageSize);
                    // Waits for the response body and returns it as a string, which is why it runs
                    // on this worker thread.
                    String content = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
                    if (content != null) {
                        try {
                            JSONObject obj = new JSONObject(content);
                            if (obj != null) {
                                JSONObject jsonData = obj.getJSONObject("data");
                                // start, limit and totalProperty describe the page the server
                                // returned; below they decide whether another page exists.
                                final int start = jsonData.getInt("start");
                                final int limit = jsonData.getInt("limit");
                                final int totalProperty = jsonData.getInt("totalProperty");
                                if (obj != null) {
                                    final JSONArray jsonArray = jsonData.getJSONArray("root");
                                    if (jsonArray != null) {
                                        // The adapter's list and the views are changed only on the
                                        // UI thread, so building the rows and updating the list
                                        // happen in this runnable.
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                try {
                                                    loadInfoLayout.setVisibility(View.GONE);
                                                    List<WalletDetail> dets = new ArrayList<>();
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject appObj = jsonArray
                                                                .getJSONObject(i);
                                                        WalletDetail app = JsonUtils.fromJson(appObj,
                                                                WalletDetail.class);
                                                        // Null results from JsonUtils.fromJson are skipped,
                                                        // so a page can add fewer rows than the array holds.
                                                        if (app != null)
                                                            dets.add(app);
                                                    }

                                                    // An empty page shows the no-data panel even on a
                                                    // load-more, while rows already in the list stay
                                                    // there.
                                                    if (jsonArray.length() == 0) {
                                                        noDataLayout.setVisibility(View.VISIBLE);
                                                    }
                                                    // Clearing only on a refresh-type load keeps earlier
                                                    // pages when paging.
                                                    if (flag.equals("0")) {
                                                        details.clear();
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    // Paging advances only here, after the whole page
                                                    // has parsed without an exception.
                                                    startIndex = requestStart;
                                                    details.addAll(dets);
                                                    adapter.notifyDataSetChanged();
                                                    dets.clear();
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // Example: start 20, limit 20 and totalProperty 45
                                                            // give 40 < 45, so pull-up stays on. With
                                                            // totalProperty 40 the test is 40 < 40, which is
                                                            // false, and pull-up is turned off.
                                                            if (start + limit < totalProperty) {
                                                                canPullUp = true;
                                                                listView.setCanPullUp(true);
                                                            } else {
                                                                canPullUp = false;
                                                                listView.setCanPullUp(false);
                                                            }
                                                            finishLoading(flag, 0);
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // A failure while building or adding rows ends the
                                                    // gesture as failed.
                                                    finishLoading(flag, 1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishLoading(flag, 1);
                        }
                    } else {
                        // A null response shows an error dialog and ends the gesture as failed,
                        // with nothing in the list changed.
                        showErrorDialog("错误提示", "获取交易列表失败，请检测网络状态!");
                        finishLoading(flag, 1);
                    }

                }
            }).start();

        } catch (Exception e) {
            finishLoading(flag, 1);
        }
    }

    /**
     * Runs on the UI thread whichever thread calls it. Flag "0" ends a refresh and every other
     * flag ends a load-more, passing state through to the refresh layout.
     */
    public void finishLoading(final String flag, final int state) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadInfoLayout.setVisibility(View.GONE);
                if (flag.equals("0")) {
                    refreshLayout.finishRefresh(state);
                } else {
                    refreshLayout.finishLoadMore(state);
                }
            }
        });
    }

    /**
     * Posts the dialog to the UI thread so that the loading worker can call it.
     */
    public void showErrorDialog(final String title, final String message) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DialogUtils.showConfirmDialog(title, message, R.drawable.icon_error,
                        WalletDetailActivity.this, null);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ViewUtils.inject(this);
        setupViews();
        initFilterDialog();
    }

    /**
     * Shows the filter dialog with showAtTop, anchored to the list view, and preselects the
     * current detailType and timeType so it matches what is loaded.
     */
    @OnClick(R.id.txt_filter)
    public void onTitleRightButtonClick(View v) {
        filterDialog.showAtTop(findViewById(R.id.listview));
        filterDialog.selectFilter(detailType, timeType);
    }

}
