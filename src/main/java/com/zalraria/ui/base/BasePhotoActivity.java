/*
 * Base for screens that let the user pick a photo into an ImageButton. pickPhoto remembers the
 * button and an optional thumbnail size and opens SelectPicPopupWindow. onActivityResult takes the
 * picker's reply as a content Uri or a "photo_path" extra, and showThumbnail decodes that file,
 * shows a scaled thumbnail, tags the button with the path and calls the subclass's
 * onPhotoSelected. targetButton and the thumbnail size are shared between the pick call and the
 * result handling.
 */
package com.zalraria.ui.base;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageButton;

import com.zalraria.ui.SelectPicPopupWindow;

public abstract class BasePhotoActivity extends BaseActivity {
    /**
     * Button the pending pick will fill; pickPhoto sets it and the result handler reads it, so
     * only one pick at a time is tracked.
     */
    protected ImageButton targetButton;
    private static final int REQUEST_PICK_PHOTO = 101;
    /**
     * Thumbnail size in pixels, 256x192 by default; a size given to pickPhoto(button, width,
     * height) stays in effect for later picks too.
     */
    private int thumbWidth = 256;
    private int thumbHeight = 192;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void loadPhotoFromUri(Uri selectedImageUri) {
        String selectedImagePath = null;
        String selectedImagePath2 = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Looks up the file path behind the Uri through the MediaStore DATA column; a null cursor
        // leaves the path null, so nothing is shown.
        Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                selectedImagePath2 = cursor.getString(column_index);
            } finally {
                // Closed in finally so the cursor is released even when the column lookup throws.
                cursor.close();
            }
        }

        if (selectedImagePath2 != null) {
            selectedImagePath = selectedImagePath2;
        }
        if (selectedImagePath != null) {
            // Only these four exact endings pass; for example "a.jpeg" or "a.Png" is silently
            // ignored.
            if (selectedImagePath.endsWith(".png") || selectedImagePath.endsWith(".PNG") || selectedImagePath.endsWith(".jpg") || selectedImagePath.endsWith(".JPG")) {
                displayPhoto(selectedImagePath);
            }
        }
    }

    private void loadPhotoFromExtras(Bundle extras) {
        String selectedImagePath = null;
        // Used when the picker returns no Uri; this path is passed on without the extension check
        // applied to Uri results.
        selectedImagePath = extras.getString("photo_path");
        if (selectedImagePath != null) {
            displayPhoto(selectedImagePath);
        }
    }

    private void displayPhoto(String photoPath) {
        showThumbnail(targetButton, photoPath);
    }

    private Bitmap readBitmapFromUri(Uri selectedImageUri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void pickPhoto(ImageButton button) {
        targetButton = button;

        Intent intent = new Intent();
        intent.setClass(BasePhotoActivity.this, SelectPicPopupWindow.class);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void pickPhoto(ImageButton button, int width, int height) {
        targetButton = button;
        thumbWidth = width;
        thumbHeight = height;

        Intent intent = new Intent();
        intent.setClass(BasePhotoActivity.this, SelectPicPopupWindow.class);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public abstract void onPhotoSelected(final ImageButton button, final String photoPath);

    public void showThumbnail(final ImageButton button, final String filePath) {
        Bitmap source;
        // Decodes the full-size file; a path that is not a decodable image gives null, and then
        // the button and the callback are left untouched.
        source = BitmapFactory.decodeFile(filePath);
        if (source != null) {
            button.setTag(filePath);
            // extractThumbnail scales and center-crops to thumbWidth x thumbHeight; the full-size
            // source is recycled right after because only the thumbnail is kept.
            button.setImageBitmap(ThumbnailUtils.extractThumbnail(source, thumbWidth, thumbHeight));
            source.recycle();
            // The subclass is told only after the button shows the image and carries the path as
            // its tag.
            onPhotoSelected(button, filePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 1 is returned by the picture picker when a photo was chosen
        if (resultCode == 1 && requestCode == REQUEST_PICK_PHOTO) {
            // super.onActivityResult is not called here, so BaseActivity's handler does not run
            // for this class and results with other codes are dropped.
            if (data == null) {
                return;
            }

            // Exceptions while loading are caught and printed, leaving the button as it was.
            try {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    loadPhotoFromUri(selectedImageUri);
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        loadPhotoFromExtras(extras);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
