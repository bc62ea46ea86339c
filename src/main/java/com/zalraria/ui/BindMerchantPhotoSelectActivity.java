/*
 * Collects the four photos needed to bind a merchant: ID card front, ID card back, bank card and a
 * hand-held ID photo. It then uploads them with the merchant's details in one request. Choosing a
 * photo stores its path and starts a background thread that turns the file into JPEG bytes on the
 * shared MerchantInfo. The upload button checks that all four paths are set, then runs
 * submitMerchant on a worker thread. submitMerchant polls until every byte array is present, posts
 * the form and shows the outcome on the UI thread.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.MerchantInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePhotoActivity;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定商户拍照界面
 * <p/>
 * ClassName:BindMerchantPhotoSelectActivity
 */
public class BindMerchantPhotoSelectActivity extends BasePhotoActivity {
    @ViewInject(R.id.img_id_card_a)
    private ImageButton idCardAButton;

    @ViewInject(R.id.img_id_card_b)
    private ImageButton idCardBButton;

    @ViewInject(R.id.img_card_a)
    private ImageButton bankCardButton;

    @ViewInject(R.id.img_hand_held_id)
    private ImageButton handheldIdButton;

    @ViewInject(R.id.tv_photo_help)
    private TextView photoHelpText;

    @ViewInject(R.id.btn_upload)
    private Button uploadButton;

    @ViewInject(R.id.layout_photo_tip)
    private RelativeLayout photoTipLayout;
    /**
     * Shared app-wide object taken from App in setupViews; its byte-array fields are written by
     * conversion threads and read by the polling loop in submitMerchant.
     */
    MerchantInfo merchantInfo;
    /**
     * Created by startUpload before the worker thread starts, then replaced in submitMerchant by a
     * dialog with upload wording.
     */
    ProgressDialog progressDialog;
    private boolean destroyed = false;

    /**
     * Passed to every error dialog here; its callback is empty, so closing a dialog leaves the
     * screen as it was.
     */
    private DialogUtils.ResultCallback errorDialogListener = new DialogUtils
            .ResultCallback() {
        @Override
        public void onResult(int resultCode) {

        }
    };

