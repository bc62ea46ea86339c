package com.zalraria.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Image processing and file management utilities.
 * <p>
 * This class provides helper methods for working with bitmaps, such as
 * calculating a suitable {@link BitmapFactory.Options#inSampleSize}
 * value for decoding, saving bitmaps to files on external storage,
 * and converting them to Base64 strings.
 */
public class ImageUtils {

	/**
	 * Calculate a sampling size for decoding large images.
	 * <p>
	 * If the bitmap is larger than the requested size in either dimension,
	 * the result is the smaller of the rounded height and width ratios;
	 * otherwise it is 1.
	 *
	 * @param options   A {@link BitmapFactory.Options} instance already
	 *                  containing the bounds of the bitmap to be decoded
	 *                  (i.e. {@code outWidth}, {@code outHeight}).
	 * @param reqWidth  The desired width in pixels.
	 * @param reqHeight The desired height in pixels.
	 * @return A sampling size suitable for
	 *         {@link BitmapFactory#decodeFile(String, BitmapFactory.Options)}.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * Obtain the public pictures directory for the application.
	 * <p>
	 * The returned directory resides under {@link Environment#DIRECTORY_PICTURES}
	 * and is named according to {@link #getAppFolderName()}.  If the
	 * directory does not yet exist it will be created.
	 *
	 * @return A {@link File} pointing at the application's pictures folder.
	 */
    public static File getPicturesDirectory() {
        // get the directory to store photos of apps
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAppFolderName());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

	/**
	 * Gets the name of the sub-directory within the Pictures folder used
	 * for storing images.
	 *
	 * @return the folder name
	 */
	public static String getAppFolderName() {
		return "sheguantong";
	}

	/*
	 * Base directory on external storage used by
	 * {@link #saveBitmapAsJpeg(Bitmap)} for writing image files.
	 */
	public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + "//examplepay//";

	/**
	 * Save a bitmap to a JPEG file on external storage.
	 * <p>
	 * The file will be written into {@link #appDirectory} with a filename
	 * composed of a UUID and the ".jpg" extension.  Existing files with
	 * the same name (unlikely) will be overwritten.
	 *
	 * @param bitmap The bitmap to persist.
	 * @return The absolute path of the saved file, or {@code null}
	 *         if an error occurred during writing.
	 */
	public static String saveBitmapAsJpeg(Bitmap bitmap) {
		File mFile = new File(appDirectory);
		if (!mFile.exists()) {
			mFile.mkdirs();
		}
		String filePath = appDirectory + StringUtils.generateUuid() + ".jpg";

		try {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
			}
		}
		catch (Exception e) {
			filePath = null;
		}

		return filePath;
	}

    public static String bitmapFileToBase64(String filePath) {
		Bitmap bitmap = decodeScaledBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArrayImage = baos.toByteArray();
		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return encodedImage;
	}

	/**
	 * Scan the new image file in Android photos locations so the photo instantly shows
	 * in the gallery.
	 */
    public static void scanMediaFile(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decode an image scaled to the given size and compress it as JPEG at 50% quality.
     */
    public static byte[] compressFileToBytes(String filePath, int w, int h) {
		Bitmap bitmap = decodeSampledBitmap(filePath, w, h);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArrayImage = baos.toByteArray();
		return byteArrayImage;
	}

	/**
	 * Decode a file into a {@link Bitmap}, sampled down according to
	 * {@link #calculateInSampleSize(BitmapFactory.Options, int, int)}
	 * for the given target dimensions.
	 *
	 * @param bitmapFile The path to the image file.
	 * @param reqWidth   The desired width in pixels.
	 * @param reqHeight  The desired height in pixels.
	 * @return A {@link Bitmap} instance containing a scaled
	 * representation of the source image.
	 */
	public static Bitmap decodeSampledBitmap(String bitmapFile, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(bitmapFile, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(bitmapFile, options);
	}

	/**
	 * Read a bitmap file and compress it as a JPEG byte array.  The bitmap
	 * is decoded with a 480x480 target size before recompressing at
	 * 50% quality.
	 *
	 * @param fileName Absolute path to the image file.
	 * @return A byte array containing the compressed representation of
	 * the image.
	 */
	public static byte[] fileToJpegBytes(String fileName) {
		Bitmap bitmap = ImageUtils.decodeScaledBitmap(fileName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] byteArrayImage = baos.toByteArray();
		return byteArrayImage;
	}

	/**
	 * Decode a bitmap from disk using a target size of 480x480 pixels.
	 *
	 * @param bitmapFile The path to the image file.
	 * @return A {@link Bitmap} sampled down for a 480x480 target.
	 */
	public static Bitmap decodeScaledBitmap(String bitmapFile) {
		return ImageUtils.decodeSampledBitmap(bitmapFile, 480, 480);
	}

	/**
	 * Delete the specified file from disk if it exists.
	 *
	 * @param fileName Path of the file to remove.
	 */
	public static void deleteFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
	}
}
