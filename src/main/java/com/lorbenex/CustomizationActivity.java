/*
 * Lets the user edit one stored settings record. On create it loads the record through
 * SettingModel, fills nine text fields and the date-format label, and wires a picker dialog for
 * that format. Leaving the screen by the toolbar up arrow or the back key first checks that all
 * ten shown values are non-empty. If they are, it copies the texts into a fresh Setting and writes
 * it back as an update; if not, it shows a toast and saves nothing. The chosen format lives in the
 * dateFormat field, which the loader, the dialog and the save step all share.
 */
package com.lorbenex;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.PreferenceUtility;

import java.util.ArrayList;
import java.util.Collections;

public class CustomizationActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText etSingle, etPlural, etPreparedFor, etAssignTo, etRaised, etFixedBy, etTag, etPriority, etPDFSpecifier;
    private SettingModel settingModel;
    private Setting setting;
    private ArrayList<Setting> settingList;
    /**
     * Holds the value returned by the last updateSettings call; it is only written to the log.
     */
    private long result;
    private AlertDialog alertDialog;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private boolean isDateRaisedClick;
    private boolean isFixByDateClick;
    private TextView tvDateFormat;
    /**
     * Format strings in resource order; a dialog row's index is used directly as an index into
     * this list.
     */
    private ArrayList<String> dateFormatList;
    /**
     * Currently chosen format. It stays null when no record was loaded and none has been picked,
     * which makes the dialog preselect row 0.
     */
    private String dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills dateFormatList before any click listener can open the dialog that reads it.
        addDateFormatToList();
        setContentView(R.layout.activity_customization);

        // Must run before any step below that touches a view, since every view field is null until
        // findViewById assigns it.
        initView();
        checkScreenOrientation();
        setToolbarTitle();

        settingModel = new SettingModel(this); //init your settingModel of customization
        // Returns a single Setting. When it is null, every field stays empty and dateFormat stays
        // null, so leaving the screen only shows the toast until the user fills everything.
        setting = settingModel.getAllSettingList();

        if (setting != null) {
            etSingle.setText(setting.getIssue_title());
            AppUtils.setCursorPosition(etSingle, setting.getIssue_title());
            etPlural.setText(setting.getIssue_title_plural());
            AppUtils.setCursorPosition(etPlural, setting.getIssue_title_plural());
            etPDFSpecifier.setText(setting.getPdf_specifier());
            AppUtils.setCursorPosition(etPDFSpecifier, setting.getPdf_specifier());
            etPreparedFor.setText(setting.getPrepared_for());
            AppUtils.setCursorPosition(etPreparedFor, setting.getPrepared_for());
            etAssignTo.setText(setting.getAssign_to());
            AppUtils.setCursorPosition(etAssignTo, setting.getAssign_to());
            etRaised.setText(setting.getDate_raised());
            AppUtils.setCursorPosition(etRaised, setting.getDate_raised());
            etFixedBy.setText(setting.getFix_by_date());
            AppUtils.setCursorPosition(etFixedBy, setting.getFix_by_date());
            etTag.setText(setting.getTag());
            AppUtils.setCursorPosition(etTag, setting.getTag());
            etPriority.setText(setting.getPriority());
            AppUtils.setCursorPosition(etPriority, setting.getPriority());
            // Kept in the field as well as the label so that a save writes the loaded format back
            // unchanged unless the dialog replaces it.
            dateFormat = setting.getDate_format();
            tvDateFormat.setText(dateFormat);
        }

        clickListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with PreferenceUtility.onAttach before the activity is built
        // on it.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    private void addDateFormatToList() {
        dateFormatList = new ArrayList<>();
        String[] dateFormatArray = getResources().getStringArray(R.array.date_format_array);
        Collections.addAll(dateFormatList, dateFormatArray);
    }

    private void clickListener() {
        tvDateFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateFormatDialog(CustomizationActivity.this, getString(R.string.date_format), dateFormatList);
            }
        });

        etRaised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on one date field clears the other field's flag, so at most one flag is
                // true afterwards.
                isDateRaisedClick = true;
                isFixByDateClick = false;
            }
        });

        etFixedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFixByDateClick = true;
                isDateRaisedClick = false;
            }
        });
    }

    private void checkScreenOrientation() {
        // Locks portrait only where the portrait_only resource is true, so resource qualifiers
        // decide per configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Checks the label's text rather than dateFormat. The two hold the same value because they
        // are always set together, at load and on Ok.
        if (!TextUtils.isEmpty(etSingle.getText().toString()) && !TextUtils.isEmpty(etPlural.getText().toString())
                && !TextUtils.isEmpty(etPDFSpecifier.getText().toString()) && !TextUtils.isEmpty(etPreparedFor.getText().toString())
                && !TextUtils.isEmpty(etAssignTo.getText().toString()) && !TextUtils.isEmpty(etRaised.getText().toString())
                && !TextUtils.isEmpty(etFixedBy.getText().toString()) && !TextUtils.isEmpty(tvDateFormat.getText().toString())
                && !TextUtils.isEmpty(etPriority.getText().toString()) && !TextUtils.isEmpty(etTag.getText().toString())) {
            setValueInSettingModel();
            updateValueInSettingDB();
        } else {
            Toast.makeText(this, getResources().getString(R.string.msg_insert_all_field), Toast.LENGTH_SHORT).show();
        }

        // Runs whether or not the save happened, so an incomplete form closes after the toast and
        // its edits are dropped.
        finish();
        return true;
    }

    private void updateValueInSettingDB() {
        ContentValues values = new ContentValues();
        // Keys are database column names and must match the table. Each value comes from the
        // Setting that setValueInSettingModel just rebuilt.
        values.put("issue_title", setting.getIssue_title());
        values.put("issue_title_plural", setting.getIssue_title_plural());
        values.put("pdf_specifier", setting.getPdf_specifier());
        values.put("prepared_for", setting.getPrepared_for());
        values.put("assign_to", setting.getAssign_to());
        values.put("date_raised", setting.getDate_raised());
        values.put("fix_by_date", setting.getFix_by_date());
        values.put("date_format", setting.getDate_format());
        values.put("tag", setting.getTag());
        values.put("priority", setting.getPriority());

        settingModel = new SettingModel(this);
        // Passes the same fixed argument "1" on every save, so each save updates with that same
        // argument rather than inserting a new record.
        result = settingModel.updateSettings(values, "1");
        Log.d("Result", "Result : " + result);
    }

    private void setValueInSettingModel() {
        // Replaces the loaded object instead of changing it. Only the ten values below are set on
        // the new one, and the format comes from the field, not from the label.
        setting = new Setting();
        setting.setIssue_title(etSingle.getText().toString());
        setting.setIssue_title_plural(etPlural.getText().toString());
        setting.setPdf_specifier(etPDFSpecifier.getText().toString());
        setting.setPrepared_for(etPreparedFor.getText().toString());
        setting.setAssign_to(etAssignTo.getText().toString());
        setting.setDate_raised(etRaised.getText().toString());
        setting.setFix_by_date(etFixedBy.getText().toString());
        setting.setTag(etTag.getText().toString());
        setting.setPriority(etPriority.getText().toString());
        setting.setDate_format(dateFormat);
    }

    private void setToolbarTitle() {
        toolbar.setTitle(getResources().getString(R.string.customization));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        etSingle = findViewById(R.id.etSingle);
        etPlural = findViewById(R.id.etPlural);
        etPDFSpecifier = findViewById(R.id.etPDFSpecifier);
        etPreparedFor = findViewById(R.id.etPreparedFor);
        etAssignTo = findViewById(R.id.etAssignTo);
        etRaised = findViewById(R.id.etRaised);
        etFixedBy = findViewById(R.id.etFixedBy);
        etTag = findViewById(R.id.etTag);
        etPriority = findViewById(R.id.etPriority);
        tvDateFormat = findViewById(R.id.tvDateFormat);
    }

    @Override
    public void onBackPressed() {
        // The base call runs first and starts finishing the activity, but the views can still be
        // read, so validation and saving below happen in the same call.
        super.onBackPressed();
        if (!TextUtils.isEmpty(etSingle.getText().toString()) && !TextUtils.isEmpty(etPlural.getText().toString())
                && !TextUtils.isEmpty(etPDFSpecifier.getText().toString()) && !TextUtils.isEmpty(etPreparedFor.getText().toString())
                && !TextUtils.isEmpty(etAssignTo.getText().toString()) && !TextUtils.isEmpty(etRaised.getText().toString())
                && !TextUtils.isEmpty(etFixedBy.getText().toString()) && !TextUtils.isEmpty(tvDateFormat.getText().toString())
                && !TextUtils.isEmpty(etPriority.getText().toString()) && !TextUtils.isEmpty(etTag.getText().toString())) {
            setValueInSettingModel();
            updateValueInSettingDB();
        } else {
            Toast.makeText(this, getResources().getString(R.string.msg_insert_all_field), Toast.LENGTH_SHORT).show();
        }
    }

    public void showDateFormatDialog(Context mContext, String title, final ArrayList<String> itemList) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(true);

        // Built from itemList in the same order, so a checked row position maps straight back to
        // itemList in the Ok handler.
        CharSequence[] items = itemList.toArray(new CharSequence[itemList.size()]);
        if (!TextUtils.isEmpty(dateFormat)) {
            // For example, if the list is [a, b, c] and dateFormat is b, indexOf gives 1 and the
            // second row starts checked.
            int defaultItem = itemList.indexOf(dateFormat);
            // A null listener means a tap only moves the check mark; the choice is read when Ok is
            // pressed.
            alertDialogBuilder.setSingleChoiceItems(items, defaultItem, null);
        } else {
            alertDialogBuilder.setSingleChoiceItems(items, 0, null);
        }
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The dialog's list view still reports the checked row after dismiss, so
                        // the order of these two lines does not lose the choice.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // No row is checked when the stored format is not in the list and none was
                        // tapped; the format then stays as it was.
                        if (selectedPosition >= 0) {
                            dateFormat = itemList.get(selectedPosition);
                            tvDateFormat.setText(dateFormat);
                        }
                    }
                });
        // Cancel, like a tap outside the dialog (it is cancelable), leaves dateFormat and the
        // label unchanged.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }
}
