/*
 * Shows the user's bonus (revenue share) records in a paged list with pull-to-refresh and
 * pull-to-load-more. Each pull calls loadBonusDetails with flag "0" to reload from the first page
 * or "1" to fetch the next page of 20. The request runs on a worker thread, and parsing plus list
 * updates run on the UI thread. finishRefresh then tells PullToRefreshLayout whether the pull
 * succeeded. pageStart and hasMore hold the paging position shared between these steps.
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
import com.zalraria.model.BonusDetail;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.BonusDetailAdapter;
import com.zalraria.ui.base.BaseActivity;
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

/**
 * 分润明细界面
 * <p/>
 * ClassName:BonusDetailActivity
 */
public class BonusDetailActivity extends BaseActivity {
    // UI components
    @ViewInject(R.id.listview)
    PullableListView listView;

    /**
     * These views are injected by ViewUtils.inject in onCreate and are null before then.
     */
    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;

    @ViewInject(R.id.layout_no_data)
    RelativeLayout noDataLayout;

    @ViewInject(R.id.layout_load_info)
    RelativeLayout loadInfoLayout;

    @ViewInject(R.id.progress_loading)
    ImageView loadingImage;

    // Data
    BonusDetailAdapter adapter;
    /**
     * The list the adapter shows; it is changed only inside UI-thread runnables, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BonusDetail> bonusDetails = new ArrayList<>();
    // Paging info
    int pageStart = 0;
    /**
     * Page size, added to or taken from pageStart; the request sends the same value as the literal
     * "20".
     */
    final int pageLimit = 20;
    /**
     * Set from the server's paging numbers after each successful load and kept in step with
     * listView.setCanPullUp.
     */
    boolean hasMore = true;

