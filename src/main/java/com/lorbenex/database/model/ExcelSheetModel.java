/*
 * A mutable row holder with no logic of its own: ExportExcelTask sets each field and later reads
 * them back to write one report row. Fields keep their defaults (null, or 0 for the ints) until
 * their setter runs, and no setter validates or changes its input.
 */
package com.lorbenex.database.model;

import android.net.Uri;

/**
 * One issue row of the Excel report, filled by ExportExcelTask. Photos are kept as Uri so the
 * task can tell photo cells from text cells; an empty Uri means "no photo".
 */
public class ExcelSheetModel {
    /**
     * The row number is set from outside; nothing here counts or checks it.
     */
    private int srNo;
    private String issueID;
    /**
     * The photo fields are null until set, which is a different value from the empty Uri described
     * above.
     */
    private Uri photo1;
    private Uri photo2;
    private String title;
    private String description;
    private String assignTo;
    /**
     * Dates are kept as text exactly as given; nothing here parses or formats them.
     */
    private String createdDate;
    private String fixDate;
    private String status;
    /**
     * Stays 0 if the setter is never called.
     */
    private int referenceID;
    /**
     * Text stored as given, with no format check here.
     */
    private String imageStamp1;
    private String imageStamp2;
    private String tag;
    private String priority;

    public void setSrNo(int srNo) {
        this.srNo = srNo;
    }

    public void setIssueID(String issueID) {
        this.issueID = issueID;
    }

    public Uri getPhoto1() {
        return photo1;
    }

    public void setPhoto1(Uri photo1) {
        this.photo1 = photo1;
    }

    public Uri getPhoto2() {
        return photo2;
    }

    public void setPhoto2(Uri photo2) {
        this.photo2 = photo2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getFixDate() {
        return fixDate;
    }

    public void setFixDate(String fixDate) {
        this.fixDate = fixDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(int referenceID) {
        this.referenceID = referenceID;
    }

    public String getImageStamp1() {
        return imageStamp1;
    }

    public void setImageStamp1(String imageStamp1) {
        this.imageStamp1 = imageStamp1;
    }

    public String getImageStamp2() {
        return imageStamp2;
    }

    public void setImageStamp2(String imageStamp2) {
        this.imageStamp2 = imageStamp2;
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
