/*
 * Drives the main activity under Robolectric through each of the six value-list screens, running
 * every scenario once per Screen in ALL against the same activity and database. A scenario opens a
 * screen by clicking its drawer row. It adds values through the FAB by building
 * AddRemoveIssuesActivity from the recorded intent and handing its result back to the main
 * activity. It then compares the texts the list adapter binds with the live rows queried from the
 * screen's table. Row taps, sheet actions and deletes are checked through the intents and dialogs
 * they produce, and expectations are built from the rows that were live before each step.
 */
package com.lorbenex;

import static com.lorbenex.TestSupport.app;
import static com.lorbenex.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.fragment.AssignToFragment;
import com.lorbenex.fragment.AssignToMoreListBSFragment;
import com.lorbenex.fragment.IssuesDescriptionFragment;
import com.lorbenex.fragment.IssuesDescriptionMoreListBSFragment;
import com.lorbenex.fragment.IssuesMoreListBSFragment;
import com.lorbenex.fragment.IssuesTitleFragment;
import com.lorbenex.fragment.PriorityFragment;
import com.lorbenex.fragment.PriorityMoreListBSFragment;
import com.lorbenex.fragment.StatusBottomSheet;
import com.lorbenex.fragment.StatusListFragment;
import com.lorbenex.fragment.TagFragment;
import com.lorbenex.fragment.TagMoreListBSFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The six value lists (issue titles, assign-to, descriptions, statuses, tags, priorities), each
 * opened from the drawer: add several at once, the empty value refused, edit, copy, delete,
 * search, and the values offered by the issue form and the report screen. Each job runs over the
 * six lists, so every list's own wiring (screen, launch_screen, table, row sheet, refresh key) is
 * exercised.
 */
@RunWith(RobolectricTestRunner.class)
public class ListValuesTest {

    /** One list screen: its drawer row, classes, launch_screen and table. */
    private static final class Screen {
        /**
         * Id of the drawer row whose click shows this screen in mainFrame.
         */
        final int row;
        final Class<? extends Fragment> fragment;
        /**
         * Bottom-sheet fragment class shown by a row's more button; openSheet looks for it by this
         * class among the fragment manager's fragments.
         */
        final Class<? extends Fragment> sheet;
        /**
         * Expected launch_screen extra on every intent this screen starts.
         */
        final String launchScreen;
        /**
         * Table holding this screen's values; it is queried directly to check what was stored.
         */
        final String table;

        Screen(int row, Class<? extends Fragment> fragment, Class<? extends Fragment> sheet,
               String launchScreen, String table) {
            this.row = row;
            this.fragment = fragment;
            this.sheet = sheet;
            this.launchScreen = launchScreen;
            this.table = table;
        }

        /**
         * The launchScreen text is the label in assertion messages and the suffix of typed values,
         * so the status screen types e.g. "First status", which the offered-values test later
         * looks for.
         */
        @Override
        public String toString() {
            return launchScreen;
        }
    }

    /**
     * Each constant ties a drawer row to its fragment, sheet, launch_screen and table; ALL fixes
     * the order in which every job visits them.
     */
    private static final Screen TITLES = new Screen(R.id.rlIssuesTitle, IssuesTitleFragment.class,
            IssuesMoreListBSFragment.class, "issues_title", "usual_title");
    private static final Screen ASSIGN_TO = new Screen(R.id.rlAssignTo, AssignToFragment.class,
            AssignToMoreListBSFragment.class, "assign_to", "usual_assignto");
    private static final Screen DESCRIPTIONS = new Screen(R.id.rlIssuesDescription,
            IssuesDescriptionFragment.class, IssuesDescriptionMoreListBSFragment.class,
            "issues_description", "usual_issues");
    private static final Screen STATUSES = new Screen(R.id.rlStatus, StatusListFragment.class,
            StatusBottomSheet.class, "status", "usual_status");
    private static final Screen TAGS = new Screen(R.id.rlTag, TagFragment.class,
            TagMoreListBSFragment.class, "tag", "usual_tag");
    private static final Screen PRIORITIES = new Screen(R.id.rlPriority, PriorityFragment.class,
            PriorityMoreListBSFragment.class, "priority", "usual_priority");
    private static final Screen[] ALL = {TITLES, ASSIGN_TO, DESCRIPTIONS, STATUSES, TAGS, PRIORITIES};