    /**
     * One listener is shared by every clickable view, and the view id picks the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_upload:
                    startUpload();
                    break;
                // The hand-held ID button does not open the picker directly; it first shows the
                // tip overlay.
                case R.id.img_hand_held_id:
                    photoTipLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_photo_help:
                    WebBrowserActivity.open(BindMerchantPhotoSelectActivity.this, "拍照指南",
                            "file:///android_asset/main/photo_help.html");
                    break;
                // Tapping the overlay hides it and only then opens the picker for the hand-held ID
                // button. This completes the two-step flow.
                case R.id.layout_photo_tip:
                    photoTipLayout.setVisibility(View.GONE);
                    pickPhoto(handheldIdButton);
                    break;
                case R.id.btn_back:
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                // The only registered views that reach this branch are the ID front, ID back and
                // bank card buttons, so the cast to ImageButton holds for them.
                default:
                    pickPhoto((ImageButton) v);
                    break;
            }
        }
    };

    @Override
    protected void setupViews() {
        super.setupViews();
        if (!hasLoggedInUser()) {
            finish();
        }

        // If no merchant data exists, a blank MerchantInfo is assigned before finishing, so code
        // that runs before the activity closes still finds a non-null object.
        merchantInfo = App.getInstance().getMerchantInfo();
        if (merchantInfo == null) {
            merchantInfo = new MerchantInfo();
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            findViewById(R.id.btn_back).setOnClickListener(clickListener);
            idCardAButton.setOnClickListener(clickListener);
            idCardBButton.setOnClickListener(clickListener);
            bankCardButton.setOnClickListener(clickListener);
            handheldIdButton.setOnClickListener(clickListener);
            uploadButton.setOnClickListener(clickListener);
            photoTipLayout.setOnClickListener(clickListener);
            photoHelpText.setOnClickListener(clickListener);
            destroyed = false;
            // Shows thumbnails for photos picked earlier and still held in the shared
            // MerchantInfo, such as when the screen is opened again.
            if (merchantInfo.identityPicAPath != null && !merchantInfo
                    .identityPicAPath.isEmpty()) {
                showThumbnail(idCardAButton, merchantInfo.identityPicAPath);
            }

            if (merchantInfo.identityPicBPath != null && !merchantInfo
                    .identityPicBPath.isEmpty()) {
                showThumbnail(idCardBButton, merchantInfo.identityPicBPath);
            }

            if (merchantInfo.bankCardPicPath != null && !merchantInfo
                    .bankCardPicPath.isEmpty()) {
                showThumbnail(bankCardButton, merchantInfo.bankCardPicPath);
            }

            if (merchantInfo.handheldIdPicPath != null && !merchantInfo
                    .handheldIdPicPath.isEmpty()) {
                showThumbnail(handheldIdButton, merchantInfo.handheldIdPicPath);
            }
        }
    }

    /**
     * Converts the file to JPEG bytes off the UI thread. Types map as 1 = ID front, 2 = ID back, 3
     * = bank card, 4 = hand-held ID, and any other value is ignored. If the conversion throws, the
     * matching field gets an empty photo, so the upload does not wait for it.
     */
    public void savePhotoBytes(final int photoType, final String photoPath) {
        // The conversion runs off the UI thread; the result is written straight into merchantInfo,
        // where submitMerchant's loop waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as an empty array rather than null, so a failed conversion still ends the
                // wait in submitMerchant.
                byte[] bmpBytes = new byte[0];
                try {
                    bmpBytes = ImageUtils.fileToJpegBytes(photoPath);
                } catch (Exception e) {
                }
                if (photoType == 1) { // ID card A
                    merchantInfo.identityPicA = bmpBytes;
                } else if (photoType == 2) { // ID card B
                    merchantInfo.identityPicB = bmpBytes;
                } else if (photoType == 3) { // bank card
                    merchantInfo.bankCardPic = bmpBytes;
                } else if (photoType == 4) { // hand held ID card photo
                    merchantInfo.handheldIdPic = bmpBytes;
                }
            }
        }).start();
    }

    /**
     * Each branch clears the old bytes before starting a new conversion. submitMerchant then waits
     * for the new photo and does not send the bytes of the one it replaced.
     */
    @Override
    public void onPhotoSelected(ImageButton button, String filePath) {
        switch (button.getId()) {
            case R.id.img_id_card_a:
                merchantInfo.identityPicAPath = filePath;
                merchantInfo.identityPicA = null;
                savePhotoBytes(1, filePath);
                break;
            case R.id.img_id_card_b:
                merchantInfo.identityPicBPath = filePath;
                merchantInfo.identityPicB = null;
                savePhotoBytes(2, filePath);
                break;
            case R.id.img_card_a:
                merchantInfo.bankCardPicPath = filePath;
                merchantInfo.bankCardPic = null;
                savePhotoBytes(3, filePath);
                break;
            case R.id.img_hand_held_id:
                merchantInfo.handheldIdPicPath = filePath;
                merchantInfo.handheldIdPic = null;
                savePhotoBytes(4, filePath);
                break;
        }
    }

    /**
     * Called from the worker thread that startUpload starts, because it blocks while polling and
     * while the network request runs; UI work is posted through runOnUiThread.
     */
    public void submitMerchant() {
        String url = ServerConfig.WEBAPP_URL;

        // Replaces the image-processing dialog with an uploading dialog; the try swallows any
        // failure in dismissing or showing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progressDialog.dismiss();
                    progressDialog = ProgressDialog.show(
                            BindMerchantPhotoSelectActivity.this, "",
                            "正在上传商户信息，请稍后...");
                } catch (Exception e) {
                }
            }
        });

        // 等待拍照完成
        while (true) {
            // The loop checks every 300 ms until all four arrays are non-null. Arrays set to null
            // by onPhotoSelected stay null until their conversion thread writes bytes, or an empty
            // array if conversion fails.
            if (merchantInfo.identityPicA != null && merchantInfo
                    .identityPicB != null && merchantInfo.bankCardPic != null && merchantInfo.handheldIdPic != null) {
                break;
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }

        String merchantName = merchantInfo.merchantName;
        String organId = merchantInfo.organId;
        String userName = merchantInfo.userName;
        String identityNo = merchantInfo.IdNo;
        String bankName = merchantInfo.bankName;
        // The value is turned into text, and a null field is sent as an empty string, unlike the
        // fields passed as they are.
        String bankCode = textOf(merchantInfo.bankCode);
        String accNo = merchantInfo.accNo;
        String accName = merchantInfo.accName;
        String addr = merchantInfo.address;
        String cityCode = textOf(merchantInfo.cityCode);
        // The phone number comes from the logged-in user's info, not from merchantInfo.
        String tel = App.getInstance().getUserInfo().getTel(); // Current user phone
        String branchCode = merchantInfo.bankBranchCode;
        String branchName = merchantInfo.bankBranch;
        String bankCityCode = textOf(merchantInfo.bankCityCode);
        String creditCardNo = merchantInfo.creditCardNo;
        String creditCardReservedTel = textOf(
                merchantInfo.creditCardReservedTel);

        // The bank card bytes go under the key "bankPicA", while their field is named bankCardPic.
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("identityPicA", merchantInfo.identityPicA);
        fileMap.put("identityPicB", merchantInfo.identityPicB);
        fileMap.put("bankPicA", merchantInfo.bankCardPic);
        fileMap.put("handheldIdPic", merchantInfo.handheldIdPic);

        Map<String, String> params = new HashMap<>();
        params.put("cmd", "regMerchant");
        params.put("userName", userName);
        params.put("merchantName", merchantName);
        params.put("organId", organId);
        params.put("identityNo", identityNo);
        params.put("bankName", bankName);
        params.put("bankCode", bankCode);
        params.put("branchCode", branchCode);
        params.put("branchName", branchName);
        params.put("accName", accName);
        params.put("accNo", accNo);
        params.put("addr", addr);
        params.put("cityCode", cityCode);
        params.put("bankCityCode", bankCityCode);
        params.put("tel", tel); // Current user phone
        params.put("creditCardNo", creditCardNo);
        params.put("creditCardReservedTel", creditCardReservedTel);

        // Sends the text fields and the four images in one upload; a null result leads to the
        // network-failure dialog below.
        String source = AppInfoPost.uploadWithAppInfo(url, params, fileMap);
        runOnUiThread(new Runnable() {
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
        // The reply must hold a boolean "success" and a string "message"; if parsing fails or
        // either key is missing, the catch shows the generic bind-failure dialog.
        if (source != null) {
            try {
                JSONObject responseObject = new JSONObject(source);
                boolean success = responseObject.getBoolean("success");
                final String message = responseObject.getString("message");
                if (success) {
                    // On success the result is set to RESULT_OK before finish, and the main
                    // activity's bind status is refreshed on the UI thread.
                    setResult(RESULT_OK);

                    // Refresh merchant bind status
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AccountHelper.refreshBindStatus(
                                    (Activity) App.getInstance()
                                            .getMainActivity(),
                                    null);
                        }
                    });
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showConfirmDialog("错误提示", message,
                                    R.drawable.icon_error,
                                    BindMerchantPhotoSelectActivity.this,
                                    errorDialogListener);
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.showConfirmDialog("错误提示",
                                "商户绑定失败，请重新调用\"重置终端信息\"!",
                                R.drawable.icon_error,
                                BindMerchantPhotoSelectActivity.this,
                                errorDialogListener);
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showConfirmDialog("错误提示",
                            "商户绑定失败，请检测网络状态!", R.drawable.icon_error,
                            BindMerchantPhotoSelectActivity.this,
                            errorDialogListener);
                }
            });
        }
    }

    /**
     * Turns any value into text and maps null to "", so an Integer 42 becomes "42".
     */
    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Checks the four photo paths in a fixed order (ID front, ID back, bank card, hand-held) and
     * shows a toast for the first one missing; the upload starts only when all four are present.
     */
    public void startUpload() {
        if (TextUtils.isEmpty(merchantInfo.identityPicAPath)) {
            Toast.makeText(this, "未选择身份证件正面照", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(merchantInfo.identityPicBPath)) {
            Toast.makeText(this, "未选择身份证件反面照", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(merchantInfo.bankCardPicPath)) {
            Toast.makeText(this, "未选择银行卡正面照", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(merchantInfo.handheldIdPicPath)) {
            Toast.makeText(this, "未选择手持身份证照", Toast.LENGTH_LONG).show();
        } else {
            // The dialog is shown on the UI thread before the worker starts, so submitMerchant can
            // dismiss it and replace it.
            progressDialog = ProgressDialog.show(this, "", "正在处理图像，请稍后...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        submitMerchant();
                    } catch (Exception e) {
                        // An exception thrown out of submitMerchant closes any progress dialog and
                        // shows a generic error, so the screen is not left showing a spinner.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception ignored) {
                                }
                                DialogUtils.showConfirmDialog("错误提示",
                                        "商户开通时报错!", R.drawable.icon_error,
                                        BindMerchantPhotoSelectActivity.this,
                                        errorDialogListener);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    // The method that calls if orientation is changed
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the options menu is empty.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject can find the annotated views, and
        // injection must finish before setupViews uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_merchant_photo_select);
        ViewUtils.inject(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Marks the activity as destroyed before the base class tears it down.
        destroyed = true;
        super.onDestroy();
    }
}
