/*
 * Plain holder shared by the bookmarks and history tables of BookmarkDao. Only the title has a
 * setter, because rows are matched by URL and the time is fixed when the object is made.
 */
package com.github.garralia.database;

/**
 * One bookmark or history row: page title, URL and the time it was saved or last visited.
 */
public class Bookmark {
    private String title;
    private String url;
    private long time;

    public Bookmark(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
