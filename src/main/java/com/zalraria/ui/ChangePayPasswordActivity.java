/*
 * Sets the user's withdrawal password, using the login password and a captcha as proof. The
 * captcha button starts a worker thread that posts getCaptcha with type 4 and, on success, a
 * countdown thread that relabels the button each second; countdownRunning allows only one
 * countdown thread at a time. Submitting validates the inputs; changePayPassword then posts an
 * initPayPwd command with both passwords passed through StringUtils.tripleEncrypt keyed by the
 * phone. Network work runs off the UI thread, and widget changes go through runOnUiThread. On
 * success the cached UserInfo is marked as having a pay password and the screen closes.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.model.UserInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 提现密码设置
 */
public class ChangePayPasswordActivity extends BaseActivity {

	/**
	 * The annotated view fields are filled by ViewUtils.inject in onCreate, so they are null
	 * before that call.
	 */
	@ViewInject(R.id.edit_login_password)
	private EditText loginPasswordEdit;
	@ViewInject(R.id.edit_pay_password)
	private EditText payPasswordEdit;
	@ViewInject(R.id.edit_confirm_password)
	private EditText confirmPasswordEdit;
	@ViewInject(R.id.edit_captcha)
	private EditText captchaEdit;

	@ViewInject(R.id.btn_get_captcha)
	private Button captchaButton;
	@ViewInject(R.id.btn_change_password)
	private Button changePasswordButton;

	/**
	 * Seconds left before a new captcha request; the countdown thread decrements it and resets it
	 * to 120 when it finishes.
	 */
	int countdownSeconds = 120;

	/**
	 * Set by compareAndSet in startCountdown and cleared only when the countdown thread ends, so a
	 * second successful captcha request during a running countdown starts no new thread.
	 */
	private final AtomicBoolean countdownRunning = new AtomicBoolean(false);

