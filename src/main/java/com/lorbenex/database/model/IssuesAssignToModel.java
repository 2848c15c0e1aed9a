/*
 * Reads and writes the usual_assignto table of saved assign-to names. The constructor prepares the
 * database through DataBaseHelper, copying the asset file if needed and adding missing schema,
 * then keeps the helper's writable handle in mDb for every method. Deletion is a soft delete done
 * as an update, and the list query skips rows whose is_deleted is not 0.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.TableNames;
import com.lorbenex.database.pojo.IssuesAssignTo;

import java.io.IOException;
import java.util.ArrayList;

public class IssuesAssignToModel {
    private SQLiteDatabase mDb;
    private Context context;

    public IssuesAssignToModel(Context context) {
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

    public long addIssuesAssignTo(ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return mDb.insert(TableNames.TABLE_USUAL_ASSIGN_TO, null, values);
    }

    /**
     * Update usual assign-to name
     */
    public long updateIssuesAssignTo(ContentValues values, String id) {
        // The id is bound as text. Against the INTEGER id column, SQLite converts "5" to 5, so it
        // matches row 5. Returns the number of rows changed, which is 0 when no row has that id.
        return mDb.update(TableNames.TABLE_USUAL_ASSIGN_TO, values, "id= ?", new String[]{id});
    }

    /**
     * Delete usual assign-to name
     */
    public long deleteIssuesAssignTo(ContentValues values, String id) {
        // Same update as updateIssuesAssignTo. A row leaves getAllIssuesAssignTo only if the
        // values set is_deleted to something other than 0.
        return mDb.update(TableNames.TABLE_USUAL_ASSIGN_TO, values, "id= ?", new String[]{id});
    }

    /**
     * Get all usual assign-to names, or null if there are none
     */

    public ArrayList<IssuesAssignTo> getAllIssuesAssignTo() {
        ArrayList<IssuesAssignTo> issuesAssignToResult = null;
        Cursor cursor = mDb.rawQuery("SELECT id,name FROM " +
                TableNames.TABLE_USUAL_ASSIGN_TO +
                " WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            issuesAssignToResult = new ArrayList<>();
            if (cursor.moveToFirst()) {

                do {
                    IssuesAssignTo issuesAssignTo = new IssuesAssignTo();

                    issuesAssignTo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    issuesAssignTo.setName(cursor.getString(cursor.getColumnIndex("name")));

                    issuesAssignToResult.add(issuesAssignTo);

                } while (cursor.moveToNext());

            }

        }
        // Closed whether or not any rows came back. The result stays null for an empty query and
        // is never an empty list.
        cursor.close();
        return issuesAssignToResult;
    }

}
