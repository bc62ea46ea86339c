/*
 * Lets a user set a new password against a phone number in two steps. The get-captcha button posts
 * a getCaptcha command and, on success, starts a countdown that keeps the button disabled. The
 * reset button checks the form locally before posting an initPwd command. Each network call runs
 * on a background thread, and each view change is posted back through runOnUiThread. The countdown
 * thread reads the volatile destroyed flag that onDestroy sets, and captchaCountdown is carried
 * over between countdown runs. A successful reset clears the stored user info and closes the
 * screen once the user confirms a dialog.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.MaskedTextWatcher;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化密码类
 *
 */
public class InitPwdActivity extends BaseActivity {
    /**
     * Phone number field. A MaskedTextWatcher is attached in setupViews, and every place that
     * reads this field strips spaces before validating or sending the number.
     */
    @ViewInject(R.id.edit_user_name)
    private EditText userNameEdit;
    @ViewInject(R.id.edit_password)
    private EditText passwordEdit;
    @ViewInject(R.id.edit_confirm_password)
    private EditText confirmPasswordEdit;
    @ViewInject(R.id.edit_captcha)
    private EditText captchaEdit;
    @ViewInject(R.id.btn_get_captcha)
    private Button getCaptchaButton;
    @ViewInject(R.id.text_license)
    private TextView licenseText;
    @ViewInject(R.id.btn_reset_pwd)
    private Button resetPwdButton;
    
    /**
     * Seconds left before another captcha can be requested. Only the countdown thread changes it:
     * it takes one off per second and sets it back to 120 when the loop ends, so each run starts
     * from 120.
     */
    int captchaCountdown = 120;

    /**
     * Volatile so the countdown thread sees the write made by onDestroy on the main thread without
     * any locking.
     */
    private volatile boolean destroyed;

