/*
 * Collects the cardholder's signature for the current trade, uploads it as a JPEG and then opens
 * the order voucher. setupViews reads the TradeInfo held by App, fills in the trade details and
 * places a SignatureView under the hint text in the tablet frame. The OK button starts a worker
 * thread that checks point and stroke counts, compresses the bitmap and posts it with a flow
 * number; when the JSON reply reports success, App's trade is cleared and OrderActivity starts
 * with the voucher URL. Progress dialogs and the OK button state are switched on the UI thread,
 * and the back key is swallowed.
 */
package com.zalraria.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.TradeInfo;
import com.zalraria.oem.vshua.R;
import com.zalraria.pospay.PosTransactionClient;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.view.SignatureView;
import com.zalraria.utils.AppInfoPost;
import com.zalraria.utils.ImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名窗口界面类 本类的作用：提供用户签名的界面，签名上传成功后显示订单信息
 */
public class ElectronicSignatureActivity extends BaseActivity {
	SignatureView signatureView;
	TextView tipView;
	TradeInfo tradeInfo;
	int retryCount;
	/**
	 * Shared by the worker thread and the UI runnables; each stage dismisses the previous dialog
	 * before showing the next.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void setupViews() {
		super.setupViews();
		if (!hasLoggedInUser()) {
			finish();
		}

		this.tradeInfo = App.getInstance().getTradeInfo();
		// Without a trade there is nothing to sign, so the screen closes.
		if (this.tradeInfo == null) {
			finish();
		} else {
			tipView = (TextView) findViewById(R.id.tipText);
			final FrameLayout.LayoutParams tiplayoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
			signatureView = new SignatureView(this);
			FrameLayout tabletView = (FrameLayout) findViewById(R.id.tablet_view);
			// The hint view is taken out and re-added after the SignatureView with its original
			// layout params so it draws above the drawing surface.
			tabletView.removeAllViewsInLayout();
			tabletView.addView(signatureView);
			tabletView.addView(tipView, tiplayoutParams);

			// Hides the hint while a stroke is drawn and shows it again when the stroke ends.
			signatureView.setPaintEvent(new SignatureView.SignatureListener() {

				@Override
				public void onPaintStart() {
					tipView.setVisibility(View.GONE);
				}

				@Override
				public void onPaintEnd() {
					tipView.setVisibility(View.VISIBLE);
				}
			});
			signatureView.requestFocus();
			tipView.bringToFront();
			((TextView) findViewById(R.id.merchantName)).setText(tradeInfo.merchantName);
			((TextView) findViewById(R.id.amount)).setText(tradeInfo.amount);
			((TextView) findViewById(R.id.cardNo)).setText(tradeInfo.cardNo);
			((TextView) findViewById(R.id.transDate)).setText(tradeInfo.dateTime);
			((TextView) findViewById(R.id.refNo)).setText(tradeInfo.appFlowNo);
			((TextView) findViewById(R.id.text_status)).setText(tradeInfo.statusText);

			((Button) findViewById(R.id.tablet_clear)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					signatureView.clear();

				}
			});

			final Button okButton = (Button) findViewById(R.id.tablet_ok);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 上传签名
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								System.out.println("绘制点数：" + signatureView.getPaintCount());
								System.out.println("绘制笔画：" + signatureView.getStrokeCount());

								// Accepts only 40 to 400 points and 4 to 50 strokes; for example
								// 30 points fails this outer test with the "write clearly" toast,
								// while 500 points fails the inner test with the "too complex"
								// toast. Neither rejection disables the button, so the user can
								// redraw and retry.
								if (signatureView.getPaintCount() >= 40 && signatureView.getStrokeCount() >= 4) {
									if (signatureView.getPaintCount() <= 400 && signatureView.getStrokeCount() <= 50) {
										// 提示系统正在打包电子签名文件
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													progressDialog = ProgressDialog.show(ElectronicSignatureActivity.this, "", "正在打包电子签名，请稍后...");
												} catch (Exception e) {
												}
											}
										});
										// 禁用确认按钮
										runOnUiThread(new Runnable() {
											public void run() {
												// Disabled so another tap cannot start a parallel
												// upload; each failure branch below enables it
												// again.
												okButton.setEnabled(false);
											}
										});

										// 压缩签名图片
										Bitmap bitmap = signatureView.getCachebBitmap();
										System.out.println("图片大小：" + bitmap.getByteCount());
										// The bitmap is written to a JPEG file and read back as
										// bytes, and those bytes are what gets uploaded.
										String filePath = (ImageUtils.saveBitmapAsJpeg(bitmap));
										byte[] bytes = ImageUtils.fileToJpegBytes(filePath);
										System.out.println("压缩的图片大小:" + bytes.length);

										// 提示系统正在上传电子签名文件
										runOnUiThread(new Runnable() {
											public void run() {
												try {
													if (progressDialog != null) {
														progressDialog.dismiss();
													}
													progressDialog = ProgressDialog.show(ElectronicSignatureActivity.this, "", "正在上传电子签名，请稍后...");
												} catch (Exception e) {
												}

											}
										});
										// Reuses App's payment session or creates and stores a new
										// one; for channel type 0 its last ISO request supplies
										// the flow number.
										PosTransactionClient isoPosClient = App.getInstance().getPaymentSession();
										if (isoPosClient == null) {
											isoPosClient = new PosTransactionClient();
											App.getInstance().setPaymentSession(isoPosClient);
										}

										String appFlowNo = tradeInfo.appFlowNo;
										// A null or "0" chType is normalised to "0" and gets a
										// flow number (TransNo) of the session's last request. Any other type sends
										// the trade's own appFlowNo. The value sent is also the
										// reference used for the voucher URL.
										if (tradeInfo.chType == null || tradeInfo.chType.equals("0")) {
											tradeInfo.chType = "0";
											appFlowNo = isoPosClient.getIsoRequest().getRemark();
										}

										Map<String, String> requestParams = new HashMap<String, String>();
										requestParams.put("cmd", "signature");
										requestParams.put("type", tradeInfo.chType);
										requestParams.put("appFlowNo", appFlowNo);

										Map<String, Object> uploadFiles = new HashMap<String, Object>();
										uploadFiles.put("pic", bytes);

										// Multipart post with the form fields plus the JPEG bytes
										// under the "pic" part; it blocks, which is why it runs on
										// the worker.
										final String response = AppInfoPost.uploadWithAppInfo(ServerConfig.WEBAPP_URL, requestParams, uploadFiles);
										try {
											if (progressDialog != null)
												progressDialog.dismiss();
										} catch (Exception e) {
										}
										// A null or empty reply counts as failure: the button is
										// enabled again and the user may tap OK again.
										if ((response == null) || response.equals("")) {
											runOnUiThread(new Runnable() {
												public void run() {
													okButton.setEnabled(true);
													try {
														if (progressDialog != null) {
															progressDialog.dismiss();
														}
													} catch (Exception e2) {
													}

													Toast.makeText(ElectronicSignatureActivity.this, "签名上送失败,请重新上传", Toast.LENGTH_LONG).show();
												}
											});
										} else {
											try {
												final JSONObject json = new JSONObject(response);
												// getBoolean throws if "success" is absent, and
												// reading "message" below throws if that key is
												// absent; either case goes to the failure toast in
												// the catch.
												final boolean success = json.getBoolean("success");
												json.getString("message");
												// Copied into a final for the UI runnable; it is the
												// same value that was sent as appFlowNo.
												final String ref = appFlowNo;

												runOnUiThread(new Runnable() {
													public void run() {
														// 上传完成
														try {
															if (progressDialog != null) {
																progressDialog.dismiss();
															}
														} catch (Exception e) {
														}
														okButton.setEnabled(true);
														if (success) {
															// finish only schedules closing, so the rest of this
															// runnable still runs; the voucher screen is started
															// from App's current activity.
															finish();
															// With the trade cleared, a new launch of this
															// screen finds no TradeInfo and finishes in
															// setupViews.
															App.getInstance().setTradeInfo(null);

															// Built from the flow number that was uploaded and
															// the chType, which may have been set to "0" above.
															String orderUrl = ServerConfig.buildVoucherUrl(ref, tradeInfo.chType);
															Intent intent = new Intent(App.getInstance().getCurrentActivity(), OrderActivity.class);
															intent.putExtra("orderUrl", orderUrl);
															intent.putExtra("chType", tradeInfo.chType);
															App.getInstance().getCurrentActivity().startActivity(intent);
															TradeProgressDialog.dismissQuietly();
														} else {
															Toast.makeText(ElectronicSignatureActivity.this, "签名上送失败,请重新上传", Toast.LENGTH_LONG).show();
														}

													}
												});
											} catch (Exception e1) {
												runOnUiThread(new Runnable() {
													public void run() {
														okButton.setEnabled(true);
														try {
															if (progressDialog != null) {
																progressDialog.dismiss();
															}
														} catch (Exception e2) {
														}

														Toast.makeText(ElectronicSignatureActivity.this, "签名上送失败,请重新上传", Toast.LENGTH_LONG).show();
													}
												});
											}

										}
									} else {
										runOnUiThread(new Runnable() {
											public void run() {
												Toast.makeText(ElectronicSignatureActivity.this, "签名过于复杂，请使用正楷签字，清晰可辨认", Toast.LENGTH_LONG).show();
											}
										});
									}
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(ElectronicSignatureActivity.this, "请使用正楷签字，清晰可辨认", Toast.LENGTH_LONG).show();
										}
									});
								}

							} catch (Exception e) {
								// Any exception on the worker, including during compression or the
								// session lookup, re-enables the button and shows the retry toast.
								runOnUiThread(new Runnable() {
									public void run() {
										okButton.setEnabled(true);
										try {
											if (progressDialog != null) {
												progressDialog.dismiss();
											}
										} catch (Exception e2) {
										}

										Toast.makeText(ElectronicSignatureActivity.this, "签名上送失败,请重新上传", Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					}).start();
				}
			});

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_signature);
		setupViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so hardware back never closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 签名界面屏蔽返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
