/*
 * Holds shared string keys and fixed texts used across screens: extras keys, dialog and fragment
 * type labels, report type names, share messages for several apps, and sort or field identifiers.
 * Every member is static, so callers read it without an instance. Every member except the request
 * code CODE is final.
 */
package com.lorbenex.util;

public class AppConstant {

    //Intent keys
    public static final String KEY_CURRENT_STATUS="current_status";
    /**
     * A sender and a receiver must use the same constant, since changing a value breaks lookups of
     * data stored under the old key.
     */
    public static final String KEY_POSITION="position";
    public static final String KEY_ID = "id";
    public static final String KEY_FILE = "file";
    public static final String KEY_PATH = "path";
    public static final String KEY_ISSUE_ID="issue_id";
    public static final String KEY_PROJECT_POJO = "project_pojo";
    public static final String KEY_LAUNCH_SCREEN="launch_screen";
    public static final String KEY_TITLE="title";
    public static final String KEY_VALUE="value";
    public static final String KEY_PROJECT_ISSUES_POJO = "project_issues_pojo";
    public static final String KEY_PROJECT_ISSUES_COUNT="project_issue_count";
    public static final String TITLE_WHATS_NEW="whats_new";
    public static final String TITLE_HELP="help";

    //Date format
    public static final String DATE_FORMAT="yyyy-MM-dd";

    //Request code
    public static int CODE = 0;

    //dialog type
    public static final String TYPE_SELECT_PROJECT="Select Project";
    /**
     * Unlike the keys above, these values contain spaces and capitals, so any comparison against
     * them must match the exact text.
     */
    public static final String TYPE_SELECT_STATUS="Select Status";
    public static final String TYPE_ASSIGN_TO="Assign to";

    //Fragment type
    public static final String FRAGMENT_PRIORITY_TITLE="priority";
    /**
     * Fragment type values are lower-case words joined by underscores; each one is distinct, so a
     * match selects a single fragment type.
     */
    public static final String FRAGMENT_TAG_TITLE="tag";
    public static final String FRAGMENT_STATUS = "status";
    public static final String FRAGMENT_ISSUES_DESCRIPTION="issues_description";
    public static final String FRAGMENT_ISSUES_TITLE="issues_title";
    public static final String FRAGMENT_ASSIGN_TO="assign_to";

    //Export Report Types
    public static final String EXCEL_REPORT_TYPE="Excel Report";
    /**
     * The five report-type strings are all distinct, so matching a value against them selects
     * exactly one report type.
     */
    public static final String PDF_WITHOUT_IMAGES="Pdf report without images";
    public static final String PDF_WITH_SINGLE_LARGE_IMAGES="Pdf report with single large images";
    public static final String PDF_WITH_LARGE_IMAGES="Pdf report with large images";
    public static final String PDF_WITH_SMALL_IMAGES="Pdf report with small images";

    /**
     * The value is the word url, shared by whoever puts and reads the address for a web view.
     */
    public static final String WEB_VIEW_URL="url";

    //SnagBricks
    public static final String SNAGBRICKS_ANDROID="https://play.google.com/store/apps/details?id=com.snagbricks&hl=en";
    /**
     * This link is joined into the share text below rather than used on its own.
     */
    public static final String SNAGBRICKS_IOS="https://itunes.apple.com/us/app/snagbricks-site-auditing-snagging-punch-list/id829549461?mt=8";
    public static final String SNAG_BRICKS_SUBJECT="Have you tried this SnagBricks?";
    /**
     * Built at compile time in this layout: the message, a blank line, "Check it out here", a
     * blank line, the Android heading and link, a blank line, then the iOS heading and link.
     */
    public static final String SNAG_BRICKS_TEXT="I am using an app called the SnagBricks by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\nAndroid\n"+SNAGBRICKS_ANDROID+"\n\niOS\n"+SNAGBRICKS_IOS+"\n";

