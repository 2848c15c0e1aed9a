/*
 * Holds the SQL table names shared by DataBaseHelper's schema steps and the model classes'
 * queries, so each name is spelled in one place.
 */
package com.lorbenex.database;

public class TableNames {
    public static final String TABLE_ISSUES = "issues";
    public static final String TABLE_PROJECT = "projects";
    public static final String TABLE_SETTING = "settings";

    //     Appended USUAL Tables
    public static final String TABLE_USUAL_ISSUES = "usual_issues";
    public static final String TABLE_USUAL_TITLE = "usual_title";
    public static final String TABLE_USUAL_ASSIGN_TO = "usual_assignto";
    /**
     * DataBaseHelper creates this table and the two below when they are missing.
     */
    public static final String TABLE_USUAL_STATUS = "usual_status";
    public static final String TABLE_USUAL_TAGS = "usual_tag";
    public static final String TABLE_USUAL_PRIORITIES = "usual_priority";
}
