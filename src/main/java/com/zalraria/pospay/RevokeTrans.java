package com.zalraria.pospay;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalraria.constants.AppConstants;
import com.zalraria.model.TransDetail;
import com.zalraria.ui.App;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

/**
 * 撤销：读卡、输密码同收款，撤销App中选定的交易(TransDetail)
 */
public class RevokeTrans extends ConsumeTrans {
	private static final String TAG = RevokeTrans.class.getName();

	public RevokeTrans(Bundle bundle, Handler handler) {
		super(bundle, handler);
		// The card read and PIN steps of ConsumeTrans take the amount in yuan from the bundle.
		this.bundle = new Bundle();
		this.bundle.putString("amount", StringUtils.centsToYuanString(App.getInstance().getTransDetail().getTxAmt()));
	}

	@Override
	public String getShowMessage() {
		return "撤销金额" + bundle.getString("amount") + "元\r\n请刷卡或插入IC卡...";
	}

	@Override
	public String getTransName() {
		return "撤销";
	}

	@Override
	public void onPinInputResult(byte[] pwd) {
		swipResult.setPayload(pwd);
		new RevokeTask().execute();
	}

	class RevokeTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SoundPlayer.playRequestSound();
			TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.NETWORK, "正在撤销请求，请稍后");
			TradeProgressDialog.startCountdown();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				TransDetail detail = App.getInstance().getTransDetail();
				swipResult.setAmount(detail.getTxAmt());
				swipResult.setPacketType(moduleType);
				response = getRequestHandler().sendVoid(swipResult, detail);
				Log.i(TAG, "撤销响应码：" + (response != null ? response.getResponseCode() : "返回码为空"));
				if ("98".equals(response.getResponseCode())) {
					reversalTransThread("撤销失败");
				}
				return "00".equals(response.getResponseCode());
			} catch (Exception e) {
				reversalTransThread("撤销失败");
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				App.getInstance().setInitialized(false);
				upTraceNo(true);
				if (result) {
					if (moduleType == AppConstants.CardInputType.ICCARD) {
						isSecondIssuance = true;
						getController().finishOnline(response.getResponseCode(), response.getIcCardData());
					}
					signature(2);
					if (transHandlerListener != null) {
						transHandlerListener.onSuccess();
					}
				} else {
					if (getRequestHandler().getResponseData() != null) {
						transFails("撤销失败：" + getRequestHandler().getResponseData().getRespCode() + " "
								+ getRequestHandler().getResponseData().getRespMsg());
					} else {
						transFails("撤销失败：无响应");
					}
					if (transHandlerListener != null) {
						transHandlerListener.onFailure();
					}
				}
			} catch (Exception e) {
				if (transHandlerListener != null) {
					transHandlerListener.onFailure();
				}
			}
		}
	}
}
