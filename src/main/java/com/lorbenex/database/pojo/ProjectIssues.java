/*
 * A mutable bean for one issue row. Its field names follow the column names, apart from
 * referenceId and the image stamps. Being Serializable lets a whole issue travel as a Serializable
 * extra. No serialVersionUID is declared, so the JVM derives one from the fields, and adding or
 * renaming a field changes it. Setters store values unchanged.
 */
package com.lorbenex.database.pojo;

import java.io.Serializable;

/**
 * One row of the issues table. The models do not load project_id or orderby, so both stay 0 on loaded issues.
 */
public class ProjectIssues implements Serializable {

    /**
     * Stays 0 until set.
     */
    private int id;
    /**
     * Always 0 on loaded issues, so do not use it to tell which project an issue belongs to.
     */
    private int project_id;
    private String title;
    /**
     * The assignto name is copied text from the assign-to values, not an id.
     */
    private String assignto;
    private String description;
    /**
     * Two image slots; each is null until its setter runs.
     */
    private String image_name1;
    private String image_name2;
    /**
     * Dates stay strings; nothing here parses, compares or formats them.
     */
    private String date_raised;
    private String fix_by_date;
    private String status;
    /**
     * Tags and priority are text, not ids of their usual tables.
     */
    private String tags;
    private String priority;
    private String created_date;
    private String modified_date;
    /**
     * Kept as a String, unlike Project's int deleted flag, so compare it as text.
     */
    private String is_deleted;
    /**
     * Stays 0 until set.
     */
    private int referenceId;
    /**
     * Each stamp goes with the image slot of the same number; stamps are stored as given text.
     */
    private String imageStamp1;
    private String imageStamp2;
    /**
     * Like project_id, this stays 0 on loaded issues.
     */
    private int orderby;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssignto() {
        return assignto;
    }

    public void setAssignto(String assignto) {
        this.assignto = assignto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_name1() {
        return image_name1;
    }

    public void setImage_name1(String image_name1) {
        this.image_name1 = image_name1;
    }

    public String getImage_name2() {
        return image_name2;
    }

    public void setImage_name2(String image_name2) {
        this.image_name2 = image_name2;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getModified_date() {
        return modified_date;
    }

    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }

    public String getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(String is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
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

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }
}
