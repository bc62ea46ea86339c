/*
 * Lets a user create an account from a phone number, a password typed twice and a four-character
 * captcha, all sent to the web app endpoint. Tapping the captcha button checks the number, then
 * sends a getCaptcha request on a worker thread. If that succeeds, startCountdown keeps the button
 * disabled and shows a seconds counter. The register button checks every field, then registerUser
 * shows a progress dialog and posts a regUser request on another worker thread. Each network
 * result is reported back through runOnUiThread. After a successful registration, the phone number
 * goes back to the caller under EXTRA_REG_USER and the screen closes.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class RegisterActivity extends BaseActivity {
	/**
	 * Key of the result extra that holds the registered phone number, with spaces removed.
	 */
	public static final String EXTRA_REG_USER = "regUser";
	@ViewInject(R.id.edit_user_name) private EditText etUserName;
	@ViewInject(R.id.edit_password) private EditText etPassword;
	@ViewInject(R.id.edit_confirm_password) private EditText etConfirmPassword;
	@ViewInject(R.id.edit_captcha) private EditText etCaptcha;
	@ViewInject(R.id.btn_get_captcha) private Button btnGetCaptcha;
	@ViewInject(R.id.text_license) private TextView tvLicense;
	@ViewInject(R.id.btn_register) private Button btnRegister;
	
	
	@Override
	protected void onCreate(Bundle savedState){
		super.onCreate(savedState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		setupViews();
	}	
	
	@Override
	protected void setupViews() {
		super.setupViews();
		// Puts MaskedTextWatcher on the phone field; the handlers below strip spaces from this
		// field's text before they check or send the number.
		etUserName.addTextChangedListener(new MaskedTextWatcher(etUserName));
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View btn) {
		// onKeyDown also calls this with a null view, so the hardware back key gets the same slide
		// transition.
		finish();
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@OnClick(R.id.btn_get_captcha)
	public void onGetVerifyCodeButtonClick(View btn) {
		final String phone = etUserName.getText().toString();
		// The empty check runs on the raw text, but the number-format check runs on the text with
		// spaces removed.
		if (TextUtils.isEmpty(phone) ||  !StringUtils.isMobileNumber(phone.replace(" ", ""))) {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			etUserName.requestFocus();
			return;
		}
		(new Thread(new Runnable() { @Override public void run() {
			try {
				String tel = phone.replace(" ", "");
				requestVerifyCode(tel);
			} catch (Exception ex) {
				runOnUiThread(new Runnable() { @Override public void run() {
					btnGetCaptcha.setEnabled(true);
					Toast.makeText(RegisterActivity.this, "获取验证码时报错!", Toast.LENGTH_SHORT).show();
				}});			
			}
		}})).start();
	}	
	
	/**
	 * Runs on the worker thread. It first disables the captcha button through the UI thread while
	 * the request is out, then posts getCaptcha with the default organ id and type 1. A reply with
	 * success false, an unparsable reply and a null reply each re-enable the button; the success
	 * path leaves it disabled and passes control to startCountdown.
	 */
	private void  requestVerifyCode(String strTel) {
		runOnUiThread(new Runnable() { @Override public void run() {
			btnGetCaptcha.setEnabled(false);
		}});
		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("cmd", "getCaptcha");
		reqParams.put("tel", strTel);
		
		AppConfig appConfig = AppConfig.getInstance();
		reqParams.put("organId", appConfig.getDefaultOrganId());
		reqParams.put("type", "1");
		String jsonRslt = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, reqParams);
		
		// A null reply is treated as a network failure and shown in a dialog rather than a toast.
		if (jsonRslt != null) {
			try {
				JSONObject resultJson = new JSONObject(jsonRslt);
		        boolean success = resultJson.getBoolean("success");
		        final String message = resultJson.getString("message");
		        if (success) {
		        	startCountdown();		// 开始计时
		        } else { 
					runOnUiThread(new Runnable() { @Override public void run() {
						btnGetCaptcha.setEnabled(true);
						Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
					}});
		        }
			} catch (Exception ex) {
				runOnUiThread(new Runnable() { @Override public void run() {
					btnGetCaptcha.setEnabled(true);
					Toast.makeText(RegisterActivity.this, "获取验证码,出现异常", Toast.LENGTH_SHORT).show();
				}});			
			}
		} else {
			runOnUiThread(new Runnable() { @Override public void run() {
				btnGetCaptcha.setEnabled(true);
				DialogUtils.showConfirmDialog("错误提示", "获取验证码，请检测网络状态!", R.drawable.icon_error, RegisterActivity.this, null);
			}});			
		}
	}
	@OnClick(R.id.text_license)
	public void onLicenseTextClick(View tv) {
		// The license is a relative page path, opened in WebBrowserActivity with the given title.
		String licenseUrl = "main/license.html";
		WebBrowserActivity.open(this, "用户服务协议", licenseUrl, true);
	}
	
	/**
	 * Seconds left before the captcha can be requested again. The counting thread updates it and
	 * posts a copy of each value to the UI.
	 */
	volatile int countdownSeconds = 120;
	/**
	 * Counts down on its own thread, once a second. With the field at 120, the button shows 120,
	 * 119 and so on down to 1; each value is copied into seconds because the field keeps changing
	 * after the post. At 0 the field is reset to 120 for the next request, and the button is
	 * re-enabled with the resend label.
	 */
	public void startCountdown() {
		new Thread(new Runnable() { @Override public void run() {
			while (countdownSeconds > 0) {
				final int seconds = countdownSeconds;
				runOnUiThread(new Runnable() { @Override public void run() {
					btnGetCaptcha.setEnabled(false);
					btnGetCaptcha.setText("" + seconds);
				}});
				countdownSeconds--;				
				try {
					Thread.sleep(1000);
				} catch (Exception ex) { }				
			}
			countdownSeconds = 120;
			runOnUiThread(new Runnable() { @Override public void run() {
				btnGetCaptcha.setEnabled(true);
				btnGetCaptcha.setText("重新发送");
			}});
		}}).start();
	}
	
	/**
	 * Created in registerUser and dismissed from its worker thread once the reply arrives.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Checks the fields in order and stops at the first failure, focusing that field: the phone
	 * number with spaces removed, a password of at least 6 characters, a non-empty confirmation,
	 * matching passwords, then a captcha of exactly 4 characters after trimming.
	 */
	@OnClick(R.id.btn_register)
	public void onRegisterButtonClick(View btn) {
		String phone = etUserName.getText().toString();
		String password = etPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();
		String verifyCode = etCaptcha.getText().toString().trim();
		
		final String tel = phone.replace(" ", "");
		if (TextUtils.isEmpty(tel) || !StringUtils.isMobileNumber(tel)) {
			Toast.makeText(this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			etUserName.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			Toast.makeText(this, "请输入至少六位数的密码", Toast.LENGTH_SHORT).show();
			etPassword.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			etConfirmPassword.requestFocus();
			return;
		}
		if (!password.equals(confirmPassword)) {
			Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
			etConfirmPassword.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
			Toast.makeText(this, "请输入四位验证码", Toast.LENGTH_SHORT).show();
			etCaptcha.requestFocus();
			return;
		}
		
		registerUser(tel, password, confirmPassword, verifyCode);
	}
	
	/**
	 * Sends the confirmation as well as the password, and each goes through
	 * StringUtils.tripleEncrypt together with the phone number before posting. Any earlier
	 * progress dialog is dismissed before a new one is shown.
	 */
	public void registerUser(final String tel, final String password, final String confirmPassword, final String verifyCode) {
		
		try {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", "正在注册用户，请稍后...");
		} catch (Exception e) {}
		
		new Thread(new Runnable() { @Override public void run() {
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("cmd", "regUser");
			reqParams.put("tel", tel);
			reqParams.put("password", StringUtils.tripleEncrypt(tel, password));
			reqParams.put("confirmPwd", StringUtils.tripleEncrypt(tel, confirmPassword));
			reqParams.put("captcha", verifyCode);
			String jsonRslt = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, reqParams);
			// The dialog is dismissed as soon as the reply returns and before parsing, so it
			// closes on every outcome below.
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e){}
			// Unlike the captcha request, an empty reply also counts as a network failure here.
			if (jsonRslt != null && !jsonRslt.equals("")) {
				try {
					JSONObject resultJson = new JSONObject(jsonRslt);
					boolean success = resultJson.getBoolean("success");
					final String message = resultJson.getString("message"); 
					if (success) {
						// Clears the stored user info before the success dialog is shown.
						App.getInstance().setUserInfo((UserInfo) null);
						runOnUiThread(new Runnable() { @Override public void run() {
							btnGetCaptcha.setEnabled(true);
							DialogUtils.showConfirmDialog("提示信息", "注册成功，您现在可以登录了!", R.drawable.icon_success, RegisterActivity.this, 
							new DialogUtils.ResultCallback() { @Override public void onResult(int result) {
								Intent intent = new Intent();
								intent.putExtra(EXTRA_REG_USER, tel);
								// Result code 1 with the phone number under EXTRA_REG_USER; the
								// result is set only after the user closes the success dialog.
								setResult(1, intent);
								RegisterActivity.this.finish();
								RegisterActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}});
							
						}});						
					} else {
						runOnUiThread(new Runnable() { @Override public void run() {
							Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
						}});
					}
				} catch (Exception ex) {
					runOnUiThread(new Runnable() { @Override public void run() {
						Toast.makeText(RegisterActivity.this, "用户注册失败，请联系客服人员", Toast.LENGTH_SHORT).show();
					}});			
				}
			} else {
				runOnUiThread(new Runnable() { @Override public void run() {
					Toast.makeText(RegisterActivity.this, "用户注册失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
				}});			
			}
		}}).start();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
			// 按下了 返回键
			onBackButtonClick(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
