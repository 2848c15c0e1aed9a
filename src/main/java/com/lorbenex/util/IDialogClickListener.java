/*
 * Callbacks for a two-button dialog's positive and negative choices.
 */
package com.lorbenex.util;

public interface IDialogClickListener {
    public void onPositiveButtonClick();
    public void onNegativeButtonClick();
}
