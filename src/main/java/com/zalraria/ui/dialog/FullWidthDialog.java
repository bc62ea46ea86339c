/*
 * Provides a Dialog that widens its window to the display width minus 100 pixels on every
 * `show()`. It also provides a builder that gathers a title, a message or custom content view, an
 * icon, and up to two button labels with listeners. The builder setters only store values;
 * `create()` inflates `dialog_normal_layout` under the `Dialog` style and copies them in, so
 * setters called after `create()` do not change that dialog. Button clicks forward the dialog and
 * `BUTTON_POSITIVE` or `BUTTON_NEGATIVE` to the supplied listener. Nothing here dismisses the
 * dialog on click.
 */
package com.zalraria.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalraria.oem.vshua.R;

public class FullWidthDialog extends Dialog {


    public FullWidthDialog(Context context) {
        super(context);
    }

    public FullWidthDialog(Context context, int themes) {
        super(context, themes);
    }

    @Override
    public void show() {
        // The width is applied after `super.show()`, so the window already on screen is resized
        // each time it is shown.
        super.show();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow()
                .getAttributes();
        // The display width is in pixels; on a 1080-pixel-wide display the dialog becomes 980
        // pixels wide.
        p.width = display.getWidth() - 100;
        getWindow().setAttributes(p);
    }

    public static class NormalDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private Dialog.OnClickListener positiveListener;
        private Dialog.OnClickListener negativeListener;
        private boolean cancelable = true;
        /**
         * Minus one means no icon, because `create()` shows the icon view only for a resource id
         * above zero.
         */
        private int iconRes = -1;
        /**
         * Zero lets a custom content view wrap its height; any other value becomes its fixed
         * height in pixels inside `create()`.
         */
        private int contentHeight = 0;

        public int getContentHeight() {
            return contentHeight;
        }

        public NormalDialogBuilder(Context context) {
            this.context = context;
        }

        public NormalDialogBuilder setIcon(int resId) {
            iconRes = resId;
            return this;
        }

        public NormalDialogBuilder setPositiveButton(int positiveText,
                                 Dialog.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public NormalDialogBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public NormalDialogBuilder setMessage(String message) {
            // The message must be non-null, because `trim` is called on it. Leading and trailing
            // whitespace is removed before display.
            this.message = message.trim();
            return this;
        }

        public NormalDialogBuilder setPositiveButton(String positiveText,
                                 Dialog.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Unlike the other setters it returns nothing and cannot be chained. The flag is read only
         * in `create()`, where false hides the title view; it is not passed to the dialog's own
         * `setCancelable`.
         */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public NormalDialogBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public NormalDialogBuilder setNegativeButton(int negativeText,
                                 Dialog.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public NormalDialogBuilder setNegativeButton(String negativeText,
                                 Dialog.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public NormalDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NormalDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        // set the customer layout
        public FullWidthDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call builds a new dialog and a fresh inflated layout, so one builder can
            // produce several independent dialogs.
            final FullWidthDialog dialog = new FullWidthDialog(context, R.style.Dialog);

            View layout = inflater.inflate(R.layout.dialog_normal_layout,
                    null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the title
            ((TextView) layout.findViewById(R.id.text_title)).setText(title);

            // An icon is set and made visible only for a positive resource id. Otherwise the icon
            // view keeps the visibility given in the layout file.
            if (iconRes > 0) {
                ((ImageView) layout.findViewById(R.id.icon))
                        .setImageResource(iconRes);
                ((ImageView) layout.findViewById(R.id.icon))
                        .setVisibility(View.VISIBLE);
            }

            if (!cancelable) {
                ((TextView) layout.findViewById(R.id.text_title)).setVisibility(TextView.GONE);
            }

            // set the confirm button
            if (positiveText != null) {
                // The button row becomes visible when either button has text. With neither, the
                // row keeps its layout-file visibility and both buttons are set to GONE.
                layout.findViewById(R.id.button_layout).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // A button with text but no listener is still shown, but tapping it does nothing
                // in this code.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener receives the dialog itself, so it is the
                                    // listener's job to dismiss it.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                layout.findViewById(R.id.button_layout).setVisibility(
                        View.VISIBLE);
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set ,add the included layout to the dialog body
                LinearLayout content = (LinearLayout) layout
                        .findViewById(R.id.dialog_content);
                // This branch runs only when no message was set, so a message always takes
                // precedence over a custom view. By default the view fills the width and wraps its
                // content height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // For example, `setContentHeight(400)` before `create()` makes the custom view
                // exactly 400 pixels tall.
                if (contentHeight != 0) {
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, contentHeight);

                }
                // Whatever the layout placed in `dialog_content` is cleared first, so the custom
                // view is its only child.
                content.removeAllViews();
                content.addView(contentView, params);

            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * It takes effect only when called before `create()` and only for a custom content view,
         * not for a message.
         */
        public void setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
        }
    }
}