    /**
     * Dialog shown while a reset request is in flight; any earlier one is dismissed before a new
     * one is shown.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_pwd);
        // Must come after setContentView so the @ViewInject fields can find their views, and
        // before setupViews, which uses userNameEdit.
        ViewUtils.inject(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Once this is set, the countdown loop exits at its next check, which is at most about one
        // second later.
        destroyed = true;
        super.onDestroy();
    }
    
    /**
     * 请求获取验证码
     */
    private void requestCaptcha(final String tel) {
        // Runs on the worker thread started by onGetVerifyCodeButtonClick, so the button is
        // disabled through the UI thread to block repeat taps while the request is in flight;
        // every failure branch below enables it again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCaptchaButton.setEnabled(false);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getCaptcha");
        params.put("organId", AppConfig.getInstance().getDefaultOrganId());
        params.put("tel", tel);
        params.put("type", "3");
        // The post blocks until it returns. A null result is handled in the else branch as a
        // network failure.
        String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
        if (result != null) {
            try {
                JSONObject resultObject = new JSONObject(result);
                // If the success or message key is missing, this throws and falls into the catch
                // below, which re-enables the button and shows a fixed toast.
                boolean success = resultObject.getBoolean("success");
                final String message = resultObject.getString("message");
                if (success) {
                    // The button is not re-enabled here; startCountdown keeps it disabled until
                    // its countdown ends.
                    startCountdown();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(true);
                            Toast.makeText(InitPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCaptchaButton.setEnabled(true);
                        Toast.makeText(InitPwdActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801,\u51fa\u73b0\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getCaptchaButton.setEnabled(true);
                    Toast.makeText(InitPwdActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    @Override
    protected void setupViews() {
        super.setupViews();
        userNameEdit.addTextChangedListener(new MaskedTextWatcher(userNameEdit));
    }
    
    /**
     * 请求重置密码
     */
    public void resetPassword(final String tel, final String pwd, final String confirmPwd, final String captcha) {
        // Called from onResetPwdButtonClick once its checks pass, so tel arrives with spaces
        // removed. Exceptions from showing the dialog are swallowed, so the request still goes
        // ahead without it.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(this, "", "\u6b63\u5728\u91cd\u7f6e\u5bc6\u7801\uff0c\u8bf7\u7a0d\u540e...");
        } catch (Exception e) {
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "initPwd");
                params.put("tel", tel);
                // Both the password and its confirmation go through StringUtils.tripleEncrypt,
                // with the space-free phone number as the first argument, before being added to
                // the request.
                params.put("password", StringUtils.tripleEncrypt(tel, pwd));
                params.put("confirmPwd", StringUtils.tripleEncrypt(tel, confirmPwd));
                params.put("captcha", captcha);
                String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
                // The dialog is dismissed as soon as the post returns and before parsing, so every
                // outcome below runs with no progress dialog showing.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                // Unlike requestCaptcha, an empty body is treated as a network failure here, the
                // same as null.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        final String message = jsonObject.getString("message");
                        if (isSuccess) {
                            //清空本地登录数据
                            App.getInstance().setUserInfo((UserInfo) null);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen finishes only from the dialog callback, so the
                                    // user sees the success dialog first and then leaves with the
                                    // same slide animation as the back button; resultCode is
                                    // ignored.
                                    getCaptchaButton.setEnabled(true);
                                    DialogUtils.showConfirmDialog("\u63d0\u793a\u4fe1\u606f", "\u5bc6\u7801\u91cd\u7f6e\u6210\u529f\uff0c\u60a8\u73b0\u5728\u53ef\u4ee5\u767b\u5f55\u4e86!", R.drawable.icon_success, InitPwdActivity.this, new DialogUtils.ResultCallback() {
                                        @Override
                                        public void onResult(int resultCode) {
                                            InitPwdActivity.this.finish();
                                            InitPwdActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(InitPwdActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A malformed reply shows a fixed toast and leaves the screen open so the
                        // user can try again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InitPwdActivity.this, "\u5bc6\u7801\u91cd\u7f6e\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InitPwdActivity.this, "\u5bc6\u7801\u91cd\u7f6e\u5931\u8d25\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u72b6\u6001!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
    
    /**
     * 验证码倒计时
     */
    public void startCountdown() {
        // Counts down on its own thread. Starting from 120, the button shows 120, 119 and so on
        // down to 1, one value per second. After about 120 seconds it is re-enabled with a fixed
        // label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (captchaCountdown > 0 && !destroyed) {
                    // The value is copied before the decrement because the posted Runnable can run
                    // after it; reading the field there could show a number one lower.
                    final int shown = captchaCountdown;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(false);
                            getCaptchaButton.setText("" + shown);
                        }
                    });
                    captchaCountdown--;
                    try {
                        // Interruptions are ignored, so the loop keeps going until the count
                        // reaches zero or the activity is destroyed.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // Reset here so that the next successful captcha request counts down the full 120
                // seconds again. This also happens when the loop ended early because of destroyed.
                captchaCountdown = 120;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCaptchaButton.setEnabled(true);
                        getCaptchaButton.setText("\u91cd\u65b0\u53d1\u9001");
                    }
                });
            }
        }).start();
    }
       
    @OnClick(R.id.header_back_btn)
    public void onBackButtonClick(View v) {
        finish();
        // Called after finish so the slide animation applies to this screen leaving.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @OnClick(R.id.btn_get_captcha)
    public void onGetVerifyCodeButtonClick(View v) {
        // The empty check uses the raw text and the number check uses the space-free text. The
        // request runs off the UI thread because requestCaptcha blocks on the post.
        final String tel =  userNameEdit.getText().toString();
        if (TextUtils.isEmpty(tel) || !StringUtils.isMobileNumber(tel.replace(" ", ""))) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
            userNameEdit.requestFocus();
            return;
        }

        //请求后台获取验证码
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Catches anything requestCaptcha lets escape and turns the button back on, since
                // requestCaptcha disabled it first.
                try {
                    String trimTel = tel.replace(" ", "");
                    requestCaptcha(trimTel);
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(true);
                            Toast.makeText(InitPwdActivity.this, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u65f6\u62a5\u9519!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through onBackButtonClick so it gets the same exit animation
        // as the header button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackButtonClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_reset_pwd)
    public void onResetPwdButtonClick(View v) {
        // Fields are checked in this order: phone, password of at least 6 characters, non-empty
        // confirmation, matching passwords, then a captcha of exactly 4 characters. The first
        // check that fails shows a toast and focuses that field, and resetPassword runs only when
        // all of them pass; for example, "abc12" stops at the length check even if the
        // confirmation matches.
        String tel = userNameEdit.getText().toString();
        String pwd =  passwordEdit.getText().toString();
        String confirmPwd =  confirmPasswordEdit.getText().toString();
        String captcha =  captchaEdit.getText().toString().trim();
        String trimTel = tel.replace(" ", "");
        
        // The double negative lets the code continue only when the space-free number is non-empty
        // and passes isMobileNumber.
        if (!(TextUtils.isEmpty(trimTel) || !StringUtils.isMobileNumber(trimTel))) {
            if (!(TextUtils.isEmpty(pwd) || pwd.length() < 6)) {
                if (TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(this, "\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                    confirmPasswordEdit.requestFocus();
                } else {
                    if (pwd.equals(confirmPwd)) {
                        // The captcha was trimmed when read, so " 1234 " passes as "1234". The
                        // check counts characters, not digits, so "ab12" also passes it.
                        if (!(TextUtils.isEmpty(captcha) || captcha.length() != 4)) {
                            resetPassword(trimTel, pwd, confirmPwd, captcha);
                        } else {
                            Toast.makeText(this, "\u8bf7\u8f93\u5165\u56db\u4f4d\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
                            captchaEdit.requestFocus();
                        }
                    } else {
                        Toast.makeText(this, "\u5bc6\u7801\u4e0e\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4", Toast.LENGTH_SHORT).show();
                        confirmPasswordEdit.requestFocus();
                    }
                }
            } else {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u81f3\u5c11\u516d\u4f4d\u6570\u7684\u5bc6\u7801", Toast.LENGTH_SHORT).show();
                passwordEdit.requestFocus();
            }
        } else {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
            userNameEdit.requestFocus();
        }
    }
}
