/*
 * Shows a bottom sheet of actions for one serialized Project. Edit opens AddProjectActivity with
 * that project. Delete closes the sheet, asks for confirmation, then runs DeleteProjectAsyncTask.
 * The task removes the image files of the project's issues and soft-deletes the project off the UI
 * thread. Back on the UI thread it tells the host, through OnRefreshListener, to reload the
 * projects list. The host must be an AppCompatActivity that implements OnRefreshListener, because
 * the confirm dialog, the progress dialog and the final refresh all go through the activity saved
 * in onAttach.
 */
package com.lorbenex.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorbenex.AddProjectActivity;
import com.lorbenex.OnRefreshListener;
import com.lorbenex.R;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.util.AppFileUtils;
import com.lorbenex.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet of actions (edit, delete) for one project, shown from the project row's more icon
 * with the argument "project_pojo".
 */
public class ProjectsMoreListBSFragment extends BottomSheetDialogFragment {

    /**
     * Read once from the arguments in onCreate; the edit intent and the delete task both use this
     * same object.
     */
    private Project project;
    private AppCompatActivity activity;
    private AlertDialog.Builder alertDialog;
    private ProjectModel projectModel;
    private ProjectIssuesModel projectIssuesModel;

    public ProjectsMoreListBSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so getContext is already set when the two models are
        // built here.
        projectModel = new ProjectModel(getContext());
        projectIssuesModel = new ProjectIssuesModel(getContext());
        project = (Project) getArguments().getSerializable("project_pojo");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the delete task, which finishes after the sheet is dismissed.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is shared with other list sheets, so the rows that do not apply are hidden
        // below rather than removed from the layout.
        View contentView = View.inflate(getContext(), R.layout.fragment_list_item_bottom_sheet, null);
        TextView edit = contentView.findViewById(R.id.tvEdit);
        TextView delete = contentView.findViewById(R.id.tvDelete);
        // Only edit and delete apply to a project.
        contentView.findViewById(R.id.tvCopy).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvMoveToOther).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvEmailSnag).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvGeneratePDF).setVisibility(View.GONE);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddProjectActivity.class);
                // AddProjectActivity receives the "edit" marker and the same project under the
                // "project_pojo" key that this sheet reads. The sheet closes only after the
                // activity is started.
                intent.putExtra("value", "edit");
                intent.putExtra("project_pojo", project);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed first, and the confirm dialog is built on the saved
                // activity, so the dialog does not depend on this sheet's context.
                dialog.dismiss();
                alertDialog = AppUtils.deleteDialog(activity);
                alertDialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The task runs only from the positive button; the negative button just
                        // closes the dialog and leaves the data as it is.
                        new DeleteProjectAsyncTask().execute();
                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                // Expanding on show makes the two visible rows appear at once without dragging.
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // The parent only exists after setContentView, since it is the sheet container that
        // carries the BottomSheetBehavior; reading it earlier would find no parent.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Swiping the sheet to hidden dismisses the fragment as well, not just the sheet view.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Deletes the photo files of the project's live issues, then soft-deletes the project row
     * (is_deleted = 1), and asks the host to reload the project list.
     */
    private class DeleteProjectAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog uses the saved activity rather than the fragment, because the
            // sheet has already been dismissed by now.
            progressDialog = new ProgressDialog(activity);
            // Not cancelable, so the user cannot act on the list until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(activity.getString(R.string.please_wait));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both model calls take the id as a String.
            String projectId = String.valueOf(project.getId());
            // Two entries per issue (image_name1, image_name2), either of which may be empty.
            ArrayList<String> imagePaths = projectIssuesModel.getAllIssuesImagePath(projectId);
            // A null list skips only the file step; the project row is still soft-deleted.
            if (imagePaths != null) {
                AppFileUtils fileUtils = new AppFileUtils();
                // For example, 3 issues give 6 paths; if 2 of them are empty, 4 files are deleted.
                for (String path : imagePaths) {
                    if (!TextUtils.isEmpty(path)) {
                        fileUtils.deleteFile(path, activity);
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("is_deleted", 1);
            // The row is updated with is_deleted = 1 rather than removed, and the returned count
            // is only logged.
            long result = projectModel.deleteProject(values, projectId);
            Log.d("Result", "Result : " + result);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The isShowing check avoids dismissing a dialog that is no longer on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ((OnRefreshListener) activity).refresh(ProjectsFragment.PROJECTS);
        }
    }
}
