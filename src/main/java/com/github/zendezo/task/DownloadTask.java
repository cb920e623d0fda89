/*
 * Row model for one download. id, name, url and path map to the tasks table columns. status,
 * progress and size live only at runtime and are left out of toContentValues. TaskDatabase fills
 * the stored fields through the setters.
 */
package com.github.zendezo.task;

import android.content.ContentValues;

public class DownloadTask {
    private int id;
    private String name;
    private String url;
    private String path;
    //非持久化字段
    public int status;
    public int progress;
    public int size;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The id is put in explicitly, and it is the table's primary key. Inserting a task whose id
     * already exists therefore fails instead of adding a second row.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(TaskDatabaseHelper.KEY_ID, id);
        values.put(TaskDatabaseHelper.KEY_NAME, name);
        values.put(TaskDatabaseHelper.KEY_URL, url);
        values.put(TaskDatabaseHelper.KEY_PATH, path);
        return values;
    }
}
