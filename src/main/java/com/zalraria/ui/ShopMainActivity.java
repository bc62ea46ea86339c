/*
 * Shop home screen. It lists goods in a grid with paged loading and pull-to-refresh, and shows a
 * top banner. Goods live in the static goodsList, which the adapter reads. loadGoodsList fetches a
 * page on a worker thread, then on the UI thread either replaces the list (type "0") or appends to
 * it (type "1"). A tapped item is stored in the static selectedGoods before
 * ShopGoodsDetailActivity starts, and the detail and order-info screens read that field. Startup
 * runs onCreate, view injection, setupViews and then loadBanners, which also loads the first page.
 */
package com.zalraria.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.ShopGoods;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.adapter.ShopGoodsAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.MyGridView;
import com.zalraria.ui.view.PullToRefreshLayout;
import com.zalraria.ui.view.SlideShowView;
import com.zalraria.ui.view.VerticalScrollView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopMainActivity extends BaseActivity {
    //显示的商品
    public static ShopGoods selectedGoods = null;

    /**
     * Static list backing goodsAdapter, so it outlives any one instance of the activity; it is
     * changed only inside loadGoodsList's UI-thread runnable.
     */
    public static ArrayList<ShopGoods> goodsList = new ArrayList<>();
    ShopGoodsAdapter goodsAdapter;

    @ViewInject(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout; //刷新模块

    @ViewInject(R.id.layout_no_data)
    RelativeLayout noDataLayout;//无数据
    @ViewInject(R.id.layout_load_info)
    RelativeLayout loadInfoLayout;//信息载入中
    @ViewInject(R.id.progress_loading)
    ImageView loadingImage;

    @ViewInject(R.id.grid_goods)
    MyGridView goodsGridView; //商品表

    @ViewInject(R.id.slide_banner)
    SlideShowView bannerSlideShow;
    @ViewInject(R.id.scroll_view_banner)
    VerticalScrollView scrollViewBanner;

    @ViewInject(R.id.title_layout)
    RelativeLayout titleLayout;

    /**
     * Paging offset sent as "start". It is changed on the UI thread once a page arrives.
     */
    int currentStart = 0; //当前开始位置
    /**
     * Sent as limit, and also the step used to compute the next offset.
     */
    final int pageSize = 20; //数据请求的limit

    /**
     * Starts a fresh first-page load, then fetches the main banner list (bannerType 0, no goodsId)
     * on a worker thread; errors are dropped silently.
     */
    private void loadBanners() {
        loadGoodsList("0");

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> payParams = new HashMap<String, String>();
                    payParams.put("cmd", "getBannerList");
                    payParams.put("bannerType", "0");
                    String payResult = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, payParams);
                    if (payResult != null && !payResult.equals("")) {
                        JSONObject jsonObject = new JSONObject(payResult);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            final String[] imgUrls = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Entries are cast to String, so a non-string entry throws and no
                                // banner is shown.
                                imgUrls[i] = (String) jsonArray.get(i);
                            }

                            // The banner is replaced only when the server returns at least one
                            // URL, and only through runOnUiThread.
                            if (imgUrls.length > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerSlideShow.setImageUrls(imgUrls);
                                    }
                                });

                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        t.start();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
        }

        // Both scrolling children get a reference to the outer scroll view; loadGoodsList later
        // sets whether that view allows pull-up.
        bannerSlideShow.setParentVerticalScrollView(scrollViewBanner);
        goodsGridView.setParentVerticalScrollView(scrollViewBanner);

        goodsAdapter = new ShopGoodsAdapter(this, goodsList);
        goodsGridView.setAdapter(goodsAdapter);
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes goodsList directly, which works because the adapter was built
                // on this same list object.
                selectedGoods = goodsList.get(position);
                launchActivity(ShopGoodsDetailActivity.class);
            }
        });

        refreshLayout.setCanLeftRight(true);
        // Pull-down reloads page one with "0"; pull-up asks for the next page with "1".
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadGoodsList("0");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadGoodsList("1");
            }
        });

        // The linear interpolator keeps the loading spinner turning at a constant speed.
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        loadingImage.setAnimation(loadAnimation);
        
        loadBanners();
    }

    /**
     * type "0" reloads from offset 0 and clears the list; "1" requests the page after currentStart
     * and appends; any other value re-requests currentStart and appends. The method returns at
     * once, the page is applied later through runOnUiThread, and the failure paths call
     * finishRefresh with 1.
     */
    public void loadGoodsList(final String type) {
        try {
            App.getInstance().getUserInfo();
            // The loading overlay is shown and the empty-state view is hidden until the response
            // decides which one to show.
            loadInfoLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The offset for the request is worked out here and kept once a page arrives.
                    // For example, "0" uses 0, and each "1" adds pageSize: 0 → 20 → 40.
                    final int requestStart;
                    if (type.equals("0")) {
                        requestStart = 0;
                    } else if (type.equals("1")) {
                        requestStart = currentStart + pageSize;
                    } else {
                        // Any other type keeps the current offset, so the last kept page is
                        // requested again.
                        requestStart = currentStart;
                    }

                    Map params = new HashMap<String, String>();// 创建Map对象
                    params.put("cmd", "getGoodsList");
                    params.put("start", "" + requestStart);
                    params.put("limit", "" + pageSize);
                    // This is a blocking POST on the worker thread. A null result counts as a
                    // network failure; an empty string fails JSON parsing and takes the catch path
                    // instead.
                    String result = AppInfoPost.postWithAppInfo(ServerConfig.SHOP_URL, params);
                    // 请求结果非空
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // start, limit and totalProperty are read from the server's reply,
                                // not from requestStart, and they decide the pull-up flag below.
                                final int start = dataObject.getInt("start");
                                final int limit = dataObject.getInt("limit");
                                final int totalProperty = dataObject.getInt("totalProperty");
                                if (jsonObject != null) {
                                    final JSONArray jsonArray = dataObject.getJSONArray("root");
                                    if (jsonArray != null) {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    loadInfoLayout.setVisibility(View.GONE);

                                                    List<ShopGoods> list = new ArrayList<ShopGoods>();

                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // Entries that JsonUtils maps to null are skipped,
                                                        // so the list can be shorter than the array.
                                                        ShopGoods goods = JsonUtils.fromJson(jsonArray.getJSONObject(i), ShopGoods.class);
                                                        if (goods != null) {
                                                            list.add(goods);
                                                        }
                                                    }

                                                    // The empty-state view appears whenever this page is
                                                    // empty, even on load-more with earlier items still
                                                    // in the grid.
                                                    if (jsonArray.length() == 0) {
                                                        noDataLayout.setVisibility(View.VISIBLE);
                                                    }

                                                    // On refresh the old items are dropped and the
                                                    // adapter notified before the new page is appended.
                                                    if (type.equals("0")) {
                                                        goodsList.clear();
                                                        goodsAdapter.notifyDataSetChanged();
                                                    }

                                                    goodsList.addAll(list);
                                                    goodsAdapter.notifyDataSetChanged();
                                                    // The offset moves only on a refresh or a non-empty
                                                    // page. Example: currentStart 20, an empty page at
                                                    // 40 leaves it at 20, so the next "1" asks for 40
                                                    // again.
                                                    if (type.equals("0") || jsonArray.length() > 0) {
                                                        currentStart = requestStart;
                                                    }

                                                    list.clear();

                                                    // This is posted again even though it already runs
                                                    // on the UI thread, so the pull-up flag and
                                                    // finishRefresh run after the current runnable
                                                    // returns.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Pull-up stays enabled while the server reports
                                                            // more rows: start 20 + limit 20 < total 55 allows
                                                            // it, but 40 + 20 = 60 does not.
                                                            if (start + limit < totalProperty) {
                                                                scrollViewBanner.setCanPullUp(true);
                                                            } else {
                                                                scrollViewBanner.setCanPullUp(false);
                                                            }
                                                            finishRefresh(type, 0);
                                                        }
                                                    });
                                                } catch (Exception ex) {
                                                    // Any error while mapping or applying the page ends
                                                    // the gesture with result 1.
                                                    finishRefresh(type, 1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // JSON errors on the worker thread are printed and end the gesture as
                            // failed; no toast is shown on this path.
                            ex.printStackTrace();
                            finishRefresh(type, 1);
                        }
                    }
                    // 请求结果为空
                    else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShopMainActivity.this, "获取交易列表失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // finishRefresh posts to the UI thread itself, so it can be called from
                        // this worker thread.
                        finishRefresh(type, 1);
                    }
                }
            });
            t.start();
        } catch (Exception exception) {
            finishRefresh(type, 1);
        }
    }

    /**
     * result goes straight to the refresh layout, 0 after a good load and 1 after a failure; "0"
     * ends the pull-down and any other type ends the load-more.
     */
    public void finishRefresh(final String type, final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInfoLayout.setVisibility(View.GONE);
                if (type.equals("0")) {
                    refreshLayout.refreshFinish(result);
                } else {
                    refreshLayout.loadMoreFinish(result);
                }
            }
        });

    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and injection come before setupViews, which uses the injected views.
        setContentView(R.layout.activity_shop_main);
        ViewUtils.inject(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_right)
    public void onTitleRightButtonClick(View v) {
        // Opens the order list; no data is passed in the intent.
        launchActivity(ShopOrderListActivity.class);
    }
}
