/*
 * Adds, edits or copies names for six lookup kinds (issue title, assignee, description, status,
 * tag and priority), selected by the "launch_screen" and "current_status" intent extras. onCreate
 * reads the extras, sets the toolbar title and line mode, and puts the main field first in
 * editTextList. The plus icon can append more input rows to that list through addView. When the
 * confirm menu item is tapped, onOptionsItemSelected runs the same mode dispatch again: add and
 * copy insert rows from every field in editTextList through the matching model, while edit updates
 * the row keyed by the "id" extra with the trimmed text of the main field.
 */
package com.lorbenex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbenex.database.model.IssuesAssignToModel;
import com.lorbenex.database.model.IssuesDescriptionModel;
import com.lorbenex.database.model.IssuesTitleModel;
import com.lorbenex.database.model.PriorityModel;
import com.lorbenex.database.model.StatusModel;
import com.lorbenex.database.model.TagModel;
import com.lorbenex.database.pojo.IssuesAssignTo;
import com.lorbenex.database.pojo.IssuesDescription;
import com.lorbenex.database.pojo.IssuesTitle;
import com.lorbenex.database.pojo.Priority;
import com.lorbenex.database.pojo.StatusTitle;
import com.lorbenex.database.pojo.Tags;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.PreferenceUtility;

import java.util.ArrayList;

