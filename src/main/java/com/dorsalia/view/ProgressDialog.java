/*
 * Builds and shows a dialog in code: an indeterminate spinner and the message side by side in a
 * horizontal row with 16 dp padding. The dialog is returned already showing, so the caller keeps
 * it to dismiss later.
 */
package com.dorsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        // requestWindowFeature has to run before setContentView, which is called further down. An
        // empty or null title removes the title bar instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }

        // Converts 16 dp to whole pixels, for example 32 px at density 2. The same padding also
        // separates the message from the spinner.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView txtMessage = new TextView(context);
        txtMessage.setText(message);
        txtMessage.setPadding(padding, 0, 0, 0);
        layout.addView(txtMessage);
        dialog.setContentView(layout);

        dialog.show();
        return dialog;
    }
}
