/*
 * Lists the app's settings screens. Each row starts its own settings activity, and the language
 * row opens LanguageDialog. The host must be MainActivity: it starts the intents, supplies the
 * fragment manager, and receives the language choice. Views are looked up in onViewCreated before
 * any listener is set, because the listeners are attached to those view fields.
 */
package com.lorbenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorbenex.CustomizationActivity;
import com.lorbenex.GeneralSettingsActivity;
import com.lorbenex.IssueDateSettingActivity;
import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.ReportSettingsActivity;
import com.lorbenex.language.LanguageDialog;
import com.lorbenex.util.MyPref;

import java.util.Arrays;

/**
 * Settings screen of the drawer: one row per settings screen, and a language row that opens
 * LanguageDialog with MainActivity as its listener.
 */
public class SettingsFragment extends Fragment {

    private TextView tvGeneralSettings, tvCustomization, tvIssueDateSettings, tvReportSettings, tvLanguage;
    /**
     * Typed as MainActivity, not Context, because LanguageDialog.setListner and
     * getSupportFragmentManager both need the activity.
     */
    private MainActivity context;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // MainActivity is the language listener, so this screen is hosted by it only.
        context = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before clickListener, or the listeners would be set on null fields.
        initView(view);
        clickListener();
    }

    private void initView(View view) {
        tvGeneralSettings = view.findViewById(R.id.tvGeneralSettings);
        tvCustomization = view.findViewById(R.id.tvCustomization);
        tvIssueDateSettings = view.findViewById(R.id.tvIssueDateSettings);
        tvReportSettings = view.findViewById(R.id.tvReportSettings);
        tvLanguage = view.findViewById(R.id.tvLanguage);
    }

    private void clickListener() {
        tvGeneralSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GeneralSettingsActivity.class));
            }
        });

        tvCustomization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CustomizationActivity.class));
            }
        });

        tvIssueDateSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, IssueDateSettingActivity.class));
            }
        });

        tvReportSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ReportSettingsActivity.class));
            }
        });

        tvLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageDialog();
            }
        });
    }

    /**
     * The saved language is preselected. An empty or unknown code gives -1, which the dialog
     * turns into row 0. After a choice MainActivity.selectedLanguage stores it and the dialog
     * starts MainActivity, which is then built in the new language.
     */
    private void showLanguageDialog() {
        // The two arrays are used as parallel lists: the index found in the code array is passed
        // to the dialog as the selected row of the name array.
        String[] LANGUAGES = getResources().getStringArray(R.array.languages);
        String[] LANGUAGE_CODE = getResources().getStringArray(R.array.lang_code);
        // For example, if lang_code held "en","fr" and the saved pref were "fr", selected would be
        // 1.
        int selected = Arrays.asList(LANGUAGE_CODE).indexOf(MyPref.getInstance(context).readPrefs("language_pref"));

        LanguageDialog languageDialog = new LanguageDialog(true);
        languageDialog.setListner(context);
        Bundle args = new Bundle();
        args.putStringArray(LanguageDialog.LANGUAGES, LANGUAGES);
        args.putStringArray(LanguageDialog.LANGUAGES_CODE, LANGUAGE_CODE);
        args.putInt(LanguageDialog.SELECTED, selected);
        languageDialog.setArguments(args);
        // Shown through the activity's fragment manager rather than this fragment's child manager,
        // so the dialog is not tied to this fragment's view.
        languageDialog.show(context.getSupportFragmentManager(), LanguageDialog.TAG);
    }
}
