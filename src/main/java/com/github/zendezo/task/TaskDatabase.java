/*
 * Stores download tasks in the SQLite table that TaskDatabaseHelper defines. One writable
 * connection is opened in the constructor and kept for the object's lifetime. insertTask derives
 * the row id from url and path, getAllTasks reads rows back in reverse query order, and deleteTask
 * removes a row by that id.
 */
package com.github.zendezo.task;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskDatabase {
    private final SQLiteDatabase db;

    public TaskDatabase(Context context) {
        TaskDatabaseHelper helper = new TaskDatabaseHelper(context);
        // Opening the database for the first time runs the helper's onCreate, which creates the
        // table.
        db = helper.getWritableDatabase();
    }

    public DownloadTask insertTask(String name, String url, String path) {
        // An empty url or path returns null without touching the database; name may be empty or
        // null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }
        // FileDownloader's id for the url and path pair, so the same pair always gives the same
        // id.
        int id = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, path);
        DownloadTask task = new DownloadTask();
        task.setId(id);
        task.setName(name);
        task.setUrl(url);
        task.setPath(path);
        long rowId = db.insert(TaskDatabaseHelper.TABLE_TASKS, null, task.toContentValues());
        // insert returns -1 when the row cannot be written, for example when the same url and path
        // were inserted before and the primary key already exists. The caller then gets null.
        return rowId != -1 ? task : null;
    }

    public List<DownloadTask> getAllTasks() {
        String sql = "SELECT * FROM " + TaskDatabaseHelper.TABLE_TASKS;
        Cursor cursor = db.rawQuery(sql, null);
        List<DownloadTask> tasks = new ArrayList<>();
        try {
            // Walks the cursor from its last row to its first, reversing the order SQLite
            // returned. An empty table leaves the list empty.
            if (cursor.moveToLast()) {
                do {
                    DownloadTask task = new DownloadTask();
                    task.setId(cursor.getInt(cursor.getColumnIndex(TaskDatabaseHelper.KEY_ID)));
                    task.setName(cursor.getString(cursor.getColumnIndex(TaskDatabaseHelper.KEY_NAME)));
                    task.setUrl(cursor.getString(cursor.getColumnIndex(TaskDatabaseHelper.KEY_URL)));
                    task.setPath(cursor.getString(cursor.getColumnIndex(TaskDatabaseHelper.KEY_PATH)));
                    tasks.add(task);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    public boolean deleteTask(int taskId) {
        // The id is a bound parameter. Returns true only if at least one row was actually deleted.
        int rows = db.delete(TaskDatabaseHelper.TABLE_TASKS, TaskDatabaseHelper.KEY_ID + "=?",
                new String[]{String.valueOf(taskId)});
        return rows > 0;
    }
}