	/**
	 * Shared between the UI thread, which shows it, and the worker thread, which dismisses it
	 * after the response.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void setupViews() {
		super.setupViews();

		// The screen closes without a logged-in user, because every request reads the phone number
		// from the cached UserInfo.
		if (!hasLoggedInUser()) {
			finish();
		}
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
	}

	/**
	 * Called on a worker thread because the post blocks; button and toast changes are posted to
	 * the UI thread.
	 */
	private void requestCaptcha(final String tel) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				captchaButton.setEnabled(false);
			}
		});

		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getCaptcha");
		params.put("tel", tel);
		params.put("organId", AppConfig.getInstance().getDefaultOrganId());
		// This flow sends type 4, while the login-password screen sends 2.
		params.put("type", "4");

		String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
		// A null result means no response and shows the network toast; a malformed body lands in
		// the catch. Both paths re-enable the button.
		if (result != null) {
			try {
				JSONObject resultJson = new JSONObject(result);
				boolean isOk = resultJson.getBoolean("success");
				final String message = resultJson.getString("message");
				if (isOk) {
					// 开始倒计时
					startCountdown();
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							captchaButton.setEnabled(true);
							Toast.makeText(ChangePayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						captchaButton.setEnabled(true);
						Toast.makeText(ChangePayPasswordActivity.this, "获取验证码，出现异常!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					captchaButton.setEnabled(true);
					Toast.makeText(ChangePayPasswordActivity.this, "获取验证码，请检测网络状态!", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@OnClick(R.id.btn_get_captcha)
	public void onGetVerifyCodeButtonClick(View view) {
		// The button is not disabled here; requestCaptcha disables it through runOnUiThread once
		// the worker thread reaches it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// If getUserInfo returns null, getTel throws and the catch re-enables the
					// button and shows an error dialog.
					UserInfo userInfo = App.getInstance().getUserInfo();
					// 请求验证码
					requestCaptcha(userInfo.getTel());
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							captchaButton.setEnabled(true);
							DialogUtils.showConfirmDialog("错误提示", "获取验证码时报错!", R.drawable.icon_error, ChangePayPasswordActivity.this,
									null);
						}
					});
				}
			}
		}).start();
	}

	@OnClick(R.id.btn_change_password)
	public void onChangePasswordButtonClick(View view) {
		String loginPassword = loginPasswordEdit.getText().toString();
		String payPassword = payPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		String captcha = captchaEdit.getText().toString().trim();
		// Checks stop at the first failure and focus the field at fault. Only the captcha is
		// trimmed; both password fields are used exactly as typed.
		if (TextUtils.isEmpty(loginPassword)) {
			Toast.makeText(ChangePayPasswordActivity.this, "请输入登录密码", Toast.LENGTH_SHORT).show();
			loginPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(payPassword)) {
			Toast.makeText(ChangePayPasswordActivity.this, "请输入提现密码", Toast.LENGTH_SHORT).show();
			payPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(confirmPassword)) {
			Toast.makeText(ChangePayPasswordActivity.this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			confirmPasswordEdit.requestFocus();
		} else if (!payPassword.equals(confirmPassword)) {
			Toast.makeText(ChangePayPasswordActivity.this, "提现密码密码与确认密码不一致", Toast.LENGTH_SHORT).show();
			confirmPasswordEdit.requestFocus();
		} else if (TextUtils.isEmpty(captcha)) {
			Toast.makeText(ChangePayPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			captchaEdit.requestFocus();
		} else {
			changePayPassword(loginPassword, payPassword, captcha);
		}
	}

	public void changePayPassword(final String loginPassword, final String payPassword,
			final String captcha) {
		//显示进度条
		try {
			// Any earlier dialog is dismissed before a new one is shown; errors while showing it
			// are ignored so the request still runs.
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = ProgressDialog.show(this, "", "正在请求设置提现密码，请稍后...");
		}catch(Exception e){
		}

		// Read once on the UI thread; it is sent as tel and is also the key for encrypting both
		// passwords.
		final String tel = App.getInstance().getUserInfo().getTel();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<>();
				params.put("cmd", "initPayPwd");
				params.put("tel", tel);
				// The login password goes as password and the new withdrawal password as
				// payPassword.
				params.put("password", StringUtils.tripleEncrypt(tel, loginPassword));
				params.put("payPassword", StringUtils.tripleEncrypt(tel, payPassword));
				params.put("captcha", captcha);
				String result = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL, params);
				//取消进度条
				try {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}catch(Exception e) {
				}

				// Both a null and an empty body count as a network failure.
				if (result != null && !result.equals("")) {
					try {
						JSONObject resultJson = new JSONObject(result);
						boolean isOk = resultJson.getBoolean("success");
						final String message = resultJson.getString("message");
						if (isOk) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									captchaButton.setEnabled(true);
									DialogUtils.showConfirmDialog("提示信息", "提现密码设置成功", R.drawable.icon_success, ChangePayPasswordActivity.this,
											new DialogUtils.ResultCallback() {
										@Override
										public void onResult(int resultValue) {
											//本地设置标志
											App.getInstance().getUserInfo().setSetPayPwd(true);
											finish();
										}
									});
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ChangePayPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							});
						}
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChangePayPasswordActivity.this, "提现密码设置失败，请联系客服人员" , Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ChangePayPasswordActivity.this, "提现密码设置失败，请检测网络状态!", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	public void startCountdown() {
		// Returns at once if a countdown is already running; compareAndSet checks and sets in one
		// atomic step, even if two worker threads arrive together.
		if (!countdownRunning.compareAndSet(false, true)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass shows the current value, decrements it and sleeps one second, so a
				// start at 120 shows 120 down to 1 before the button is re-enabled.
				while (countdownSeconds > 0) {
					// Copied into a final local because the posted Runnable runs after
					// countdownSeconds has already been decremented.
					final int seconds = countdownSeconds;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							captchaButton.setEnabled(false);
							captchaButton.setText("" + seconds);
						}
					});

					countdownSeconds--;
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
				}

				// The seconds are reset before the flag is cleared, so any countdown that starts
				// after the flag clears begins at 120.
				countdownSeconds = 120;
				countdownRunning.set(false);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						captchaButton.setEnabled(true);
						captchaButton.setText("重新发送");
					}
				});
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injection finds the annotated views, and setupViews needs
		// those views.
		setContentView(R.layout.activity_change_pay_pwd);
		ViewUtils.inject(this);
		setupViews();
	}

}
