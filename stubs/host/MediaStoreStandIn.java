/*
 * Stand-in for the host's MediaStore provider (authority "media"), which Robolectric does not have.
 * Not part of the app: the start example and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY), as Android provides
 * its own. Written from the app's callers (MediaStoreUtils, VideoFolderLoader, MediaUtils, ShareUtils),
 * not from Android's provider. Only the video table, content://media/<volume>/video/media[/<id>].
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Keeps the rows in a small SQLite database and each row's file under
 * getExternalFilesDir(null)/mediastore/&lt;RELATIVE_PATH&gt;. Rows are inserted with RELATIVE_PATH,
 * DISPLAY_NAME and MIME_TYPE, written and read through openFile, queried with any selection on the
 * columns _id, _display_name, mime_type, relative_path, _size, date_modified and _data, and deleted
 * with their files.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static final String TABLE = "video";
    private static final String ID = MediaStore.MediaColumns._ID;
    private static final String DATA = MediaStore.MediaColumns.DATA;
    private static final String RELATIVE_PATH = MediaStore.MediaColumns.RELATIVE_PATH;
    private static final String DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME;
    private static final String MIME_TYPE = MediaStore.MediaColumns.MIME_TYPE;
    private static final String SIZE = MediaStore.MediaColumns.SIZE;
    private static final String DATE_MODIFIED = MediaStore.MediaColumns.DATE_MODIFIED;

    private SQLiteOpenHelper helper;
    private File root;

    @Override
    public boolean onCreate() {
        // Android keeps a video's file in shared storage, in the folder named by RELATIVE_PATH.
        // This stub keeps the files under the app's own external files folder instead, so _DATA
        // paths differ from a device's.
        root = new File(getContext().getExternalFilesDir(null), "mediastore");
        helper = new SQLiteOpenHelper(getContext(), "mediastore.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + DISPLAY_NAME + " TEXT, " + MIME_TYPE + " TEXT, " + RELATIVE_PATH + " TEXT, "
                        + SIZE + " INTEGER, " + DATE_MODIFIED + " INTEGER, " + DATA + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Like Android, the relative path is stored with a trailing "/" (default "Movies/"), and the row
     * gets a new file, empty until written through openFile.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (rowId(uri) != null) {
            throw new IllegalArgumentException("Insert into a row: " + uri);
        }
        ContentValues row = new ContentValues(values);
        String dir = row.getAsString(RELATIVE_PATH);
        if (dir == null) {
            dir = "Movies/";
        } else if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        row.put(RELATIVE_PATH, dir);
        row.put(SIZE, 0);
        row.put(DATE_MODIFIED, System.currentTimeMillis() / 1000);
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = db.insert(TABLE, null, row);
        if (id == -1) {
            return null;
        }
        // The id keeps two rows of the same name apart.
        File file = new File(root, dir + id + "_" + row.getAsString(DISPLAY_NAME));
        file.getParentFile().mkdirs();
        ContentValues data = new ContentValues();
        data.put(DATA, file.getAbsolutePath());
        db.update(TABLE, data, ID + "=?", new String[] {String.valueOf(id)});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Size and time follow the files, which openFile hands out for writing.
        Cursor files = db.query(TABLE, new String[] {ID, DATA}, null, null, null, null, null);
        try {
            while (files.moveToNext()) {
                File file = new File(files.getString(1));
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(SIZE, file.length());
                    values.put(DATE_MODIFIED, file.lastModified() / 1000);
                    db.update(TABLE, values, ID + "=?", new String[] {files.getString(0)});
                }
            }
        } finally {
            files.close();
        }
        return db.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null,
                sortOrder);
    }

    /**
     * A row's MIME_TYPE, or the directory type of the table.
     */
    @Override
    public String getType(Uri uri) {
        if (rowId(uri) == null) {
            return "vnd.android.cursor.dir/video";
        }
        Cursor cursor = query(uri, new String[] {MIME_TYPE}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The row's file, opened in mode ("r", "w", "rw", "wt", ...).
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (rowId(uri) == null) {
            throw new FileNotFoundException("Not a row: " + uri);
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {DATA}, where(uri, null),
                whereArgs(uri, null), null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No row: " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            cursor.close();
        }
    }

    /**
     * Removes the matching rows and their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(uri, selection);
        String[] args = whereArgs(uri, selectionArgs);
        Cursor cursor = db.query(TABLE, new String[] {DATA}, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        } finally {
            cursor.close();
        }
        return db.delete(TABLE, where, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Android moves or renames the file when RELATIVE_PATH or DISPLAY_NAME changes. This stub
        // only changes the row, so _DATA keeps the old path and later queries still size and date
        // that old file.
        return helper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
    }

    /**
     * The id of a row Uri, null for the table; throws for a Uri outside the video table.
     */
    private static String rowId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || segments.size() > 4 || !"video".equals(segments.get(1))
                || !"media".equals(segments.get(2))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.size() == 4 ? segments.get(3) : null;
    }

    private static String where(Uri uri, String selection) {
        return rowId(uri) == null ? selection : DatabaseUtils.concatenateWhere(selection, ID + "=?");
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String id = rowId(uri);
        return id == null ? selectionArgs : DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {id});
    }
}
