/*
 * Handles two server-backed device flows. bindDevice chains four steps: GetParamTrans, then a
 * bindingPos post, then writing the returned ids into App's DeviceParams with counters reset, then
 * SignInTrans. It updates TradeProgressDialog at each step and disconnects the terminal session on
 * most failures. fetchTerminalInfo posts getTerminalInfo and builds a fresh DeviceParams from the
 * reply. Network calls run on new threads and UI updates go through runOnUiThread. Callbacks may
 * be null and are invoked from worker or UI threads.
 */
package com.zalraria.utils;

import android.os.Bundle;

import com.zalraria.config.ServerConfig;
import com.zalraria.model.DeviceParams;
import com.zalraria.pospay.GetParamTrans;
import com.zalraria.pospay.SignInTrans;
import com.zalraria.pospay.TransCallback;
import com.zalraria.ui.App;
import com.zalraria.ui.base.BaseActivity;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.ui.dialog.TradeProgressDialog.ProgressStep;
import com.zalraria.utils.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSync {
	/**
	 * onSignInSuccess and onSignInFailed are only reached after onBindSuccess, because SignInTrans
	 * starts after that call.
	 */
	public interface BindCallback{
		public void onBindSuccess();
		public void onBindFailed();
		public void onSignInFailed();
		public void onSignInSuccess();
	}
	
	/**
	 * A null argument stands for every kind of failure: empty reply, success false, or an
	 * exception.
	 */
	public interface ParamsCallback{
		public void onParamsLoaded(DeviceParams params);
	}
	public static void bindDevice(final BaseActivity activity,final BindCallback callback){
		try{
			TradeProgressDialog.showWithTip(App.getInstance().getCurrentActivity(), ProgressStep.CONNECT_DEVICE, "正在连接设备...");
			// The bindingPos post happens only after GetParamTrans reports success. A failure here
			// only reports and updates the dialog, with no disconnect.
			App.getInstance().createTransactionProcess().execute(GetParamTrans.class,null,false,new TransCallback(){
				@Override
				public void onFailure() {
					if(callback!=null) callback.onBindFailed();
					TradeProgressDialog.showWithTip(App.getInstance().getCurrentActivity(), ProgressStep.TRADE_FAILED, "设备获取参数失败...");
				}
				@Override
				public void onSuccess() {
					TradeProgressDialog.showWithTip(App.getInstance().getCurrentActivity(), ProgressStep.NETWORK, "正在验证设备...");
									
					// The HTTP post runs on its own thread so the UI thread is not blocked. Every
					// UI change after it is routed back through activity.runOnUiThread.
					new Thread(new Runnable(){
						@Override
						public void run() {
								Map<String,String> params = new HashMap<String,String>();						
								params.put("cmd","bindingPos");
								params.put("sn", App.getInstance().getDeviceParams().getSN());
								params.put("merchantNo",App.getInstance().getUserInfo().getMerchantNo());
								params.put("tel", App.getInstance().getUserInfo().getTel());						
								// The request sends the SN from App's current DeviceParams
								// together with the logged-in user's merchant number and phone
								// number.
								String respString = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL,params);
									
								// A null or empty reply counts as a network failure: onBindFailed
								// is called on this worker thread before the dialog changes.
								if(null == respString || respString.equals("")) {	
									if(callback!=null) callback.onBindFailed();
									activity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(),
												ProgressStep.TRADE_FAILED,
												"验证失败，请检测网络状态!",
												true,
												true);
										}
										});
									return;
								}
								try{
									final JSONObject json = new JSONObject(respString);
									// getBoolean throws if "success" is absent; the outer catch
									// turns that into onBindFailed.
									boolean success = json.getBoolean("success");
									if(!success){
										if(callback!=null) callback.onBindFailed();
										activity.runOnUiThread(new Runnable(){
											@Override
											public void run() {
												try {
													// The session is disconnected before the server's
													// own message is shown. If "message" is missing, a
													// generic bind-failed text is used instead.
													if(App.getInstance().getTerminalSession() !=null &&App.getInstance().getTerminalSession().isConnected()){
														App.getInstance().getTerminalSession().disconnect(true);
												    }										
													TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
														ProgressStep.TRADE_FAILED,
														json.getString("message"),
														true,
														true);
												} catch (JSONException e) {
													TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
														ProgressStep.TRADE_FAILED,
														"设备绑定失败,返回的数据有误!",
														true,
														true);
											}}						
										});
										return;
									}
									// onBindSuccess is reported once the id fields of data are read.
									final JSONObject jsonObject = json.getJSONObject("data");	
									// The ids are written into App's shared DeviceParams on the UI
									// thread, the same thread the sign-in transaction is started
									// from.
									activity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											try{
												DeviceParams deviceParams = App.getInstance().getDeviceParams();
												// Any missing key here is caught below; that path
												// reports the bind as failed.
												deviceParams.setChMerchantNo(jsonObject.getString("chMerchantId"));
												deviceParams.setChTerminalNo(jsonObject.getString("chTerminalId"));
												deviceParams.setMerchantNo(jsonObject.getString("merchantId"));
												deviceParams.setTerminalNo(jsonObject.getString("terminalId"));
												if(callback!=null) callback.onBindSuccess();
												// A new binding starts with operator 001, batch and
												// trace 000001, and the main-key, sign-in and
												// IC-parameter flags cleared.
												deviceParams.setOperatorNo("001");
												deviceParams.setBatchNo("000001");
												deviceParams.setTraceNo("000001");
												deviceParams.setMainKeyLoaded(false);
												deviceParams.setSignIn(false);
												deviceParams.setIcParamLoaded(false);
												Bundle dataBundle = new Bundle();
												// The bundle carries isShowSuccessMessage as false
												// into SignInTrans. This method shows its own
												// success text afterwards.
												dataBundle.putBoolean("isShowSuccessMessage", false);
												App.getInstance().createTransactionProcess().execute(SignInTrans.class,dataBundle,false,new TransCallback(){
													@Override
													public void onFailure() {
														if(callback!=null) callback.onSignInFailed();
														activity.runOnUiThread(new Runnable(){
														@Override
														public void run() {
															if(App.getInstance().getTerminalSession() !=null && App.getInstance().getTerminalSession().isConnected()) App.getInstance().getTerminalSession().disconnect(true);
															TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
																ProgressStep.TRADE_FAILED,																
																"签到失败",
																true,
																true);
														}																				
														});
													}
													@Override
													public void onSuccess() {
														if(callback!=null) callback.onSignInSuccess();
														activity.runOnUiThread(new Runnable(){
														@Override
														public void run() {
															try{
																// The success step is shown with both flags false,
																// unlike the failure dialogs, and any exception from
																// it is ignored.
																TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
																	ProgressStep.TRADE_SUCCESS,																
																	"设备绑定成功",
																	false,
																	false);
															}catch(Exception ex){}														
															// After 2 s the progress dialog is dismissed on the
															// UI thread; an interrupt skips the dismiss.
															new Thread(new Runnable(){
																@Override
																public void run() {
																	try {
																		Thread.sleep(2000);
																		activity.runOnUiThread(new Runnable(){
																			@Override
																			public void run() {
																				TradeProgressDialog.dismissQuietly();
																			}});
																	} catch (InterruptedException e) {
																			return;
																	}																				
																}
															}).start();
														}																				
														});
													}													
												});
											}catch(Exception ex){
												if(App.getInstance().getTerminalSession() !=null && App.getInstance().getTerminalSession().isConnected()) App.getInstance().getTerminalSession().disconnect(true);
												if(callback!=null) callback.onBindFailed();
												TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
													ProgressStep.TRADE_FAILED,
													"设备绑定失败,返回的数据有误!",
													true,
													true);
											}											
										}																	
									});									
								}catch(Exception e){
									if(callback!=null) callback.onBindFailed();
									e.printStackTrace();									
									activity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											if(App.getInstance().getTerminalSession() !=null && App.getInstance().getTerminalSession().isConnected()) App.getInstance().getTerminalSession().disconnect(true);
											TradeProgressDialog.showWithFlags(App.getInstance().getCurrentActivity(), 
												ProgressStep.TRADE_FAILED,
												"设备绑定失败,返回的数据有误!",
												true,
												true);
										}																								
									});
								} 							
						}					
			}).start();
				}					
			});						  		
		 }catch(Exception ex){
			 if(callback!=null) callback.onBindFailed();
		 }							   				
	}
	/**
	 * Returns results through the callback on a worker thread. It does not touch App's
	 * DeviceParams.
	 */
	public static void fetchTerminalInfo(final String sn,final ParamsCallback callback){
		try{
			new Thread(new Runnable(){
				@Override
				public void run() {
					try{									
						Map<String,String> params = new HashMap<String,String>();						
						params.put("cmd", "getTerminalInfo");
						params.put("sn", sn);						
						String respString = AppInfoPost.postWithAppInfo(ServerConfig.WEBAPP_URL,params);
						if(null == respString || respString.equals("")) {	
							if(callback!=null) callback.onParamsLoaded(null);
							return;
						}	
						try{
							JSONObject json = new JSONObject(respString);
							boolean blSuccess = json.getBoolean("success");
							if(!blSuccess){
								if(callback!=null) callback.onParamsLoaded(null);
								return;
							}
							JSONObject xmlDataObj = json.getJSONObject("data");
							DeviceParams deviceParams = new DeviceParams();
							deviceParams.setTerminalNo(JsonUtils.getString(xmlDataObj, "terminalId"));
							deviceParams.setMerchantNo(JsonUtils.getString(xmlDataObj, "merchantId"));
							deviceParams.setChTerminalNo(JsonUtils.getString(xmlDataObj, "chTerminalId"));
							deviceParams.setChMerchantNo(JsonUtils.getString(xmlDataObj, "chMerchantId"));
							deviceParams.setOperatorNo("001");
							// The new params are marked as signed in, and the batch and trace
							// numbers come from the server instead of being reset.
							deviceParams.setSignIn(true);
							deviceParams.setSN(JsonUtils.getString(xmlDataObj, "serialNo"));
							deviceParams.setBatchNo(JsonUtils.getString(xmlDataObj, "batchNo"));
							deviceParams.setTraceNo(JsonUtils.getString(xmlDataObj, "traceNo"));
							if(callback!=null) callback.onParamsLoaded(deviceParams);
						}catch(Exception e){
							if(callback!=null) callback.onParamsLoaded(null);	
						}											
					}catch(Exception ex){
						if(callback!=null) callback.onParamsLoaded(null);	
					}
				}
			}).start();
		}catch(Exception eb){
			if(callback!=null) callback.onParamsLoaded(null);	
		}				
	}
}
