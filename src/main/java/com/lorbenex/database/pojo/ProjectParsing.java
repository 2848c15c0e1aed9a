/*
 * Holds one record's worth of text fields, two int values, two iText Image objects and two stamp
 * strings, each reached through a plain getter and setter pair. No method validates, trims,
 * converts or copies: a setter stores the reference it is given, and the matching getter returns
 * that same reference, null included. Nothing ties one field to another, so the setters can be
 * called in any order. A field that was never set reads as null, or as 0 for the two ints. Unlike
 * Setting and ShareProject, the class is not Serializable.
 */
package com.lorbenex.database.pojo;

import com.itextpdf.text.Image;

public class ProjectParsing {
    /**
     * Every string field starts as null and stays null until its setter runs. The class declares
     * no constructor, so only the default no-argument one exists.
     */
    private String STR_CLIENT_NAME;
    private String STR_COMPNAY_NAME;
    private String STR_AUDITOR_NAME;
    private String STR_IMAGE_PATH;
    private String STR_SIGNATURE;
    private String STR_PROJECT_ID;
    private String STR_ISSUES_ID;
    private String STR_PROJECT_NAME;
    private String STR_ISSUES_NAME;
    private String STR_ASIGN_TO;
    private String STR_JOB_NO;
    /**
     * The dates are kept as raw text with no parsing or format check here. Any ordering or
     * comparison of these three values therefore works on whatever strings were stored.
     */
    private String STR_DATE;
    private String STR_RAISED_DATE;
    private String STR_FIXED_DATE;
    private String STR_ADDRESS;
    private String STR_IMAGE_FIRST;
    private String STR_IMAGE_SECOND;
    /**
     * The three status strings are independent of each other. Setting one does not change or clear
     * the other two.
     */
    private String STR_STATUS;
    private String STR_STATUS_PENDING;
    private String STR_STATUS_COMPLETE;
    private String STR_TAG;
    private String STR_PRIORITY;
    /**
     * This field has no access modifier, so code in the same package can read or write it directly
     * without going through the setter. It starts at 0, and any int is accepted.
     */
    int IS_DELETED = 0;
    private int referenceID;
    /**
     * The iText Image objects are held by reference. If a caller changes an Image after passing it
     * in, the getter later returns the changed object.
     */
    private Image mFirstImage, mSecondImage;
    /**
     * The stamp strings are kept apart from the Image fields. Nothing here links imageStamp1 to
     * mFirstImage or keeps the two in step.
     */
    private String imageStamp1;
    private String imageStamp2;




    public String getSTR_PRIORITY() {
        return STR_PRIORITY;
    }

    public void setSTR_PRIORITY(String STR_PRIORITY) {
        this.STR_PRIORITY = STR_PRIORITY;
    }

    public String getSTR_TAG() {
        return STR_TAG;
    }

