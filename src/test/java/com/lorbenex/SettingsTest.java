/*
 * Robolectric tests that change each settings screen reached from MainActivity's drawer and then
 * check what was stored: the Setting row through SettingModel, the language through MyPref, and
 * the intents the help, feedback and other-apps rows start. Before each test, setUp takes a fresh
 * MainActivity controller, and the helpers below drive that activity. A test usually changes
 * values in the UI, leaves with Up or Back so the screen saves, then reads the row back or opens
 * another screen that uses it. tearDown puts back the default locale, because a language change
 * calls Locale.setDefault.
 */
package com.lorbenex;

import static com.lorbenex.TestSupport.app;
import static com.lorbenex.TestSupport.idle;
import static com.lorbenex.TestSupport.text;
import static com.lorbenex.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.language.LanguageDialog;
import com.lorbenex.util.AppConstant;
import com.lorbenex.util.MyPref;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Settings, language, help, feedback and other apps, each reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new instance for each test method, so this holds the default locale from
     * before that test.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        // The helpers openSetting and openLanguagePicker click through main, so each test begins
        // at this screen.
        mainController = TestSupport.mainController();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // Choosing a language sets the JVM's default locale.
        Locale.setDefault(locale);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void customizationRenamesIssuesLabelsAndDateFormatInDrawerAndLists() {
        // A project gives the list a row, so the new date format and the singular label can both
        // be checked on it.
        addProject("Tower", "J1", "2023-12-25");
        Activity screen = openSetting(R.id.tvCustomization);
        assertEquals("Issue", text(screen, R.id.etSingle));
        assertEquals("dd/MM/yyyy", text(screen, R.id.tvDateFormat));
        type(screen, R.id.etSingle, "Defect");
        type(screen, R.id.etPlural, "Defects");
        type(screen, R.id.etAssignTo, "Owner");
        type(screen, R.id.etRaised, "Found on");
        type(screen, R.id.etTag, "Area");
        type(screen, R.id.etPriority, "Urgency");
        screen.findViewById(R.id.tvDateFormat).performClick();
        idle();
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        // The stored format is checked when the list opens.
        assertEquals(0, formats.getListView().getCheckedItemPosition());
        // Checking item 4 only marks it in the list. The positive button then copies the choice to
        // the label, which reads "dd MMM yyyy".
        formats.getListView().setItemChecked(4, true);
        formats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("dd MMM yyyy", text(screen, R.id.tvDateFormat));
        // Nothing is read from the database until Up has saved the screen.
        up(screen);

        Setting s = settings();
        assertEquals("Defect", s.getIssue_title());
        assertEquals("Defects", s.getIssue_title_plural());
        assertEquals("dd MMM yyyy", s.getDate_format());
        assertTrue(screen.isFinishing());

        // Back on the main screen: the drawer rows and the projects list use the new names.
        mainController.pause().stop().start().resume();
        idle();
        // The drawer uses the plural label here ("Defects") and the singular one in the issue
        // count of a project row.
        assertEquals("Projects & Defects", text(main, R.id.tvProjectAndIssues));
        assertEquals("Log Defects", text(main, R.id.tvLogIssues));
        assertEquals("Owner", text(main, R.id.tvAssignTo));
        assertEquals("Area", text(main, R.id.tvTag));
        assertEquals("Urgency", text(main, R.id.tvPriority));
        main.findViewById(R.id.rlProjectsAndIssues).performClick();
        idle();
        List<String> row = TestSupport.visibleTexts(main.findViewById(R.id.lvProjects));
        // The stored job date 2023-12-25, shown in the new "dd MMM yyyy" format, gives "25 Dec
        // 2023".
        assertTrue(row.toString(), row.contains("25 Dec 2023"));
        // The new project has no issues, so its row shows the singular label with a count of 0.
        assertTrue(row.toString(), row.toString().contains("Defect: 0"));
    }

    @Test
    public void generalSettingsStoresTheCameraRollSwitch() {
        Activity screen = openSetting(R.id.tvGeneralSettings);
        SwitchCompat toggle = screen.findViewById(R.id.toggleSavePhotos);
        // A fresh database has the switch off. The first round saves by Up and the second by Back,
        // so both ways out are checked to store the value.
        assertFalse(toggle.isChecked());
        toggle.performClick();
        up(screen);
        assertEquals("1", settings().getIs_saveinto_cameraoll());

        screen = openSetting(R.id.tvGeneralSettings);
        toggle = screen.findViewById(R.id.toggleSavePhotos);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        screen.onBackPressed();
        assertEquals("0", settings().getIs_saveinto_cameraoll());
    }

    @Test
    public void issueDateSettingsAreStoredAndFillTheIssueForm() {
        // addProject returns the new row id as a string, and openIssueForm parses it back into the
        // int extra.
        String projectId = addProject("Tower", "J1", "2023-12-25");
        Activity screen = openSetting(R.id.tvIssueDateSettings);
        SwitchCompat raised = screen.findViewById(R.id.switchDateRaised);
        SwitchCompat ahead = screen.findViewById(R.id.switchFixByDateAhead);
        // The asset's defaults: both on, 0 days ahead.
        assertTrue(raised.isChecked());
        assertTrue(ahead.isChecked());
        assertEquals("0", text(screen, R.id.etAheadDate));
        raised.performClick();
        type(screen, R.id.etAheadDate, "7");
        up(screen);
        Setting s = settings();
        assertEquals("0", s.getDateRaisedAsCurrentDate());
        assertEquals("1", s.getFixByDateAsAheadDate());
        assertEquals("7", s.getFixByDateAsAheadValue());

        Activity form = openIssueForm(projectId);
        // With "date raised" off the field stays empty, while the fix-by date is today plus the 7
        // days saved above, in the default dd/MM/yyyy format.
        assertEquals("", text(form, R.id.tvDateRaised));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(due.getTime()), text(form, R.id.tvFixByDate));

        // Date raised back on, fix-by switch off: the form shows today and no fix-by date.
        screen = openSetting(R.id.tvIssueDateSettings);
        ((SwitchCompat) screen.findViewById(R.id.switchDateRaised)).performClick();
        ((SwitchCompat) screen.findViewById(R.id.switchFixByDateAhead)).performClick();
        // Turning the fix-by switch off hides the days input, and saving then stores the ahead
        // value as "0".
        assertEquals(View.GONE, screen.findViewById(R.id.inputAheadDate).getVisibility());
        screen.onBackPressed();
        assertEquals("0", settings().getFixByDateAsAheadValue());
        form = openIssueForm(projectId);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()),
                text(form, R.id.tvDateRaised));
        assertEquals("", text(form, R.id.tvFixByDate));
    }

    @Test
    public void reportSettingsAreStoredAndReadBackWithQualityAsPercentage() {
        Activity screen = openSetting(R.id.tvReportSettings);
        AppCompatSeekBar bar = screen.findViewById(R.id.seekBar);
        // The database default is 100 (%): the bar stands at its end.
        assertEquals(50, bar.getProgress());
        assertEquals("100%", text(screen, R.id.tvImageQuality));
        // Leading blanks are dropped as they are typed.
        type(screen, R.id.etPDFReportPage, "  Audit by Ann");
        assertEquals("Audit by Ann", text(screen, R.id.etPDFReportPage));
        SwitchCompat cover = screen.findViewById(R.id.toggleShowCover);
        SwitchCompat address = screen.findViewById(R.id.toggleShowAddress);
        // The switches start from whatever the stored row holds, so the test keeps their old
        // states and expects each saved value to be the flipped one.
        boolean coverWas = cover.isChecked();
        boolean addressWas = address.isChecked();
        cover.performClick();
        address.performClick();
        ((SwitchCompat) screen.findViewById(R.id.toggleShowPageNo)).setChecked(false);
        ((SwitchCompat) screen.findViewById(R.id.toggleShowTimeStamp)).setChecked(true);
        bar.setProgress(30);
        assertEquals("80%", text(screen, R.id.tvImageQuality));
        up(screen);

        Setting s = settings();
        assertEquals("Audit by Ann", s.getReport_footer());
        assertEquals(coverWas ? "0" : "1", s.getReport_with_cover_page());
        assertEquals(addressWas ? "0" : "1", s.getIs_show_address_on_report());
        assertEquals("0", s.getShow_pageno_on_report());
        assertEquals("1", s.getShow_timestamp_on_report_photos());
        assertEquals("80", s.getImageQuality());

        screen = openSetting(R.id.tvReportSettings);
        assertEquals("Audit by Ann", text(screen, R.id.etPDFReportPage));
        assertEquals(!coverWas, ((SwitchCompat) screen.findViewById(R.id.toggleShowCover)).isChecked());
        assertFalse(((SwitchCompat) screen.findViewById(R.id.toggleShowPageNo)).isChecked());
        // Reopening turns the stored "80" back into progress 30, the same offset of 50.
        assertEquals(30, ((AppCompatSeekBar) screen.findViewById(R.id.seekBar)).getProgress());
        assertEquals("80%", text(screen, R.id.tvImageQuality));
    }

    @Test
    public void languageFromSettingsIsSavedAndTheMainScreenFollowsIt() {
        // The picker lists languages in the order of this array, so an index into codes is also a
        // list position.
        List<String> codes = Arrays.asList(app().getResources().getStringArray(R.array.lang_code));
        // Before any language is saved, the picker opens with the "en" entry checked.
        assertEquals(codes.indexOf("en"), openLanguagePicker(main).getListView().getCheckedItemPosition());
        // Every switch, either way, gives a main screen in the chosen language.
        MainActivity screen = main;
        // Each row holds a language code and the texts the new main screen's Settings and Help
        // rows should show. Going fr, en, fr checks a switch in each direction and a switch back.
        for (String[] choice : new String[][]{{"fr", "Paramètres", "Aide"}, {"en", "Settings", "Help"}, {"fr", "Paramètres", "Aide"}}) {
            AlertDialog picker = openLanguagePicker(screen);
            int index = codes.indexOf(choice[0]);
            // The index is passed as both position and id. The null view is enough for the list's
            // click listener.
            picker.getListView().performItemClick(null, index, index);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // A different language asks first.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.changeLangMsg), text(confirm.getWindow().getDecorView(), android.R.id.message));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The code is saved before the next screen starts, so that screen can read it when
            // attached.
            assertEquals(choice[0], MyPref.getInstance(app()).readPrefs("language_pref"));

            // The confirmation starts a new MainActivity. Later rounds and the final check use
            // that new screen, not the old one.
            screen = (MainActivity) TestSupport.startNext();
            TestSupport.waitForTasks();
            assertEquals(Arrays.asList(choice[1]), TestSupport.visibleTexts(screen.findViewById(R.id.rlSettings)));
            assertEquals(Arrays.asList(choice[2]), TestSupport.visibleTexts(screen.findViewById(R.id.rlHelp)));
        }
        // The saved language is the one checked when the picker opens again.
        assertEquals(codes.indexOf("fr"), openLanguagePicker(screen).getListView().getCheckedItemPosition());
    }

    @Test
    public void helpOpensTheHelpPage() throws Exception {
        main.findViewById(R.id.rlHelp).performClick();
        Activity help = TestSupport.startNext();
        assertTrue(help instanceof WebViewActivity);
        assertEquals(app().getString(R.string.drawer_help), ((Toolbar) help.findViewById(R.id.toolbar)).getTitle().toString());
        WebView page = help.findViewById(R.id.webView);
        // The page comes from the app's assets, and the loop checks that the same asset has an h2
        // heading for each help section.
        assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = app().getAssets().open("help.html")) {
            String html = IOUtils.toString(in, "UTF-8");
            for (String screen : new String[]{"Projects", "Issues", "Lists", "Reports", "Share", "Settings"}) {
                assertTrue(screen, html.contains("<h2>" + screen + "</h2>"));
            }
        }
    }

    @Test
    public void feedbackMailsACopyOfTheDatabase() throws Exception {
        main.findViewById(R.id.rlFeedback).performClick();
        // Feedback starts a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app().getString(R.string.feedback_subject)));
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(attachment);
        // The attachment is the FileProvider address of the copy in the app's external files.
        File copy = new File(app().getExternalFilesDir(""), "MyDb.sqlite");
        // The authority is the package name plus ".provider", the same form ZipCreator uses for
        // its zip.
        assertEquals("com.lorbenex.provider", attachment.getAuthority());
        assertEquals(copy.getName(), attachment.getLastPathSegment());
        try (InputStream live = new FileInputStream(app().getDatabasePath("Lorbenex.sqlite"));
             InputStream copied = new FileInputStream(copy)) {
            // A byte-for-byte comparison shows the attachment is a full copy of the live database
            // file.
            assertTrue(IOUtils.contentEquals(live, copied));
        }
    }

    @Test
    public void otherAppsRowsOpenStoreLinksAndShareTexts() {
        main.findViewById(R.id.rlOtherApps).performClick();
        Activity apps = TestSupport.startNext();
        assertTrue(apps instanceof OtherAppsActivity);

        apps.findViewById(R.id.llSnagMarkup).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market: link names the store listing by package id.
        assertEquals("market://details?id=com.snapmarkup", store.getDataString());

        apps.findViewById(R.id.llWeb2Pics).performClick();
        assertEquals(AppConstant.WEB2PICS_IOS, shadowOf(app()).getNextStartedActivity().getDataString());

        apps.findViewById(R.id.ivShareSnagBricks).performClick();
        // Sharing also goes through a chooser, so the send intent is taken from its EXTRA_INTENT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Have you tried this SnagBricks?", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(AppConstant.SNAGBRICKS_ANDROID));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void customizationRefusesAnEmptyFieldWithItsMessage() {
        Activity screen = openSetting(R.id.tvCustomization);
        type(screen, R.id.etSingle, "Defect");
        // One empty field is enough to refuse the whole save. The title changed in the same visit
        // is not stored, and the screen still closes after the toast.
        type(screen, R.id.etTag, "");
        up(screen);
        assertEquals(app().getString(R.string.msg_insert_all_field), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("Issue", settings().getIssue_title());
        assertEquals("Tag", settings().getTag());
    }

    @Test
    public void customizationOkOnAStoredDateFormatOutsideTheListKeepsIt() {
        // The format is written straight into the settings row, so it matches none of the list
        // entries.
        TestSupport.setting("date_format", "yyyy.MM.dd");
        Activity screen = openSetting(R.id.tvCustomization);
        screen.findViewById(R.id.tvDateFormat).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK without checking a list entry leaves the stored format as it was.
        assertEquals("yyyy.MM.dd", text(screen, R.id.tvDateFormat));
        up(screen);
        assertEquals("yyyy.MM.dd", settings().getDate_format());
    }

    @Test
    public void issueDateAheadFieldLeftBlankIsStoredAsZero() {
        Activity screen = openSetting(R.id.tvIssueDateSettings);
        // Two blanks count as an empty field. The days are stored as "0", and the switch keeps its
        // stored "1".
        type(screen, R.id.etAheadDate, "  ");
        up(screen);
        assertEquals("1", settings().getFixByDateAsAheadDate());
        assertEquals("0", settings().getFixByDateAsAheadValue());
    }

    @Test
    public void settingsWithASignatureDrawablePassAsAnExtra() {
        Setting s = settings();
        // A drawable is put into the settings object before it is written to a Parcel.
        s.setAuditor_signature(new ColorDrawable(0xff000000));
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel serializes the Setting extra there and then. Rewinding to
        // position 0 lets createFromParcel read from the start.
        new Intent().putExtra("setting", s).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Setting back = (Setting) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("setting");
        parcel.recycle();
        // A Setting rebuilt from the parcel with its default issue title shows the object still
        // passes as an extra with a drawable set.
        assertEquals("Issue", back.getIssue_title());
    }

    // ---------------------------------------------------------------- helpers

    /** Drawer → Settings → the row; builds the screen the row starts. */
    private Activity openSetting(int rowId) {
        // The rows are clicked only after the drawer's Settings entry, and idle lets that click
        // finish first.
        main.findViewById(R.id.rlSettings).performClick();
        idle();
        main.findViewById(rowId).performClick();
        return TestSupport.startNext();
    }

    private static AlertDialog openLanguagePicker(MainActivity activity) {
        activity.findViewById(R.id.rlSettings).performClick();
        idle();
        activity.findViewById(R.id.tvLanguage).performClick();
        idle();
        // The picker is a DialogFragment found by LanguageDialog.TAG. Its getDialog is the
        // AlertDialog the tests work with.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LanguageDialog.TAG);
        return (AlertDialog) dialog.getDialog();
    }

    /** Project list → the project's issues → + : the issue form for a new issue. */
    private static Activity openIssueForm(String projectId) {
        // The issues screen reads the project id as an int extra named "id".
        Intent intent = new Intent(app(), ProjectIssuesActivity.class).putExtra("id", Integer.parseInt(projectId));
        Activity issues = TestSupport.start(ProjectIssuesActivity.class, intent);
        issues.findViewById(R.id.fab).performClick();
        return TestSupport.startNext();
    }

    private static String addProject(String name, String jobNo, String date) {
        ContentValues p = new ContentValues();
        p.put("name", name);
        p.put("job_number", jobNo);
        p.put("job_date", date);
        p.put("created_date", date);
        // With orderby 1 and is_deleted 0 the row is a normal project, and created_date reuses the
        // job date.
        p.put("orderby", 1);
        p.put("is_deleted", 0);
        return "" + new ProjectModel(app()).addProject(p);
    }

    private static Setting settings() {
        // Each call reads the row again, so it reflects the most recent save.
        return new SettingModel(app()).getAllSettingList();
    }

    /** Up in the toolbar, as the user taps it. */
    private static void up(Activity screen) {
        // android.R.id.home is the toolbar's Up item, and the settings screens save when it is
        // tapped.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        idle();
    }
}
