/*
 * Lets the user choose how the issue form's two date fields are filled in, and stores that choice
 * in the setting table through SettingModel. On creation, initView reads the stored Setting once
 * and builds the toolbar title and labels from it. It also sets the two switches and the
 * ahead-value field from the stored flags. Turning the fix-by switch on or off shows or hides the
 * ahead-value input. When the user leaves by the toolbar up arrow or the back button,
 * updateValueInSettingDB reads the current switch and field state and writes it back as "1"/"0"
 * strings.
 */
package com.lorbenex;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Screen implements settings for Date fields in Issues
 *
 * Changes in this screen will be saved in setting table.
 */

public class IssueDateSettingActivity extends AppCompatActivity {

    /**
     * Each switch maps to a "1"/"0" flag in the setting row; switchFixByDateAhead also decides
     * whether the ahead-value input is shown and whether its text is saved.
     */
    private SwitchCompat switchDateRaised, switchFixByDateAhead;
    private EditText etAheadDate;
    private TextInputLayout inputAheadDate;
    private TextView tvIssueHeader, tvDateRaised, tvFixedByDate;
    private Toolbar toolbar;
    /**
     * Loaded once in initView; the toolbar title, labels and initial switch states are all read
     * from this object.
     */
    private Setting setting;
    private SettingModel settingModel;

    /**
     * Lifecycle method to set layout view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_date_setting);

        checkScreenOrientation();
        initView();
    }

    /**
     * Check screen orientation
     * Lock portrait orientation when required.
     */
    private void checkScreenOrientation() {
        // When this boolean resource is true, the screen is held in portrait whatever the device
        // rotation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Set Toolbar, Title to toolbar
     */
    private void setToolbarTitle() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // TextUtils.isEmpty treats null and "" alike, so a missing issue title falls back to
            // the generic title string.
            if (!TextUtils.isEmpty(setting.getIssue_title())) {
                ab.setTitle(getString(R.string.issue_date_setting) + " " + setting.getIssue_title() + " " + getString(R.string.view_title));
            } else {
                ab.setTitle(getString(R.string.issue_date_setting) + " " + getString(R.string.issue_view_title));
            }
        }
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
        // The settings are written before finish because this exit does not pass through
        // onBackPressed.
        updateValueInSettingDB();
        finish();
        return true;
    }

    /**
     * Update values in Settings table in database
     *
     * @see SettingModel
     */
    private void updateValueInSettingDB() {
        ContentValues values = new ContentValues();
        // Flags are stored as the strings "1" and "0", which setValuesInViews later compares with
        // equalsIgnoreCase("1").
        if (switchDateRaised.isChecked()) {
            values.put("show_date_raised_as_current_date", "1");
        } else {
            values.put("show_date_raised_as_current_date", "0");
        }
        if (switchFixByDateAhead.isChecked()) {
            values.put("show_fix_by_date_ahead_date", "1");
            // The entry is trimmed, so "  7 " is stored as "7", and blank input is stored as "0".
            if (!TextUtils.isEmpty(etAheadDate.getText().toString().trim())) {
                values.put("fix_by_ahead_date", etAheadDate.getText().toString().trim());
            } else {
                values.put("fix_by_ahead_date", "0");
            }
        } else {
            // With the switch off, the ahead value is reset to "0", so a number entered earlier is
            // not kept.
            values.put("show_fix_by_date_ahead_date", "0");
            values.put("fix_by_ahead_date", "0");
        }
        // The update result is only logged; a failed write does not stop the screen from closing.
        Log.d("Result", "setting update result : " + settingModel.updateSettings(values, "1"));

    }

    /**
     * Override this method so that when click device's back button
     * It handles settings related to issue date
     */
    @Override
    public void onBackPressed() {
        // Saving before calling super writes the row before the activity finishes.
        updateValueInSettingDB();
        super.onBackPressed();
    }

    /**
     * Initialize/assign text, layout controls of screen
     *
     * @see #setToolbarTitle()
     * @see SwitchCompat
     * @see TextView
     * @see TextInputLayout
     * @see CompoundButton
     * @see AppUtils
     */
    private void initView() {
        settingModel = new SettingModel(this);
        // This must run before setToolbarTitle and setValuesInViews, because both read from
        // setting.
        setting = settingModel.getAllSettingList();

        toolbar = findViewById(R.id.toolbar);
        setToolbarTitle();

        switchDateRaised = findViewById(R.id.switchDateRaised);
        switchFixByDateAhead = findViewById(R.id.switchFixByDateAhead);
        etAheadDate = findViewById(R.id.etAheadDate);
        inputAheadDate = findViewById(R.id.inputAheadDate);

        // setChecked calls this listener only when the state actually changes, so setValuesInViews
        // also sets visibility itself to cover a switch that was already in the stored state.
        switchFixByDateAhead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    inputAheadDate.setVisibility(View.VISIBLE);
                    etAheadDate.setVisibility(View.VISIBLE);
                } else {
                    inputAheadDate.setVisibility(View.GONE);
                    etAheadDate.setVisibility(View.GONE);
                }
            }
        });

        setValuesInViews();

        tvIssueHeader = findViewById(R.id.tvIssueHeader);
        tvDateRaised = findViewById(R.id.tvDateRaised);
        tvFixedByDate = findViewById(R.id.tvFixedByDate);

        // Each label keeps its layout text when the stored field name it would show is empty.
        if (!TextUtils.isEmpty(setting.getDate_raised())) {
            tvIssueHeader.setText(getString(R.string.issue_date_header_text) + " " + setting.getDate_raised() + " " + getString(R.string.and_title) + " " + setting.getFix_by_date() + " " + getString(R.string.on_add_update_) + " " + setting.getIssue_title() + " " + getString(R.string.form_title));
            tvDateRaised.setText(getString(R.string.show_title) + " " + setting.getDate_raised() + " " + getString(R.string.as_current_date_title));
        }

        if (!TextUtils.isEmpty(setting.getFix_by_date())) {
            tvFixedByDate.setText(getString(R.string.show_title) + " " + setting.getFix_by_date());
            inputAheadDate.setHint(getString(R.string.ahead_number_hint) + " " + setting.getFix_by_date() + " " + getString(R.string.for_showing_default));
        }
    }

    /**
     * Set values in views on basis of value available in setting table
     *
     * @see AppUtils
     */
    private void setValuesInViews() {
        // An empty flag leaves the switch in its layout state; any value other than "1", such as
        // "0", turns it off.
        if (!TextUtils.isEmpty(setting.getDateRaisedAsCurrentDate())) {
            if (setting.getDateRaisedAsCurrentDate().equalsIgnoreCase("1")) {
                switchDateRaised.setChecked(true);
            } else {
                switchDateRaised.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(setting.getFixByDateAsAheadDate())) {
            if (setting.getFixByDateAsAheadDate().equalsIgnoreCase("1")) {
                switchFixByDateAhead.setChecked(true);
                // The stored ahead value goes into the field only when the flag is "1"; otherwise
                // the field is hidden and its text is not set.
                etAheadDate.setText(setting.getFixByDateAsAheadValue());
                AppUtils.setCursorPosition(etAheadDate, setting.getFixByDateAsAheadValue());
                inputAheadDate.setVisibility(View.VISIBLE);
                etAheadDate.setVisibility(View.VISIBLE);
            } else {
                switchFixByDateAhead.setChecked(false);
                inputAheadDate.setVisibility(View.GONE);
                etAheadDate.setVisibility(View.GONE);
            }
        }
    }
}
