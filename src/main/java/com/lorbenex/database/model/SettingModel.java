/*
 * Reads and writes the settings table, which holds report and issue preferences such as date
 * format, footer text and which fields a report shows. The constructor takes a writable handle
 * straight from DataBaseHelper, without the createDataBase and openDataBase calls that
 * ProjectModel, StatusModel and TagModel make first. addSettings and updateSettings pass
 * caller-built ContentValues through to SQLite, and getAllSettingList maps a stored row into one
 * Setting object.
 */
package com.lorbenex.database.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorbenex.database.DataBaseHelper;
import com.lorbenex.database.pojo.Setting;

public class SettingModel {
    /**
     * The one handle that all three methods share; it stays open for the life of this object.
     */
    private SQLiteDatabase mDb;
    private Context context;

    public SettingModel(Context context) {
        this.context = context;
        DataBaseHelper helper = new DataBaseHelper(context);
        mDb = helper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports an error.
     */
    public long addSettings(ContentValues values) {
        return mDb.insert("settings", null, values);
    }

    /**
     * Targets the row by id and returns the count of rows changed, which is 0 when the id is
     * absent.
     */
    public long updateSettings(ContentValues values, String id) {
        return mDb.update("settings", values, "id= ?", new String[]{id});
    }

    /**
     * Despite its name this returns a single Setting. The loop rebuilds the object for each row,
     * so with several rows only the last survives, and an empty table gives null. Every flag and
     * number is kept as the text stored in its column.
     */
    public Setting getAllSettingList() {
        Setting settings = null;
        Cursor cursor = mDb.rawQuery("SELECT * FROM settings", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    settings = new Setting();
                    settings.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    settings.setAuditor_company_name(cursor.getString(cursor.getColumnIndex("auditor_company_name")));
                    settings.setAuditor_company_logo(cursor.getString(cursor.getColumnIndex("auditor_company_logo")));
                    settings.setClient_name(cursor.getString(cursor.getColumnIndex("client_name")));
                    settings.setAuditor_name(cursor.getString(cursor.getColumnIndex("auditor_name")));
                    settings.setDate_format(cursor.getString(cursor.getColumnIndex("date_format")));
                    settings.setReport_footer(cursor.getString(cursor.getColumnIndex("report_footer")));
                    settings.setIssue_title(cursor.getString(cursor.getColumnIndex("issue_title")));
                    settings.setReport_with_cover_page(cursor.getString(cursor.getColumnIndex("report_with_cover_page")));
                    settings.setIs_split_report(cursor.getString(cursor.getColumnIndex("is_split_report")));
                    settings.setIs_show_address_on_report(cursor.getString(cursor.getColumnIndex("is_show_address_on_report")));

                    settings.setIs_saveinto_cameraoll(cursor.getString(cursor.getColumnIndex("is_saveinto_cameraoll")));
                    settings.setShow_pageno_on_report(cursor.getString(cursor.getColumnIndex("show_pageno_on_report")));
                    settings.setShow_timestamp_on_report_photos(cursor.getString(cursor.getColumnIndex("show_timestamp_on_report_photos")));
                    settings.setIssue_title_plural(cursor.getString(cursor.getColumnIndex("issue_title_plural")));
                    settings.setPdf_specifier(cursor.getString(cursor.getColumnIndex("pdf_specifier")));
                    settings.setPrepared_for(cursor.getString(cursor.getColumnIndex("prepared_for")));
                    settings.setAssign_to(cursor.getString(cursor.getColumnIndex("assign_to")));
                    settings.setDate_raised(cursor.getString(cursor.getColumnIndex("date_raised")));
                    settings.setFix_by_date(cursor.getString(cursor.getColumnIndex("fix_by_date")));
                    settings.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    settings.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
                    // From here on, column names differ from setter names; for example,
                    // show_fix_by_date_ahead_date feeds setFixByDateAsAheadDate and
                    // image_quality_on_report feeds setImageQuality. Renaming either side means
                    // changing both the column string and the setter.
                    settings.setDateRaisedAsCurrentDate(cursor.getString(cursor.getColumnIndex("show_date_raised_as_current_date")));
                    settings.setFixByDateAsAheadDate(cursor.getString(cursor.getColumnIndex("show_fix_by_date_ahead_date")));
                    settings.setFixByDateAsAheadValue(cursor.getString(cursor.getColumnIndex("fix_by_ahead_date")));
                    settings.setImageQuality(cursor.getString(cursor.getColumnIndex("image_quality_on_report")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return settings;
    }



}
