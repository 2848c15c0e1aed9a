/*
 * Robolectric tests that drive the project list in MainActivity and the AddProjectActivity form
 * through real clicks, menu actions, dialogs and touch events. Each test then checks two things:
 * the rows the RecyclerView shows, and what ProjectModel reads back from the database. Tests seed
 * rows straight into the database with seed and issue before starting the main screen, so the list
 * loads them on first show. Most helpers run queued main-thread work (idle or frames) before
 * reading views, so they see the settled screen.
 */
package com.lorbenex;

import static com.lorbenex.TestSupport.app;
import static com.lorbenex.TestSupport.idle;
import static com.lorbenex.TestSupport.startNext;
import static com.lorbenex.TestSupport.text;
import static com.lorbenex.TestSupport.type;
import static com.lorbenex.TestSupport.waitForTasks;
import static com.lorbenex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;
import com.lorbenex.util.PreferenceUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Projects list: add, edit, delete, open, sort, search and reorder, each from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProjectsTest {
    /**
     * Set by each test through TestSupport.startMain before any instance helper runs. list,
     * openSheet, openSortSheet, openAddForm, backToMain and drag all read it. Reassigning it after
     * a new start points those helpers at the fresh activity.
     */
    private MainActivity main;

    // ---------------------------------------------------------------- jobs

    @Test
    public void addTwoProjectsThenADuplicateJobNumberIsRefused() {
        main = TestSupport.startMain();
        // With no projects the empty-state text is shown; after two saves it is GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_data).getVisibility());

        // The month argument is zero-based as in DatePickerDialog, so 2 gives 2024-03-05 and 11
        // gives 2024-12-31.
        save(fillForm(openAddForm(), "Alpha", "J-1", 2024, 2, 5));
        save(fillForm(openAddForm(), "Beta", "J-2", 2024, 11, 31));
        // "j-1" differs from "J-1" only in case and is still refused, so the job-number check
        // ignores case.
        AddProjectActivity third = fillForm(openAddForm(), "Gamma", "j-1", 2025, 0, 1);
        save(third);
        assertEquals(app().getString(R.string.job_number_already_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(third.isFinishing());

        backToMain();
        assertEquals(View.GONE, main.findViewById(R.id.tv_no_data).getVisibility());
        // The count cell reads total title, issue title and ": 0"; the singular title is used for
        // zero, while two issues use the plural form.
        String none = app().getString(R.string.total_title) + " " + new CustomValues(app()).getIssueTitle() + ": 0";
        assertEquals(Arrays.asList(
                Arrays.asList("Alpha", "J-1", AppUtils.getDate(app(), "2024-03-05"), none),
                Arrays.asList("Beta", "J-2", AppUtils.getDate(app(), "2024-12-31"), none)), rows());
        // orderby = max + 1 (0 for the first project), so both keep their place in the manual order
        ArrayList<Project> stored = new ProjectModel(app()).getAllProjectsOrderBy();
        assertEquals(2, stored.size());
        assertEquals(0, stored.get(0).getOrderby());
        assertEquals(1, stored.get(1).getOrderby());
        // The job date is stored as yyyy-MM-dd, while the list shows it through AppUtils.getDate.
        assertEquals("2024-03-05", stored.get(0).getJob_date());
        assertEquals(AppUtils.getCurrentDate(), stored.get(0).getCreated_date());
    }

    @Test
    public void editFromTheSheetUpdatesTheSameRow() {
        // seed fills address "1 High St" and client "Client", which the edit form must load and
        // keep.
        int id = seed("Alpha", "J-1", "2024-01-01", "2024-01-01");
        main = TestSupport.startMain();

        Dialog sheet = openSheet(0);
        assertEquals(Arrays.asList(app().getString(R.string.edit), app().getString(R.string.delete)),
                TestSupport.visibleTexts(sheet.findViewById(R.id.tvEdit).getRootView()));
        sheet.findViewById(R.id.tvEdit).performClick();
        AddProjectActivity form = (AddProjectActivity) startNext();
        assertEquals("Alpha", text(form, R.id.etProjectName));
        assertEquals("1 High St", text(form, R.id.etAddress));
        type(form, R.id.etProjectName, "Alpha Two");
        type(form, R.id.etAuditorName, "Ann");
        // Month 5 is June, so the row later shows 2024-06-30.
        pickDate(form, 2024, 5, 30);
        save(form);
        assertTrue(form.isFinishing());

        backToMain();
        assertEquals(Arrays.asList("Alpha Two", "J-1", AppUtils.getDate(app(), "2024-06-30")), rows().get(0).subList(0, 3));
        Project stored = new ProjectModel(app()).getProjectDetail(String.valueOf(id));
        assertEquals("Alpha Two", stored.getName());
        assertEquals("Ann", stored.getAuditor_name());
        // A field left untouched in the form keeps its stored value after the update.
        assertEquals("Client", stored.getClient_name());
        // Editing updates the existing row instead of inserting a second project.
        assertEquals(1, new ProjectModel(app()).getAllProjectsOrderBy().size());
    }

    @Test
    public void deleteFromTheSheetRemovesTheProjectAndItsPhotoFiles() throws Exception {
        int gone = seed("Alpha", "J-1", "2024-01-01", "2024-01-01");
        int kept = seed("Beta", "J-2", "2024-01-01", "2024-01-01");
        File a1 = photo("a1.jpg"), a2 = photo("a2.jpg"), a3 = photo("a3.jpg"), b1 = photo("b1.jpg");
        // The deleted project has two issues holding three photo paths, one of them with an empty
        // second path. The kept project's issue has a null second path, so deletion must cope with
        // empty and null names.
        issue(gone, a1.getPath(), a2.getPath());
        issue(gone, a3.getPath(), "");
        issue(kept, b1.getPath(), null);
        main = TestSupport.startMain();

        openSheet(0).findViewById(R.id.tvDelete).performClick();
        idle();
        // Delete first asks for confirmation; nothing is removed until the positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTasks();

        assertEquals(Arrays.asList("Beta"), names());
        assertFalse(a1.exists() || a2.exists() || a3.exists());
        assertTrue(b1.exists());
        // getProjectDetail gives null for an id that no longer exists.
        assertNull(new ProjectModel(app()).getProjectDetail(String.valueOf(gone)));
    }

    @Test
    public void openingAProjectStartsItsIssuesScreenWithIdAndCount() {
        seed("Alpha", "J-1", "2024-01-01", "2024-01-01");
        int id = seed("Beta", "J-2", "2024-01-01", "2024-01-01");
        issue(id, "", "");
        issue(id, "", "");
        main = TestSupport.startMain();
        // Two issues switch the count label to the plural title.
        assertEquals(app().getString(R.string.total_title) + " " + new CustomValues(app()).getIssueTitlePlural() + ": 2",
                rows().get(1).get(3));

        // Row 1 is Beta because the list starts in seed (orderby) order.
        holder(list(), 1).itemView.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProjectIssuesActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default shows whether the extra is missing; the id and the issue count must
        // both be passed.
        assertEquals(id, next.getIntExtra("id", -1));
        assertEquals(2, next.getIntExtra("project_issue_count", -1));
    }

    @Test
    public void sortSheetOrdersByNameDateAndJobNoAndKeepsTheChoice() {
        // The dates and job numbers are chosen so each sort gives a different order. Created dates
        // run Bravo 01, Charlie 02, Alpha 03, and job numbers run Charlie J-1, Bravo J-2, Alpha
        // J-3.
        seed("Charlie", "J-1", "2024-01-01", "2024-01-02");
        seed("Alpha", "J-3", "2024-01-01", "2024-01-03");
        seed("Bravo", "J-2", "2024-01-01", "2024-01-01");
        main = TestSupport.startMain();
        // Before any sort choice the list follows orderby, which is seed order.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo"), names());

        Dialog sheet = openSortSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rlJobNo).getVisibility());
        // The status sort row is hidden on the projects sheet.
        assertEquals(View.GONE, sheet.findViewById(R.id.rlSortStatus).getVisibility());
        sheet.findViewById(R.id.rlAToZ).performClick();
        idle();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), names());
        openSortSheet().findViewById(R.id.rlDateCreated).performClick();
        idle();
        // Created date ascending: Bravo (01), Charlie (02), Alpha (03).
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), names());
        openSortSheet().findViewById(R.id.rlJobNo).performClick();
        idle();
        // Job number ascending: J-1 Charlie, J-2 Bravo, J-3 Alpha.
        assertEquals(Arrays.asList("Charlie", "Bravo", "Alpha"), names());

        // the choice is kept: a later sheet (on a new start) marks the job-no row
        assertEquals("jobNo", new PreferenceUtility().getValueFromSharedPreference(app()));
        main = TestSupport.startMain();
        sheet = openSortSheet();
        // On the new start the sheet reads the stored "jobNo" choice and marks only that row as
        // selected.
        assertEquals(R.mipmap.sort_selected, imageRes(sheet, R.id.ivJobNo));
        assertEquals(R.mipmap.sort_unselected, imageRes(sheet, R.id.ivAtoZ));
    }

    @Test
    public void searchFiltersTheListByName() {
        seed("Alpha", "J-1", "2024-01-01", "2024-01-01");
        // Bravo's job number "ALP-2" matches the query but Bravo is left out. Alpha and Calpine
        // match "ALP" in their names, so the filter is by name only and ignores case.
        seed("Bravo", "ALP-2", "2024-01-01", "2024-01-01");
        seed("Calpine", "J-3", "2024-01-01", "2024-01-01");
        main = TestSupport.startMain();
        SearchView search = (SearchView) toolbar(main).getMenu().findItem(R.id.menu_search).getActionView();

        search.setQuery("ALP", false);
        // Filtering is not done by the time setQuery returns, so the test polls the adapter count.
        waitUntil("filtered list", () -> list().getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Alpha", "Calpine"), names());
        // An empty query brings back all three rows.
        search.setQuery("", false);
        waitUntil("full list", () -> list().getAdapter().getItemCount() == 3);
    }

    @Test
    public void reorderByDragSavesTheOrderAndShowsItOnTheNextStart() {
        // Four projects get orderby 0 to 3 in this order.
        for (String name : new String[]{"Alpha", "Bravo", "Charlie", "Delta"}) {
            seed(name, "J-" + name, "2024-01-01", "2024-01-01");
        }
        main = TestSupport.startMain();
        // Reorder handles stay hidden until reorder mode is switched on from the toolbar.
        assertEquals(View.GONE, holder(list(), 0).itemView.findViewById(R.id.ivReOrder).getVisibility());
        toolbar(main).getMenu().performIdentifierAction(R.id.order_change, 0);
        frames();

        drag(0, 2);          // Alpha below Charlie
        // The order is saved when the finger lifts, not only when reorder mode ends.
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha", "Delta"), names());
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha", "Delta"), storedNames());
        // Charlie moves to slot 2 and back to 1, so its net position is unchanged.
        drag(1, 2, 1);       // Charlie down and back: nothing to save
        drag(2, 1);          // Alpha up one: must still be saved
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie", "Delta"), storedNames());

        // A new start shows the saved order with reorder mode off again.
        main = TestSupport.startMain();
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie", "Delta"), names());
        assertEquals(View.GONE, holder(list(), 0).itemView.findViewById(R.id.ivReOrder).getVisibility());
    }

    @Test
    public void dragDuringASearchKeepsTheHiddenRowsAndTheOrderAfterTheSearch() {
        // Oak, Elm and Ash get orderby 0, 1 and 2.
        for (String name : new String[]{"Oak", "Elm", "Ash"}) {
            seed(name, "J-" + name, "2024-01-01", "2024-01-01");
        }
        main = TestSupport.startMain();
        toolbar(main).getMenu().performIdentifierAction(R.id.order_change, 0);
        // After two taps the handles are still visible, which drag checks before pressing one.
        toolbar(main).getMenu().performIdentifierAction(R.id.order_change, 0);
        frames();
        // each refresh replaces the drag helper instead of adding one
        assertEquals(1, list().getItemDecorationCount());
        SearchView search = (SearchView) toolbar(main).getMenu().findItem(R.id.menu_search).getActionView();
        // "a" matches Oak and Ash but not Elm, so the filtered list shows Oak at 0 and Ash at 1.
        search.setQuery("a", false);
        waitUntil("filtered list", () -> list().getAdapter().getItemCount() == 2);

        drag(0, 1);          // Oak below Ash
        // Oak and Ash swap their stored slots while hidden Elm keeps the middle one: Oak, Elm, Ash
        // becomes Ash, Elm, Oak.
        assertEquals(Arrays.asList("Ash", "Elm", "Oak"), storedNames());
        search.setQuery("", false);
        waitUntil("full list", () -> list().getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Ash", "Elm", "Oak"), names());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void formRefusesAnEmptyNameAndUpLeavesWithoutSaving() {
        main = TestSupport.startMain();
        // A name of only spaces is treated as empty, so the name is checked after trimming.
        AddProjectActivity form = fillForm(openAddForm(), "   ", "J-9", 2024, 0, 1);
        save(form);
        assertEquals(app().getString(R.string.please_enter_project_name), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        type(form, R.id.etProjectName, "Named");
        // Up finishes the form without saving, even with a valid name typed.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertTrue(form.isFinishing());
        // With no projects at all, getAllProjectsOrderBy gives null rather than an empty list.
        assertNull(new ProjectModel(app()).getAllProjectsOrderBy());
    }

    @Test
    public void editKeepsItsOwnJobNumberButNotAnothers() {
        seed("Alpha", "J-1", "2024-01-01", "2024-01-01");
        int id = seed("Beta", "J-2", "2024-01-01", "2024-01-01");
        main = TestSupport.startMain();

        openSheet(1).findViewById(R.id.tvEdit).performClick();
        AddProjectActivity form = (AddProjectActivity) startNext();
        // Another project's number, differing only in case, is refused, and the stored number
        // stays "J-2".
        type(form, R.id.etJobNumber, "j-1");
        save(form);
        assertEquals(app().getString(R.string.job_number_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals("J-2", new ProjectModel(app()).getProjectDetail(String.valueOf(id)).getJob_number());

        // On edit the project's own job number does not count as a duplicate.
        type(form, R.id.etJobNumber, "J-2");
        type(form, R.id.etClientName, "New client");
        save(form);
        assertTrue(form.isFinishing());
        assertEquals("New client", new ProjectModel(app()).getProjectDetail(String.valueOf(id)).getClient_name());
    }

    // ---------------------------------------------------------------- helpers

    /** Inserts a project as the form does (orderby = max + 1), with fixed dates. */
    private static int seed(String name, String jobNo, String jobDate, String created) {
        // Writes a project row directly with fixed created and modified dates, so date sorting is
        // deterministic.
        ProjectModel model = new ProjectModel(app());
        String max = model.getMaxProjectOrderByValue();
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("job_number", jobNo);
        v.put("job_date", jobDate);
        v.put("address", "1 High St");
        v.put("client_name", "Client");
        v.put("auditor_name", "");
        v.put("created_date", created);
        v.put("modified_date", created);
        // An empty table may give null or the text "null" as the maximum, and both start at 0.
        // Otherwise the next value is max + 1; for example, max "2" gives 3.
        v.put("orderby", max == null || max.equals("null") ? 0 : Integer.parseInt(max) + 1);
        // addProject returns the new row id as a long; the tests use it as an int project id.
        return (int) model.addProject(v);
    }

    /**
     * Adds a "Pending" issue for the project. Its two image columns take the given paths, which
     * may be empty or null.
     */
    private static void issue(int projectId, String image1, String image2) {
        ContentValues v = new ContentValues();
        v.put("project_id", projectId);
        v.put("title", "Snag");
        v.put("image_name1", image1);
        v.put("image_name2", image2);
        v.put("status", "Pending");
        new ProjectIssuesModel(app()).addProjectIssues(v);
    }

    /**
     * Creates a three-byte file in the app's files directory; only whether it exists later
     * matters.
     */
    private static File photo(String name) throws Exception {
        File f = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f;
    }

    private AddProjectActivity openAddForm() {
        // The floating button opens the add form, and startNext returns the activity it launched.
        main.findViewById(R.id.fab).performClick();
        return (AddProjectActivity) startNext();
    }

    /**
     * Fills every text field and the job date, and returns the same form so calls can be chained
     * into save.
     */
    private static AddProjectActivity fillForm(AddProjectActivity form, String name, String jobNo, int y, int m, int d) {
        type(form, R.id.etProjectName, name);
        type(form, R.id.etJobNumber, jobNo);
        type(form, R.id.etAddress, "1 High St");
        type(form, R.id.etClientName, "Client");
        type(form, R.id.etAuditorName, "Auditor");
        pickDate(form, y, m, d);
        return form;
    }

    private static void pickDate(AddProjectActivity form, int y, int m, int d) {
        form.findViewById(R.id.tvJobDate).performClick();
        idle();
        // Clicking the date field opens a DatePickerDialog, taken as the latest dialog after idle.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Rebuilds the expected stored date with a one-based month. For example, (2024, 2, 5)
        // gives "2024-03-05", which is then passed through AppUtils.getDate to compare with the
        // shown text.
        String date = String.format("%04d-%02d-%02d", y, m + 1, d);
        assertEquals(AppUtils.getDate(app(), date), text(form, R.id.tvJobDate));
    }

    /** The toolbar's save (yes) action. */
    private static void save(Activity form) {
        Menu menu = toolbar(form).getMenu();
        // The form shows only the yes action: reset and save-and-new must both be hidden in this
        // form.
        assertTrue(menu.findItem(R.id.yes_enabled).isVisible());
        assertFalse(menu.findItem(R.id.reset).isVisible() || menu.findItem(R.id.m_save_and_new).isVisible());
        menu.performIdentifierAction(R.id.yes_enabled, 0);
        idle();
    }

    private static Toolbar toolbar(Activity activity) {
        // Runs idle first, so the toolbar menu is read after queued main-thread work.
        idle();
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    /** Main comes back to the front (its fragment's onStart reloads the list). */
    private void backToMain() {
        // Calls pause, stop, restart, start and resume in the order a returning activity gets
        // them. The onStart step is what reloads the list; frames then lets the new rows lay out.
        android.app.Instrumentation instr = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instr.callActivityOnPause(main);
        instr.callActivityOnStop(main);
        instr.callActivityOnRestart(main);
        instr.callActivityOnStart(main);
        instr.callActivityOnResume(main);
        frames();
    }

    private Dialog openSheet(int position) {
        // Each row has its own more button, which opens the edit/delete sheet for that row.
        holder(list(), position).itemView.findViewById(R.id.ivMoreList).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openSortSheet() {
        toolbar(main).getMenu().performIdentifierAction(R.id.sort_by, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static int imageRes(Dialog sheet, int id) {
        // Gives the resource id the ImageView's drawable was created from, taken from
        // Robolectric's drawable shadow.
        return shadowOf(((ImageView) sheet.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void frames() {
        // Advances the main looper clock by 100 ms, running tasks due in that time, such as posted
        // layout and animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView list() {
        // Runs frames first, so callers see the list after pending updates have been laid out.
        frames();
        return (RecyclerView) main.findViewById(R.id.lvProjects);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // Gives null when the row at that position has not been laid out; the tall h1000dp screen
        // keeps every seeded row bound.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    /** Each row's shown name, job number, date and issue count. */
    private List<List<String>> rows() {
        RecyclerView rv = list();
        List<List<String>> out = new ArrayList<>();
        // Reads the title, job number, date and count TextViews of each row, in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = holder(rv, i).itemView;
            List<String> cells = new ArrayList<>();
            for (int id : new int[]{R.id.tvProjectsTitle, R.id.tvJobNo, R.id.tvDob, R.id.tvTotalCount}) {
                cells.add(text(row, id));
            }
            out.add(cells);
        }
        return out;
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows()) {
            out.add(row.get(0));
        }
        return out;
    }

    private static List<String> storedNames() {
        List<String> out = new ArrayList<>();
        // Reads names in stored orderby order, which is what the next start will show.
        for (Project p : new ProjectModel(app()).getAllProjectsOrderBy()) {
            out.add(p.getName());
        }
        return out;
    }

    /**
     * Presses the handle of row `from`, moves the finger in small steps (a frame after each) to
     * each slot in `path`, lifts it, and waits for the save. The finger never goes above the
     * list's top edge: there ItemTouchHelper's auto-scroll reposts itself every frame for ever.
     */
    private void drag(int from, int... path) {
        RecyclerView rv = list();
        View handle = holder(rv, from).itemView.findViewById(R.id.ivReOrder);
        assertEquals(View.VISIBLE, handle.getVisibility());
        // Converts the handle's window position into RecyclerView coordinates, because the touch
        // events are dispatched to the RecyclerView itself.
        int[] h = new int[2], r = new int[2];
        handle.getLocationInWindow(h);
        rv.getLocationInWindow(r);
        float x = h[0] - r[0] + handle.getWidth() / 2f;
        float y = h[1] - r[1] + handle.getHeight() / 2f;
        // Row spacing is measured from the tops of rows 0 and 1, so a drag needs at least two rows
        // laid out.
        int pitch = holder(rv, 1).itemView.getTop() - holder(rv, 0).itemView.getTop();
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        float start = y;
        int at = from;
        for (int target : path) {
            // just past the target slot's edge in the direction of travel
            float goal = start + (target - from) * pitch + (target > at ? 8 : -8);
            // The step is pitch/8 but never below 4 px; a pitch of 100 gives 12.5 px steps.
            float step = (goal > y ? 1 : -1) * Math.max(4, pitch / 8f);
            while ((step > 0 && y < goal) || (step < 0 && y > goal)) {
                // Clamps to the goal so the last move lands exactly on it and never overshoots.
                y = step > 0 ? Math.min(goal, y + step) : Math.max(goal, y + step);
                touch(rv, down, MotionEvent.ACTION_MOVE, x, y);
                // 20 ms of looper time after each move lets ItemTouchHelper react before the next
                // move.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            at = target;
        }
        touch(rv, down, MotionEvent.ACTION_UP, x, y);
        // One second after release lets the drop settle before waitForTasks waits for the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForTasks();
    }

    private static void touch(RecyclerView rv, long down, int action, float x, float y) {
        // Every event reuses the same down time, so the down, moves and up form one gesture; each
        // event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }
}
