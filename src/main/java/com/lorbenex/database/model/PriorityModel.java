/*
 * Reads and writes the usual_priority table of priority names, which DataBaseHelper creates when
 * it is missing. The constructor prepares the file through the helper and keeps its writable
 * handle in mDb. Single and bulk deletes are updates that apply the caller's values. The two list
 * queries read only rows with is_deleted 0, one returning id and name and one id alone, which
 * deleteAllPriorityList uses to find its targets.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.TableNames;
import com.lorbenex.database.pojo.Priority;

import java.io.IOException;
import java.util.ArrayList;

public class PriorityModel {
    private SQLiteDatabase mDb;
    private Context context;

    public PriorityModel(Context context) {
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
     * Add usual priority
     */
    public long addPriority(ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return mDb.insert(TableNames.TABLE_USUAL_PRIORITIES, null, values);
    }

    /**
     * Update usual priority
     */
    public long updatePriority(ContentValues values, String id) {
        // The id is bound as text and converted by SQLite to match the INTEGER id column. Returns
        // the number of rows changed.
        return mDb.update(TableNames.TABLE_USUAL_PRIORITIES, values, "id= ?", new String[]{id});
    }

    /**
     * Delete usual priority
     */
    public long deletePriority(ContentValues values, String id) {
        // Same update as updatePriority. The row leaves both list queries only if the values set
        // is_deleted to something other than 0.
        return mDb.update(TableNames.TABLE_USUAL_PRIORITIES, values, "id= ?", new String[]{id});
    }

    public long deleteAllPriorityList(ContentValues values) {
        // Stays -1 when there are no undeleted rows. Otherwise each loop pass overwrites it, so
        // the result is the count from the last row's update: updating ids 1, 2 and 3 returns 1,
        // not 3.
        long updatedRows = -1;
        ArrayList<Priority> priorityResult = getAllPriorityIdList();
        if (priorityResult != null && priorityResult.size() > 0) {
            for (int i = 0; i < priorityResult.size(); i++) {
                // One update per id, each applying the same values.
                updatedRows = mDb.update(TableNames.TABLE_USUAL_PRIORITIES, values, "id= ?", new String[]{String.valueOf(priorityResult.get(i).getId())});
            }
        }
        return updatedRows;
    }

    /**
     * Get all usual priorities, or null if there are none
     */

    public ArrayList<Priority> getAllPriorityList() {
        ArrayList<Priority> priorityResult = null;
        // Any exception from the query or the reads is printed and swallowed. The method then
        // returns null, or the rows gathered before the failure.
        try {
            Cursor priorityList = mDb.rawQuery("SELECT id,name FROM " +
                    TableNames.TABLE_USUAL_PRIORITIES +
                    " WHERE is_deleted=0", null);
            if (priorityList != null && priorityList.getCount() > 0) {
                priorityResult = new ArrayList<>();
                if (priorityList.moveToFirst()) {

                    do {
                        Priority priority = new Priority();

                        priority.setId(priorityList.getInt(priorityList.getColumnIndex("id")));
                        priority.setName(priorityList.getString(priorityList.getColumnIndex("name")));

                        priorityResult.add(priority);

                    } while (priorityList.moveToNext());

                }
            }
            priorityList.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priorityResult;
    }

    /**
     * Only id is read, so the name of each returned Priority is not set here. Errors are handled
     * the same way as in getAllPriorityList.
     */
    public ArrayList<Priority> getAllPriorityIdList() {
        ArrayList<Priority> priorityResult = null;
        try {
            Cursor priorityList = mDb.rawQuery("SELECT id FROM " +
                    TableNames.TABLE_USUAL_PRIORITIES +
                    " WHERE is_deleted=0", null);
            if (priorityList != null && priorityList.getCount() > 0) {
                priorityResult = new ArrayList<>();
                if (priorityList.moveToFirst()) {

                    do {
                        Priority priority = new Priority();
                        priority.setId(priorityList.getInt(priorityList.getColumnIndex("id")));
                        priorityResult.add(priority);
                    } while (priorityList.moveToNext());
                }
            }
            priorityList.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return priorityResult;
    }

}
