/*
 * Runs the app's main screen: a navigation drawer tied to the toolbar, plus start-up housekeeping.
 * onCreate starts an immediate in-app update check, locks orientation when configured and builds
 * the drawer and toolbar. It then checks preference flags and queues one-time database migrations
 * on AsyncTask's executor, each of which clears its own flag once its work finishes. Preferences
 * held in utility drive the rate-us dialog, while the feedback dialog exports the database and
 * hands it to a mail intent. Refresh calls arriving through OnRefreshListener are passed on to the
 * drawer fragment, and language choices set the locale and store it.
 */
package com.lorbenex;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.model.PriorityModel;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.model.StatusModel;
import com.lorbenex.database.model.TagModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.fragment.DrawerFragment;
import com.lorbenex.language.ILangSelectListner;
import com.lorbenex.util.AppFileUtils;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.FragmentUtils;
import com.lorbenex.util.MyPref;
import com.lorbenex.util.PreferenceUtility;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;

public class MainActivity extends AppCompatActivity implements OnRefreshListener, ILangSelectListner {

    private DrawerLayout drawerLayout;
    private DrawerFragment drawerFragment;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    /**
     * Created in onCreate after initView; the migration runnables and the dialog buttons read and
     * write flags through it, so it must be set before any of them run.
     */
    private PreferenceUtility utility;
    /**
     * Assigned in setupInAppUpdate, which onCreate calls; onResume dereferences it, which works
     * because onCreate always runs before onResume.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Request code passed to startUpdateFlowForResult in both update paths and matched again in
     * onActivityResult.
     */
    int REQUEST_UPDATE_CODE = 999;

