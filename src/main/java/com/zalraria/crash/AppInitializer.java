package com.zalraria.crash;

import android.content.Context;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Crash reporter: once the app has marked itself initialized, an uncaught exception is posted as
 * a form (the given params plus "content" = stack trace) to the given URL, then handed on to the
 * previous handler.
 */
public class AppInitializer {
	private static volatile boolean initialized;

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public static void init(Context context, final String url, final Map<String, String> params) {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				if (initialized) {
					StringWriter trace = new StringWriter();
					ex.printStackTrace(new PrintWriter(trace));
					// network is not allowed on the main thread
					Thread sender = new Thread(() -> post(url, params, trace.toString()));
					sender.start();
					try {
						sender.join(10000);
					} catch (InterruptedException e) {
					}
				}
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	private static void post(String url, Map<String, String> params, String content) {
		try {
			StringBuilder body = new StringBuilder("content=").append(URLEncoder.encode(content, "UTF-8"));
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = conn.getOutputStream()) {
				os.write(body.toString().getBytes("UTF-8"));
			}
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
