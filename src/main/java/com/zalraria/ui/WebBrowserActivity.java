/*
 * Shows a web page in a WebView with a title bar and a loading spinner. The static open methods
 * pack the title, the url and an optional parseData flag into the intent. setupViews reads those
 * extras, configures the WebView and either loads the url directly or, with parseData, reads it as
 * asset text, fills the app placeholders and loads the result as HTML. Links stay in the same
 * WebView except mailto: and tel:, which go to other apps, and the back key walks page history
 * before closing the activity.
 */
package com.zalraria.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.HeadView;
import com.zalraria.utils.StringUtils;

public class WebBrowserActivity extends BaseActivity {

    /**
     * Intent extra keys written by open and read back in setupViews.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARSE_DATA = "parseData";

    @ViewInject(R.id.layout_loading_info)
    LinearLayout loadingLayout;
    @ViewInject(R.id.progress_loading)
    ImageView progressView;

    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.text_title)
    private TextView titleText;
    @ViewInject(R.id.title_layout)
    private HeadView titleLayout;

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    };

    /**
     * onPageFinished hides the loading panel, and a reported error stops the load and clears what
     * was drawn.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            // Prints each resource URL the page requests to standard output.
            System.out.println(url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            view.stopLoading();
            view.clearView();

        }

        // mailto: and tel: links go to the system as an ACTION_VIEW intent, and any other link
        // loads in this WebView. Returning true tells the WebView that the navigation has been
        // handled here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebBrowserActivity.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

    };

    public static void open(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument open plus the flag; without the flag, setupViews reads parseData
     * as false.
     */
    public static void open(Activity activity, String title, String url, boolean parseData) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PARSE_DATA, parseData);
        activity.startActivity(intent);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        boolean parseData = getIntent().getBooleanExtra(EXTRA_PARSE_DATA, false);

        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        progressView.setAnimation(rotate);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        webSettings.setJavaScriptEnabled(true); // 打开网页中的js代码
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON); // 打开Flash Plugins

        // A null title hides the whole title layout instead of showing an empty title.
        if (title != null) {
            titleText.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        // With a null url nothing is loaded.
        if (url != null) {

            if (parseData) {
                // In parseData mode url is an asset path, not a web address. The filled-in text is
                // loaded with a null base URL, so the page has no base address of its own.
                String content = StringUtils.readAssetText(this, url);
                String htmlText = StringUtils.replaceAppPlaceholders(this, content);
                webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
            } else {
                webView.loadUrl(url);
            }
        }

    }

    @OnClick(R.id.btn_back)
    public void onBackButtonClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        ViewUtils.inject(this);
        setupViews();

    }

    /**
     * Handles back only on key down: it steps one entry back in WebView history when there is one
     * and otherwise finishes, and the event counts as consumed. The back key-up and every other
     * key go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;

        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (webView.canGoBack()) {
                    webView.goBackOrForward(-1);
                } else {
                    finish();
                }
                b = true;
            } else {
                b = super.onKeyDown(keyCode, event);
            }
            break;

        default:
            b = super.onKeyDown(keyCode, event);
            break;
        }

        return b;
    }

}
