/*
 * Stand-in: replaces the unserved media picker library's com.androidx.picker.VideoFolderLoader.
 * Written from the app's callers (LoadMediaTask), not from the library's code.
 */
package com.androidx.picker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the videos of one folder from the MediaStore video table.
 */
public class VideoFolderLoader {
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED
    };

    /**
     * dir is a MediaStore relative path such as "Movies/VideoDownloader/", or, before Android 10,
     * an absolute directory. Gives one folder holding the videos found there, or an empty list when
     * there are none.
     */
    public ArrayList<MediaFolder> loadFolders(Context context, String dir) {
        String path = dir.endsWith(File.separator) ? dir : dir + File.separator;
        String selection;
        String arg;
        if (path.startsWith(File.separator)) {
            selection = MediaStore.MediaColumns.DATA + " LIKE ?";
            arg = path + "%";
        } else {
            selection = MediaStore.MediaColumns.RELATIVE_PATH + "=?";
            arg = path;
        }
        Uri table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ArrayList<MediaItem> items = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(table, PROJECTION, selection, new String[] {arg},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // DATE_MODIFIED is in seconds; items carry milliseconds.
                    items.add(new MediaItem(ContentUris.withAppendedId(table, cursor.getLong(0)),
                            cursor.getString(1), new File(cursor.getString(2)), cursor.getLong(3),
                            cursor.getLong(4) * 1000));
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<MediaFolder> folders = new ArrayList<>();
        if (!items.isEmpty()) {
            folders.add(new MediaFolder(items));
        }
        return folders;
    }
}
