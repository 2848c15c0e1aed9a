package com.lorbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.util.MyPref;
import com.lorbenex.util.PreferenceUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Locale locale;

    @Before
    public void keepLocale() {
        locale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The activity the app asked to start, checked to be of the expected class (null: none). */
    private static Intent started(Class<?> expected) {
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(expected == null ? null : expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static List<String> names(String table) {
        return TestSupport.query("SELECT name FROM " + table + " WHERE is_deleted=0 ORDER BY id");
    }

    @Test
    public void firstLaunchPicksLanguageThenNextLaunchGoesStraightToMain() {
        SplashActivity first = TestSupport.start(SplashActivity.class, null);
        // The splash paints its background from its drawable, loaded by id through the image loader.
        View root = first.findViewById(R.id.rootLayout);
        TestSupport.waitUntil("splash background", () -> root.getBackground() instanceof BitmapDrawable);
        LanguageChangeActivity language = TestSupport.start(LanguageChangeActivity.class, started(LanguageChangeActivity.class));
        assertTrue(first.isFinishing());
        DialogFragment fragment = (DialogFragment) language.getSupportFragmentManager().findFragmentByTag("LanguageDialog");
        AlertDialog picker = (AlertDialog) fragment.getDialog();
        assertTrue(picker.isShowing());
        ListView list = picker.getListView();
        assertEquals("English", list.getAdapter().getItem(0));
        // Another language than the preselected English asks for confirmation before anything is saved.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm != picker && confirm.isShowing());
        assertEquals("", MyPref.getInstance(language).readPrefs("language_pref"));
        started(null);

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(picker.isShowing());
        assertEquals("fr", MyPref.getInstance(language).readPrefs("language_pref"));
        // Only the main screen is left open.
        assertTrue(language.isFinishing());
        MainActivity main = TestSupport.start(MainActivity.class, started(MainActivity.class));
        TestSupport.waitForTasks();
        assertEquals("Projets", main.getSupportActionBar().getTitle().toString());

        // Next launch: no language screen, the main screen after the splash delay, splash finished.
        SplashActivity splash = TestSupport.start(SplashActivity.class, null);
        started(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void languageScreenRecreatedKeepsOneDialogAndItsChoice() {
        ActivityController<LanguageChangeActivity> controller = Robolectric.buildActivity(LanguageChangeActivity.class).setup();
        TestSupport.idle();
        DialogFragment fragment = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LanguageDialog");
        ListView list = ((AlertDialog) fragment.getDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // A configuration change (rotation, for one) while the dialog is shown.
        controller.recreate();
        TestSupport.idle();
        LanguageChangeActivity language = controller.get();
        assertEquals(1, language.getSupportFragmentManager().getFragments().size());
        AlertDialog picker = (AlertDialog) ((DialogFragment) language.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertTrue(picker.isShowing());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("fr", MyPref.getInstance(language).readPrefs("language_pref"));
        assertTrue(language.isFinishing());
    }

    @Test
    public void fourthLaunchAndAProjectOfTenIssuesAskForARating() {
        new PreferenceUtility().setRateUsCount(4, TestSupport.app());
        TestSupport.startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TestSupport.app().getString(R.string.rate_us_message), TestSupport.text(dialog.getWindow().getDecorView(), R.id.tv_rateus_msg));
        dialog.dismiss();
        TestSupport.start(ProjectIssuesActivity.class, new Intent().putExtra("project_issue_count", 10));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TestSupport.app().getString(R.string.rate_us_message), TestSupport.text(dialog.getWindow().getDecorView(), R.id.tv_rateus_msg));
    }

    @Test
    public void firstStartSeedsSettingsAndListsOnce() {
        TestSupport.setting("report_with_cover_page", "0");
        SQLiteDatabase db = new DataBaseHelper(TestSupport.app()).getWritableDatabase();
        for (String status : new String[]{"1", "2", "Open"}) {
            ContentValues issue = new ContentValues();
            issue.put("project_id", 1);
            issue.put("title", "Crack");
            issue.put("status", status);
            db.insert("issues", null, issue);
        }

        MainActivity main = TestSupport.startMain();
        Setting setting = new SettingModel(main).getAllSettingList();
        assertEquals("1", setting.getReport_with_cover_page());
        assertEquals("dd/MM/yyyy", setting.getDate_format());
        assertEquals(Arrays.asList("Pending", "Fixed", "Open"), TestSupport.query("SELECT status FROM issues ORDER BY id"));

        List<String> status = Arrays.asList(main.getResources().getStringArray(R.array.status_names));
        List<String> priorities = Arrays.asList(main.getResources().getStringArray(R.array.priorities_array));
        List<String> tags = Arrays.asList(main.getResources().getStringArray(R.array.tags_array));
        assertTrue(status.contains("Pending") && status.contains("Fixed"));
        assertEquals(status, names("usual_status"));
        assertEquals(priorities, names("usual_priority"));
        assertEquals(tags, names("usual_tag"));

        // A later start finds the flags cleared and seeds nothing again.
        TestSupport.start(MainActivity.class, null);
        TestSupport.waitForTasks();
        assertEquals(status, names("usual_status"));
        assertEquals(priorities, names("usual_priority"));
        assertEquals(tags, names("usual_tag"));
    }

    @Test
    public void upgradeOfADatabaseThatHoldsThePriorityTableKeepsIt() {
        TestSupport.startMain();
        List<String> priorities = names("usual_priority");
        assertFalse(priorities.isEmpty());
        DataBaseHelper helper = new DataBaseHelper(TestSupport.app());
        helper.getWritableDatabase().setVersion(6);
        helper.close();

        TestSupport.startMain();
        assertEquals(priorities, names("usual_priority"));
        assertEquals(7, new DataBaseHelper(TestSupport.app()).getReadableDatabase().getVersion());
    }

    @Test
    public void drawerShowsCustomLabelsAndProjectsAskForPlus() {
        TestSupport.setting("issue_title_plural", "Defects", "assign_to", "Owner", "tag", "Zone", "priority", "Urgency");
        ActivityController<MainActivity> controller = TestSupport.mainController();
        MainActivity main = controller.get();

        // The toolbar's menu button opens the drawer.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        TestSupport.settle(main);
        assertTrue(main.getDrawerLayout().isDrawerOpen(Gravity.START));
        assertEquals("Projects & Defects", TestSupport.text(main, R.id.tvProjectAndIssues));
        assertEquals("Defects Title", TestSupport.text(main, R.id.tvIssuesTitle));
        assertEquals("Defects Description", TestSupport.text(main, R.id.tvIssuesDescription));
        assertEquals("Log Defects", TestSupport.text(main, R.id.tvLogIssues));
        assertEquals("Owner", TestSupport.text(main, R.id.tvAssignTo));
        assertEquals("Zone", TestSupport.text(main, R.id.tvTag));
        assertEquals("Urgency", TestSupport.text(main, R.id.tvPriority));
        int[] rows = {R.id.rlProjectsAndIssues, R.id.rlShare, R.id.rlReports, R.id.rlIssuesTitle, R.id.rlAssignTo,
                R.id.rlIssuesDescription, R.id.rlStatus, R.id.rlTag, R.id.rlPriority, R.id.rlSettings,
                R.id.rlHelp, R.id.rlFeedback, R.id.rlOtherApps};
        for (int id : rows) {
            View row = main.findViewById(id);
            assertTrue(row.isShown());
            assertFalse(TestSupport.visibleTexts(row).isEmpty());
        }

        // The projects row closes the drawer on the empty projects list, which asks for the plus button.
        main.findViewById(R.id.rlProjectsAndIssues).performClick();
        TestSupport.settle(main);
        assertFalse(main.getDrawerLayout().isDrawerOpen(Gravity.START));
        TextView noData = main.findViewById(R.id.tv_no_data);
        assertTrue(noData.isShown());
        assertEquals(main.getString(R.string.please_click_on_plus_button), noData.getText().toString());
        assertEquals(main.getString(R.string.projects), main.getSupportActionBar().getTitle().toString());

        // Blank labels fall back to the string resources on the next resume.
        TestSupport.setting("issue_title_plural", "", "assign_to", "", "tag", "", "priority", "");
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(main.getString(R.string.projects_and_issues), TestSupport.text(main, R.id.tvProjectAndIssues));
        assertEquals(main.getString(R.string.log_issues), TestSupport.text(main, R.id.tvLogIssues));
        assertEquals(main.getString(R.string.assign_to), TestSupport.text(main, R.id.tvAssignTo));
        assertEquals(main.getString(R.string.priority_title), TestSupport.text(main, R.id.tvPriority));
    }
}
