/*
 * Keeps one SQLite file with three tables and builds plain lists from cursors. Every method goes
 * through db(), which reuses the connection picked by setWritable or opens a writable one, so
 * calling setWritable first is optional. close() from SQLiteOpenHelper ends the connection, and
 * the next call reopens it. Bookmarks and history share one column layout and the Bookmark type,
 * with the URL as the match key for update and delete. The whitelist holds bare domain strings
 * under a unique constraint.
 */
package com.github.garralia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser's database: bookmarks, visited pages (history) and the domain whitelist. Bookmarks
 * and history rows are keyed by URL.
 */
public class BookmarkDao extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "browser.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_WHITELIST = "whitelist";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_TIME = "time";
    private static final String KEY_DOMAIN = "domain";

    private SQLiteDatabase database;

    public BookmarkDao(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both URL-keyed tables use this layout; _id records insertion order, which getBookmarks
        // sorts by and getHistory uses to break ties.
        String columns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TITLE + " TEXT, "
                + KEY_URL + " TEXT, " + KEY_TIME + " INTEGER)";
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + columns);
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + columns);
        // UNIQUE on the domain is what lets addDomain skip repeats through CONFLICT_IGNORE.
        db.execSQL("CREATE TABLE " + TABLE_WHITELIST
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_DOMAIN + " TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Opens the database for reading or for writing until close().
     */
    public void setWritable(boolean writable) {
        database = writable ? getWritableDatabase() : getReadableDatabase();
    }

    /**
     * The database opened by setWritable; without it, or after close(), the writable one.
     */
    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    private ContentValues toValues(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        // Null titles are stored as empty strings, so rows written through this method never read
        // back with a null title.
        values.put(KEY_TITLE, bookmark.getTitle() == null ? "" : bookmark.getTitle());
        values.put(KEY_URL, bookmark.getUrl());
        values.put(KEY_TIME, bookmark.getTime());
        return values;
    }

    private List<Bookmark> query(String table, String orderBy) {
        List<Bookmark> list = new ArrayList<>();
        // The column order here fixes the indexes 0, 1 and 2 read below.
        Cursor cursor = db().query(table, new String[]{KEY_TITLE, KEY_URL, KEY_TIME},
                null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(new Bookmark(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    public boolean exists(String url) {
        Cursor cursor = db().query(TABLE_BOOKMARKS, new String[]{KEY_URL}, KEY_URL + "=?",
                new String[]{url}, null, null, null);
        try {
            // Any matching row counts. insert does not call this, so two inserts of one URL leave
            // two rows, and updateBookmark and deleteBookmark then act on both.
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void insert(Bookmark bookmark) {
        db().insert(TABLE_BOOKMARKS, null, toValues(bookmark));
    }

    /**
     * In the order they were added.
     */
    public List<Bookmark> getBookmarks() {
        return query(TABLE_BOOKMARKS, "_id");
    }

    /**
     * Only the title can change; the row is found by URL.
     */
    public void updateBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        // The title is written as given, without the empty-string default that toValues applies.
        values.put(KEY_TITLE, bookmark.getTitle());
        db().update(TABLE_BOOKMARKS, values, KEY_URL + "=?", new String[]{bookmark.getUrl()});
    }

    public void deleteBookmark(Bookmark bookmark) {
        db().delete(TABLE_BOOKMARKS, KEY_URL + "=?", new String[]{bookmark.getUrl()});
    }

    public void clearBookmarks() {
        // A null where clause deletes every row; because of AUTOINCREMENT, new ids continue above
        // the old ones instead of starting again.
        db().delete(TABLE_BOOKMARKS, null, null);
    }

    /**
     * A page visited again keeps one row, with the new title and time.
     */
    public void addHistory(Bookmark bookmark) {
        ContentValues values = toValues(bookmark);
        int rows = db().update(TABLE_HISTORY, values, KEY_URL + "=?", new String[]{bookmark.getUrl()});
        if (rows == 0) {
            db().insert(TABLE_HISTORY, null, values);
        }
    }

    /**
     * Newest visit first.
     */
    public List<Bookmark> getHistory() {
        // Visits with equal times fall back to the later-inserted row first.
        return query(TABLE_HISTORY, KEY_TIME + " DESC, _id DESC");
    }

    public void deleteHistory(Bookmark bookmark) {
        db().delete(TABLE_HISTORY, KEY_URL + "=?", new String[]{bookmark.getUrl()});
    }

    public void clearHistory() {
        db().delete(TABLE_HISTORY, null, null);
    }

    /**
     * Newest domain first.
     */
    public List<String> getWhitelistDomains() {
        List<String> domains = new ArrayList<>();
        Cursor cursor = db().query(TABLE_WHITELIST, new String[]{KEY_DOMAIN},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                domains.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return domains;
    }

    public boolean hasWhitelistDomain(String domain) {
        Cursor cursor = db().query(TABLE_WHITELIST, new String[]{KEY_DOMAIN}, KEY_DOMAIN + "=?",
                new String[]{domain}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A domain already listed is left as it is.
     */
    public void addDomain(String domain) {
        ContentValues values = new ContentValues();
        values.put(KEY_DOMAIN, domain);
        // When the domain already exists, the insert is skipped without an error, and the old row
        // keeps its _id and so its place in the list.
        db().insertWithOnConflict(TABLE_WHITELIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeDomain(String domain) {
        // Only an exact string match is removed; with SQLite's default comparison, "A.com" and
        // "a.com" count as different domains.
        db().delete(TABLE_WHITELIST, KEY_DOMAIN + "=?", new String[]{domain});
    }

    public void clearWhitelist() {
        db().delete(TABLE_WHITELIST, null, null);
    }
}
