/*
 * Creates progress dialogs for screens to show while they work.
 */
package com.beltavia.localwire.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the app's dialogs.
 */
public class DialogUtils {

    /**
     * A loading dialog: a spinner with the message; the title shows only when not empty.
     */
    @SuppressWarnings("deprecation")
    public static Dialog createDialog(Context context, String title, String message) {
        // The dialog comes back unshown: the caller calls show() and must dismiss it itself.
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        // Indeterminate means a spinner with no percentage, so the caller never sets a progress
        // value.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
