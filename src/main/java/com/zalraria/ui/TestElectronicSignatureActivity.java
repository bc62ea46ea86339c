/*
 * Tries out the signature-capture screen with fixed sample trade data. It shows the trade fields,
 * lays a hint over a SignatureView, and on OK checks the drawing's point and stroke counts. An
 * accepted drawing is turned into a bitmap and then JPEG bytes on a worker thread, and both sizes
 * are logged. The OK button is disabled and a progress dialog shown while this runs, and both are
 * restored in a finally block. The Back key press is consumed.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalraria.model.TradeInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.view.SignatureView;
import com.zalraria.utils.DialogUtils;
import com.zalraria.utils.ImageUtils;

public class TestElectronicSignatureActivity extends BaseActivity{
	
	SignatureView signatureView;
	TextView tipText;
	int signCount;
	ProgressDialog progressDialog;

	TradeInfo tradeInfo;
	@Override
	protected void setupViews() {
		super.setupViews();
		
		// These sample values are used only to fill the text fields below.
		tradeInfo = new TradeInfo();
		tradeInfo.amount = "1.00";
		tradeInfo.appFlowNo = "12321312312";
		tradeInfo.chType = "0";
		tradeInfo.cardNo = "4512891727009115";
		tradeInfo.dateTime = "2015-10-10 11:11:11";
		tradeInfo.merchantName = "测试";
		tradeInfo.statusText = "成功";
		
		if (tradeInfo == null){
			finish();
			return;
		}
		
		tipText = (TextView)findViewById(R.id.tipText);
		
		// The hint's layout params are kept so it can be re-added with the same placement.
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams)tipText.getLayoutParams();
		
		signatureView = new SignatureView(this);
		FrameLayout tabletView = (FrameLayout) findViewById(R.id.tablet_view);
		// The frame is cleared and refilled with the signature view first and the hint second, so
		// the hint draws above the drawing surface.
		tabletView.removeAllViewsInLayout();
		tabletView.addView(signatureView);
		tabletView.addView(tipText, mParams);
		
		// The hint hides while the user draws and comes back when a stroke ends.
		signatureView.setPaintEvent(new SignatureView.SignatureListener() {
			@Override
			public void onPaintStart() {
				tipText.setVisibility(View.GONE);
			}
			
			@Override
			public void onPaintEnd() {
				tipText.setVisibility(View.VISIBLE);
			}
		});
		signatureView.requestFocus();
		
		tipText.bringToFront();
		
		((TextView) findViewById(R.id.merchantName))
				.setText(tradeInfo.merchantName);
		((TextView) findViewById(R.id.amount))
				.setText(tradeInfo.amount);
		((TextView) findViewById(R.id.cardNo))
				.setText(tradeInfo.cardNo);
		((TextView) findViewById(R.id.transDate))
				.setText(tradeInfo.dateTime);
		((TextView) findViewById(R.id.refNo))
				.setText(tradeInfo.appFlowNo);
		((TextView) findViewById(R.id.text_status))
				.setText(tradeInfo.statusText);

		((Button) findViewById(R.id.tablet_clear))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						signatureView.clear();
					}
				});

		final Button okButton = (Button) findViewById(R.id.tablet_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							System.out.println("绘制点数："+signatureView.getPaintCount());
							System.out.println("绘制笔画："+signatureView.getStrokeCount());
							
							// A signature needs at least 40 points and 4 strokes; for example, 120
							// points in 3 strokes is rejected as too simple.
							if (signatureView.getPaintCount() < 40 || signatureView.getStrokeCount() < 4){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtils.showConfirmDialog("签名提示", "请使用正楷签字，清晰可辨认", R.drawable.icon_error, TestElectronicSignatureActivity.this, null);
									}
								});
								return ;
							}
							
							// Above 400 points or 50 strokes it is rejected as too complex; for
							// example, 410 points in 10 strokes.
							if (signatureView.getPaintCount() > 400 || signatureView.getStrokeCount() > 50){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtils.showConfirmDialog("签名提示", "签名过于复杂，请使用正楷签字，清晰可辨认", R.drawable.icon_error, TestElectronicSignatureActivity.this, null);
									}
								});
								return ;
							}
							
							// This code runs on the worker thread, so dialog and button changes
							// are posted to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										progressDialog = ProgressDialog.show(
												TestElectronicSignatureActivity.this, "",
												"正在打包电子签名，请稍后...");
									} catch (Exception e) {
									}
								}
							});
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									okButton.setEnabled(false);
								}
							});
							
							Bitmap bm = signatureView.getCachebBitmap();
							System.out.println("图片大小："+bm.getByteCount());

							// The bitmap is saved as a JPEG and read back as bytes so the
							// compressed size can be logged.
							byte[] zipImageData = ImageUtils.fileToJpegBytes(ImageUtils.saveBitmapAsJpeg(bm));
							System.out.println("压缩的图片大小:"+zipImageData.length);
						} catch (Exception e) {
						} finally {
							// The finally block also runs after the early returns, so the button
							// is re-enabled for rejected signatures too.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									okButton.setEnabled(true);
									// The dialog can be null when it was never shown, as with a
									// rejected signature, or when creating it threw.
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}
							});
						}
					}
				}).start();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_signature);
		setupViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true on the key-down consumes Back, so it does not close the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
