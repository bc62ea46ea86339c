/*
 * Settings screen that keeps the voice-prompt switch in step with AppConfig, opens the
 * device-selection screen and jumps to the system sound settings. xUtils annotations bind the
 * views and click handlers when onCreate calls ViewUtils.inject. setupViews must run after that,
 * because it reads the injected toggle and attaches the listener that saves each change.
 */
package com.zalraria.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.config.AppConfig;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.SlipButton;

public class SettingsActivity extends BaseActivity {

	@ViewInject(R.id.layout_voice_prompt)
	RelativeLayout layoutVoicePrompt;
	@ViewInject(R.id.layout_audio_effect)
	RelativeLayout layoutAudioEffect;
	@ViewInject(R.id.layout_select_dev)
	RelativeLayout layoutSelectDevice;
	@ViewInject(R.id.toggle_voice_prompt)
	SlipButton voicePromptToggle;

	@OnClick(R.id.layout_select_dev)
	private void onSelectDeviceClick(View v) {
		launchActivity(DeviceSelectActivity.class);
	}

	@OnClick(R.id.layout_voice_prompt)
	private void onVoicePromptClick(View v) {
		// The toggle listener below stores and saves the flipped state.
		voicePromptToggle.setChecked(!AppConfig.getInstance().isVoicePrompt());
	}

	@OnClick(R.id.layout_audio_effect)
	private void onAudioEffectClick(View v) {
		// requesting to start activity by specifying the settings Intent in
		// android:
		Intent systemIntent = new Intent("/");
		// Names the system Settings app's SoundSettings component explicitly. This class has no
		// onActivityResult, so request code 0 is never handled here.
		ComponentName component = new ComponentName("com.android.settings",
				"com.android.settings.SoundSettings");
		systemIntent.setComponent(component);
		systemIntent.setAction("android.intent.action.VIEW");
		startActivityForResult(systemIntent, 0);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		// The initial state is set before the listener is attached, so loading it does not trigger
		// a save.
		voicePromptToggle.setChecked(AppConfig.getInstance().isVoicePrompt());
		voicePromptToggle
				.setOnCheckChangedListener(new SlipButton.OnCheckChangedListener() {

					@Override
					public void onCheckChanged(boolean checkState) {
						// Each change updates the AppConfig singleton first and then persists it
						// through saveConfig.
						AppConfig.getInstance().setVoicePrompt(checkState);
						AppConfig.getInstance();
						AppConfig.saveConfig(SettingsActivity.this);
					}
				});
	}

	@OnClick(R.id.btn_back)
	public void onBackButtonClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Injection must come before setupViews, which uses voicePromptToggle.
		ViewUtils.inject(this);
		setupViews();
	}

}
