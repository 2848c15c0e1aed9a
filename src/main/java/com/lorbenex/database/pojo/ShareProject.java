/*
 * Holds an int id and three project strings behind plain getters and setters, with no checks or
 * conversion. It is Serializable with no declared serialVersionUID, so changing its fields changes
 * the computed value, and older serialized copies then fail to deserialize.
 */
package com.lorbenex.database.pojo;

import java.io.Serializable;

public class ShareProject implements Serializable {

    private int id;
    private String project_ref, project_title, project_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_ref() {
        return project_ref;
    }

    public void setProject_ref(String project_ref) {
        this.project_ref = project_ref;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public String getProject_date() {
        return project_date;
    }

    public void setProject_date(String project_date) {
        this.project_date = project_date;
    }
}
