/*
 * Builds a PDF report of a project's issues on a background thread, then opens it in a PDF viewer
 * or passes it on. The constructor reads the filters, picks one of four layouts from the report
 * type, and loads the project and settings rows. doInBackground then runs five steps in a fixed
 * order: getIssuesList queries and pre-renders the matching issues, createPdfDoc opens an A4
 * document over a file, createFirstPage adds an optional cover, generatePDFTable writes one block
 * per issue, and closePdfDoc finishes the file. Each step reads fields written by the steps before
 * it, so that order must hold. onPostExecute dismisses the progress dialog and, based on the
 * result and isValidPdf, starts a viewer, calls generateDbFile or shows a message.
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
import com.lorbenex.database.model.ProjectIssuesModel;
import com.lorbenex.database.model.ProjectModel;
import com.lorbenex.database.model.SettingModel;
import com.lorbenex.database.pojo.Project;
import com.lorbenex.database.pojo.ProjectIssues;
import com.lorbenex.database.pojo.ProjectParsing;
import com.lorbenex.database.pojo.Setting;
import com.lorbenex.fragment.ProjectIssuesMoreListBSFragment;
import com.lorbenex.util.AppUtils;
import com.lorbenex.util.HeaderFooterPageEvent;
import com.lorbenex.util.ScalingUtilities;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * No parameters or progress values are used. The Boolean result is false when no issues match,
 * when the document could not be opened or when closing threw an IOException, and true otherwise.
 */
public class LorbeNexPdfAsynTask extends AsyncTask<Void, Void, Boolean> {

    private String TAG = getClass().getName();
    private Context mContext;
    /**
     * Filled in doInBackground from getIssuesList. Its size appears in the cover heading and picks
     * the singular or plural issue title. onPostExecute also reads it to choose between the error
     * message and the no-records message.
     */
    private ArrayList<ProjectParsing> mLorbeNexPdfModelArrayList;
    private Document mDocument;
    /**
     * Target file, assigned in createPdfDoc and handed to the viewer intent or to generateDbFile
     * in onPostExecute.
     */
    private File mFile;
    /**
     * Project whose issues are queried and whose row supplies the cover page values and the file
     * name.
     */
    private String mStrProjectId = "";
    /**
     * Page event attached to the writer in createPdfDoc; it is called by iText for every page it
     * emits.
     */
    HeaderFooterPageEvent event;
    PdfStamper stamper;
    private Font mCoverBoldFont;
    private Font mCoverFont;
    private Font mFontNormalBold;
    private Font mFontNormal;
    /**
     * Created in the constructor and shown in onPreExecute. Only onPostExecute dismisses it, and
     * it is not cancellable, so it stays up for the whole background run.
     */
    private ProgressDialog dialog;
    private String mStrProjectName;

    private String mStrJobNo;
    private String mStrJobDate;
    private String mStrAuditorName;
    private String mStrClientName;
    private String currentAddress;
    private String mStrCompnayName;
    /**
     * Path of the company logo file. It stays "" when the settings row has no logo or there is no
     * settings row, and createFirstPage then skips the logo.
     */
    private String mStrImageLogo = "";
    /**
     * File path of the auditor signature image, taken from the project row and decoded in
     * createFirstPage.
     */
    private String mStrSignature;
    private String mStrIssueTitle;
    /**
     * Label texts from the settings row, used as prefixes in the cover heading and in the issue
     * blocks (for example the raised and fix-by date labels).
     */
    private String pdfSpecifier;
    private String preparedFor;
    private String mDateRaised;
    private String fixByDate;
    private String tagTitle;
    private String priorityTitle;
    /**
     * Kept so generatePDFTable can ask for the current vertical position when deciding whether a
     * large photo still fits on the page.
     */
    private PdfWriter writer;

    /**
     * Set once a cover page or the issue blocks have been added. It gates closePdfDoc and, in
     * onPostExecute, whether a viewer is started or the no-records message is shown.
     */
    private boolean isValidPdf = false;
    /**
     * Exactly one of four layouts applies. withoutImages gives text-only blocks. All three flags
     * false gives small photos beside the text. largeImages gives wider photo columns.
     * singleLlargeImages gives full-width photos under the text.
     */
    private boolean withoutImages = false;
    private boolean singleLlargeImages = false;
    private boolean largeImages = false;
    private String issueId;
    private String issueName;
    private String tag;
    private String priority;
    private String status;
    private String assignToType;
    private String finalStartDate;
    private String finalEndDate;
    private Font mAssignToFont;
    private Setting setting;
    private Project project;
    /**
     * JPEG quality (0–100) passed to every Bitmap.compress call for issue photos; 0 gives the
     * strongest compression.
     */
    private int imageQuality = 0;

