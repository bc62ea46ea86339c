/*
 * Shared base for card payment flows. It gives subclasses the device, session and parameter
 * accessors from the App singleton, no-op defaults for the card-reader and EMV callbacks, and
 * helpers that report outcomes. Results reach the screen as Handler messages carrying a text in
 * the bundle: 49 for failure, 50 for success and 40 for balance. A reversal runs on its own
 * thread, shows a countdown tip, sends one reversal request and then reports the outcome. After
 * each reversal the trace number is advanced in the background; when it reaches the top of its
 * range it wraps and the batch number is advanced.
 */
package com.zalraria.pospay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalraria.device.PacketData;
import com.zalraria.device2.CardSwipeDriver;
import com.zalraria.device2.PosDevice;
import com.zalraria.device2.ResultCallback;
import com.zalraria.listener.EmvHandler;
import com.zalraria.constants.AppConstants.CardInputType;
import com.zalraria.model.DeviceParams;
import com.zalraria.model.TradeInfo;
import com.zalraria.model.UserInfo;
import com.zalraria.protocol.message.Iso8583Message;
import com.zalraria.ui.App;
import com.zalraria.ui.ElectronicSignatureActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.SoundPlayer;
import com.zalraria.utils.StringUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易处理,交易请求，读卡，等待返回结果。返回结果后，输入密码，等待密码结果
 * 
 */
public abstract class BaseTrans implements EmvHandler, TransStepListener {

	/**
	 * Set through setTransHandlerListener and may be null, so subclasses check it before calling.
	 */
	protected TransCallback transHandlerListener;
	protected Handler handler;
	protected Bundle bundle;
	/**
	 * Card data from the last swipe or EMV read; subclasses fill it before PIN entry and send it
	 * with the request.
	 */
	protected PacketData swipResult;
	protected CardInputType moduleType;
	/**
	 * Host reply to the last sale; signature reads the PAN and retrieval reference from it, so it
	 * must be set before signature runs.
	 */
	protected Iso8583Message.Iso8583Response response;
	protected byte[] pin;

	public BaseTrans(Bundle bun, Handler h) {
		handler = h;
		bundle = bun;
	}

	@Override
	public void onEmvFinished(boolean success, PacketData data) throws Exception {

	}

	@Override
	public void onFallback() throws Exception {

	}

	@Override
	public void onRequestOnline(PacketData data) throws Exception {

	}

	@Override
	public void icCardHandler() {

	}

	@Override
	public void pinInputHandler() {
	}

	@Override
	public void onError(Exception ex) {

	}

	public Bundle getBundle() {
		return bundle;
	}

	public Activity getContext() {
		return App.getInstance().getCurrentActivity();
	}

	public PosDevice getController() {
		return App.getInstance().getTerminalSession();
	}

