/*
 * Builds and shows an AlertDialog with a title, a message and two buttons, where each button calls
 * the matching method of the listener. The listener must be non-null, because each click calls it
 * without a check.
 */
package com.lorbenex.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A two-button confirmation dialog that reports the button pressed to an IDialogClickListener.
 */
public class SimpleDialog {

    public static void showDialog(Context context, String title, String message, String positive,
                                  String negative, final IDialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> listener.onPositiveButtonClick())
                .setNegativeButton(negative, (dialog, which) -> listener.onNegativeButtonClick())
                .show();
    }
}
