/*
 * Reads and writes the projects table of the app's SQLite database, turning rows into Project
 * objects or plain id and name lists. The constructor prepares the database through DataBaseHelper
 * and keeps one writable handle in mDb, which every method then uses directly. Writes pass
 * caller-built ContentValues straight to SQLite and return what SQLiteDatabase reports. Every read
 * filters on is_deleted = 0, so a project whose is_deleted is set to a non-zero value drops out of
 * all queries here. Detail and list reads fill Project objects column by column and call
 * getProjectSnagCount for each project's issue count, one extra query per project.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.pojo.Project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ProjectModel {
    /**
     * The single writable handle every method uses; it is set once, in the constructor.
     */
    private SQLiteDatabase mDb;
    private Context context;
    private DataBaseHelper helper;

    /**
     * Runs createDataBase and then openDataBase before asking for the writable handle. An
     * IOException from either is only printed and getWritableDatabase is still called, so whether
     * construction succeeds rests on that last call alone.
     */
    public ProjectModel(Context context) {
        this.context = context;
        helper = new DataBaseHelper(context);
        try {
            helper.createDataBase();
            helper.openDataBase();

        } catch (IOException e) {
            e.printStackTrace();
        }

        mDb = helper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error; the keys in
     * values must be projects column names.
     */
    public long addProject(ContentValues values) {
        return mDb.insert("projects", null, values);
    }

    /**
     * Returns the number of rows changed, which is 0 when no project has that id.
     */
    public long updateProject(ContentValues values, String project_id) {
        return mDb.update("projects", values, "id= ?", new String[]{project_id});
    }

    /**
     * Runs the same UPDATE by id as updateProject; only the keys in values decide which columns
     * change.
     */
    public long updateProjectOrder(ContentValues values, String project_id) {
        return mDb.update("projects", values, "id= ?", new String[]{project_id});
    }

    /**
     * Issues an UPDATE, not a DELETE, so the row stays in the table. It drops out of this class's
     * reads only if values sets is_deleted to something other than 0. Returns the count of rows
     * changed.
     */
    public long deleteProject(ContentValues values, String projectId) {
        return mDb.update("projects", values, "id = ?", new String[]{projectId});
    }

    /**
     * Matches with LIKE, so ASCII letters compare case-insensitively and any % or _ in job_no acts
     * as a wildcard. If several live projects match, the loop keeps the id of the last row; with
     * no match it returns null.
     */
    public String getProjectId(String job_no) {
        String project_id = null;
        Cursor cursor = mDb.rawQuery("SELECT id FROM projects WHERE is_deleted = 0 AND job_number LIKE ?", new String[]{String.valueOf(job_no)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    project_id = cursor.getString(cursor.getColumnIndex("id"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return project_id;
    }

    /**
     * Returns the name of the project with this id, or null when no such row exists or its
     * is_deleted is not 0.
     */
    public String getProjectName(String id) {
        String name = null;
        Cursor cursor = mDb.rawQuery("SELECT name FROM projects WHERE is_deleted = 0 AND id= ?", new String[]{String.valueOf(id)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(cursor.getColumnIndex("name"));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return name;
    }

    /**
     * MAX over live rows always yields exactly one row, so the "0" default survives only if the
     * cursor is empty. With no live projects, MAX is SQL NULL and null is returned. Example:
     * orderby values 1, 4 and 2 give "4". The value comes back as text, so callers must parse it.
     */
    public String getMaxProjectOrderByValue() {
        String orderBy = "0";
        Cursor cursor = mDb.rawQuery("SELECT MAX(orderby) AS orderby FROM projects WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                try {
                    orderBy = cursor.getString(cursor.getColumnIndex("orderby"));
                    Log.d("orderby: ", "" + orderBy);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed read falls back to the "0" default, because the assignment above
                    // never completed.
                    return orderBy;
                }
                cursor.close();
            }
        }
        return orderBy;
    }

    /**
     * Returns every live job number lowercased, in the order SQLite returns them, or null rather
     * than an empty list when there are none. A caller comparing a value against this list must
     * lowercase that value too.
     */
    public ArrayList<String> getAllJobNo() {
        ArrayList<String> jobNoList = null;
        Cursor cursor = mDb.rawQuery("SELECT job_number FROM projects WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            jobNoList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    jobNoList.add(cursor.getString(cursor.getColumnIndex("job_number")).toLowerCase());
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return jobNoList;
    }

    /**
     * Builds one Project from the live row with this id, or returns null when there is none. The
     * issue count is looked up with the caller's project_id string, not with the id read from the
     * row.
     */
    public Project getProjectDetail(String project_id) {
        Project projectPojo = null;
        Cursor cursor;
        cursor = mDb.rawQuery("SELECT * FROM projects WHERE is_deleted=0 AND id= ?", new String[]{String.valueOf(project_id)});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    projectPojo = new Project();
                    projectPojo.setId(cursor.getInt(cursor.getColumnIndex("id")));

                    // When the count lookup failed and returned null, issues_count keeps the
                    // Project default.
                    String issues_count = getProjectSnagCount("" + project_id);
                    if (!TextUtils.isEmpty(issues_count)) {
                        projectPojo.setIssues_count(Integer.parseInt(issues_count));
                    }

                    projectPojo.setName(cursor.getString(cursor.getColumnIndex("name")));
                    projectPojo.setJob_number(cursor.getString(cursor.getColumnIndex("job_number")));
                    projectPojo.setJob_date(cursor.getString(cursor.getColumnIndex("job_date")));
                    projectPojo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    projectPojo.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    projectPojo.setAuditor_name(cursor.getString(cursor.getColumnIndex("auditor_name")));
                    projectPojo.setAuditor_company_name(cursor.getString(cursor.getColumnIndex("auditor_company_name")));
                    projectPojo.setAuditor_sign_image(cursor.getString(cursor.getColumnIndex("auditor_sign_image")));
                    projectPojo.setAuditor_company_logo(cursor.getString(cursor.getColumnIndex("auditor_company_logo")));
                    projectPojo.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    projectPojo.setModified_date(cursor.getString(cursor.getColumnIndex("modified_date")));
                    // orderby and is_deleted are read as text and passed through Integer.parseInt,
                    // so those columns must hold numbers, or NumberFormatException is thrown.
                    projectPojo.setOrderby(Integer.parseInt(cursor.getString(cursor.getColumnIndex("orderby"))));
                    projectPojo.setDeleted(Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_deleted"))));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return projectPojo;
    }

    /**
     * Counts the live issues of one project. COUNT always returns a row, so a normal result is a
     * digit string such as "0" or "3". Null comes back only when the query threw, and that
     * exception is caught and printed.
     */
    public String getProjectSnagCount(String projectID) {
        String issues_count = null;

        try {
            Cursor cursor;
            cursor = mDb.rawQuery("SELECT COUNT(id) AS issue_count FROM issues WHERE is_deleted=0 AND " +
                    "project_id= ?", new String[]{String.valueOf(projectID)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        issues_count = cursor.getString(cursor.getColumnIndex("issue_count"));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return issues_count;
    }

    /**
     * sortby must be "atoZ", "dateCreated" or "jobNo", which sort ascending by name, created_date
     * or job_number. Any other string returns null without querying. The result is also null when
     * no live project exists.
     */
    public ArrayList<Project> getAllProjects(String sortby) {
        ArrayList<Project> plist = null;
        Cursor cursor = null;
        if (sortby.equals("atoZ")) {
            cursor = mDb.rawQuery("SELECT * FROM projects WHERE is_deleted=0 ORDER BY name ASC", null);
        } else if (sortby.equals("dateCreated")) {
            cursor = mDb.rawQuery("SELECT * FROM projects WHERE is_deleted=0 ORDER BY created_date ASC", null);
        } else if (sortby.equals("jobNo")) {
            cursor = mDb.rawQuery("SELECT * FROM projects WHERE is_deleted=0 ORDER BY job_number ASC", null);
        } else {
            return plist;
        }
        if (cursor != null && cursor.getCount() > 0) {
            plist = new ArrayList<Project>();
            if (cursor.moveToFirst()) {
                do {
                    Project project = new Project();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    project.setId(id);

                    // Runs one extra COUNT query per row while this cursor is still open; for
                    // example, 20 projects cost 21 queries.
                    String issues_count = getProjectSnagCount("" + id);
                    if (!TextUtils.isEmpty(issues_count)) {
                        project.setIssues_count(Integer.parseInt(issues_count));
                    }

                    project.setName(cursor.getString(cursor.getColumnIndex("name")));
                    project.setJob_number(cursor.getString(cursor.getColumnIndex("job_number")));
                    project.setJob_date(cursor.getString(cursor.getColumnIndex("job_date")));
                    project.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    project.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    project.setAuditor_name(cursor.getString(cursor.getColumnIndex("auditor_name")));
                    project.setAuditor_company_name(cursor.getString(cursor.getColumnIndex("auditor_company_name")));
                    project.setAuditor_sign_image(cursor.getString(cursor.getColumnIndex("auditor_sign_image")));
                    project.setAuditor_company_logo(cursor.getString(cursor.getColumnIndex("auditor_company_logo")));
                    project.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    project.setModified_date(cursor.getString(cursor.getColumnIndex("modified_date")));
                    // Parsing text here means a NULL or non-numeric orderby or is_deleted throws
                    // NumberFormatException and aborts the whole list.
                    project.setOrderby(Integer.parseInt(cursor.getString(cursor.getColumnIndex("orderby"))));
                    project.setDeleted(Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_deleted"))));
                    plist.add(project);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return plist;
    }

    /**
     * Maps rows the same way as getAllProjects, but sorts ascending by orderby, the column whose
     * maximum getMaxProjectOrderByValue reads. Returns null when no live project exists.
     */
    public ArrayList<Project> getAllProjectsOrderBy() {
        ArrayList<Project> plist = null;
        Cursor cursor = null;
        cursor = mDb.rawQuery("SELECT * FROM projects WHERE is_deleted=0 ORDER BY orderby ASC", null);

        if (cursor != null && cursor.getCount() > 0) {
            plist = new ArrayList<Project>();
            if (cursor.moveToFirst()) {
                do {
                    Project project = new Project();
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    project.setId(id);

                    String issues_count = getProjectSnagCount("" + id);
                    if (!TextUtils.isEmpty(issues_count)) {
                        project.setIssues_count(Integer.parseInt(issues_count));
                    }

                    project.setName(cursor.getString(cursor.getColumnIndex("name")));
                    project.setJob_number(cursor.getString(cursor.getColumnIndex("job_number")));
                    project.setJob_date(cursor.getString(cursor.getColumnIndex("job_date")));
                    project.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    project.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    project.setAuditor_name(cursor.getString(cursor.getColumnIndex("auditor_name")));
                    project.setAuditor_company_name(cursor.getString(cursor.getColumnIndex("auditor_company_name")));
                    project.setAuditor_sign_image(cursor.getString(cursor.getColumnIndex("auditor_sign_image")));
                    project.setAuditor_company_logo(cursor.getString(cursor.getColumnIndex("auditor_company_logo")));
                    project.setCreated_date(cursor.getString(cursor.getColumnIndex("created_date")));
                    project.setModified_date(cursor.getString(cursor.getColumnIndex("modified_date")));
                    project.setOrderby(Integer.parseInt(cursor.getString(cursor.getColumnIndex("orderby"))));
                    project.setDeleted(Integer.parseInt(cursor.getString(cursor.getColumnIndex("is_deleted"))));
                    plist.add(project);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return plist;
    }

    /**
     * Only id and name are set; every other Project field stays at its default. Returns null when
     * no live project exists, and with no ORDER BY the rows come in whatever order SQLite returns.
     */
    public ArrayList<Project> getAllProjectName() {
        ArrayList<Project> plist = null;
        Cursor cursor = mDb.rawQuery("SELECT id,name FROM projects WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            plist = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    Project project = new Project();
                    project.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    project.setName(cursor.getString(cursor.getColumnIndex("name")));
                    plist.add(project);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return plist;
    }

    /**
     * Returns two parallel lists under the keys "id" and "project_name", where index i of each
     * refers to the same project. The lists follow orderby order and skip exclude_projectId. Ids
     * come back as strings. Example: live ids 1, 2 and 3 in that orderby order, with exclusion
     * "2", give id ["1","3"] plus the two matching names. Returns null when no other live project
     * exists.
     */
    public HashMap<String, ArrayList<String>> getAllProjectsNamesList(String exclude_projectId) {
        HashMap<String, ArrayList<String>> projectMap = null;
        Cursor cursor;
        String query = "SELECT id, name FROM projects WHERE is_deleted=0 AND  id != ? ORDER BY orderby ASC";
        cursor = mDb.rawQuery(query, new String[]{String.valueOf(exclude_projectId)});

        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<String> project_name_list = new ArrayList<>();
            ArrayList<String> project_id_list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                projectMap = new HashMap<>();
                do {
                    project_name_list.add(cursor.getString(cursor.getColumnIndex("name")));
                    project_id_list.add(cursor.getString(cursor.getColumnIndex("id")));
                    Log.i("TAG", "Projec ID : " + project_id_list);

                } while (cursor.moveToNext());
                // Both keys are put only after the loop, so a non-null map always holds both
                // lists, with equal lengths.
                projectMap.put("id", project_id_list);
                projectMap.put("project_name", project_name_list);
            }
        }
        cursor.close();
        return projectMap;
    }

    /**
     * Builds the same id and name parallel-list map as getAllProjectsNamesList, with no project
     * excluded.
     */
    public HashMap<String, ArrayList<String>> getAllProjectNameList() {
        HashMap<String, ArrayList<String>> projectMap = null;
        Cursor cursor;
        cursor = mDb.rawQuery("SELECT id, name FROM projects WHERE is_deleted=0 ORDER BY orderby ASC", null);

        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<String> project_name_list = new ArrayList<>();
            ArrayList<String> project_id_list = new ArrayList<>();
            if (cursor.moveToFirst()) {
                projectMap = new HashMap<>();
                do {
                    project_name_list.add(cursor.getString(cursor.getColumnIndex("name")));
                    project_id_list.add(cursor.getString(cursor.getColumnIndex("id")));
                    Log.i("TAG", "Projec ID : " + project_id_list);

                } while (cursor.moveToNext());
                projectMap.put("id", project_id_list);
                projectMap.put("project_name", project_name_list);
            }
        }
        cursor.close();
        return projectMap;
    }
}