	public DeviceParams getDeviceParams() {
		return App.getInstance().getDeviceParams();
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public String getShowMessage() {
		return null;
	}

	/**
	 * If the terminal session is null, only message 31 is sent to the given handler; otherwise the
	 * session, cast to CardSwipeDriver, starts PIN entry with the card number and amount.
	 */
	public void getPinInput(Handler handler, String cardNo, String amount) {

		CardSwipeDriver controller = (CardSwipeDriver) getController();
		if (controller != null) {
			controller.startSwipe(handler, cardNo, amount);
		} else {
			handler.sendEmptyMessage(31);
		}
	}

	public PosTransactionClient getRequestHandler() {
		return App.getInstance().getPaymentSession();
	}

	public TransCallback getTransHandlerListener() {
		return transHandlerListener;
	}

	public UserInfo getUserInfo() {
		return App.getInstance().getUserInfo();
	}

	@Override
	public void onSwiperResult(PacketData data) {

	}

	@Override
	public boolean isOpenCardRead() {
		return false;
	}

	@Override
	public void onPinInputResult(byte[] data) {

	}

	/**
	 * Blocks on the network, so it is called from a background thread; only the tip is posted to
	 * the UI thread. Any exception, null reply or null code yields false.
	 */
	public boolean reversalTrans(String reason) {
		boolean result = false;
		try {
			getContext().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.TRADE_FAILED, reason + "冲正,请稍后");
				}
			});

			Iso8583Message.Iso8583Response resp = getRequestHandler().sendReversal();
			if (resp != null) {
				String retCode = resp.getResponseCode();
				if (retCode != null) {
					// Any of these four codes counts as a successful reversal; M7 is matched
					// regardless of case.
					if ("00".equals(retCode) || "25".equals(retCode) || "12".equals(retCode)
							|| "M7".equals(retCode.toUpperCase())) {
						result = true;
					}
				}
			}

		} catch (Exception e) {

		}

		return result;

	}

	/**
	 * Returns at once. The worker shows a tip that the reversal starts in 3 seconds and sleeps
	 * 3000 ms. It then makes one reversal attempt, since the loop bound is 1, and pauses 1000 ms
	 * after a failed attempt.
	 */
	public void reversalTransThread(final String reason) {
		SoundPlayer.playReversalSound();

		new Thread(new Runnable() {

			@Override
			public void run() {

				boolean result = false;
				int jumpNum = 3;
				try {
					getContext().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							TradeProgressDialog.showWithTip(getContext(), TradeProgressDialog.ProgressStep.TRADE_FAILED, reason + jumpNum + "秒后开始冲正，请稍后");
						}
					});

					Thread.sleep(jumpNum * 1000);
				} catch (Exception e) {
				}

				result = false;
				for (int i = 0; i < 1; i++) {
					result = reversalTrans(reason + ",第" + (i + 1) + "次");
					if (result) {
						break;
					}

					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				// The outcome is reported through transSuccess or transFails, and the trace number
				// is advanced either way.
				if (result) {
					transSuccess("冲正成功");
				} else {
					transFails("冲正失败");

				}

				upTraceNo(true);

			}
		}).start();

	}

	@Override
	public void setTransHandlerListener(TransCallback transHandlerListener) {
		this.transHandlerListener = transHandlerListener;
	}

	public void showMessage(String msg) {
		ResultCallback controller = (ResultCallback) getController();
		if (controller != null) {
			controller.onResult(msg);
		}
	}

	/**
	 * The work is posted to the current Activity's UI thread. The amount comes from the pending
	 * request in cents and is shown in yuan. A transType of 1 selects the collection-success text;
	 * any other value selects the cancellation text.
	 */
	public void signature(final int transType)
	{
		SoundPlayer.playSuccessSound();

		getContext().runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{

				String amount = getRequestHandler().getIsoRequest().getAmount();


				 amount = StringUtils.centsToYuanString(amount) + "元";
				String tradeTime = StringUtils.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
				String card=StringUtils.maskAndGroupCard(response.getPan());
				
				TradeInfo tradeInfo = new TradeInfo();
				tradeInfo.cardNo = card;
				tradeInfo.amount = amount;
				tradeInfo.dateTime = tradeTime;
				tradeInfo.merchantName = getUserInfo().getMerchantName();
				
				tradeInfo.appFlowNo = response.getRetrievalRef();
				tradeInfo.chType="0";
				if (transType == 1)
				{
					tradeInfo.statusText = "收款成功";
				}
				else
				{
					tradeInfo.statusText = "撤销成功";
				}

				// TradeInfo is handed over through the App singleton, not through the Intent.
				App.getInstance().setTradeInfo(tradeInfo);
				Intent intent = new Intent(getContext(), ElectronicSignatureActivity.class);
				getContext().startActivity(intent);
				// The progress dialog closes one second after the signature screen starts, and the
				// timer cancels itself after that single run.
				final Timer t = new Timer();
				t.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						TradeProgressDialog.dismissQuietly();
						t.cancel();
					}
				}, 1000);
			}
		});
	}

	public void transFails(String msg) {
		Message msgObj = handler.obtainMessage(49);
		Bundle b = new Bundle();
		b.putString("trans_msg", msg);
		msgObj.setData(b);
		msgObj.sendToTarget();
	}

	public void transSuccess(String msg) {
		Message msgObj = handler.obtainMessage(50);
		Bundle b = new Bundle();
		b.putString("trans_msg", msg);
		msgObj.setData(b);
		msgObj.sendToTarget();
	}

	public void upBatchNo(boolean isUse) {
		String batchNo = getDeviceParams().getBatchNo();
		String newBatchNo = StringUtils.incrementSerial(batchNo);
		getDeviceParams().setBatchNo(newBatchNo);
	}

	public void upTraceNo(boolean isUse) {
		new TraceNoUpdater().execute(isUse);

	}

	public void onBalanceResult(String result) {
		Message msgObj = handler.obtainMessage(40);
		Bundle b = new Bundle();
		b.putString("balance", result);
		msgObj.setData(b);
		msgObj.sendToTarget();
	}

	/**
	 * Runs off the main thread; a null trace number is treated as 000001 before the check.
	 */
	class TraceNoUpdater extends AsyncTask< Boolean, Void, Boolean >
	{
		@Override
		protected Boolean doInBackground( Boolean ...params )
		{
			String traceNo = getDeviceParams().getTraceNo();
			if ( traceNo == null )
			{
				traceNo = "000001";
			}
			// Example: 999999 starts with 99999, so the trace number is reset to 000001 and the
			// batch number is advanced; any other value goes through incrementSerial.
			if ( traceNo.startsWith( "99999" ) )
			{
				getDeviceParams().setTraceNo( "000001" );

				upBatchNo( false );
			}
			else
			{
				traceNo = StringUtils.incrementSerial( traceNo );
				getDeviceParams().setTraceNo( traceNo );
			}
			return null;
		}
	}

	/**
	 * True only when the serial, merchant and terminal numbers are all non-null and non-empty; a
	 * null parameter object gives false.
	 */
	public boolean checkAvailableDeviceParams()
	{
		DeviceParams params = getDeviceParams();
		if ( params != null )
		{
			String SN = params.getSN();
			String mchtCode = params.getMerchantNo();
			String termNo = params.getTerminalNo();
			if ( SN != null && !SN.equals( "" ) && mchtCode != null
					&& !mchtCode.equals( "" ) && termNo != null
					&& !termNo.equals( "" ) )
			{
				return true;
			}
		}
		return false;
	}

}
