// Stand-in for xUtils 2's BitmapUtils: loads an image from a URL (or its disk cache copy) off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;

public class BitmapUtils {
	private final String diskCachePath;
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private boolean diskCacheEnabled;
	private int loadingImage;

	public BitmapUtils(Context context, String diskCachePath) {
		this.diskCachePath = diskCachePath;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	/** Images are always shown at their original size here. */
	public void configDefaultShowOriginal(boolean showOriginal) {
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** Shows the loading image, then fetches uri on a worker thread and reports to callBack on the main thread. */
	public <T extends View> void display(final T container, final String uri, final DefaultBitmapLoadCallBack<T> callBack) {
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		// In this stub, each call starts a new thread and no memory cache is kept, so a repeated
		// URL is read again from disk or the network; xUtils 2 keeps decoded bitmaps in a memory
		// cache.
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				byte[] data = new byte[0];
				try {
					File cached = diskCacheEnabled ? new File(diskCachePath,
							new BigInteger(1, MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))).toString(16)) : null;
					if (cached != null && cached.isFile()) {
						data = Files.readAllBytes(cached.toPath());
						from = BitmapLoadFrom.DISK_CACHE;
					} else {
						InputStream in = new URL(uri).openStream();
						try {
							data = in.readAllBytes();
						} finally {
							in.close();
						}
					}
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null && cached != null && from == BitmapLoadFrom.URI) {
						cached.getParentFile().mkdirs();
						Files.write(cached.toPath(), data);
					}
				} catch (Exception e) {
					Log.w("BitmapUtils", "load failed: " + uri, e);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				final long size = data.length;
				main.post(new Runnable() {
					public void run() {
						if (result == null) {
							callBack.onLoadFailed(container, uri, null);
							return;
						}
						callBack.onLoading(container, uri, config, size, size);
						callBack.onLoadCompleted(container, uri, result, config, loadFrom);
					}
				});
			}
		}).start();
	}
}
