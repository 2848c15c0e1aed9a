/*
 * Shows a bottom sheet of actions for one project issue and carries each action out. onCreate
 * reads the issue and its ids from the arguments into fields, several of them static and so shared
 * by every instance. Edit and copy open AddProjectIssuesActivity with a mode extra. Delete asks
 * first, then removes the images and soft-deletes the row in the background. Move has the user
 * pick a target project and confirm, inserts a copy there and soft-deletes the original. Email
 * builds a PDF report. Delete and move both end by calling refreshProjectIssues on the host
 * activity.
 */
package com.lorbenex.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.lorbenex.AddProjectIssuesActivity;
import com.lorbenex.ProjectIssuesActivity;
import com.lorbenex.R;
import com.lorbenex.async.LorbeNexPdfAsynTask;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.util.AppFileUtils;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ProjectIssuesMoreListBSFragment extends BottomSheetDialogFragment {

    private Context mContext;
    /**
     * These static fields, with projectDetails, projectIssues and project_id, belong to the class
     * rather than to one sheet. Opening a sheet for another issue overwrites them for every
     * instance.
     */
    private static String date_raised,fix_by_date;
    private String image_name1,image_name2;
    private long result;
    private String title,selectedProject,description;
    /**
     * id comes from the issue object and is used by deleteProjectIssues; issue_id comes from the
     * arguments and is used by move, email and deleteIssueFromProject.
     */
    private int id,orderby,issue_id;
    private ListView projectListView;
    private AppCompatActivity activity;
    private static Project projectDetails;
    private ProjectModel projectModel;
    private static ProjectIssues projectIssues;
    private HashMap<String, ArrayList<String>> allProjectResult;
    private ArrayList<String> projectNameList, projectIdList;
    private ArrayList<Project> projectArrayList;
    private File file;
    private AlertDialog.Builder alertDialog;
    private ProjectIssuesModel projectIssuesModel;
    private static String issueDescription,issueName,assignto;
    private static int project_id;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectModel = new ProjectModel(getContext());
        projectIssuesModel = new ProjectIssuesModel(getContext());
        Bundle bundle = getArguments();
        projectIssues = (ProjectIssues) bundle.getSerializable("project_issues_pojo");
        project_id = bundle.getInt("id");
        issue_id = bundle.getInt("issue_id");
        projectDetails = projectModel.getProjectDetail(String.valueOf(project_id));
        // With no issue object, title, description, the dates and the image names stay at their
        // defaults, and static fields keep values from an earlier sheet.
        if (projectIssues != null) {
            this.id = projectIssues.getId();
            this.title = projectIssues.getTitle();
            this.description = projectIssues.getDescription();
            this.issueDescription = projectIssues.getDescription();
            this.issueName = projectIssues.getTitle();
            this.assignto = projectIssues.getAssignto();
            this.date_raised = projectIssues.getDate_raised();
            this.fix_by_date = projectIssues.getFix_by_date();
            this.image_name1 = projectIssues.getImage_name1();
            this.image_name2 = projectIssues.getImage_name2();
        }
        // An empty VmPolicy turns off all VM checks for the process, including the file-URI
        // exposure check that would otherwise reject the "file:" image Uris built in
        // generateDbFile.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    /**
     * Soft delete: sets is_deleted to 1 on the row keyed by id rather than removing it. The result
     * is only logged. It runs on the background thread of DeleteIssueAsyncTask.
     */
    private void deleteProjectIssues(){
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        projectIssuesModel = new ProjectIssuesModel(activity);
        result = projectIssuesModel.deleteIssues(values, String.valueOf(id));
        Log.d("Result", "Result : " + result);
    }


    /**
     * First step of a move. Each list row is a project name, and the id at the same index in
     * projectIdList is the one used, so both lists must stay in the same order. The move listener
     * fills both from one map.
     */
    public void showProjectNamesDialog(final Context context, final String title, final ArrayList<String> itemList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(true);
        String[] items = itemList.toArray(new String[itemList.size()]);
        // Pre-checks the project chosen last time in this sheet, or the first row if none has been
        // chosen yet.
        if (!TextUtils.isEmpty(selectedProject)) {
            builder.setSingleChoiceItems(items, itemList.indexOf(selectedProject), null);
        } else {
            builder.setSingleChoiceItems(items, 0, null);
        }
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The checked position is read from the dialog's own list view, since the
                // single-choice listener is null and no selection is tracked elsewhere.
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                selectedProject = itemList.get(selectedPosition);
                String currentProjectId = projectIdList.get(selectedPosition);
                // project_id and issue_id locate the issue being moved; currentProjectId is its
                // destination.
                setDialogToConfirm(String.valueOf(project_id),String.valueOf(issue_id),currentProjectId,context);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_title), new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Second step of a move: a Yes/No confirmation. Only Yes touches the database.
     */
    private void setDialogToConfirm(final String projectId, final String issueId,final String currentProjectId,final Context context){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.are_you_sure_msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Re-reads the issue from the database, not from the bundled object, so
                        // the copy gets the stored values.
                        ArrayList<ProjectIssues> projectIssue = projectIssuesModel.getProjectIssue(projectId, issueId);
                        setValuesInDb(projectIssue, currentProjectId);
                        Toast.makeText(context,R.string.moved_successfully_msg, Toast.LENGTH_SHORT).show();
                        ((ProjectIssuesActivity) context).refreshProjectIssues();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Builds the copy under projectId. It carries over title, assignee, description, image names,
     * status, dates, tags and priority, and resets the created and modified dates and both image
     * stamps. Only element 0 of the list is used. It also replaces the static projectIssues with
     * that row.
     */
    private void setValuesInDb(ArrayList<ProjectIssues> projectIssuesList, String projectId){
        ContentValues contentValues = new ContentValues();
        projectIssues = projectIssuesList.get(0);
        contentValues.put("title", projectIssues.getTitle());
        contentValues.put("project_id", projectId);
        contentValues.put("assignto", projectIssues.getAssignto());
        contentValues.put("description", projectIssues.getDescription());
        contentValues.put("image_name1", projectIssues.getImage_name1());
        contentValues.put("image_name2", projectIssues.getImage_name2());
        contentValues.put("status", projectIssues.getStatus());
        contentValues.put("date_raised", projectIssues.getDate_raised());
        contentValues.put("fix_by_date", projectIssues.getFix_by_date());
        contentValues.put("created_date", AppUtils.getCurrentDate());
        contentValues.put("modified_date", AppUtils.getCurrentDate());
        contentValues.put("image_stamp1", "");
        String maxOrderBy = projectIssuesModel.getMaxProjectIssueOrderByValue(projectId);
        // Appends at the end of the target project's order. A stored max of "4" gives orderby 5,
        // and an empty result gives 0.
        contentValues.put("orderby", TextUtils.isEmpty(maxOrderBy) ? 0 : Integer.parseInt(maxOrderBy) + 1);
        contentValues.put("image_stamp2", "");
        contentValues.put("tags", projectIssues.getTags());
        contentValues.put("priority", projectIssues.getPriority());
        // The reference id also continues the target project's sequence: a max of 12 gives 13.
        contentValues.put("reference_id", projectIssuesModel.getMaxReferenceID(projectId) + 1);
        projectIssuesModel.addProjectIssues(contentValues);
        // The original is soft-deleted only after the insert call returns. The move is therefore a
        // copy plus a delete, not an update of project_id.
        deleteIssueFromProject();
    }

    /**
     * Uses issue_id from the arguments, the same id used to read the issue for the move, not the
     * id field.
     */
    private void deleteIssueFromProject(){
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        projectIssuesModel.deleteIssues(values, String.valueOf(issue_id));
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Builds the sheet's content from one layout. Each action dismisses the sheet before or
        // after doing its work.
        View contentView = View.inflate(getContext(),R.layout.fragment_list_item_bottom_sheet,null);
        TextView edit = contentView.findViewById(R.id.tvEdit);
        TextView delete = contentView.findViewById(R.id.tvDelete);
        TextView copy = contentView.findViewById(R.id.tvCopy);
        TextView pdf = contentView.findViewById(R.id.tvGeneratePDF);
        TextView move = contentView.findViewById(R.id.tvMoveToOther);
        TextView tvEmailSnag = contentView.findViewById(R.id.tvEmailSnag);
        // The PDF row is always hidden here; PDF output is reached through the email row instead.
        pdf.setVisibility(View.GONE);
        /**
         *listener to edit issues
         */
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode gets only the issue object; copy mode below also gets the project id.
                Intent intent = new Intent(getActivity(),AddProjectIssuesActivity.class);
                intent.putExtra("value","edit");
                intent.putExtra("project_issues_pojo",projectIssues);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        /**
         *listener to delete issues
         */
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.deleteDialog(getActivity());
                dialog.dismiss();
                // The Delete button on this builder only starts DeleteIssueAsyncTask. All file and
                // database work waits until the user confirms.
                alertDialog = AppUtils.deleteDialog(activity);
                if (alertDialog != null) {
                    alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            new DeleteIssueAsyncTask().execute();
                        }
                    });
                    alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
                alertDialog.show();
                dialog.dismiss();
            }
        });

        /**
         *listener to copy issues
         */
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),AddProjectIssuesActivity.class);
                intent.putExtra("value","copy");
                intent.putExtra("project_issues_pojo",projectIssues);
                intent.putExtra("id",project_id);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        /**
         *listener to move issues
         */
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed first so the project picker shows on its own.
                dialog.dismiss();
                // The result is a map of parallel lists keyed "id" and "project_name". A null or
                // empty map shows a toast instead of the picker.
                allProjectResult = projectModel.getAllProjectsNamesList(String.valueOf(project_id));
                if (allProjectResult != null && allProjectResult.size() > 0) {
                    projectIdList = allProjectResult.get("id");
                    projectNameList = allProjectResult.get("project_name");
                    showProjectNamesDialog(getContext(), getString(R.string.Move_to_msg), projectNameList);
                } else {
                    Toast.makeText(getContext(), R.string.no_project_found_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        tvEmailSnag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Uses issue_id from the arguments, not the id field.
                generatePdf(String.valueOf(issue_id));
            }
        });
        dialog.setContentView(contentView);
        // Expands the sheet fully each time it is shown, so every row is visible without dragging.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Must run after setContentView, because contentView only has a parent once the dialog has
        // placed it in its bottom-sheet container. That container is expected to carry
        // CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Dismisses the fragment when the sheet is swiped to hidden, so the fragment goes away with
     * the visible sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        // Slide progress needs no handling.
        @Override public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    /**
     * Starts the report task for one issue only when issue_id is not empty. It passes the project
     * id, the report type, "All", the current assignee and issueName. THREAD_POOL_EXECUTOR lets it
     * run alongside other AsyncTasks instead of waiting on the default serial executor.
     */
    public void generatePdf(String issue_id) {
        if (!TextUtils.isEmpty(issue_id) && issue_id != null) {
            new LorbeNexPdfAsynTask(getActivity(), String.valueOf(project_id), "Pdf report with large images", "All", assignto, null, null, issue_id,issueName, null,null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Composes a support email for the current issue and hands it to AppUtils.sendIssueToMail. The
     * attachment is file, and the image Uris are attached too. It reads the static projectDetails
     * and projectIssues, so onCreate must have run first.
     */
    public void generateDbFile(File file, Context context) {
        Uri image1Uri,image2Uri,fileUri;
        CustomValues customValue = new CustomValues(context);
        // Each label uses the user's custom wording when set, or falls back to the string
        // resource.
        String issuesTitle = !TextUtils.isEmpty(customValue.getIssueTitlePlural()) ? customValue.getIssueTitlePlural() : context.getString(R.string.issues_title);
        String AssignToTitle = (!TextUtils.isEmpty(customValue.getAssignTo()))? customValue.getAssignTo() : context.getString(R.string.assign_to);
        String tag = (!TextUtils.isEmpty(customValue.getTag()))? customValue.getTag() : context.getString(R.string.tag_title);
        String priority = (!TextUtils.isEmpty(customValue.getPriority()))? customValue.getPriority() : context.getString(R.string.priority_title);
        String dateRaised = (!TextUtils.isEmpty(customValue.getDateRaised()))? customValue.getDateRaised() : context.getString(R.string.date_raised);
        String fixByDate = (!TextUtils.isEmpty(customValue.getFixByDate()))? customValue.getFixByDate() : context.getString(R.string.fix_by_date);
        // Image paths get a "file:" prefix; a missing image gives an empty string, which parses to
        // an empty Uri.
        String img1 = (projectIssues.getImage_name1() != null && !TextUtils.isEmpty(projectIssues.getImage_name1())) ? "file:" + projectIssues.getImage_name1() : "";
        String img2 = (projectIssues.getImage_name2() != null && !TextUtils.isEmpty(projectIssues.getImage_name2())) ? "file:" + projectIssues.getImage_name2() : "";
        // Up to API 23 the attachment is a plain file Uri. Later versions go through FileProvider,
        // whose authority (package name + ".provider") must match the provider declared for the
        // app. The image Uris are parsed the same way in both branches.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            image1Uri = Uri.parse(img1);
            image2Uri = Uri.parse(img2);
            fileUri = Uri.fromFile(file);
        } else {
            fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
            image1Uri = Uri.parse(img1);
            image2Uri = Uri.parse(img2);
        }
        file.setWritable(true);
        // The body is built here, before the "N/A" substitutions below, so an empty description
        // is given as "N/A" in place.
        String emailMessage = "Hi Support team,\n\n" +
                "Please find the issue details for project and issue.\n\n" +
                "Project details: \n\n" +
                "Project name:- " + projectDetails.getName() + "\n" +
                "Job no.:- " + projectDetails.getJob_number() + "\n" +
                "Address:- " + projectDetails.getAddress() + "\n" +
                "Client name:- " + projectDetails.getClient_name() + "\n" +
                "Auditor name:- " + projectDetails.getAuditor_name() + "\n" +
                "Date:- " + projectDetails.getJob_date() + "\n\n" +
                "Issue details: \n\n" +
                "Issue title: " + projectIssues.getTitle() + "\n" +
                AssignToTitle + ":- " + projectIssues.getAssignto() + "\n" +
                dateRaised + ":- " + projectIssues.getDate_raised() + "\n" +
                fixByDate + ":- " + projectIssues.getFix_by_date() + "\n" +
                "Status:- " + projectIssues.getStatus() + "\n" +
                tag + ":- " + projectIssues.getTags() + "\n" +
                priority + ":- " + projectIssues.getPriority() + "\n" +
                issuesTitle + " description:- " + (TextUtils.isEmpty(issueDescription) ? "N/A" : issueDescription) + "\n";
        // All four branches make the same send call. The only difference is that a missing
        // issueName or issueDescription is set to "N/A" in the static field, so it stays "N/A" for
        // later calls. For issueName "Leak" and project "Tower" the subject is "Leak for Project-
        // Tower"; with no name it is "N/A for Project- Tower".
        if (issueName != null && !TextUtils.isEmpty(issueName)) {
            if (issueDescription != null && !TextUtils.isEmpty(issueDescription)) {
                AppUtils.sendIssueToMail(context, image1Uri, image2Uri, emailMessage, fileUri, issueName + " for Project- " + projectDetails.getName());
            } else {
                issueDescription = "N/A";
                AppUtils.sendIssueToMail(context, image1Uri, image2Uri, emailMessage, fileUri, issueName + " for Project- " + projectDetails.getName());
            }
        } else {
            issueName = "N/A";
            if (issueDescription != null && !TextUtils.isEmpty(issueDescription)) {
                AppUtils.sendIssueToMail(context, image1Uri, image2Uri, emailMessage, fileUri, issueName + " for Project- " + projectDetails.getName());
            } else {
                issueDescription = "N/A";
                AppUtils.sendIssueToMail(context, image1Uri, image2Uri, emailMessage, fileUri, issueName + " for Project- " + projectDetails.getName());
            }
        }
    }
    /**
     * Deletes the current issue off the main thread while a progress dialog blocks the screen,
     * then refreshes the host list.
     */
    private class DeleteIssueAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            // Not cancelable, so the user cannot leave the dialog while the images and row are
            // being removed.
            dialog.setCancelable(false);
            dialog.setMessage(activity.getString(R.string.please_wait));
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            AppFileUtils fileUtils = new AppFileUtils();
            // Each image file is deleted only if it has a name, and before the row is
            // soft-deleted.
            if (!TextUtils.isEmpty(projectIssues.getImage_name1())) {
                fileUtils.deleteFile(projectIssues.getImage_name1(), activity);
            }
            if (!TextUtils.isEmpty(projectIssues.getImage_name2())) {
                fileUtils.deleteFile(projectIssues.getImage_name2(), activity);
            }
            deleteProjectIssues();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The host activity must be a ProjectIssuesActivity, or this cast throws once the
            // deletion has finished.
            ProjectIssuesActivity projectIssuesActivity = (ProjectIssuesActivity) activity;
            projectIssuesActivity.refreshProjectIssues();
        }
    }
}
