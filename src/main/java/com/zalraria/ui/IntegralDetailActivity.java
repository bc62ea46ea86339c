/*
 * Shows a paged list of integral-detail records for the logged-in user. Pulling down reloads from
 * the first page, and pulling up requests the next 20 rows. loadIntegralDetails moves pageStart on
 * a worker thread, posts getIntegralDetailList with the user's merchant number and phone, and
 * passes the parsed rows to the UI thread. There they replace or extend the details list that
 * backs the adapter. The type string "0" means refresh and "1" means load more. When a load-more
 * fails, pageStart is moved back one page before finishRefresh ends the pull state with result 1.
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
import com.zalraria.model.IntegralDetail;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.IntegralDetailAdapter;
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
 * 积分详情界面
 *
 */
public class IntegralDetailActivity extends BaseActivity {
    /**
     * Its pull-up gesture is switched on or off after each successful page, depending on whether
     * the server reports more rows.
     */
    @ViewInject(R.id.listview)
    PullableListView listView;
    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.layout_no_data)
    RelativeLayout noDataLayout;
    @ViewInject(R.id.layout_load_info)
    RelativeLayout loadLayout;
    @ViewInject(R.id.progress_loading)
    ImageView loadingProgress;
    IntegralDetailAdapter adapter;
    /**
     * The list the adapter displays. It is cleared and extended only inside UI-thread runnables.
     */
    private ArrayList<IntegralDetail> details = new ArrayList<IntegralDetail>();
    
    /**
     * Offset of the last page requested. Example: a refresh sets 0, two load-mores give 20 then
     * 40, and if the second one fails it goes back to 20.
     */
    int pageStart = 0;
    final int pageSize = 20;
    /**
     * Kept in step with listView.setCanPullUp after each successful page.
     */
    boolean canPullUp = true;
    
    @Override
    protected void setupViews() {
        super.setupViews();
        
        // Returning here skips adapter and listener setup, so no request is sent without a
        // logged-in user.
        if (!hasLoggedInUser()) {
            finish();
            return;
        }

        adapter = new IntegralDetailAdapter(this, details);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
               // "0" resets pageStart and clears details before the rows are added; "1" advances
               // pageStart and appends.
               loadIntegralDetails("0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadIntegralDetails("1");
            }
        });
        // The first page loads when the screen opens, by the same path as a pull-down refresh.
        loadIntegralDetails("0");
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(this ,R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the loading spinner turning at a constant speed.
        animation.setInterpolator(lin);
        loadingProgress.setAnimation(animation);
    }

    public void loadIntegralDetails(final String type) {
        try {
            // Read on the calling thread and captured for the worker.
            final UserInfo userInfo = App.getInstance().getUserInfo();
            // The loading layout is shown and no-data hidden before the request. loadLayout is
            // hidden again once rows arrive, or by finishRefresh.
            loadLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: refresh sets 0; each load-more adds pageSize, giving 20, then 40.
                    if (type.equals("0")) {
                        pageStart = 0;
                    } else if (type.equals("1")) {
                        pageStart += pageSize;
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cmd", "getIntegralDetailList");
                    params.put("merchantId", userInfo.getMerchantNo());
                    params.put("tel", userInfo.getTel());
                    params.put("start", "" + pageStart);
                    // Sent as the literal "20", matching pageSize.
                    params.put("limit", "20");
                    String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject == null) {
                                return;
                            }
                            JSONObject scoresObj = jsonObject.getJSONObject("data");
                            // The server's start, limit and totalProperty decide below whether
                            // another page exists.
                            final int start = scoresObj.getInt("start");
                            final int limit = scoresObj.getInt("limit");
                            final int total = scoresObj.getInt("totalProperty");
                            if (jsonObject == null) {
                                return;
                            }
                            final JSONArray scoresArray = scoresObj.getJSONArray("root");
                            if (scoresArray != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            loadLayout.setVisibility(View.GONE);
                                            List<IntegralDetail> list = new ArrayList<IntegralDetail>();
                                            for (int i = 0; i < scoresArray.length(); i++) {
                                                // Rows for which JsonUtils returns null are skipped,
                                                // so the list can be shorter than the array.
                                                IntegralDetail detail = JsonUtils.fromJson(scoresArray.getJSONObject(i), IntegralDetail.class);
                                                if (detail != null) {
                                                    list.add(detail);
                                                }
                                            }
                                            // Uses the raw array length, for refresh and load-more
                                            // alike.
                                            if (scoresArray.length() == 0) {
                                                noDataLayout.setVisibility(View.VISIBLE);
                                            }
                                            // A refresh empties the list first so the new first
                                            // page replaces the old rows; a load-more only
                                            // appends.
                                            if (type.equals("0")) {
                                                details.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            details.addAll(list);
                                            adapter.notifyDataSetChanged();
                                            list.clear();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Example: total 45. At start 0 with limit 20, 20 <
                                                    // 45 keeps pull-up on. At start 40, 60 ≥ 45 turns it
                                                    // off.
                                                    if (start + limit < total) {
                                                        canPullUp = true;
                                                        listView.setCanPullUp(true);
                                                    } else {
                                                        canPullUp = false;
                                                        listView.setCanPullUp(false);
                                                    }
                                                    // Result 0 marks success and 1 marks failure
                                                    // everywhere in this class.
                                                    finishRefresh(type, 0);
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Rolling back means the next load-more asks for the
                                            // same page again: a failure at 40 returns to 20, and
                                            // the retry asks for 40.
                                            if (type.equals("1")) {
                                                pageStart -= pageSize;
                                            }
                                            finishRefresh(type, 1);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (type.equals("1")) {
                                pageStart -= pageSize;
                            }
                            finishRefresh(type, 1);
                        }
                    } else {
                        // A null reply is treated as a network failure: an error dialog is shown,
                        // a load-more is rolled back, and the pull state is closed.
                        showError("\u9519\u8bef\u63d0\u793a", "\u83b7\u53d6\u4ea4\u6613\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u72b6\u6001!");
                        if (type.equals("1")) {
                            pageStart -= pageSize;
                        }
                        finishRefresh(type, 1);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Covers failures before the worker starts. pageStart has not moved yet, so there is
            // nothing to roll back.
            finishRefresh(type, 1);
        }
    }

    /**
     * Posts to the UI thread so workers can call it. "0" ends a refresh; any other type ends a
     * load-more.
     */
    public void finishRefresh(final String type, final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadLayout.setVisibility(View.GONE);
                if (type.equals("0")) {
                    refreshLayout.refreshFinish(result);
                } else {
                    refreshLayout.loadMoreFinish(result);
                }
            }
        });
    }

    public void showError(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No result callback is passed, so closing the dialog triggers nothing further
                // here.
                DialogUtils.showConfirmDialog(title, message, R.drawable.icon_error, IntegralDetailActivity.this, null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.header_back_btn)
    public void onBackButtonClick(View v) {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        // Injection follows setContentView and comes before setupViews, which uses the injected
        // views.
        ViewUtils.inject(this);
        setupViews();
    }

    /**
     * Row taps are registered but do nothing.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
        }
    };
}
