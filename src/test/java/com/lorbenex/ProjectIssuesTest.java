/*
 * Exercises the project issues screens end to end under Robolectric with native graphics. Projects
 * and issues are inserted directly through the models, the main activity is started afterwards,
 * and each test taps a project row to build ProjectIssuesActivity from the started intent. Forms
 * are built from the next started activity, filled in, saved from the menu, and the list is
 * refreshed with back(), which replays the lifecycle so the list reloads. Photos are either JPEG
 * files in the app's external directory or content Uris served by the nested Pictures provider.
 * Checks read both the rendered rows, after a forced measure and layout, and the rows stored
 * through ProjectIssuesModel.
 */
package com.lorbenex;

import static com.lorbenex.TestSupport.app;
import static com.lorbenex.TestSupport.idle;
import static com.lorbenex.TestSupport.issueTitles;
import static com.lorbenex.TestSupport.jpeg;
import static com.lorbenex.TestSupport.setting;
import static com.lorbenex.TestSupport.text;
import static com.lorbenex.TestSupport.type;
import static com.lorbenex.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.models.Image;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lorbenex.customview.TouchImageView;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.helper.SimpleItemTouchHelperCallback;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.CustomValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Issues of a project: list, form, row sheet (edit, copy, delete, move, email), photos, bulk add, sort. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectIssuesTest {
    /**
     * Controller of the issues screen opened last; back() drives its lifecycle.
     */
    private ActivityController<ProjectIssuesActivity> issues;
    /**
     * Model over the issues table, set by project() and used both for direct inserts and for
     * checks.
     */
    private ProjectIssuesModel model;
    /**
     * Counter that gives each new project the next orderby value.
     */
    private int projects;
    private MainActivity main;

    // ---------------------------------------------------------------- jobs

    @Test
    public void listShowsEveryFieldOrClickOnPlus() throws Exception {
        // With two projects, the empty one shows its hint while the other gets an issue.
        int a = project("Site A", "J7");
        project("Site B", "K1");
        startMain();
        ProjectIssuesActivity list = openIssues("Site B");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_data_not_found).getVisibility());
        assertEquals(app().getString(R.string.please_click_on_pluse_to_add_issue), text(list, R.id.tv_data_not_found));

        // Every shown field is filled, so each row label can be checked.
        issue(a, 0, "title", "Leak", "assignto", "Ann", "date_raised", "2024-01-02", "fix_by_date", "2024-06-01",
                "status", "Pending", "tags", "Roof", "priority", "High", "reference_id", "3",
                "image_name1", photo("p1.jpg", Color.RED).getPath());
        // Opening the list again builds a new screen that loads the issue just inserted.
        list = openIssues("Site A");
        View row = rows(list).get(0);
        CustomValues labels = new CustomValues(app());
        assertEquals("Leak", text(row, R.id.tvIssuesTitle));
        assertEquals(labels.getAssignTo() + ": Ann", text(row, R.id.tvAssignTo));
        assertEquals(labels.getDateRaised() + ": " + AppUtils.getDate(app(), "2024-01-02"), text(row, R.id.tvRaisedBy));
        assertEquals(labels.getFixByDate() + ": " + AppUtils.getDate(app(), "2024-06-01"), text(row, R.id.tvFixedBy));
        // The reference text joins the project's job number and the issue's reference_id: J7 and 3
        // give J7-3.
        assertEquals(app().getString(R.string.ref_no) + ": J7-3", text(row, R.id.tvReferenceNumber));
        assertEquals("Pending", text(row, R.id.tvPending));
        assertEquals(labels.getTag() + ": Roof", text(row, R.id.tvTag));
        assertEquals(labels.getPriority() + ": High", text(row, R.id.tvPriority));
        View thumb = row.findViewById(R.id.ivIssue);
        // The thumbnail loads in the background, so the test waits until a drawable is set.
        waitUntil("thumbnail", () -> ((android.widget.ImageView) thumb).getDrawable() != null);
    }

    @Test
    public void addIssueWithEveryFieldAndPhotosGivesRefOneThenTwoAndRefusesEmptyTitle() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        // Turns on saving camera photos to the device pictures and sets the fix-by date three days
        // ahead.
        setting("is_saveinto_cameraoll", "1", "fix_by_ahead_date", "3");
        ProjectIssuesActivity list = openIssues("Site A");
        list.findViewById(R.id.fab).performClick();
        AddProjectIssuesActivity form = (AddProjectIssuesActivity) TestSupport.startNext();

        // Saving with no title is refused, with a toast that mentions the title.
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        assertFalse(form.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("title"));

        type(form, R.id.etTitle, "Crack");
        type(form, R.id.etAssignTo, "Bob");
        type(form, R.id.etDescription, "Wall near door");
        // The gallery picture comes from the Pictures provider and is copied into the app's files.
        pickFromGallery(form, R.id.tvPhoto1, picture("g.jpg", Color.BLUE));
        ShadowContentResolver resolver = shadowOf(form.getContentResolver());
        ByteArrayOutputStream cameraRoll = new ByteArrayOutputStream();
        // The stream registered for the first MediaStore row captures whatever is written to the
        // device pictures.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), cameraRoll);
        takeWithCamera(form, R.id.tvPhoto2);
        // Picks the second status, the first tag and the second priority; choose returns each
        // shown text so the saved values can be compared.
        String status = choose(form, R.id.tvStatus, 1);
        String tag = choose(form, R.id.tvTags, 0);
        String priority = choose(form, R.id.tvPriority, 1);
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        assertTrue(form.isFinishing());

        ProjectIssues saved = model.getAllProjectIssuesOrderBy(String.valueOf(a)).get(0);
        assertEquals("Bob", saved.getAssignto());
        assertEquals("Wall near door", saved.getDescription());
        assertEquals(Arrays.asList(status, tag, priority), Arrays.asList(saved.getStatus(), saved.getTags(), saved.getPriority()));
        // Date raised defaults to today and fix-by to three days later, following the settings
        // above.
        assertEquals(AppUtils.getCurrentDate(), saved.getDate_raised());
        assertEquals(daysAhead(3), saved.getFix_by_date());
        assertTrue(new File(saved.getImage_name1()).length() > 0);
        // The gallery picture is copied under the app's external file directory, not referenced
        // where it is.
        assertTrue(saved.getImage_name1().startsWith(AppUtils.getExternFileDirectory(app())));
        assertTrue(new File(saved.getImage_name2()).length() > 0);
        assertFalse(saved.getImageStamp1().isEmpty());
        assertFalse(saved.getImageStamp2().isEmpty());
        // The camera photo also went to the device's pictures.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        // The bytes written to the device pictures match the size of the stored camera photo.
        assertEquals(new File(saved.getImage_name2()).length(), cameraRoll.size());

        back();
        list.findViewById(R.id.fab).performClick();
        form = (AddProjectIssuesActivity) TestSupport.startNext();
        // The second issue gets only a title.
        type(form, R.id.etTitle, "Stain");
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        back();
        // New issues follow the existing ones, with reference numbers 1 and then 2.
        assertEquals(Arrays.asList("Crack", "Stain"), titles(list));
        assertEquals(app().getString(R.string.ref_no) + ": J7-1", text(rows(list).get(0), R.id.tvReferenceNumber));
        assertEquals(app().getString(R.string.ref_no) + ": J7-2", text(rows(list).get(1), R.id.tvReferenceNumber));
    }

    @Test
    public void editFromRowAndSheetAndCopyAddsANewRowWithItsOwnPhoto() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        File p1 = photo("p1.jpg", Color.RED);
        issue(a, 0, "title", "Leak", "assignto", "Ann", "image_name1", p1.getPath());
        ProjectIssuesActivity list = openIssues("Site A");

        // Tapping the row opens the form for editing, filled with the stored values.
        rows(list).get(0).performClick();
        AddProjectIssuesActivity form = (AddProjectIssuesActivity) TestSupport.startNext();
        assertEquals("Leak", text(form, R.id.etTitle));
        type(form, R.id.etTitle, "Leak fixed");
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        back();
        assertEquals(Arrays.asList("Leak fixed"), titles(list));

        // sheetRow opens the row's more sheet and taps its edit action.
        sheetRow(list, 0, R.id.tvEdit);
        form = (AddProjectIssuesActivity) TestSupport.startNext();
        type(form, R.id.etAssignTo, "Cid");
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        back();
        assertEquals(app().getString(R.string.assign_to) + ": Cid", text(rows(list).get(0), R.id.tvAssignTo));

        sheetRow(list, 0, R.id.tvCopy);
        form = (AddProjectIssuesActivity) TestSupport.startNext();
        // A copy saved without changes still creates a new row.
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        back();
        assertEquals(Arrays.asList("Leak fixed", "Leak fixed"), titles(list));
        // The copy takes the next reference number, 2.
        assertEquals(app().getString(R.string.ref_no) + ": J7-2", text(rows(list).get(1), R.id.tvReferenceNumber));
        ArrayList<ProjectIssues> all = model.getAllProjectIssuesOrderBy(String.valueOf(a));
        // The copy gets its own photo file rather than sharing the original's path.
        assertNotEquals(all.get(0).getImage_name1(), all.get(1).getImage_name1());
        assertTrue(new File(all.get(1).getImage_name1()).length() > 0);
    }

    @Test
    public void deleteFromSheetRemovesRowAndPhotoFiles() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        File p1 = photo("p1.jpg", Color.RED), p2 = photo("p2.jpg", Color.GREEN);
        issue(a, 0, "title", "Leak", "image_name1", p1.getPath(), "image_name2", p2.getPath());
        ProjectIssuesActivity list = openIssues("Site A");

        // Delete asks for confirmation, and the positive button confirms it.
        sheetRow(list, 0, R.id.tvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The row is removed in the background; the empty hint showing means it is done.
        waitUntil("row gone", () -> list.findViewById(R.id.tv_data_not_found).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list).size());
        // Both photo files are deleted along with the issue.
        assertFalse(p1.exists());
        assertFalse(p2.exists());
    }

    @Test
    public void moveToAnotherProjectOrSayThereIsNone() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        issue(a, 0, "title", "Leak");
        ProjectIssuesActivity list = openIssues("Site A");
        // With only one project, the move action toasts that no other project exists.
        sheetRow(list, 0, R.id.tvMoveToOther);
        assertEquals(app().getString(R.string.no_project_found_msg), ShadowToast.getTextOfLatestToast());

        int b = project("Site B", "K1");
        // The target project already has an issue, so the moved one has to follow it.
        issue(b, 0, "title", "Old one");
        sheetRow(list, 0, R.id.tvMoveToOther);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Site B", chooser.getListView().getAdapter().getItem(0));
        // Positive picks the chooser's first item, Site B; a second dialog then confirms the move.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app().getString(R.string.moved_successfully_msg), ShadowToast.getTextOfLatestToast());
        // The moved issue leaves this project's list.
        assertEquals(0, rows(list).size());
        // In the other project it follows the issue already there, with the next ref no.
        ArrayList<ProjectIssues> moved = model.getAllProjectIssuesOrderBy(String.valueOf(b));
        assertEquals(Arrays.asList("Old one", "Leak"), Arrays.asList(moved.get(0).getTitle(), moved.get(1).getTitle()));
        // The moved issue's reference id becomes 2, after the issue already there.
        assertEquals(2, moved.get(1).getReferenceId());
    }

    @Test
    public void emailMakesOneIssuePdfAndMailCarryingItAndThePhotos() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        // An empty tag label makes the mail use the stock tag title instead.
        setting("tag", "");
        // The slash in the title shows up in the file name as an underscore: the PDF is
        // Leak_Roof.pdf.
        issue(a, 0, "title", "Leak/Roof", "description", "Drip", "tags", "Roof",
                "image_name1", photo("p1.jpg", Color.RED).getPath(), "image_name2", photo("p2.jpg", Color.BLUE).getPath());
        // A second issue in the same project must stay out of the PDF.
        issue(a, 1, "title", "Other");
        ProjectIssuesActivity list = openIssues("Site A");
        // Started intents are cleared, so the mail is the first one polled.
        TestSupport.clearStarted();

        sheetRow(list, 0, R.id.tvEmailSnag);
        Intent[] started = new Intent[1];
        // The mail is built in the background, so the test polls until a started intent appears.
        waitUntil("mail", () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The started intent is a chooser that carries the send intent in EXTRA_INTENT.
        Intent mail = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The subject joins the issue title and the project name.
        assertEquals("Leak/Roof for Project- Site A", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With the tag label empty, the stock label stands in.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app().getString(R.string.tag_title) + ":- Roof"));
        ArrayList<Uri> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachments are the PDF first, then each photo in order.
        assertEquals(3, streams.size());
        assertTrue(streams.get(0).getPath().endsWith("Leak_Roof.pdf"));
        assertTrue(streams.get(1).getPath().endsWith("p1.jpg"));
        assertTrue(streams.get(2).getPath().endsWith("p2.jpg"));
        // The PDF is read from this path under the external files directory, and its text is
        // extracted page by page.
        File pdf = new File(app().getExternalFilesDir(""), "Android/data/Leak_Roof.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = "";
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text += PdfTextExtractor.getTextFromPage(reader, page);
        }
        assertTrue(text.contains("Leak/Roof"));
        assertFalse(text.contains("Other"));
    }

    @Test
    public void photoTapOpensItFullScreen() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        File p1 = photo("p1.jpg", Color.RED);
        issue(a, 0, "title", "Leak", "image_name1", p1.getPath());
        ProjectIssuesActivity list = openIssues("Site A");
        rows(list).get(0).performClick();
        AddProjectIssuesActivity form = (AddProjectIssuesActivity) TestSupport.startNext();

        form.findViewById(R.id.ivPhoto1).performClick();
        // Tapping the photo passes its file path to ZoomImageActivity.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        assertEquals(p1.getPath(), next.getStringExtra("path"));
        ZoomImageActivity zoom = (ZoomImageActivity) TestSupport.startNext();
        TouchImageView image = zoom.findViewById(R.id.zoomImage);
        waitUntil("photo shown", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null);
        // An intrinsic width of 40 matches the 40 by 30 photo that was written.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void bulkAddMakesOneIssuePerPickedPictureTitledByCount() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        issue(a, 0, "title", "Leak");
        ProjectIssuesActivity list = openIssues("Site A");
        // Bulk add opens the system photo picker for several images.
        shadowOf(list).clickMenuItem(R.id.m_add_multiple_snags);
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());

        Intent result = new Intent();
        // Two picked Uris go in ClipData, the form a multiple pick comes back in.
        ClipData clip = ClipData.newRawUri("", picture("one.jpg", Color.RED));
        clip.addItem(new ClipData.Item(picture("two.jpg", Color.BLUE)));
        result.setClipData(clip);
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Issues are created in the background, so the test waits for both new rows.
        waitUntil("two more rows", () -> rows(list).size() == 3);
        String title = new CustomValues(app()).getIssueTitle();
        // Titles are the configured issue title plus the row count: with one issue already there,
        // the new ones end in _2 and _3.
        assertEquals(Arrays.asList("Leak", title + "_2", title + "_3"), titles(list));
        // Reference numbers continue from the existing issue, so the third row is J7-3.
        assertEquals(app().getString(R.string.ref_no) + ": J7-3", text(rows(list).get(2), R.id.tvReferenceNumber));
        ProjectIssues added = model.getAllProjectIssuesOrderBy(String.valueOf(a)).get(1);
        assertTrue(new File(added.getImage_name1()).length() > 0);
        assertFalse(added.getImageStamp1().isEmpty());
    }

    @Test
    public void sortByEveryKeySearchByTitleOrAssigneeAndReorderByDrag() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        // Each key gives an order unlike the title order and unlike the key sorted before it.
        issue(a, 0, "title", "Delta", "created_date", "2024-01-02", "assignto", "Ann", "status", "Pending",
                "reference_id", "1", "fix_by_date", "2024-05-01", "tags", "Alpha", "priority", "Low");
        issue(a, 1, "title", "Bravo", "created_date", "2024-01-03", "assignto", "Cid", "status", "Open",
                "reference_id", "2", "fix_by_date", "2024-04-01", "tags", "Gamma", "priority", "Medium");
        issue(a, 2, "title", "Charlie", "created_date", "2024-01-01", "assignto", "Bob", "status", "Fixed",
                "reference_id", "3", "fix_by_date", "2024-06-01", "tags", "Beta", "priority", "High");
        ProjectIssuesActivity list = openIssues("Site A");
        // The initial order follows orderby.
        assertEquals(Arrays.asList("Delta", "Bravo", "Charlie"), titles(list));

        // Each entry pairs a sort sheet row with the expected titles. For example, assignees Ann,
        // Bob and Cid give Delta, Charlie, Bravo, and priorities High, Low and Medium give
        // Charlie, Delta, Bravo.
        Object[][] sorts = {{R.id.rlAToZ, "Bravo Charlie Delta"}, {R.id.rlDateCreated, "Charlie Delta Bravo"},
                {R.id.rlSortAssignTo, "Delta Charlie Bravo"}, {R.id.rlSortStatus, "Charlie Bravo Delta"},
                {R.id.rlSortRefNo, "Delta Bravo Charlie"}, {R.id.rlSortFixByDate, "Bravo Delta Charlie"},
                {R.id.rlSortByTags, "Delta Charlie Bravo"}, {R.id.rlSortByPriorities, "Charlie Delta Bravo"}};
        for (Object[] sort : sorts) {
            // Each sort opens the sort sheet from the menu and taps one of its rows.
            shadowOf(list).clickMenuItem(R.id.sort_by);
            idle();
            sheet(list).findViewById((Integer) sort[0]).performClick();
            idle();
            assertEquals(Arrays.asList(((String) sort[1]).split(" ")), titles(list));
        }

        // The menu is rebuilt before the activity's searchView field is used.
        list.invalidateOptionsMenu();
        idle();
        // Search matches the assignee as well as the title and ignores case: bob finds Charlie
        // through assignee Bob, and RAV finds Bravo.
        list.searchView.setQuery("bob", false);
        assertEquals(Arrays.asList("Charlie"), titles(list));
        list.searchView.setQuery("RAV", false);
        assertEquals(Arrays.asList("Bravo"), titles(list));
        list.searchView.setQuery("", false);

        // Reorder: a drag that ends where it began, then Charlie dragged to the top.
        back();
        // Order mode shows a drag handle on each row.
        shadowOf(list).clickMenuItem(R.id.order_change);
        idle();
        assertEquals(View.VISIBLE, rows(list).get(0).findViewById(R.id.ivReOrder).getVisibility());
        // A drag from row 0 to 1 and back again must leave the order unchanged.
        drag(list, 0, 1, 0);
        // Charlie moves from position 2 through 1 to 0.
        drag(list, 2, 1, 0);
        // The new order is saved in the background, so the test polls the stored rows.
        waitUntil("order saved", () -> "Charlie".equals(model.getAllProjectIssuesOrderBy(String.valueOf(a)).get(0).getTitle()));
        back();
        assertEquals(Arrays.asList("Charlie", "Delta", "Bravo"), titles(list));
        // After sorts, order mode and returns, one touch helper (a decoration) handles the gestures.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.lvProjectIssues)).getItemDecorationCount());
    }

    @Test
    public void albumPictureThatCannotBeReadGivesAnIssueWithoutTheOtherOnesPhoto() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        ProjectIssuesActivity list = openIssues("Site A");
        File bad = new File(app().getCacheDir(), "bad.jpg");
        // Text bytes under a .jpg name give a picture that cannot be decoded.
        java.nio.file.Files.write(bad.toPath(), "not a picture".getBytes("UTF-8"));
        ArrayList<Image> images = new ArrayList<>(Arrays.asList(new Image(1, "one.jpg", photo("one.jpg", Color.RED).getPath(), true),
                new Image(2, "bad.jpg", bad.getPath(), true)));
        // Delivers the picked Image list straight through onActivityResult.
        list.onActivityResult(2000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        waitUntil("two rows", () -> rows(list).size() == 2);
        ArrayList<ProjectIssues> added = model.getAllProjectIssuesOrderBy(String.valueOf(a));
        assertTrue(new File(added.get(0).getImage_name1()).length() > 0);
        // The unreadable picture still creates an issue, with an empty photo path rather than the
        // previous issue's photo.
        assertEquals("", added.get(1).getImage_name1());
    }

    @Test
    public void dragDuringASearchKeepsTheHiddenRowsAndTheOrderAfterTheSearch() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        issue(a, 0, "title", "Oak");
        issue(a, 1, "title", "Elm");
        issue(a, 2, "title", "Ash");
        ProjectIssuesActivity list = openIssues("Site A");
        shadowOf(list).clickMenuItem(R.id.order_change);
        // Order mode is turned on, then the menu is rebuilt so the search field exists before the
        // query.
        list.invalidateOptionsMenu();
        idle();
        list.searchView.setQuery("a", false);
        // The query "a" shows Oak and Ash and hides Elm.
        assertEquals(Arrays.asList("Oak", "Ash"), titles(list));

        // Moving Ash from filtered row 1 to row 0 puts it in Oak's place in the full order, giving
        // Ash, Elm, Oak; the hidden Elm keeps its slot.
        drag(list, 1, 0);
        assertEquals(Arrays.asList("Ash", "Elm", "Oak"), issueTitles(model.getAllProjectIssuesOrderBy(String.valueOf(a))));
        list.searchView.setQuery("", false);
        assertEquals(Arrays.asList("Ash", "Elm", "Oak"), titles(list));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void datesStayEmptyWhenSettingsOffAndGalleryPhotoSkipsCameraRoll() throws Exception {
        int a = project("Site A", "J7");
        startMain();
        // Both date defaults are off, so the date fields stay empty. Saving to the device pictures
        // is on, yet a gallery pick must not insert there.
        setting("show_date_raised_as_current_date", "0", "show_fix_by_date_ahead_date", "0", "is_saveinto_cameraoll", "1");
        ProjectIssuesActivity list = openIssues("Site A");
        list.findViewById(R.id.fab).performClick();
        AddProjectIssuesActivity form = (AddProjectIssuesActivity) TestSupport.startNext();
        assertEquals("", text(form, R.id.tvDateRaised));
        assertEquals("", text(form, R.id.tvFixByDate));
        type(form, R.id.etTitle, "Crack");
        pickFromGallery(form, R.id.tvPhoto1, picture("g.jpg", Color.BLUE));
        shadowOf(form).clickMenuItem(R.id.yes_enabled);
        ProjectIssues saved = model.getAllProjectIssuesOrderBy(String.valueOf(a)).get(0);
        assertEquals("", saved.getDate_raised());
        assertEquals("", saved.getFix_by_date());
        assertTrue(shadowOf(app().getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void cameraAskedForPermissionFirstAndUpLeavesWithoutSaving() {
        int a = project("Site A", "J7");
        startMain();
        ProjectIssuesActivity list = openIssues("Site A");
        list.findViewById(R.id.fab).performClick();
        AddProjectIssuesActivity form = (AddProjectIssuesActivity) TestSupport.startNext();
        form.findViewById(R.id.tvPhoto1).performClick();
        // Item 0 of the photo dialog is the camera; with no permission granted, it asks for CAMERA
        // first.
        clickItem(0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        type(form, R.id.etTitle, "Crack");
        // Navigating up leaves without saving the typed title; the model returns null when the
        // project has no issues.
        form.onSupportNavigateUp();
        assertTrue(form.isFinishing());
        assertNull(model.getAllProjectIssuesOrderBy(String.valueOf(a)));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen, started once the projects exist (its first-run tasks renumber issues). */
    private void startMain() {
        main = TestSupport.startMain();
    }

    /** A tap on the project's row in the main screen, as the user goes to its issues. */
    private ProjectIssuesActivity openIssues(String projectName) {
        RecyclerView projects = main.findViewById(R.id.lvProjects);
        // Rows are matched by the project title they show.
        for (int i = 0; i < projects.getChildCount(); i++) {
            View row = projects.getChildAt(i);
            if (projectName.equals(text(row, R.id.tvProjectsTitle))) {
                row.performClick();
                // The issues screen is built from the intent the row tap started, then set up
                // through resume.
                issues = Robolectric.buildActivity(ProjectIssuesActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
                idle();
                return issues.get();
            }
        }
        throw new AssertionError("no row for " + projectName);
    }

    /** Back on the list from another screen: it reloads in onStart. */
    private void back() {
        issues.pause().stop().restart().resume();
        idle();
    }

    private int project(String name, String job) {
        // Each call makes a new model; all of them share the app's database.
        model = new ProjectIssuesModel(app());
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("job_number", job);
        values.put("job_date", "2024-03-05");
        values.put("created_date", "2024-03-05");
        // Projects get orderby 0, 1 and so on, in the order they are created.
        values.put("orderby", projects++);
        // The row id addProject returns is the project id that issues refer to.
        return (int) new ProjectModel(app()).addProject(values);
    }

    private void issue(int projectId, int orderby, String... keyValues) {
        ContentValues values = new ContentValues();
        values.put("project_id", projectId);
        values.put("orderby", orderby);
        // Defaults: reference_id is orderby + 1, plus a fixed created date. Later pairs override
        // them, e.g. passing reference_id 3.
        values.put("reference_id", orderby + 1);
        values.put("created_date", "2024-01-01");
        // keyValues alternates column and value and must have an even length.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        model.addProjectIssues(values);
    }

    private static File photo(String name, int color) throws IOException {
        // Writes a 40 by 30 JPEG in the app's external file directory, where stored photos live.
        return jpeg(new File(AppUtils.getExternFileDirectory(app()), name), 40, 30, color);
    }

    /** A content Uri for a new picture, served as a gallery or the photo picker would. */
    private static Uri picture(String name, int color) throws IOException {
        // The file is written under cache/device, where Pictures serves it from.
        jpeg(new File(new File(app().getCacheDir(), "device"), name), 40, 30, color);
        // Registers the Pictures provider under this authority; each call sets it up again.
        Robolectric.setupContentProvider(Pictures.class, "com.lorbenex.test.pictures");
        return Uri.parse("content://com.lorbenex.test.pictures/" + name);
    }

    /**
     * Test provider that maps a Uri's last segment to a file under cache/device.
     */
    public static class Pictures extends ContentProvider {
        private File file(Uri uri) {
            return new File(new File(getContext().getCacheDir(), "device"), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with the display name, size and file path, the columns a picker result can
            // be asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size", "_data"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length(), file(uri).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the mapped file read-only for the app to copy from.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void pickFromGallery(AddProjectIssuesActivity form, int photoLabel, Uri picked) {
        form.findViewById(photoLabel).performClick();
        // Item 1 of the photo dialog is the gallery.
        clickItem(1);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // The result carries the picked Uri as its data.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void takeWithCamera(AddProjectIssuesActivity form, int photoLabel) throws IOException {
        // Permission is granted first, so the camera item starts a capture instead of asking for
        // it.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(photoLabel).performClick();
        clickItem(0);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The app chooses the output Uri; the test writes a 60 by 40 green JPEG there, as a camera
        // would.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, because the photo arrives through the output Uri.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
    }

    private static void clickItem(int position) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the list child at that position in the latest dialog.
        items.performItemClick(items.getChildAt(position), position, position);
        idle();
    }

    /** Picks a row of the field's single-choice list and returns it. */
    private static String choose(AddProjectIssuesActivity form, int field, int position) {
        form.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the row and then presses positive, the button on which the picker applies its
        // choice.
        dialog.getListView().setItemChecked(position, true);
        String chosen = (String) dialog.getListView().getAdapter().getItem(position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(chosen, text(form, field));
        return chosen;
    }

    private static String daysAhead(int days) {
        Calendar calendar = Calendar.getInstance();
        // Adds the days to today's date and formats it as year-month-day, the form the saved dates
        // are compared in.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static List<View> rows(ProjectIssuesActivity list) {
        idle();
        RecyclerView recyclerView = list.findViewById(R.id.lvProjectIssues);
        // Forces a 1080 by 5000 measure and layout so the RecyclerView makes row views for the few
        // issues in these tests.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(ProjectIssuesActivity list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(text(row, R.id.tvIssuesTitle));
        }
        return titles;
    }

    /** The dialog of the bottom sheet now shown on the list. */
    private static Dialog sheet(ProjectIssuesActivity list) {
        idle();
        // Returns the dialog of the first dialog fragment whose dialog is showing.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        throw new AssertionError("no sheet shown");
    }

    private static void sheetRow(ProjectIssuesActivity list, int row, int action) {
        // Taps the row's more button, then the chosen action in the sheet it shows.
        rows(list).get(row).findViewById(R.id.ivInspectionsMoreList).performClick();
        sheet(list).findViewById(action).performClick();
        idle();
    }

    /** Drags the row at from through the given positions, as ItemTouchHelper reports it, then drops it. */
    private static void drag(ProjectIssuesActivity list, int from, int... through) {
        RecyclerView recyclerView = list.findViewById(R.id.lvProjectIssues);
        // Layout first, so view holders exist for the positions used below.
        rows(list);
        // A new callback over the list adapter replays onMove and clearView as ItemTouchHelper
        // would.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback((com.lorbenex.adapter.ProjectIssuesListAdapter) recyclerView.getAdapter());
        RecyclerView.ViewHolder dragged = recyclerView.findViewHolderForAdapterPosition(from);
        int at = from;
        for (int to : through) {
            // Each step moves the row from where it now is; going from 2 through 1 and 0 makes two
            // moves.
            callback.onMove(recyclerView, recyclerView.findViewHolderForAdapterPosition(at), recyclerView.findViewHolderForAdapterPosition(to));
            at = to;
            rows(list);
        }
        // clearView ends the drag and the new order is then saved; waitForTasks lets that work
        // finish.
        callback.clearView(recyclerView, dragged);
        TestSupport.waitForTasks();
    }
}
