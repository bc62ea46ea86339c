/*
 * Requests a WeChat payment for an amount and renders the returned payment link as a QR code with
 * a logo at its centre. It shows the code until a broadcast reports the matching order as paid.
 * requestWeixinPay runs on its own thread before this activity is shown: it posts the request,
 * keeps the returned order id and QR bitmap in static fields, and reports through PayCallback. The
 * activity then shows qrBitmap in setupViews and registers MessageReceiver, which compares each
 * incoming order id with the stored one and fills the success panel on a match. onDestroy
 * unregisters that receiver.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.SafeParser;
import com.zalraria.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class WeiXinPayActivity extends BaseActivity {

    public static final String EXTRA_AMOUNT = "AMOUNT";
    /**
     * Action of the broadcast that reports a completed payment; the EXTRA_ keys below name its
     * extras.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "COM.ZALRARIA.WEIXIN.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_CH_ORDER_ID = "chOrderId";
    public static final String EXTRA_PRODUCT_NAME = "productName";
    public static final String EXTRA_TRANS_TIME = "transTime";
    public static final String EXTRA_PAY_TYPE = "payType";

    @ViewInject(R.id.txt_amount)
    private TextView amountText;
    @ViewInject(R.id.img_qr_pic)
    private ImageView qrImageView;
    @ViewInject(R.id.txt_amount_tip)
    private TextView amountTipText;
    @ViewInject(R.id.txt_pay_type)
    private TextView payTypeText;
    @ViewInject(R.id.txt_product_name)
    private TextView productNameText;
    @ViewInject(R.id.txt_trans_time)
    private TextView transTimeText;
    @ViewInject(R.id.txt_order_id)
    private TextView orderIdText;
    @ViewInject(R.id.layout_success)
    private RelativeLayout successLayout;

    /**
     * Static so that the value set by requestWeixinPay, before this activity exists, is still
     * there when MessageReceiver compares order ids. Each successful request overwrites it.
     */
    private static String orderId;
    private MessageReceiver receiver;
    /**
     * qrBitmap holds the QR image from the latest successful request until setupViews shows it. A
     * single ProgressDialog is kept so that a new request can dismiss an old one.
     */
    static Bitmap qrBitmap;
    static ProgressDialog progressDialog;

    /***
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap source, Bitmap logo) {
        // Returns source with logo drawn at its centre, scaled so the logo spans one seventh of
        // source's width. Example: a 620×620 source and a 200×200 logo give a scale of 620/7/200 ≈
        // 0.443. The logo is placed at (210, 210) and scaled about the centre (310, 310), so it
        // spans about 266 to 354, roughly 89 pixels. A null or zero-sized source or a drawing
        // error gives null, and a null or zero-sized logo gives source.
        Bitmap result = null;
        // 如果所有图片都存在，那么进行图片叠加
        if (source != null) {
            if (logo == null) {
                result = source;
            } else {
                int sWidth = source.getWidth();
                int sHeight = source.getHeight();
                int lWidth = logo.getWidth();
                int lHeight = logo.getHeight();
                // 如果所有图片都有宽高，那么进行图片叠加
                if (sWidth != 0 && sHeight != 0) {
                    if (lWidth != 0 && lHeight != 0) {
                        // logo应该显示的区域
                        float wScale = 1.0F * sWidth / 7 / lWidth;
                        // Draws into a new bitmap, so source itself is not drawn on.
                        result = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
                        try {
                            Canvas canvas = new Canvas(result);
                            canvas.drawBitmap(source, 0, 0, null);

                            // Scaling about the centre keeps the centred logo centred while
                            // resizing it.
                            canvas.scale(wScale, wScale, sWidth / 2, sHeight / 2);
                            canvas.drawBitmap(logo, (sWidth - lWidth) / 2, (sHeight - lHeight) / 2,
                                    null);

                            canvas.save(Canvas.ALL_SAVE_FLAG);
                            canvas.restore();
                        } catch (Exception e) {
                            e.getStackTrace();
                            result = null;
                        }
                    } else {
                        result = source;
                    }
                }
            }
        }

        return result;
    }

    /**
     * All of the work runs on a new thread, and only the progress dialog is posted to the UI
     * thread. PayCallback is therefore called on that worker thread, and a callback that changes
     * views must switch threads itself. On success orderId is replaced, and qrBitmap too when a
     * callback is given. A failed response, an exception or an empty reply gives false with the
     * server message, the exception message or a fixed network-error text.
     */
    public static void requestWeixinPay(final Activity activity, final String amount,
            PayCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = ProgressDialog.show(activity, "", "正在进行微信付款申请，请稍后...");
                        } catch (Exception e) {
                        }
                    }
                });
                Map<String, String> params = new HashMap<>();
                params.put("cmd", "weixinPay");
                // Reads the logged-in user at the moment the request is sent.
                params.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());
                params.put("amount", amount);

                String content = AppInfoPost.postWithAppInfo(ServerConfig.WEIXIN_URL, params);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // A null or empty reply is treated as a network failure.
                if (content != null && !content.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(content);
                        boolean success = obj.getBoolean("success");
                        String message = null;
                        if (success) {
                            JSONObject jsonData = obj.getJSONObject("data");
                            String codeUrl = JsonUtils.getString(jsonData, "codeUrl");
                            orderId = JsonUtils.getString(jsonData, "orderId");
                            message = obj.getString("message");
                            if (callback != null) {
                                DisplayMetrics dm = new DisplayMetrics();
                                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                Bitmap logo = BitmapFactory.decodeResource(activity.getResources(),
                                        R.drawable.logo_wechat);
                                // The QR code is a square 100 pixels narrower than the screen,
                                // e.g. 980×980 on a display 1080 pixels wide, with the WeChat logo
                                // overlaid.
                                qrBitmap = createQrBitmap(codeUrl, dm.widthPixels - 100,
                                        dm.widthPixels - 100, logo);

                                callback.onPayResult(true, message);
                            }
                        } else {
                            message = obj.getString("message");
                            if (callback != null) {
                                callback.onPayResult(false, message);
                            }
                        }

                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onPayResult(false, e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onPayResult(false, "网络异常");
                    }
                }
            }
        }).start();
    }

    /**
     * Encodes url into a width × height QR matrix with the UTF-8 character-set hint, turns it into
     * black and white ARGB pixels and overlays logo when one is given. The first encoding, without
     * hints, only feeds the size printout. A WriterException gives null; otherwise the result is
     * the plain bitmap or whatever overlayLogo returns.
     */
    private static Bitmap createQrBitmap(String url, int width, int height, Bitmap logo) {
        Bitmap newBitmap = null;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width,
                    height);
            System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width,
                    height, hints);
            // Pixels are stored row by row, so (x, y) goes to y * width + x; e.g. (3, 2) at width
            // 980 is index 1963.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 给二维码添加logo图标
            if (logo != null) {
                newBitmap = overlayLogo(newBitmap, logo);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            newBitmap = null;
        }
        return newBitmap;
    }

    /**
     * Shows whatever qrBitmap holds at this point, so requestWeixinPay must have finished first.
     * The amount extra is shown with two decimals, e.g. "12.5" as ￥12.50. The success panel stays
     * hidden, keeping its space, until the receiver shows it.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        registerMessageReceiver();
        float amount = SafeParser.parseFloat(getIntent().getStringExtra(EXTRA_AMOUNT));

        amountText.setText("￥" + String.format("%.2f", amount));
        amountTipText.setText("￥" + String.format("%.2f", amount));
        amountTipText.setText("￥" + String.format("%.2f", amount));

        qrImageView.setImageBitmap(qrBitmap);
        successLayout.setVisibility(View.INVISIBLE);
    }

    public void registerMessageReceiver() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it. Earlier versions register it without that flag.
        filter.setPriority(1000);
        filter.addAction(ACTION_MESSAGE_RECEIVED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Only an intent with the expected action and an order id equal to the one stored by the last
     * request shows the success panel. chOrderId, not orderId, is what fills the order-id field.
     * Any other broadcast is ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String orderId = intent.getStringExtra(EXTRA_ORDER_ID);
                String chOrderId = intent.getStringExtra(EXTRA_CH_ORDER_ID);
                String productName = intent.getStringExtra(EXTRA_PRODUCT_NAME);
                String transTime = intent.getStringExtra(EXTRA_TRANS_TIME);
                String payType = intent.getStringExtra(EXTRA_PAY_TYPE);
                if (orderId != null) {
                    try {
                        if (orderId.equals(WeiXinPayActivity.orderId)) {
                            successLayout.setVisibility(View.VISIBLE);
                            productNameText.setText(productName);
                            transTimeText.setText(transTime);
                            payTypeText.setText(payType);
                            orderIdText.setText(chOrderId);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Result of requestWeixinPay: a success flag and either the server message or an error text.
     */
    public interface PayCallback {
        public abstract void onPayResult(boolean success, String message);
    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        // Back reports RESULT_CANCELED and the OK button reports RESULT_OK, so the caller can tell
        // the two apart.
        this.setResult(RESULT_CANCELED);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_pay);
        ViewUtils.inject(this);
        // finish() does not return from onCreate, so setupViews still runs and registers the
        // receiver that onDestroy unregisters.
        if (!this.hasLoggedInUser()) {
            this.finish();
        }

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @OnClick(R.id.btn_ok)
    public void onOkButtonClick(View v) {
        this.setResult(RESULT_OK);
        finish();
    }
}