    //LorbeNex
    public static final String LORBENEX_ANDROID="https://play.google.com/store/apps/details?id=com.lorbenex&hl=en";
    public static final String LORBENEX_IOS="https://itunes.apple.com/us/app/lorbenex-auditing-snagging-punch-list-tool-for-site/id852186439?mt=8";
    public static final String AUDIT_BRICKS_SUBJECT="Have you tried this LorbeNex?";
    /**
     * The AUDIT_BRICKS constants pair with the two links just above and follow the same text
     * layout.
     */
    public static final String AUDIT_BRICKS_TEXT="I am using an app called the LorbeNex by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\nAndroid\n"+LORBENEX_ANDROID+"\n\niOS\n"+LORBENEX_IOS+"\n";

    //Pics2Pdf
    public static final String PICS2PDF_ANDROID="https://play.google.com/store/apps/details?id=com.appculus.photo.pdf.pics2pdf";
    public static final String PICS2PDF_IOS="https://itunes.apple.com/us/app/pics2pdf-add-annotations-to-images-photo-pictures-snaps/id827624225?mt=8";
    public static final String PICS2PDF_SUBJECT="Have you tried this Photos to PDF?";
    /**
     * Unlike the other messages, this one has a single line break between the Android link and the
     * iOS heading, so there is no blank line there.
     */
    public static final String PICS2PDF_TEXT="I am using an app called the Photos to PDF by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\nAndroid\n"+PICS2PDF_ANDROID+"\niOS\n"+PICS2PDF_IOS+"\n";

    //SnapMarkup
    public static final String SNAGMARKUP_ANDROID="https://play.google.com/store/apps/details?id=com.snapmarkup&hl=en";
    /**
     * The SNAGMARKUP links feed SNAP_MARKUP_TEXT, so a search for either spelling is needed to
     * find all their uses.
     */
    public static final String SNAGMARKUP_IOS="https://itunes.apple.com/us/app/snap-markup-photo-imag-picture-annotation-tool/id1012363691?mt=8";
    public static final String SNAP_MARKUP_SUBJECT="Have you tried this Snap Markup?";
    public static final String SNAP_MARKUP_TEXT="I am using an app called the Snap Markup by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\nAndroid\n"+SNAGMARKUP_ANDROID+"\n\niOS\n"+SNAGMARKUP_IOS+"\n";


    //Web2Pics
    public static final String WEB2PICS_SUBJECT="Have you tried this Web2Pics?";
    public static final String WEB2PICS_IOS="https://itunes.apple.com/us/app/web2pics-capture-visible-or-full-webpage-screenshot/id845013732?mt=8";
    /**
     * Carries only an iOS link, and the text ends with two line breaks.
     */
    public static final String WEB2PICS_TEXT="I am using an app called the Web2Pics by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\niOS\n"+WEB2PICS_IOS+"\n\n";

    //SnagID
    public static final String SNAGID_ANDROID="https://play.google.com/store/apps/details?id=com.appculus.android.apps.snag.snaglist.snagid&hl=en";
    public static final String SNAGID_IOS="https://itunes.apple.com/us/app/snagid-manage-projects-locations-defects-issues/id821435269?mt=8";
    public static final String SNAG_ID_SUBJECT="Have you tried this SnagId?";
    /**
     * Three line breaks separate the Android link from the iOS heading here.
     */
    public static final String SNAG_ID_TEXT="I am using an app called the SnagId by LorbeNex. It is fast simple and increase our work productivity and quality.\n\nCheck it out here\n\nAndroid\n"+SNAGID_ANDROID+"\n\n\niOS\n"+SNAGID_IOS+"\n";

    //App Title
    public static final String REF_NUMBER="refernce_id";
    /**
     * Sort and field identifiers mix camelCase and underscores, so each must be used exactly as
     * written, including any spaces in the string.
     */
    public static final String STATUS="status";
    public static final String ORDER_CHANGE="orderChange";
    public static final String ASSIGN_TO="assignto";
    public static final String DATE_CREATED="dateCreated";
    public static final String FIX_BY_DATE=" fix_by_date";
    public static final String PRIORITY=" priority";
    public static final String TAGS=" tags";
    public static final String COPY="copy";
    public final static String EDIT="edit";
    public static final String A_TO_Z="atoZ";
    public static final String JOB_NO="jobNo";

}
