/*
 * Logs a user in with a phone number and password. setupViews adds a masked watcher to the user
 * field and binds keyboard scrolling. It also hides the telephone row while a layout change
 * suggests the soft keyboard is open, and it fills in or clears the user field depending on an
 * intent extra. The login click checks the input and calls AccountHelper.login. On success it
 * refreshes the main activity, and if AppConfig's first-set-lock-pattern flag is set it clears and
 * saves the flag and opens LockPatternActivity in set mode before finishing. A registration result
 * fills in the new user name.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.input.MaskedTextWatcher;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.KeyboardScrollHelper;
import com.zalraria.utils.StringUtils;

public class LoginActivity extends BaseActivity {
	/**
	 * Request code for RegisterActivity, checked together with result code 1 in onActivityResult.
	 */
	public static final int REQUEST_REGISTER = 1;
	/**
	 * Extra key: true empties the user field, while false fills it with the last login user.
	 */
	public static final String EXTRA_CLEAR_LOGIN_USER = "isClearLoginUser";
	
	@ViewInject(R.id.edit_user_name) 
	private EditText userNameEdit;
	
	@ViewInject(R.id.edit_password) 
	private EditText passwordEdit;
	
	@ViewInject(R.id.btn_login) 
	private Button loginButton;
	
	@ViewInject(R.id.btn_register) 
	private Button registerButton;
	
	@ViewInject(R.id.layout_root)
	private RelativeLayout rootLayout;

	@ViewInject(R.id.layout_content)
	private ScrollView contentScroll;

	@ViewInject(R.id.txt_right_link)
	private TextView rightLinkText;

	@ViewInject(R.id.layout_tel)
	private LinearLayout telLayout;
	
	ProgressDialog progressDialog;

	@Override
	protected void setupViews() {
		super.setupViews();
		userNameEdit.addTextChangedListener(new MaskedTextWatcher(userNameEdit));
		KeyboardScrollHelper.bindKeyboardScroll(this, rootLayout.getId(), registerButton.getId(), contentScroll.getId());
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		final int LIMIT = wm.getDefaultDisplay().getHeight()/4;
		
		rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()       
		{                      
		    @Override                         
		    public void onLayoutChange(View v, int left, int top, int right,                                   
		    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)             
		    {                        
		        // The value is positive when the layout's bottom moved up (the layout shrank) and
		        // negative when it grew back, so each direction is tested against the same limit.
		        int change = oldBottom - bottom;
		        if( change > LIMIT){
		            //软键盘弹出
		        	telLayout.setVisibility(View.INVISIBLE);
		        }
		        else{
		            if( (-change) > LIMIT){
		                //软键盘收起
		            	runOnUiThread(new Runnable() {
		            		@Override
		            		public void run() {
		            			telLayout.setVisibility(View.VISIBLE);		            		}
		            	});
		                
		            }
		        }
		    }                   
		});  
		
		boolean isClearLoginUser = getIntent().getBooleanExtra(EXTRA_CLEAR_LOGIN_USER, false);
		if (!isClearLoginUser){
			final String LastLoginUser = AppConfig.getInstance().getLastLoginUser();
			// A null or empty saved user leaves the field as laid out and does not move focus.
			if (LastLoginUser != null && !LastLoginUser.equals("")){
				userNameEdit.setText(LastLoginUser);
				passwordEdit.requestFocus();
			}
		}
		else{
			userNameEdit.setText("");
			userNameEdit.requestFocus();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		setupViews();
	}
	
	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
	}

	@OnClick(R.id.txt_register)
	public void onRegisterButtonClick(View view) {
		Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivityForResult(i, REQUEST_REGISTER);
	}

	@OnClick(R.id.btn_login)
	public void onLoginButtonClick(View view) {
		String userName = userNameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Spaces are removed before the checks and before login, so a number containing spaces is
		// validated and sent without them.
		userName = userName.replace(" ", "");
		
		if (TextUtils.isEmpty(userName) || !StringUtils.isMobileNumber(userName)) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
			userNameEdit.requestFocus();
			return;
		}

		// Passwords shorter than six characters are rejected; for example, a five-character
		// password stops here with focus on the password field.
		if (TextUtils.isEmpty(password) || password.length() < 6) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u81f3\u5c11\u516d\u4f4d\u6570\u7684\u5bc6\u7801", Toast.LENGTH_SHORT).show();
			passwordEdit.requestFocus();
			return;
		}
		login(userName, password);
	}

	@OnClick(R.id.txt_forget)
	public void onForgotPasswordTextClick(View view) {
		Intent i = new Intent(LoginActivity.this, InitPwdActivity.class);
		startActivity(i);		
	}

	public void login(String userName, String password) {
		AccountHelper.login(this, userName, password, false, new AccountHelper.LoginCallback() {
			@Override
			public void onLogin(boolean success, final String message) {
				if (success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							App.getInstance().getMainActivity().refreshFragments();

							LoginActivity.this.setResult(RESULT_OK);
							// The forget and login-other links in LockPatternActivity set this
							// flag; clearing and saving it first keeps later logins from asking
							// for a new pattern again.
							if (AppConfig.getInstance().isFirstSetLockPattern()){
								AppConfig.getInstance().setFirstSetLockPattern(false);
								AppConfig.saveConfig(LoginActivity.this);
								Intent i = new Intent(LoginActivity.this, LockPatternActivity.class);
								i.putExtra(LockPatternActivity.EXTRA_LOCK_PATTERN_STATUS, false);
								startActivity(i);
							}
							// This screen finishes whether or not the pattern screen was started,
							// because that screen is not started for a result.
							LoginActivity.this.finish();
							LoginActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 from registration is read, taking the new user name from the
		// "regUser" extra.
		if (requestCode == REQUEST_REGISTER && resultCode == 1) {
			String userName = data.getStringExtra("regUser");
			userNameEdit.setText(userName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			// The hardware back key uses the same handler as the on-screen back button, so it gets
			// the same slide-out animation.
			onBackButtonClick(null);
			
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	} 
}
