/*
 * Stores status entries in the usual_status table. The constructor prepares the database through
 * DataBaseHelper and keeps a writable handle. The add, update and delete methods pass
 * ContentValues straight to SQLite by id, and getAllStatusList reads back only rows with
 * is_deleted = 0.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.pojo.StatusTitle;

import java.io.IOException;
import java.util.ArrayList;

public class StatusModel {
    private SQLiteDatabase mDb;
    private Context context;

    public StatusModel(Context context) {
        this.context = context;
        DataBaseHelper helper = new DataBaseHelper(context);
        try {
            helper.createDataBase();
            helper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDb = helper.getWritableDatabase();
    }

    public long addStatus(ContentValues values) {
        return mDb.insert("usual_status", null, values);
    }

    public long updateStatus(ContentValues values, String id) {
        return mDb.update("usual_status", values, "id= ?", new String[]{id});
    }

    /**
     * Runs the same UPDATE by id as updateStatus. The entry leaves getAllStatusList only if value
     * sets is_deleted to a non-zero value.
     */
    public long deleteStatus(ContentValues value, String id) {
        return mDb.update("usual_status", value, "id= ?", new String[]{id});
    }

    /**
     * Returns the id and name of each live status, or null when there are none or the query fails.
     * If an exception is thrown mid-loop, it is printed and the partly built list is returned.
     */
    public ArrayList<StatusTitle> getAllStatusList() {

        ArrayList<StatusTitle> statusList = null;
        try {
            Cursor cursor = mDb.rawQuery("SELECT id,name FROM usual_status WHERE is_deleted=0", null);
            if (cursor != null && cursor.getCount() > 0) {
                statusList = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        StatusTitle status = new StatusTitle();
                        status.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        status.setName(cursor.getString(cursor.getColumnIndex("name")));
                        statusList.add(status);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusList;
    }
}
