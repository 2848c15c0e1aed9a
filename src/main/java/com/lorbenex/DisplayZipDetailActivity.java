/*
 * Imports a shared project archive opened through the intent's data Uri and stores its contents in
 * the local database. onCreate resolves the Uri to a file path, loads the known job numbers, then
 * starts ExtractProjectZipAsyncTask either directly or once storage permission is granted (only
 * below SDK 33). The task unzips the archive into the app's external file directory, reads
 * jobfile.json and file.json from there, and parses them into a ShareProject and a list of
 * ShareIssues. Depending on whether the job number is already known, it adds a new project row or
 * reuses an existing one, then inserts the issues. Finally it reopens MainActivity with the task
 * stack cleared.
 */
package com.lorbenex;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ShareIssues;
import com.lorbenex.database.pojo.ShareProject;
import com.lorbenex.parser.JsonParser;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.PathUtils;
import com.lorbenex.util.PreferenceUtility;
import com.lorbenex.util.ZipCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DisplayZipDetailActivity extends AppCompatActivity {

    /**
     * Absolute file path resolved from the intent Uri in initView; an empty value makes
     * doInBackground skip all work.
     */
    private String zipPath;
    private ProgressBar progressBar;
    private ZipCreator zipCreator;
    private String projectJSON, projectIssuesJSON, projectId, projectData, issueData;
    private ProjectModel projectModel;
    private ProjectIssuesModel projectIssuesModel;
    /**
     * Boxed row id or update count, written by the issue insert and update loops on the background
     * thread.
     */
    private Long result;
    /**
     * Existing job numbers, loaded in onCreate before the task starts and later checked against
     * the archive's lowercased job number.
     */
    private ArrayList<String> allJobNoList;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_zip_detail);
        checkScreenOrientation();

        // Must run before getAllJobNo, because initView creates projectModel.
        initView();

        getAllJobNo();

        // Below API 23 permissions are granted at install time, so extraction starts straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkExternalPermission();
        } else {
            new ExtractProjectZipAsyncTask().execute();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The context returned by PreferenceUtility.onAttach becomes this activity's base context,
        // so resource and string lookups go through it.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    private void checkExternalPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //From SDK 33 the storage permission is not requested.
            new ExtractProjectZipAsyncTask().execute();
        } else {
            //SDK less than 33, we need to ask for the permission.
            if (ContextCompat.checkSelfPermission(DisplayZipDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Extraction waits for onRequestPermissionsResult with this request code.
                ActivityCompat.requestPermissions(DisplayZipDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE);
            } else {
                new ExtractProjectZipAsyncTask().execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ExtractProjectZipAsyncTask().execute();
                } else {
                    // On denial the activity closes without extracting anything.
                    Toast.makeText(DisplayZipDetailActivity.this, "Please allow required permission to read zip file.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            break;

            default:
                break;
        }
    }

    private void getAllJobNo() {

        // Needs projectModel, so initView must have run first.
        allJobNoList = projectModel.getAllJobNo();
    }

    public String getRealPathFromURI_API19(Context context, Uri uri) {
        // Expects a document id of the form "type:id"; for "image:42" the id used in the query is
        // "42".
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];

        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        // Stays "" when the query finds no matching row.
        String filePath = "";

        int columnIndex = cursor.getColumnIndex(column[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        return filePath;
    }

    /**
     * Reads the _data column of the given Uri.
     *
     * @param context The context.
     * @param uri     The Uri to query.
     */
    public String getRealPathFromURI_API11to18(Context context, Uri uri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground is called directly, so the query runs synchronously on the calling
        // thread.
        CursorLoader cursorLoader = new CursorLoader(
                context,
                uri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        // A null cursor yields null instead of a path.
        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    private void initView() {
        progressBar = findViewById(R.id.progressBar);
        projectModel = new ProjectModel(DisplayZipDetailActivity.this);
        projectIssuesModel = new ProjectIssuesModel(DisplayZipDetailActivity.this);

        // The Uri comes from the launching intent's data; a missing file or empty path shows a
        // toast and finishes the activity, but onCreate still carries on afterwards.
        zipPath = PathUtils.getPath(this, getIntent().getData());

        Log.d("TAG", "ZIP PATH : " + zipPath);

        if (!TextUtils.isEmpty(zipPath)) {
            File f = new File(zipPath);
            if (!f.exists()) {
                Toast.makeText(DisplayZipDetailActivity.this, "selected zip path not found.", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(DisplayZipDetailActivity.this, "selected zip path not found.", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(DisplayZipDetailActivity.this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Copies inputPath + inputFile into outputPath + inputFile and then deletes the source, so
     * both paths must end with a separator. If an exception occurs, it is only logged, and because
     * the delete comes last the source file is kept.
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            in = new FileInputStream(inputPath + inputFile);
            out = new FileOutputStream(outputPath + inputFile);

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath + inputFile).delete();

        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Builds the project row from the shared title, reference and date, appends it after the
     * current highest order value, and returns the row id from addProject. The row id is used as
     * the project id for the issues inserted next.
     */
    private long insertShareProjectInDB(ShareProject shareProject) {
        long result = 0;
        ContentValues projectValues = new ContentValues();
        projectValues.put("name", shareProject.getProject_title());
        projectValues.put("job_number", shareProject.getProject_ref());
        projectValues.put("job_date", shareProject.getProject_date());

        String max = projectModel.getMaxProjectOrderByValue();
        // The max may come back as the literal text "null"; that case and an empty value both
        // start ordering at 0, while "4" gives orderby 5.
        if (!TextUtils.isEmpty(max) && !max.equalsIgnoreCase("null")) {
            int pos = Integer.parseInt(max);
            pos++;
            projectValues.put("orderby", pos);
        } else {
            projectValues.put("orderby", 0);
        }

        result = projectModel.addProject(projectValues);

        if (result > 0) {
            // Runs on the task's worker thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DisplayZipDetailActivity.this, getResources().getString(R.string.msg_project_inserted), Toast.LENGTH_SHORT).show();
                }
            });

        }

        Log.d("Result", "Result : " + result);
        return result;
    }

    /**
     * Inserts one issue row per non-null entry under projectid. Null or empty lists insert
     * nothing.
     */
    private void insertShareIssuesInDB(ArrayList<ShareIssues> issueList, String projectid) {

        if (issueList != null && issueList.size() > 0) {
            for (int i = 0; i < issueList.size(); i++) {
                ShareIssues shareIssue = issueList.get(i);
                if (shareIssue != null) {

                    ContentValues issueValues = new ContentValues();
                    issueValues.put("title", shareIssue.getTitle());
                    issueValues.put("project_id", projectid);
                    issueValues.put("assignto", shareIssue.getAssign_to());
                    issueValues.put("description", shareIssue.getDescription());
                    issueValues.put("image_name1", shareIssue.getImageName1());
                    issueValues.put("image_name2", shareIssue.getImageName2());
                    issueValues.put("status", shareIssue.getStatus());
                    issueValues.put("created_date", shareIssue.getCreatedDate());
                    issueValues.put("fix_by_date", shareIssue.getFix_by_date());
                    issueValues.put("date_raised", shareIssue.getDate_raised());
                    issueValues.put("tags", shareIssue.getTag());
                    issueValues.put("priority", shareIssue.getPriority());

                    // Uses the stamp from the archive when present; otherwise it derives one from
                    // the image name through AppUtils.getImageDate. The column is left out when
                    // neither yields a value.
                    if (!TextUtils.isEmpty(shareIssue.getImageStamp1())) {
                        issueValues.put("image_stamp1", shareIssue.getImageStamp1());
                    } else {
                        if (!TextUtils.isEmpty(shareIssue.getImageName1())) {
                            String image1Stamp = AppUtils.getImageDate(this, shareIssue.getImageName1());
                            if (!TextUtils.isEmpty(image1Stamp)) {
                                issueValues.put("image_stamp1", image1Stamp);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(shareIssue.getImageStamp2())) {
                        issueValues.put("image_stamp2", shareIssue.getImageStamp2());
                    } else {
                        if (!TextUtils.isEmpty(shareIssue.getImageName2())) {
                            String image2Stamp = AppUtils.getImageDate(this, shareIssue.getImageName2());
                            if (!TextUtils.isEmpty(image2Stamp)) {
                                issueValues.put("image_stamp2", image2Stamp);
                            }
                        }
                    }

                    // The order value and reference id are read again for every issue, not once
                    // before the loop; a stored max of "7" gives orderby 8.
                    String max = projectIssuesModel.getMaxProjectIssueOrderByValue("" + projectid);
                    if (!TextUtils.isEmpty(max) && !max.equalsIgnoreCase("null")) {
                        int pos = Integer.parseInt(max);
                        pos++;
                        issueValues.put("orderby", pos);
                    } else {
                        issueValues.put("orderby", 0);
                    }

                    // The next reference id is one past the current maximum for this project; a
                    // max of 3 gives 4.
                    int reference_id = projectIssuesModel.getMaxReferenceID("" + projectid);

                    reference_id++;

                    issueValues.put("reference_id", reference_id);

                    // The row id is kept in the shared result field, which is boxed to Long.
                    result = projectIssuesModel.addProjectIssues(issueValues);


                    Log.d("Result", "Result : " + result);

                }
            }
        }

    }

    /**
     * Every non-null entry updates the same row issueid, so the last entry's values remain.
     * date_raised is taken from getPhoto_date1.
     */
    private void updateProjectIssuesInDB(ArrayList<ShareIssues> issueList, String issueid) {

        if (issueList != null && issueList.size() > 0) {
            for (int i = 0; i < issueList.size(); i++) {
                ShareIssues shareIssue = issueList.get(i);
                if (shareIssue != null) {

                    ContentValues snagValues = new ContentValues();
                    snagValues.put("title", shareIssue.getTitle());
                    snagValues.put("assignto", shareIssue.getAssign_to());
                    snagValues.put("image_name1", shareIssue.getImageName1());
                    snagValues.put("image_name2", shareIssue.getImageName2());
                    snagValues.put("date_raised", shareIssue.getPhoto_date1());
                    snagValues.put("fix_by_date", shareIssue.getFix_by_date());
                    snagValues.put("status", shareIssue.getStatus());
                    snagValues.put("description", shareIssue.getDescription());
                    snagValues.put("tags", shareIssue.getTag());
                    snagValues.put("priority", shareIssue.getPriority());

                    // A toast is posted to the UI thread for each update that changes at least one
                    // row.
                    result = projectIssuesModel.updateProjectIssues(snagValues, issueid);

                    if (result > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DisplayZipDetailActivity.this, getResources().getString(R.string.msg_project_update), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    Log.d("Result", "Result : " + result);
                }
            }
        }

    }

    /**
     * Reads jobfile.json from the directory the archive was unzipped into, keeping line breaks by
     * appending a newline after each line. A missing file or a read error returns the activity's
     * previous projectData, which starts out null.
     */
    private String readProjectFile() {
        File file = new File(AppUtils.getExternFileDirectory(this), "jobfile.json");
        if (file.exists()) {
            //read text from file
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();

                // Writes the activity's projectData field, not the task's field of the same name.
                projectData = text.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return projectData;

    }

    /**
     * Same as readProjectFile but for file.json. It returns the previous issueData when the file
     * is missing or unreadable.
     */
    private String readIssuesFile() {
        File file = new File(AppUtils.getExternFileDirectory(this), "file.json");
        if (file.exists()) {
            //read text from file
            StringBuilder text = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();

                issueData = text.toString();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return issueData;

    }

    private void checkScreenOrientation() {
        // Portrait is locked only when the resource flag portrait_only is true for the current
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Runs the unzip, parse and database writes off the UI thread. Its result is always null, so
     * onPostExecute uses only the progress bar's visibility to decide whether to navigate.
     */
    public class ExtractProjectZipAsyncTask extends AsyncTask<Void, Void, Project> {

        /**
         * These shadow the activity's fields of the same names; the read methods fill the
         * activity's fields, not these.
         */
        String projectData, issuesData;
        ShareIssues shareIssues = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            projectData = null;
            issuesData = null;
            // Making the bar visible here is what later lets onPostExecute navigate to
            // MainActivity.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Project doInBackground(Void[] params) {

            // If not path found exit from method.
            if (!TextUtils.isEmpty(zipPath)) {
                zipCreator = new ZipCreator();
                String root = getExternalFilesDir("").toString();

                File imagePath = new File(root + "/audit_images");

                try {
                    // Unzipping must finish first, because both read methods look for their JSON
                    // files in this same directory.
                    zipCreator.unzip(new File(zipPath), new File(AppUtils.getExternFileDirectory(DisplayZipDetailActivity.this)));

                    projectJSON = readProjectFile();
                    Log.i("TAG", "File Data : " + projectJSON);

                    projectIssuesJSON = readIssuesFile();
                    Log.i("TAG", "Snag Data : " + projectIssuesJSON);

                    ShareProject shareProject = JsonParser.parseShareProjectResponse(projectJSON);

                    ArrayList<ShareIssues> shareIssuesArrayList = JsonParser.parseShareIssuesResponse(DisplayZipDetailActivity.this, projectIssuesJSON);

                    Log.i("TAG", "Share issue : " + shareIssuesArrayList);


                    // Nothing is stored unless a project parsed and at least one issue parsed;
                    // even then, the activity still returns to MainActivity.
                    if ((shareProject != null) && (shareIssuesArrayList != null && shareIssuesArrayList.size() > 0)) {

                        // The job number is lowercased before both the id lookup and the list
                        // check. A null reference throws here, and the catch below handles it.
                        String jobNo = shareProject.getProject_ref().toLowerCase();

                        projectId = projectModel.getProjectId(jobNo);

                        // A new project row is created when the list is null or lacks this job
                        // number; any other case, including an empty list, uses the id looked up
                        // for the job number.
                        if (allJobNoList != null && allJobNoList.size() > 0 && !allJobNoList.contains(jobNo)) {
                            long newRowId = insertShareProjectInDB(shareProject);
                            insertShareIssuesInDB(shareIssuesArrayList, "" + newRowId);
                        } else if (allJobNoList == null) {
                            long newRowId = insertShareProjectInDB(shareProject);
                            insertShareIssuesInDB(shareIssuesArrayList, "" + newRowId);
                        } else {
                            insertShareIssuesInDB(shareIssuesArrayList, "" + projectId);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while unzipping, reading, parsing or writing ends in this toast,
                    // shown on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DisplayZipDetailActivity.this, "Invalid zip file.", Toast.LENGTH_SHORT).show();

                        }
                    });

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Project project) {
            super.onPostExecute(project);

            // Only navigates if the bar was shown in onPreExecute. The flags start MainActivity as
            // a fresh task, and this activity then finishes.
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(DisplayZipDetailActivity.this, MainActivity.class);
                // set the new task and clear flags
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

}
