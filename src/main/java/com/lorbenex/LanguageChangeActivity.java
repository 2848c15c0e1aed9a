package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lorbenex.language.ILangSelectListner;
import com.lorbenex.language.LanguageDialog;
import com.lorbenex.util.MyPref;
import com.lorbenex.util.PreferenceUtility;

/**
 * Screen implements language settings for app screens
 *
 * The selected language is saved in preferences.
 */

public class LanguageChangeActivity extends AppCompatActivity implements ILangSelectListner {

    /**
     * Lifecycle method to setup layout view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        checkScreenOrientation();
        initView();
    }

    /**
     * This method is being used to configure preferences required
     * for localization in the app.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    /**
     * Toolbar back button click handle
     */

    @Override
    public boolean onSupportNavigateUp() {
        // Nothing is saved here, because a language is saved as soon as it is picked.
        finish();
        return true;
    }

    /**
     * Method to initialize view and call dependent methods.
     * such methods for showing language selection dialog.
     */
    private void initView() {
        // The screen's only action is to show the language dialog, which opens right away. A
        // recreated screen gets its dialog back from the fragment manager instead.
        if (getSupportFragmentManager().findFragmentByTag("LanguageDialog") == null) {
            showLanguageDialog();
        }
    }

    /**
     * Method to shows language selection dialog.
     *
     */
    private void showLanguageDialog() {
        String[] LANGUAGES = getResources().getStringArray(R.array.languages);
        // The two arrays are read as parallel lists, so the same index in each must name the same
        // language.
        String[] LANGUAGE_CODE = getResources().getStringArray(R.array.lang_code);

        FragmentManager fm = getSupportFragmentManager();
        LanguageDialog languageDialog = new LanguageDialog(true);
        languageDialog.setListner(this);
        Bundle args = new Bundle();
        // These keys must match the ones LanguageDialog reads from its arguments.
        args.putStringArray("LANGUAGES", LANGUAGES); // list of Languages to be shown in dialog.
        args.putStringArray("LANGUAGES_CODE", LANGUAGE_CODE); // list of Languages' codes
        languageDialog.setArguments(args);
        languageDialog.show(fm, "LanguageDialog");
    }

    /**
     * Check screen orientation
     */
    private void checkScreenOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Handle callback received from user selected any language from dialog.
     *
     * @param lang, user selected language
     * @see ILangSelectListner
     * @see PreferenceUtility
     * @see MyPref
     */
    @Override
    public void selectedLanguage(String lang) {
        // The locale is applied and then stored under "language_pref". attachBaseContext uses
        // PreferenceUtility to set up localization for screens created after this. The dialog
        // then starts the main screen, so this screen finishes.
        PreferenceUtility.setLocale(this, lang);
        MyPref.getInstance(this).writePrefs("language_pref", lang);
        finish();
    }
}
