package com.lorbenex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the watched field from starting with blanks: leading spaces are removed as they are typed
 * or pasted, so stored labels and search values never begin with white space.
 */
public class MyTextWatcher implements TextWatcher {

    private EditText editText;

    public MyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int blanks = 0;
        while (blanks < s.length() && Character.isWhitespace(s.charAt(blanks))) {
            blanks++;
        }
        // Deleting from the Editable keeps the cursor where the user left it; the change calls
        // this method again, which then finds nothing to remove.
        if (blanks > 0) {
            editText.getText().delete(0, blanks);
        }
    }
}