    /**
     * status, tag, priority, the two dates and assignToType are optional filters for
     * getIssuesList. id and name select a single-issue export and give its file name. dataType
     * picks the layout and must not be null, because it is dereferenced below.
     */
    public LorbeNexPdfAsynTask(Context context, String strProjectId, String dataType, String status,
                                  String assignToType, String start_date, String end_date, String id, String name, String tag, String priority) {
        dialog = new ProgressDialog(context);
        mContext = context;
        mStrProjectId = strProjectId;
        // "All" is the value getIssuesList reads as "no status filter", so an empty status is
        // mapped to it.
        if (TextUtils.isEmpty(status)) {
            this.status = "All";
        } else {
            this.status = status;
        }
        this.assignToType = assignToType;
        this.finalStartDate = start_date;
        this.finalEndDate = end_date;
        this.issueId = id;
        this.issueName = name;
        // Empty tag and priority become null, so later code sees a single "not set" value for each
        // of them.
        if (TextUtils.isEmpty(tag)) {
            this.tag = null;
        } else {
            this.tag = tag;
        }
        if (TextUtils.isEmpty(priority)) {
            this.priority = null;
        } else {
            this.priority = priority;
        }

        // The report type is matched ignoring case. Any text other than the three named types
        // selects the single-large-photo layout in the last branch.
        if (dataType.equalsIgnoreCase("Pdf report without images")) {

            withoutImages = true;
            singleLlargeImages = false;
            mCoverBoldFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.BOLD, BaseColor.BLACK);
            mCoverFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.NORMAL, BaseColor.BLACK);
            mFontNormalBold = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mFontNormal = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mAssignToFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, new BaseColor(14, 122, 254));

        } else if (dataType.equalsIgnoreCase("Pdf report with small images")) {
            withoutImages = false;
            singleLlargeImages = false;
            mCoverBoldFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.BOLD, BaseColor.BLACK);
            mCoverFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.NORMAL, BaseColor.BLACK);
            mFontNormalBold = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mFontNormal = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mAssignToFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, new BaseColor(14, 122, 254));


        } else if (dataType.equalsIgnoreCase("Pdf report with large images")) {
            // largeImages is only set to true here; in the other branches it keeps its false
            // initializer.
            largeImages = true;
            withoutImages = false;
            singleLlargeImages = false;
            mCoverBoldFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.BOLD, BaseColor.BLACK);
            mCoverFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.NORMAL, BaseColor.BLACK);
            mFontNormalBold = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mFontNormal = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mAssignToFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, new BaseColor(14, 122, 254));

        } else {
            withoutImages = false;
            singleLlargeImages = true;
            mCoverBoldFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.BOLD, BaseColor.BLACK);
            mCoverFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 18, Font.NORMAL, BaseColor.BLACK);
            mFontNormalBold = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mFontNormal = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, BaseColor.BLACK);
            mAssignToFont = FontFactory.getFont("assets/Arial-Unicode-Regular.ttf", "Identity-H", true, 12, Font.BOLD, new BaseColor(14, 122, 254));

        }

        // Both database reads run on the thread that constructs the task, before execute, so
        // project and setting are ready when doInBackground starts.
        ProjectModel mProjectModel = new ProjectModel(mContext);
        project = mProjectModel.getProjectDetail(mStrProjectId);

        SettingModel settingModel = new SettingModel(mContext);
        setting = settingModel.getAllSettingList();

        // Parses the quality setting, for example "80" becomes 80. A null settings row or a
        // non-numeric value throws here, and the catch sets the quality to 0.
        try {
            imageQuality = Integer.parseInt(setting.getImageQuality());
        } catch (Exception e) {
            e.printStackTrace();
            imageQuality = 0;
        }

    }

    @Override
    protected void onPreExecute() {
        // A single-issue export shows the shorter wait message; a full report shows the
        // generating-PDF message.
        if (issueId != null && !TextUtils.isEmpty(issueId)) {
            dialog.setMessage(mContext.getString(R.string.please_wait));
        } else {
            dialog.setMessage(mContext.getString(R.string.generating_pdf));
        }
        // Not cancellable, so the user cannot dismiss the dialog while the background work is
        // still writing the file.
        dialog.setCancelable(false);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        mLorbeNexPdfModelArrayList = new ArrayList<>();
        // This condition is true only for a null issueId. An empty but non-null issueId goes to
        // the else branch, and getIssuesList then also takes its single-issue query.
        if (TextUtils.isEmpty(issueId) && issueId == null) {
            mLorbeNexPdfModelArrayList.addAll(getIssuesList(null));
        } else {
            mLorbeNexPdfModelArrayList.addAll(getIssuesList(issueId));

        }


        // With no matching issues nothing is written and false is returned, which makes
        // onPostExecute show the no-records message.
        if (mLorbeNexPdfModelArrayList != null && mLorbeNexPdfModelArrayList.size() > 0) {
            // If the project row is missing, no document is created and true is still returned.
            // isValidPdf then stays false, so onPostExecute does not start a viewer.
            if (project != null) {

                mStrProjectName = project.getName();
                mStrJobNo = project.getJob_number();
                mStrJobDate = project.getJob_date();
                // The stored job date is reformatted for display by AppUtils.getDate before it is
                // printed on the cover page.
                if (!TextUtils.isEmpty(mStrJobDate))
                    mStrJobDate = AppUtils.getDate(mContext, mStrJobDate);
                // Missing client, address and auditor values become "" so the isEmpty checks in
                // createFirstPage simply drop those lines.
                if (!TextUtils.isEmpty(project.getClient_name())) {
                    mStrClientName = project.getClient_name();
                } else {
                    mStrClientName = "";
                }
                if (!TextUtils.isEmpty(project.getAddress())) {
                    currentAddress = project.getAddress();
                } else {
                    currentAddress = "";
                }
                if (!TextUtils.isEmpty(project.getAuditor_name())) {
                    mStrAuditorName = project.getAuditor_name();
                } else {
                    mStrAuditorName = "";
                }

                // Without a settings row, the company name and the labels stay null and the logo
                // path stays "".
                if (setting != null) {
                    if (!TextUtils.isEmpty(setting.getAuditor_company_name())) {
                        mStrCompnayName = setting.getAuditor_company_name();
                    } else {
                        mStrCompnayName = "";
                    }
                    if (!TextUtils.isEmpty(setting.getAuditor_company_logo())) {
                        mStrImageLogo = setting.getAuditor_company_logo();
                    } else {
                        mStrImageLogo = "";
                    }

                    pdfSpecifier = setting.getPdf_specifier();
                    preparedFor = setting.getPrepared_for();
                    mDateRaised = setting.getDate_raised();
                    fixByDate = setting.getFix_by_date();
                    tagTitle = setting.getTag();
                    priorityTitle = setting.getPriority();

                }

                mStrSignature = project.getAuditor_sign_image();

                // The cover page heading uses the singular title for zero or one issue and the
                // plural title otherwise. Without a settings row there is no cover page.
                if (setting == null) {
                    mStrIssueTitle = "";
                } else if (mLorbeNexPdfModelArrayList.size() <= 1) {
                    mStrIssueTitle = setting.getIssue_title();
                } else {
                    mStrIssueTitle = setting.getIssue_title_plural();
                }

                //--------Create PDF Doc-----------
                createPdfDoc();
                // createPdfDoc catches every exception and only logs it, so an unopened document
                // is the only sign that the file or writer could not be set up.
                if (!mDocument.isOpen()) {
                    return false;
                }
                //--------Cover Page-----------
                if (setting != null && !TextUtils.isEmpty(setting.getReport_with_cover_page()) && setting.getReport_with_cover_page().equals("1")) {
                    createFirstPage();
                    isValidPdf = true;
                }


                //--------Generate PDF Table-----------
                if (mLorbeNexPdfModelArrayList != null && mLorbeNexPdfModelArrayList.size() > 0) {
                    generatePDFTable();
                    isValidPdf = true;
                }
                // Closing writes the remaining page data to mFile. An IOException turns the run
                // into a failure, and onPostExecute then shows the error message.
                try {
                    if (isValidPdf) {
                        closePdfDoc();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        } else
            return false;
    }

    /**
     * Writes the cover page as centred lines in a fixed order: project name, address, job number,
     * job date, client, issue-count heading, signature, auditor name, logo and company name. Each
     * optional line is skipped when its value is empty. Most text lines start with "\n" to leave a
     * blank line above them.
     */
    private void createFirstPage() {
        try {


            // create title of document
            Paragraph pageTitle = new Paragraph(mStrProjectName, mCoverBoldFont);
            pageTitle.setAlignment(Element.ALIGN_CENTER);
            mDocument.add(pageTitle);

            // Print ADDRESS
            if (!TextUtils.isEmpty(setting.getIs_show_address_on_report()) && setting.getIs_show_address_on_report().equals("1")) {
                if (!TextUtils.isEmpty(currentAddress)) {
                    Paragraph addressTitle = new Paragraph("\n" + currentAddress, mCoverFont);
                    addressTitle.setAlignment(Element.ALIGN_CENTER);
                    mDocument.add(addressTitle);
                }
            }
            // Print JOB NO.
            if (!TextUtils.isEmpty(mStrJobNo)) {
                Paragraph jobNoTitle = new Paragraph("\n" + mStrJobNo, mCoverFont);
                jobNoTitle.setAlignment(Element.ALIGN_CENTER);
                mDocument.add(jobNoTitle);
            }
            // Print JOB DATE
            if (!TextUtils.isEmpty(mStrJobDate)) {
                Paragraph jobDateTitle = new Paragraph("\n" + mStrJobDate, mCoverFont);
                jobDateTitle.setAlignment(Element.ALIGN_CENTER);
                mDocument.add(jobDateTitle);
            }

            // Print CLIENT NAME
            if (!TextUtils.isEmpty(mStrClientName)) {
                // The client line is prefixed with the prepared-for label from the settings, for
                // example "Prepared for: Acme Ltd".
                Paragraph clientNameTitle =
                        new Paragraph("\n" + preparedFor + ": " + mStrClientName, mCoverFont);
                clientNameTitle.setAlignment(Element.ALIGN_CENTER);
                mDocument.add(clientNameTitle);
            }

            // Heading such as "\nReport of 3 Issues\n\n": pdfSpecifier "Report of", the list size
            // 3, then the title chosen in doInBackground. The trailing newlines leave space before
            // the signature.
            Paragraph issuesTitle = new Paragraph("\n" + pdfSpecifier + " " + mLorbeNexPdfModelArrayList.size() + " " + mStrIssueTitle + "\n\n", mCoverBoldFont);
            issuesTitle.setAlignment(Element.ALIGN_CENTER);
            mDocument.add(issuesTitle);
            ByteArrayOutputStream signByteArrayOutputStream = new ByteArrayOutputStream();
            Image auditorSignImage = null;
            Bitmap auditorSignBitmap = null;
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, so a bad
            // signature path just leaves the signature out.
            try {
                if (mStrSignature != null && mStrSignature.length() > 0) {
                    auditorSignBitmap = BitmapFactory.decodeFile(mStrSignature);
                } else {
                    auditorSignBitmap = null;
                }
            } catch (NullPointerException e) {
                auditorSignBitmap = null;
            }

            if (auditorSignBitmap != null) {
                // The bitmap is re-encoded at its own size as JPEG quality 70 so iText receives
                // JPEG bytes it can embed.
                Bitmap.createScaledBitmap(auditorSignBitmap, auditorSignBitmap.getWidth(),
                        auditorSignBitmap.getHeight(), false).compress(Bitmap.CompressFormat.JPEG, 70, signByteArrayOutputStream);
                try {
                    auditorSignImage = Image.getInstance(signByteArrayOutputStream.toByteArray());
                    // scaleToFit keeps the aspect ratio inside a 150 × 100 point box. For example,
                    // a 600 × 200 signature becomes 150 × 50.
                    auditorSignImage.scaleToFit(150, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (auditorSignImage != null) {
                    auditorSignImage.setAlignment(Element.ALIGN_CENTER);
                    mDocument.add(auditorSignImage);
                }
            }

            if (!TextUtils.isEmpty(mStrAuditorName)) {
                // The auditor name is followed by two newlines to leave space before the logo.
                Paragraph auditorNameTitle = new Paragraph("" + mStrAuditorName + "" + "\n\n", mCoverFont);
                auditorNameTitle.setAlignment(Element.ALIGN_CENTER);
                mDocument.add(auditorNameTitle);
            }
            ByteArrayOutputStream imgByteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap mAuditorLogoBitmap = null;
            try {

                if (mStrImageLogo != null && mStrImageLogo.length() > 0) {
                    mAuditorLogoBitmap = BitmapFactory.decodeFile(mStrImageLogo);
                } else {
                    mAuditorLogoBitmap = null;
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
                mAuditorLogoBitmap = null;
            }
            Image logoImage = null;
            if (mAuditorLogoBitmap != null) {
                // The logo is re-encoded as JPEG quality 50 before being embedded.
                Bitmap.createScaledBitmap(mAuditorLogoBitmap, mAuditorLogoBitmap.getWidth(),
                        mAuditorLogoBitmap.getHeight(), false).compress(Bitmap.CompressFormat.JPEG, 50, imgByteArrayOutputStream);
                try {
                    logoImage = Image.getInstance(imgByteArrayOutputStream.toByteArray());
                    // Fits the logo inside 150 × 138 points, keeping its aspect ratio; a 300 × 300
                    // logo becomes 138 × 138.
                    logoImage.scaleToFit(150, 69 * 2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (logoImage != null) {
                    logoImage.setAlignment(Element.ALIGN_CENTER);
                    mDocument.add(logoImage);
                }
            }

            if (!TextUtils.isEmpty(mStrCompnayName)) {
                Paragraph companyNameTitle = new Paragraph("\n" + mStrCompnayName, mCoverFont);
                companyNameTitle.setAlignment(Element.ALIGN_CENTER);
                mDocument.add(companyNameTitle);
            }

            // Starts a new page so the first issue block does not share the cover page. The list
            // is never empty when this method is called.
            if (mLorbeNexPdfModelArrayList != null && mLorbeNexPdfModelArrayList.size() > 0) {
                mDocument.newPage();
            }


        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one database query chosen by which filters are set, then turns each row into a
     * ProjectParsing item. Depending on the layout, the item also carries pre-scaled JPEG images.
     * The result is never null; it is empty when the query returns nothing.
     */
    private ArrayList<ProjectParsing> getIssuesList(String issueId) {

        ArrayList<ProjectParsing> mProjectIssuesClass = new ArrayList<>();
        ProjectIssuesModel mProjectIssuesModel = new ProjectIssuesModel(mContext);

        ArrayList<ProjectIssues> projectIssuesModelArrayList = null;

        // Any non-null issueId, even "", fetches that single issue. All other filters are then
        // ignored.
        if (!TextUtils.isEmpty(issueId) || issueId != null) {
            projectIssuesModelArrayList = mProjectIssuesModel.getSingleProjectIssue(issueId);
        } else {

            // "All" means no status filter, so this branch uses queries without a status argument.
            // The else-if branches below pass status to every query.
            if (status.equals("All")) {
                if (!TextUtils.isEmpty(assignToType)) {
                    if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                        // Every filter branch ends in the same four-way date split. A start date
                        // alone passes null as the end, an end date alone passes null as the
                        // start, both dates pass both, and neither calls the variant without
                        // dates.
                        if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(mStrProjectId, assignToType, finalStartDate, null,
                                    tag, priority);

                        } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(mStrProjectId, assignToType, null, finalEndDate,
                                    tag, priority);

                        } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTagsAndPriority(mStrProjectId, assignToType, finalStartDate, finalEndDate,
                                    tag, priority);
                        } else {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOWithTagsAndPriority(mStrProjectId, assignToType, tag, priority);
                        }
                    } else if (!TextUtils.isEmpty(tag)) {

                        if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(mStrProjectId, assignToType, finalStartDate, null,
                                    tag);

                        } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(mStrProjectId, assignToType, null, finalEndDate,
                                    tag);

                        } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithTags(mStrProjectId, assignToType, finalStartDate, finalEndDate,
                                    tag);
                        } else {

                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOWithTags(mStrProjectId, assignToType, tag);
                        }
                    } else if (!TextUtils.isEmpty(priority)) {
                        if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(mStrProjectId, assignToType, finalStartDate, null,
                                    priority);

                        } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(mStrProjectId, assignToType, null, finalEndDate,
                                    priority);

                        } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesAndWithPriority(mStrProjectId, assignToType, finalStartDate, finalEndDate,
                                    priority);
                        } else {
                            projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOWithPriority(mStrProjectId, assignToType, priority);
                        }
                    } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(mStrProjectId, assignToType, finalStartDate, null);

                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(mStrProjectId, assignToType, null, finalEndDate);

                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTOAndBetweenTwoDatesWithoutTagsAndPriority(mStrProjectId, assignToType, finalStartDate, finalEndDate);

                    } else {

                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithAssingTO(mStrProjectId, assignToType);
                    }
                } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(mStrProjectId, finalStartDate, null, tag,
                                priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(mStrProjectId, null, finalEndDate, tag,
                                priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTagsAndPriority(mStrProjectId, finalStartDate, finalEndDate, tag,
                                priority);
                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithTagsAndPriority(String.valueOf(mStrProjectId), tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(mStrProjectId, finalStartDate, null, tag);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(mStrProjectId, null, finalEndDate, tag);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithTags(mStrProjectId, finalStartDate, finalEndDate, tag);
                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithTags(String.valueOf(mStrProjectId), tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(mStrProjectId, finalStartDate, null, priority);
                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(mStrProjectId, null, finalEndDate, priority);
                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDatesWithPriority(mStrProjectId, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithPriority(String.valueOf(mStrProjectId), priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDates(mStrProjectId, finalStartDate, null);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDates(mStrProjectId, null, finalEndDate);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesBetweenTwoDates(mStrProjectId, finalStartDate, finalEndDate);
                } else {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssues(String.valueOf(mStrProjectId));
                }
            } else if (!TextUtils.isEmpty(assignToType)) {
                if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(mStrProjectId, assignToType, status, finalStartDate, null,
                                tag, priority);

                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(mStrProjectId, assignToType, status, null, finalEndDate,
                                tag, priority);

                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTagsAndPriority(mStrProjectId, assignToType, status, finalStartDate, finalEndDate,
                                tag, priority);
                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithTagsAndPriority(mStrProjectId, assignToType, status, tag, priority);
                    }
                } else if (!TextUtils.isEmpty(tag)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(mStrProjectId, assignToType, status, finalStartDate, null, tag);

                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(mStrProjectId, assignToType, status, null, finalEndDate, tag);

                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithTags(mStrProjectId, assignToType, status, finalStartDate, finalEndDate, tag);

                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithTags(mStrProjectId, assignToType, status, tag);
                    }
                } else if (!TextUtils.isEmpty(priority)) {
                    if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(mStrProjectId, assignToType, status, finalStartDate, null, priority);

                    } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(mStrProjectId, assignToType, status, null, finalEndDate, priority);

                    } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDatesWithPriority(mStrProjectId, assignToType, status, finalStartDate, finalEndDate, priority);
                    } else {
                        projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithPriority(mStrProjectId, assignToType, status, priority);
                    }
                } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(mStrProjectId, assignToType, status, finalStartDate, null);

                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(mStrProjectId, assignToType, status, null, finalEndDate);

                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenDates(mStrProjectId, assignToType, status, finalStartDate, finalEndDate);

                } else {

                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatus(mStrProjectId, assignToType, status);
                }
            } else if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(priority)) {
                if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(mStrProjectId, status, finalStartDate, null, tag, priority);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(mStrProjectId, status, null, finalEndDate, tag, priority);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTagsAndPriority(mStrProjectId, status, finalStartDate, finalEndDate, tag, priority);
                } else {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithTagsAndPriority(mStrProjectId, status, tag, priority);
                }
            } else if (!TextUtils.isEmpty(tag)) {
                if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(mStrProjectId, status, finalStartDate, null, tag);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(mStrProjectId, status, null, finalEndDate, tag);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithTags(mStrProjectId, status, finalStartDate, finalEndDate, tag);
                } else {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithTags(mStrProjectId, status, tag);
                }
            } else if (!TextUtils.isEmpty(priority)) {
                if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(mStrProjectId, status, finalStartDate, null, priority);
                } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(mStrProjectId, status, null, finalEndDate, priority);
                } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDatesWithPriority(mStrProjectId, status, finalStartDate, finalEndDate, priority);
                } else {
                    projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusWithPriority(mStrProjectId, status, priority);
                }
            } else if (!TextUtils.isEmpty(finalStartDate) && TextUtils.isEmpty(finalEndDate)) {
                projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(mStrProjectId, status, finalStartDate, null);
            } else if (TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(mStrProjectId, status, null, finalEndDate);
            } else if (!TextUtils.isEmpty(finalStartDate) && !TextUtils.isEmpty(finalEndDate)) {
                projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatusAndBetweenTwoDates(mStrProjectId, status, finalStartDate, finalEndDate);
            } else {
                projectIssuesModelArrayList = mProjectIssuesModel.getAllProjectIssuesWithStatus(mStrProjectId, status);
            }
        }

        // Appending "" to a field turns a null value into the text "null". That is why the tag
        // and priority checks in generatePDFTable compare against "null". The text fields take ""
        // for null instead.
        if (projectIssuesModelArrayList != null && projectIssuesModelArrayList.size() > 0) {
            // A SQLiteException thrown inside the loop ends it. The items converted so far are
            // still returned.
            try {
                for (int i = 0; i < projectIssuesModelArrayList.size(); i++) {
                    ProjectIssues mProjectIssues = projectIssuesModelArrayList.get(i);
                    ProjectParsing mProjectIssuesClassItem = new ProjectParsing();
                    // Ids are stored as strings; appending "" also keeps null values from becoming
                    // a null reference.
                    mProjectIssuesClassItem.setSTR_ISSUES_ID(mProjectIssues.getId() + "");
                    mProjectIssuesClassItem.setSTR_PROJECT_ID(mProjectIssues.getProject_id() + "");
                    mProjectIssuesClassItem.setSTR_ISSUES_NAME(Objects.toString(mProjectIssues.getTitle(), ""));
                    mProjectIssuesClassItem.setSTR_ASIGN_TO(Objects.toString(mProjectIssues.getAssignto(), ""));
                    // Both dates are formatted for display with AppUtils.getDate before they are
                    // stored.
                    mProjectIssuesClassItem.setSTR_RAISED_DATE(AppUtils.getDate(mContext, mProjectIssues.getDate_raised()) + "");
                    mProjectIssuesClassItem.setSTR_FIXED_DATE(AppUtils.getDate(mContext, mProjectIssues.getFix_by_date()) + "");
                    mProjectIssuesClassItem.setSTR_ADDRESS(Objects.toString(mProjectIssues.getDescription(), ""));
                    mProjectIssuesClassItem.setSTR_STATUS(Objects.toString(mProjectIssues.getStatus(), ""));
                    mProjectIssuesClassItem.setReferenceID(mProjectIssues.getReferenceId());
                    mProjectIssuesClassItem.setImageStamp1(mProjectIssues.getImageStamp1());

                    mProjectIssuesClassItem.setImageStamp2(mProjectIssues.getImageStamp2());
                    mProjectIssuesClassItem.setSTR_PRIORITY(mProjectIssues.getPriority() + "");
                    mProjectIssuesClassItem.setSTR_TAG(mProjectIssues.getTags() + "");

                    String mStImage1 = mProjectIssues.getImage_name1();
                    String mStImage2 = mProjectIssues.getImage_name2();

                    // The text-only layout blanks both image paths, so neither photo is decoded
                    // here or shown in generatePDFTable.
                    if (!withoutImages) {
                        mProjectIssuesClassItem.setSTR_IMAGE_FIRST(mStImage1);
                        mProjectIssuesClassItem.setSTR_IMAGE_SECOND(mStImage2);
                    } else {
                        mProjectIssuesClassItem.setSTR_IMAGE_FIRST("");
                        mProjectIssuesClassItem.setSTR_IMAGE_SECOND("");
                    }


                    Bitmap bitmap = null;
                    BitmapFactory.Options bmpfac;
                    Bitmap mBitmapFinalFirst;

                    bmpfac = new BitmapFactory.Options();
                    bmpfac.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The single-large layout skips pre-rendering and leaves the image objects
                    // null; generatePDFTable decodes those photos from their paths itself.
                    if (!TextUtils.isEmpty(mProjectIssuesClassItem.getSTR_IMAGE_FIRST())
                            && mProjectIssuesClassItem.getSTR_IMAGE_FIRST().length() > 0
                            && !singleLlargeImages) {

                        // ARGB_8888 decodes at full colour depth. decodeFile returns null when the
                        // file is missing or cannot be decoded, and the item then gets no first
                        // image.
                        bitmap = BitmapFactory.decodeFile(mProjectIssuesClassItem.getSTR_IMAGE_FIRST(), bmpfac);

                        if (bitmap != null) {

                            // scale down to at most 800 x 800
                            int indeal_Width = 800;
                            int indeal_Height = 800;
                            int currentBitmapWidth = bitmap.getWidth();
                            int currentBitmapHeight = bitmap.getHeight();
                            if (currentBitmapWidth < indeal_Width) {
                                indeal_Width = currentBitmapWidth;
                            }
                            if (currentBitmapHeight < indeal_Height) {
                                indeal_Height = currentBitmapHeight;
                            }

                            Log.d("Pdf", "fist issue bitmap Width: " + indeal_Width);
                            Log.d("Pdf", "fist issue bitmap Height: " + indeal_Height);


                            // When timestamps are enabled, the issue's stored stamp text is drawn
                            // onto the photo. Without a stamp, the date that AppUtils.getImageDate
                            // reads for the file is used instead.
                            if (setting != null && !(TextUtils.isEmpty(setting.getShow_timestamp_on_report_photos())) && setting.getShow_timestamp_on_report_photos().equalsIgnoreCase("1")) {
                                Bitmap textBitmap = null;
                                if (!TextUtils.isEmpty(mProjectIssuesClassItem.getImageStamp1())) {
                                    textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, mProjectIssuesClassItem.getImageStamp1(), false);
                                } else {
                                    textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, AppUtils.getImageDate(mContext, mProjectIssuesClassItem.getSTR_IMAGE_FIRST()), false);
                                }
                                // If drawing the stamp returned null, the unstamped photo is
                                // scaled instead.
                                if (textBitmap != null) {
                                    mBitmapFinalFirst = ScalingUtilities.createScaledBitmap(textBitmap, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);
                                } else {
                                    mBitmapFinalFirst = ScalingUtilities.createScaledBitmap(bitmap, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);

                                }


                            } else {
                                mBitmapFinalFirst = ScalingUtilities.createScaledBitmap(bitmap, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);
                            }

                        } else {
                            mBitmapFinalFirst = null;
                        }

                        // The scaled bitmap is compressed to JPEG at imageQuality, and the bytes
                        // become an iText Image that addImageWithText places in a table cell.
                        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            if (mBitmapFinalFirst != null) {
                                mBitmapFinalFirst.compress(Bitmap.CompressFormat.JPEG, imageQuality, mByteArrayOutputStream);
                                mProjectIssuesClassItem.setmFirstImage(Image.getInstance(mByteArrayOutputStream.toByteArray()));
                            } else if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, mByteArrayOutputStream);
                                mProjectIssuesClassItem.setmFirstImage(Image.getInstance(mByteArrayOutputStream.toByteArray()));
                            } else {
                                // If there is no image
                                mProjectIssuesClassItem.setmFirstImage(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // If there are no image for this issue
                        mProjectIssuesClassItem.setmFirstImage(null);
                    }


                    // The second photo goes through the same decode, cap, stamp, scale and
                    // compress steps as the first, using imageStamp2 for the stamp text.
                    Bitmap bitmapSec = null;
                    Bitmap mBitmapFinalSec;
                    BitmapFactory.Options bmpfacSec;
                    bmpfacSec = new BitmapFactory.Options();
                    bmpfacSec.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    if (!TextUtils.isEmpty(mProjectIssuesClassItem.getSTR_IMAGE_SECOND())
                            && mProjectIssuesClassItem.getSTR_IMAGE_SECOND().length() > 0
                            && !singleLlargeImages) {

                        bitmapSec = BitmapFactory.decodeFile(mProjectIssuesClassItem.getSTR_IMAGE_SECOND(), bmpfacSec);
                        if (bitmapSec != null) {

                            // scale down to at most 800 x 800
                            int indeal_Width = 800;
                            int indeal_Height = 800;
                            int currentBitmapWidth = bitmapSec.getWidth();
                            int currentBitmapHeight = bitmapSec.getHeight();
                            if (currentBitmapWidth < indeal_Width) {
                                indeal_Width = currentBitmapWidth;
                            }
                            if (currentBitmapHeight < indeal_Height) {
                                indeal_Height = currentBitmapHeight;
                            }

                            Log.d("Pdf", "fist issue bitmap Width: " + indeal_Width);
                            Log.d("Pdf", "fist issue bitmap Height: " + indeal_Height);

                            if (setting != null && !(TextUtils.isEmpty(setting.getShow_timestamp_on_report_photos())) && setting.getShow_timestamp_on_report_photos().equalsIgnoreCase("1")) {
                                Bitmap textBitmap = null;

                                if (!TextUtils.isEmpty(mProjectIssuesClassItem.getImageStamp2())) {
                                    textBitmap = AppUtils.drawTextToBitmap(mContext, bitmapSec, mProjectIssuesClassItem.getImageStamp2(), false);
                                } else {
                                    textBitmap = AppUtils.drawTextToBitmap(mContext, bitmapSec, AppUtils.getImageDate(mContext, mProjectIssuesClassItem.getSTR_IMAGE_SECOND()), false);
                                }
                                if (textBitmap != null) {
                                    mBitmapFinalSec = ScalingUtilities.createScaledBitmap(textBitmap, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);

                                } else {
                                    mBitmapFinalSec = ScalingUtilities.createScaledBitmap(bitmapSec, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);

                                }


                            } else {
                                mBitmapFinalSec = ScalingUtilities.createScaledBitmap(bitmapSec, indeal_Width, indeal_Height, ScalingUtilities.ScalingLogic.FIT);
                            }

                        } else {
                            mBitmapFinalSec = null;
                        }
                        ByteArrayOutputStream mByteArrayOutputStreamSec = new ByteArrayOutputStream();
                        try {
                            if (mBitmapFinalSec != null) {
                                mBitmapFinalSec.compress(Bitmap.CompressFormat.JPEG, imageQuality, mByteArrayOutputStreamSec);
                                mProjectIssuesClassItem.setmSecondImage(Image.getInstance(mByteArrayOutputStreamSec.toByteArray()));
                            } else if (bitmapSec != null) {
                                bitmapSec.compress(Bitmap.CompressFormat.JPEG, imageQuality, mByteArrayOutputStreamSec);
                                mProjectIssuesClassItem.setmSecondImage(Image.getInstance(mByteArrayOutputStreamSec.toByteArray()));
                            } else {
                                mProjectIssuesClassItem.setmSecondImage(null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If there is no second image
                        mProjectIssuesClassItem.setmSecondImage(null);
                    }
                    // Every row that is reached is added, whether or not its photos could be read.
                    mProjectIssuesClass.add(mProjectIssuesClassItem);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            return mProjectIssuesClass;
        } else {
            return mProjectIssuesClass;
        }
    }

    /**
     * Adds one block per issue in list order. Three layouts put the photos and text in a single
     * table row. The single-large layout writes a text row followed by full-width photos, each
     * sized to the room left on the page.
     */
    private void generatePDFTable() {
        for (int i = 0; i < mLorbeNexPdfModelArrayList.size(); i++) {

            PdfPTable mIssueTable;
            // The text-only and single-large layouts use one column. The other two use three
            // columns: photo, photo, text.
            if (withoutImages || singleLlargeImages) {
                mIssueTable = new PdfPTable(1);
            } else {
                mIssueTable = new PdfPTable(3);
                try {
                    if (largeImages) {
                        // Relative widths of the three columns. {40, 40, 120} gives each photo 20%
                        // and the text 60%; {65, 65, 70} gives 32.5%, 32.5% and 35%.
                        mIssueTable.setWidths(new int[]{65, 65, 70});

                    } else {
                        mIssueTable.setWidths(new int[]{40, 40, 120});

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // The table spans 97% of the width between the page margins.
            mIssueTable.setWidthPercentage(97);

            final ProjectParsing mProjectIssuesClass = mLorbeNexPdfModelArrayList.get(i);
            // Cell that holds the issue text. In three-column mode, addImageWithText sets its
            // column span before it is added.
            PdfPCell mHeaderPdf = new PdfPCell();
            if (!withoutImages && !singleLlargeImages) {
                // The photo cells must be added before the text cell, so the photos sit to the
                // left and the text cell's span completes the row.
                addImageWithText(mIssueTable, mHeaderPdf, mProjectIssuesClass.getmFirstImage(), mProjectIssuesClass.getmSecondImage());
            }
            if (!singleLlargeImages) {
                Paragraph mFirstImagePara = new Paragraph();
                Chunk pdfLatterChunk = new Chunk("\n");


                // Reference line made of the job number and the issue reference joined by "-". For
                // example, job "J12" and reference 7 give "Ref No: J12-7".
                mFirstImagePara.add(new Chunk(mContext.getString(R.string.ref_no) + ": " + mStrJobNo + "-" + mProjectIssuesClass.getReferenceID(), mFontNormalBold));
                mFirstImagePara.add(pdfLatterChunk);


                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ISSUES_NAME())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ISSUES_NAME(), mFontNormalBold));
                    mFirstImagePara.add(pdfLatterChunk);
                }
                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ASIGN_TO())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ASIGN_TO(), mAssignToFont));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                // Prints a raised-date line, a fix-by line, or both on one line separated by
                // spaces and tabs. No date line is printed when both dates are empty.
                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(mDateRaised + ": " + mProjectIssuesClass.getSTR_RAISED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                } else if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(mDateRaised + ": " + mProjectIssuesClass.getSTR_RAISED_DATE() + "   \t\t\t" + fixByDate + ": " + mProjectIssuesClass.getSTR_FIXED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                } else if (TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(fixByDate + ": " + mProjectIssuesClass.getSTR_FIXED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }


                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_STATUS())) {
                    mFirstImagePara.add(new Chunk("" + mContext.getString(R.string.status) + ": " + mProjectIssuesClass.getSTR_STATUS(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                if (mProjectIssuesClass.getSTR_PRIORITY() != null && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_PRIORITY()) &&
                        !mProjectIssuesClass.getSTR_PRIORITY().equals("null")) {
                    mFirstImagePara.add(new Chunk("" + priorityTitle + ": " + mProjectIssuesClass.getSTR_PRIORITY(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }
                if (mProjectIssuesClass.getSTR_TAG() != null && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_TAG()) &&
                        !mProjectIssuesClass.getSTR_TAG().equals("null")) {

                    mFirstImagePara.add(new Chunk("" + tagTitle + ": " + mProjectIssuesClass.getSTR_TAG(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                // The description comes last, with no trailing newline, so the cell ends right
                // after it.
                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ADDRESS())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ADDRESS(), mFontNormal));
                }

                mHeaderPdf.addElement(mFirstImagePara);

                // Gives the block a black bottom rule as the separator from the next issue.
                setColorInCell(mHeaderPdf);

                mIssueTable.addCell(mHeaderPdf);

                try {
                    // In these layouts, issues follow one another without forced page breaks. A
                    // DocumentException skips only this issue's block.
                    mDocument.add(mIssueTable);

                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            } else {

                Paragraph mFirstImagePara = new Paragraph();
                Chunk pdfLatterChunk = new Chunk("\n");


                mFirstImagePara.add(new Chunk(mContext.getString(R.string.ref_no) + ": " + mStrJobNo + "-" + mProjectIssuesClass.getReferenceID(), mFontNormalBold));
                mFirstImagePara.add(pdfLatterChunk);


                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ISSUES_NAME())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ISSUES_NAME(), mFontNormalBold));
                    mFirstImagePara.add(pdfLatterChunk);
                }
                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ASIGN_TO())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ASIGN_TO(), mAssignToFont));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(mDateRaised + ": " + mProjectIssuesClass.getSTR_RAISED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                } else if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(mDateRaised + ": " + mProjectIssuesClass.getSTR_RAISED_DATE() + "   \t\t\t" + fixByDate + ": " + mProjectIssuesClass.getSTR_FIXED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                } else if (TextUtils.isEmpty(mProjectIssuesClass.getSTR_RAISED_DATE()) && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_FIXED_DATE())) {
                    mFirstImagePara.add(new Chunk(fixByDate + ": " + mProjectIssuesClass.getSTR_FIXED_DATE(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }


                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_STATUS())) {
                    mFirstImagePara.add(new Chunk("" + mContext.getString(R.string.status) + ": " + mProjectIssuesClass.getSTR_STATUS(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                if (mProjectIssuesClass.getSTR_PRIORITY() != null && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_PRIORITY()) &&
                        !mProjectIssuesClass.getSTR_PRIORITY().equals("null")) {
                    mFirstImagePara.add(new Chunk("" + priorityTitle + ": " + mProjectIssuesClass.getSTR_PRIORITY(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }
                if (mProjectIssuesClass.getSTR_TAG() != null && !TextUtils.isEmpty(mProjectIssuesClass.getSTR_TAG()) &&
                        !mProjectIssuesClass.getSTR_TAG().equals("null")) {

                    mFirstImagePara.add(new Chunk("" + tagTitle + ": " + mProjectIssuesClass.getSTR_TAG(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_ADDRESS())) {
                    mFirstImagePara.add(new Chunk(mProjectIssuesClass.getSTR_ADDRESS(), mFontNormal));
                    mFirstImagePara.add(pdfLatterChunk);
                }

                mHeaderPdf.addElement(mFirstImagePara);

                // Without photos, the text cell gets the black bottom rule. With photos, it gets
                // white borders so the rule does not fall between the text and its photos.
                if (TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_FIRST()) &&
                        TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_SECOND())) {
                    setColorInCell(mHeaderPdf);
                } else {
                    mFirstImagePara.add(pdfLatterChunk);
                    setWhiteColorInCell(mHeaderPdf);
                }


                mIssueTable.addCell(mHeaderPdf);

                try {
                    mDocument.add(mIssueTable);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }

                PdfPCell imageCell;
                PdfPTable extaraTable;
                float mLastoffsetYSecond = 0;
                float width = 0;
                float textWidth = 0;
                float page_hight = 0;

                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_FIRST()) &&
                        mProjectIssuesClass.getSTR_IMAGE_FIRST().length() > 0) {


                    // Free space is the current y position minus both margins. With iText's
                    // default 36-point margins on A4, a full page gives 842 − 36 − 36 = 770
                    // points, and textWidth is 595 − 72 = 523 points.
                    if (this.writer != null) {
                        float min = mDocument.bottomMargin();
                        mLastoffsetYSecond = this.writer.getVerticalPosition(true) - min - mDocument.topMargin();
                        page_hight = PageSize.A4.getHeight() - min - mDocument.topMargin();
                        width = 0;
                        textWidth = PageSize.A4.getWidth() - 2 * mDocument.leftMargin();

                        Log.d("Pdf", "page height: " + page_hight);
                        Log.d("Pdf", "width percentage: " + width);
                        Log.d("Pdf", "free space available: " + mLastoffsetYSecond);
                        // too little room left on this page for the photo
                        if (mLastoffsetYSecond <= 300) {
                            mDocument.newPage();
                            // After the page break the whole content height is available, so the
                            // height cap below uses 770 instead of the small remainder.
                            mLastoffsetYSecond = page_hight;
                        }
                    }

                    BitmapFactory.Options bmpfac = new BitmapFactory.Options();
                    bmpfac.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(mProjectIssuesClass.getSTR_IMAGE_FIRST(), bmpfac);

                    if (bitmap != null) {

                        int currentBitmapWidth = bitmap.getWidth();
                        int currentBitmapHeight = bitmap.getHeight();
                        int indeal_Width = currentBitmapWidth;
                        int indeal_Height = currentBitmapHeight;
                        // A photo wider than 800 pixels or than the text width is capped at
                        // textWidth − 100, which is 423 points with default margins. A narrower
                        // photo keeps its pixel width as the point limit.
                        if (currentBitmapWidth > 800 || currentBitmapWidth > textWidth) {
                            indeal_Width = (int) textWidth - 100;
                        }
                        // A photo taller than 800 pixels or than the free space is capped at the
                        // free space minus 10. For example, a 3000 × 4000 photo with 500 points
                        // free is fitted into 423 × 490.
                        if (currentBitmapHeight > 800 || currentBitmapHeight > mLastoffsetYSecond) {
                            indeal_Height = (int) mLastoffsetYSecond - 10;
                        }
                        Bitmap textBitmap = null;
                        Bitmap mBitmapFinal;

                        if (setting != null && !TextUtils.isEmpty(setting.getShow_timestamp_on_report_photos()) && setting.getShow_timestamp_on_report_photos().equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(mProjectIssuesClass.getImageStamp1())) {
                                textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, mProjectIssuesClass.getImageStamp1(), false);
                            } else {
                                textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, AppUtils.getImageDate(mContext, mProjectIssuesClass.getSTR_IMAGE_FIRST()), false);
                            }
                        }

                        if (textBitmap != null) {
                            bitmap = textBitmap;
                        }

                        // The stamped or plain bitmap is first reduced into an 800 × 800 box
                        // before JPEG encoding. The point limits above are then applied by
                        // scaleToFit.
                        mBitmapFinal = ScalingUtilities.createScaledBitmap(bitmap, 800, 800, ScalingUtilities.ScalingLogic.FIT);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        Image image = null;
                        try {
                            if (mBitmapFinal != null) {
                                mBitmapFinal.compress(Bitmap.CompressFormat.JPEG, imageQuality, byteArrayOutputStream);
                                image = Image.getInstance(byteArrayOutputStream.toByteArray());
                            } else {
                                image = null;
                            }

                            if (image != null) {
                                image.scaleToFit(indeal_Width, indeal_Height);
                                imageCell = new PdfPCell();
                                imageCell.addElement(image);
                                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_FIRST())) {
                                    setWhiteColorInCell(imageCell);
                                } else {
                                    setWhiteColorInCell(imageCell);

                                }

                                // A one-column table holds the photo, so it flows below the text
                                // cell and keeps the page's width rules.
                                extaraTable = new PdfPTable(1);
                                extaraTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                                extaraTable.addCell(imageCell);

                                try {
                                    mDocument.add(extaraTable);
                                    // When a second photo follows, a page break is inserted so the
                                    // second photo starts on a fresh page.
                                    if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_SECOND())) {
                                        mDocument.newPage();
                                    }
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_SECOND()) &&
                        mProjectIssuesClass.getSTR_IMAGE_SECOND().length() > 0) {


                    // Same free-space check as for the first photo. Here the width limit is stored
                    // in width instead of textWidth.
                    if (this.writer != null) {
                        float min = mDocument.bottomMargin();
                        mLastoffsetYSecond = this.writer.getVerticalPosition(true) - min - mDocument.topMargin();
                        page_hight = PageSize.A4.getHeight() - min - mDocument.topMargin();
                        width = PageSize.A4.getWidth() - 2 * mDocument.leftMargin();

                        Log.d("Pdf", "page height: " + page_hight);
                        Log.d("Pdf", "width percentage: " + 0f);
                        Log.d("Pdf", "free space available: " + mLastoffsetYSecond);
                        if (mLastoffsetYSecond <= 300) {
                            mDocument.newPage();
                            mLastoffsetYSecond = page_hight;
                        }
                    }

                    BitmapFactory.Options bmpfac = new BitmapFactory.Options();
                    bmpfac.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(mProjectIssuesClass.getSTR_IMAGE_SECOND(), bmpfac);

                    if (bitmap != null) {

                        int currentBitmapWidth = bitmap.getWidth();
                        int currentBitmapHeight = bitmap.getHeight();
                        int indeal_Width = currentBitmapWidth;
                        int indeal_Height = currentBitmapHeight;
                        // Uses the page width between the margins for the cap, so a wide second
                        // photo gets width − 100, which is 423 points with default margins.
                        if (currentBitmapWidth > 800 || currentBitmapWidth > width) {
                            indeal_Width = (int) width - 100;
                        }
                        if (currentBitmapHeight > 800 || currentBitmapHeight > mLastoffsetYSecond) {
                            indeal_Height = (int) mLastoffsetYSecond - 10;
                        }

                        Bitmap textBitmap = null;
                        Bitmap mBitmapFinal;

                        if (setting != null && !TextUtils.isEmpty(setting.getShow_timestamp_on_report_photos()) && setting.getShow_timestamp_on_report_photos().equalsIgnoreCase("1")) {


                            if (!TextUtils.isEmpty(mProjectIssuesClass.getImageStamp2())) {
                                textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, mProjectIssuesClass.getImageStamp2(), false);
                            } else {
                                textBitmap = AppUtils.drawTextToBitmap(mContext, bitmap, AppUtils.getImageDate(mContext, mProjectIssuesClass.getSTR_IMAGE_SECOND()), false);
                            }

                        }
                        if (textBitmap != null) {
                            bitmap = textBitmap;
                        }
                        mBitmapFinal = ScalingUtilities.createScaledBitmap(bitmap, 800, 800, ScalingUtilities.ScalingLogic.FIT);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        Image image = null;
                        try {
                            if (mBitmapFinal != null) {
                                mBitmapFinal.compress(Bitmap.CompressFormat.JPEG, imageQuality, byteArrayOutputStream);
                                image = Image.getInstance(byteArrayOutputStream.toByteArray());
                            } else {
                                image = null;
                            }


                            if (image != null) {
                                image.scaleToFit(indeal_Width, indeal_Height);
                                image.setAlignment(Element.ALIGN_CENTER);
                                // After a first photo, the second sits alone on the page started
                                // above and is placed at an absolute position. For example, a 423
                                // × 400 image goes at x = (595 − 423) / 2 = 86 and y = (842 − 400)
                                // / 2 = 221.
                                if (!TextUtils.isEmpty(mProjectIssuesClass.getSTR_IMAGE_FIRST()) &&
                                        mProjectIssuesClass.getSTR_IMAGE_FIRST().length() > 0) {

                                    // centre the second photo on its own page
                                    image.setAbsolutePosition((PageSize.A4.getWidth() - image.getPlainWidth()) / 2,
                                            (PageSize.A4.getHeight() - image.getPlainHeight()) / 2);

                                    try {
                                        mDocument.add(image);
                                    } catch (DocumentException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    imageCell = new PdfPCell();
                                    imageCell.addElement(image);
                                    setWhiteColorInCell(imageCell);

                                    extaraTable = new PdfPTable(1);
                                    extaraTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                                    extaraTable.addCell(imageCell);

                                    try {
                                        mDocument.add(extaraTable);
                                    } catch (DocumentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Each issue in this layout starts on a new page. No break follows the last issue,
                // so the file does not end with a blank page.
                if (i + 1 < mLorbeNexPdfModelArrayList.size()) {
                    mDocument.newPage();
                    Log.i("New page", "Called New Page");
                }
            }

        }

    }

    /**
     * Adds the photo cells to a three-column row and sets the span of the text cell, textCell,
     * so the row is full. The caller adds the text cell afterwards. Each photo is scaled to fit
     * its cell, with 3 points of padding on the right.
     */
    private void addImageWithText(PdfPTable issueTable, PdfPCell textCell, Image mFileImage1, Image mFileImage2) {
        // Flags of 1 or 0 recording which photos exist; they select one of four row arrangements
        // below.
        int isThereImage1 = 0;
        int isThereImage2 = 0;

        PdfPCell image1;
        PdfPCell image2;


        if (mFileImage1 != null) {
            // Passing true makes the cell scale the image to fit its column width.
            image1 = new PdfPCell(mFileImage1, true);
            image1.setPaddingRight(3);
            isThereImage1 = 1;
        } else {
            image1 = new PdfPCell();
        }

        if (mFileImage2 != null) {
            image2 = new PdfPCell(mFileImage2, true);
            image2.setPaddingRight(3);
            isThereImage2 = 1;
        } else {
            image2 = new PdfPCell();
        }

        // Only the second photo: that photo takes one column and the text cell spans two, filling
        // the three-column row.
        if (isThereImage1 == 0 && isThereImage2 != 0) {
            image1.setColspan(2);
            textCell.setColspan(2);
            setColorInCell(image1);
            setColorInCell(image2);
            issueTable.addCell(image2);
        } else if (isThereImage1 != 0 && isThereImage2 == 0) {
            textCell.setColspan(2);
            setColorInCell(image2);
            setColorInCell(image1);
            issueTable.addCell(image1);
        } else if (isThereImage1 != 0 && isThereImage2 != 0) {
            setColorInCell(image1);
            setColorInCell(image2);
            issueTable.addCell(image1);
            issueTable.addCell(image2);
        } else {
            textCell.setColspan(3);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Dismissed before any message or activity is shown, whatever the result.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // A single-issue export never opens a viewer. A written file is passed to
        // generateDbFile, and a failed one gets the messages below.
        if (!TextUtils.isEmpty(issueId) && issueId != null && result) {

            new ProjectIssuesMoreListBSFragment().generateDbFile(mFile, mContext);
            return;
        }

        if (result) {
            // isValidPdf is false when the project row was missing, so there is no file to open
            // and the no-records message is shown.
            if (isValidPdf) {

                Intent mPdfOpenintent = new Intent(Intent.ACTION_VIEW);

                // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
                mPdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    mPdfOpenintent.setDataAndType(Uri.fromFile(mFile), "application/pdf");
                } else {

                    Uri outputFileUri = FileProvider.getUriForFile(
                            mContext,
                            mContext.getApplicationContext()
                                    .getPackageName() + ".provider", mFile);
                    mPdfOpenintent.setDataAndType(outputFileUri, "application/pdf");
                    // Grants the viewer read access to this one content URI.
                    mPdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                try {
                    // ActivityNotFoundException means no installed app handles application/pdf; an
                    // alert asks the user to install a PDF reader.
                    mContext.startActivity(mPdfOpenintent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    String msg = "No apps available on your device for PDF reading. Please install a PDF reader app and generate the report again.";
                    AppUtils.showAlertMessage(mContext, "Alert", msg);
                }

            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_record_found_for_report), Toast.LENGTH_SHORT).show();
            }

        } else {
            // A false result with issues present means the document failed to open or close. With
            // no issues, the no-records message is shown instead.
            if (mLorbeNexPdfModelArrayList != null && mLorbeNexPdfModelArrayList.size() != 0) {
                Toast.makeText(mContext, R.string.error_occured_during_pdf, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_record_found_for_report), Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Cell style for the block separator: white left, right and top borders, a 1-point black
     * bottom border and 10 points of vertical padding.
     */
    private void setColorInCell(PdfPCell mCellValue) {
        mCellValue.setBorderColorLeft(BaseColor.WHITE);
        mCellValue.setBorderColorRight(BaseColor.WHITE);
        mCellValue.setBorderColorTop(BaseColor.WHITE);
        mCellValue.setBorderColorBottom(BaseColor.BLACK);
        mCellValue.setBackgroundColor(BaseColor.WHITE);
        mCellValue.setBorderWidthTop(1f);
        mCellValue.setBorderWidthRight(0f);
        mCellValue.setBorderWidthBottom(1f);
        mCellValue.setBorderWidthLeft(0f);
        mCellValue.setPaddingBottom(10f);
        mCellValue.setPaddingTop(10f);
        // Ascender and descender spacing makes the padding count from the glyph extents, so the
        // text does not touch the rule.
        mCellValue.setUseAscender(true);
        mCellValue.setUseDescender(true);
    }

    /**
     * Same widths as setColorInCell but with every border white, so no line is visible. The
     * vertical padding is 5 points.
     */
    private void setWhiteColorInCell(PdfPCell mCellValue) {
        mCellValue.setBorderColorLeft(BaseColor.WHITE);
        mCellValue.setBorderColorRight(BaseColor.WHITE);
        mCellValue.setBorderColorTop(BaseColor.WHITE);
        mCellValue.setBorderColorBottom(BaseColor.WHITE);
        mCellValue.setBackgroundColor(BaseColor.WHITE);
        mCellValue.setBorderWidthTop(1f);
        mCellValue.setBorderWidthRight(0f);
        mCellValue.setBorderWidthBottom(1f);
        mCellValue.setBorderWidthLeft(0f);
        mCellValue.setPaddingBottom(5f);
        mCellValue.setPaddingTop(5f);
    }

    /**
     * Creates the A4 document, its output file and the PdfWriter, then opens the document. Any
     * exception is only logged, leaving the document unopened; doInBackground checks for exactly
     * that.
     */
    private void createPdfDoc() {
        try {
            mDocument = new Document();
            mDocument.setPageSize(PageSize.A4);

            // Output folder "Android/data/" under the app's external files directory, created on
            // first use.
            File mPDFPath = new File(mContext.getExternalFilesDir(""), "Android/data/");
            if (!mPDFPath.exists())
                mPDFPath.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + mPDFPath);

            // A "/" in the project name would be read as a path separator, so names containing it
            // are passed through renameProject, as issue names always are.
            String mFileName = mStrProjectName;
            // A null project name throws here. The catch below logs it, the document stays closed,
            // and the run reports failure.
            if (mFileName.contains("/")) {
                mFileName = AppUtils.renameProject(mFileName);
            }

            // True only for a null issueId. A full report is named after the project, and a
            // single-issue export after its issue name, both with ".pdf" appended.
            if (issueId == null && TextUtils.isEmpty(issueId)) {

                mFile = new File(mPDFPath, mFileName + ".pdf");
            } else {

                mFile = new File(mPDFPath, AppUtils.renameProject(issueName) + ".pdf");
            }
            // Opening the stream replaces any earlier report with the same file name.
            FileOutputStream fOut = new FileOutputStream(mFile);

            // The writer must be attached before mDocument.open(), otherwise content added to the
            // document would not reach the file.
            writer = PdfWriter.getInstance(this.mDocument, fOut);

            writer.setPageEmpty(false);
            // The page event receives callbacks for every page the writer emits.
            event = new HeaderFooterPageEvent(mContext);


            writer.setPageEvent(event);
            // Strict image sequence keeps images in the order they were added. Text added after an
            // image that does not fit is not moved ahead of it onto the current page.
            writer.setStrictImageSequence(true);

            // open the document for writing
            mDocument.open();

        } catch (Exception e) {
            Log.e(TAG, e + "");
        }

    }

    /**
     * Closing the document writes the last page and the file structure through the writer, which
     * also closes its output stream. The null check covers runs where createPdfDoc was never
     * called.
     */
    private void closePdfDoc() throws IOException {
        if (mDocument != null) {
            mDocument.close();
        }
    }

}
