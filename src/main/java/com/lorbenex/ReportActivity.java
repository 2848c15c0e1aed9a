/*
 * Shows a list whose rows come from ReportListAdapter, under a toolbar titled with the
 * report_settings string. Up navigation finishes the screen.
 */
package com.lorbenex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.adapter.ReportListAdapter;
import com.lorbenex.util.PreferenceUtility;

public class ReportActivity extends AppCompatActivity {
  private ReportListAdapter reportListAdapter;
  private Toolbar toolbar;
  private ListView lvReport;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report);
    checkScreenOrientation();
    initView();
    setToolbarTitle();

    // The adapter receives this activity as its context. It is created after initView, so lvReport
    // is already bound when the adapter is set.
    reportListAdapter = new ReportListAdapter(this);
    lvReport.setAdapter(reportListAdapter);
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Resources for this screen resolve through the context returned by
    // PreferenceUtility.onAttach.
    super.attachBaseContext(PreferenceUtility.onAttach(newBase));
  }

  private void checkScreenOrientation() {
    // Portrait is requested only when the portrait_only resource flag is true.
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Reuses the shared menu_yes resource and hides its m_save_and_new item, leaving the other
    // items visible.
    getMenuInflater().inflate(R.menu.menu_yes, menu);
    menu.findItem(R.id.m_save_and_new).setVisible(false);
    return super.onCreateOptionsMenu(menu);
  }

  private void setToolbarTitle() {
    toolbar.setTitle(getResources().getString(R.string.report_settings));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return super.onSupportNavigateUp();
  }

  private void initView() {
    toolbar = findViewById(R.id.toolbar);
    lvReport = findViewById(R.id.lvReport);
  }
}
