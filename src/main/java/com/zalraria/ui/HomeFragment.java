/*
 * Serves as the home screen: it inflates one of two layouts, binds views by annotation, fills a
 * grid of feature cards and routes every card click through handleCardClick. That method checks
 * login first and then merchant approval before it opens a screen or starts a terminal
 * transaction. initViews starts two background threads, one replaying the avatar animation and one
 * polling the terminal connection to show or hide the device banner, and onDestroyView interrupts
 * both. The terminal session, device parameters and user info all come from the App singleton.
 * Code 4 sent through onResult refreshes the merchant name label.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.device.ConnectType;
import com.zalraria.model.DeviceParams;
import com.zalraria.model.HomeCardBean;
import com.zalraria.model.MerchantInfo;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.GetParamTrans;
import com.zalraria.pospay.QueryTrans;
import com.zalraria.pospay.TransCallback;
import com.zalraria.pospay.TransactionProcess;
import com.zalraria.ui.adapter.HomeCardAdapter;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.view.SeismicWaveView;
import com.zalraria.ui.view.ShimmerFrameLayout;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.DeviceSync;
import com.zalraria.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements ResultCallback {
    /**
     * Request code passed when launching the login and merchant-binding screens; handleCardClick
     * also reuses it when it replays a successful result through onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * These fields are filled by ViewUtils.inject in onCreateView, so none of them can be used
     * before that call.
     */
    @ViewInject(R.id.card_1)
    RelativeLayout card1Layout;
    @ViewInject(R.id.card_2)
    RelativeLayout card2Layout;
    @ViewInject(R.id.card_3)
    RelativeLayout card3Layout;
    @ViewInject(R.id.card_4)
    RelativeLayout card4Layout;
    @ViewInject(R.id.card_5)
    RelativeLayout card5Layout;
    @ViewInject(R.id.card_6)
    RelativeLayout card6Layout;
    @ViewInject(R.id.layout_oem)
    RelativeLayout oemLayout;
    @ViewInject(R.id.layout_zalraria)
    RelativeLayout zalrariaLayout;
    @ViewInject(R.id.seismic_wave_view)
    SeismicWaveView seismicWaveView;

    @ViewInject(R.id.image_user)
    ImageView userImage;
    @ViewInject(R.id.text_user_name)
    TextView userNameText;
    @ViewInject(R.id.text_dev_connect)
    TextView devConnectText;
    @ViewInject(R.id.layout_banner)
    RelativeLayout bannerLayout;
    @ViewInject(R.id.layout_dev_info)
    RelativeLayout devInfoLayout;
    @ViewInject(R.id.image_center_button)
    ImageView centerButton;
    @ViewInject(R.id.layout_card)
    RelativeLayout cardContainer;
    /**
     * Receives the profile click as result code 0. If it is null at click time, the host activity
     * is cast to ResultCallback and stored here, so that host must implement the interface.
     */
    ResultCallback listener;
    @ViewInject(R.id.grid_cards)
    private GridView cardGrid;
    @ViewInject(R.id.shimmer_view_container)
    private ShimmerFrameLayout shimmerContainer;
    /**
     * Both threads are created in initViews and are interrupted and cleared in onDestroyView, so
     * each time the view is recreated a fresh pair is started.
     */
    private Thread animThread;
    private Thread pollThread;

    public HomeFragment() {
    }

    /**
     * Lets the creator supply the profile-click receiver directly instead of relying on the
     * activity cast in handleCardClick.
     */
    public HomeFragment(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Disconnects only a session that exists and is connected, then hides the device banner at
     * once; otherwise the poll thread would hide it within about a second.
     */
    @OnClick(R.id.text_dev_placeholder)
    private void onDisconnectClick(View view) {
        if (App.getInstance().getTerminalSession()!=null&&App.getInstance().getTerminalSession().isConnected()) {
            App.getInstance().getTerminalSession().disconnect(true);
        }
        if (devInfoLayout != null) {
            devInfoLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Opens the revoke screen directly when a connected session and loaded device parameters both
     * exist. Otherwise it runs GetParamTrans first and opens the screen only if that succeeds. Any
     * exception thrown while starting is swallowed, so the click then has no visible effect.
     */
    @OnClick(R.id.card_2)
    private void onRevokeClick(View view) {
        final BaseActivity activity = (BaseActivity) getActivity();
        try {
            if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isConnected() && App.getInstance().getDeviceParams() != null) {
                activity.launchActivity(RevokeActivity.class);
                TradeProgressDialog.dismissQuietly();
            } else {
                TransactionProcess process = activity.getTransactionProcess();
                process.setParamsCallback(new DeviceSync.ParamsCallback() {
                    @Override
                    public void onParamsLoaded(DeviceParams deviceParams) {

                    }
                });
                // Load the terminal parameters first, then open the revoke screen
                process.startTransaction(GetParamTrans.class, null, true, false, new TransCallback() {
                    @Override
                    public void onSuccess() {
                        activity.launchActivity(RevokeActivity.class);
                        TradeProgressDialog.dismissQuietly();
                    }

                    @Override
                    public void onFailure() {
                        // The failure dialog is shown on the App's current activity, not on the
                        // activity captured when the click started.
                        TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), TradeProgressDialog.ProgressStep.TRADE_FAILED, "获取参数失败", true, true);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Each of these four ids has its own case in the switch of handleCardClick, so the fallback
     * value 1 comes into play only if one of these views reports no id.
     */
    @OnClick({R.id.image_center_button, R.id.layout_card, R.id.image_user, R.id.text_user_name})
    private void onCardsClick(View view) {
        handleCardClick(view, 1);
    }

    /**
     * The checks run in this order. A user who is not logged in gets the login screen with
     * REQUEST_CODE. A logged-in user without merchant approval triggers an asynchronous status
     * check, except on the avatar and name, which skip approval. Anyone else is dispatched by view
     * id, or by the card's drawable id for grid items.
     */
    private void handleCardClick(final View view, int resourceId) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity.getCurrentUser() == null) {
            activity.launchActivityForResult(LoginActivity.class, REQUEST_CODE);
        } else {
            if (!AccountHelper.isMerchantApproved() && view.getId() != R.id.image_user && view.getId() != R.id.text_user_name) {
                AccountHelper.checkMerchantStatus(activity, new AccountHelper.MerchantStatusCallback() {
                    @Override
                    public void onMerchantStatus(boolean isSuccess, String status) {
                        // A successful status check is first replayed through onActivityResult as
                        // if a child screen had returned RESULT_OK. A null status becomes empty so
                        // it drops into the final branch, the under-review dialog.
                        if (isSuccess) {
                            onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
                            if (status == null) {
                                status = "";
                            }
                            // Status "4" reruns the whole click handling with the same view and
                            // id, so the request passes through the login and approval checks
                            // again.
                            if (status.equals("4")) {
                                handleCardClick(view, resourceId);
                            } else if (status.equals("1") || status.equals("2")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.executeTask(new AsyncTask<String, Void, Boolean>() {
                                            @Override
                                            protected Boolean doInBackground(String... params) {
                                                AccountHelper.fetchMerchantInfo(activity, new AccountHelper.MerchantInfoCallback() {
                                                    @Override
                                                    public void onMerchantInfo(boolean isSuccess, MerchantInfo info) {
                                                        activity.launchActivity(MerchantInfoActivity.class);
                                                    }
                                                });

                                                return true;
                                            }
                                        });
                                    }
                                });
                            } else if (status.equals("5")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showConfirmDialog("提示信息", "商户已注销，请联系客服", R.drawable.icon_error, activity, null);
                                    }
                                });

                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtils.showConfirmDialog("提示信息", "商户正在审核中", R.drawable.icon_error, activity, null);
                                    }
                                });

                            }
                        } else {
                            // A failed status check shows a help dialog offering real-name
                            // verification, and only result code 1 from it launches the first
                            // merchant-binding step.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showHelpDialog("信息提示", "请实名认证开通POS收款", activity, new DialogUtils.ResultCallback() {
                                        @Override
                                        public void onResult(int resultCode) {
                                            if (resultCode == 1) {
                                                activity.launchActivityForResult(BindMerchantInfoStep1Activity.class, REQUEST_CODE);
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    }
                });
            } else {
                // A view without an id falls back to the card's drawable id
                switch (view.getId() != -1 ? view.getId() : resourceId) {
                    case R.id.image_user:
                    case R.id.text_user_name:
                        if (listener == null) {
                            listener = (ResultCallback) getActivity();
                        }
                        listener.onResult(0, null);
                        break;
                    // The first grid card and the center button and card layout all lead to the
                    // same CalculatorActivity.
                    case R.drawable.card_1:
                    case R.id.image_center_button:
                    case R.id.layout_card:
                        activity.launchActivity(CalculatorActivity.class);
                        break;
                    // If quick pay is already open, the credit list opens at once. Otherwise the
                    // bind status is refreshed and the flag is read again from the user info
                    // before choosing the list or the opening screen. A failed refresh leaves the
                    // click without effect.
                    case R.drawable.card_6:
                        if (App.getInstance().getUserInfo().isOpenQuickPay()) {
                            activity.launchActivity(QuickPayCreditListActivity.class);
                        } else {
                            AccountHelper.refreshBindStatus(activity, new AccountHelper.BindStatusCallback() {
                                @Override
                                public void onBindStatus(boolean isSuccess) {
                                    if (isSuccess) {
                                        if (App.getInstance().getUserInfo().isOpenQuickPay()) {
                                            activity.launchActivity(QuickPayCreditListActivity.class);
                                        } else {
                                            activity.launchActivity(QuickPayOpenActivity.class);
                                        }

                                    }
                                }
                            });

                        }

                        break;
                    case R.drawable.card_3:
                        queryBalance();
                        break;
                    // When online pay is configured, the wallet opens. Otherwise a T0 status of
                    // "4" opens withdrawal with no network call. Any other status is read again
                    // after a refresh: "0" and "2" show toasts, "1" asks first and opens
                    // OpenT0Activity on result 1, "3" opens it directly, and anything else opens
                    // withdrawal. A failed refresh shows a network toast.
                    case R.drawable.card_8:
                        if (AppConfig.getInstance().isHavOnlinePay()) {
                            activity.launchActivity(WalletActivity.class);
                        } else {
                            if (activity.getCurrentUser().getMerchantT0Status().equals("4")) {
                                activity.launchActivity(WithdrawActivity.class);
                                // Returning here has the same effect as break, since nothing
                                // follows the switch in this method.
                                return;
                            }
                            AccountHelper.refreshBindStatus(activity, new AccountHelper.BindStatusCallback() {
                                @Override
                                public void onBindStatus(final boolean isSuccess) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isSuccess) {
                                                if (activity.getCurrentUser().getMerchantT0Status().equals("0")) {
                                                    Toast.makeText(activity, "您尚未满足开通线下D+0服务的条件!", Toast.LENGTH_SHORT).show();
                                                } else if (activity.getCurrentUser().getMerchantT0Status().equals("2")) {
                                                    Toast.makeText(activity, "线下D+0服务正在审核中，请耐心等待!", Toast.LENGTH_SHORT).show();
                                                } else if (activity.getCurrentUser().getMerchantT0Status().equals("1")) {
                                                    DialogUtils.showHelpDialog("是否开通", "您当前未开通线下D+0服务，是否立即开通？", activity, new DialogUtils.ResultCallback() {
                                                        @Override
                                                        public void onResult(int resultCode) {
                                                            if (resultCode == 1) {
                                                                activity.launchActivity(OpenT0Activity.class);
                                                            }
                                                        }
                                                    });

                                                } else if (activity.getCurrentUser().getMerchantT0Status().equals("3")) {
                                                    activity.launchActivity(OpenT0Activity.class);
                                                } else {
                                                    activity.launchActivity(WithdrawActivity.class);
                                                }
                                            } else {
                                                Toast.makeText(activity, "获取商户D+0服务状态失败，请检测网络", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }
                            });

                        }
                        break;
                    case R.drawable.card_5:
                        activity.launchActivity(ShopMainActivity.class);
                        break;
                    case R.drawable.card_4:
                        WebBrowserActivity.open(activity, null, "http://loan.example");
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Can be called from any thread because the work is posted to the UI thread; a detached
     * fragment returns early. A bound merchant shows its name plus a suffix: failed review for "1"
     * or "2", under review for "0" or "3", cancelled for "5", none otherwise. An unbound user
     * shows the phone number with a verification prompt. An exception, such as one from a null
     * status, leaves the label unchanged.
     */
    public void refreshMerchantName() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name;
                    UserInfo userInfo = App.getInstance().getUserInfo();
                    if (userInfo != null) {
                        if (AccountHelper.isBound()) {
                            name = userInfo.getMerchantName();
                            // The status comes from AccountHelper's user info, while the name
                            // above comes from the App instance's user info.
                            String status = AccountHelper.getUserInfo().getMerchantStatus();
                            if (status.equals("1") || status.equals("2")) {
                                name += "（审核失败）";
                            } else if (status.equals("0") || status.equals("3")) {
                                name += "（审核中）";
                            } else if (status.equals("5")) {
                                name += "（已注销）";
                            }
                        } else {
                            name = userInfo.getTel() + "（请实名认证）";
                        }
                        userNameText.setText(name);
                    } else {
                        userNameText.setText("未登录");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onResult(int requestCode, Object data) {
        // Only code 4 triggers any work; every other code is ignored.
        if (requestCode == 4) {
            refreshMerchantName();
        }
    }

    /**
     * Relies on injection having run already. It starts the wave view and plays the avatar
     * animation once, builds the cards and sizes the grid, starts both threads, and finally sets
     * the name label, replacing the placeholder text set here.
     */
    protected void initViews(View view) {
        if (seismicWaveView != null) {
            seismicWaveView.start();
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        userNameText.setText("未登录");
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_snake);
        final Animation finalAnim = anim;
        anim.reset();
        userImage.startAnimation(finalAnim);
        // The adapter holds this same list instance, and the cards are added to it further down,
        // before setAdapter is called.
        final List<HomeCardBean> cards = new ArrayList<>();
        final HomeCardAdapter adapter = new HomeCardAdapter(getActivity(), cards);
        cards.clear();

        // Hands the container's measured size to the adapter before a draw, but only when the
        // height differs from the last one seen. Returning true lets the draw go ahead.
        cardContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int lastHeight = 0;

            @Override
            public boolean onPreDraw()
            {
                int gridH = cardContainer.getMeasuredHeight();
                int gridW = cardContainer.getMeasuredWidth();
                if (lastHeight != gridH) {
                    adapter.setGridSize(gridW, gridH);
                    lastHeight = gridH;
                }
                return true;
            }
        });
        // Also resizes on layout changes that move the bottom edge. For example, bounds 0..800
        // shrinking to 0..600 pass width right-left and height 600.
        cardContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom - bottom != 0) {
                    adapter.setGridSize(right - left, bottom - top);
                }
            }
        });

        {
            // The master app gets six cards and other builds get four. The order added here is the
            // grid position order that the item click lookup uses.
            if (AppConfig.getInstance().isMasterApp()) {
                cards.add(new HomeCardBean("我要收款", R.drawable.card_1));
                cards.add(new HomeCardBean("闪付", R.drawable.card_6));
                cards.add(new HomeCardBean("我的钱包", R.drawable.card_8));
                cards.add(new HomeCardBean("我要贷款", R.drawable.card_4));
                cards.add(new HomeCardBean("我的商城", R.drawable.card_5));
                cards.add(new HomeCardBean("查询余额", R.drawable.card_3));

            } else {
                cards.add(new HomeCardBean("我要收款", R.drawable.card_1));
                cards.add(new HomeCardBean("闪付", R.drawable.card_6));
                cards.add(new HomeCardBean("我的钱包", R.drawable.card_8));
                cards.add(new HomeCardBean("我要贷款", R.drawable.card_4));

            }
        }

        // Six cards divide evenly by 3, giving three columns in two rows. Four cards leave a
        // remainder of 1, giving two columns in two rows.
        if (cards.size() % 3 != 0) {
            cardGrid.setNumColumns(2);
        } else {
            cardGrid.setNumColumns(3);
        }
        cardGrid.setAdapter(adapter);
        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid item views are dispatched on the card's drawable id through the fallback in
                // handleCardClick.
                handleCardClick(view, cards.get(position).getResId());

            }
        });
        // Replays the avatar animation every five seconds
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // An interrupt during sleep ends the thread through the catch. An interrupt that
                // lands between sleeps is caught by the loop condition.
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The animation is reset on this worker thread and restarted on the UI thread
                    // through the activity captured during setup, not a fresh getActivity.
                    finalAnim.reset();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userImage.startAnimation(finalAnim);
                        }
                    });
                }
            }
        });
        animThread.start();
        // Polls the Bluetooth terminal connection every second
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The activity is read again on every tick, and a tick is skipped rather than
                    // posted while the fragment has no activity.
                    FragmentActivity current = getActivity();
                    if (current == null) {
                        continue;
                    }
                    current.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The banner is shown only for a connected Bluetooth session and is
                            // labelled with the configured Bluetooth address. Other connection
                            // types keep it hidden even while connected.
                            if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isConnected() && AppConfig.getInstance().getConnectType() == ConnectType.BLUETOOTH) {
                                if (devInfoLayout != null) {
                                    devConnectText.setText("断开设备：" + AppConfig.getInstance().getBluetoothAddress());
                                    devInfoLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (devInfoLayout != null) {
                                    devInfoLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        });
        pollThread.start();

        refreshMerchantName();
    }

    /**
     * Starts a QueryTrans on the host activity's transaction process; any exception thrown while
     * starting it is swallowed.
     */
    public void queryBalance() {
        BaseActivity activity = (BaseActivity) getActivity();
        try {
            activity.getTransactionProcess().startTransaction(QueryTrans.class);
        } catch (Exception e) {
        }
    }

    /**
     * The layout comes from config. Injection has to happen before initViews because initViews
     * reads the injected fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;

        if (AppConfig.getInstance().isShowOemActivity()) {
            rootView = inflater.inflate(R.layout.fragment_home_oem, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        ViewUtils.inject(this, rootView);
        initViews(rootView);
        return rootView;
    }

    /**
     * Both threads are interrupted before the view is torn down so they stop posting work against
     * its views.
     */
    @Override
    public void onDestroyView() {
        if (animThread != null) {
            animThread.interrupt();
            animThread = null;
        }
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmerContainer != null) {
        }
        if (seismicWaveView != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shimmerContainer != null) {
        }
        if (seismicWaveView != null) {
        }
        // Repeats the poll check once so the banner is correct as soon as the fragment resumes,
        // without waiting up to a second for the next poll.
        if (App.getInstance().getTerminalSession() != null && App.getInstance().getTerminalSession().isConnected() && AppConfig.getInstance().getConnectType() == ConnectType.BLUETOOTH) {
            if (devInfoLayout != null) {
                devConnectText.setText("断开设备：" + AppConfig.getInstance().getBluetoothAddress());
                devInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (devInfoLayout != null) {
                devInfoLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
