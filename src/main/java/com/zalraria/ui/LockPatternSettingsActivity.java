/*
 * Offers two actions on the gesture lock. Change opens LockPatternActivity in set mode, which
 * saves the new pattern on its own. Cancel turns the lock off in AppConfig and finishes.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

public class LockPatternSettingsActivity extends BaseActivity {
	@ViewInject(R.id.btn_change_pattern) 
	Button changePatternButton;
	
	@ViewInject(R.id.btn_cancel_pattern) 
	Button cancelPatternButton;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lock_pattern_settings);
		ViewUtils.inject(this);
		setupViews();
	}
	
	@OnClick(R.id.btn_change_pattern) 
	private void onChangePatternClick(View view){
		Intent i = new Intent(LockPatternSettingsActivity.this, LockPatternActivity.class);
		i.putExtra(LockPatternActivity.EXTRA_LOCK_PATTERN_STATUS, false);
		// The result is set while this screen stays open under the pattern screen, so the caller
		// gets RESULT_OK whenever this activity later finishes.
		startActivity(i);		
		setResult(RESULT_OK);
	}
	
	@OnClick(R.id.btn_cancel_pattern) 
	private void onCancelPatternClick(View view){
		App.getInstance().getUserInfo();
		// The flag is cleared and the stored pattern emptied before saveConfig writes both.
		AppConfig.getInstance().setLockPatternFlag(false);
		AppConfig.getInstance().setLockPattern("");
		AppConfig.getInstance().saveConfig(LockPatternSettingsActivity.this);
		setResult(RESULT_OK);
		LockPatternSettingsActivity.this.finish();
	}
	
	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View view) {
		finish();
	}
	
	@Override
	protected void setupViews(){
		super.setupViews();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The hardware back key runs the same handler as the on-screen back button.
			onBackButtonClick(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
