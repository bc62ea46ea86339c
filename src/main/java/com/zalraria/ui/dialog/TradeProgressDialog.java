/*
 * Shows one shared transaction-progress dialog through static methods that do all their view work
 * on the calling Activity's UI thread. Each call picks a title, a tip and a step image, and the
 * image depends on the device type set in AppConfig. The calls also choose which buttons show, and
 * the back button being visible is tied to whether the dialog can be cancelled. When another
 * Activity asks for the dialog, the old one is dismissed and a new one is built. A background
 * countdown thread can count down on the label and show both buttons when time runs out. Any later
 * show call stops the countdown. The dialog can also switch its image for a device-type picker
 * grid that updates and saves AppConfig.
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
import com.zalraria.device2.PosDevice;
import com.zalraria.model.DeviceTypeBean;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.App;
import com.zalraria.ui.adapter.DeviceTypeAdapter;
import com.zalraria.utils.DialogUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class TradeProgressDialog extends Dialog implements View.OnClickListener {
    private View deviceSelectLayout;
    private TextView titleView;
    private GifImageView imageView;
    private TextView tipView;
    private TextView timeoutView;
    private ImageButton backButton;
    private Button okButton;
    private GridView deviceGrid;
    /**
     * This is the single dialog that all the static methods work on. It is built lazily on the UI
     * thread and set to null when a different Activity calls showWithCallback.
     */
    private static TradeProgressDialog instance;
    Activity activity;
    /**
     * These fields are shared by startCountdown, its worker thread and showWithCallback. The
     * thread keeps looping only while countingDown is true and it is still the newest
     * countdownThread.
     */
    static int timeoutSeconds = 60;
    static volatile boolean countingDown = false;
    private static volatile Thread countdownThread;
    DialogUtils.ResultCallback callback;

    /**
     * Each step pairs a default drawable with a default tip. Enum constants are single shared
     * objects, so setResId and setTip change the value for every later use of that step.
     */
    public enum ProgressStep {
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

        private ProgressStep(int id, String tip){
            this.resId = id;
            this.tip = tip;
        }

        public int getResId(){
            return this.resId;
        }

        public String getTip(){
            return this.tip;
        }

        public void setResId(int resId){
            this.resId = resId;
        }

        public void setTip(String tip){
            this.tip = tip;
        }
    }
    /**
     * The content view must be set before bindViews, because findViewById looks inside it.
     */
    public TradeProgressDialog(Activity activity) {
        super(activity, R.style.transparent);
        setContentView(R.layout.include_trade_process);
        bindViews();
        this.activity = activity;
    }

    /**
     * Uses the default title and the step's own tip, and hides both buttons.
     */
    public static void show(Activity activity, ProgressStep step)
    {
        showWithCallback(activity,step,"正在交易",null,false,false,null,null);
    }

    public static void showWithTip(Activity activity, ProgressStep step,String tip)
    {
        showWithCallback(activity,step,"正在交易",tip,false,false,null,null);
    }

    public static void showWithTitle(Activity activity, ProgressStep step,String title,String tip)
    {
        showWithCallback(activity,step,title,tip,false,false,null,null);
    }
    public static void showWithOptions(Activity activity, ProgressStep step, String title, String tip, boolean hasCancel, boolean hasOK){
        showWithCallback(activity, step, title, tip, hasCancel, hasOK, null,null);
    }

    /**
     * Clearing countingDown here makes any running countdown thread stop. If the current dialog
     * belongs to another Activity, it is dismissed on that Activity's UI thread and the shared
     * reference is cleared, so the runnable below builds a new dialog for this Activity. A null
     * okText uses the default label. Any exception raised here is swallowed.
     */
    public static void showWithCallback(Activity activity, ProgressStep step, String title, String tip, boolean hasCancel, boolean hasOK,String okText,DialogUtils.ResultCallback callback) {
        try {
            countingDown = false;
            if (instance != null && instance.activity != activity) {
                if (instance.isShowing()) {
                    // dismiss the dialog of the previous activity, not the one created below
                    final TradeProgressDialog previous = instance;
                    instance.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                previous.dismiss();
                            } catch (Exception ignored){
                            }
                        }
                    });
                }
                instance = null;
            }
            final String th = okText == null ? "返回" : okText;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This check runs on the UI thread, after the reset above, so a dialog already
                    // shown for the same Activity is reused.
                    if (instance == null) {
                        // The dialog is built, and all the view updates below are made, on the
                        // Activity's UI thread.
                        instance = new TradeProgressDialog(activity);
                    }
                    instance.hideDeviceSelect();
                    if (title != null) {
                        instance.setTitle(title);
                    }

                    // updateIcon works on the static instance, so it has to run after the instance
                    // is set just above.
                    TradeProgressDialog.updateIcon(step);
                    // A null tip falls back to the step's default text.
                    String tipStr = tip == null ? step.getTip() : tip;
                    instance.setTip3(tipStr);
                    // The timeout label is hidden on every call, and only startCountdown shows it
                    // again.
                    instance.timeoutView.setVisibility(View.INVISIBLE);
                    instance.setBackVisible(hasCancel);
                    instance.setOkText(th);
                    instance.setOkVisible(hasOK);
                    instance.setCallback(callback);
                    // A dialog that is already showing is only updated, so calling this again for
                    // each step changes the content in place.
                    if (!instance.isShowing()) {
                        instance.show();
                    }
                }
            });
        }catch (Exception ignored)
        {

        }

    }

    public static void showWithFlags(Activity activity, TradeProgressDialog.ProgressStep step, String tip, boolean hasCancel, boolean hasOK)
    {
        showWithCallback(activity,step,"正在交易",tip,hasCancel,hasOK,null,null);
    }

    /**
     * Picks a drawable for the device type in AppConfig. Steps with no special case for that
     * device fall back to the step's default drawable. For ME11, P27 and M60A1, the PIN step
     * reuses the card-reader image. For any device type not listed, the image is left as it was.
     */
    private static void updateIcon(ProgressStep step){
        if (AppConfig.getInstance().getDeviceType() == DeviceType.ME11) {
            if (step == ProgressStep.CONNECT_DEVICE) {
                instance.setImage(R.drawable.me11_connect);
            }
            else if (step == ProgressStep.CARD_READER) {
                instance.setImage(R.drawable.me11_cardreader);
            }
            else if (step == ProgressStep.NETWORK) {
                instance.setImage(R.drawable.me11_network);
            }
            else if (step == ProgressStep.PIN) {
                instance.setImage(R.drawable.me11_cardreader);
            } else {
                instance.setImage(step.getResId());
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.ME30) {
            if (step == ProgressStep.CONNECT_DEVICE) {
                instance.setImage(R.drawable.me30_connect);
            }
            else if (step == ProgressStep.CARD_READER) {
                instance.setImage(R.drawable.me30_cardreader);
            }
            else if (step == ProgressStep.NETWORK) {
                instance.setImage(R.drawable.me30_network);
            }
            else if (step == ProgressStep.PIN) {
                instance.setImage(R.drawable.me30_pin);
            }
            else if (step == ProgressStep.SEARCH_DEVICE) {
                instance.setImage(R.drawable.me30_search);
            } else {
                instance.setImage(step.getResId());
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.P27) {
            if (step == ProgressStep.CONNECT_DEVICE) {
                instance.setImage(R.drawable.p27_connect);
            }
            else if (step == ProgressStep.CARD_READER) {
                instance.setImage(R.drawable.p27_cardreader);
            }
            else if (step == ProgressStep.NETWORK) {
                instance.setImage(R.drawable.p27_network);
            }
            else if (step == ProgressStep.PIN) {
                instance.setImage(R.drawable.p27_cardreader);
            }
            else if (step == ProgressStep.SEARCH_DEVICE) {
                instance.setImage(R.drawable.p27_search);
            } else {
                instance.setImage(step.getResId());
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.M60A1) {
            if (step == ProgressStep.CONNECT_DEVICE) {
                instance.setImage(R.drawable.m60_connect);
            }
            else if (step == ProgressStep.CARD_READER) {
                instance.setImage(R.drawable.m60_cardreader);
            }
            else if (step == ProgressStep.NETWORK) {
                instance.setImage(R.drawable.m60_network);
            }
            else if (step == ProgressStep.PIN) {
                instance.setImage(R.drawable.m60_cardreader);
            } else {
                instance.setImage(step.getResId());
            }
        } else if (AppConfig.getInstance().getDeviceType() == DeviceType.M60B) {
            if (step == ProgressStep.CONNECT_DEVICE) {
                instance.setImage(R.drawable.m60b_connect);
            }
            else if (step == ProgressStep.CARD_READER) {
                instance.setImage(R.drawable.m60b_cardreader);
            }
            else if (step == ProgressStep.NETWORK) {
                instance.setImage(R.drawable.m60b_network);
            }
            else if (step == ProgressStep.PIN) {
                instance.setImage(R.drawable.m60b_pin);
            }
            else if (step == ProgressStep.SEARCH_DEVICE) {
                instance.setImage(R.drawable.m60b_search);
            } else {
                instance.setImage(step.getResId());
            }
        }
    }

    /**
     * Dismisses the dialog only if it exists and is showing, and swallows any exception the
     * dismiss throws.
     */
    public static void dismissQuietly(){
        try {
            if (instance != null) {
                if (instance.isShowing()) {
                    instance.dismiss();
                }
            }
        } catch (Exception ignored){

        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise it resets the count to 60 and starts a thread
     * that posts the remaining seconds to the label about once per second. When the count reaches
     * 0, it posts the timeout text and shows both buttons. That makes the dialog cancellable, and
     * countingDown is cleared on the UI thread. The label is held in tv so updates go to the view
     * that was current when the countdown started.
     */
    public static void startCountdown(){
        if (instance == null){
            return;
        }
        countingDown = true;
        final TextView tv = instance.timeoutView;
        instance.timeoutView.setText("60秒");
        instance.timeoutView.setVisibility(View.VISIBLE);
        timeoutSeconds = 60;
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread exits when countingDown is cleared, or when a newer startCountdown
                // call replaces countdownThread, so only one countdown updates the label.
                while (countingDown && countdownThread == Thread.currentThread()) {
                    if (timeoutSeconds > 0) {
                        instance.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv.setText(timeoutSeconds + "秒");
                            }
                        });
                    } else {
                        instance.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv.setText("已超时,点击返回");
                                instance.setBackVisible(true);
                                instance.setOkVisible(true);
                                countingDown = false;
                            }
                        });
                    }
                    timeoutSeconds--;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {

                    }
                }
            }
        });
        // The thread is assigned before start, so the identity check in the loop passes on the
        // first pass.
        countdownThread = th;
        th.start();
    }
    public static  TradeProgressDialog getInstance(){
        return instance;
    }
    /**
     * Binds the views and makes the dialog not cancellable by default. Only setBackVisible(true)
     * turns cancelling back on.
     */
    private void bindViews(){
        titleView = (TextView) findViewById(R.id.text_title);
        tipView = (TextView) findViewById(R.id.text_tip);
        timeoutView = (TextView) findViewById(R.id.text_timeout_cnt);
        imageView = (GifImageView) findViewById(R.id.image_show);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        okButton = (Button) findViewById(R.id.btn_ok);
        deviceSelectLayout = findViewById(R.id.layout_device_select);
        deviceGrid = (GridView) findViewById(R.id.grid_devices);
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Replaces the step image with a grid of the device types from AppConfig, with the current
     * type marked. If a terminal session is connected, it is disconnected and cleared. Tapping an
     * item clears every selection and marks only the tapped one. It then stores and saves that
     * device type and sends message 8 to the app handler.
     */
    public void showDeviceSelect(){

        instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceSelectLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                final ArrayList<DeviceTypeBean> deviceList = new ArrayList<>();
                // The adapter wraps the same list that the click handler changes, so
                // notifyDataSetChanged shows the new selection.
                final DeviceTypeAdapter adapter = new DeviceTypeAdapter(activity, deviceList);
                deviceList.clear();

                DeviceType currentType = AppConfig.getInstance().getDeviceType();
                DeviceTypeBean[] beans = AppConfig.getDeviceTypes();
                for (DeviceTypeBean bean : beans) {
                    if (currentType == bean.getDeviceType()) {
                        bean.setSelect(true);
                    }
                    deviceList.add(bean);
                }
                deviceGrid.setAdapter(adapter);
                if (App.getInstance().getTerminalSession().isConnected()){
                    App.getInstance().getTerminalSession().disconnect(true);
                    App.getInstance().setTerminalSession((PosDevice) null);
                }

                deviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (DeviceTypeBean item : deviceList){
                            item.setSelect(false);
                        }
                        deviceList.get(position).setSelect(true);
                        adapter.notifyDataSetChanged();
                        AppConfig.getInstance().setDeviceType(deviceList.get(position).getDeviceType());
                        App.getInstance().getHandler().sendEmptyMessage(8);
                        AppConfig.saveConfig(activity);
                    }
                });
            }
        });
    }

    public void setImage(int resId){
        imageView.setImageResource(resId);
    }
    public void setCallback(DialogUtils.ResultCallback callback){
        this.callback = callback;
    }
    public void setTip3(String tip){
        tipView.setText(tip);
    }

    /**
     * The back button's visibility and the dialog's cancelable flag always change together, so the
     * back key only closes the dialog when the back button is shown. INVISIBLE keeps the button's
     * space in the layout.
     */
    public void setBackVisible(boolean visible){
        if (visible){
            backButton.setVisibility(View.VISIBLE);
            setCancelable(true);
        } else {
            backButton.setVisibility(View.INVISIBLE);
            setCancelable(false);
        }
    }
    public void hideDeviceSelect(){
        deviceSelectLayout.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void setOkVisible(boolean visible){
        if (visible){
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setOkText(String text){
        okButton.setText(text);
    }

    /**
     * The OK button hands its view id to the callback and leaves the dialog open. Any other click,
     * including OK when there is no callback, marks the app as not initialized and dismisses the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok && callback != null){
            callback.onResult(v.getId());
        } else {
            App.getInstance().setInitialized(false);
            dismiss();
        }
    }
}
