/*
 * Stand-in: replaces the unserved media library's com.androidx.MediaStoreUtils.
 * Written from the app's callers (StorageUtils, MediaSaveTask, DownloadedFragment), not from the library's code.
 */
package com.androidx;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.androidx.media.DirectoryVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files into the MediaStore video table and removes its rows.
 */
public final class MediaStoreUtils {

    /**
     * The MediaStore relative path of a sub directory, for example "Movies/VideoDownloader".
     */
    public static String buildDirPath(DirectoryVideo directory, String subDir) {
        return directory.getDirName() + File.separator + subDir;
    }

    /**
     * Inserts a video row under relativeDir and copies the file's bytes into it. Returns the row's
     * Uri, or null when the row could not be made or written (a half written row is removed).
     */
    public static Uri saveToMediaStore(ContentResolver resolver, File file, String relativeDir, String displayName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeDir);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, getVideoMimeType(displayName));
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /**
     * Removes one row, and with it its file. True when a row was removed.
     */
    public static boolean delete(ContentResolver resolver, Uri uri) {
        return resolver.delete(uri, null, null) > 0;
    }

    /**
     * The MIME type of the file name's extension; names without a known video type count as mp4.
     */
    private static String getVideoMimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null && type.startsWith("video/") ? type : "video/mp4";
    }
}
