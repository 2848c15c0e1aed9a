/*
 * Reads and writes the usual_title table of saved issue titles. Construction runs DataBaseHelper's
 * copy-and-schema steps and openDataBase, then stores the helper's writable handle in mDb for all
 * later calls. Removal is an update with the caller's values, and getAllIssuesTitle returns only
 * rows with is_deleted equal to 0.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.TableNames;
import com.lorbenex.database.pojo.IssuesTitle;

import java.io.IOException;
import java.util.ArrayList;

public class IssuesTitleModel {
    private SQLiteDatabase mDb;
    private Context context;

    public IssuesTitleModel(Context context) {
        this.context = context;

        DataBaseHelper myDbHelper = new DataBaseHelper(context);
        try {
            myDbHelper.createDataBase();
            myDbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDb = myDbHelper.getWritableDatabase();
    }

    /**
     * Add Usual title name
     */
    public long addIssuesTitle(ContentValues values) {
        // The result is the inserted row's id, or -1 on failure.
        return mDb.insert(TableNames.TABLE_USUAL_TITLE, null, values);
    }

    /**
     * Update Usual title name
     */
    public long updateIssuesTitle(ContentValues values, String id) {
        // A text id such as "12" still matches the INTEGER id 12, because SQLite converts it
        // before comparing. Returns how many rows changed, 0 if none matched.
        return mDb.update(TableNames.TABLE_USUAL_TITLE, values, "id= ?", new String[]{id});
    }

    /**
     * Delete Usual title name
     */
    public long deleteIssuesTitle(ContentValues values, String id) {
        // Identical to updateIssuesTitle. The title vanishes from the list only if the values set
        // is_deleted to a value other than 0.
        return mDb.update(TableNames.TABLE_USUAL_TITLE, values, "id= ?", new String[]{id});
    }

    /**
     * Get all Usual title name List, or null if there are none
     */

    public ArrayList<IssuesTitle> getAllIssuesTitle() {
        ArrayList<IssuesTitle> issuesTitleResult = null;
        Cursor titleList = mDb.rawQuery("SELECT id,name FROM " +
                TableNames.TABLE_USUAL_TITLE +
                " WHERE is_deleted=0", null);
        if (titleList != null && titleList.getCount() > 0) {
            issuesTitleResult = new ArrayList<>();
            if (titleList.moveToFirst()) {

                do {
                    IssuesTitle issuesTitle = new IssuesTitle();

                    issuesTitle.setId(titleList.getInt(titleList.getColumnIndex("id")));
                    issuesTitle.setName(titleList.getString(titleList.getColumnIndex("name")));

                    issuesTitleResult.add(issuesTitle);

                } while (titleList.moveToNext());

            }

        }
        // Closed on every path through the method. The return is null rather than an empty list
        // when nothing matched.
        titleList.close();
        return issuesTitleResult;
    }

}
