/*
 * Start-up splash screen. It fades its layout from 30% to full opacity over one second, then opens
 * MainActivity with a fade transition and finishes itself. While the fade runs, setupViews marks
 * the app as initialized, loads AppConfig and stores the version name in ServerConfig. If the
 * introduction is enabled and this is the first run, it also launches UserGuideActivity. The back
 * key is consumed on key down so the splash cannot be left early.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zalraria.config.AppConfig;
import com.zalraria.config.ServerConfig;
import com.zalraria.crash.AppInitializer;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;

/**
 * 加载启动界面
 *
 */
public class LoadingActivity extends BaseActivity {

    RelativeLayout loadingLayout;

    boolean initialized = false;

    @Override
    protected void setupViews() {
        super.setupViews();
        AppInitializer.setInitialized(true);
        // The config must be loaded before isShowIntroduce is read below.
        AppConfig.loadConfig(this);
        ServerConfig.appVersion = ServerConfig.getVersionName(this);

        if (AppConfig.getInstance().isShowIntroduce()) {
            if (checkFirstRun()) {
                // 启动用户指南的Activity
                launchActivity(UserGuideActivity.class);
            }
        }
    }

    protected void findViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
    }

    /**
     * 是否为首次安装或者第一次运行
     */
    public boolean checkFirstRun() {
        // The flag is cleared and saved before true is returned, so a later start reads false and
        // skips the guide.
        boolean isFirstRun = AppConfig.getInstance().isFirstRun();
        if (isFirstRun) {
            AppConfig.getInstance().setFirstRun(false);
            AppConfig.saveConfig(this);
        }
        return isFirstRun;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Inflated by hand so the fade can be attached to the root view before it becomes the
        // content view.
        View view = getLayoutInflater().inflate(R.layout.activity_loading, null);

        // 渐变展示启动屏
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Runs about one second after the fade starts. MainActivity is started here
                // whether or not the guide was launched in setupViews.
                Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                LoadingActivity.this.startActivity(intent);
                LoadingActivity.this.overridePendingTransition(R.anim.layout_alpha_in, R.anim.layout_alpha_out);
                LoadingActivity.this.finish();
            }
        });
        view.setAnimation(alphaAnimation);
        setContentView(view);

        // findViews runs before setupViews, so loadingLayout is assigned before setupViews runs.
        findViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 禁止BACK功能
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
