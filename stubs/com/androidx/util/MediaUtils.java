/*
 * Stand-in: replaces the unserved media library's com.androidx.util.MediaUtils.
 * Written from the app's callers (DownloadedFragment), not from the library's code.
 */
package com.androidx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

/**
 * MIME type lookup and opening a video in a player app.
 */
public final class MediaUtils {

    /**
     * The type the content provider gives for the Uri, else the one of its file extension, else null.
     */
    public static String getMimeType(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }

    /**
     * Hands the video to an app that plays it, with read access to the Uri.
     */
    public static void openVideo(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
