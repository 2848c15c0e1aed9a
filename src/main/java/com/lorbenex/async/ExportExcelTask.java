/*
 * Builds an Excel .xls workbook of one project's issues, filtered by status, assignee, tag,
 * priority and optional date bounds, then offers it to an outside viewer app. The constructor
 * loads the project and the settings row on the calling thread. doInBackground asks getIssuesList
 * for the matching rows and fills the header strings from the project and settings. It then writes
 * eight merged header lines, a column header row at index 8 and one row per issue from index 9,
 * embedding scaled photos as JPEG pictures. The header string fields are shared state:
 * setHeaderLines reads them, so they must be assigned before it runs. excelFile and allIssueList
 * carry the outcome to onPostExecute, which picks the success or error feedback.
 */
package com.lorbenex.async;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorbenex.R;
import com.lorbenex.database.model.ExcelSheetModel;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.ScalingUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFCreationHelper;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Takes no parameters and reports no progress; the Boolean result is true only when the workbook
 * file was written to disk.
 */
public class ExportExcelTask extends AsyncTask<Void, Void, Boolean> {

    private boolean noDataFound = false;
    /**
     * Text for the sheet's header lines and column labels. These are assigned in doInBackground,
     * and setHeaderLines reads them. Those without an initial value stay null unless both a
     * project and a settings row were found.
     */
    private String projectName = "", address = "",
            jobReferenceId = "", date = "", clientName = "", totalIssues = "", authorName = "", issueTitle, companyName = "",
            identified, preparedFor,
            assingTo, dateRaised, fixByDate, priorityTitle, tagTitle;
    private Context context;
    private ProgressDialog dialog;
    private Project project;
    private Setting setting;
    /**
     * Set only once the workbook is about to be written; onPostExecute tries to open the file only
     * when this is non-null.
     */
    private File excelFile;
    /**
     * Holds the result of getIssuesList. setHeaderLines reads it for the issue count, and
     * onPostExecute uses it to tell "no issues" apart from a write error.
     */
    private ArrayList<ExcelSheetModel> allIssueList;
    private String tag;
    private String priority;
    private String projectId;
    private String assignToType;
    private String finalStartDate;
    private String finalEndDate;
    private String status;
    /**
     * JPEG quality passed to Bitmap.compress, which takes 0 to 100. A settings value of "80" gives
     * 80; a missing or non-numeric value leaves it at 0, the lowest quality.
     */
    private int imageQuality=0;

    /**
     * Normalises the filters so later checks need only TextUtils.isEmpty. An empty or null status
     * becomes "All", which getIssuesList treats as no status filter. An empty or null tag or
     * priority becomes "". The project and settings are read here, on the thread that builds the
     * task, not in the background.
     */
    public ExportExcelTask(Context context, String projectId, String assignToType, String status, String finalStartDate, String finalEndDate, String tag, String priority) {
        this.context = context;
        dialog = new ProgressDialog(context);
        this.projectId = projectId;
        this.assignToType = assignToType;
        this.finalStartDate = finalStartDate;
        this.finalEndDate = finalEndDate;
        if (TextUtils.isEmpty(status)) {
            this.status = "All";
        } else {
            this.status = status;
        }
        if (TextUtils.isEmpty(tag)) {
            this.tag = "";
        } else {
            this.tag = tag;
        }
        if (TextUtils.isEmpty(priority)) {
            this.priority = "";
        } else {
            this.priority = priority;
        }

        ProjectModel projectModel = new ProjectModel(context);
        // May yield null; doInBackground checks for that and then keeps the default header values.
        project = projectModel.getProjectDetail(projectId);
        SettingModel settingModel = new SettingModel(context);
        setting = settingModel.getAllSettingList();

        // Any failure falls back to 0, including a null settings row, whose getter call throws a
        // NullPointerException that the catch absorbs.
        try {
            imageQuality=Integer.parseInt(setting.getImageQuality());
        } catch (Exception e) {
            e.printStackTrace();
            imageQuality=0;
        }

    }