    /**
     * Main activity controller, rebuilt before each test; backToMain drives its lifecycle.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = TestSupport.mainController();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void addTwoValuesAtOnceListsBothInItsTable() {
        for (Screen s : ALL) {
            // Reading the table before the screen opens lets the checks hold for whatever rows the
            // screen starts with.
            List<String> before = live(s.table);
            ListView list = open(s);
            TextView noData = fragmentView().findViewById(R.id.tv_no_data);
            // The no-data placeholder must be visible exactly when the table had no live rows.
            assertEquals(s + " placeholder", before.isEmpty(), noData.getVisibility() == View.VISIBLE);

            addThroughFab(s, "First " + s, "Second " + s);

            List<String> after = new ArrayList<>(before);
            after.addAll(Arrays.asList("First " + s, "Second " + s));
            // New values follow the existing ones in id order, and the adapter must show that same
            // order.
            assertEquals(s + " table", after, live(s.table));
            assertEquals(s + " list", after, shown(list));
            assertEquals(View.GONE, noData.getVisibility());
        }
    }

    @Test
    public void emptyValueIsRefusedOnAddAndOnEdit() {
        for (Screen s : ALL) {
            List<String> before = live(s.table);
            open(s);
            // Add: the empty main field stores nothing, the filled second row is stored.
            addThroughFab(s, "", "Kept " + s);
            List<String> after = new ArrayList<>(before);
            after.add("Kept " + s);
            assertEquals(s + "", after, live(s.table));

            // Edit: a blank value is refused with a message and the screen stays open.
            AddRemoveIssuesActivity edit = tapRow(s, "Kept " + s);
            EditText field = edit.findViewById(R.id.etAddIssues);
            // A value of spaces only must count as empty, so the check has to trim before it
            // tests.
            field.setText("   ");
            shadowOf(edit).clickMenuItem(R.id.yes_enabled);
            assertEquals(app().getString(R.string.please_enter_value), ShadowToast.getTextOfLatestToast());
            // The edit screen stays open and the table is unchanged, so nothing was written.
            assertFalse(s + "", edit.isFinishing());
            assertEquals(after, live(s.table));
        }
    }

    @Test
    public void rowTapEditsTheValue() {
        for (Screen s : ALL) {
            ListView list = open(s);
            addThroughFab(s, "Old " + s);
            AddRemoveIssuesActivity edit = tapRow(s, "Old " + s);
            EditText field = edit.findViewById(R.id.etAddIssues);
            assertEquals("Old " + s, field.getText().toString());
            // In edit mode the add-row button is hidden, so only the one value can be changed.
            assertEquals(View.GONE, edit.findViewById(R.id.ivAddIssues).getVisibility());
            // Trailing spaces are typed here. The list is later matched on the exact text "New …",
            // so the saved value must come out trimmed.
            field.setText("New " + s + "  ");
            shadowOf(edit).clickMenuItem(R.id.yes_enabled);
            // Saving finishes the activity and toasts the update message.
            assertTrue(edit.isFinishing());
            assertEquals(app().getString(R.string.msg_project_update), ShadowToast.getTextOfLatestToast());
            // The edit screen was started without a result, so the list refreshes only when the
            // main activity restarts.
            backToMain();
            assertTrue(s + "", shown(list).contains("New " + s));
            assertFalse(s + "", shown(list).contains("Old " + s));
            // The old name must be gone from the live rows of the table, not only from the
            // adapter.
            assertFalse(live(s.table).contains("Old " + s));
        }
    }

    @Test
    public void sheetEditAndCopyOpenTheFormPrefilled() {
        for (Screen s : ALL) {
            ListView list = open(s);
            addThroughFab(s, "Base " + s);

            // Edit from the row sheet renames the row.
            AddRemoveIssuesActivity edit = (AddRemoveIssuesActivity) sheetAction(s, list, "Base " + s, R.id.tvEdit);
            // The sheet's edit and copy actions start the same form, and current_status tells them
            // apart.
            assertEquals("edit", edit.getIntent().getStringExtra("current_status"));
            ((EditText) edit.findViewById(R.id.etAddIssues)).setText("Renamed " + s);
            shadowOf(edit).clickMenuItem(R.id.yes_enabled);
            backToMain();

            // Copy keeps the original and adds the copy and an extra row.
            AddRemoveIssuesActivity copy = (AddRemoveIssuesActivity) sheetAction(s, list, "Renamed " + s, R.id.tvCopy);
            assertEquals("copy", copy.getIntent().getStringExtra("current_status"));
            EditText field = copy.findViewById(R.id.etAddIssues);
            // Copy opens with the source value already in the main field.
            assertEquals("Renamed " + s, field.getText().toString());
            field.setText("Renamed " + s + " copy");
            // An extra row added during a copy is stored as one more new value.
            addRow(copy, "Extra " + s);
            shadowOf(copy).clickMenuItem(R.id.yes_enabled);
            assertTrue(copy.isFinishing());
            backToMain();

            List<String> rows = shown(list);
            for (String v : Arrays.asList("Renamed " + s, "Renamed " + s + " copy", "Extra " + s)) {
                assertTrue(s + ": " + v, rows.contains(v));
            }
            // The rename replaced Base, so Base must not come back next to the copy.
            assertFalse(rows.contains("Base " + s));
        }
    }

    @Test
    public void sheetDeleteHidesTheValueAfterConfirm() {
        for (Screen s : ALL) {
            ListView list = open(s);
            addThroughFab(s, "Keep " + s, "Drop " + s);

            // Cancel keeps it.
            AlertDialog confirm = confirmDelete(s, list, "Drop " + s);
            // Cancel on the confirm dialog must leave the row shown.
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(shown(list).contains("Drop " + s));

            // Delete hides it at once through the drawer's refresh key, and keeps the row.
            confirm = confirmDelete(s, list, "Drop " + s);
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(s + "", shown(list).contains("Drop " + s));
            assertTrue(shown(list).contains("Keep " + s));
            // Delete is soft: the row stays in the table with is_deleted set to 1, and live()
            // skips it.
            assertEquals(Arrays.asList("1"), column(s.table, "is_deleted", "Drop " + s));
        }
    }

    @Test
    public void searchFiltersIgnoringCaseAndHighlightsTheMatch() {
        for (Screen s : ALL) {
            ListView list = open(s);
            addThroughFab(s, "Alpha Zed " + s, "Beta " + s);
            SearchView search = searchView();
            // An upper-case query against mixed-case values checks that matching ignores case.
            search.setQuery("ZED", false);
            idle();
            assertEquals(s + "", Arrays.asList("Alpha Zed " + s), shown(list));
            CharSequence text = rowText(list, 0);
            assertTrue(s + " highlighted", text instanceof Spanned);
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(s + " highlighted", 1, spans.length);
            // In "Alpha Zed …" the match runs from character 6 to 9, so the single colour span
            // must cover exactly "Zed".
            assertEquals(6, ((Spanned) text).getSpanStart(spans[0]));
            assertEquals(9, ((Spanned) text).getSpanEnd(spans[0]));
            // Clearing the query brings back the row the filter had hidden.
            search.setQuery("", false);
            idle();
            assertTrue(shown(list).contains("Beta " + s));
        }
    }

    @Test
    public void addedValuesAreOfferedByTheIssueFormAndTheReportScreen() {
        // One value goes into every list first, so both screens below can be checked against all
        // six tables.
        for (Screen s : ALL) {
            open(s);
            addThroughFab(s, "Offered " + s);
        }

        // Report screen: status, tag and priority pickers.
        main.get().findViewById(R.id.rlReports).performClick();
        idle();
        View report = fragmentView();
        assertTrue(pickerItems(report.findViewById(R.id.tvStatus)).contains("Offered status"));
        assertTrue(pickerItems(report.findViewById(R.id.tvTags)).contains("Offered tag"));
        assertTrue(pickerItems(report.findViewById(R.id.tvPriority)).contains("Offered priority"));

        // Issue form of a project: suggestions for title, assign-to and description, and the
        // status, tag and priority pickers.
        ContentValues project = new ContentValues();
        // The issue form is reached only through a project, so one is inserted directly before the
        // projects screen loads.
        project.put("name", "Site");
        new ProjectModel(app()).addProject(project);
        main.get().findViewById(R.id.rlProjectsAndIssues).performClick();
        idle();
        RecyclerView projects = fragmentView().findViewById(R.id.lvProjects);
        // Tapping the first project row starts the issues screen; its FAB then starts the issue
        // form.
        projects.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity issues = TestSupport.startNext();
        issues.findViewById(R.id.fab).performClick();
        Activity form = TestSupport.startNext();
        // Title, assign-to and description offer values as autocomplete suggestions, while status,
        // tag and priority offer them in picker dialogs.
        assertTrue(suggestions(form.findViewById(R.id.etTitle)).contains("Offered issues_title"));
        assertTrue(suggestions(form.findViewById(R.id.etAssignTo)).contains("Offered assign_to"));
        assertTrue(suggestions(form.findViewById(R.id.etDescription)).contains("Offered issues_description"));
        assertTrue(pickerItems(form.findViewById(R.id.tvStatus)).contains("Offered status"));
        assertTrue(pickerItems(form.findViewById(R.id.tvTags)).contains("Offered tag"));
        assertTrue(pickerItems(form.findViewById(R.id.tvPriority)).contains("Offered priority"));
    }

    // ---------------------------------------------------------------- helpers

    /** Clicks the drawer row and returns the list of the screen it shows. */
    private ListView open(Screen s) {
        // Each drawer click replaces the fragment in mainFrame; the class check catches a row that
        // shows the wrong screen.
        main.get().findViewById(s.row).performClick();
        idle();
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        assertTrue(s + " screen", s.fragment.isInstance(shown));
        // All six screens use the same list id, lvIssuesDescription.
        return shown.getView().findViewById(R.id.lvIssuesDescription);
    }