public class AddRemoveIssuesActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Container for the extra input rows; addView adds each inflated row here and the row's remove
     * icon takes it out again.
     */
    private LinearLayout llIssuesTitle;
    /**
     * Plus icon that calls addView. Edit mode hides it, so an edit only ever works on the main
     * field.
     */
    private ImageView ivAddIssues;
    /**
     * Main input field. It is always the first entry of editTextList, the only source for the
     * update methods, and it is prefilled with value in edit and copy modes.
     */
    private EditText etAddIssues;
    /**
     * Assigned again on every addView call; no other method reads it.
     */
    private LayoutInflater inflater;

    /**
     * Every input field currently on screen, in display order. The insert methods loop over it,
     * addView appends to it, and a row's remove icon deletes its entry, so a confirm writes only
     * the rows still visible.
     */
    private ArrayList<EditText> editTextList = new ArrayList<>();

    /**
     * Counts addView calls and is only ever incremented, so it is not the row count. For example,
     * adding two rows and removing one leaves it at 2 while editTextList holds 2 fields (main plus
     * one).
     */
    private int addedRowCount = 0;
    /**
     * Selects which of the six lookup kinds the screen works on; each dispatch compares it with
     * fixed keys such as "issues_title" or "priority".
     */
    private String launchScreen;

    /**
     * Filled by the setValueIn*Model methods from the main field just before an insert; the insert
     * methods themselves build ContentValues from the fields directly.
     */
    private IssuesTitle issuesTitle;
    private IssuesAssignTo issuesAssignTo;
    private IssuesDescription issuesDescription;
    private Tags tags;
    private StatusTitle statusTitle;
    private Priority priority;

    /**
     * Created in onCreate with this activity as context; every confirm path reaches one of them,
     * so they must exist before the menu can be used.
     */
    private IssuesTitleModel issuesTitleModel;
    private IssuesAssignToModel issuesAssignToModel;
    private IssuesDescriptionModel issuesDescriptionModel;
    private StatusModel statusModel;
    private TagModel tagModel;
    private PriorityModel priorityModel;
    /**
     * Return value of the most recent add or update call, written to the log; update paths show
     * the success toast only when it is above zero.
     */
    private long result;

    /**
     * Empty or missing means add mode; otherwise it is compared with "edit" and "copy".
     */
    private String currentStatus;
    /**
     * Row key passed to the update methods in edit mode; add and copy modes do not read it.
     */
    private String issueId;
    /**
     * Text put into the main field when editing or copying, skipped when the extra is absent.
     */
    private String value;


    /**
     * The order matters: views must be bound and extras read before setToolbarTitle uses toolbar,
     * etAddIssues, launchScreen and currentStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remove_issues);
        checkScreenOrientation();
        initView();
        valueFromIntent();
        setToolbarTitle();
        clickListener();
        // Adds the main field after setToolbarTitle may have prefilled it, making it index 0 ahead
        // of any row from addView.
        editTextList.add(etAddIssues);

        issuesTitleModel = new IssuesTitleModel(this);
        issuesAssignToModel = new IssuesAssignToModel(this);
        issuesDescriptionModel = new IssuesDescriptionModel(this);
        statusModel = new StatusModel(this);
        tagModel = new TagModel(this);
        priorityModel = new PriorityModel(this);
    }

    /**
     * getStringExtra returns null for an absent key, so each of these four fields may be null
     * afterwards.
     */
    private void valueFromIntent() {
        Intent intent = getIntent();
        value = intent.getStringExtra("value");
        issueId = intent.getStringExtra("id");
        launchScreen = intent.getStringExtra("launch_screen");
        currentStatus = intent.getStringExtra("current_status");
    }

    /**
     * Hands the framework the context returned by PreferenceUtility.onAttach in place of the plain
     * base, so resources and strings in this screen are looked up through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    /**
     * Chooses the toolbar title and the main field's line mode from the mode pair, and in edit and
     * copy modes prefills the field. Names from CustomValues take priority over fixed strings
     * where a branch checks them. For example, with launch_screen "assign_to", no current_status
     * and a non-empty assign-to label "Owner", the title becomes the add string, a space, then
     * "Owner", and the field is single-line.
     */
    private void setToolbarTitle() {
        CustomValues customValues = new CustomValues(this);
        String issueTitle = customValues.getIssueTitle();
        String assignTo = customValues.getAssignTo();
        String tag = customValues.getTag();
        String priorityLabel = customValues.getPriority();
        // Add mode: a non-empty screen key with no status. The emptiness test on currentStatus
        // inside each inner branch repeats this outer check.
        if (!TextUtils.isEmpty(launchScreen) && TextUtils.isEmpty(currentStatus)) {
            if (launchScreen.equals("issues_title") && TextUtils.isEmpty(currentStatus)) {
                if (!TextUtils.isEmpty(issueTitle)) {
                    toolbar.setTitle(getResources().getString(R.string.add) + " " + issueTitle);
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_issues_title));
                }
                // Titles and descriptions can span several lines; names such as assignees,
                // statuses, tags and priorities stay on one line.
                etAddIssues.setSingleLine(false);
            } else if (launchScreen.equals("assign_to") && TextUtils.isEmpty(currentStatus)) {
                if (!TextUtils.isEmpty(assignTo)) {
                    toolbar.setTitle(getResources().getString(R.string.add) + " " + assignTo);
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_assign_to));
                }
                etAddIssues.setSingleLine(true);
            } else if (launchScreen.equals("issues_description") && TextUtils.isEmpty(currentStatus)) {
                if (!TextUtils.isEmpty(issueTitle)) {
                    toolbar.setTitle(getResources().getString(R.string.add) + " " + issueTitle + " " + getResources().getString(R.string.description));
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_issues_description));
                }
                etAddIssues.setSingleLine(false);
            } else if (launchScreen.equals("status") && TextUtils.isEmpty(currentStatus)) {
                toolbar.setTitle(getResources().getString(R.string.add_status_title));
                etAddIssues.setSingleLine(true);
            } else if (launchScreen.equals("tag") && TextUtils.isEmpty(currentStatus)) {
                if (!TextUtils.isEmpty(tag)) {
                    // For tags and priorities the custom label alone becomes the title, with no
                    // add prefix.
                    toolbar.setTitle(tag);
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_tag_title));
                }
                etAddIssues.setSingleLine(true);
            } else if (launchScreen.equals("priority") && TextUtils.isEmpty(currentStatus)) {
                if (!TextUtils.isEmpty(priorityLabel)) {
                    toolbar.setTitle(priorityLabel);
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_priority_title));
                }
                etAddIssues.setSingleLine(true);
            }
        } else if (currentStatus.equals("edit") && launchScreen.equals("issues_title")) {
            if (!TextUtils.isEmpty(issueTitle)) {
                toolbar.setTitle(getResources().getString(R.string.edit) + " " + issueTitle);
            } else {
                toolbar.setTitle(getResources().getString(R.string.edit_issues_title));
            }
            if (value != null) {
                etAddIssues.setSingleLine(false);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("edit") && launchScreen.equals("assign_to")) {
            if (!TextUtils.isEmpty(assignTo)) {
                toolbar.setTitle(getResources().getString(R.string.edit) + " " + assignTo);
            } else {
                toolbar.setTitle(getResources().getString(R.string.edit_assign_to));
            }
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("edit") && launchScreen.equals("status")) {
            // Edit titles for status, tag and priority are built from fixed strings and ignore the
            // CustomValues labels.
            toolbar.setTitle(getResources().getString(R.string.edit) + " " + getString(R.string.status_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("edit") && launchScreen.equals("issues_description")) {
            if (!TextUtils.isEmpty(issueTitle)) {
                toolbar.setTitle(getResources().getString(R.string.edit) + " " + issueTitle + " " + getResources().getString(R.string.description));
            } else {
                toolbar.setTitle(getResources().getString(R.string.edit_issues_description));
            }

            if (value != null) {
                etAddIssues.setSingleLine(false);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("edit") && launchScreen.equals("tag")) {
            toolbar.setTitle(getResources().getString(R.string.edit) + " " + getString(R.string.tags_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("edit") && launchScreen.equals("priority")) {
            toolbar.setTitle(getResources().getString(R.string.edit) + " " + getString(R.string.priority_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
            ivAddIssues.setVisibility(View.GONE);
        } else if (currentStatus.equals("copy") && launchScreen.equals("issues_title")) {
            if (!TextUtils.isEmpty(issueTitle)) {
                toolbar.setTitle(getResources().getString(R.string.add) + " " + issueTitle);
            } else {
                toolbar.setTitle(getResources().getString(R.string.add_issues_title));
            }
            if (value != null) {
                etAddIssues.setSingleLine(false);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        } else if (currentStatus.equals("copy") && launchScreen.equals("assign_to")) {
            if (!TextUtils.isEmpty(assignTo)) {
                toolbar.setTitle(getResources().getString(R.string.add) + " " + assignTo);
            } else {
                toolbar.setTitle(getResources().getString(R.string.add_assign_to));
            }
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        } else if (currentStatus.equals("copy") && launchScreen.equals("status")) {
            toolbar.setTitle(getResources().getString(R.string.add_status_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        } else if (currentStatus.equals("copy") && launchScreen.equals("tag")) {
            toolbar.setTitle(getResources().getString(R.string.add_tag_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        } else if (currentStatus.equals("copy") && launchScreen.equals("priority")) {
            toolbar.setTitle(getResources().getString(R.string.add_priority_title));
            if (value != null) {
                etAddIssues.setSingleLine(true);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        } else {
            if (!TextUtils.isEmpty(issueTitle)) {
                toolbar.setTitle(getResources().getString(R.string.add) + " " + issueTitle + " " + getResources().getString(R.string.description));
            } else {
                toolbar.setTitle(getResources().getString(R.string.add_issues_description));
            }
            if (value != null) {
                etAddIssues.setSingleLine(false);
                etAddIssues.setText(value);
                AppUtils.setCursorPosition(etAddIssues, value);
            }
        }
        // Installed only after the title is chosen, so the action bar shows the final text.
        setSupportActionBar(toolbar);
        // The up arrow is routed to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes without setResult, so the caller receives the default RESULT_CANCELED.
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu also contains save-and-new and reset items; this screen hides both and
        // keeps only the confirm action.
        getMenuInflater().inflate(R.menu.menu_yes, menu);
        menu.findItem(R.id.m_save_and_new).setVisible(false);
        menu.findItem(R.id.reset).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The confirm item runs the same mode dispatch as setToolbarTitle, then writes to the database
     * for the chosen kind. Any item, confirm included, also falls through to the superclass
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.yes_enabled:
                Log.d("TAG_ISSUES", currentStatus + " : " + launchScreen);
                // In add mode nothing checks for blank text before the insert runs; how empty
                // fields are handled depends on each insert method.
                if (!TextUtils.isEmpty(launchScreen) && TextUtils.isEmpty(currentStatus)) {
                    if (launchScreen.equals("issues_title") && TextUtils.isEmpty(currentStatus)) {
                        setValueInIssuesTitleModel();
                        insertValueInIssuesTitleDB();
                        // Only add mode reports RESULT_OK to the caller; edit and copy finish
                        // without setting a result.
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchScreen.equals("assign_to") && TextUtils.isEmpty(currentStatus)) {
                        setValueInIssuesAssignToModel();
                        insertValueInIssuesAssignToDB();
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchScreen.equals("issues_description") && TextUtils.isEmpty(currentStatus)) {
                        setValueInIssuesDescriptionModel();
                        insertValueInIssuesDescriptionDB();
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchScreen.equals("status") && TextUtils.isEmpty(currentStatus)) {
                        setValueInStatusModel();
                        insertValueInStatusDB();
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchScreen.equals("tag") && TextUtils.isEmpty(currentStatus)) {
                        setValueInTagModel();
                        insertValueInTagDB();
                        setResult(RESULT_OK);
                        finish();
                    } else if (launchScreen.equals("priority") && TextUtils.isEmpty(currentStatus)) {
                        setValueInPriorityModel();
                        insertValueInPriorityDB();
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("issues_title")) {
                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updateValueInIssuesTitleDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("assign_to")) {

                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updateValueInIssuesAssignToDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("status")) {
                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updateStatusInDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("tag")) {
                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updateTagsInDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("priority")) {
                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updatePrioritiesInDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("edit") && launchScreen.equals("issues_description")) {
                    if (!TextUtils.isEmpty(etAddIssues.getText().toString().trim())) {
                        updateValueInIssuesDescriptionDB();
                        ivAddIssues.setVisibility(View.GONE);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.please_enter_value, Toast.LENGTH_SHORT).show();
                    }
                } else if (currentStatus.equals("copy") && launchScreen.equals("issues_title")) {
                    toolbar.setTitle(getResources().getString(R.string.edit_issues_title));
                    setValueInIssuesTitleModel();
                    insertValueInIssuesTitleDB();
                    finish();
                } else if (currentStatus.equals("copy") && launchScreen.equals("assign_to")) {
                    toolbar.setTitle(getResources().getString(R.string.add_assign_to));
                    setValueInIssuesAssignToModel();
                    insertValueInIssuesAssignToDB();
                    finish();
                } else if (currentStatus.equals("copy") && launchScreen.equals("status")) {
                    toolbar.setTitle(getResources().getString(R.string.add_status_title));
                    setValueInStatusModel();
                    insertValueInStatusDB();
                    finish();
                } else if (currentStatus.equals("copy") && launchScreen.equals("tag")) {
                    toolbar.setTitle(getResources().getString(R.string.add_status_title));
                    setValueInTagModel();
                    insertValueInTagDB();
                    finish();
                } else if (currentStatus.equals("copy") && launchScreen.equals("priority")) {
                    toolbar.setTitle(getResources().getString(R.string.add_priority_title));
                    setValueInPriorityModel();
                    insertValueInPriorityDB();
                    finish();
                } else {
                    toolbar.setTitle(getResources().getString(R.string.add_issues_description));
                    setValueInIssuesDescriptionModel();
                    insertValueInIssuesDescriptionDB();
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the trimmed main-field text under "name" and updates the priority row keyed by issueId;
     * a result above zero counts as success and shows the update toast.
     */
    private void updatePrioritiesInDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = priorityModel.updatePriority(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Status update", "" + result);
    }

    /**
     * Builds one ContentValues per field in editTextList and calls addPriority once per field, in
     * display order, with the untrimmed text as "name". For example, the main field "High" plus
     * one added row "Low" gives two addPriority calls.
     */
    private void insertValueInPriorityDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    contentValues.put("name", editText.getText().toString());
                }
                result = priorityModel.addPriority(contentValues);
                Log.i("tag add", "" + result);
            }
        }
    }

    /**
     * Takes only the main field, trimmed; rows added through addView are not included.
     */
    private void setValueInPriorityModel() {
        priority = new Priority();
        priority.setName(etAddIssues.getText().toString().trim());
    }

    /**
     * Same per-field loop as insertValueInPriorityDB, with one addTag call per field in
     * editTextList.
     */
    private void insertValueInTagDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    contentValues.put("name", editText.getText().toString());
                }
                result = tagModel.addTag(contentValues);
                Log.i("tag add", "" + result);
            }
        }
    }

    private void setValueInTagModel() {
        tags = new Tags();
        tags.setName(etAddIssues.getText().toString().trim());
    }

    /**
     * Same per-field loop, with one addStatus call per field; the text is stored without trimming
     * even though setValueInStatusModel trims it.
     */
    private void insertValueInStatusDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    contentValues.put("name", editText.getText().toString());
                }
                result = statusModel.addStatus(contentValues);
                Log.i("status add", "" + result);
            }
        }
    }

    /**
     * Updates the issue-title row keyed by issueId with the trimmed main-field text; a result
     * above zero shows the update toast.
     */
    private void updateValueInIssuesTitleDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = issuesTitleModel.updateIssuesTitle(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Issue update", "" + result);
    }

    /**
     * Same update pattern for the assignee row keyed by issueId.
     */
    private void updateValueInIssuesAssignToDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = issuesAssignToModel.updateIssuesAssignTo(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Issue update", "" + result);
    }

    /**
     * Same update pattern for the description row keyed by issueId; trimming here also removes
     * leading and trailing blank lines from multi-line text.
     */
    private void updateValueInIssuesDescriptionDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = issuesDescriptionModel.updateIssuesDescription(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Issue update", "" + result);
    }

    /**
     * Same update pattern for the status row keyed by issueId.
     */
    private void updateStatusInDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = statusModel.updateStatus(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Status update", "" + result);
    }

    /**
     * Same update pattern for the tag row keyed by issueId.
     */
    private void updateTagsInDB() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", etAddIssues.getText().toString().trim());
        if ((result = tagModel.updateTag(contentValues, issueId)) > 0) {
            Toast.makeText(this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
        }
        Log.i("Status update", "" + result);
    }

    /**
     * Unlike the other insert loops, this one skips fields with empty text entirely. For example,
     * main field "Login fails" with one empty added row gives a single addIssuesTitle call.
     */
    private void insertValueInIssuesTitleDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                EditText editText = editTextList.get(i);
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", editText.getText().toString());
                    result = issuesTitleModel.addIssuesTitle(contentValues);
                    Log.i("Issue add", "" + result);
                }
            }
        }
    }

    /**
     * Per-field loop with one addIssuesAssignTo call per field in editTextList, storing untrimmed
     * text.
     */
    private void insertValueInIssuesAssignToDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    contentValues.put("name", editText.getText().toString());
                }
                result = issuesAssignToModel.addIssuesAssignTo(contentValues);
                Log.i("Issue add", "" + result);
            }
        }
    }

    /**
     * Per-field loop with one addIssuesDescription call per field; text is kept untrimmed, so line
     * breaks and surrounding spaces are stored as typed.
     */
    private void insertValueInIssuesDescriptionDB() {
        if (editTextList != null && editTextList.size() > 0) {
            for (int i = 0; i < editTextList.size(); i++) {
                ContentValues contentValues = new ContentValues();
                EditText editText = editTextList.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    contentValues.put("name", editText.getText().toString());
                }
                result = issuesDescriptionModel.addIssuesDescription(contentValues);
                Log.i("Issue add", "" + result);
            }
        }
    }

    /**
     * Titles, assignees and descriptions take the untrimmed text, while statuses, tags and
     * priorities are trimmed.
     */
    private void setValueInIssuesTitleModel() {
        issuesTitle = new IssuesTitle();
        issuesTitle.setName(etAddIssues.getText().toString());
    }

    private void setValueInStatusModel() {
        statusTitle = new StatusTitle();
        statusTitle.setName(etAddIssues.getText().toString().trim());
    }

    private void setValueInIssuesAssignToModel() {
        issuesAssignTo = new IssuesAssignTo();
        issuesAssignTo.setName(etAddIssues.getText().toString());
    }

    private void setValueInIssuesDescriptionModel() {
        issuesDescription = new IssuesDescription();
        issuesDescription.setName(etAddIssues.getText().toString());
    }

    /**
     * Inflates one removable input row, sets its line mode to match the main field for the current
     * mode pair, and registers it in editTextList so a later confirm writes it.
     */
    private void addView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.child_add_remove_issues, null);
        ImageView ivRemoveIssues = view.findViewById(R.id.ivRemoveIssues);
        final EditText etRemovteIssues = view.findViewById(R.id.etRemoveIssues);

        // In add mode only titles, assignees and descriptions set the line mode here; status, tag
        // and priority rows keep the mode defined in the row layout.
        if (!TextUtils.isEmpty(launchScreen) && TextUtils.isEmpty(currentStatus)) {
            if (launchScreen.equals("issues_title") && TextUtils.isEmpty(currentStatus)) {
                etRemovteIssues.setSingleLine(false);
            } else if (launchScreen.equals("assign_to") && TextUtils.isEmpty(currentStatus)) {
                etRemovteIssues.setSingleLine(true);
            } else if (launchScreen.equals("issues_description") && TextUtils.isEmpty(currentStatus)) {
                etRemovteIssues.setSingleLine(false);
            }
        } else if (currentStatus.equals("edit") && launchScreen.equals("issues_title")) {
            etRemovteIssues.setSingleLine(false);
        } else if (currentStatus.equals("edit") && launchScreen.equals("assign_to")) {
            etRemovteIssues.setSingleLine(true);
        } else if (currentStatus.equals("edit") && launchScreen.equals("issues_description")) {
            etRemovteIssues.setSingleLine(false);
        } else if (currentStatus.equals("copy") && launchScreen.equals("issues_title")) {
            etRemovteIssues.setSingleLine(false);
        } else if (currentStatus.equals("copy") && launchScreen.equals("assign_to")) {
            etRemovteIssues.setSingleLine(true);
        } else {
            // Copy mode: descriptions are multi-line, status, tag and priority single-line.
            etRemovteIssues.setSingleLine(!launchScreen.equals("issues_description"));
        }
        // Registered before the row is shown, so the remove listener can always find it in the
        // list.
        editTextList.add(etRemovteIssues);
        ivRemoveIssues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes both the view and its list entry. Removing only the view would leave the
                // hidden field in editTextList, and its text would still be inserted.
                llIssuesTitle.removeView(view);
                editTextList.remove(etRemovteIssues);
            }
        });
        llIssuesTitle.addView(view);
        // Only counted and logged; removals do not decrement it.
        addedRowCount++;
        Log.i("TAG", "ID : " + addedRowCount);
    }

    /**
     * The plus icon's only action is adding one row per tap; nothing limits how many rows can be
     * added.
     */
    private void clickListener() {
        ivAddIssues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addView();
            }
        });
    }

    /**
     * Must run before setToolbarTitle and clickListener, which use these views directly.
     */
    private void initView() {
        llIssuesTitle = findViewById(R.id.llIssuesTitle);
        toolbar = findViewById(R.id.toolbar);
        ivAddIssues = findViewById(R.id.ivAddIssues);
        etAddIssues = findViewById(R.id.etAddIssues);
    }

    /**
     * Locks the screen to portrait when the portrait_only resource is true; otherwise the
     * orientation is left as it is.
     */
    private void checkScreenOrientation() {
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


}
