/*
 * Stores tag entries in the usual_tag table. The constructor prepares the database through
 * DataBaseHelper and keeps a writable handle in mDb. Single-row writes go to SQLite by id, while
 * deleteTagId first asks getAllTagsId for every live tag and then updates each one in turn. Reads
 * return only rows with is_deleted = 0.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.pojo.Tags;

import java.io.IOException;
import java.util.ArrayList;

public class TagModel {
    private SQLiteDatabase mDb;
    private Context context;

    public TagModel(Context context) {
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

    public long addTag(ContentValues values) {
        return mDb.insert("usual_tag", null, values);
    }

    public long updateTag(ContentValues values, String id) {
        return mDb.update("usual_tag", values, "id= ?", new String[]{id});
    }

    /**
     * Runs the same UPDATE by id as updateTag; the values decide whether the tag drops out of the
     * reads below.
     */
    public long deleteTag(ContentValues values, String id) {
        return mDb.update("usual_tag", values, "id= ?", new String[]{id});
    }

    /**
     * Applies the same values to every live tag, one UPDATE per id, and returns only the row count
     * of the final update. A result of -1 means no live tag existed. Example: live ids 4, 7 and 9
     * cause three updates, and the count from whichever ran last is returned.
     */
    public long deleteTagId(ContentValues values) {
        ArrayList<Tags> tagList = getAllTagsId();
        long done = -1;
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                done = mDb.update("usual_tag", values, "id= ?", new String[]{String.valueOf(tagList.get(i).getId())});
            }

        }
        return done;
    }

    /**
     * Returns the id and name of each live tag, or null rather than an empty list when there are
     * none.
     */
    public ArrayList<Tags> getAllTags() {
        ArrayList<Tags> tagList = null;
        Cursor cursor = mDb.rawQuery("SELECT id,name FROM usual_tag WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            tagList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    Tags tag = new Tags();
                    tag.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    tag.setName(cursor.getString(cursor.getColumnIndex("name")));
                    tagList.add(tag);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return tagList;
    }

    /**
     * Only ids are filled and names stay unset, which is all deleteTagId needs. Returns null when
     * no live tag exists.
     */
    public ArrayList<Tags> getAllTagsId() {
        ArrayList<Tags> tagList = null;
        Cursor cursor = mDb.rawQuery("SELECT id FROM usual_tag WHERE is_deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            tagList = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    Tags tag = new Tags();
                    tag.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    tagList.add(tag);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return tagList;
    }
}
