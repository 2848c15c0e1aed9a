/*
 * Shows a single-choice list of languages in an alert dialog and reports the picked code to a
 * listener. The arguments supply parallel arrays of display names and codes, plus the preselected
 * index. The chosen code lives in langCode and survives recreation through the saved state. On OK,
 * picking the language that was already selected closes at once, while a different one first asks
 * for confirmation through SimpleDialog. Either way the listener then gets the code, and an
 * activity chosen by screenState is started.
 */
package com.lorbenex.language;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.SplashActivity;
import com.lorbenex.util.IDialogClickListener;
import com.lorbenex.util.SimpleDialog;

public class LanguageDialog extends DialogFragment {

    public static final String TAG = "LanguageDialog";
    /**
     * The LANGUAGES and LANGUAGES_CODE arrays must have the same length and order, because a row
     * index picks the code at that same index.
     */
    public static final String LANGUAGES = "LANGUAGES";
    public static final String SELECTED = "SELECTED";
    public static final String LANGUAGES_CODE = "LANGUAGES_CODE";
    String langCode = "";
    /**
     * Picks the activity opened after a choice: true starts MainActivity and false starts
     * SplashActivity.
     */
    private Boolean screenState;
    private ILangSelectListner iLangSelectListner;

    public LanguageDialog(Boolean screenState) {
        this.screenState = screenState;
    }

    /**
     * For the framework, which recreates the dialog after a configuration change or a process
     * restore; onCreateDialog then takes screenState back from the saved state.
     */
    public LanguageDialog() {
    }

    /**
     * Holds the code preselected when the dialog opened. OK compares langCode with it, ignoring
     * case, to decide whether to ask for confirmation.
     */
    private String prevSelectedLang;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] languages = getArguments().getStringArray(LANGUAGES);
        int select = getArguments().getInt(SELECTED, 0);
        String[] codes = getArguments().getStringArray(LANGUAGES_CODE);
        // A negative index, such as -1, becomes 0 and selects the first row.
        if (select < 0) {
            select = 0;
        }
        langCode = codes[select];
        // This is taken from the arguments, not the saved state, so after recreation it still
        // holds the code that was preselected at the start.
        prevSelectedLang = codes[select];
        // A recreated dialog keeps its mode and the row chosen before.
        if (savedInstanceState != null) {
            screenState = savedInstanceState.getBoolean("screenState");
            langCode = savedInstanceState.getString("langCode");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.changeLanguage));
        // The empty handler still creates the OK button. Its real listener is set in onStart,
        // which keeps a click from dismissing the dialog automatically.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {

        });
        // Tapping a row only records its code; nothing is reported until OK is pressed.
        builder.setSingleChoiceItems(languages, select, (dialog, which) -> langCode = codes[which]);
        return builder.create();
    }

    public void setListner(ILangSelectListner listener) {
        iLangSelectListner = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated dialog has no listener set; its host activity is the listener.
        if (iLangSelectListner == null && context instanceof ILangSelectListner) {
            iLangSelectListner = (ILangSelectListner) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("screenState", screenState);
        outState.putString("langCode", langCode);
    }

    @Override
    public void onStart() {
        super.onStart();    //super.onStart() is where dialog.show() is actually called on the underlying dialog, so we have to do it after this point
        AlertDialog d = (AlertDialog) getDialog();
        // getDialog can return null, so the button is only wired when a dialog exists.
        if (d != null) {
            Button positive = d.getButton(Dialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {
                if (prevSelectedLang.equalsIgnoreCase(langCode)) {
                    d.dismiss();
                    setAndClose(langCode);
                } else {
                    // For a different language, confirmation is asked first. Cancel leaves this
                    // dialog open, so another row can still be picked.
                    SimpleDialog.showDialog(getActivity(), getString(R.string.alert), getString(R.string.changeLangMsg), getString(R.string.ok), getString(R.string.cancel),
                            new IDialogClickListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    d.dismiss();
                                    setAndClose(langCode);
                                }

                                @Override
                                public void onNegativeButtonClick() {
                                }
                            });

                }
            });
        }
    }

    /**
     * Does nothing without a listener, so no activity starts either. Otherwise the callback runs
     * before startActivity.
     */
    final void setAndClose(String langCode) {
        if (iLangSelectListner != null) {
            iLangSelectListner.selectedLanguage(langCode);
            if (screenState)
                startActivity(new Intent(getContext(), MainActivity.class));
            else
                startActivity(new Intent(getContext(), SplashActivity.class));
        }
    }
}