    public void setSTR_TAG(String STR_TAG) {
        this.STR_TAG = STR_TAG;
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




    public int getReferenceID() {
        return referenceID;
    }

    /**
     * The default is 0 when this is never set, so an unset reference cannot be told apart from a
     * reference of 0.
     */
    public void setReferenceID(int referenceID) {
        this.referenceID = referenceID;
    }

    public String getSTR_CLIENT_NAME() {
        return STR_CLIENT_NAME;
    }

    public void setSTR_CLIENT_NAME(String STR_CLIENT_NAME) {
        this.STR_CLIENT_NAME = STR_CLIENT_NAME;
    }

    public String getSTR_COMPNAY_NAME() {
        return STR_COMPNAY_NAME;
    }

    public void setSTR_COMPNAY_NAME(String STR_COMPNAY_NAME) {
        this.STR_COMPNAY_NAME = STR_COMPNAY_NAME;
    }

    public String getSTR_AUDITOR_NAME() {
        return STR_AUDITOR_NAME;
    }

    public void setSTR_AUDITOR_NAME(String STR_AUDITOR_NAME) {
        this.STR_AUDITOR_NAME = STR_AUDITOR_NAME;
    }

    public String getSTR_IMAGE_PATH() {
        return STR_IMAGE_PATH;
    }

    public void setSTR_IMAGE_PATH(String STR_IMAGE_PATH) {
        this.STR_IMAGE_PATH = STR_IMAGE_PATH;
    }

    public String getSTR_SIGNATURE() {
        return STR_SIGNATURE;
    }

    public void setSTR_SIGNATURE(String STR_SIGNATURE) {
        this.STR_SIGNATURE = STR_SIGNATURE;
    }

    public String getSTR_PROJECT_ID() {
        return STR_PROJECT_ID;
    }

    public void setSTR_PROJECT_ID(String STR_PROJECT_ID) {
        this.STR_PROJECT_ID = STR_PROJECT_ID;
    }

    public String getSTR_ISSUES_ID() {
        return STR_ISSUES_ID;
    }

    public void setSTR_ISSUES_ID(String STR_ISSUES_ID) {
        this.STR_ISSUES_ID = STR_ISSUES_ID;
    }

    public String getSTR_PROJECT_NAME() {
        return STR_PROJECT_NAME;
    }

    public void setSTR_PROJECT_NAME(String STR_PROJECT_NAME) {
        this.STR_PROJECT_NAME = STR_PROJECT_NAME;
    }

    public String getSTR_ISSUES_NAME() {
        return STR_ISSUES_NAME;
    }

    public void setSTR_ISSUES_NAME(String STR_ISSUES_NAME) {
        this.STR_ISSUES_NAME = STR_ISSUES_NAME;
    }

    public String getSTR_ASIGN_TO() {
        return STR_ASIGN_TO;
    }

    public void setSTR_ASIGN_TO(String STR_ASIGN_TO) {
        this.STR_ASIGN_TO = STR_ASIGN_TO;
    }

    public String getSTR_JOB_NO() {
        return STR_JOB_NO;
    }

    public void setSTR_JOB_NO(String STR_JOB_NO) {
        this.STR_JOB_NO = STR_JOB_NO;
    }

    public String getSTR_DATE() {
        return STR_DATE;
    }

    public void setSTR_DATE(String STR_DATE) {
        this.STR_DATE = STR_DATE;
    }

    public String getSTR_RAISED_DATE() {
        return STR_RAISED_DATE;
    }

    public void setSTR_RAISED_DATE(String STR_RAISED_DATE) {
        this.STR_RAISED_DATE = STR_RAISED_DATE;
    }

    public String getSTR_FIXED_DATE() {
        return STR_FIXED_DATE;
    }

    public void setSTR_FIXED_DATE(String STR_FIXED_DATE) {
        this.STR_FIXED_DATE = STR_FIXED_DATE;
    }

    public String getSTR_ADDRESS() {
        return STR_ADDRESS;
    }

    public void setSTR_ADDRESS(String STR_ADDRESS) {
        this.STR_ADDRESS = STR_ADDRESS;
    }


    public String getSTR_IMAGE_FIRST() {
        return STR_IMAGE_FIRST;
    }

    public void setSTR_IMAGE_FIRST(String STR_IMAGE_FIRST) {
        this.STR_IMAGE_FIRST = STR_IMAGE_FIRST;
    }

    public String getSTR_IMAGE_SECOND() {
        return STR_IMAGE_SECOND;
    }

    public void setSTR_IMAGE_SECOND(String STR_IMAGE_SECOND) {
        this.STR_IMAGE_SECOND = STR_IMAGE_SECOND;
    }

    public String getSTR_STATUS() {
        return STR_STATUS;
    }

    public void setSTR_STATUS(String STR_STATUS) {
        this.STR_STATUS = STR_STATUS;
    }

    public String getSTR_STATUS_PENDING() {
        return STR_STATUS_PENDING;
    }

    public void setSTR_STATUS_PENDING(String STR_STATUS_PENDING) {
        this.STR_STATUS_PENDING = STR_STATUS_PENDING;
    }

    public String getSTR_STATUS_COMPLETE() {
        return STR_STATUS_COMPLETE;
    }

    public void setSTR_STATUS_COMPLETE(String STR_STATUS_COMPLETE) {
        this.STR_STATUS_COMPLETE = STR_STATUS_COMPLETE;
    }

    public int getIS_DELETED() {
        return IS_DELETED;
    }

    /**
     * The value is stored without any check. 1, 0 and, for example, -5 are all kept exactly as
     * given, so any meaning attached to particular values lives outside this class.
     */
    public void setIS_DELETED(int IS_DELETED) {
        this.IS_DELETED = IS_DELETED;
    }

    public Image getmFirstImage() {
        return mFirstImage;
    }

    /**
     * Passing null clears the image, and getmFirstImage then returns null.
     */
    public void setmFirstImage(Image mFirstImage) {
        this.mFirstImage = mFirstImage;
    }

    public Image getmSecondImage() {
        return mSecondImage;
    }

    public void setmSecondImage(Image mSecondImage) {
        this.mSecondImage = mSecondImage;
    }
}
