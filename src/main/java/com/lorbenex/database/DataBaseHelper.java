/*
 * Provides the app's SQLite database by copying a prebuilt file out of the assets on first use and
 * then bringing its schema forward. Missing columns are added to the settings and issues tables,
 * and the status, tag and priority lookup tables are created. The same four schema steps run after
 * a fresh copy in createDataBase and from onUpgrade, and each one checks for or tolerates work
 * already done, so a second run adds nothing. Callers build a helper, call createDataBase, then
 * openDataBase, and may take getWritableDatabase. The static DB_PATH set by the constructors
 * locates the file for the existence check, the copy and openDataBase.
 */
package com.lorbenex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static String TAG = "DataBaseHelper";
    private static final String DATABASE_NAME = "Lorbenex.sqlite";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. When the file's version
     * is lower, opening it through the helper runs onUpgrade and then records 7, so raising this
     * number is how a new schema step reaches installed copies.
     */
    private static final int DATABASE_VERSION = 7;

    public static DataBaseHelper sInstance;
    /**
     * Static, and rewritten by every constructor with the folder the system keeps this app's
     * databases in. All instances share the last value written.
     */
    private static String DB_PATH = "";


    /**
     * Used only to open the asset file in copyDataBase.
     */
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     */
    public DataBaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // getParent drops the file name from the path the system gives for this database, and the
        // trailing slash lets later code append DATABASE_NAME to get the full file path back.
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        this.mContext = context;
    }

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        this.mContext = context;
    }


    /**
     * on creating the database
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A new file made by the helper gets no tables here. In createDataBase the asset copy then
        // overwrites that file, so the schema comes from the asset.
        Log.d("TAG", " onCreate()");


    }

    /**
     * on upgrading the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.d("TAG", " onUpgrade()");
        // oldVersion and newVersion are not consulted, so every upgrade runs the whole set.
        // Columns are added first, then the three lookup tables, and because each step skips or
        // tolerates what already exists, the set works from any earlier version.
        addNewColumns(sqLiteDatabase);
        createStatusTable(sqLiteDatabase);
        createTagTable(sqLiteDatabase);
        createPriorityTable(sqLiteDatabase);
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so a file that already holds the table keeps it as it is.
     */
    private void createPriorityTable(SQLiteDatabase db) {
        final String CREATE_TABLE_USUAL_PRIORITIES = "CREATE TABLE IF NOT EXISTS " + TableNames.TABLE_USUAL_PRIORITIES
                + "(id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "create_date TEXT,"
                + "modified_date TEXT,"
                + "is_deleted INTEGER DEFAULT 0"
                + " )";
        db.execSQL(CREATE_TABLE_USUAL_PRIORITIES);
        Log.d("DataBaseHelper", "table successfully created " + TableNames.TABLE_USUAL_PRIORITIES);
    }

    public boolean isColumnExists(String table, String column, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    if (column.equalsIgnoreCase(columnName)) {
                        cursor.close();
                        return true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return false;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() throws IOException {
        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening through the helper makes an empty file, running onCreate, so the database
            // folder exists. Closing it then releases the helper's handle before copyDataBase
            // overwrites that file.
            this.getWritableDatabase();
            this.close();
            try {
                //Copy the database from assets
                copyDataBase();
                // Reopening through the helper reads the copied file's stored version. If it is
                // below DATABASE_VERSION, onUpgrade runs here first, and the explicit steps below
                // then find their work already done.
                SQLiteDatabase db = this.getWritableDatabase();
                addNewColumns(db);
                createStatusTable(db);
                createTagTable(db);
                createPriorityTable(db);
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // The IOException becomes an Error, which is unchecked. Callers that catch only
                // IOException, as the model constructors do, therefore do not catch it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Same table shape as the priority table, but plain CREATE TABLE. If the table exists, execSQL
     * throws, and the catch lets the remaining steps run.
     */
    private void createStatusTable(SQLiteDatabase db) {

        try {
            final String CREATE_TABLE_USUAL_STATUS = "CREATE TABLE " + TableNames.TABLE_USUAL_STATUS
                    + "(id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "create_date TEXT,"
                    + "modified_date TEXT,"
                    + "is_deleted INTEGER DEFAULT 0"
                    + " )";
            db.execSQL(CREATE_TABLE_USUAL_STATUS);
            Log.d("DataBaseHelper", "table successfully created " + TableNames.TABLE_USUAL_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same table shape and same exception handling as createStatusTable: an existing tag table
     * makes execSQL throw, and the stack trace is printed instead.
     */
    private void createTagTable(SQLiteDatabase db) {
        try {
            final String CREATE_TABLE_USUAL_TAGS = "CREATE TABLE " + TableNames.TABLE_USUAL_TAGS
                    + "(id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "create_date TEXT,"
                    + "modified_date TEXT,"
                    + "is_deleted INTEGER DEFAULT 0"
                    + " )";
            db.execSQL(CREATE_TABLE_USUAL_TAGS);
            Log.d("DataBaseHelper", "table successfully created " + TableNames.TABLE_USUAL_TAGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Only the file's presence counts. Once any file exists at this path, createDataBase does
        // nothing, and later schema changes reach that file only through onUpgrade.
        File dbFile = new File(DB_PATH + DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
        String outFileName = DB_PATH + DATABASE_NAME;
        // FileOutputStream truncates any existing file at this path, so the copy replaces the
        // empty database made in createDataBase.
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns the number of bytes filled, up to 1024, and -1 at end of stream, so the
        // loop writes exactly what was read. A 2500-byte asset is written as 1024, 1024 and 452
        // bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * Open the database, so we can query it
     *
     * @return true if it was opened, false if it wasn't
     */
    public boolean openDataBase() throws SQLException {
        String mPath = DB_PATH + DATABASE_NAME;
        // This handle is separate from the one getWritableDatabase returns and is kept in
        // mDataBase until close. CREATE_IF_NECESSARY makes a missing file open as a new empty
        // database instead of failing.
        mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase before the helper's own, so one call releases both.
        if (mDataBase != null)
            mDataBase.close();
        super.close();
    }

    private void addNewColumns(SQLiteDatabase db) {
        // All existence checks run before any ALTER, and each ALTER runs only for a column found
        // missing. Calling this on a file that already has every column therefore changes nothing.
        boolean settingsShowPagenoRPRTExist = isColumnExists(TableNames.TABLE_SETTING, "show_pageno_on_report", db);
        boolean settingsShowTD_RPRT_PHTSExist = isColumnExists(TableNames.TABLE_SETTING, "show_timestamp_on_report_photos", db);
        boolean settingsIssueTitlePluralExist = isColumnExists(TableNames.TABLE_SETTING, "issue_title_plural", db);
        boolean settingsPDFSpecifierExist = isColumnExists(TableNames.TABLE_SETTING, "pdf_specifier", db);
        boolean settingsPreparedForExist = isColumnExists(TableNames.TABLE_SETTING, "prepared_for", db);
        boolean settingsAssignToExist = isColumnExists(TableNames.TABLE_SETTING, "assign_to", db);
        boolean settingsDateRaisedExist = isColumnExists(TableNames.TABLE_SETTING, "date_raised", db);
        boolean settingsFixByDateExist = isColumnExists(TableNames.TABLE_SETTING, "fix_by_date", db);
        boolean settingsTagExist = isColumnExists(TableNames.TABLE_SETTING, "tag", db);
        boolean settingsPriorityExist = isColumnExists(TableNames.TABLE_SETTING, "priority", db);

        boolean settingsShowDateRaisedAsCurrentDateExist = isColumnExists(TableNames.TABLE_SETTING, "show_date_raised_as_current_date", db);
        boolean settingsShowFixByDateAHDDateExist = isColumnExists(TableNames.TABLE_SETTING, "show_fix_by_date_ahead_date", db);
        boolean settingsFixByAHDDateExist = isColumnExists(TableNames.TABLE_SETTING, "fix_by_ahead_date", db);
        boolean settingsImageQualityExist = isColumnExists(TableNames.TABLE_SETTING, "image_quality_on_report", db);


        boolean issueReferenceIdExist = isColumnExists(TableNames.TABLE_ISSUES, "reference_id", db);
        boolean issueImageStamp1Exist = isColumnExists(TableNames.TABLE_ISSUES, "image_stamp1", db);
        boolean issueImageStamp2Exist = isColumnExists(TableNames.TABLE_ISSUES, "image_stamp2", db);
        boolean issueTagsExist = isColumnExists(TableNames.TABLE_ISSUES, "tags", db);
        boolean issuePriorityExist = isColumnExists(TableNames.TABLE_ISSUES, "priority", db);

        // Existing rows get the DEFAULT value when the column is added, and later inserts that
        // leave the column out get it too.
        if (!settingsShowPagenoRPRTExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_pageno_on_report TEXT DEFAULT 1");
        }
        if (!settingsShowTD_RPRT_PHTSExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_timestamp_on_report_photos TEXT DEFAULT 1");
        }
        if (!settingsIssueTitlePluralExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN issue_title_plural TEXT DEFAULT 'Issues'");
        }
        if (!settingsPDFSpecifierExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN pdf_specifier TEXT DEFAULT 'Identified'");
        }
        if (!settingsPreparedForExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN prepared_for TEXT DEFAULT 'Prepared for'");
        }
        if (!settingsAssignToExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN assign_to TEXT DEFAULT 'Assign To'");
        }
        if (!settingsDateRaisedExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN date_raised TEXT DEFAULT 'Date Raised'");
        }
        if (!settingsFixByDateExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN fix_by_date TEXT DEFAULT 'Fix By Date'");
        }
        if (!settingsShowDateRaisedAsCurrentDateExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_date_raised_as_current_date TEXT DEFAULT 1");
        }
        if (!settingsShowFixByDateAHDDateExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_fix_by_date_ahead_date TEXT DEFAULT 1");
        }
        if (!settingsFixByAHDDateExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN fix_by_ahead_date TEXT DEFAULT 0");
        }
        if (!settingsImageQualityExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN image_quality_on_report TEXT DEFAULT 100");
        }
        if (!settingsTagExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN tag TEXT DEFAULT 'Tag'");
        }
        if (!settingsPriorityExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN priority TEXT DEFAULT 'Priority'");
        }
        // The issues columns have no DEFAULT, so existing issue rows hold NULL in them.
        if (!issueReferenceIdExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_ISSUES + " ADD COLUMN reference_id INTEGER");
        }
        if (!issueImageStamp1Exist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_ISSUES + " ADD COLUMN image_stamp1 TEXT");
        }
        if (!issueImageStamp2Exist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_ISSUES + " ADD COLUMN image_stamp2 TEXT");
        }
        if (!issueTagsExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_ISSUES + " ADD COLUMN tags TEXT");
        }
        if (!issuePriorityExist) {
            db.execSQL("ALTER TABLE " + TableNames.TABLE_ISSUES + " ADD COLUMN priority TEXT");
        }
    }

    /**
     * Adds eight settings columns with no defaults and no existence check. If any of them already
     * exists, execSQL throws at that statement and the later ones do not run.
     */
    private void updateDBV2(SQLiteDatabase db)
    {
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_pageno_on_report TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN show_timestamp_on_report_photos TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN issue_title_plural TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN pdf_specifier TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN prepared_for TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN assign_to TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN date_raised TEXT");
        db.execSQL("ALTER TABLE " + TableNames.TABLE_SETTING + " ADD COLUMN fix_by_date TEXT");
    }

}
