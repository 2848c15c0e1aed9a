/*
 * Edits report options: a footer text, four on/off flags and an image quality percentage. onCreate
 * reads the Setting from SettingModel, copies each flag into a String field holding "1" or "0",
 * sets the matching switch and positions the quality bar. Switch listeners keep those String
 * fields in step with the UI. On up or back, setValueInSettingModel rebuilds setting from the
 * fields and footer text, and then updateValueInSettingDB writes it together with the bar's
 * percentage; that order is needed because the writer reads from setting.
 */
package com.lorbenex;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.MyTextWatcher;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.material.textfield.TextInputLayout;

public class ReportSettingsActivity extends AppCompatActivity {

  private EditText etPDFReportPage;
  private TextInputLayout inputPDFReportPage;
  private TextView tvReportCover, tvImageQuality;
  private Toolbar toolbar;
  /**
   * Return value of the last updateSettings call. It is only written to the log.
   */
  private long result;

  private SwitchCompat toggleShowCover, toggleShowAddress, toggleShowPageNo, toggleShowTimeStamp;
  private SettingModel settingModel;
  private Setting setting;
  /**
   * Flags as "1" (on) or "0" (off). These strings are what gets saved, not the switch states, and
   * they stay null if no setting was loaded and the switch is never toggled.
   */
  private String show_cover_page_report, show_address_on_report, page_no_on_report, show_timestamp_on_report;
  private AppCompatSeekBar seekBar;
  /**
   * Bar position p maps to min + p * step percent, so with these values positions 0..50 give
   * 50%..100%.
   */
  private int step = 1;
  private int max = 100, min = 50;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_settings);
    checkScreenOrientation();
    initView();
    setToolbarTitle();
    // Listeners are attached before the stored values are applied below. Any setChecked that
    // changes a switch also runs its listener, which writes the value the field already holds.
    clickListener();

    etPDFReportPage.addTextChangedListener(new MyTextWatcher(etPDFReportPage));
    settingModel = new SettingModel(this);
    setting = settingModel.getAllSettingList();

    if (setting != null) {
      show_cover_page_report = setting.getReport_with_cover_page();
      show_address_on_report = setting.getIs_show_address_on_report();
      page_no_on_report = setting.getShow_pageno_on_report();
      show_timestamp_on_report = setting.getShow_timestamp_on_report_photos();
      etPDFReportPage.setText(setting.getReport_footer());
      AppUtils.setCursorPosition(etPDFReportPage, setting.getReport_footer());

      // An empty stored flag leaves the switch in its layout state and defaults the field to "0".
      // Any value other than "1" unchecks the switch but keeps the stored string in the field.
      if (!TextUtils.isEmpty(show_cover_page_report)) {
        if (show_cover_page_report.equals("1")) {
          toggleShowCover.setChecked(true);
        } else {
          toggleShowCover.setChecked(false);
        }
      } else {
        show_cover_page_report = "0";
      }

      if (!TextUtils.isEmpty(show_address_on_report)) {
        if (show_address_on_report.equals("1")) {
          toggleShowAddress.setChecked(true);
        } else {
          toggleShowAddress.setChecked(false);
        }
      } else {
        show_address_on_report = "0";
      }

      if (!TextUtils.isEmpty(page_no_on_report)) {
        if (page_no_on_report.equals("1")) {
          toggleShowPageNo.setChecked(true);
        } else {
          toggleShowPageNo.setChecked(false);
        }
      } else {
        page_no_on_report = "0";
      }

      if (!TextUtils.isEmpty(show_timestamp_on_report)) {
        if (show_timestamp_on_report.equals("1")) {
          toggleShowTimeStamp.setChecked(true);
        } else {
          toggleShowTimeStamp.setChecked(false);
        }
      } else {
        show_timestamp_on_report = "0";
      }

      String imageQuality = setting.getImageQuality();

      // The stored quality is the percentage, so the bar position is (stored - min) / step. A
      // value that does not parse is logged and ignored; positions outside the bar are clamped.
      if (!TextUtils.isEmpty(imageQuality)) {
        try {
          // For "80" this sets position 30; for "50" it sets position 0.
          seekBar.setProgress((Integer.parseInt(imageQuality) - min) / step);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(PreferenceUtility.onAttach(newBase));
  }

  private void clickListener() {
    toggleShowCover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (isCheck) {
          show_cover_page_report = "1";
        } else {
          show_cover_page_report = "0";
        }
      }
    });

    toggleShowAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (isCheck) {
          show_address_on_report = "1";
        } else {
          show_address_on_report = "0";
        }
      }
    });

    toggleShowPageNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (isCheck) {
          page_no_on_report = "1";
        } else {
          page_no_on_report = "0";
        }
      }
    });

    toggleShowTimeStamp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (isCheck) {
          show_timestamp_on_report = "1";
        } else {
          show_timestamp_on_report = "0";
        }
      }
    });

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the load formula: position 30 shows "80%".
        int value = min + (progress * step);
        tvImageQuality.setText(value + "%");
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }

  private void checkScreenOrientation() {
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  private void setToolbarTitle() {
    toolbar.setTitle(getResources().getString(R.string.report_settings));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Returns true without calling the superclass, so finish() alone closes the screen after the
    // save.
    setValueInSettingModel();
    updateValueInSettingDB();
    finish();
    return true;
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed() finishes the activity first. finish only schedules teardown, so the
    // two save calls still run against live fields and views.
    super.onBackPressed();
    setValueInSettingModel();
    updateValueInSettingDB();
  }

  /**
   * Writes the current values to the settings store. Image quality is saved as the percentage
   * shown, e.g. "80" for bar position 30, and onCreate turns it back into a position.
   */
  private void updateValueInSettingDB() {
    // Every column except image quality comes from setting, which setValueInSettingModel must have
    // just replaced. Called alone, this would write the values loaded in onCreate, or throw if
    // none were loaded.
    ContentValues values = new ContentValues();
    values.put("report_footer", setting.getReport_footer());
    values.put("report_with_cover_page", setting.getReport_with_cover_page());
    values.put("is_show_address_on_report", setting.getIs_show_address_on_report());
    values.put("show_pageno_on_report", setting.getShow_pageno_on_report());
    values.put("show_timestamp_on_report_photos", setting.getShow_timestamp_on_report_photos());
    values.put("image_quality_on_report", "" + (min + seekBar.getProgress() * step));
    // A new SettingModel is built for the write, replacing the one from onCreate. "1" is passed as
    // the second argument to updateSettings.
    settingModel = new SettingModel(this);
    result = settingModel.updateSettings(values, "1");
    Log.d("Result", "Result : " + result);
  }

  private void setValueInSettingModel() {
    // A new Setting replaces the loaded one, so only the fields set here carry values. Image
    // quality is not stored on it; it is read from the bar during the write.
    setting = new Setting();
    setting.setReport_footer(etPDFReportPage.getText().toString());
    setting.setReport_with_cover_page(show_cover_page_report);
    setting.setIs_show_address_on_report(show_address_on_report);
    setting.setShow_pageno_on_report(page_no_on_report);
    setting.setShow_timestamp_on_report_photos(show_timestamp_on_report);
  }

  private void initView() {
    toolbar = findViewById(R.id.toolbar);
    tvReportCover = findViewById(R.id.tvReportCover);
    etPDFReportPage = findViewById(R.id.etPDFReportPage);
    inputPDFReportPage = findViewById(R.id.inputPDFReportPage);
    toggleShowCover = findViewById(R.id.toggleShowCover);
    toggleShowAddress = findViewById(R.id.toggleShowAddress);
    toggleShowPageNo = findViewById(R.id.toggleShowPageNo);
    toggleShowTimeStamp = findViewById(R.id.toggleShowTimeStamp);
    seekBar = findViewById(R.id.seekBar);
    tvImageQuality = findViewById(R.id.tvImageQuality);
    // Sets the range before any progress is read or set: (100 - 50) / 1 = 50. onCreate calls
    // initView first, so parsed values up to 100 fit the bar.
    seekBar.setMax((max - min) / step);
  }
}