    /**
     * Runs on the UI thread before doInBackground. Because the dialog cannot be cancelled, only
     * onPostExecute removes it.
     */
    @Override
    protected void onPreExecute() {
        dialog.setMessage(context.getString(R.string.writing_excel_file));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Chooses exactly one ProjectIssuesModel query through four nested decisions: status ("All" or
     * one value), assignee present or absent, tag and priority combination, then date bounds. A
     * missing bound is passed as null. For example, status "All", assignee "A", tag "T", no
     * priority, start "S" and no end calls
     * getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(projectId, "A", "S", null,
     * "T"). The rows are then mapped into ExcelSheetModel items. The result is never null; it is
     * empty when nothing matched.
     */
    private ArrayList<ExcelSheetModel> getIssuesList() {
        ArrayList<ExcelSheetModel> items = new ArrayList<>();
        ArrayList<ProjectIssues> projectIssues = null;
        ProjectIssuesModel projectIssuesModel = new ProjectIssuesModel(context);
        // The comparison is exact and case-sensitive, so only the literal "All" skips the status
        // filter; the constructor turns an empty status into it.
        if (status.equals("All")) {
            if (!TextUtils.isEmpty(assignToType)) {
                // Tag and priority together are checked first, so the tag-only and priority-only
                // branches below run only when the other filter is empty.
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    // The four date cases (start only, end only, both, neither) cover every
                    // combination, so one query always runs on this path.
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(projectId, assignToType, finalStartDate, null, tag, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(projectId, assignToType, null, finalEndDate, tag, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(projectId, assignToType, finalStartDate, finalEndDate, tag, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOWithTagsAndPriority(projectId, assignToType, tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(projectId, assignToType, finalStartDate, null, tag);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(projectId, assignToType, null, finalEndDate, tag);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(projectId, assignToType, finalStartDate, finalEndDate, tag);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOWithTags(projectId, assignToType, tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(projectId, assignToType, finalStartDate, null, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(projectId, assignToType, null, finalEndDate, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(projectId, assignToType, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOWithPriority(projectId, assignToType, priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignToType, finalStartDate, null);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignToType, null, finalEndDate);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(projectId, assignToType, finalStartDate, finalEndDate);
                } else {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithAssingTO(projectId, assignToType);
                }
            } else {
                // Same decision tree as the assignee branch, but using query methods that take no
                // assignee argument.
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(projectId, finalStartDate, null, tag, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(projectId, null, finalEndDate, tag, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(projectId, finalStartDate, finalEndDate, tag, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithTagsAndPriority(String.valueOf(projectId), tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(projectId, finalStartDate, null, tag);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(projectId, null, finalEndDate, tag);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(projectId, finalStartDate, finalEndDate, tag);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithTags(String.valueOf(projectId), tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(projectId, finalStartDate, null, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(projectId, null, finalEndDate, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(projectId, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithPriority(String.valueOf(projectId), priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, finalStartDate, null);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, null, finalEndDate);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesBetweenTwoDates(projectId, finalStartDate, finalEndDate);
                } else {
                    projectIssues = projectIssuesModel.getAllProjectIssues(String.valueOf(projectId));
                }
            }
        } else {
            // In the status branches, the assignee and no-assignee paths sometimes call overloads
            // of the same name that differ only in argument count. An example is
            // getAllProjectIssuesWithStatus with three or two arguments. Argument order and count
            // decide which filter applies.
            if (!TextUtils.isEmpty(assignToType)) {
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(projectId, assignToType, status, finalStartDate, null, tag, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(projectId, assignToType, status, null, finalEndDate, tag, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(projectId, assignToType, status, finalStartDate, finalEndDate, tag, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithTagsAndPriority(projectId, assignToType, status, tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(projectId, assignToType, status, finalStartDate, null, tag);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(projectId, assignToType, status, null, finalEndDate, tag);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(projectId, assignToType, status, finalStartDate, finalEndDate, tag);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithTags(projectId, assignToType, status, tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(projectId, assignToType, status, finalStartDate, null, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(projectId, assignToType, status, null, finalEndDate, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(projectId, assignToType, status, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithPriority(projectId, assignToType, status, priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignToType, status, finalStartDate, null);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignToType, status, null, finalEndDate);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(projectId, assignToType, status, finalStartDate, finalEndDate);
                } else {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatus(projectId, assignToType, status);
                }
            } else {
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(projectId, status, finalStartDate, null, tag, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(projectId, status, null, finalEndDate, tag, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(projectId, status, finalStartDate, finalEndDate, tag, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithTagsAndPriority(projectId, status, tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(projectId, status, finalStartDate, null, tag);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(projectId, status, null, finalEndDate, tag);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(projectId, status, finalStartDate, finalEndDate, tag);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithTags(projectId, status, tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(projectId, status, finalStartDate, null, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(projectId, status, null, finalEndDate, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(projectId, status, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusWithPriority(projectId, status, priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, finalStartDate, null);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, null, finalEndDate);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(projectId, status, finalStartDate, finalEndDate);
                } else {
                    projectIssues = projectIssuesModel.getAllProjectIssuesWithStatus(projectId, status);
                }
            }
        }
        // A null or empty query result skips the mapping, so the empty list is returned.
        if (projectIssues != null && projectIssues.size() > 0) {
            ExcelSheetModel modelObject;
            try {
                // Serial numbers are 1-based: the first issue gets 1 and the third gets 3.
                for (int i = 0; i < projectIssues.size(); i++) {
                    ProjectIssues model = projectIssues.get(i);
                    modelObject = new ExcelSheetModel();
                    modelObject.setSrNo(i + 1);
                    modelObject.setIssueID(model.getId() + "");
                    String photoPath1 = model.getImage_name1();
                    String photoPath2 = model.getImage_name2();
                    // A missing path becomes Uri.parse(""), whose string form is empty.
                    // doInBackground relies on that empty string to treat the photo as absent.
                    if (!TextUtils.isEmpty(photoPath1)) {
                        modelObject.setPhoto1(Uri.parse("" + photoPath1));
                    } else {
                        modelObject.setPhoto1(Uri.parse(""));
                    }
                    if (!TextUtils.isEmpty(photoPath2)) {
                        modelObject.setPhoto2(Uri.parse("" + photoPath2));
                    } else {
                        modelObject.setPhoto2(Uri.parse(""));
                    }
                    // Concatenating with "" turns a null field into the literal text "null" in the
                    // cell.
                    modelObject.setTitle("" + model.getTitle());
                    modelObject.setDescription("" + model.getDescription());
                    modelObject.setAssignTo("" + model.getAssignto());
                    String createdDate = model.getDate_raised();
                    // Dates pass through AppUtils.getDate for display; an empty stored date stays
                    // empty instead of being formatted.
                    if (!TextUtils.isEmpty(createdDate)) {
                        modelObject.setCreatedDate("" + AppUtils.getDate(context, createdDate));
                    } else {
                        modelObject.setCreatedDate("");
                    }
                    String fixDate = model.getFix_by_date();
                    if (!TextUtils.isEmpty(fixDate)) {
                        modelObject.setFixDate("" + AppUtils.getDate(context, fixDate));
                    } else {
                        modelObject.setFixDate("");
                    }
                    modelObject.setStatus("" + model.getStatus());
                    modelObject.setReferenceID(model.getReferenceId());
                    // The stamps are drawn onto the photos only when the timestamp setting is on;
                    // see the stamped branch in doInBackground.
                    modelObject.setImageStamp1(model.getImageStamp1());
                    modelObject.setImageStamp2(model.getImageStamp2());
                    // A null or empty tag or priority becomes "", so these cells are blank rather
                    // than showing "null".
                    if (model.getTags() != null && !TextUtils.isEmpty(model.getTags())) {
                        modelObject.setTag("" + model.getTags());
                    } else {
                        modelObject.setTag("");
                    }
                    if (model.getPriority() != null && !TextUtils.isEmpty(model.getPriority())) {
                        modelObject.setPriority("" + model.getPriority());
                    } else {
                        modelObject.setPriority("");
                    }
                    items.add(modelObject);
                }
            } catch (SQLiteException e) {
                // Only SQLite errors are caught here. The issues already mapped before the failure
                // are still returned.
                Log.e(getClass().getSimpleName(), "Could not create or Open the database");
            }
        }
        return items;
    }

    /**
     * Runs on a worker thread. It returns false when no issues match or when any exception occurs
     * while building or writing the workbook, and true after the file is written.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        allIssueList = getIssuesList();
        if (allIssueList != null && allIssueList.size() > 0) {
            boolean isPhoto1Exist, isPhoto2Exist;
            // Without a project row, all header strings keep their defaults, and the
            // settings-based labels stay unset.
            if (project != null) {
                projectName = project.getName();
                jobReferenceId = project.getJob_number();
                date = project.getJob_date();
                if (!TextUtils.isEmpty(project.getAddress())) {
                    address = project.getAddress();
                } else {
                    address = "";
                }
                if (!TextUtils.isEmpty(project.getClient_name())) {
                    clientName = project.getClient_name();
                } else {
                    clientName = "";
                }
                if (!TextUtils.isEmpty(project.getAuditor_name())) {
                    authorName = project.getAuditor_name();
                } else {
                    authorName = "";
                }
                // The singular issue title is used for one issue, the plural for more, and none
                // without a settings row.
                if (setting == null) {
                    issueTitle = "";
                } else if (allIssueList.size() <= 1) {
                    issueTitle = setting.getIssue_title();
                } else {
                    issueTitle = setting.getIssue_title_plural();
                }
                // The four column labels for assignee, raised date, fix date, tag and priority
                // come from the settings row. Unlike company name and specifier, they are not
                // checked for emptiness.
                if (setting != null) {

                    if (!TextUtils.isEmpty(setting.getAuditor_company_name())) {
                        companyName = setting.getAuditor_company_name();
                    } else {
                        companyName = "";
                    }
                    if (!TextUtils.isEmpty(setting.getPdf_specifier())) {
                        identified = setting.getPdf_specifier();
                    } else {
                        identified = "";
                    }
                    preparedFor = setting.getPrepared_for();
                    assingTo = setting.getAssign_to();
                    dateRaised = setting.getDate_raised();
                    fixByDate = setting.getFix_by_date();
                    tagTitle = setting.getTag();
                    priorityTitle = setting.getPriority();
                }
            }
            try {
                // HSSF produces the binary .xls format, which matches the file extension and the
                // MIME type used when opening it.
                final HSSFWorkbook workbook = new HSSFWorkbook();
                final HSSFSheet sheet = workbook.createSheet(context.getString(R.string.excel_sheet));
                // Both the header array and the value array use this width. Their order is:
                // reference, photo 1, photo 2, title, assignee, raised, fix-by, status, priority,
                // tag, description. The stamping code depends on photo 1 being column 1.
                final int numCol = 11;
                // Rows 0 to 7 hold the header lines and row 8 the column labels. Data rows are
                // placed at j + 9 directly, not through this counter.
                int rowCount = 8;
                String[] header = new String[numCol];
                int headerCount = 0;
                header[headerCount++] = context.getString(R.string.ref_no);
                header[headerCount++] = context.getString(R.string.photo1_title);
                header[headerCount++] = context.getString(R.string.photo2_title);
                header[headerCount++] = context.getString(R.string.title_title);
                header[headerCount++] = assingTo;
                header[headerCount++] = dateRaised;
                header[headerCount++] = fixByDate;
                header[headerCount++] = context.getString(R.string.status_title);
                header[headerCount++] = priorityTitle;
                header[headerCount++] = tagTitle;
                header[headerCount++] = context.getString(R.string.description_titile);

                // One font object is shared. setHeaderLines makes it bold, and the column label
                // style below reuses the same font.
                HSSFFont font = workbook.createFont();
                // This must come after the header strings are assigned above, because
                // setHeaderLines reads them and the issue count.
                setHeaderLines(sheet, font, workbook);

                // This is row 8, just under the eight header lines; rowCount becomes 9 but is not
                // read again.
                HSSFRow headerRow = sheet.createRow(rowCount++);
                font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);

                // Column label style: bold, left aligned, solid light grey fill and medium black
                // borders on all four sides.
                HSSFCellStyle style = workbook.createCellStyle();

                style.setFont(font);
                style.setAlignment(CellStyle.ALIGN_LEFT);
                // setColor may return null if the palette lookup throws. The getIndex call would
                // then fail, and the outer catch makes the task return false.
                HSSFColor fillColor = setColor(workbook, (byte) 224, (byte) 224, (byte) 224);
                HSSFColor borderColor = setColor(workbook, (byte) 0, (byte) 0, (byte) 0);
                style.setFillForegroundColor(fillColor.getIndex());
                style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                style.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
                style.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
                style.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
                style.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
                style.setBottomBorderColor(borderColor.getIndex());
                style.setTopBorderColor(borderColor.getIndex());
                style.setLeftBorderColor(borderColor.getIndex());
                style.setRightBorderColor(borderColor.getIndex());

                HSSFCell headerCell;
                // Writes all 11 labels. A label taken from a missing settings row is null.
                for (int i = 0; i < numCol; i++) {
                    headerCell = headerRow.createCell(i);
                    headerCell.setCellValue(header[i]);
                    headerCell.setCellStyle(style);
                }
                /* here putting values */
                style = workbook.createCellStyle();
                // Body cells are top aligned with wrapping, so long titles and descriptions flow
                // downward inside rows made taller for photos.
                style.setAlignment(CellStyle.ALIGN_LEFT);

                style.setVerticalAlignment(CellStyle.VERTICAL_TOP);
                style.setWrapText(true);
                if (allIssueList != null && allIssueList.size() > 0) {
                    for (int j = 0; j < allIssueList.size(); j++) {
                        // The flags are reset for each issue. They record whether a photo path is
                        // non-empty, not whether the file exists.
                        isPhoto1Exist = false;
                        isPhoto2Exist = false;
                        ExcelSheetModel model = allIssueList.get(j);
                        // For Uri.parse("") the string form is empty, so this is false; any stored
                        // path makes it true.
                        if (!TextUtils.isEmpty("" + model.getPhoto1())) {
                            isPhoto1Exist = true;
                        }
                        if (!TextUtils.isEmpty("" + model.getPhoto2())) {
                            isPhoto2Exist = true;
                        }
                        // The first issue goes to row 9, right under the labels at row 8; three
                        // issues fill rows 9, 10 and 11.
                        final HSSFRow row = sheet.createRow(j + 9);
                        // Joins the project job number and the issue reference with a dash, for
                        // example "J12" and 5 give "J12-5".
                        String reference = jobReferenceId + "-" + model.getReferenceID();
                        Object[] valueArr = new Object[numCol];
                        int valueCount = 0;
                        valueArr[valueCount++] = reference;
                        valueArr[valueCount++] = model.getPhoto1();
                        valueArr[valueCount++] = model.getPhoto2();
                        valueArr[valueCount++] = model.getTitle();
                        valueArr[valueCount++] = model.getAssignTo();
                        valueArr[valueCount++] = model.getCreatedDate();
                        valueArr[valueCount++] = model.getFixDate();
                        valueArr[valueCount++] = model.getStatus();
                        valueArr[valueCount++] = model.getPriority();
                        valueArr[valueCount++] = model.getTag();
                        valueArr[valueCount++] = model.getDescription();
                        int colCount = 0;
                        // Each value is handled by its runtime type: Integer becomes a numeric
                        // cell, String a text cell, and Uri an embedded picture. Any other value,
                        // including null, leaves an empty styled cell.
                        for (final Object data : valueArr) {
                            final Cell cell = row.createCell(colCount++);
                            cell.setCellStyle(style);
                            if (data instanceof Integer) {
                                cell.setCellValue((int) data);
                            } else if (data instanceof String) {
                                cell.setCellValue((String) data);
                            } else if (data instanceof Uri) {
                                Uri tempUri = (Uri) data;
                                // An empty photo Uri skips embedding and only affects the row
                                // height below.
                                if (!TextUtils.isEmpty("" + tempUri)) {
                                    String mediaPath = tempUri.toString();
                                    Uri imageUri = Uri.parse("file://" + mediaPath);
                                    String imagePath = imageUri.getPath();
                                    File file = new File(imagePath);
                                    // If the file is missing, no picture is added and the cell
                                    // stays empty.
                                    if (file.exists()) {
                                        // Each branch below closes this stream after decoding or
                                        // reading the file bytes.
                                        InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
                                        // Each branch below assigns this index before the anchor
                                        // code uses it.
                                        int pictureIdx;
                                        // Photos are stamped with text only when the setting is
                                        // exactly "1", in any case. No settings row, an empty or
                                        // other value embeds the plain scaled image.
                                        if (setting == null || TextUtils.isEmpty(setting.getShow_timestamp_on_report_photos()) || !setting.getShow_timestamp_on_report_photos().equalsIgnoreCase("1")) {
                                            // decodeStream returns null for data it cannot decode
                                            // as an image; that case embeds the file's raw bytes
                                            // instead.
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                            if (bitmap != null) {
                                                // The bitmap is scaled to fit within 400 by 400
                                                // using ScalingUtilities' FIT logic before
                                                // compression, which keeps the embedded pictures
                                                // small.
                                                int newWidth = 400;
                                                int newHeight = 400;
                                                Bitmap deScaleBitMap = ScalingUtilities.createScaledBitmap(bitmap, newWidth, newHeight, ScalingUtilities.ScalingLogic.FIT);
                                                ByteArrayOutputStream ExStream = new ByteArrayOutputStream();
                                                // Recompressed at the quality from settings; with
                                                // the fallback of 0 this gives the smallest and
                                                // lowest-quality JPEG.
                                                deScaleBitMap.compress(Bitmap.CompressFormat.JPEG, imageQuality, ExStream);
                                                byte[] byteArray = ExStream.toByteArray();
                                                pictureIdx = workbook.addPicture(byteArray, HSSFWorkbook.PICTURE_TYPE_JPEG);
                                                inputStream.close();
                                            } else {
                                                // Undecodable files are still embedded byte for
                                                // byte, tagged as JPEG.
                                                pictureIdx = workbook.addPicture(FileUtils.readFileToByteArray(file), HSSFWorkbook.PICTURE_TYPE_JPEG);
                                                inputStream.close();
                                            }
                                        } else {
                                            // The same decode and scale steps as the plain branch,
                                            // followed by drawing the stamp text onto the scaled
                                            // bitmap.
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                            if (bitmap != null) {
                                                int newWidth = 400;
                                                int newHeight = 400;
                                                Bitmap deScaleBitMap = ScalingUtilities.createScaledBitmap(bitmap, newWidth, newHeight, ScalingUtilities.ScalingLogic.FIT);
                                                Bitmap stampedBitmap = null;
                                                // The photo in column 1 uses stamp 1 and the one in
                                                // column 2 uses stamp 2. An empty stamp falls back to
                                                // a date that AppUtils reads for the image path.
                                                if (cell.getColumnIndex() == 1) {
                                                    if (!TextUtils.isEmpty(model.getImageStamp1())) {
                                                        stampedBitmap = AppUtils.drawTextToBitmap(context, deScaleBitMap, model.getImageStamp1(), true);
                                                    } else {
                                                        String imageDate = AppUtils.getImageDate(context, tempUri.toString());
                                                        stampedBitmap = AppUtils.drawTextToBitmap(context, deScaleBitMap, imageDate, true);
                                                    }
                                                } else {
                                                    if (!TextUtils.isEmpty(model.getImageStamp2())) {
                                                        stampedBitmap = AppUtils.drawTextToBitmap(context, deScaleBitMap, model.getImageStamp2(), true);
                                                    } else {
                                                        String imageDate = AppUtils.getImageDate(context, tempUri.toString());
                                                        stampedBitmap = AppUtils.drawTextToBitmap(context, deScaleBitMap, imageDate, true);
                                                    }
                                                }
                                                // If drawing the stamp gives no bitmap, the original
                                                // file bytes are embedded instead.
                                                if (stampedBitmap != null) {
                                                    ByteArrayOutputStream ExStream = new ByteArrayOutputStream();
                                                    stampedBitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, ExStream);
                                                    byte[] byteArray = ExStream.toByteArray();
                                                    pictureIdx = workbook.addPicture(byteArray, HSSFWorkbook.PICTURE_TYPE_JPEG);
                                                    inputStream.close();
                                                } else {
                                                    pictureIdx = workbook.addPicture(FileUtils.readFileToByteArray(file), HSSFWorkbook.PICTURE_TYPE_JPEG);
                                                    inputStream.close();
                                                }
                                            } else {
                                                pictureIdx = workbook.addPicture(FileUtils.readFileToByteArray(file), HSSFWorkbook.PICTURE_TYPE_JPEG);
                                                inputStream.close();
                                            }
                                        }
                                        HSSFCreationHelper helper = workbook.getCreationHelper();
                                        //creates the anchor
                                        Drawing drawing = sheet.createDrawingPatriarch();
                                        HSSFClientAnchor anchor = helper.createClientAnchor();
                                        // Cells are created in column order, so the count of cells
                                        // so far minus one is the current column. For photo 1,
                                        // cells 0 and 1 exist, so the count is 2, and the anchor
                                        // spans column 1 to 2 and one row. The picture fills
                                        // exactly this cell.
                                        int cellCount = row.getPhysicalNumberOfCells();
                                        int rowIndex = row.getRowNum();
                                        anchor.setCol1(cellCount - 1);
                                        anchor.setRow1(rowIndex);
                                        anchor.setCol2(cellCount);
                                        anchor.setRow2(rowIndex + 1);
                                        drawing.createPicture(anchor, pictureIdx);
                                        int cellIndex = cell.getColumnIndex();
                                        // Width is in 1/256 of a character, so 4500 is about 17.6
                                        // characters. It applies only to photo columns that
                                        // actually got a picture.
                                        sheet.setColumnWidth(cellIndex, 4500);
                                        Row rowCell = cell.getRow();
                                        // Height is in twentieths of a point, so 1800 gives a
                                        // 90-point row tall enough for the picture.
                                        rowCell.setHeight((short) 1800);
                                    } else {
                                        // A row is shrunk to 30 points (600 twentieths) only when
                                        // neither photo path is set, so a missing file in one
                                        // column never shrinks a row whose other column has a
                                        // photo path.
                                        if (!isPhoto1Exist && !isPhoto2Exist) {
                                            cell.getRow().setHeight((short) 600);
                                        }
                                    }
                                } else {
                                    if (!isPhoto1Exist && !isPhoto2Exist) {
                                        cell.getRow().setHeight((short) 600);
                                    }
                                }
                            }
                        }
                    }
                    // Text columns 0 and 3 to 9 get a fixed width of about 19.5 characters. Photo
                    // columns are sized only when a picture is placed, and the description column
                    // keeps the default width.
                    sheet.setColumnWidth(0, 5000);
                    sheet.setColumnWidth(3, 5000);
                    sheet.setColumnWidth(4, 5000);
                    sheet.setColumnWidth(5, 5000);
                    sheet.setColumnWidth(6, 5000);
                    sheet.setColumnWidth(7, 5000);
                    sheet.setColumnWidth(8, 5000);
                    sheet.setColumnWidth(9, 5000);
                }
                // The file goes under the app's external files directory, inside an
                // "Android/data/" subfolder that is created on first use.
                File dir = new File(context.getExternalFilesDir(""), "Android/data/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // A "/" in the project name would act as a path separator, so such names are
                // passed through AppUtils.renameProject before use.
                String fileName = projectName;
                if (projectName.contains("/")) {
                    fileName = AppUtils.renameProject(projectName);
                }
                excelFile = new File(dir, (fileName + ".xls"));
                // Exports share one file per project name, so a new export replaces the previous
                // one.
                if (excelFile.exists()) {
                    excelFile.delete();
                }
                // The stream is closed in finally even if writing fails; the failure still reaches
                // the outer catch, and the task returns false.
                FileOutputStream fileOut = new FileOutputStream(excelFile);
                try {
                    workbook.write(fileOut);
                } finally {
                    fileOut.close();
                }
            } catch (
                    Exception e) {
                // Any exception during building or writing ends the task with false. onPostExecute
                // then shows the error toast, because the issue list is non-empty.
                e.printStackTrace();
                return false;
            }
        } else {
            // No matching issues: onPostExecute shows the "no issue found" message instead of an
            // error.
            return false;
        }

        return true;
    }

    /**
     * Returns the palette entry that exactly matches the RGB bytes. Without a match, it writes the
     * colour into fixed slot 46 and returns that, so only one unmatched custom colour can be held
     * there at a time. Exceptions are printed and give a null result.
     */
    public HSSFColor setColor(HSSFWorkbook workbook, byte r, byte g, byte b) {
        HSSFPalette palette = workbook.getCustomPalette();
        HSSFColor hssfColor = null;
        try {
            hssfColor = palette.findColor(r, g, b);
            if (hssfColor == null) {
                palette.setColorAtIndex((short) 46, r, g, b);
                hssfColor = palette.getColor((short) 46);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hssfColor;
    }

    /**
     * Writes header rows 0 to 7, each a single cell in column 0 merged across columns 0 to 8 with
     * a bold, grey-filled, bordered style. It reads the project and settings fields set in
     * doInBackground, plus allIssueList for the count, so it must run after those are assigned.
     */
    private void setHeaderLines(HSSFSheet sheet, HSSFFont font, HSSFWorkbook workbook) {
        /*set header in Sheet*/
        HSSFRow row = sheet.createRow(0);
        // This sets the shared font bold, and the column label style in doInBackground reuses that
        // font.
        font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle style = workbook.createCellStyle();
        style.setFont(font);
        style.setAlignment(CellStyle.ALIGN_LEFT);
        style.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
        HSSFColor fillColor = setColor(workbook, (byte) 224, (byte) 224, (byte) 224);
        HSSFColor borderColor = setColor(workbook, (byte) 0, (byte) 0, (byte) 0);
        style.setFillForegroundColor(fillColor.getIndex());
        style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        style.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
        style.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
        style.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
        style.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
        style.setBottomBorderColor(borderColor.getIndex());
        style.setTopBorderColor(borderColor.getIndex());
        style.setLeftBorderColor(borderColor.getIndex());
        style.setRightBorderColor(borderColor.getIndex());

        HSSFCell cellTitle = row.createCell(0);
        cellTitle.setCellValue(context.getString(R.string.project_name_title) + ": " + projectName);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(1);
        cellTitle = row.createCell(0);
        cellTitle.setCellValue(context.getString(R.string.address_title) + " : " + address);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(2);
        cellTitle = row.createCell(0);
        cellTitle.setCellValue(context.getString(R.string.job_reference_id_title) + " : " + jobReferenceId);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(3);
        cellTitle = row.createCell(0);
        // The job date is formatted through AppUtils.getDate, the same formatting used for issue
        // dates.
        cellTitle.setCellValue(context.getString(R.string.date_title) + " : " + AppUtils.getDate(context, date));
        cellTitle.setCellStyle(style);
        row = sheet.createRow(4);
        cellTitle = row.createCell(0);
        // The label comes from the settings row rather than a string resource.
        cellTitle.setCellValue(preparedFor + " : " + clientName);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(5);
        cellTitle = row.createCell(0);
        // Builds a count line from the settings specifier, the number of issues and the chosen
        // singular or plural title. For example, "Found", 3 issues and "Items" give "Found 3
        // Items".
        cellTitle.setCellValue(identified + " " + allIssueList.size() + " " + issueTitle);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(6);
        cellTitle = row.createCell(0);
        cellTitle.setCellValue(context.getString(R.string.auditor_name_title) + " : " + authorName);
        cellTitle.setCellStyle(style);
        row = sheet.createRow(7);
        cellTitle = row.createCell(0);
        cellTitle.setCellValue(context.getString(R.string.company_name_title) + " : " + companyName);
        cellTitle.setCellStyle(style);

        // Each header line is merged across the first nine columns (0 to 8), so the text has room
        // beyond the narrow first column.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(5, 5, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(6, 6, 0, 8));
        sheet.addMergedRegion(new CellRangeAddress(7, 7, 0, 8));
    }

    /**
     * Runs on the UI thread after doInBackground. The dialog is always dismissed first, whatever
     * the result.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result) {
            if (excelFile != null) {
                // On success, it announces the file and tries to open it in any app that handles
                // the Excel MIME type.
                Toast.makeText(context, R.string.create_successfully, Toast.LENGTH_LONG).show();
                Intent target = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    target.setDataAndType(Uri.fromFile(excelFile), "application/vnd.ms-excel");
                } else {
                    // The authority must match a FileProvider declared in the manifest under
                    // packageName + ".provider", with a path covering the export folder; otherwise
                    // getUriForFile throws.
                    Uri fileUri = FileProvider.getUriForFile(
                            context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", excelFile);
                    target.setDataAndType(fileUri, "application/vnd.ms-excel");
                    // Without this read grant, the receiving app could not open the content Uri.
                    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    // An ActivityNotFoundException means no installed app handles the MIME type;
                    // the user is shown an alert instead of a crash.
                    context.startActivity(target);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showAlertMessage(context, "Alert", "No apps available on your device for Excel reading. " +
                            "Please install an Excel reader app(Google Sheet) and generate the report again.");
                }
            }
        } else {
            // A false result with no issues means nothing matched the filters; a false result with
            // issues means building or writing the workbook failed.
            if (allIssueList == null || allIssueList.size() == 0) {
                Toast.makeText(context, context.getString(R.string.no_issue_found), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.error_occurred_in_excel_file, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
