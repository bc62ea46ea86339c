package com.zalraria.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes for dialogs and list rows.
 */
public class DialogSizer {

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Height of a dialog's content list: half the screen.
     */
    public static int calculateHeight(Activity activity, int screenHeight) {
        return screenHeight / 2;
    }
}