    /**
     * Fetches update info asynchronously and, on success, launches the full-screen IMMEDIATE
     * update flow with that info. The result arrives in onActivityResult under
     * REQUEST_UPDATE_CODE. A SendIntentException is only printed, and the activity keeps running.
     */
    private void setupInAppUpdate(){
        appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            MainActivity.this,
                            REQUEST_UPDATE_CODE
                    );
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Relaunches an immediate update that was already started, so returning to the activity
        // while the update runs shows its flow again; every other availability state is ignored
        // here.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            if (appUpdateInfo.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(
                                            appUpdateInfo,
                                            AppUpdateType.IMMEDIATE,
                                            this,
                                            REQUEST_UPDATE_CODE);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
    }
    /**
     * Copies the legacy image folder into the app's image directory, then calls the listener. The
     * listener runs synchronously, at once, when write permission is missing or the old folder
     * does not exist. Otherwise it runs after the background copy, even when the copy throws.
     */
    private void migratePhoto(IOnTaskComplete listener){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            listener.onTaskCompleted();
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        File oldImageFolder = new File(AppUtils.IMAGE_DIRECTORY);
        if (!oldImageFolder.exists()){
            listener.onTaskCompleted();
            return;
        }
        File newImageFolder = AppUtils.getImageDirectory(getApplicationContext());
        executor.execute(() -> {
            //Background work here
            try {
                FileUtils.copyDirectory(oldImageFolder,newImageFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posting through the main-looper handler moves the callback off the executor thread,
            // so it may touch views.
            handler.post(listener::onTaskCompleted);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started before any other setup, so the update-info request runs while the views and
        // migrations are being set up.
        setupInAppUpdate();
        //Lock Screen Orientation
        checkScreenOrientation();
        //Init
        initView();
        //Preference Reference
        utility = new PreferenceUtility();
        //Checked app is open first time and insert default data
        if(utility.getFirstTime(this)){
            // The flag is cleared only after both tasks finish on the background thread; if the
            // process dies first, they run again on the next launch.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    checkReportSettings();
                    //Update values of Pending and Fixed for previous users
                    updateExistingStatusValues();
                    utility.setFirstTime(false,MainActivity.this);
                }
            });
        }
        // Only a count of exactly 4 shows it, while the rate-us flag is set; its buttons write 5 or
        // 0 and clear the flag.
        if(utility.getRateUsCount(this)==4 && utility.isShowRateUs(this)){
            showRateUsDialog();
        }
        // AsyncTask.execute uses the default serial executor, so this block, the blocks below and
        // the first-run block run one after another in the order queued, not concurrently.
        if(utility.getVersion14FirstTimeInstall(this)){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    insertStatusIntoDatabase();
                    utility.setAppVersion14FirstTimeInstall(false,MainActivity.this);
                }
            });
        }

        if(utility.getVersion15FirstTimeInstall(this)){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    updateReferenceNumber();
                    utility.setAppVersion15FirstTimeInstall(false,MainActivity.this);
                }
            });
        }
        if(utility.getVersion18FirstTimeInstall(this)){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Deletion runs before insertion, so the existing priorities and tags are
                    // flagged before the defaults from resources are added.
                    deletePriorities();
                    deleteTags();
                    insertPrioritiesIntoDatabase();
                    insertTagsIntoDatabase();
                    utility.setAppVersion18FirstTimeInstall(false,MainActivity.this);
                }
            });
        }
    }

    /**
     * Builds an is_deleted = 1 update and hands it to PriorityModel; a positive returned value is
     * logged.
     */
    private void deletePriorities(){
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        PriorityModel priorityModel = new PriorityModel(getApplicationContext());
        long id = priorityModel.deleteAllPriorityList(values);
        if (id>0){
            Log.d("Result","Deleted : "+ id);
        }
    }
    /**
     * Same pattern as deletePriorities, applied to tags through TagModel.
     */
    private void deleteTags(){
        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        TagModel tagModel = new TagModel(getApplicationContext());
        long id = tagModel.deleteTagId(values);
        if (id>0){
            Log.d("Result","Deleted : "+ id);
        }
    }
    /**
     * Seeds one priority row for each non-empty entry of priorities_array, in array order. Blank
     * entries are skipped, and each insert's returned id is only logged. An empty array inserts
     * nothing.
     */
    private void insertPrioritiesIntoDatabase(){
        String[] priorityArray = getResources().getStringArray(R.array.priorities_array);
        if (priorityArray != null) {
            if (priorityArray.length > 0) {
                for (int i = 0; i<priorityArray.length; i++) {
                    PriorityModel model = new PriorityModel(this);
                    ContentValues values = new ContentValues();
                    String priorityName = priorityArray[i];
                    if (!TextUtils.isEmpty(priorityName)) {
                        values.put("name",priorityName);
                        long id = model.addPriority(values);
                        Log.i("tag add",""+id);
                    }
                }
            }
        }
    }
    /**
     * Seeds tags from tags_array with the same skip-blank rule as the priorities.
     */
    private void insertTagsIntoDatabase(){
        String[] tagArray = getResources().getStringArray(R.array.tags_array);
        if (tagArray != null) {
            if (tagArray.length > 0) {
                for (int i = 0; i<tagArray.length; i++) {
                    TagModel model = new TagModel(this);
                    ContentValues values = new ContentValues();
                    String tagName = tagArray[i];
                    if (!TextUtils.isEmpty(tagName)) {
                        values.put("name",tagName);
                        long id = model.addTag(values);
                        Log.i("tag add",""+id);
                    }
                }
            }
        }
    }
    /**
     * Renumbers every project's issues from 1, in the order getAllProjectIssuesOrderBy returns
     * them, and writes reference_id for each issue. For example, a project whose issues come back
     * as ids 7, 9 and 12 gets reference ids 1, 2 and 3, and the next project starts again at 1.
     * Any exception stops the remaining updates and is only printed.
     */
    private void updateReferenceNumber(){
        try {
            ProjectModel projectModel = new ProjectModel(this);
            ProjectIssuesModel projectIssueModel = new ProjectIssuesModel(this);
            ArrayList<Project> projectList = projectModel.getAllProjectsOrderBy();
            if (projectList !=null && projectList.size()>0){
                for (int i=0; i<projectList.size(); i++){
                    Project project = projectList.get(i);
                    if (project!=null && !TextUtils.isEmpty("" + project.getId())){
                        ArrayList<ProjectIssues> issuesList = projectIssueModel.getAllProjectIssuesOrderBy(""+project.getId());
                        if (issuesList!=null && issuesList.size()>0){
                            for (int j=0; j<issuesList.size(); j++){
                                ProjectIssues issues = issuesList.get(j);
                                if (issues!=null && !TextUtils.isEmpty(""+issues.getId())){
                                    ContentValues values = new ContentValues();
                                    // j is the zero-based position in this project's list, so the
                                    // first issue gets 1.
                                    values.put("reference_id",(j+1));
                                    projectIssueModel.updateProjectIssues(values,""+issues.getId());
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adds one status row for each non-empty name in status_names; it runs once, on the version-14
     * flag.
     */
    private void insertStatusIntoDatabase(){
        String[] statusArray = getResources().getStringArray(R.array.status_names);
        if (statusArray != null) {
            if (statusArray.length > 0) {
                for (int i = 0; i<statusArray.length; i++) {
                    StatusModel model = new StatusModel(this);
                    ContentValues values = new ContentValues();
                    String statusName = statusArray[i];
                    if (!TextUtils.isEmpty(statusName)) {
                        values.put("name",statusName);
                        long id = model.addStatus(values);
                        Log.i("status add",""+id);
                    }
                }
            }
        }
    }
    /**
     * Not cancelable, so the user must pick a button. Sending sets the rate-us count to 5 and
     * starts the export; cancelling resets the count to 0. Neither button changes the rate-us
     * flag.
     */
    private void showFeedbackDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        dialog.setTitle(R.string.feedback);
        dialog.setMessage(R.string.feedback_dialog_message);
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                utility.setRateUsCount(5,MainActivity.this);
                dialog.dismiss();
                generateDbFile();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                utility.setRateUsCount(0,MainActivity.this);
            }
        });
        dialog.show();
    }
    /**
     * Copies the app's database file to MyDb.sqlite in the external files directory, then opens a
     * mail intent with a URI to that copy. The source path is the parent directory of a dummy
     * database path plus the helper's real database name.
     */
    private void generateDbFile(){
        String destPath = getDatabasePath("x").getParent()+"/";
        DataBaseHelper helper = new DataBaseHelper(this);
        File file = new File(destPath+helper.getDatabaseName());
        File appFolderDir  = getExternalFilesDir("");
        File destinationFile = new File(appFolderDir+"/MyDb.sqlite");
        Uri uri;
        // Up to Android M a file URI is used; later versions get a content URI from FileProvider,
        // whose authority is the package name plus .provider and must match a provider declared
        // for the app.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
            uri = Uri.fromFile(destinationFile);
        }else {
            uri = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName() + ".provider", destinationFile);
        }
        destinationFile.setWritable(true);
        // A failed copy is only printed; the mail is still sent and points at whatever file exists
        // at the destination.
        try {
            FileInputStream inputStream = new FileInputStream(file);
            FileOutputStream outputStream = new FileOutputStream(destinationFile);
            AppFileUtils fileUtils = new AppFileUtils();
            fileUtils.copyDatabaseFile(inputStream,outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String subject = getString(R.string.feedback_subject);
        String version = getString(R.string.app_version_title)+" "+ AppUtils.getAppVersion(MainActivity.this);
        // The subject is the feedback subject, a space, then the version title and the version
        // from AppUtils.
        subject = subject + " " + version;
        AppUtils.sendMail(MainActivity.this,subject,uri);
    }

    //Report Settings
    private void checkReportSettings(){
        // Writes report_with_cover_page = "1" through updateSettings, with "1" as the second
        // argument; it runs once, on first launch.
        SettingModel model = new SettingModel(this);
        ContentValues values = new ContentValues();
        values.put("report_with_cover_page","1");
        if (values.size()>0){
            model.updateSettings(values,"1");
        }
    }

    //Custom Rate Us Dialog
    private void showRateUsDialog(){
        // Not cancelable, so only the two layout buttons close it; listeners are attached after
        // show, and Rate now also opens AppUtils.rateUs after dismissing.
        View view = LayoutInflater.from(this).inflate(R.layout.rate_us_layout,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(view);
        TextView btnRateNow = view.findViewById(R.id.tvRateNow);
        TextView btnNotNow = view.findViewById(R.id.tvNotNow);
        TextView tvRateUsMsg = view.findViewById(R.id.tv_rateus_msg);
        tvRateUsMsg.setText(R.string.rate_us_message);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                utility.setRateUsCount(5,MainActivity.this);
                utility.setRateUs(false,MainActivity.this);
                AppUtils.rateUs(MainActivity.this);
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                utility.setRateUs(false,MainActivity.this);
                utility.setRateUsCount(0,MainActivity.this);
            }
        });
    }
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }
    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }
    /**
     * Closes every open drawer; drawerLayout is set only after initView or setDrawerLayout has
     * run.
     */
    public void closeDrawerLayout() {
        drawerLayout.closeDrawers();
    }
    /**
     * A null or empty title is ignored and the current title stays; nothing happens while no
     * action bar exists.
     */
    public void setToolbarTitle(String title){
        if (!TextUtils.isEmpty(title)){
            ActionBar actionBar=getSupportActionBar();
            if (actionBar!=null){
                actionBar.setTitle(title);
            }
        }
    }

    /**
     * Reads a boolean resource, so resource qualifiers can switch the portrait lock on or off per
     * device configuration.
     */
    private void checkScreenOrientation(){
         if (getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * setSupportActionBar must run before the toggle is built and before getSupportActionBar is
     * called at the end; otherwise the action bar would be null. The toggle is registered as the
     * drawer listener so the toolbar icon follows the drawer, and syncState matches the icon to
     * the drawer's current state.
     */
    private void initView(){
         drawerLayout = findViewById(R.id.drawerLayout);
         // Kept so that refresh can forward data to the fragment in drawerFrame.
         drawerFragment = (DrawerFragment) new FragmentUtils(this).getaddFragment(R.id.drawerFrame);
         toolbar = findViewById(R.id.toolbar);
         setSupportActionBar(toolbar);
         drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.close){
             @Override
             public void onDrawerClosed(View view) {
                 super.onDrawerClosed(view);
             }

             @Override
             public void onDrawerOpened(View drawerView) {
                 super.onDrawerOpened(drawerView);
             }
         };
         drawerLayout.setDrawerListener(drawerToggle);
         drawerToggle.syncState();
         getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * Returns true only when read access to external storage is granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted returning false
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only update-flow results are handled; any result other than RESULT_OK is logged with its
        // code, and the app carries on.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UPDATE_CODE) {
            if (resultCode != RESULT_OK) {
                Log.e("Update flow failed", " " + resultCode);
            }
        }
    }

    /**
     * Replaces the default back behaviour: super is not called, so back never closes the activity
     * directly; only OK in the confirmation dialog calls finish.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.alert));
        alertDialog.setMessage(getResources().getString(R.string.exit_dialog_msg));
        alertDialog.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    @Override
    public void refresh(String data) {
        // Forwards refresh data to the drawer fragment; drawerFragment is set in initView, so this
        // depends on onCreate having run.
        drawerFragment.refreshFragment(data);
    }

    /**
     * Rewrites legacy numeric statuses in the issues table as text: "2" becomes Fixed and "1"
     * becomes Pending. Neither new value equals "1" or "2", so the two updates give the same rows
     * in either order. An exception skips the close and is only printed.
     */
    private void updateExistingStatusValues(){
        try {
            SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
            ContentValues valueFixed = new ContentValues();
            valueFixed.put("status","Fixed");
            db.update("issues", valueFixed, "status= ?", new String[]{"2"});
            ContentValues valuePending = new ContentValues();
            valuePending.put("status","Pending");
            db.update("issues", valuePending, "status= ?", new String[]{"1"});
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void selectedLanguage(String languageName) {
        // Applies the chosen locale, then stores its name under language_pref.
        PreferenceUtility.setLocale(MainActivity.this,languageName);
        MyPref.getInstance(this).writePrefs("language_pref", languageName);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before super attaches it, so this activity's resources come
        // from the context that PreferenceUtility.onAttach returns.
        super.attachBaseContext(PreferenceUtility.onAttach(newBase));
    }
}
