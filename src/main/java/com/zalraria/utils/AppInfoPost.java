/*
 * Sends form or multipart POST requests with platform and appVer fields appended after the
 * caller's parameters. Both public methods turn the map into name-value pairs through withAppInfo
 * and wrap them in an HttpEntity. post then writes that entity over an HttpURLConnection and reads
 * the response body as UTF-8.
 */
package com.zalraria.utils;

import com.zalraria.config.ServerConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts to the web back end with the app's information (platform, version) added to the
 * parameters. Returns the response text, or null when the request fails.
 */
public class AppInfoPost {

	public static String postWithAppInfo(String url, Map params) {
		// The raw Map accepts any key and value types; withAppInfo turns both into strings.
		return post(url, new UrlEncodedFormEntity(withAppInfo(params), Consts.UTF_8));
	}

	public static String uploadWithAppInfo(String url, Map<String, String> params, Map<String, Object> files) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
		for (NameValuePair pair : withAppInfo(params)) {
			// A null parameter is sent as an empty text part.
			String value = pair.getValue() == null ? "" : pair.getValue();
			builder.addTextBody(pair.getName(), value, ContentType.create("text/plain", Consts.UTF_8));
		}
		for (Map.Entry<String, Object> file : files.entrySet()) {
			// Each file value must be a byte array and is sent as a JPEG part named after its key,
			// so identityPicA becomes identityPicA.jpg; any other value type throws
			// ClassCastException.
			builder.addBinaryBody(file.getKey(), (byte[]) file.getValue(), ContentType.create("image/jpeg"), file.getKey() + ".jpg");
		}
		return post(url, builder.build());
	}

	private static List<NameValuePair> withAppInfo(Map<?, ?> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			Object value = entry.getValue();
			// Keys go through String.valueOf, so a null key becomes the text null, while a null
			// value stays null.
			pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()), value == null ? null : value.toString()));
		}
		// Appended last, so a caller key with the same name is sent twice rather than replaced.
		pairs.add(new BasicNameValuePair("platform", "0"));
		pairs.add(new BasicNameValuePair("appVer", ServerConfig.appVersion));
		return pairs;
	}

	private static String post(String url, HttpEntity entity) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait up to 60 seconds; a timeout throws, and the
			// method then returns null.
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			connection.setDoOutput(true);
			// Uses the entity's own content type so that multipart requests carry their boundary.
			connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			try (OutputStream out = connection.getOutputStream()) {
				entity.writeTo(out);
			}
			// For an error status getInputStream throws, so any such response also yields null and
			// its body is not read.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success and on failure alike, after the try-with-resources blocks have
			// closed the streams.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
