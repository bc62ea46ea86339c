/*
 * Manages one shared progress dialog for card-payment trades. Every `showTrade` overload funnels
 * into the eight-argument version, which posts to the caller's UI thread to create or reuse the
 * static `instance`, then sets the title, step icon, tip, back and OK buttons and callback and
 * shows it. An instance bound to a different Activity is dismissed and replaced. `startCountdown`
 * runs a 60-second background countdown on the current instance, `closeTrade` dismisses it, and
 * `showDeviceList` swaps the progress image for a device-type grid that rewrites AppConfig's
 * device type. The static fields `instance`, `timerRunning`, `countdownSeconds` and `countdownId`
 * are shared by all of these paths.
 */
package com.zalraria.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalraria.config.AppConfig;
import com.zalraria.device.DeviceType;
import com.zalraria.model.DeviceTypeBean;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.adapter.DeviceTypeAdapter;
import com.zalraria.utils.DialogUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 单例模式
 *
 */
public class TradeProcessDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until the first `showTrade` and reset to null when a different activity calls in.
     * `closeTrade` dismisses without clearing it, so later steps reuse the same dialog.
     */
    private static TradeProcessDialog instance;

    // 交易流程步骤
    public enum TradeStep {
        /**
         * Each step carries a default drawable and tip. `applyStepIcon` may substitute a
         * device-specific drawable, and the tip is used only when the caller passes none.
         */
        WAIT_CONNECT_DEVICE(R.drawable.me11_connect, "等待设备连接"),
        SEARCH_DEVICE(R.drawable.me30_search, "正在搜索设备"),
        CONNECT_DEVICE(R.drawable.me30_connect, "正在连接设备"),
        CARD_READER(R.drawable.me30_cardreader, "正在读卡"),
        PIN(R.drawable.me30_pin, "请输入密码"),
        NETWORK(R.drawable.me30_network, "正在网络通讯中"),
        TRADE_FAILED(R.drawable.failed, "交易失败"),
        TRADE_SUCCESS(R.drawable.success, "交易成功");

        private int resId;
        private String tip;

        TradeStep(int resId, String tip) {
            this.resId = resId;
            this.tip = tip;
        }

        public int getResId() {
            return resId;
        }

        public String getTip() {
            return tip;
        }

        /**
         * These setters change an enum constant, which is shared by the whole process, so a change
         * affects every later `showTrade` that uses that step.
         */
        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }
    }

    /**
     * `setContentView` must run before `initViews`, because the views it looks up exist only after
     * the layout is set.
     */
    public TradeProcessDialog(Activity activity) {
        super(activity, R.style.transparent);
        setContentView(R.layout.include_trade_process);
        initViews();
        this.activity = activity;
    }

    /**
     * 交易流程
     *
     * @param activity
     * @param step
     */
    public static void showTrade(Activity activity, TradeStep step) {
        // The defaults are the title "正在交易", the step's own tip, both buttons hidden, OK labelled
        // "返回" and no callback.
        showTrade(activity, step, "正在交易", null, false, false, null, null);
    }

    public static void showTrade(Activity activity, TradeStep step, String tip) {
        showTrade(activity, step, "正在交易", tip, false, false, null, null);
    }

    public static void showTrade(Activity activity, TradeStep step, String title, String tip) {
        showTrade(activity, step, title, tip, false, false, null, null);
    }

    public static void showTrade(Activity activity, TradeStep step, String title, String tip, boolean showBackBtn,
                                 boolean showOkBtn) {
        showTrade(activity, step, title, tip, showBackBtn, showOkBtn, null, null);
    }

    public static void showTrade(final Activity activity, final TradeStep step, final String title, final String tip,
                                 final boolean showBackBtn,
                                 final boolean showOkBtn,
                                 String okBtnStr,
                                 final DialogUtils.ResultCallback callback) {
        try {
            // 结束倒计时
            timerRunning = false;

            // Activities are compared by identity. The old dialog is dismissed on its own
            // activity's UI thread, because this method may be called from any thread.
            if (instance != null && instance.activity != activity) { // 原有实例不同，关闭
                final TradeProcessDialog oldInstance = instance;
                if (instance.isShowing()) {
                    instance.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                oldInstance.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                // Clearing the field at once makes the posted Runnable build a new dialog for the
                // new activity, while the old one is dismissed asynchronously.
                instance = null;
            }
            final String okText;
            if (okBtnStr == null)
                okText = "返回";
            else
                okText = okBtnStr;
            // All view work is posted, so this method can return before the dialog changes. The
            // Runnable reads the static `instance` when it runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (instance == null) {
                        instance = new TradeProcessDialog(activity);
                    }
                    instance.showProgress();
                    if (title != null)
                        instance.setTitleText(title);
                    // `applyStepIcon` works on the static `instance`, which the lines above
                    // guarantee is non-null here.
                    applyStepIcon(step);// 设置图片
                    String tipStr = tip;
                    if (tipStr == null)
                        tipStr = step.getTip();
                    instance.setTip2(tipStr);// 设置提示语
                    // The timer is hidden on every step, so `startCountdown` has to be called
                    // after `showTrade` to show it again.
                    instance.timeoutView.setVisibility(View.INVISIBLE);// 隐藏计时
                    instance.setBackEnabled(showBackBtn);
                    instance.setOkText(okText);
                    instance.setOkVisible(showOkBtn);
                    instance.setCallback(callback);
                    // Showing only when the dialog is hidden lets consecutive steps update the
                    // visible dialog in place.
                    if (!instance.isShowing()) {
                        instance.show();
                    }

                }

            });
        } catch (Exception e){
        }

    }

    public static void showTrade(Activity activity, TradeStep step, String tip, boolean showBackBtn, boolean showOkBtn) {
        showTrade(activity, step, "正在交易", tip, showBackBtn, showOkBtn, null, null);
    }

    private static void applyStepIcon(TradeStep step) {
        // The configured device type picks the drawable. For example, ME30 with PIN gives
        // `me30_pin`, while ME11 and M60A1 with PIN reuse their card-reader image. Steps without a
        // device-specific case fall back to the step's default resource, and a device type not
        // listed here leaves the icon unchanged.
        if (AppConfig.getInstance().getDeviceType() == DeviceType.ME11) {
            if (step == TradeStep.CONNECT_DEVICE) {
                instance.setIcon(R.drawable.me11_connect);
            } else if (step == TradeStep.CARD_READER) {
                instance.setIcon(R.drawable.me11_cardreader);
            } else if (step == TradeStep.NETWORK) {
                instance.setIcon(R.drawable.me11_network);
            } else if (step == TradeStep.PIN) {
                instance.setIcon(R.drawable.me11_cardreader);
            } else {
                instance.setIcon(step.resId);
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.ME30) {
            if (step == TradeStep.CONNECT_DEVICE) {
                instance.setIcon(R.drawable.me30_connect);
            } else if (step == TradeStep.CARD_READER) {
                instance.setIcon(R.drawable.me30_cardreader);
            } else if (step == TradeStep.NETWORK) {
                instance.setIcon(R.drawable.me30_network);
            } else if (step == TradeStep.PIN) {
                instance.setIcon(R.drawable.me30_pin);
            } else if (step == TradeStep.SEARCH_DEVICE) {
                instance.setIcon(R.drawable.me30_search);
            } else {
                instance.setIcon(step.resId);
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.P27) {
            if (step == TradeStep.CONNECT_DEVICE) {
                instance.setIcon(R.drawable.p27_connect);
            } else if (step == TradeStep.CARD_READER) {
                instance.setIcon(R.drawable.p27_cardreader);
            } else if (step == TradeStep.NETWORK) {
                instance.setIcon(R.drawable.p27_network);
            } else if (step == TradeStep.PIN) {
                instance.setIcon(R.drawable.p27_cardreader);
            } else if (step == TradeStep.SEARCH_DEVICE) {
                instance.setIcon(R.drawable.p27_search);
            } else {
                instance.setIcon(step.resId);
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.M60A1) {
            if (step == TradeStep.CONNECT_DEVICE) {
                instance.setIcon(R.drawable.m60_connect);
            } else if (step == TradeStep.CARD_READER) {
                instance.setIcon(R.drawable.m60_cardreader);
            } else if (step == TradeStep.NETWORK) {
                instance.setIcon(R.drawable.m60_network);
            } else if (step == TradeStep.PIN) {
                instance.setIcon(R.drawable.m60_cardreader);
            } else {
                instance.setIcon(step.resId);
            }
        }else if (AppConfig.getInstance().getDeviceType() == DeviceType.M60B) {
            if (step == TradeStep.CONNECT_DEVICE) {
                instance.setIcon(R.drawable.m60b_connect);
            } else if (step == TradeStep.CARD_READER) {
                instance.setIcon(R.drawable.m60b_cardreader);
            } else if (step == TradeStep.NETWORK) {
                instance.setIcon(R.drawable.m60b_network);
            } else if (step == TradeStep.PIN) {
                instance.setIcon(R.drawable.m60b_pin);
            } else if (step == TradeStep.SEARCH_DEVICE) {
                instance.setIcon(R.drawable.m60b_search);
            } else {
                instance.setIcon(step.resId);
            }
        }
    }

    /**
     * The dialog is only dismissed; `instance` is kept, and any exception from dismissing is
     * ignored.
     */
    public static void closeTrade() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the seconds remaining for the current countdown; it is reset to 60 by every
     * `startCountdown`.
     */
    static int countdownSeconds = 60;
    static boolean timerRunning = false;
    /**
     * Every start increments this id, so an older thread sees a different value and exits.
     * `volatile` makes the new id visible to the background threads.
     */
    static volatile int countdownId = 0;

    /**
     * 开始计时
     */
    public static void startCountdown() {

        // Does nothing when no instance exists yet. Because `showTrade` creates the instance in a
        // posted Runnable, a call made right after the first `showTrade` from another thread can
        // find it still null.
        if(instance!=null) {
            timerRunning = true;
            // For example, the first start takes id 1 and a second start takes id 2. The thread
            // holding 1 then fails the loop test and stops, leaving one live countdown.
            final int myId = ++countdownId;
            final TextView timeout = instance.timeoutView;
            timeout.setText("60秒");
            timeout.setVisibility(View.VISIBLE);
            countdownSeconds = 60;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each pass posts the display, decrements and sleeps for one second, so the
                    // text runs from 60 toward 0 over about a minute. The posted Runnable reads
                    // the shared counter when it runs, so it can show the already-decremented
                    // value.
                    while (timerRunning && myId == countdownId) {
                        if (countdownSeconds > 0) {
                            instance.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timeout.setText(countdownSeconds + "秒");
                                }
                            });
                        } else { // 到时
                            // On timeout, back and OK are both enabled so the user can leave. The
                            // stop flag is set on the UI thread, so the loop may make one more
                            // pass and post the timeout text again before it exits.
                            instance.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    timeout.setText("已超时,点击返回");
                                    instance.setBackEnabled(true);
                                    instance.setOkVisible(true);
                                    timerRunning = false;
                                }
                            });
                        }
                        countdownSeconds--;
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns null until `showTrade` has created the dialog or after an activity switch has reset
     * it.
     */
    public static TradeProcessDialog getInstance() {
        return instance;
    }

    private TextView titleView;
    private TextView tipView;
    private TextView timeoutView;
    private GifImageView gifImage;
    private ImageButton backButton;
    private Button okButton;
    private View deviceSelectLayout;
    private GridView deviceGrid;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.text_title);
        tipView = (TextView) findViewById(R.id.text_tip);
        timeoutView = (TextView) findViewById(R.id.text_timeout_cnt);
        gifImage = (GifImageView) findViewById(R.id.image_show);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        okButton = (Button) findViewById(R.id.btn_ok);
        deviceSelectLayout = findViewById(R.id.layout_device_select);
        deviceGrid = (GridView) findViewById(R.id.grid_devices);
        // Both buttons are routed to `onClick`, which decides between the callback and dismissal.
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The dialog starts non-cancelable; only `setBackEnabled(true)` lets the back key cancel
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    Activity activity;

    /**
     * Replaces the progress image with a grid of AppConfig's device types, with the current type
     * marked as selected. A connected terminal session is disconnected and cleared first, and
     * `showProgress` undoes the view swap.
     */
    public void showDeviceList() {
        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceSelectLayout.setVisibility(View.VISIBLE);
                gifImage.setVisibility(View.INVISIBLE);
                // The adapter is created over the empty list, which is filled before `setAdapter`
                // is called.
                final ArrayList<DeviceTypeBean> list = new ArrayList<DeviceTypeBean>();
                final DeviceTypeAdapter adapter = new DeviceTypeAdapter(activity, list);
                // 加载数据
                list.clear();
                DeviceType appDeviceType = AppConfig.getInstance().getDeviceType();

                for (DeviceTypeBean deviceTypeBean : AppConfig.getDeviceTypes()) {
                    if (appDeviceType == deviceTypeBean.getDeviceType()) {
                        deviceTypeBean.setSelect(true);
                    }
                    list.add(deviceTypeBean);
                }
                deviceGrid.setAdapter(adapter);
                if(App.getInstance().getTerminalSession().isConnected()){
                    App.getInstance().getTerminalSession().disconnect(true);
                    App.getInstance().setTerminalSession(null);
                }

                deviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps a single selection by clearing every mark and then marking the
                        // tapped item. It then stores that device type in AppConfig, signals the
                        // app handler and saves the configuration.
                        for (DeviceTypeBean deviceTypeBean : list) {
                            deviceTypeBean.setSelect(false);
                        }
                        list.get(position).setSelect(true);
                        adapter.notifyDataSetChanged();
                        AppConfig.getInstance().setDeviceType(list.get(position).getDeviceType());
                        App.getInstance().getHandler().sendEmptyMessage(8);
                        AppConfig.saveConfig(activity);
                    }
                });
            }
        });
    }

    public void setIcon(int resId) {
        gifImage.setImageResource(resId);
    }

    DialogUtils.ResultCallback callback;

    public void setCallback(DialogUtils.ResultCallback callback) {
        this.callback = callback;
    }

    public void setTip2(String tip) {
        tipView.setText(tip);
    }

    /**
     * 是否显示返回按钮
     *
     * @param enabled
     */
    public void setBackEnabled(boolean enabled) {
        // A visible back button also makes the dialog cancelable by the back key. INVISIBLE rather
        // than GONE keeps the layout from shifting.
        if (enabled) {
            backButton.setVisibility(View.VISIBLE);
            setCancelable(true);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            setCancelable(false);
        }
    }

    /**
     * Undoes `showDeviceList`; `showTrade` calls it on every step so the progress image is always
     * restored.
     */
    public void showProgress() {
        deviceSelectLayout.setVisibility(View.GONE);
        gifImage.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOkVisible(boolean visible) {
        if (visible) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // OK with a callback hands the button id to the callback and leaves the dialog open. Any
        // other click, including the back button or OK without a callback, marks the app as not
        // initialized and dismisses the dialog.
        if (v.getId() == R.id.btn_ok && callback != null) {
            callback.onResult(v.getId());
        } else {
            App.getInstance().setInitialized(false);
            dismiss();
        }
    }

}
