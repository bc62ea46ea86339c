/*
 * Loads images into ImageViews through xUtils BitmapUtils with a disk cache, fading each loaded
 * bitmap in from transparent. The constructor picks the cache folder and configures BitmapUtils;
 * display routes results through the inner LoadCallback, which calls showBitmap, while
 * displayWithCallback lets the caller handle them instead.
 */
package com.zalraria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.zalraria.ui.App;

public class ImageLoader {
	private Context context;
	private BitmapUtils bitmapUtils;

	public ImageLoader(Context context) {
		this.context = context;

		// Uses the external storage root when it is mounted and exists, otherwise the app's
		// internal files directory; both get the "/zalraria/cache/" suffix.
		String cacheDirectoryPath = "mounted".equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().exists()
						? Environment.getExternalStorageDirectory().getAbsolutePath() + "/zalraria/cache/"
						: App.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/zalraria/cache/";
		bitmapUtils = new BitmapUtils(this.context, cacheDirectoryPath);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultShowOriginal(true);
	}

	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	/**
	 * Cross-fades from the shared transparent drawable to the bitmap over 500 ms.
	 */
	public void showBitmap(ImageView imageView, Bitmap bitmap) {
		TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { transparentDrawable, new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);

	}

	public void display(ImageView imageView, String uri) {
		bitmapUtils.display(imageView, uri, new LoadCallback());
	}

	/**
	 * The given callback replaces LoadCallback, so no fade-in happens unless the caller does it.
	 */
	public void displayWithCallback(ImageView imageView, String uri, DefaultBitmapLoadCallBack<ImageView> callBack) {
		bitmapUtils.display(imageView, uri, callBack);

	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
	}

	/**
	 * Only completion is handled; progress and failure leave the ImageView as it was.
	 */
	public class LoadCallback extends DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			showBitmap(container, bitmap);
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total,
				long current) {
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

		}
	}

	/**
	 * One static instance is reused as the first layer of every transition.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
}