    /**
     * Tapping a row does nothing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int
                position, long id) {
        }
    };

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
            return;
        }

        adapter = new BonusDetailAdapter(BonusDetailActivity.this, bonusDetails);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Pull-down sends flag "0" and pull-up sends flag "1"; loadBonusDetails reads only these
        // two values.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadBonusDetails("0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadBonusDetails("1");
            }
        });

        // The first page loads as soon as the views are set up, the same as a pull-down refresh.
        loadBonusDetails("0");

        // Set loading animation
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim
                .rotate_loading);
        // A linear interpolator keeps the loading spinner turning at a steady speed.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingImage.setAnimation(loadingAnimation);
    }

    /**
     * Builds the request on a worker thread, posts the parsed rows to the UI thread and always
     * ends with finishRefresh. It passes errCode 0 on success and 1 on any failure.
     */
    public void loadBonusDetails(final String flag) {
        try {
            final UserInfo userInfo = App.getInstance().getUserInfo();

            // Shows the loading overlay and hides the empty-data view before the request;
            // finishRefresh hides the overlay again.
            loadInfoLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The paging offset changes before the request is sent. For example, a
                    // load-more from pageStart 20 asks for start=40, and a refresh always asks for
                    // start=0.
                    if (flag.equals("0")) { // Pull down to refresh
                        pageStart = 0;
                    } else if (flag.equals("1")) { // Pull up to load more
                        pageStart += pageLimit;
                    }

                    Map<String, String> params = new HashMap<>();
                    params.put("cmd", "getWalletBonusDetailList");
                    params.put("merchantId", userInfo.getMerchantNo());
                    params.put("tel", userInfo.getTel());
                    params.put("start", "" + pageStart);
                    // Sent as a literal that matches pageLimit; changing one without the other
                    // would break paging.
                    params.put("limit", "20");
                    String url = ServerConfig.WEBAPP_URL;
                    String source = AppInfoPost.postWithAppInfo(url, params);
                    if (source != null) {
                        try {
                            JSONObject root = new JSONObject(source);
                            if (root != null) {
                                JSONObject data = root.getJSONObject("data");
                                // The server echoes back its own start and limit along with the
                                // total count. These values, not pageStart, decide whether more
                                // pages exist.
                                final int start = data.getInt("start");
                                final int limit = data.getInt("limit");
                                final int totalProperty = data.getInt
                                        ("totalProperty");
                                if (root != null) {
                                    final JSONArray jsonArray = data
                                            .getJSONArray("root");
                                    if (jsonArray != null) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    loadInfoLayout.setVisibility(View.GONE);

                                                    // Rows that JsonUtils cannot map to BonusDetail
                                                    // (null results) are skipped, so the list may hold
                                                    // fewer rows than the server returned.
                                                    List<BonusDetail> array = new ArrayList<>();
                                                    // Parse JSON tree
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject o =
                                                                jsonArray.getJSONObject(i);
                                                        BonusDetail orderEntiry =
                                                                JsonUtils.fromJson(o, BonusDetail.class);

                                                        if (orderEntiry != null) {
                                                            array.add(orderEntiry);
                                                        }
                                                    }

                                                    // Show no data layout
                                                    if (jsonArray.length() == 0) {
                                                        // An empty page shows the no-data view even on
                                                        // load-more, when earlier rows stay in the list.
                                                        noDataLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    // Update data
                                                    if (flag.equals("0")) { // Pull down to refresh
                                                        // A refresh drops all old rows before adding the new
                                                        // page; load-more only appends.
                                                        bonusDetails.clear();
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    bonusDetails.addAll(array);
                                                    adapter.notifyDataSetChanged();
                                                    array.clear();

                                                    // This is posted again from the UI thread, so it
                                                    // runs after the list update above. For example,
                                                    // start 20, limit 20 and total 45 give 40 < 45,
                                                    // which allows another pull-up; start 40 gives 60,
                                                    // which is not below 45, so pull-up is turned off.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Set if has more
                                                            if (start + limit <
                                                                    totalProperty) {
                                                                hasMore = true;
                                                                listView.setCanPullUp(true);
                                                            } else {
                                                                hasMore = false;
                                                                listView.setCanPullUp(false);
                                                            }
                                                            finishRefresh(flag, 0);
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // A failed load-more takes pageStart back by one
                                                    // page, so retrying asks for the same offset again.
                                                    if (flag.equals("1")) pageStart -= pageLimit;
                                                    finishRefresh(flag, 1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures roll back the load-more offset the same way and
                            // report the pull as failed.
                            if (flag.equals("1")) pageStart -= pageLimit;
                            finishRefresh(flag, 1);
                        }
                    } else {
                        // A null response means no reply came back; an error dialog is shown and
                        // the pull ends as failed.
                        showError("错误提示", "获取交易列表失败，请检测网络状态!");
                        if (flag.equals("1")) pageStart -= pageLimit;
                        finishRefresh(flag, 1);
                    }
                }
            }).start();
        } catch (Exception e1) {
            // Catches failures before the worker starts, such as an exception while reading user
            // info or changing the layouts.
            finishRefresh(flag, 1);
        }
    }

    /**
     * Always posts to the UI thread, so worker-thread callers can use it. It ends the pull-down or
     * pull-up animation according to the flag that started it.
     */
    public void finishRefresh(final String flag, final int errCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInfoLayout.setVisibility(View.GONE);
                if (flag.equals("0")) {
                    refreshLayout.refreshFinish(errCode);
                } else {
                    refreshLayout.loadMoreFinish(errCode);
                }
            }
        });
    }

    /**
     * Posts a confirm dialog with the error icon and no callback, so worker threads can call it.
     */
    public void showError(final String title, final String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showConfirmDialog(title, errMsg, R.drawable
                        .icon_error, BonusDetailActivity.this, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only calls the base class; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Click on back button
    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ViewUtils.inject so the annotated fields and the back-button
        // handler can be bound, and setupViews relies on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_detail);
        ViewUtils.inject(this);
        setupViews();
    }
}
