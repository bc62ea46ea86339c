/*
 * Collects a photo for the merchant's T0 application and uploads it with the merchant number to
 * the T0 endpoint. Choosing a photo calls onPhotoSelected, which clears photoBytes and starts a
 * background JPEG encode. The next-button thread polls photoBytes every 300 ms until that encode
 * sets it, then uploads. setupViews shows the earlier refusal reason when the merchant's T0 status
 * is "3", and a successful upload sets RESULT_OK and finishes once the confirmation dialog is
 * closed.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.ServerConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BasePhotoActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenT0Activity extends BasePhotoActivity {
    @ViewInject(R.id.imgPhoto)
    private ImageButton photoButton;

    @ViewInject(R.id.text_refuse_info)
    private TextView refuseInfoText;

    @ViewInject(R.id.layout_refuse)
    private LinearLayout refuseLayout;

    @ViewInject(R.id.layout_photo_tip)
    private RelativeLayout photoTipLayout;

    String photoPath = "";
    /**
     * null means an encode is still pending. The upload thread polls this field, so volatile makes
     * the encoder thread's write visible to it, and an empty array marks a failed encode.
     */
    volatile byte[] photoBytes = null;

    ProgressDialog progressDialog;

    /**
     * Set on the first selection and never cleared in this class, so it only tells whether any
     * photo has been picked.
     */
    boolean photoSelected = false;

    @Override
    protected void setupViews() {
        super.setupViews();

        if (!hasLoggedInUser()) {
            finish();
            return;
        }

        // Status "3" shows the refusal panel with its reason, and any other status hides it.
        if(getCurrentUser().getMerchantT0Status().equals("3")) {
            refuseLayout.setVisibility(View.VISIBLE);
            refuseInfoText.setText(getCurrentUser().getT0RefuseReason());
        } else {
            refuseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * type selects the target field, and only 1 is stored; other types are encoded and dropped.
     * An encoding failure leaves an empty photo, so the upload does not wait for it.
     */
    public void loadPhotoBytes(final int type, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encoding runs off the UI thread. This local shadows the field, so the field
                    // changes only in the switch or the catch.
                    byte[] photoBytes = ImageUtils.fileToJpegBytes(path);

                    switch (type) {
                        case 1:
                            OpenT0Activity.this.photoBytes = photoBytes;
                            break;
                    }
                } catch (Exception e) {
                    OpenT0Activity.this.photoBytes = new byte[0];
                }
            }
        }).start();
    }

    @Override
    public void onPhotoSelected(ImageButton button, String path) {
        // Only imgPhoto is handled, and selections reported for any other button are ignored.
        switch (button.getId()) {
            case R.id.imgPhoto:
                photoPath = path;

                photoSelected = true;

                // Cleared before the new encode starts, so an upload started now waits for this
                // photo instead of sending the previous photo's bytes.
                photoBytes = null;

                loadPhotoBytes(1, path);

                break;
        }
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_t0);

        ViewUtils.inject(this);

        setupViews();
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick(View view) {
        if (!photoSelected) {
            Toast.makeText(this, "请选择一张照片", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = ProgressDialog.show(this, "", "正在处理图像，请稍后...");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits in 300 ms steps until loadPhotoBytes writes the field. After a
                        // failed encode it goes on with an empty array.
                        while (photoBytes == null) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                // Nothing to do here
                            }
                        }

                        Map<String, Object> photos = new HashMap<String, Object>();
                        // The photo is sent under the field name handheldIdPic, next to the
                        // applyT0 command and the merchant number.
                        photos.put("handheldIdPic", photoBytes);

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("cmd", "applyT0");
                        params.put("merchantId", App.getInstance().getUserInfo().getMerchantNo());

                        String response = AppInfoPost.uploadWithAppInfo(
                                ServerConfig.T0_URL,
                                params,
                                photos);

                        // The dialog is dismissed as soon as the upload returns and before the
                        // reply is parsed, so the later branches only show a message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    // Nothing to do here
                                }
                            }
                        });

                        if (response != null) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                final boolean success = jObject.getBoolean("success");
                                final String message = jObject.getString("message");

                                if (success) {
                                    // setResult is called from this worker thread before the
                                    // dialog appears, and finish runs from the dialog callback
                                    // whatever result value it reports.
                                    setResult(Activity.RESULT_OK);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showConfirmDialog("申请提示", "申请开通商户D+0成功，请等待审核", R.drawable.icon_success, OpenT0Activity.this,
                                                    new DialogUtils.ResultCallback() {

                                                        @Override
                                                        public void onResult(int resultType) {
                                                            finish();
                                                        }
                                                    });
                                        }
                                    });
                                } else {
                                    // A server refusal only shows its message, and the activity
                                    // stays open for another try.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(OpenT0Activity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception exc) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(OpenT0Activity.this, "申请开通商户D+0失败，请重新调用\"重置终端信息\"!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(OpenT0Activity.this, "申请开通商户D+0失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from the wait, the upload or the request setup lands here,
                        // and the dialog is dismissed without the try used elsewhere.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(OpenT0Activity.this, "申请开通商户D+0时报错!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Hides the tip panel before handing photoButton to pickPhoto. Results for that button are
     * handled in onPhotoSelected under imgPhoto.
     */
    @OnClick(R.id.btn_take_photo)
    public void onPhotoTipButtonClick(View view) {
        photoTipLayout.setVisibility(View.GONE);

        pickPhoto(photoButton, 498, 420);
    }

    /**
     * Only shows the tip panel, and picking starts from its take-photo button.
     */
    @OnClick(R.id.btnUploadPhoto)
    public void onUploadPhotoButtonClick(View view) {
        photoTipLayout.setVisibility(View.VISIBLE);
    }
}