    private View fragmentView() {
        // Whatever fragment mainFrame holds at this moment; it changes with each drawer click.
        return main.get().getSupportFragmentManager().findFragmentById(R.id.mainFrame).getView();
    }

    /** FAB, then the values typed (the first in the main field, the rest in added rows), save. */
    private void addThroughFab(Screen s, String... values) {
        fragmentView().findViewById(R.id.fab).performClick();
        // The FAB's intent is taken off the started queue and built by hand, so that its result
        // can be delivered back.
        Intent request = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(s.launchScreen, request.getStringExtra("launch_screen"));
        AddRemoveIssuesActivity add = TestSupport.start(AddRemoveIssuesActivity.class, request);
        ((EditText) add.findViewById(R.id.etAddIssues)).setText(values[0]);
        for (int i = 1; i < values.length; i++) {
            // Each value after the first gets its own added row, in the given order.
            addRow(add, values[i]);
        }
        shadowOf(add).clickMenuItem(R.id.yes_enabled);
        assertTrue(add.isFinishing());
        // The form must end with RESULT_OK; that result is then handed to the main activity, as
        // the return from the form would be.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    /** Adds a row with the add button and types the value into it. */
    private static void addRow(Activity form, String value) {
        // The add button appends a row to llIssuesTitle, so the last child is the new one to fill.
        form.findViewById(R.id.ivAddIssues).performClick();
        LinearLayout rows = form.findViewById(R.id.llIssuesTitle);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.etRemoveIssues)).setText(value);
    }

    /** Taps the list row with that value and builds the edit screen it opens. */
    private AddRemoveIssuesActivity tapRow(Screen s, String value) {
        ListView list = fragmentView().findViewById(R.id.lvIssuesDescription);
        int position = shown(list).indexOf(value);
        // Clicks with a row view built from the adapter, passing the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Peeking leaves the intent queued, so TestSupport.startNext can still build it.
        Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        assertEquals("edit", intent.getStringExtra("current_status"));
        assertEquals(s.launchScreen, intent.getStringExtra("launch_screen"));
        return (AddRemoveIssuesActivity) TestSupport.startNext();
    }

    /** Opens the row's sheet (its own class) and clicks one of its rows; builds what it starts. */
    private Activity sheetAction(Screen s, ListView list, String value, int action) {
        Dialog sheet = openSheet(s, list, value);
        sheet.findViewById(action).performClick();
        idle();
        Intent intent = shadowOf(main.get()).peekNextStartedActivity();
        assertEquals(s.launchScreen, intent.getStringExtra("launch_screen"));
        // Both actions carry the row's value and its id, so the form can prefill and target that
        // row.
        assertEquals(value, intent.getStringExtra("value"));
        assertNotNull(intent.getStringExtra("id"));
        return TestSupport.startNext();
    }

    private Dialog openSheet(Screen s, ListView list, String value) {
        int position = shown(list).indexOf(value);
        // The more button sits on each row view; clicking it on a freshly bound view shows the
        // row's sheet.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.ivIssuesMoreList).performClick();
        idle();
        Fragment sheet = null;
        // If several fragments of the sheet class are listed, the last one found is used.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (s.sheet.isInstance(f)) {
                sheet = f;
            }
        }
        assertNotNull(s + " sheet", sheet);
        Dialog dialog = ((androidx.fragment.app.DialogFragment) sheet).getDialog();
        // On these value lists, the move and email rows of the sheet layout must be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvMoveToOther).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvEmailSnag).getVisibility());
        return dialog;
    }

    private AlertDialog confirmDelete(Screen s, ListView list, String value) {
        openSheet(s, list, value).findViewById(R.id.tvDelete).performClick();
        idle();
        // Delete asks for confirmation with an AlertDialog, taken here as the latest dialog shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Back from a screen started without a result: the list screen restarts and reloads. */
    private void backToMain() {
        // Replays a full stop and restart so the screen reloads, as it would when the user returns
        // from another activity.
        main.pause().stop().restart().start().resume();
        idle();
    }

    private SearchView searchView() {
        Toolbar toolbar = main.get().findViewById(R.id.toolbar);
        // The search field is the action view of menu_search on the toolbar.
        return (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
    }

    /** The row texts as the adapter binds them. */
    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list that has no adapter yet gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(rowText(list, i).toString());
        }
        return out;
    }

    private static CharSequence rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The text is read as bound, so spans from search highlighting are kept.
        return ((TextView) row.findViewById(R.id.tvIssues)).getText();
    }

    /** Clicks a picker field and returns the items of the dialog it shows, then closes it. */
    private static List<String> pickerItems(View field) {
        field.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each picker is an AlertDialog with a list; its items are read from the list's adapter as
        // strings.
        ListAdapter adapter = ((AlertDialog) dialog).getListView().getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        // Dismissing it makes the next picker's dialog the latest one.
        dialog.dismiss();
        idle();
        return out;
    }

    private static List<String> suggestions(AutoCompleteTextView field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            out.add(String.valueOf(field.getAdapter().getItem(i)));
        }
        return out;
    }

    /** Names of the live (not deleted) rows, in id order. */
    private static List<String> live(String table) {
        // Ordering by id keeps insertion order, the order the list screens are expected to show.
        return TestSupport.query("SELECT name FROM " + table + " WHERE is_deleted=0 ORDER BY id");
    }

    private static List<String> column(String table, String column, String name) {
        // The name is bound as a parameter, while the table and column names are joined into the
        // SQL, so only the fixed names above are passed.
        return TestSupport.query("SELECT " + column + " FROM " + table + " WHERE name=?", name);
    }
}
