/*
 * Robolectric tests that drive the Reports screen from the main activity end to end, write real
 * Excel and PDF files, and read them back with Apache POI and iText. open() seeds one project with
 * four issues and the report settings, then opens Reports. run() picks a project and type in the
 * pickers, presses generate and polls until the progress dialog closes. generate() then asserts
 * that the file exists, and pdf() collects page text, drawn image widths and the first image's
 * bytes. Every UI helper uses the activity field, so open() must run first in each test.
 */
package com.lorbenex;

import static com.lorbenex.TestSupport.app;
import static com.lorbenex.TestSupport.choose;
import static com.lorbenex.TestSupport.click;
import static com.lorbenex.TestSupport.idle;
import static com.lorbenex.TestSupport.issueTitles;
import static com.lorbenex.TestSupport.setting;
import static com.lorbenex.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.util.AppUtils;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reports screen: Excel and the four PDF kinds, filters, and the refusals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {
    /**
     * Label of the Excel entry in the type picker; noMatchingIssueGivesMessageAndNoFile also
     * compares against it to choose which toast to expect.
     */
    private static final String EXCEL = "Excel Report";
    /**
     * Set by open(); every click, choose, type and date helper acts on it.
     */
    private MainActivity activity;

    // ---------------------------------------------------------------- jobs

    @Test
    public void excelReportHasHeaderOneRowPerIssueAndPhotos() throws Exception {
        open("1", "1");
        File xls = generate(EXCEL, "xls");
        HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls));
        HSSFSheet sheet = wb.getSheetAt(0);
        // Rows 0 to 3 and 6 to 7 hold the header lines, each a localized title plus the project or
        // setting value; rows 4 and 5 are not checked.
        assertEquals(app().getString(R.string.project_name_title) + ": Site A", cell(sheet, 0, 0));
        assertEquals(app().getString(R.string.address_title) + " : 1 High St", cell(sheet, 1, 0));
        assertEquals(app().getString(R.string.job_reference_id_title) + " : J7", cell(sheet, 2, 0));
        assertEquals(app().getString(R.string.date_title) + " : " + AppUtils.getDate(app(), "2024-03-05"), cell(sheet, 3, 0));
        assertEquals(app().getString(R.string.auditor_name_title) + " : Ann Auditor", cell(sheet, 6, 0));
        assertEquals(app().getString(R.string.company_name_title) + " : Audit Co", cell(sheet, 7, 0));
        // Issue rows start at row 9 and follow the orderby value, which open() sets equal to the
        // reference id, so the order is 1 to 4.
        assertEquals(Arrays.asList("Crack wall", "Leak roof", "Paint door", "Broken tile"), titles(sheet));
        // Column 0 joins the job number and the reference id, so issue 1 gives "J7" + "-" + "1".
        assertEquals("J7-1", cell(sheet, 9, 0));
        assertEquals("Bob", cell(sheet, 9, 4));
        // Issue 1 has photos a and b and issue 2 has photo c, while issues 3 and 4 have none,
        // giving 3 embedded pictures.
        assertEquals(3, wb.getAllPictures().size());
        assertView(xls, "application/vnd.ms-excel");
    }

    /**
     * With the cover setting "0", the first page is issue 1 itself.
     */
    @Test
    public void pdfWithoutImagesHasIssuesFooterAndPageNumbersButNoCoverOrPhotos() throws Exception {
        open("0", "1");
        Pdf pdf = pdf("Pdf report without images");
        assertTrue(pdf.pages.get(0).startsWith(app().getString(R.string.ref_no) + ": J7-1"));
        // "Identified" is the pdf_specifier setting, which appears only on a cover, so its absence
        // shows that no cover was drawn.
        assertFalse(pdf.text.contains("Identified"));
        assertEquals(0, pdf.imageWidths.size());
    }

    @Test
    public void pdfWithSmallImagesHasCoverAndSmallStampedPhotos() throws Exception {
        open("1", "1");
        Pdf pdf = pdf("Pdf report with small images");
        String cover = pdf.pages.get(0);
        // "Prepared for: Acme" joins the prepared_for setting with the client name; "Identified 4
        // Issues" joins pdf_specifier, the issue count and issue_title_plural.
        for (String s : new String[]{"Site A", "1 High St", "J7", "Prepared for: Acme", "Identified 4 Issues", "Ann Auditor", "Audit Co"}) {
            assertTrue(s, cover.contains(s));
        }
        assertFalse(cover.contains("Crack wall"));
        assertEquals(3, pdf.imageWidths.size());
        for (float w : pdf.imageWidths) {
            // The widths are in PDF points, taken from the image matrix in pdf().
            assertTrue("small: " + w, w > 50 && w < 120);
        }
        // The timestamp setting is "1" and issue 1 has stamp text for its first photo, so drawn
        // text must push more than 20 pixels away from the solid blue.
        assertTrue(differingPixels(pdf.firstImage) > 20);
    }

    @Test
    public void pdfWithLargeImagesHasLargerUnstampedPhotos() throws Exception {
        // Timestamps are off here, so the first photo must come back with no drawn pixels.
        open("1", "0");
        Pdf pdf = pdf("Pdf report with large images");
        assertEquals(3, pdf.imageWidths.size());
        for (float w : pdf.imageWidths) {
            assertTrue("large: " + w, w > 130 && w < 200);
        }
        // With no stamp, every pixel stays within the colour tolerance of differingPixels despite
        // JPEG re-encoding.
        assertEquals(0, differingPixels(pdf.firstImage));
    }

    /**
     * Each photo is drawn wider than 250 points, so issue 1's two photos cannot share one page.
     */
    @Test
    public void pdfWithSingleLargeImagesGivesEachPhotoFullSize() throws Exception {
        open("1", "1");
        Pdf pdf = pdf("Pdf report with single large images");
        assertEquals(3, pdf.imageWidths.size());
        for (float w : pdf.imageWidths) {
            assertTrue("single: " + w, w > 250);
        }
        // cover, issue 1, its second photo on a page of its own, then issues 2 to 4
        assertEquals(6, pdf.pages.size());
    }

    // ---------------------------------------------------------------- filters and errors

    @Test
    public void eachFilterNarrowsTheRows() throws Exception {
        open("1", "1");
        // Pending matches issues 1 and 3 only.
        assertEquals(Arrays.asList("Crack wall", "Paint door"), excelTitles(() -> choose(activity, R.id.tvStatus, "Pending")));
        assertEquals(Arrays.asList("Leak roof", "Paint door"), excelTitles(() -> choose(activity, R.id.tvPriority, "Low")));
        assertEquals(Arrays.asList("Crack wall", "Leak roof"), excelTitles(() -> choose(activity, R.id.tvTags, "Quality")));
        // Typing an assignee keeps Bob's issues 1 and 4.
        assertEquals(Arrays.asList("Crack wall", "Broken tile"), excelTitles(() -> type(activity, R.id.etReportAssignTo, "Bob")));
        assertEquals(Arrays.asList("Leak roof", "Paint door", "Broken tile"), excelTitles(() -> {
            // updateDate takes a zero-based month, so this is 1 February 2024 and the next line is
            // 30 April 2024; only issue 1, raised on 10 January, drops out.
            date(R.id.tvDateRaised, 2024, 1, 1);
            date(R.id.tvFixedByDate, 2024, 3, 30);
        }));
        assertEquals(Arrays.asList("Leak roof"), excelTitles(() -> {
            // Filters combine: Fixed gives issues 2 and 4, and Carl then leaves issue 2.
            choose(activity, R.id.tvStatus, "Fixed");
            type(activity, R.id.etReportAssignTo, "Carl");
        }));
        // the pickers carry their own titles (not "Status")
        click(activity, R.id.tvPriority);
        assertEquals(app().getString(R.string.priority_title), dialogTitle());
        click(activity, R.id.tvTags);
        assertEquals(app().getString(R.string.tag_title), dialogTitle());
    }

    /**
     * No issue is both Fixed and tagged Safety, so each report kind must refuse to write anything.
     */
    @Test
    public void noMatchingIssueGivesMessageAndNoFile() throws Exception {
        open("1", "1");
        for (String type : new String[]{EXCEL, "Pdf report with small images"}) {
            // Clears the filters that the previous loop pass set.
            reset();
            choose(activity, R.id.tvStatus, "Fixed");
            choose(activity, R.id.tvTags, "Safety");
            run(type);
            // The Excel path and the PDF path report the empty result with different messages.
            String msg = app().getString(type.equals(EXCEL) ? R.string.no_issue_found : R.string.no_record_found_for_report);
            assertEquals(msg, ShadowToast.getTextOfLatestToast());
            // run() deletes both outputs first, so an existing file could only come from this run.
            assertFalse(output("xls").exists() || output("pdf").exists());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    /**
     * The project is checked before the report type: with neither chosen, the project message
     * wins.
     */
    @Test
    public void generatingWithoutProjectOrTypeIsRefused() throws Exception {
        open("1", "1");
        click(activity, R.id.btn_generate_report);
        assertEquals(app().getString(R.string.please_select_project), ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.tvReportProject, "Site A");
        click(activity, R.id.btn_generate_report);
        assertEquals(app().getString(R.string.please_select_report_type), ShadowToast.getTextOfLatestToast());
        assertFalse(output("xls").exists() || output("pdf").exists());
    }

    /**
     * Deletes every settings row; generate() still has to find both files on disk.
     */
    @Test
    public void reportsAreWrittenWithoutASettingsRow() throws Exception {
        open("1", "1");
        new DataBaseHelper(app()).getWritableDatabase().delete("settings", null, null);
        generate(EXCEL, "xls");
        generate("Pdf report with small images", "pdf");
    }

    @Test
    public void pdfThatCannotBeWrittenIsReportedAndNotOpened() throws Exception {
        open("1", "1");
        // a folder holds the report's file name
        new File(output("pdf"), "kept").mkdirs();
        // run() deletes the output first, but File.delete fails on a non-empty directory, so the
        // child "kept" keeps the folder at the PDF's path and the write has to fail.
        run("Pdf report with small images");
        assertEquals(app().getString(R.string.error_occured_during_pdf), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Calls the model directly: an empty assignee adds no assignee condition, so only project,
     * status, tag and priority narrow the rows.
     */
    @Test
    public void statusQueriesWithAnEmptyAssigneeFilterByTheRestAlone() {
        ProjectIssuesModel model = new ProjectIssuesModel(app());
        model.addProjectIssues(issue("1", 1, "Crack wall", "Pending", "High", "Quality", "Bob", "2024-01-10", "", ""));
        model.addProjectIssues(issue("1", 2, "Leak roof", "Fixed", "Low", "Quality", "Carl", "2024-02-15", "", ""));
        model.addProjectIssues(issue("1", 3, "Paint door", "Pending", "Low", "Safety", "Carl", "2024-03-20", "", ""));
        assertEquals(Arrays.asList("Crack wall", "Paint door"), issueTitles(model.getAllProjectIssuesWithStatus("1", "", "Pending")));
        // Arguments after the status are tag then priority: Pending, Safety and Low together leave
        // issue 3 alone.
        assertEquals(Arrays.asList("Paint door"), issueTitles(model.getAllProjectIssuesWithStatusWithTagsAndPriority("1", "", "Pending", "Safety", "Low")));
        assertEquals(Arrays.asList("Crack wall"), issueTitles(model.getAllProjectIssuesWithStatusWithTags("1", "", "Pending", "Quality")));
        assertEquals(Arrays.asList("Leak roof"), issueTitles(model.getAllProjectIssuesWithStatusWithPriority("1", "", "Fixed", "Low")));
    }

    @Test
    public void reportListRowsHaveNoItem() {
        // Starts the report list screen on its own with null as the second argument, without going
        // through the main activity.
        ReportActivity screen = TestSupport.start(ReportActivity.class, null);
        android.widget.ListView rows = screen.findViewById(R.id.lvReport);
        assertEquals(10, rows.getCount());
        // The list shows ten rows, yet its adapter returns null as the item at position 0.
        assertNull(rows.getItemAtPosition(0));
    }

    // ---------------------------------------------------------------- helpers

    /** Seeds a project with four issues (three photos), sets the report settings, opens Reports. */
    private void open(String coverPage, String timestamp) throws Exception {
        activity = TestSupport.startMain();
        ContentValues p = new ContentValues();
        p.put("name", "Site A");
        p.put("job_number", "J7");
        p.put("job_date", "2024-03-05");
        p.put("address", "1 High St");
        p.put("client_name", "Acme");
        p.put("auditor_name", "Ann Auditor");
        p.put("created_date", "2024-03-05");
        // The id that addProject returns becomes a string, which is the form the issue rows and
        // model queries take.
        String projectId = "" + new ProjectModel(app()).addProject(p);
        // Key and value pairs: the footer and page-number settings produce the "Audit footer" and
        // "Page n" text that pdf() expects on every page.
        setting("auditor_company_name", "Audit Co", "report_footer", "Audit footer", "show_pageno_on_report", "1",
                "report_with_cover_page", coverPage, "is_show_address_on_report", "1",
                "show_timestamp_on_report_photos", timestamp, "pdf_specifier", "Identified",
                "prepared_for", "Prepared for", "issue_title_plural", "Issues", "image_quality_on_report", "90");
        ProjectIssuesModel issues = new ProjectIssuesModel(app());
        // Statuses, priorities, tags, assignees and raised dates are spread so that each filter in
        // eachFilterNarrowsTheRows keeps a different subset.
        issues.addProjectIssues(issue(projectId, 1, "Crack wall", "Pending", "High", "Quality", "Bob", "2024-01-10", photo("a"), photo("b")));
        issues.addProjectIssues(issue(projectId, 2, "Leak roof", "Fixed", "Low", "Quality", "Carl", "2024-02-15", photo("c"), ""));
        issues.addProjectIssues(issue(projectId, 3, "Paint door", "Pending", "Low", "Safety", "Carl", "2024-03-20", "", ""));
        issues.addProjectIssues(issue(projectId, 4, "Broken tile", "Fixed", "Medium", "Snag", "Bob", "2024-04-25", "", ""));
        click(activity, R.id.rlReports);
        TestSupport.clearStarted();
    }

    private static ContentValues issue(String projectId, int ref, String title, String status, String priority, String tag,
                                       String assignTo, String raised, String photo1, String photo2) {
        ContentValues v = new ContentValues();
        v.put("project_id", projectId);
        v.put("reference_id", ref);
        // orderby equals the reference id, so every report lists issues in reference order.
        v.put("orderby", ref);
        v.put("title", title);
        v.put("description", title + " details");
        v.put("status", status);
        v.put("priority", priority);
        v.put("tags", tag);
        v.put("assignto", assignTo);
        v.put("date_raised", raised);
        v.put("fix_by_date", "2024-06-30");
        v.put("image_name1", photo1);
        v.put("image_name2", photo2);
        // Only a first photo gets stamp text, and image_stamp2 is always empty.
        v.put("image_stamp1", photo1.isEmpty() ? "" : "10/01/2024 09:00");
        v.put("image_stamp2", "");
        v.put("created_date", raised);
        return v;
    }

    /** A small solid blue 320 x 240 JPEG. */
    private static String photo(String name) throws Exception {
        // The colour must match the reference colour in differingPixels.
        return TestSupport.jpeg(new File(app().getFilesDir(), name + ".jpg"), 320, 240, Color.rgb(40, 90, 200)).getAbsolutePath();
    }

    private String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the title view of the most recent dialog, then dismisses it and idles so that the
        // next click opens a fresh dialog.
        String title = ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
        dialog.dismiss();
        idle();
        return title;
    }

    private void date(int id, int year, int month, int day) {
        click(activity, id);
        // The click opens a date picker; pressing its positive button applies the date as a user
        // would.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void reset() {
        click(activity, R.id.btn_reset_report);
    }

    private static File output(String ext) {
        // Reports are named after the project, so "Site A" gives "Site A.xls" or "Site A.pdf"
        // under this folder.
        return new File(app().getExternalFilesDir(""), "Android/data/Site A." + ext);
    }

    /** Picks the project and type, generates and waits until the task closes its progress dialog. */
    private void run(String type) {
        output("xls").delete();
        output("pdf").delete();
        choose(activity, R.id.tvReportProject, "Site A");
        choose(activity, R.id.tvReportType, type);
        click(activity, R.id.btn_generate_report);
        // The most recent dialog after pressing generate is taken to be the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 60000; // the first PDF of a run loads iText and the font
        // Sleeping lets the background work proceed, and idle() runs posted main-thread work that
        // closes the dialog; after 60 seconds the loop gives up silently and generate()'s
        // existence check fails instead.
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            idle();
        }
    }

    private File generate(String type, String ext) {
        run(type);
        File file = output(ext);
        // The message carries the latest toast, so a refused or failed generation shows why the
        // file is missing.
        assertTrue(file.getPath() + " " + ShadowToast.getTextOfLatestToast(), file.exists());
        return file;
    }

    private List<String> excelTitles(Runnable filter) throws Exception {
        // Resets first so that filters from an earlier call do not add to this one.
        reset();
        filter.run();
        return titles(new HSSFWorkbook(new FileInputStream(generate(EXCEL, "xls"))).getSheetAt(0));
    }

    private static List<String> titles(HSSFSheet sheet) {
        List<String> out = new ArrayList<>();
        // Issue rows start at row 9 with the title in column 3; when no issue row exists,
        // getLastRowNum is below 9 and the list is empty.
        for (int r = 9; r <= sheet.getLastRowNum(); r++) {
            out.add(cell(sheet, r, 3));
        }
        return out;
    }

    private static String cell(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    private void assertView(File file, String type) {
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertEquals(file.getName(), view.getData().getLastPathSegment());
        // The viewer needs read permission on the file's URI, so the flag must be set.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Collected per PDF: text per page, all text joined, the drawn width of each image in page
     * order, and the bytes of the first image only.
     */
    private static class Pdf {
        List<String> pages = new ArrayList<>();
        String text = "";
        List<Float> imageWidths = new ArrayList<>();
        byte[] firstImage;
    }

    /** Generates the PDF kind, reads it back and checks what every kind has. */
    private Pdf pdf(String type) throws Exception {
        File file = generate(type, "pdf");
        Pdf pdf = new Pdf();
        PdfReader reader = new PdfReader(file.getPath());
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        // iText numbers pages from 1, which also matches the "Page n" text on each page.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            String page = PdfTextExtractor.getTextFromPage(reader, i);
            // Every kind must carry the footer setting and its own page number on each page.
            assertTrue(page, page.contains("Audit footer") && page.contains("Page " + i));
            pdf.pages.add(page);
            pdf.text += page + "\n";
            parser.processContent(i, new RenderListener() {
                public void renderImage(ImageRenderInfo info) {
                    // I11 is the horizontal scale of the image matrix, and an image is drawn into
                    // a unit square, so for an unrotated image this value is its width on the page
                    // in points.
                    pdf.imageWidths.add(info.getImageCTM().get(Matrix.I11));
                    try {
                        if (pdf.firstImage == null) {
                            pdf.firstImage = info.getImage().getImageAsBytes();
                        }
                    } catch (Exception e) {
                        // renderImage cannot throw checked exceptions, so a failed image read is
                        // turned into a test failure.
                        throw new AssertionError(e);
                    }
                }

                // Text is taken with PdfTextExtractor instead, so the text callbacks do nothing.
                public void beginTextBlock() {
                }

                public void renderText(TextRenderInfo info) {
                }

                public void endTextBlock() {
                }
            });
        }
        // Content that every PDF kind must carry: all four titles plus an assignee, a status and a
        // tag.
        for (String t : new String[]{"Crack wall", "Leak roof", "Paint door", "Broken tile", "Bob", "Pending", "Quality"}) {
            assertTrue(t, pdf.text.contains(t));
        }
        reader.close();
        assertView(file, "application/pdf");
        return pdf;
    }

    /** Pixels far from the solid photo colour (a drawn stamp makes them). */
    private static int differingPixels(byte[] jpeg) {
        // Counts pixels whose summed channel distance from rgb(40, 90, 200) is over 90: a white
        // stamp pixel gives 215 + 165 + 55 = 435 and counts, while a compression artefact such as
        // (45, 95, 195) gives 15 and does not.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(c) - 40) + Math.abs(Color.green(c) - 90) + Math.abs(Color.blue(c) - 200) > 90) {
                    count++;
                }
            }
        }
        return count;
    }
}
