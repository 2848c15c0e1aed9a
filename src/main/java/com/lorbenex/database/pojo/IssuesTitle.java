/*
 * Plain holder for one row's numeric id and name; callers fill both through the setters, with no
 * checks.
 */
package com.lorbenex.database.pojo;

/**
 * One row of the usual_title table.
 */
public class IssuesTitle {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
