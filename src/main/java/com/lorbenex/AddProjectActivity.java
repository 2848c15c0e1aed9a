package com.lorbenex;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.PreferenceUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Project form. Started with no extras it adds a project; started with "value" = "edit" and the
 * "project_pojo" extra (from ProjectsMoreListBSFragment) it updates that project's row.
 */
public class AddProjectActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private Toolbar toolbar;
    private EditText etProjectName, etJobNumber, etAddress, etClientName, etAuditorName;
    private TextView tvJobDate;
    private ProjectModel projectModel;
    private Project project;
    /**
     * Job date as stored in the projects table (yyyy-MM-dd); tvJobDate shows it through
     * AppUtils.getDate.
     */
    private String jobDate;
    private long result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        checkScreenOrientation();
        initView();
        valueFromIntent();
        setToolbarTitle();
        clickListener();
        projectModel = new ProjectModel(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    /**
     * Edit mode fills the fields from the pojo; add mode starts with today's job date.
     */
    private void valueFromIntent() {
        Intent intent = getIntent();
        if ("edit".equals(intent.getStringExtra("value"))) {
            project = (Project) intent.getSerializableExtra("project_pojo");
        }
        if (project != null) {
            etProjectName.setText(project.getName());
            etJobNumber.setText(project.getJob_number());
            etAddress.setText(project.getAddress());
            etClientName.setText(project.getClient_name());
            etAuditorName.setText(project.getAuditor_name());
            jobDate = project.getJob_date();
        } else {
            jobDate = AppUtils.getCurrentDate();
        }
        if (!TextUtils.isEmpty(jobDate)) {
            tvJobDate.setText(AppUtils.getDate(this, jobDate));
        }
    }

    private void setToolbarTitle() {
        if (project != null) {
            toolbar.setTitle(getResources().getString(R.string.edit_project_title));
        } else {
            toolbar.setTitle(getResources().getString(R.string.add_project_title));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void clickListener() {
        tvJobDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
    }

    /**
     * Opens on the current job date, or today when it cannot be read.
     */
    private void showDateDialog() {
        Calendar cal = Calendar.getInstance();
        try {
            String[] parts = jobDate.split("-");
            cal.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog pickerDialog = new DatePickerDialog(this, this, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based; the stored text is yyyy-MM-dd.
        jobDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        tvJobDate.setText(AppUtils.getDate(this, jobDate));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_yes, menu);
        // menu_yes is shared. Only the confirm item is used here, so the other two are hidden.
        menu.findItem(R.id.m_save_and_new).setVisible(false);
        menu.findItem(R.id.reset).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.yes_enabled:
                saveProject();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An empty name or a job number another live project has is refused with a toast, and nothing
     * is saved. getAllJobNo returns lower-cased numbers (or null when there is no project), so the
     * typed number is lower-cased too; in edit mode the project's own number does not count.
     */
    private void saveProject() {
        String name = etProjectName.getText().toString().trim();
        String jobNumber = etJobNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, getResources().getString(R.string.please_enter_project_name), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> jobNoList = projectModel.getAllJobNo();
        String ownJobNumber = project != null && project.getJob_number() != null ? project.getJob_number().trim() : null;
        if (jobNoList != null && jobNoList.contains(jobNumber.toLowerCase())
                && !jobNumber.equalsIgnoreCase(ownJobNumber)) {
            Toast.makeText(this, getResources().getString(R.string.job_number_already_exists), Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("job_number", jobNumber);
        values.put("job_date", jobDate);
        values.put("address", etAddress.getText().toString().trim());
        values.put("client_name", etClientName.getText().toString().trim());
        values.put("auditor_name", etAuditorName.getText().toString().trim());
        values.put("modified_date", AppUtils.getCurrentDate());
        if (project != null) {
            if ((result = projectModel.updateProject(values, String.valueOf(project.getId()))) > 0) {
                Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
            }
        } else {
            values.put("created_date", AppUtils.getCurrentDate());
            // MAX(orderby) is NULL (read as null or "null") when there is no live project yet.
            String max = projectModel.getMaxProjectOrderByValue();
            if (!TextUtils.isEmpty(max) && !max.equalsIgnoreCase("null")) {
                values.put("orderby", Integer.parseInt(max) + 1);
            } else {
                values.put("orderby", 0);
            }
            result = projectModel.addProject(values);
        }
        Log.d("Result", "Result : " + result);
        finish();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        etProjectName = findViewById(R.id.etProjectName);
        etJobNumber = findViewById(R.id.etJobNumber);
        tvJobDate = findViewById(R.id.tvJobDate);
        etAddress = findViewById(R.id.etAddress);
        etClientName = findViewById(R.id.etClientName);
        etAuditorName = findViewById(R.id.etAuditorName);
    }

    private void checkScreenOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
