/*
 * Shows an order image whose URL comes from the orderUrl intent extra and, depending on the chType
 * extra, offers a withdraw button. ImageLoader loads the image and reports through
 * ImageLoadCallback, which hides the tip layout on success or writes a failure text on error. A
 * null chType or "2" or "3" hides both the withdraw tip and the next button, and any other value
 * shows them. The next button opens WithdrawActivity with withdrawType 1 for chType "0" and 0
 * otherwise, then closes this screen.
 */
package com.zalraria.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.utils.ImageLoader;

public class OrderActivity extends BaseActivity {
    @ViewInject(R.id.image_order)
    ImageView orderImage;

    @ViewInject(R.id.rl_tip)
    RelativeLayout tipLayout;

    @ViewInject(R.id.tv_tip)
    TextView tipText;

    @ViewInject(R.id.btn_next)
    Button nextButton;

    @ViewInject(R.id.image_tip)
    ImageView tipImage;

    /**
     * Created in onCreate before the load starts, because ImageLoadCallback uses it to set the
     * loaded bitmap.
     */
    ImageLoader imageHelper;

    @Override
    protected void setupViews() {
        super.setupViews();

        if (!hasLoggedInUser()) {
            finish();
        }

        // chType sets the layout: null, "2" and "3" hide the button and tip, while "0" and every
        // other value show the same tip image and button text.
        String chType = getIntent().getStringExtra("chType");

        if (chType == null) {
            nextButton.setVisibility(View.GONE);
            tipImage.setVisibility(View.GONE);
        } else {
            if (chType.equals("2") || chType.equals("3")) {
                tipImage.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            } else {
                if (chType.equals("0")) {
                    tipImage.setImageResource(R.drawable.withdraw_tip);
                    tipImage.setVisibility(View.VISIBLE);

                    nextButton.setText("立即提现");
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    tipImage.setImageResource(R.drawable.withdraw_tip);
                    tipImage.setVisibility(View.VISIBLE);

                    nextButton.setText("立即提现");
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick(R.id.back_button)
    public void onBackButtonClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        ViewUtils.inject(this);

        imageHelper = new ImageLoader(this);

        // The result comes back through ImageLoadCallback, which changes tipLayout or tipText.
        imageHelper.displayWithCallback(orderImage,
                getIntent().getStringExtra("orderUrl"), new ImageLoadCallback());

        setupViews();
    }

    @OnClick(R.id.btn_image_tip_back)
    public void onImageTipButtonClick(View view) {
        tipImage.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_next)
    public void onNextButtonClick(View view) {
        // Reads the extra again. With a null chType setupViews has hidden the button, and a click
        // does nothing.
        String chType = getIntent().getStringExtra("chType");

        if (chType != null) {
            // "0" maps to withdrawType 1 and any other non-null chType maps to 0, so for example
            // "1" opens WithdrawActivity with withdrawType 0.
            if (chType.equals("0")) {
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("withdrawType", 1);
                startActivityForResult(intent, 1001);
                finish();
            } else {
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("withdrawType", 0);
                startActivityForResult(intent, 1001);
                finish();
            }
        }
    }

    /**
     * Each loader event is forwarded to a matching show method, and progress events are ignored.
     */
    public class ImageLoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            this.showLoadedImage(container, uri, bitmap, config, from);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            this.showLoadError(container, uri, drawable);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
                              long current, long total) {
            this.showLoadProgress(container, uri, config, current, total);
        }

        public void showLoadProgress(ImageView container, String uri,
                                     BitmapDisplayConfig config, long current, long total) {
        }

        public void showLoadError(ImageView container, String uri, Drawable drawable) {
            // On failure tipLayout stays visible and its text reports the error.
            tipText.setText("加载失败");
        }

        public void showLoadedImage(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            // On success the bitmap is set through imageHelper and the tip layout is hidden.
            imageHelper.showBitmap(container, bitmap);
            tipLayout.setVisibility(View.GONE);
        }
    }
}
