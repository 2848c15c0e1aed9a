/*
 * Reads and writes the usual_issues table of saved issue descriptions, each an id and a name. The
 * constructor runs DataBaseHelper's createDataBase and openDataBase, then keeps the helper's
 * writable handle in mDb, which all four methods share. Removing a description updates the row
 * rather than deleting it, and the list read leaves out rows whose is_deleted is not 0.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.TableNames;
import com.lorbenex.database.pojo.IssuesDescription;

import java.io.IOException;
import java.util.ArrayList;

public class IssuesDescriptionModel {
    private SQLiteDatabase mDb;
    private Context context;

    public IssuesDescriptionModel(Context context) {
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
     * Add usual issue description
     */
    public long addIssuesDescription(ContentValues values) {
        // Gives back the new row id, or -1 when SQLite rejects the insert.
        return mDb.insert(TableNames.TABLE_USUAL_ISSUES, null, values);
    }

    /**
     * Update usual issue description
     */
    public long updateIssuesDescription(ContentValues values, String id) {
        // Matches by id bound as a string, which SQLite compares as a number against the INTEGER
        // column. The count of changed rows comes back, 0 for an unknown id.
        return mDb.update(TableNames.TABLE_USUAL_ISSUES, values, "id= ?", new String[]{id});
    }

    /**
     * Delete usual issue description
     */
    public long deleteIssuesDescription(ContentValues values, String id) {
        // Performs the same update as the method above. The row drops out of
        // getAllIssuesDescription only when the caller's values make is_deleted nonzero.
        return mDb.update(TableNames.TABLE_USUAL_ISSUES, values, "id= ?", new String[]{id});
    }

    /**
     * Get all usual issue descriptions, or null if there are none
     */

    public ArrayList<IssuesDescription> getAllIssuesDescription() {
        ArrayList<IssuesDescription> issuesDescriptionResult = null;
        Cursor cursor = mDb.rawQuery("SELECT id,name FROM " +
                TableNames.TABLE_USUAL_ISSUES +
                " WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            issuesDescriptionResult = new ArrayList<>();
            if (cursor.moveToFirst()) {

                do {
                    IssuesDescription issuesDescription = new IssuesDescription();

                    issuesDescription.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    issuesDescription.setName(cursor.getString(cursor.getColumnIndex("name")));

                    issuesDescriptionResult.add(issuesDescription);

                } while (cursor.moveToNext());

            }

        }
        // Runs after both the empty and the non-empty case. An empty query leaves the result null,
        // since the list is built only when at least one row is present.
        cursor.close();
        return issuesDescriptionResult;
    }

}
