/*
 * A mutable bean whose field names follow the table's column names, underscores included. It has
 * no logic, and every setter stores its value unchanged. Because it is Serializable, a whole
 * Project can be passed as a Serializable extra. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and any change to the fields changes that id.
 */
package com.lorbenex.database.pojo;

import java.io.Serializable;

/**
 * One row of the projects table; issues_count is filled from a separate count query.
 */
public class Project implements Serializable {

    /**
     * Stays 0 until set, so 0 also means a row that was never loaded.
     */
    private int id;
    /**
     * Not a column of the row; it stays 0 unless the count query result is set.
     */
    private int issues_count;
    private String name;
    private String job_number;
    /**
     * Stored as text; nothing here parses or orders it.
     */
    private String job_date;
    private String address;
    private String client_name;
    private String auditor_name;
    private String auditor_company_name;
    /**
     * Both image fields hold whatever text the caller stores; nothing here checks their form.
     */
    private String auditor_sign_image;
    private String auditor_company_logo;
    /**
     * Created and modified dates are plain strings, set by callers; nothing here updates
     * modified_date.
     */
    private String created_date;
    private String modified_date;
    /**
     * Sort value for the row, kept as an int.
     */
    private int orderby;
    /**
     * The deleted flag is an int here, while the issue row keeps its deleted flag as a String, so
     * compare each with its own type.
     */
    private int deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIssues_count() {
        return issues_count;
    }

    public void setIssues_count(int issues_count) {
        this.issues_count = issues_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getJob_date() {
        return job_date;
    }

    public void setJob_date(String job_date) {
        this.job_date = job_date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getAuditor_name() {
        return auditor_name;
    }

    public void setAuditor_name(String auditor_name) {
        this.auditor_name = auditor_name;
    }

    public String getAuditor_company_name() {
        return auditor_company_name;
    }

    public void setAuditor_company_name(String auditor_company_name) {
        this.auditor_company_name = auditor_company_name;
    }

    public String getAuditor_sign_image() {
        return auditor_sign_image;
    }

    public void setAuditor_sign_image(String auditor_sign_image) {
        this.auditor_sign_image = auditor_sign_image;
    }

    public String getAuditor_company_logo() {
        return auditor_company_logo;
    }

    public void setAuditor_company_logo(String auditor_company_logo) {
        this.auditor_company_logo = auditor_company_logo;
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

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }
}
