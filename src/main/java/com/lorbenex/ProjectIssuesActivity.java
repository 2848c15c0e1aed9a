/*
 * Shows one project's issues in a RecyclerView loaded from ProjectIssuesModel, with drag
 * reordering through an ItemTouchHelper, search filtering through the adapter, a bottom sheet for
 * sorting, and bulk creation of issues from picked images. onCreate reads the project id from the
 * intent, and every onStart rebuilds the adapter from the database, so issues added elsewhere
 * appear on return. onPause saves the scroll state, which setAdapter restores. For bulk adds,
 * Android versions below 13 use an album picker and each image is rescaled into a new file, while
 * 13 and later use the system photo picker and the content is copied into the app's files
 * directory. On a worker thread, each image fills the one shared projectIssues object and inserts
 * a row, then the list is rebuilt on the UI thread.
 */
package com.lorbenex;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.adapter.ProjectIssuesListAdapter;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.fragment.ProjectIssuesBottomSheetFragment;
import com.lorbenex.helper.OnStartDragListener;
import com.lorbenex.helper.SimpleItemTouchHelperCallback;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.PreferenceUtility;
import com.lorbenex.util.ScalingUtilities;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProjectIssuesActivity extends AppCompatActivity implements OnStartDragListener {

    private Toolbar toolbar;
    private FloatingActionButton fab;
    /**
     * Passed to each new adapter; reset to false in onStart and set to true only by the
     * order_change menu item.
     */
    boolean isOrderByEnable = false;
    private RecyclerView lvProjectIssues;
    private ArrayList<ProjectIssues> projectIssuesList;
    private ProjectIssuesModel projectIssuesModel;
    private TextView tvDataNotFound;
    private ProjectIssuesListAdapter projectIssuesListAdapter;
    private CustomValues customValues;
    private CoordinatorLayout clProjectIssues;
    View actionAddMultipleSnagView;
    /**
     * Read from the "id" extra, defaulting to 0, and passed to the model queries as a decimal
     * string.
     */
    int projectId;
    private int position;
    /**
     * Refreshed from the project detail in setAdapter; if the project is not found it keeps its
     * previous value, which is null on the first load.
     */
    private String projectJobNumber;
    /**
     * Replaced on every non-empty rebuild; onStartDrag uses it, so it is null until a non-empty
     * list has been shown.
     */
    private ItemTouchHelper mItemTouchHelper;
    private PreferenceUtility preferenceUtility;
    private int projectSnagCount = 0;
    /**
     * One issue object reused for every bulk insert; each image overwrites image, title, project,
     * date and stamp, and any other field keeps whatever it already held.
     */
    private ProjectIssues projectIssues;
    /**
     * Return value of the latest addMultipleIssues call, which is only logged.
     */
    private long result;
    SearchView searchView;
    private static final String SEARCH_KEY = "search";
    private String mSearchString;
    /**
     * LayoutManager state captured in onPause and reapplied at the end of setAdapter, so the
     * scroll position survives the rebuild in onStart.
     */
    Parcelable state;
    /**
     * Bounding box for ScalingUtilities with FIT logic in checkOrientationOfImage; 800 by 800 in
     * both dimensions.
     */
    private final int aspectWidth = 800;
    private final int aspectHeight = 800;

    //Request codes for the camera/storage permission and the system image picker
    private final int MY_PERMISSIONS_CAMERA = 60,REQUEST_CODE_MULTI_SELECT=100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_issues);
        // Runs before the views are built, so a portrait lock is requested as early as possible.
        checkScreenOrientation();
        // Must precede getValueFromIntent and setToolbarTitle, which use preferenceUtility and
        // toolbar assigned here.
        initView();
        getValueFromIntent();
        setToolbarTitle();
        clickListener();
    }

    @Override
    protected void onPause() {
        // The saved state is not used until onStart calls setAdapter, which replaces the adapter
        // and would otherwise reset the list to the top.
        state = lvProjectIssues.getLayoutManager().onSaveInstanceState();
        super.onPause();
    }

    private void getValueFromIntent() {
        Intent intent = getIntent();
        // All three extras default to 0 when absent; position is stored, while the issue count
        // decides only the rate-us check below.
        position = intent.getIntExtra("position", 0);
        projectId = intent.getIntExtra("id", 0);
        projectSnagCount = intent.getIntExtra("project_issue_count", 0);
        // The rate-us dialog shows only once the project already has 10 or more issues, while the
        // rate-us flag is set.
        if (projectSnagCount >= 10 && preferenceUtility.isShowRateUs(ProjectIssuesActivity.this)) {
            showRateUsDialog();
        }
    }

    /**
     * The dialog is not cancelable, so it closes only through its two buttons, and each of them
     * sets the rate-us preference to false before closing; Rate now also hands off to
     * AppUtils.rateUs.
     */
    private void showRateUsDialog() {
        final AlertDialog dialog;
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View subView = inflater.inflate(R.layout.rate_us_layout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(subView);
        final TextView rateNowView = subView.findViewById(R.id.tvRateNow);
        final TextView notNowView = subView.findViewById(R.id.tvNotNow);
        final TextView tvRateUsMsg = subView.findViewById(R.id.tv_rateus_msg);
        tvRateUsMsg.setText(R.string.rate_us_message);
        dialog = builder.create();
        dialog.show();

        rateNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferenceUtility.setRateUs(false, ProjectIssuesActivity.this);
                AppUtils.rateUs(ProjectIssuesActivity.this);
            }
        });
        notNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceUtility.setRateUs(false, ProjectIssuesActivity.this);
                dialog.cancel();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever PreferenceUtility.onAttach returns, before any
        // resource is read, so later lookups in this activity go through that context.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reorder mode is turned off each time the activity becomes visible, and the list is
        // reloaded so rows added in AddProjectIssuesActivity or by a bulk import show up.
        isOrderByEnable = false;
        setAdapter();
    }

    /**
     * Always loads in stored orderby order, whatever sort key is saved in preferences; only
     * updateProjectIssuesList applies that key. It also refreshes projectJobNumber and swaps the
     * touch helper onto the new adapter.
     */
    public void setAdapter() {
        projectIssuesList = new ArrayList<>();
        projectIssuesList = projectIssuesModel.getAllProjectIssuesOrderBy(String.valueOf(projectId));
        ProjectModel projectModel = new ProjectModel(this);
        Project project = null;
        project = projectModel.getProjectDetail(projectId + "");
        if (project != null)
            projectJobNumber = project.getJob_number();

        // A null or empty result shows the empty-state text and removes the adapter, so search
        // filtering has nothing to act on.
        if (projectIssuesList != null && projectIssuesList.size() > 0) {
            tvDataNotFound.setVisibility(View.GONE);
            // The activity is passed twice, as the context and as the OnStartDragListener whose
            // onStartDrag hands drags to mItemTouchHelper.
            projectIssuesListAdapter = new ProjectIssuesListAdapter
                    (ProjectIssuesActivity.this, ProjectIssuesActivity.this,
                            projectIssuesList, projectId, projectIssuesModel, isOrderByEnable, projectJobNumber);
            lvProjectIssues.setAdapter(projectIssuesListAdapter);

            // The previous helper is detached first, so only one handles each gesture.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(projectIssuesListAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(lvProjectIssues);
        } else {
            tvDataNotFound.setVisibility(View.VISIBLE);
            lvProjectIssues.setAdapter(null);
        }
        // Restores the position saved in onPause; on a first load state is still null and nothing
        // is restored.
        if(state!=null){
            lvProjectIssues.getLayoutManager().onRestoreInstanceState(state);
        }
    }

    private void setToolbarTitle() {
        // Example: with a plural issue title of "Defects" the toolbar reads the projects string
        // followed by " Defects"; an empty value falls back to the project_issues string.
        String issueTitlePlural = new CustomValues(this).getIssueTitlePlural();
        if (!TextUtils.isEmpty(issueTitlePlural)) {
            toolbar.setTitle(getResources().getString(R.string.projects) + " " + issueTitlePlural);
        } else {
            toolbar.setTitle(getResources().getString(R.string.project_issues));
        }
        // The title is set on the Toolbar before it becomes the support action bar, and only then
        // can getSupportActionBar return it to enable the up arrow.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this activity, returning to whatever is below it on the back stack.
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every handled case falls through to the super call, so the value returned is whatever
        // the base class reports.
        switch (menuItem.getItemId()) {
            case R.id.m_add_multiple_snags:
                // On Android 13 and later the system photo picker is used with a cap of 10 and no
                // permission request; on 6 to 12 the runtime permissions are checked first; below
                // 6 they are granted at install, so the album picker opens at once with a cap of
                // 30.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkCameraPermission();
                    } else {
                        Intent intent = new Intent(ProjectIssuesActivity.this, AlbumSelectActivity.class);
                        intent.putExtra("limit", 30);
                        startActivityForResult(intent, 2000);
                    }
                }else {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10);
                    startActivityForResult(intent, REQUEST_CODE_MULTI_SELECT);

                }
                break;
            case R.id.order_change:
                // Rebuilds the adapter with reordering enabled; the flag stays on until the next
                // onStart.
                isOrderByEnable = true;
                setAdapter();
                break;

            case R.id.sort_by:
                // Only opens the sort sheet; refreshProjectIssues and updateProjectIssuesList are
                // public and apply the sort key stored in preferences.
                BottomSheetDialogFragment bottomSheetDialogFragment = new ProjectIssuesBottomSheetFragment();
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;


        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Opens the album picker only when both camera and storage are already granted; otherwise it
     * asks for both in one request, and onRequestPermissionsResult continues the flow.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(ProjectIssuesActivity.this, AlbumSelectActivity.class);
            intent.putExtra("limit", 30);
            startActivityForResult(intent, 2000);
        } else {
            ActivityCompat.requestPermissions(ProjectIssuesActivity.this, new String[]
                    {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_CAMERA);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that repeated calls do not stack a second copy of the menu items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // The SearchView is kept in a field so that onResume can collapse it later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Each keystroke filters the current adapter; before a non-empty list exists the adapter
        // is null and typing has no effect.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (projectIssuesListAdapter != null) {
                    projectIssuesListAdapter.filter(newText);
                    lvProjectIssues.invalidate();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to SearchView, which uses the searchable
                // info set above.
                return false;
            }
        });
        // Starts collapsed to the search icon.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With text present, iconifying SearchView clears the query first and a second call then
        // collapses the view, so both calls are needed to close it with an empty query.
        if (searchView != null && !searchView.getQuery().toString().isEmpty()) {
            searchView.setIconified(true);
            searchView.setIconified(true);
        }
    }

    private void clickListener() {
        // The project id goes under "id", the same key getValueFromIntent reads; the new issue
        // appears through the reload in onStart.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProjectIssuesActivity.this, AddProjectIssuesActivity.class);
                intent.putExtra("id", projectId);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // The single issue object that bulk imports fill and insert repeatedly.
        projectIssues = new ProjectIssues();
        customValues = new CustomValues(this);
        preferenceUtility = new PreferenceUtility();
        projectIssuesModel = new ProjectIssuesModel(this);
        lvProjectIssues = findViewById(R.id.lvProjectIssues);
        // Fixed size tells the RecyclerView that item changes do not resize the view itself.
        lvProjectIssues.setHasFixedSize(true);
        lvProjectIssues.setLayoutManager(new LinearLayoutManager(ProjectIssuesActivity.this));
        fab = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar);
        tvDataNotFound = findViewById(R.id.tv_data_not_found);
        tvDataNotFound.setText(R.string.please_click_on_pluse_to_add_issue);
        clProjectIssues = findViewById(R.id.coordinateLayout);
        // A builder with no detections or penalties set builds a VM policy that checks nothing,
        // and setVmPolicy makes it the process-wide policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera-and-storage request code is handled; other codes only reach the super
        // call.
        switch (requestCode) {
            case MY_PERMISSIONS_CAMERA:
                // Only grantResults[0], the camera entry, decides whether the album picker opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ProjectIssuesActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 30);
                    startActivityForResult(intent, 2000);
                } else {
                    // A true rationale means the user denied without blocking further prompts, so
                    // a plain message is enough; false after a denial means no prompt will appear
                    // again, so the OK action leads to the settings screen.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Snackbar snackbar = Snackbar.make(clProjectIssues, getString(R.string.permission_denied_contacts), Snackbar.LENGTH_LONG);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            snackbar.show();
                        }

                    } else {
                        Snackbar snackbar = Snackbar
                                .make(clProjectIssues, getString(R.string.need_to_add_permission), Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // Opens this app's details page in system settings,
                                        // addressed by a package URI built from getPackageName.
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                });
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            snackbar.show();
                        }
                    }
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2000 is the album picker, which returns its selection as an Image list
        // under "images"; those paths are rescaled in actionAddMultipleSnags.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            actionAddMultipleSnags(images);
        }
        // Photo picker results arrive as ClipData; each item is copied into the files directory
        // and wrapped as an Image numbered from 1.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MULTI_SELECT) {
            ArrayList<Image>pickedImages=new ArrayList<>();

            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri imageUrl = data.getClipData().getItemAt(i).getUri();

                Log.d("Image URI", "" + imageUrl);
                Log.d("Image URI Name", "" + getFileNameByUri(this,imageUrl));
                // Null when the copy was refused or failed; the unscaled import then skips that
                // Image because its path is empty.
                String copiedPath = copyIntoFilesDir(imageUrl, this);
                Log.d("Image URI Path", "" + copiedPath);

                pickedImages.add(new Image(i + 1, getFileNameByUri(this,imageUrl), copiedPath, true));
            }

            // The copies are stored as they are, without the 800 by 800 rescale used for the album
            // picker path.
            actionAddMultipleSnagsUnscaled(pickedImages);
        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    // Copies the picked content into the app's files directory and returns the copy's path
    private static String copyIntoFilesDir(Uri contentUri, Context context) {

        // The provider is asked for its display name and size columns; the cursor is assumed to
        // have a first row.
        Cursor returnCursor =
                context.getContentResolver().query(contentUri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();

        String name = (returnCursor.getString(nameIndex));
        Long.toString(returnCursor.getLong(sizeIndex));
        returnCursor.close();
        File file;

        File filesDir = context.getFilesDir();
        // getName keeps only the last part of the provider's display name, so for example
        // "../a/b.jpg" becomes "b.jpg" and the target lands directly in the files directory.
        file = new File(filesDir, new File(name).getName());
        // A second check on the resolved target; if it still falls outside the files directory,
        // nothing is copied and null is returned.
        if (!isInsideDirectory(filesDir, file)) {
            return null;
        }

        try (InputStream inputStream = context.getContentResolver().openInputStream(contentUri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            int read = 0;
            // The buffer follows available(), capped at 1 MiB: an estimate of 300000 gives a
            // 300000-byte buffer and 5000000 gives 1048576; an estimate of 0 falls back to 1024.
            // The loop reads until -1, so the estimate only affects chunk size.
            int maxBufferSize = 1 * 1024 * 1024;
            int bytesAvailable = inputStream.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            if (bufferSize <= 0) {
                bufferSize = 1024;
            }

            final byte[] buffers = new byte[bufferSize];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
            Log.e("File Size", "Size " + file.length());

            Log.e("File Path", "Path " + file.getPath());
            Log.e("File Size", "Size " + file.length());
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // A failed copy gives no path, so no issue is saved with a missing or partial image.
            return null;
        }
        return file.getPath();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Appending the separator
     * stops a sibling such as "files2/x" from matching base "files", and the directory itself does
     * not count as inside. Any IOException returns false, so the caller refuses the copy.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts as "unknown", which a content URI keeps when its query returns no row. Content URIs
     * take the last segment of the DATA column, and getColumnIndexOrThrow throws when that column
     * is absent. File URIs take their own last segment. Any other scheme is prefixed with
     * "unknown_".
     */
    public String getFileNameByUri(Context context, Uri uri)
    {
        String filepath = "unknown";//default fileName
        if (uri.getScheme().toString().compareTo("content")==0)
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst())
            {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                Uri filePathUri = Uri.parse(cursor.getString(column_index));
                filepath = filePathUri.getLastPathSegment().toString();
            }
            cursor.close();
        }
        else if (uri.getScheme().compareTo("file")==0)
        {
            filepath = uri.getLastPathSegment().toString();
        }
        else
        {
            filepath = "unknown_" + uri.getLastPathSegment();
        }
        return filepath;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it shows a non-cancelable progress dialog
     * and processes the images in order on one worker thread. It dismisses the dialog and rebuilds
     * the list on the UI thread only after every insert has run.
     */
    private void actionAddMultipleSnags(final ArrayList<Image> images) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        try {
            if (images != null && images.size() > 0) {
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < images.size(); i++) {
                            Image image = images.get(i);
                            if (image != null && !TextUtils.isEmpty(image.path)) {
                                // Order matters: this sets image_name1,
                                // setValuesInProjectIssuesModel then sets the title and dates, and
                                // insertValueInDB reads all of them from the shared object.
                                checkOrientationOfImage(image.path);
                                setValuesInProjectIssuesModel();
                                // The date stamp is read from the picked file's path, not from the
                                // rescaled copy written above.
                                String dateStamp = AppUtils.getImageDate(ProjectIssuesActivity.this, image.path);
                                projectIssues.setImageStamp1(dateStamp);
                                insertValueInDB();
                            }
                        }
                        // setAdapter touches views, so it must run on the UI thread, not on this
                        // worker.
                        ProjectIssuesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                setAdapter();
                            }
                        });
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    /**
     * Same flow as actionAddMultipleSnags, but the picked path goes straight into image_name1
     * without rescaling, because onActivityResult has already copied the file into private
     * storage.
     */
    private void actionAddMultipleSnagsUnscaled(final ArrayList<Image> images) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        try {
            if (images != null && images.size() > 0) {
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < images.size(); i++) {
                            Image image = images.get(i);
                            if (image != null && !TextUtils.isEmpty(image.path)) {
                                projectIssues.setImage_name1(image.path);
                                setValuesInProjectIssuesModel();
                                String dateStamp = AppUtils.getImageDate(ProjectIssuesActivity.this, image.path);
                                projectIssues.setImageStamp1(dateStamp);
                                insertValueInDB();
                            }
                        }
                        ProjectIssuesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                setAdapter();
                            }
                        });
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    /**
     * Returns the DATA column of the first row; managedQuery ties the cursor to the activity's
     * lifecycle, so it is not closed here.
     */
    public String getRealPathFromURI(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    private final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA};

    /**
     * Resolves the picked path and scales the decoded image to fit 800 by 800. After
     * AppUtils.checkExif it writes the result as a JPEG into the external files directory under a
     * name from AppUtils.getImageName. On success image_name1 holds the new file's absolute path.
     */
    private void checkOrientationOfImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Cleared first, so a failed rescale or save leaves the new issue without a photo
            // instead of the previous issue's.
            projectIssues.setImage_name1("");
            try {
                String path = AppUtils.getRealPathFromURI(ProjectIssuesActivity.this, Uri.parse(imagePath));
                Bitmap unscaledBitmap = BitmapFactory.decodeFile(path);
                Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, aspectWidth, aspectHeight, ScalingUtilities.ScalingLogic.FIT);
                scaledBitmap = AppUtils.checkExif(scaledBitmap, path);
                // Null when the picked file cannot be decoded.
                if (scaledBitmap == null) {
                    return;
                }

                File file = new File(AppUtils.getExternFileDirectory(this), AppUtils.getImageName());
                FileOutputStream out = new FileOutputStream(file);
                // Quality 100 keeps the most detail JPEG allows; the 800 by 800 rescale is what
                // limits file size.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                projectIssues.setImage_name1(file.getAbsolutePath());

            } catch (FileNotFoundException e) {
                // Either IO failure leaves image_name1 as the empty string set above, and the row
                // is still inserted.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Titles continue from the stored count: with 4 issues and an issue title of "Defect", the new
     * title is "Defect_5", or "Snag_5" when the custom title is blank. Each insert finishes before
     * the next call, so a bulk import numbers its rows one after another. An empty count sets no
     * title, and the object keeps the one it already held. A parse or model failure sets "Snag_1".
     */
    private void setValuesInProjectIssuesModel() {
        projectIssues.setProject_id(projectId);
        projectIssues.setDate_raised(AppUtils.getCurrentDate());
        try {
            int issueCount = 1;
            String count = projectIssuesModel.getProjectIssuesCount(projectId + "");
            if (!TextUtils.isEmpty(count)) {
                issueCount = Integer.parseInt(count);
                String issueTitle = customValues.getIssueTitle();
                if (!TextUtils.isEmpty(issueTitle)) {
                    projectIssues.setTitle(issueTitle + "_" + (issueCount + 1));
                } else {
                    projectIssues.setTitle("Snag_" + (issueCount + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            projectIssues.setTitle("Snag_1");
        }

    }

    private void insertValueInDB() {
        // Keys are the issue table's column names; nullable text fields are stored as empty
        // strings, while image_name2, fix_by_date and date_raised go in as the object holds them.
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", projectIssues.getTitle());
        contentValues.put("project_id", projectIssues.getProject_id());

        if (projectIssues.getAssignto() != null && !TextUtils.isEmpty(projectIssues.getAssignto()))
            contentValues.put("assignto", projectIssues.getAssignto());
        else
            contentValues.put("assignto", "");

        if (projectIssues.getDescription() != null)
            contentValues.put("description", projectIssues.getDescription() + "");
        else
            contentValues.put("description", "");

        contentValues.put("image_name1", projectIssues.getImage_name1());
        contentValues.put("image_name2", projectIssues.getImage_name2());

        if (projectIssues.getStatus() != null && !TextUtils.isEmpty(projectIssues.getStatus()))
            contentValues.put("status", projectIssues.getStatus());
        else
            contentValues.put("status", "");

        if (projectIssues.getTags() != null && !TextUtils.isEmpty(projectIssues.getTags()))
            contentValues.put("tags", projectIssues.getTags());
        else
            contentValues.put("tags", "");

        if (projectIssues.getPriority() != null && !TextUtils.isEmpty(projectIssues.getPriority()))
            contentValues.put("priority", projectIssues.getPriority());
        else
            contentValues.put("priority", "");

        contentValues.put("date_raised", projectIssues.getDate_raised());
        contentValues.put("fix_by_date", projectIssues.getFix_by_date());
        // Created and modified dates are both stamped with the current date at insert time.
        contentValues.put("created_date", AppUtils.getCurrentDate());
        contentValues.put("modified_date", AppUtils.getCurrentDate());
        contentValues.put("image_stamp1", projectIssues.getImageStamp1());
        contentValues.put("image_stamp2", "");

        // The model can report the literal text "null" when the project has no rows, so that is
        // treated like empty. Example: a maximum of "7" gives the new row orderby 8, and a project
        // without issues starts at 0.
        String orderBy = projectIssuesModel.getMaxProjectIssueOrderByValue(projectIssues.getProject_id() + "");
        if (!TextUtils.isEmpty(orderBy) && !orderBy.equalsIgnoreCase("null"))
            contentValues.put("orderby", Integer.parseInt(orderBy) + 1);
        else
            contentValues.put("orderby", 0);

        contentValues.put("reference_id", projectIssuesModel.getMaxReferenceID(projectId + "") + 1);

        // Inserted under this project's id; the result is kept only for the log line below.
        result = projectIssuesModel.addMultipleIssues(contentValues, projectId + "");
        Log.d("Result", "Result : " + result);

    }

    /**
     * Sort keys are compared verbatim, including the leading space in " fix_by_date", " tags" and
     * " priority". An unknown key returns without touching the list. An empty key (no sort chosen
     * yet) reloads the list in orderby order.
     */
    public void updateProjectIssuesList() {
        // An empty preference value means no sort has been chosen yet.
        String order_by = preferenceUtility.getValueFromProjectIssuesSharedPreference(this);
        if (!TextUtils.isEmpty(order_by)) {
            if (order_by.equals("atoZ")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues("atoZ", String.valueOf(projectId));
            } else if (order_by.equals("dateCreated")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues("dateCreated", String.valueOf(projectId));
            } else if (order_by.equals("assignto")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues("assignto", String.valueOf(projectId));
            } else if (order_by.equals("status")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues("status", String.valueOf(projectId));
            } else if (order_by.equals("refernce_id")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues("refernce_id", String.valueOf(projectId));
            } else if (order_by.equals(" fix_by_date")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues(" fix_by_date", String.valueOf(projectId));
            } else if (order_by.equals(" tags")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues(" tags", String.valueOf(projectId));
            } else if (order_by.equals(" priority")) {
                projectIssuesList = projectIssuesModel.getAllProjectIssues(" priority", String.valueOf(projectId));
            } else {
                return;
            }
        } else {
            projectIssuesList = projectIssuesModel.getAllProjectIssuesOrderBy(String.valueOf(projectId));
        }
        // Unlike setAdapter, a non-null but empty list still gets an adapter, and the empty-state
        // text stays hidden.
        if (projectIssuesList != null) {
            tvDataNotFound.setVisibility(View.GONE);
            projectIssuesListAdapter = new ProjectIssuesListAdapter
                    (ProjectIssuesActivity.this, ProjectIssuesActivity.this,
                            projectIssuesList, projectId, projectIssuesModel, isOrderByEnable, projectJobNumber);
            lvProjectIssues.setAdapter(projectIssuesListAdapter);

            // The previous helper is detached first, so only one handles each gesture.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(projectIssuesListAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(lvProjectIssues);
        } else {
            tvDataNotFound.setVisibility(View.VISIBLE);
            lvProjectIssues.setAdapter(null);
        }
    }

    /**
     * Public entry point that reapplies the stored sort key by delegating to
     * updateProjectIssuesList.
     */
    public void refreshProjectIssues() {
        updateProjectIssuesList();
    }

    /**
     * Locks the activity to portrait only when the portrait_only boolean resource is true;
     * otherwise the orientation is left as it was.
     */
    private void checkScreenOrientation() {
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
        if (portraitOnly) {
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the drag to the helper attached by the latest rebuild.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
