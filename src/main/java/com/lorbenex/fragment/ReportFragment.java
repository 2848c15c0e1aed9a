/*
 * Collects report filters and starts report generation. When the view is created, it loads status,
 * priority and tag names and the project id and name lists from the model classes. Each tappable
 * text view opens a single-choice dialog or a date picker, which saves the choice in a fragment
 * field and shows it on screen. The Generate button may first need storage permission, depending
 * on SDK level. generateReport then checks that a project and a report type are chosen and passes
 * the collected filters to either the Excel export task or the PDF task on the thread pool
 * executor. Reset and onDestroy put every field back to its default and restore the placeholder
 * texts.
 */
package com.lorbenex.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorbenex.MainActivity;
import com.lorbenex.R;
import com.lorbenex.async.LorbeNexPdfAsynTask;
import com.lorbenex.async.ExportExcelTask;
import com.lorbenex.database.model.PriorityModel;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.model.StatusModel;
import com.lorbenex.database.model.TagModel;
import com.lorbenex.database.pojo.Priority;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.database.pojo.StatusTitle;
import com.lorbenex.database.pojo.Tags;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.MyTextWatcher;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ReportFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Request code sent by checkExternalPermission; onRequestPermissionsResult acts only on
     * results that carry this same code.
     */
    private static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 20;
    /**
     * Set in onAttach by casting the host, so the fragment can only be attached to a MainActivity.
     * Any other host throws ClassCastException there.
     */
    private MainActivity context;
    private LinearLayout llReportProject, llReportType, llStatus, llPriority, llTags, llDateRaised, llFixedByDate;
    private TextView tvReportProject, tvReportType, tvReportInfo, tvStatus, tvPriority, tvTags, tvDateRaised, tvFixedByDate;
    private Button btnGenerate, btnReset;
    /**
     * projectIdList and projectNameList are parallel lists taken from the "id" and "project_name"
     * keys, so index i of one matches index i of the other. assignToName holds the suggestions for
     * the currently chosen project.
     */
    private ArrayList<String> projectIdList, projectNameList, allAssignToList, assignToName;
    private ProjectModel projectModel;
    private ProjectIssuesModel projectIssuesModel;
    private ArrayList<String> statusList, tagList, reportList, priorityList;

    private TextInputLayout inputReportAssignTo, inputReportTag, inputReportPriority;

    /**
     * A single onDateSet callback serves both date views, so this flag records which view opened
     * the picker. True means the date-raised (start) view, false means the fixed-by (end) view.
     */
    private boolean isStartDateClicked;

    private AutoCompleteTextView etReportAssignTo;
    private ArrayAdapter<String> adapter;

    private AlertDialog alertDialog;
    private Project project;
    /**
     * Dates in year-month-day form with zero-padded month and day. Both are null until picked and
     * again after a reset.
     */
    private String finalStartDate, finalEndDate;
    private HashMap<String, ArrayList<String>> allProjectResult;
    private SettingModel settingModel;
    private Setting setting;
    private MyTextWatcher myTextWatcher;
    private String assignToType, projectId, projectName;
    /**
     * The dialogs treat null and "" the same through TextUtils.isEmpty and check the first row.
     * resetValues sets status back to "" but sets tags and priority to null.
     */
    private String reportType, status = "", priority = "", tags = "";
    private boolean isSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for toasts, resources and the model constructors. The toolbar title is set as soon
        // as the fragment attaches.
        this.context = (MainActivity) activity;
        context.setToolbarTitle(getResources().getString(R.string.report));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The choice lists are built before inflation, so they exist by the time onViewCreated
        // registers the click handlers that read them.
        addReportList();
        return inflater.inflate(R.layout.fragment_report, container, false);
    }

    /**
     * Fills four choice lists. Report types come from a string-array resource and keep resource
     * order; a later string match in generateReport depends on these texts. Status, priority and
     * tag names come from their models, with null entries and empty names skipped. Each of those
     * three lists is then sorted by String.compareTo.
     */
    private void addReportList() {
        reportList = new ArrayList<>();
        String[] reportTypeArray = context.getResources().getStringArray(R.array.report_types_array);
        Collections.addAll(reportList, reportTypeArray);

        statusList = new ArrayList<>();
        StatusModel statusModel = new StatusModel(context);
        ArrayList<StatusTitle> saveStatusTitle = statusModel.getAllStatusList();

        // A null or empty result leaves the list empty. The matching click handler then shows a
        // "please add" toast instead of opening a dialog.
        if (saveStatusTitle != null && saveStatusTitle.size() > 0) {
            for (int i = 0; i < saveStatusTitle.size(); i++) {
                StatusTitle statusTitle = saveStatusTitle.get(i);
                if (statusTitle != null) {
                    String statusName = statusTitle.getName();
                    if (!TextUtils.isEmpty(statusName)) {
                        statusList.add(statusName);
                    }
                }
            }
        }

        // String.compareTo is case-sensitive and puts uppercase first: ["low", "High", "medium"]
        // sorts to ["High", "low", "medium"].
        Collections.sort(statusList, new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                return s.compareTo(s1);
            }
        });

        priorityList = new ArrayList<>();
        PriorityModel priorityModel = new PriorityModel(context);
        ArrayList<Priority> savePriorityTitle = priorityModel.getAllPriorityList();
        if (savePriorityTitle != null && savePriorityTitle.size() > 0) {
            for (int i = 0; i < savePriorityTitle.size(); i++) {
                Priority myPriority = savePriorityTitle.get(i);
                if (myPriority != null) {
                    String priority = myPriority.getName();
                    if (!TextUtils.isEmpty(priority)) {
                        priorityList.add(priority);
                    }
                }
            }
        }

        Collections.sort(priorityList, new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                return s.compareTo(s1);
            }
        });

        tagList = new ArrayList<>();
        TagModel tagModel = new TagModel(context);
        ArrayList<Tags> saveTagTitle = tagModel.getAllTags();
        if (saveTagTitle != null && saveTagTitle.size() > 0) {
            for (int i = 0; i < saveTagTitle.size(); i++) {
                Tags tagsTitle = saveTagTitle.get(i);
                if (tagsTitle != null) {
                    String tag = tagsTitle.getName();
                    if (!TextUtils.isEmpty(tag)) {
                        tagList.add(tag);
                    }
                }
            }
        }

        // Sort list...
        Collections.sort(tagList, new Comparator<String>() {
            @Override
            public int compare(String s, String s1) {
                return s.compareTo(s1);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setCustomValues();
        clickListener();
        // The models are created after the listeners are registered. This is still in time,
        // because no click can be handled before onViewCreated returns.
        projectModel = new ProjectModel(context);
        projectIssuesModel = new ProjectIssuesModel(context);
        // The map holds two parallel lists under "id" and "project_name". When it is null or
        // empty, projectIdList and projectNameList stay null. The project click handler only
        // checks the map for null.
        allProjectResult = projectModel.getAllProjectNameList();
        if (allProjectResult != null && allProjectResult.size() > 0) {
            projectIdList = allProjectResult.get("id");
            projectNameList = allProjectResult.get("project_name");
        }
        setAssignToInEditText();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu_yes resource is reused here with its save-and-new, yes and reset items hidden.
        inflater.inflate(R.menu.menu_yes, menu);
        menu.findItem(R.id.m_save_and_new).setVisible(false);
        menu.findItem(R.id.yes_enabled).setVisible(false);
        menu.findItem(R.id.reset).setVisible(false);
    }

    /**
     * Custom labels are used only when all three of assign-to, priority and tag are non-empty;
     * otherwise all three default strings are used, so the hints are never a mix of the two. The
     * info text is built from the same three values. resetValues calls this again to restore the
     * hints.
     */
    private void setCustomValues() {
        CustomValues customValues = new CustomValues(getActivity());
        String tag = customValues.getTag();
        String priority = customValues.getPriority();
        String assignTo = customValues.getAssignTo();
        if (!TextUtils.isEmpty(assignTo) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
            inputReportAssignTo.setHint(assignTo);
            inputReportPriority.setHint(priority);
            inputReportTag.setHint(tag);
            tvReportInfo.setText(AppUtils.getReportInfo(assignTo, priority, tag));
        } else {
            inputReportAssignTo.setHint(getString(R.string.assign_to));
            inputReportPriority.setHint(getString(R.string.priority_title));
            inputReportTag.setHint(getString(R.string.tag_title));
            tvReportInfo.setText(getString(R.string.report_info));
        }
    }

    @SuppressWarnings("all")
    private void clickListener() {
        // Each handler below opens one dialog. A confirmed choice writes the matching field, which
        // generateReport later reads.
        tvReportProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allProjectResult != null) {
                    showProjectDialog(getActivity(), allProjectResult);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_projects_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvReportType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportTypeDialog(context, context.getResources().getString(R.string.report_type), reportList);
            }
        });
        tvStatus.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("all")
            @Override
            public void onClick(View v) {
                if (statusList != null && statusList.size() > 0) {
                    showStatusDialog(context, context.getString(R.string.status), statusList);
                } else {
                    Toast.makeText(context, R.string.please_add_at_least_one_status, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priorityList != null && priorityList.size() > 0) {
                    showPriorityDialog(context, context.getString(R.string.priority_title), priorityList);
                } else {
                    Toast.makeText(context, R.string.please_add_at_least_one_priority, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagList != null && tagList.size() > 0) {
                    showTagsDialog(context, context.getString(R.string.tag_title), tagList);
                } else {
                    Toast.makeText(context, R.string.please_add_at_least_one_tag, Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvDateRaised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the picker opens, because onDateSet reads it to
                // decide which date to fill.
                isStartDateClicked = true;
                // call date picker dialog here...
                showDateDialog();
            }
        });
        tvFixedByDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartDateClicked = false;
                // call date picker dialog here...
                showDateDialog();
            }
        });

        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 33 and later and below API 23, the report is generated directly. On API
                // 23 to 32, WRITE_EXTERNAL_STORAGE is checked first, and the report may only start
                // after the permission callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    generateReport();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkExternalPermission();
                } else {
                    generateReport();
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetValues();
            }
        });
    }

    /**
     * The picker always opens on today's date, not on an earlier choice. Picking a date calls back
     * into this fragment's onDateSet.
     */
    private void showDateDialog() {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), this, cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    private void initView(View view) {
        inputReportAssignTo = view.findViewById(R.id.inputReportAssignTo);
        // The tag and priority input layouts are looked up under the ids llTags and llPriority.
        inputReportTag = view.findViewById(R.id.llTags);
        inputReportPriority = view.findViewById(R.id.llPriority);
        llReportProject = view.findViewById(R.id.llReportProject);
        llReportType = view.findViewById(R.id.llReportType);
        llStatus = view.findViewById(R.id.llStatus);
        tvReportProject = view.findViewById(R.id.tvReportProject);
        tvReportType = view.findViewById(R.id.tvReportType);
        etReportAssignTo = view.findViewById(R.id.etReportAssignTo);
        tvReportInfo = view.findViewById(R.id.tvReportInfo);
        tvStatus = view.findViewById(R.id.tvStatus);
        tvPriority = view.findViewById(R.id.tvPriority);
        tvTags = view.findViewById(R.id.tvTags);
        // The watcher gets its own new instance; the myTextWatcher field is not assigned here.
        etReportAssignTo.addTextChangedListener(new MyTextWatcher(etReportAssignTo));
        llDateRaised = view.findViewById(R.id.llDateRaised);
        llFixedByDate = view.findViewById(R.id.llFixedByDate);
        tvDateRaised = view.findViewById(R.id.tvDateRaised);
        tvFixedByDate = view.findViewById(R.id.tvFixedByDate);
        btnReset = view.findViewById(R.id.btn_reset_report);
        btnGenerate = view.findViewById(R.id.btn_generate_report);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The report is generated only when the first result is a grant. A denial or an empty
        // result array does nothing and shows no message.
        if (requestCode == MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                generateReport();
            }
        }
    }

    // check for permission...
    private void checkExternalPermission() {
        // If the permission is already granted, the report starts at once. Otherwise a request is
        // made and the method returns; generation resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // ask for permission
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            return;
        }
        generateReport();
    }

    /**
     * The project is validated before the report type, so with neither chosen only the project
     * toast appears. The assign-to text is read from the field at generate time, so typed text
     * counts even when no suggestion was picked.
     */
    private void generateReport() {
        if (!TextUtils.isEmpty(projectName)) {
            if (!TextUtils.isEmpty(reportType)) {
                assignToType = etReportAssignTo.getText().toString();
                // Only the exact text "Excel Report" goes to the Excel task. Every other report
                // type goes to the PDF task, which also receives the report type text itself.
                if (reportType.equals("Excel Report")) {
                    // The date arguments are null when no date was picked. status, tags and
                    // priority may be "" or null, depending on whether a reset has happened.
                    ExportExcelTask exportExcelTask = new ExportExcelTask(getActivity(), projectId, assignToType, status, finalStartDate, finalEndDate, tags, priority);
                    exportExcelTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    LorbeNexPdfAsynTask asynTask = new LorbeNexPdfAsynTask(getActivity(), projectId, reportType, status, assignToType, finalStartDate, finalEndDate, null, null, tags, priority);
                    asynTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Toast.makeText(context, R.string.please_select_report_type, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.please_select_project, Toast.LENGTH_SHORT).show();
        }
    }

    private void setAssignToInEditText() {
    }

    /**
     * Clears every selection and restores the placeholder texts. Removing the adapter drops the
     * assign-to suggestions until a project is chosen again. setCustomValues also resets the hints
     * and the info text.
     */
    private void resetValues() {
        projectName = null;
        projectId = null;
        status = "";
        tags = null;
        priority = null;
        reportType = null;
        assignToType = null;
        etReportAssignTo.setText("");
        etReportAssignTo.setAdapter(null);
        setCustomValues();
        tvReportProject.setText(getResources().getString(R.string.project));
        tvReportType.setText(getResources().getString(R.string.report_type));
        tvStatus.setText(getResources().getString(R.string.select_status));
        tvTags.setText(getResources().getString(R.string.tags_title));
        tvPriority.setText(getResources().getString(R.string.priority_title));
        tvDateRaised.setText(getString(R.string.select_date));
        tvFixedByDate.setText(getString(R.string.select_date));
        finalStartDate = null;
        finalEndDate = null;

    }

    /**
     * Shows one status name per row with a single-choice list. Passing a null item listener lets
     * the ListView track the checked row, and OK reads that row back. myList and the array share
     * the same order, so the checked position indexes myList directly.
     */
    public void showStatusDialog(Context context, String type, ArrayList<String> myList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(type);
        builder.setCancelable(true);
        String[] statusArray = myList.toArray(new String[myList.size()]);
        // The current choice is pre-checked again. With nothing chosen yet, or a choice no longer
        // in the list, the first row is checked.
        if (!TextUtils.isEmpty(status)) {
            int statusPosition = Math.max(0, myList.indexOf(status));
            builder.setSingleChoiceItems(statusArray, statusPosition, null);
        } else {
            builder.setSingleChoiceItems(statusArray, 0, null);
        }
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();
                // The position comes from the check state the dialog opened with or the user set.
                // Cancel leaves status and its text untouched.
                status = myList.get(position);
                tvStatus.setText(status);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Works like showStatusDialog for priority. A saved priority missing from the list gets index
     * -1 from indexOf, which Math.max turns into 0.
     */
    public void showPriorityDialog(Context context, String type, ArrayList<String> myList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(type);
        builder.setCancelable(true);
        String[] priorityArray = myList.toArray(new String[myList.size()]);
        if (!TextUtils.isEmpty(priority)) {
            int priorityPos = Math.max(0, myList.indexOf(priority));
            builder.setSingleChoiceItems(priorityArray, priorityPos, null);
        } else {
            builder.setSingleChoiceItems(priorityArray, 0, null);
        }
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();
                // Only one priority can be chosen; a new choice replaces the old one.
                priority = myList.get(position);
                tvPriority.setText(priority);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Works like showStatusDialog for tags. Only one tag is kept, and it replaces any earlier
     * choice.
     */
    public void showTagsDialog(Context context, String type, ArrayList<String> myList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(type);
        builder.setCancelable(true);
        String[] tagsArray = myList.toArray(new String[myList.size()]);
        if (!TextUtils.isEmpty(tags)) {
            int tagsPos = Math.max(0, myList.indexOf(tags));
            builder.setSingleChoiceItems(tagsArray, tagsPos, null);
        } else {
            builder.setSingleChoiceItems(tagsArray, 0, null);
        }
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();
                tags = myList.get(position);
                tvTags.setText(tags);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Lists project names and keeps the matching id list, so one checked position selects both the
     * name and the id. Confirming also loads the project detail and builds assign-to suggestions
     * for that project.
     */
    public void showProjectDialog(Context context, HashMap<String, ArrayList<String>> projectResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.project));
        builder.setCancelable(true);
        ArrayList<String> projectIdsList = projectResult.get("id");
        final ArrayList<String> projectNameList = projectResult.get("project_name");
        String[] projectNamesArray = projectNameList.toArray(new String[projectNameList.size()]);

        if (!TextUtils.isEmpty(projectName)) {
            // Unlike the status, priority and tag dialogs, this index is not clamped with
            // Math.max.
            int projectNamePos = projectNameList.indexOf(projectName);
            builder.setSingleChoiceItems(projectNamesArray, projectNamePos, null);
        } else {
            builder.setSingleChoiceItems(projectNamesArray, 0, null);
        }

        final ArrayList<String> finalProjectIdsList = projectIdsList;
        final ArrayList<String> finalProjectNameList = projectNameList;
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();
                projectName = finalProjectNameList.get(position);
                projectId = finalProjectIdsList.get(position);
                tvReportProject.setText(projectName);

                project = new Project();
                project = projectModel.getProjectDetail(projectId);

                // Assign-to values for the chosen project. Empty entries are dropped when the
                // suggestion list is built.
                allAssignToList = projectIssuesModel.getAllAssignTo(projectId);
                // start from an empty list so no earlier project's names remain
                assignToName = new ArrayList<>();
                if (allAssignToList != null && allAssignToList.size() > 0) {
                    for (String mAssignToName : allAssignToList) {
                        if (!TextUtils.isEmpty(mAssignToName)) {
                            assignToName.add(mAssignToName);
                        }
                    }
                }

                adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, assignToName);
                // Threshold 1 shows suggestions after the first typed character, for example
                // typing "a" offers every name that matches "a".
                etReportAssignTo.setThreshold(1);
                etReportAssignTo.setAdapter(adapter);

                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is kept in the field, while the other dialogs are shown straight from their
        // builders.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Single-choice dialog over the report types resource list. The saved type is checked again by
     * its index in that list.
     */
    public void showReportTypeDialog(Context context, String type, ArrayList<String> myList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(type);
        builder.setCancelable(true);
        String[] reportTypeArray = myList.toArray(new String[myList.size()]);
        if (!TextUtils.isEmpty(reportType)) {
            int reportTypePos = myList.indexOf(reportType);
            builder.setSingleChoiceItems(reportTypeArray, reportTypePos, null);
        } else {
            builder.setSingleChoiceItems(reportTypeArray, 0, null);
        }
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog alertDialog = (AlertDialog) dialog;
                int position = alertDialog.getListView().getCheckedItemPosition();
                // The stored text is later matched against "Excel Report" in generateReport to
                // pick the task.
                reportType = myList.get(position);
                tvReportType.setText(reportType);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        // Selections are cleared before the fragment is destroyed, so no earlier choice is left in
        // the fields.
        resetValues();
        super.onDestroy();
    }

    /**
     * Left-pads single-digit numbers: 7 becomes "07", while 12 stays "12".
     */
    private String padToTwoDigits(int n) {
        String show = n + "";
        if (show.length() == 1) {
            show = "0" + show;
        }
        return show;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (isStartDateClicked) {
            String date = year + "-" + padToTwoDigits(month + 1) + "-" + padToTwoDigits(dayOfMonth);
            if (!TextUtils.isEmpty(date)) {
                finalStartDate = date;
                tvDateRaised.setText(AppUtils.getDate(context, date));
            }
        } else {
            String date = year + "-" + padToTwoDigits(month + 1) + "-" + padToTwoDigits(dayOfMonth);
            if (!TextUtils.isEmpty(date)) {
                finalEndDate = date;
                tvFixedByDate.setText(AppUtils.getDate(context, date));
            }
        }
    }

}
