/*
 * Runs a gesture-lock screen in one of two modes picked by a boolean intent extra: drawing and
 * confirming a new pattern, or checking the stored pattern and then logging in with the saved
 * credentials. setupViews reads the extra, loads the stored pattern in check mode and attaches a
 * listener. That listener's onPatternDetected drives both flows through the shared fields
 * verifyMode, drawingFirstPattern, firstPattern and remainingAttempts. A confirmed new pattern is
 * saved to AppConfig before the activity finishes with RESULT_OK, while a matched pattern starts
 * AccountHelper.login. The forget and login-other links open LoginActivity for a result, and that
 * result is passed on as this activity's own.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.LockPatternView;
import com.zalraria.utils.AccountHelper;
import com.zalraria.utils.LockPatternHelper;

import java.util.List;

public class LockPatternActivity extends BaseActivity {
	/**
	 * Intent extra key: true selects check mode, while false or absent selects setting a new
	 * pattern.
	 */
	public static final String EXTRA_LOCK_PATTERN_STATUS = "keyLockPatternStatus";
	
	@ViewInject(R.id.lpv_lock) 
	private LockPatternView patternView;

	@ViewInject(R.id.text_login_user) 
	private TextView userNameText;
	
	@ViewInject(R.id.text_tip) 
	private TextView tipText;
	
	@ViewInject(R.id.text_forget) 
	private TextView forgetText;
	@ViewInject(R.id.text_redraw) 
	private TextView redrawText;
	@ViewInject(R.id.text_login_other) 
	private TextView loginOtherText;

	@ViewInject(R.id.layout_title)
	private RelativeLayout titleLayout;

	
	private LockPatternHelper patternVerifier;
	
	/**
	 * Mismatch counter shared by both modes and tested for zero before it is decremented, so
	 * starting from 4 the user gets four wrong tries with a message and a fifth that ends the
	 * attempts; only the redraw link sets it back to 4.
	 */
	private int remainingAttempts = 4;
	boolean verifyMode = false;
	/**
	 * True while set mode waits for the first of its two drawings; check mode never reads it.
	 */
	private boolean drawingFirstPattern = true;
	/**
	 * In set mode this holds the encoded first drawing; in check mode setupViews loads the stored
	 * pattern into it for comparePattern.
	 */
	private String firstPattern = "";
	
	LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener(){

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (verifyMode) {
				// 1 为匹配，0 为不匹配
				int retPattern = patternVerifier.comparePattern(pattern, firstPattern);
				// A return value other than 0 or 1 matches neither branch, so nothing happens and
				// the drawing stays on screen.
				if (retPattern == 0) {
					// Once the counter is spent, check mode finishes with RESULT_CANCELED instead
					// of showing another retry message.
					if (remainingAttempts == 0){
						Toast.makeText(LockPatternActivity.this, "\u8f93\u5165\u6b21\u6570\u5df2\u8fc7\uff0c\u8bf7\u4f7f\u7528\u8d26\u53f7\u767b\u5f55", Toast.LENGTH_LONG).show();
						LockPatternActivity.this.setResult(RESULT_CANCELED);
						LockPatternActivity.this.finish();
					}
					else{
						patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
						// The message shows the count before it is decremented: with 4 left it
						// shows 4, and the counter then drops to 3.
						tipText.setText("\u5bc6\u7801\u8f93\u5165\u9519\u8bef\uff0c\u60a8\u8fd8\u53ef\u4ee5\u8f93\u5165" + remainingAttempts +"\u6b21");
						--remainingAttempts;
						patternView.clearPattern();
					}
				}
				else if (retPattern == 1) {
					patternView.clearPattern();
					// On a match, the last saved user and password are used; the activity stays
					// open until the login callback reports success.
					String user = AppConfig.getInstance().getLastLoginUser();
					String pwd = AppConfig.getInstance().getLastLoginPassword();
					loginWithCredentials(user, pwd);
				}
			} else {
				if (!drawingFirstPattern) {
					// The second drawing is encoded the same way as the first, so the two are
					// compared as plain strings.
					if (firstPattern.equals(LockPatternHelper.encodePattern(pattern))) {
						// Both setters run before saveConfig so that the flag and the pattern are
						// written together.
						AppConfig.getInstance().setLockPatternFlag(true);
						AppConfig.getInstance().setLockPattern(firstPattern);
						AppConfig.getInstance().saveConfig(LockPatternActivity.this);
						LockPatternActivity.this.setResult(RESULT_OK);
						LockPatternActivity.this.finish();
					} else {
						// In set mode a spent counter does not finish the activity; the user must
						// tap redraw, which resets the stage and the counter.
						if (remainingAttempts == 0){
							tipText.setText("\u8bf7\u70b9\u51fb\u91cd\u65b0\u7ed8\u5236");
							patternView.clearFocus();
							redrawText.setVisibility(View.VISIBLE);
						}
						else{
							tipText.setText("\u4e24\u6b21\u7ed8\u5236\u4e0d\u4e00\u6837\uff0c\u8bf7\u91cd\u8bd5\u6216\u91cd\u65b0\u7ed8\u5236");
							--remainingAttempts;
							patternView.clearPattern();
						}
					}
				} else {
					// A drawing of fewer than four cells (for example three) is cleared without
					// using up an attempt, and the screen stays on the first stage.
					if (pattern.size()>=4){
						firstPattern = LockPatternHelper.encodePattern(pattern);
						tipText.setText("\u8bf7\u518d\u4e00\u6b21\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
						patternView.clearPattern();	
						drawingFirstPattern = false;
						// The redraw link appears from the confirm stage on, so the user can throw
						// away the first drawing.
						redrawText.setVisibility(View.VISIBLE);
					}
					else{
						patternView.clearPattern();
						tipText.setText("\u6700\u5c11\u8fde\u63a5\u56db\u4e2a\u70b9");
					}
				}
			}
		}

		@Override
		public void onPatternCleared() {
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternStart() {
			tipText.setText("\u5b8c\u6210\u540e\u677e\u5f00\u624b\u6307");
		}
		
	};
	
	ProgressDialog progressDialog;
	/**
	 * Both outcomes of the callback post their UI work with runOnUiThread, and the activity
	 * finishes only on success.
	 */
	public void loginWithCredentials(String userName, String password) {
		AccountHelper.login(this, userName, password, true, new AccountHelper.LoginCallback() {
			@Override
			public void onLogin(boolean success, final String message) {
				if (success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any exception from refreshing the main activity is swallowed, so the
							// result is still set and the activity still finishes.
							try {
								App.getInstance().getMainActivity().refreshFragments();
							} catch (Exception e) {
							
							}
							
							LockPatternActivity.this.setResult(RESULT_OK);
							LockPatternActivity.this.finish();
						}

					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LockPatternActivity.this, message, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lock_pattern);
		ViewUtils.inject(this);
		setupViews();
	}
	
	@Override
	protected void setupViews(){
		super.setupViews();
		//屏幕宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
		
		patternVerifier = new LockPatternHelper(this);
		redrawText.setVisibility(View.INVISIBLE);

		userNameText.setText(AppConfig.getInstance().getLastLoginUser());
		
		// The mode must be read, and the stored pattern loaded, before the listener is attached at
		// the end of this method.
		verifyMode = getIntent().getBooleanExtra(EXTRA_LOCK_PATTERN_STATUS, false);
		tipText.setText("\u8bf7\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
		// Set mode hides the forget and login-other links and shows the title bar; check mode does
		// the reverse.
		if (!verifyMode) {
			forgetText.setVisibility(View.INVISIBLE);
			loginOtherText.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
		else{
			firstPattern = AppConfig.getInstance().getLockPattern();
			forgetText.setVisibility(View.VISIBLE);
			loginOtherText.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.INVISIBLE);
		}
		patternView.setOnPatternListener(patternListener);
	}

	 @Override
	 protected void onActivityResult (int requestCode, int resultCode, Intent data){
		 // Whatever LoginActivity returns is forwarded unchanged, and this screen closes whatever
		 // the request code.
		 setResult(resultCode);
		 finish();
	
		 super.onActivityResult(requestCode, resultCode, data);
	 }
	 
	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
	}
	
	@OnClick(R.id.text_forget)
	public void onForgetButonClick(View view){
		// The flag makes LoginActivity, after a successful login, open this activity in set mode
		// so a new pattern can be drawn.
		AppConfig.getInstance().setFirstSetLockPattern(true);
		Intent i = new Intent(this, LoginActivity.class);
		// false keeps the last user filled in on the login screen; the login-other link passes
		// true to clear it.
		i.putExtra(LoginActivity.EXTRA_CLEAR_LOGIN_USER, false);
       	startActivityForResult(i, 1);
	}

	@OnClick(R.id.text_redraw)
	public void onClearButonClick(View view){
		// Returns set mode to its first stage with a full counter; firstPattern is kept until the
		// next valid first drawing overwrites it.
		drawingFirstPattern = true;
		tipText.setText("\u8bf7\u7ed8\u5236\u60a8\u7684\u624b\u52bf\u5bc6\u7801");
		patternView.clearPattern();
		remainingAttempts = 4;
	}
	
	@OnClick(R.id.text_login_other)
	public void onLoginOtherButonClick(View view){
		AppConfig.getInstance().setFirstSetLockPattern(true);
		Intent i = new Intent(this, LoginActivity.class);
    	i.putExtra(LoginActivity.EXTRA_CLEAR_LOGIN_USER, true);
    	startActivityForResult(i, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed here instead of being passed to the default handling, so the
		// hardware key does not leave this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	} 
}
