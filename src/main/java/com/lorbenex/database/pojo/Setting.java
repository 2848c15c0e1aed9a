/*
 * Carries one set of report and default-value options as text, plus a numeric id and a Drawable
 * signature, each behind a getter and setter that store and return the given reference unchanged.
 * Fields named like switches, such as is_split_report and show_pageno_on_report, are Strings
 * rather than booleans. Nothing here parses them, so the spellings they accept are fixed wherever
 * they are read. Serialization carries every field except the transient signature. The fields are
 * independent and may be set in any order.
 */
package com.lorbenex.database.pojo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure. Adding,
 * removing or retyping a field changes that value, and earlier serialized instances then fail to
 * deserialize with an InvalidClassException.
 */
public class Setting implements Serializable {

    /**
     * This starts at 0 if never set, so an unset id and an id of 0 read the same.
     */
    private int id;
    private String auditor_company_name;
    private String client_name;
    private String auditor_company_logo;
    private String auditor_name;
    /**
     * Unlike the neighbouring fields, this is a Drawable object rather than text. It is held by
     * reference, not copied, and is left out when the object is serialized.
     */
    private transient Drawable auditor_signature;
    private String date_format;
    private String report_footer;
    private String issue_title;
    private String report_with_cover_page;
    private String is_split_report;
    private String is_show_address_on_report;
    private String is_saveinto_cameraoll;
    private String show_pageno_on_report;
    private String show_timestamp_on_report_photos;
    private String issue_title_plural;
    private String pdf_specifier;
    private String prepared_for;
    /**
     * Five fields share this one declaration. Each still has its own getter and setter further
     * down and starts as null.
     */
    private String assign_to, date_raised, fix_by_date, tag, priority;
    /**
     * This field and the next two are plain Strings. fixByDateAsAheadValue is not converted to a
     * number here, so a value like "7" stays text, and any arithmetic on it happens after it is
     * read.
     */
    private String dateRaisedAsCurrentDate;
    private String fixByDateAsAheadDate;
    private String fixByDateAsAheadValue;
    /**
     * The value is stored as text with no range check. A value such as "80" or "high" is kept
     * exactly as set.
     */
    private String imageQuality;

    public String getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(String imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getDateRaisedAsCurrentDate() {
        return dateRaisedAsCurrentDate;
    }

    public void setDateRaisedAsCurrentDate(String dateRaisedAsCurrentDate) {
        this.dateRaisedAsCurrentDate = dateRaisedAsCurrentDate;
    }

    public String getFixByDateAsAheadDate() {
        return fixByDateAsAheadDate;
    }

    public void setFixByDateAsAheadDate(String fixByDateAsAheadDate) {
        this.fixByDateAsAheadDate = fixByDateAsAheadDate;
    }

    public String getFixByDateAsAheadValue() {
        return fixByDateAsAheadValue;
    }

    public void setFixByDateAsAheadValue(String fixByDateAsAheadValue) {
        this.fixByDateAsAheadValue = fixByDateAsAheadValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuditor_company_name() {
        return auditor_company_name;
    }

    public void setAuditor_company_name(String auditor_company_name) {
        this.auditor_company_name = auditor_company_name;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getAuditor_company_logo() {
        return auditor_company_logo;
    }

    public void setAuditor_company_logo(String auditor_company_logo) {
        this.auditor_company_logo = auditor_company_logo;
    }

    public String getAuditor_name() {
        return auditor_name;
    }

    public void setAuditor_name(String auditor_name) {
        this.auditor_name = auditor_name;
    }

    /**
     * After a serialize-and-deserialize round trip this returns null, because the transient field
     * is not restored. Code that reads a deserialized Setting has to handle that null.
     */
    public Drawable getAuditor_signature() {
        return auditor_signature;
    }

    /**
     * This stores the Drawable reference itself. Later changes made to that Drawable through
     * another reference show up here too.
     */
    public void setAuditor_signature(Drawable auditor_signature) {
        this.auditor_signature = auditor_signature;
    }

    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public String getReport_footer() {
        return report_footer;
    }

    public void setReport_footer(String report_footer) {
        this.report_footer = report_footer;
    }

    public String getIssue_title() {
        return issue_title;
    }

    public void setIssue_title(String issue_title) {
        this.issue_title = issue_title;
    }

    public String getReport_with_cover_page() {
        return report_with_cover_page;
    }

    public void setReport_with_cover_page(String report_with_cover_page) {
        this.report_with_cover_page = report_with_cover_page;
    }

    public String getIs_split_report() {
        return is_split_report;
    }

    public void setIs_split_report(String is_split_report) {
        this.is_split_report = is_split_report;
    }

    public String getIs_show_address_on_report() {
        return is_show_address_on_report;
    }

    public void setIs_show_address_on_report(String is_show_address_on_report) {
        this.is_show_address_on_report = is_show_address_on_report;
    }

    public String getIs_saveinto_cameraoll() {
        return is_saveinto_cameraoll;
    }

    /**
     * Renaming this field, or any other non-transient field, changes the computed serialVersionUID
     * and the field name written to the stream, so old serialized data would lose the value.
     */
    public void setIs_saveinto_cameraoll(String is_saveinto_cameraoll) {
        this.is_saveinto_cameraoll = is_saveinto_cameraoll;
    }

    public String getShow_pageno_on_report() {
        return show_pageno_on_report;
    }

    public void setShow_pageno_on_report(String show_pageno_on_report) {
        this.show_pageno_on_report = show_pageno_on_report;
    }

    public String getShow_timestamp_on_report_photos() {
        return show_timestamp_on_report_photos;
    }

    public void setShow_timestamp_on_report_photos(String show_timestamp_on_report_photos) {
        this.show_timestamp_on_report_photos = show_timestamp_on_report_photos;
    }

    public String getIssue_title_plural() {
        return issue_title_plural;
    }

    public void setIssue_title_plural(String issue_title_plural) {
        this.issue_title_plural = issue_title_plural;
    }

    public String getPdf_specifier() {
        return pdf_specifier;
    }

    /**
     * Like the other setters, this passes the value through untouched. An empty string and null
     * remain distinct, and this class does not fall back to any default.
     */
    public void setPdf_specifier(String pdf_specifier) {
        this.pdf_specifier = pdf_specifier;
    }

    public String getPrepared_for() {
        return prepared_for;
    }

    public void setPrepared_for(String prepared_for) {
        this.prepared_for = prepared_for;
    }

    public String getAssign_to() {
        return assign_to;
    }

    public void setAssign_to(String assign_to) {
        this.assign_to = assign_to;
    }

    public String getDate_raised() {
        return date_raised;
    }

    public void setDate_raised(String date_raised) {
        this.date_raised = date_raised;
    }

    public String getFix_by_date() {
        return fix_by_date;
    }

    public void setFix_by_date(String fix_by_date) {
        this.fix_by_date = fix_by_date;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
