/*
 * Lets the user pick a project, and optionally a status, an assignee and a date range, then
 * queries that project's issues and packs them into one or more zip files of JSON plus images,
 * which the user can send by email. A click on the generate button goes through the permission
 * check to generateZipFile, which picks a ProjectIssuesModel query from the fields the dialogs and
 * date picker have set. It then starts CreateZipFileAsyncTask, whose background step runs
 * saveIntoZip and whose result becomes one send row per zip in inflateSendMailLayout. The
 * selection fields are shared by all of these and are cleared together by resetValue.
 */
package com.lorbenex.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.adapter.ShareListAdapter;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.StatusModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.database.pojo.StatusTitle;
import com.lorbenex.util.AppFileUtils;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.ZipCreator;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own date picker listener, so both date fields go to one onDateSet and
 * isStartDateClicked tells them apart.
 */
public class ShareFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Host activity, set in onAttach; addStatusToList and the toasts and dialogs rely on it being
     * set before the view is created.
     */
    private MainActivity context;
    /**
     * Project table from ProjectModel, holding parallel lists under the keys "id" and
     * "project_name", where index i of each list describes the same project.
     */
    private HashMap<String, ArrayList<String>> allProjectResult;
    private ArrayList<String> projectIdList, projectNameList;
    /**
     * Filter and output state. An empty status or assignTo means "do not filter on it", and
     * finalStartDate and finalEndDate stay null until a date is picked.
     */
    private String projectId, projectName, status, assignTo, finalStartDate, finalEndDate, projectJson,
            projectFile, projectIssuesFile, projectIssuesJson;
    /**
     * The project dialog, kept so that its OK handler can dismiss it through this field.
     */
    private AlertDialog alertDialog;
    private TextView tvSelectProject, tvSelectStatus, tvShareTextTitle, tvDateRaised, tvFixedByDate;
    private LinearLayout llSelectProject, llSelectStatus, llFileName, llDateRaised, llFixedByDate;
    private ProgressBar progressBar;
    private ProjectIssues projectIssues;
    private ProjectIssuesModel projectIssuesModel;
    private ProjectModel projectModel;
    private LinearLayout sendZipLayout;
    private ArrayAdapter<String> adapter;
    private AutoCompleteTextView etShareAssignTo;
    private TextInputLayout inputShareAssignTo;
    private ShareListAdapter shareListAdapter;
    /**
     * Set by the date text click listeners just before the picker opens: true for the raised date
     * (start), false for the fix-by date (end).
     */
    private boolean isStartDateClicked;
    private ArrayList<String> assignToName, allAssigntoList;
    /**
     * Details of the chosen project, loaded in showProjectDialog and read by saveIntoZip to write
     * the project JSON into every zip.
     */
    private Project project;
    /**
     * Status names for the status dialog, sorted in natural String order; empty if the database
     * has none.
     */
    private ArrayList<String> statusList;
    private Button btnGenerate, btnReset;

    /**
     * Request code that onRequestPermissionsResult matches to know that a storage request, and no
     * other, has returned.
     */
    private static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Installs a VM policy built with no checks enabled, which replaces any VM policy already
        // set for the whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs here and not in onCreate's caller chain before onAttach, because StatusModel needs
        // context, which onAttach has already set by the time the view is created.
        addStatusToList();
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    /**
     * Loads every status title, skips null entries and empty names, and sorts the rest
     * alphabetically, so the dialog order does not depend on database order.
     */
    private void addStatusToList() {
        statusList = new ArrayList<>();
        StatusModel statusModel = new StatusModel(context);
        ArrayList<StatusTitle> allStatusList = statusModel.getAllStatusList();
        if (allStatusList != null && allStatusList.size() > 0) {
            for (int i = 0; i < allStatusList.size(); i++) {
                StatusTitle statusTitle = allStatusList.get(i);
                if (statusTitle != null && !TextUtils.isEmpty(statusTitle.getName()))
                    statusList.add(statusTitle.getName());
            }
        }

        // compareTo is case-sensitive, so "Open" sorts before "closed" because upper-case letters
        // come first in Unicode order.
        Collections.sort(statusList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);

            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Requires the host to be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        context = (MainActivity) activity;
        context.setToolbarTitle(getResources().getString(R.string.share));
    }

    /**
     * Picks the label for the assignee field: a custom name from CustomValues if one is stored,
     * else the default "assign to" string. The same choice sets the title text above the form.
     */
    private void setCustomValues() {
        CustomValues customValues = new CustomValues(getActivity());
        customValues.getDateRaised();
        customValues.getFixByDate();
        String assignTo = customValues.getAssignTo();
        // With a custom label, the title comes from AppUtils.getShareInfo for that label instead
        // of the generic generate-zip text.
        if (!TextUtils.isEmpty(assignTo)) {
            inputShareAssignTo.setHint(assignTo);
            tvShareTextTitle.setText(AppUtils.getShareInfo(assignTo));
        } else {
            inputShareAssignTo.setHint(getString(R.string.assign_to));
            tvShareTextTitle.setText(getString(R.string.generate_zip));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_yes, menu);
        // The shared menu_yes menu is reused, with its save-and-new, yes and reset items hidden,
        // since this screen has its own reset and generate buttons.
        menu.findItem(R.id.m_save_and_new).setVisible(false);
        menu.findItem(R.id.yes_enabled).setVisible(false);
        menu.findItem(R.id.reset).setVisible(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE:
                // Only a grant continues to generateZipFile. A denial, or an empty result array
                // from a cancelled request, leaves the screen as it is with no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    generateZipFile();
                }
                break;
        }
    }

    /**
     * Entry point for the generate button on API 23 and above; it calls generateZipFile either at
     * once or after the permission result arrives in onRequestPermissionsResult.
     */
    private void checkExternalPermission() {
        // From API 33 (TIRAMISU) up, the write storage permission is skipped and the zip is built
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Write permission is not requested on API 33 and above
            generateZipFile();
        } else {
            int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Missing permission starts an asynchronous request and returns; the zip is built
            // later, from the callback, and only if the user grants it.
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            } else {
                generateZipFile();
            }
        }
    }

    /**
     * Chooses one of four query families by whether assignTo and status are empty, and within each
     * family one of four date forms by which dates are set. A missing bound is passed as null. A
     * non-empty result starts the background zip task; an empty or null one shows "no issue
     * found", and a missing project shows the enter-project toast.
     */
    private void generateZipFile() {
        // Read from the text box at click time, so a typed name counts even when it was not picked
        // from the suggestions.
        assignTo = etShareAssignTo.getText().toString().trim();
        ArrayList<ProjectIssues> allProjectIssuesList;

        // Project only: no assignee or status filter. For example, with only the start date set,
        // the query gets (projectId, finalStartDate, null), and with no dates, all the project's
        // issues are fetched in "dateCreated" order.
        if (!TextUtils.isEmpty(projectName) && TextUtils.isEmpty(assignTo) && TextUtils.isEmpty(status)) {
            if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, finalStartDate, null);
            else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, null, finalEndDate);
            else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, finalStartDate, finalEndDate);
            else
                allProjectIssuesList = projectIssuesModel.getAllProjectIssues("dateCreated", String.valueOf(projectId));

            // The task starts only when at least one issue matched, so saveIntoZip never gets an
            // empty list from here.
            if (allProjectIssuesList != null && allProjectIssuesList.size() > 0) {
                new CreateZipFileAsyncTask(project, allProjectIssuesList).execute();

            } else
                Toast.makeText(context, getResources().getString(R.string.no_issue_found), Toast.LENGTH_SHORT).show();

        } else if (!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(assignTo) && TextUtils.isEmpty(status)) {
            // Project and assignee, with no status filter; the same four date cases as above,
            // passing the assignee as well.
            if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignTo, finalStartDate, null);
            else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignTo, null, finalEndDate);
            else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignTo, finalStartDate, finalEndDate);
            else
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithAssingTO(projectId, assignTo);

            if (allProjectIssuesList != null && allProjectIssuesList.size() > 0) {
                new CreateZipFileAsyncTask(project, allProjectIssuesList).execute();

            } else
                Toast.makeText(context, getResources().getString(R.string.no_issue_found), Toast.LENGTH_SHORT).show();

        } else if (!TextUtils.isEmpty(projectName) && TextUtils.isEmpty(assignTo) && !TextUtils.isEmpty(status)) {
            // Project and status, with no assignee filter; the date cases choose between the dated
            // and the plain status query.
            if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, finalStartDate, null);
            else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, null, finalEndDate);
            else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, finalStartDate, finalEndDate);
            else
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatus(projectId, status);

            if (allProjectIssuesList != null && allProjectIssuesList.size() > 0) {
                new CreateZipFileAsyncTask(project, allProjectIssuesList).execute();

            } else
                Toast.makeText(context, getResources().getString(R.string.no_issue_found), Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(assignTo) && !TextUtils.isEmpty(status)) {
            // All three filters set; the assignee goes before the status in each of these calls.
            if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignTo, status, finalStartDate, null);
            else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignTo, status, null, finalEndDate);
            else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate))
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignTo, status, finalStartDate, finalEndDate);
            else
                allProjectIssuesList = projectIssuesModel.getAllProjectIssuesWithStatus(projectId, assignTo, status);

            if (allProjectIssuesList != null && allProjectIssuesList.size() > 0) {
                new CreateZipFileAsyncTask(project, allProjectIssuesList).execute();

            } else
                Toast.makeText(context, getResources().getString(R.string.no_issue_found), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(context, R.string.enter_project_name, Toast.LENGTH_SHORT).show();

    }


    /**
     * Clears the shown zip rows and all filter choices, and restores the default labels. projectId
     * and project keep their old values, but generateZipFile needs projectName, so they are not
     * used again until a new project is chosen.
     */
    private void resetValue() {
        if (sendZipLayout != null)
            sendZipLayout.removeAllViews();
        llFileName.setVisibility(View.GONE);
        projectName = null;
        // Reset to an empty string rather than null, matching initView, so the status dialog
        // treats it as "nothing chosen" and preselects the first item.
        status = "";
        assignTo = null;
        setCustomValues();
        etShareAssignTo.setText("");
        // Dropping the adapter removes the previous project's assignee suggestions;
        // showProjectDialog installs new ones.
        etShareAssignTo.setAdapter(null);
        tvSelectProject.setText(getResources().getString(R.string.select_project));
        tvSelectStatus.setText(getResources().getString(R.string.select_status));
        tvDateRaised.setText(getString(R.string.select_date));
        tvFixedByDate.setText(getString(R.string.select_date));
        finalStartDate = null;
        finalEndDate = null;

    }

    /**
     * Builds a year-MM-dd string from the picker values and stores it as the start or end bound,
     * as chosen by isStartDateClicked. The label shows AppUtils.getDate's rendering of the same
     * string.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (isStartDateClicked) {
            // The picker's month is zero-based, so month index 0 becomes "01". The day is padded
            // too, so day 5 becomes "05", while the year is not padded.
            String selectedDate = (year + "-" + padToTwoDigits(monthOfYear + 1) +
                    "-" + padToTwoDigits(dayOfMonth));
            if (!TextUtils.isEmpty(selectedDate)) {
                finalStartDate = selectedDate;
                tvDateRaised.setText(AppUtils.getDate(context, selectedDate));


            }
        } else {
            String selectedDate = (year + "-" + padToTwoDigits(monthOfYear + 1) +
                    "-" + padToTwoDigits(dayOfMonth));
            if (!TextUtils.isEmpty(selectedDate)) {
                finalEndDate = selectedDate;
                tvFixedByDate.setText(AppUtils.getDate(context, selectedDate));


            }
        }
    }

    /**
     * Left-pads a single-digit number with a zero: 7 gives "07", and 12 stays "12". Values of
     * three or more digits pass through unchanged.
     */
    private String padToTwoDigits(int value) {
        String count = value + "";
        if (count.length() == 1)
            count = "0" + value;
        return count;
    }

    /**
     * Rebuilds the result area with one row per zip, each showing a file name, a size and its own
     * send button.
     */
    private void inflateSendMailLayout(ArrayList<Uri> zipUris) {
        if (sendZipLayout != null)
            sendZipLayout.removeAllViews();
        // Each row captures its own zipUri in a final local, so every send button mails the file
        // it was built for.
        for (int i = 0; i < zipUris.size(); i++) {
            llFileName.setVisibility(View.VISIBLE);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.send_zip_layout, null);
            Button btnSendMail = v.findViewById(R.id.btnSendMail);
            TextView tvFileName = v.findViewById(R.id.tvFileName);
            TextView tvFileSize = v.findViewById(R.id.tvFileSize);
            final Uri zipUri = zipUris.get(i);
            // The name shown comes from AppUtils.getLastPathComponent applied to the Uri string,
            // and the label keeps its layout default if that name is empty.
            String zipName = AppUtils.getLastPathComponent(zipUri.toString());
            if (!TextUtils.isEmpty(zipName))
                tvFileName.setText(zipName);

            // The value returned by this call is not used for display; the shown size comes from
            // the content resolver in getFileSizeKiloBytes.
            AppUtils.calculateFileSize(zipUri.getPath());
            Log.d("File size", "" + getFileSizeKiloBytes(zipUri));
            if (i == 0) {
                // Whole kilobytes of 1024 or more are shown as MB using integer division. For
                // example, 2,500,000 bytes gives 2441 KB, shown as "2 MB", and 900 KB is shown as
                // "900 KB". The first row and the other rows use the same rule.
                if (getFileSizeKiloBytes(zipUri) >= 1024)

                    tvFileSize.setText("  " + getFileSizeKiloBytes(zipUri) / 1024 + " MB");
                else
                    tvFileSize.setText("  " + getFileSizeKiloBytes(zipUri) + " KB");
            } else
            if (getFileSizeKiloBytes(zipUri) >= 1024)
                tvFileSize.setText("  " + getFileSizeKiloBytes(zipUri) / 1024 + " MB");
            else
                tvFileSize.setText("  " + getFileSizeKiloBytes(zipUri) + " KB");
            btnSendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // projectName is read when the button is clicked, not when the row is built,
                    // so it is the field's value at that moment that goes to AppUtils.emailFile.
                    AppUtils.emailFile(context, zipUri, projectName);
                }
            });

            sendZipLayout.addView(v);
        }
        // Shown after the loop because onPreExecute hid both the list and the file-name header
        // before the task ran.
        sendZipLayout.setVisibility(View.VISIBLE);
        llFileName.setVisibility(View.VISIBLE);
    }


    /**
     * Asks the content resolver for the Uri's OpenableColumns.SIZE in bytes and returns whole
     * kilobytes, rounding down: 1023 bytes gives 0 and 2048 gives 2.
     */
    private int getFileSizeKiloBytes(Uri file) {
        Cursor cursor = context.getContentResolver()
                .query(file, null, null, null, null);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        // cursor.getInt reads the byte count as an int, so the value holds only up to
        // Integer.MAX_VALUE bytes before the division.
        int fileSize = cursor.getInt(sizeIndex) / 1024;
        cursor.close();
        return fileSize;
    }

    /**
     * Builds the job file content, with the project's reference number, title and date under the
     * keys project_ref, project_title and project_date.
     */
    private String convertProjectIntoJson(Project project) {
        JSONObject job = new JSONObject();
        try {
            // A null project leaves the object empty, so "{}" is what gets written.
            if (project != null) {
                job.put("project_ref", project.getJob_number());
                job.put("project_title", project.getName());
                job.put("project_date", project.getJob_date());

            }
            // Stored in the projectJson field as well as returned. If an exception is thrown
            // before this line, the method returns whatever projectJson held before.
            projectJson = job.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectJson;
    }

    /**
     * Builds one issue object and appends it to jsonArray. A null issue adds nothing, and any
     * JSON error is logged and adds nothing.
     */
    private void convertProjectIssuesToJson(int position, JSONArray jsonArray, ProjectIssues projectIssues) {
        // The position argument is not read here; only the order of calls sets each issue's place
        // in the array.
        JSONObject object = new JSONObject();
        if (projectIssues != null) {
            String imageName1 = projectIssues.getImage_name1();
            String imageName2 = projectIssues.getImage_name2();

            // Photo dates are looked up only for non-empty image paths; otherwise the photo_date
            // keys hold an empty string.
            String imageDate1 = "";
            if (!TextUtils.isEmpty(imageName1)) {
                imageDate1 = AppUtils.imageLastModifiedDate(imageName1);
            }
            String imageDate2 = "";
            if (!TextUtils.isEmpty(imageName2)) {
                imageDate2 = AppUtils.imageLastModifiedDate(imageName2);
            }
            try {
                // Under org.json, a null value passed to put removes the key, so any null getter
                // result leaves that key out of the issue object.
                object.put("status", projectIssues.getStatus());
                object.put("photo_date1", imageDate1);
                object.put("photo_date2", imageDate2);
                object.put("title", projectIssues.getTitle());
                object.put("created_date", projectIssues.getCreated_date());
                object.put("assign_to", projectIssues.getAssignto());
                object.put("description", projectIssues.getDescription());
                object.put("fix_by_date", projectIssues.getFix_by_date());
                object.put("date_raised", projectIssues.getDate_raised());
                object.put("tag", projectIssues.getTags());
                object.put("priority", projectIssues.getPriority());
                object.put("imageStamp1", projectIssues.getImageStamp1());
                object.put("imageStamp2", projectIssues.getImageStamp2());
                // Only the bare file name goes into the JSON, and only if the file exists on disk,
                // matching the rule in saveIntoZip that adds only existing images to the zip.
                if (!TextUtils.isEmpty(imageName1)) {
                    if (new File(imageName1).exists())
                        object.put("imageName1", AppUtils.getLastPathComponent(imageName1));
                    else
                        object.put("imageName1", "");
                } else
                    object.put("imageName1", "");
                if (!TextUtils.isEmpty(imageName2)) {
                    if (new File(imageName2).exists())
                        object.put("imageName2", AppUtils.getLastPathComponent(imageName2));
                    else
                        object.put("imageName2", "");
                } else
                    object.put("imageName2", "");
                // Appended, because position is the issue's index in the whole list passed to
                // saveIntoZip, not its index within the current batch.
                jsonArray.put(object);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Splits the issues into batches by a running size total and zips each batch. A zip holds
     * jobfile.json, file.json with that batch's issues, and the batch's images. Returns the zip
     * Uris in order, an empty list for null or empty input, or null if any step throws.
     */
    private ArrayList<Uri> saveIntoZip(ArrayList<ProjectIssues> projectIssuesList) {
        ArrayList<Uri> zipUris = new ArrayList<>();
        try {
            // Target path of the first zip; it is replaced with a numbered path after each split.
            String extPath = getContext().getExternalFilesDir("").getPath() + "/" + "file";

            // Nothing is written for null or empty input, and the empty zipUris list makes
            // onPostExecute show no rows.
            if (projectIssuesList != null && projectIssuesList.size() > 0) {
                ZipCreator zipCreator = new ZipCreator();
                // Uses the fragment's project field, set in showProjectDialog, and not the task's
                // own copy.
                projectJson = convertProjectIntoJson(project);
                // Working folder "MyTextFile" under the app's external files directory, holding
                // the JSON files before they are zipped.
                File folder = new File(getContext().getExternalFilesDir(""), "MyTextFile");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The first zip goes to the path "file". Later batches go to "file2", "file3" and
                // so on, because nextZipNumber starts at 2 and counts up after each split.
                int nextZipNumber = 2;
                // Both JSON files keep fixed names. file.json is overwritten for each batch, so
                // each zip takes the contents written just before it.
                projectFile = folder + "/" + "jobfile.json";
                projectIssuesFile = folder + "/" + "file.json";
                AppFileUtils appFileUtils = new AppFileUtils();
                // The project JSON is written once but added to every batch, since imageArrayList
                // is given projectFile again after each split.
                appFileUtils.saveTxtFile(folder, projectFile, projectJson);
                ArrayList<String> imageArrayList = new ArrayList<>();
                // imageArrayList is the list of paths for the current zip; its first entry is
                // always the job file.
                imageArrayList.add(projectFile);
                double finalFileSizeInMb = 0;
                // The running total starts with the job file's size, so every batch counts it.
                double fileSize = AppUtils.calculateFileSize(projectFile);
                finalFileSizeInMb = finalFileSizeInMb + fileSize;
                JSONArray jsonArray = new JSONArray();
                // Image sizes are added before the limit check, so the check sees the total
                // including the current issue.
                for (int i = 0; i < projectIssuesList.size(); i++) {
                    ProjectIssues projectIssues = projectIssuesList.get(i);
                    // An image already in this batch is not counted twice, so two issues sharing
                    // one photo add its size once.
                    if (!TextUtils.isEmpty(projectIssues.getImage_name1())) {
                        if (!imageArrayList.contains(projectIssues.getImage_name1()))
                            finalFileSizeInMb = finalFileSizeInMb + AppUtils.calculateFileSize(projectIssues.getImage_name1());
                    }
                    if (!TextUtils.isEmpty(projectIssues.getImage_name2())) {
                        if (!imageArrayList.contains(projectIssues.getImage_name2()))
                            finalFileSizeInMb = finalFileSizeInMb + (AppUtils.calculateFileSize(projectIssues.getImage_name2()));
                    }
                    // Under the limit: the issue joins the batch, and the batch is zipped only if
                    // this is the last issue. Over the limit: the issue still joins and the batch
                    // is zipped at once. Example: job 0.1, then issues adding 8, 7 and 6 give 21.1
                    // on the third, so all three go into "file" and a new batch starts at 0.1.
                    if (finalFileSizeInMb <= 19) {

                        convertProjectIssuesToJson(i, jsonArray, projectIssues);

                        // Images are added to the batch only if the path is new to it and the file
                        // exists; missing files are skipped and do not fail the zip.
                        if (!TextUtils.isEmpty(projectIssues.getImage_name1())) {
                            if (!imageArrayList.contains(projectIssues.getImage_name1()))
                                if (new File(projectIssues.getImage_name1()).exists())
                                    imageArrayList.add(projectIssues.getImage_name1());
                        }
                        if (!TextUtils.isEmpty(projectIssues.getImage_name2())) {
                            if (!imageArrayList.contains(projectIssues.getImage_name2()))
                                if (new File(projectIssues.getImage_name2()).exists())
                                    imageArrayList.add(projectIssues.getImage_name2());
                        }

                        // The last issue ends the final batch, so the issue JSON is written, added
                        // to the path list and zipped to the current extPath.
                        if (i + 1 == projectIssuesList.size()) {
                            projectIssuesJson = jsonArray.toString();
                            appFileUtils.saveProjectIssuesTxtFile(folder, projectIssuesFile, projectIssuesJson);
                            imageArrayList.add(projectIssuesFile);


                            // Zipped from the full path list, the job file first and file.json
                            // last; the returned Uri is what the send row shows and mails.
                            zipUris.add(zipCreator.zip(getContext(), imageArrayList, extPath));
                        }

                    } else {
                        // Over the limit: the issue that crossed the limit is added to this batch,
                        // and the batch is closed right after.
                        convertProjectIssuesToJson(i, jsonArray, projectIssues);

                        if (!TextUtils.isEmpty(projectIssues.getImage_name1())) {
                            if (!imageArrayList.contains(projectIssues.getImage_name1()))
                                if (new File(projectIssues.getImage_name1()).exists())
                                    imageArrayList.add(projectIssues.getImage_name1());
                        }
                        if (!TextUtils.isEmpty(projectIssues.getImage_name2())) {
                            if (!imageArrayList.contains(projectIssues.getImage_name2()))
                                if (new File(projectIssues.getImage_name2()).exists())
                                    imageArrayList.add(projectIssues.getImage_name2());
                        }
                        // Writes this batch's issues to file.json before zipping, so the zip holds
                        // the current batch and not a later one.
                        projectIssuesJson = jsonArray.toString();
                        appFileUtils.saveProjectIssuesTxtFile(folder, projectIssuesFile, projectIssuesJson);
                        imageArrayList.add(projectIssuesFile);


                        // If the issue that crossed the limit is also the last one, this zip is
                        // the final one and the loop ends with no empty extra zip.
                        zipUris.add(zipCreator.zip(getContext(), imageArrayList, extPath));

                        // The next batch goes to "file2", then "file3", built from the counter, so
                        // earlier zips are not overwritten.
                        extPath = getContext().getExternalFilesDir("").getPath() + "/" + "file" + nextZipNumber;
                        nextZipNumber++;

                        // The new batch starts over with only the job file, its size as the total,
                        // and an empty JSON array.
                        imageArrayList.clear();
                        imageArrayList.add(projectFile);
                        finalFileSizeInMb = 0;
                        finalFileSizeInMb = finalFileSizeInMb + AppUtils.calculateFileSize(projectFile);
                        jsonArray = new JSONArray();


                    }

                }
            }

        } catch (Exception e) {
            // Any failure, such as a null external files directory, ends the whole run; the null
            // return makes onPostExecute show no rows, even for zips already made.
            e.printStackTrace();
            return null;
        }
        return zipUris;
    }

    /**
     * initView must run first, because clickListener and setCustomValues use the views it looks
     * up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each of the three later calls uses the views this lookup sets.
        initView(view);
        clickListener();
        setCustomValues();
        projectIssuesModel = new ProjectIssuesModel(getActivity());
        projectModel = new ProjectModel(getActivity());
        // Project names are loaded once, when the view is created; projects added later do not
        // appear until the view is recreated.
        allProjectResult = projectModel.getAllProjectNameList();
        if (allProjectResult != null && allProjectResult.size() > 0) {
            projectIdList = allProjectResult.get("id");
            projectNameList = allProjectResult.get("project_name");

        }
    }


    /**
     * Wires the project, status and date selectors and the reset and generate buttons. The
     * selectors only set fields, and only the generate button runs a query.
     */
    private void clickListener() {
        tvSelectProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allProjectResult != null) {
                    showProjectDialog(getActivity(), allProjectResult);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_projects_found),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvSelectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusList != null && statusList.size() > 0)

                    showStatusDialog(context, context.getString(R.string.status), statusList);

                else
                    Toast.makeText(context, R.string.please_add_at_least_one_status, Toast.LENGTH_SHORT).show();
            }
        });
        // The flag is set before the picker opens because onDateSet has no other way to tell which
        // date was picked.
        tvDateRaised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateClicked = true;
                showDateDialog();
            }
        });
        tvFixedByDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateClicked = false;
                showDateDialog();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetValue();
            }
        });
        // Runtime permissions exist only from API 23 (M), so older versions build the zip at once.
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 on, every generate click goes through checkExternalPermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    checkExternalPermission();
                else generateZipFile();

            }
        });
    }

    /**
     * Opens the picker on today's date, with this fragment as the listener, through the activity's
     * support fragment manager.
     */
    private void showDateDialog() {
        Calendar now = Calendar.getInstance();

        // Calendar.MONTH is zero-based, matching the zero-based month the picker later hands to
        // onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH) // Initial day selection
        );
        dpd.show(context.getSupportFragmentManager(), "Datepickerdialog");
    }


    /**
     * Single-choice status dialog that preselects the current status, or the first item if none is
     * chosen. Only OK stores a choice; Cancel keeps the old status.
     */
    public void showStatusDialog(Context context, String title, final ArrayList<String> finalProjectStatusList) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(true);
        String[] allProjectStatus = finalProjectStatusList.toArray(new String[finalProjectStatusList.size()]);
        // indexOf returns -1 for a status no longer in the list, which leaves no item checked.
        if (!TextUtils.isEmpty(status)) {
            alertDialogBuilder.setSingleChoiceItems(allProjectStatus, finalProjectStatusList.indexOf(status), null);

        } else {
            alertDialogBuilder.setSingleChoiceItems(allProjectStatus, 0, null);

        }
        // The checked row index is read from the dialog's ListView, since the list's own click
        // listener is null.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                status = finalProjectStatusList.get(selectedPosition);
                tvSelectStatus.setText(status);
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Project dialog. On OK it stores the chosen name and id from the same index of the parallel
     * lists, loads that project's assignee suggestions and loads its details into project.
     */
    public void showProjectDialog(Context context, final HashMap<String, ArrayList<String>> allProjectResult) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getString(R.string.project));
        alertDialogBuilder.setCancelable(true);
        // Both lists come from the same result map, so index i in each names the same project.
        final ArrayList<String> finalProjectIdList = allProjectResult.get("id");
        final ArrayList<String> finalProjectList = allProjectResult.get("project_name");
        String[] allProjectName = finalProjectList.toArray(new String[finalProjectList.size()]);
        if (!TextUtils.isEmpty(projectName)) {
            alertDialogBuilder.setSingleChoiceItems(allProjectName, finalProjectList.indexOf(projectName), null);

        } else {
            alertDialogBuilder.setSingleChoiceItems(allProjectName, 0, null);

        }
        // OK handler: everything that depends on the project is rebuilt here, so a new choice
        // replaces the previous assignee list and details.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                finalProjectList.get(selectedPosition);
                projectName = finalProjectList.get(selectedPosition);
                // The id taken from the same index is what every later query in generateZipFile
                // filters on.
                projectId = finalProjectIdList.get(selectedPosition);
                tvSelectProject.setText(projectName);
                allAssigntoList = new ArrayList<>();
                // Assignees come from the issues of the chosen project, so the suggestions change
                // with the project.
                allAssigntoList = projectIssuesModel.getAllAssignTo(projectId);
                assignToName = new ArrayList<>();
                // Empty names are dropped before they reach the suggestion adapter.
                if (allAssigntoList != null && allAssigntoList.size() > 0) {
                    for (String assignToName : allAssigntoList) {
                        if (!TextUtils.isEmpty(assignToName))
                            ShareFragment.this.assignToName.add(assignToName);
                    }
                }
                adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, assignToName);
                // A threshold of 1 makes suggestions appear after the first typed character.
                etShareAssignTo.setThreshold(1);
                etShareAssignTo.setAdapter(adapter);
                project = new Project();
                // The fetched details replace the empty Project made on the line above.
                project = projectModel.getProjectDetail(projectId);
                // Dismisses the dialog through the field, which holds the instance created at the
                // end of this method.
                alertDialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // The dialog is kept in alertDialog before showing, so the OK handler can reach it.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Looks up all views and starts status as an empty string, so "no status filter" holds before
     * any reset.
     */
    private void initView(View view) {
        // Empty, not null, to match resetValue and the emptiness checks in generateZipFile and
        // showStatusDialog.
        status = "";
        inputShareAssignTo = view.findViewById(R.id.inputShareAssignTo);
        llSelectProject = view.findViewById(R.id.llSelectProject);
        llSelectStatus = view.findViewById(R.id.llSelectStatus);
        tvSelectProject = view.findViewById(R.id.tvSelectProject);
        etShareAssignTo = view.findViewById(R.id.etShareAssignTo);
        tvSelectStatus = view.findViewById(R.id.tvSelectStatus);
        progressBar = view.findViewById(R.id.progressBar);
        sendZipLayout = view.findViewById(R.id.sendZipLayout);
        llFileName = view.findViewById(R.id.llFileName);
        tvShareTextTitle = view.findViewById(R.id.tvShareTextTitle);
        llDateRaised = view.findViewById(R.id.llDateRaised);
        llFixedByDate = view.findViewById(R.id.llFixedByDate);
        tvDateRaised = view.findViewById(R.id.tvDateRaised);
        tvFixedByDate = view.findViewById(R.id.tvFixedByDate);
        btnGenerate = view.findViewById(R.id.btn_share_report_generate);
        btnReset = view.findViewById(R.id.btn_share_reset);
    }

    /**
     * Clears the selection state and labels when the fragment is destroyed, using the view
     * references still held in the fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // resetValue already restores both labels set on the next two lines.
        resetValue();
        tvSelectProject.setText(getResources().getString(R.string.select_project));
        tvSelectStatus.setText(getResources().getString(R.string.select_status));
    }

    /**
     * Runs saveIntoZip off the main thread, and shows a progress bar on the UI thread before and
     * after. As an inner class it reads and updates the fragment's views and fields directly.
     */
    private class CreateZipFileAsyncTask extends AsyncTask<Void, Void, ArrayList<Uri>> {
        private Project mProject;
        private ArrayList<ProjectIssues> projectIssuesList;

        public CreateZipFileAsyncTask(Project project, ArrayList<ProjectIssues> projectissuesList) {
            mProject = project;
            projectIssuesList = projectissuesList;

        }

        /**
         * Hides the previous results while a new set of zips is built, so old rows are not shown
         * beside the progress bar.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            sendZipLayout.setVisibility(View.GONE);
            llFileName.setVisibility(View.GONE);
        }

        /**
         * The zip work runs on the background thread.
         */
        @Override
        protected ArrayList<Uri> doInBackground(Void... voids) {

            // Returns the zip Uris, an empty list, or null on failure; onPostExecute handles all
            // three.
            return saveIntoZip(projectIssuesList);

        }

        /**
         * Runs on the UI thread once the zips are done.
         */
        @Override
        protected void onPostExecute(ArrayList<Uri> zipUris) {
            super.onPostExecute(zipUris);
            if (progressBar.isShown())
                progressBar.setVisibility(View.GONE);
            // Rows are built only when at least one zip was made; null or empty results leave the
            // area hidden, with no message.
            if (zipUris != null && zipUris.size() > 0) {

                inflateSendMailLayout(zipUris);
            }
        }
    }
}
