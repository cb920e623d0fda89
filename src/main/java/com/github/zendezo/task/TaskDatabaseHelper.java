/*
 * Opens the tasks database file and creates its single table on first open. The table and column
 * names are public so that DownloadTask and TaskDatabase build values and queries from the same
 * constants.
 */
package com.github.zendezo.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "tasksmanager.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_TASKS = "tasksmanger";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_URL = "url";
    public static final String KEY_PATH = "path";

    public TaskDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE_TASKS;
        // id is declared INTEGER PRIMARY KEY, so it serves as SQLite's rowid and must be unique.
        // The three text columns have no NOT NULL constraint and accept null.
        createTable = createTable + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR )",
                KEY_ID, KEY_NAME, KEY_URL, KEY_PATH);
        db.execSQL(createTable);
    }

    /**
     * With the version fixed at 1, SQLite never calls this on an existing install.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
