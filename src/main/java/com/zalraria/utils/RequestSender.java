package com.zalraria.utils;

import android.util.Base64;

import com.zalraria.config.ServerConfig;
import com.zalraria.core.RequestData;
import com.zalraria.core.ResponseData;
import com.zalraria.core.exception.CryptoException;
import com.zalraria.ui.App;
import com.zalraria.ui.dialog.TradeProgressDialog;
import com.zalraria.utils.json.JsonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Helper class for sending a transaction request to the server.
 * <p>
 * The fields of a {@link RequestData}, including the Base64-encoded
 * ISO package, are posted as form parameters.  The server responds
 * with JSON which is deserialized into a {@link ResponseData}.  After
 * the response arrives the progress dialog is updated on the UI thread
 * of the current activity.
 */
public class RequestSender {

	/**
	 * Send a request to the server and return the parsed response.
	 * This method blocks the caller until the HTTP request completes.
	 * If the request cannot be executed an exception is thrown.
	 *
	 * @param requestData  The data to post.
	 * @return A {@link ResponseData} populated from the JSON server
	 * response.
	 * @throws Exception If a network or parsing error occurs.
	 */
	public static ResponseData sendRequest(RequestData requestData) throws Exception {
		// 创建HttpClient
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 60000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
		HttpPost request = new HttpPost(ServerConfig.EPAY_APP_URL);// 创建HttpPost
		request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("appTag", requestData.getAppTag()));
		nvps.add(new BasicNameValuePair("transType", requestData.getTransType()));
		nvps.add(new BasicNameValuePair("platform", "0"));
		nvps.add(new BasicNameValuePair("appVer", ServerConfig.appVersion));
		nvps.add(new BasicNameValuePair("serialNo", requestData.getSerialNo()));
		nvps.add(new BasicNameValuePair("reqDate", requestData.getReqDate()));
		nvps.add(new BasicNameValuePair("reqTime", requestData.getReqTime()));
		nvps.add(new BasicNameValuePair("terminal", requestData.getTerminal()));
		if (requestData.getTransNo() != null) {
			nvps.add(new BasicNameValuePair("transNo", requestData.getTransNo()));
		}
		nvps.add(new BasicNameValuePair("packageType", requestData.getPackageType()));

		String packageData = new String(Base64.encode(requestData.getPackageData(), Base64.DEFAULT));
		URLEncoder.encode(packageData, "UTF-8");
		nvps.add(new BasicNameValuePair("packageData", packageData));

		// 将参数填入POST Entity中

		HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
		request.setEntity(entity);

		// 下面开始发送数据
		HttpResponse response;
		try {
			response = httpClient.execute(request);
		} catch (Exception e) {
			httpClient.getConnectionManager().shutdown();
			throw new CryptoException("网络请求异常");
		}
		byte[] bytes = EntityUtils.toByteArray(entity);
		new String(bytes, "UTF-8");

		final String responseText;
		try {
			responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		System.out.println("response:" + responseText);
		ResponseData responseData = JsonUtils.fromJson(responseText, ResponseData.class);

		App.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					TradeProgressDialog.getInstance().setTip3("请求已响应，正在处理中");
				}
				catch (Exception e) {
				}
			}
		});

		return responseData;
	}


}
