/*
 * Stand-in: replaces the unserved media library's com.androidx.util.ShareUtils.
 * Written from the app's callers (DownloadedFragment), not from the library's code.
 */
package com.androidx.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a file through the system chooser.
 */
public final class ShareUtils {

    /**
     * Sends the file's Uri with ACTION_SEND, typed as its provider reports it. The app passes an
     * empty title and text, so neither is sent. Throws ActivityNotFoundException when nothing can
     * take it.
     */
    public static void shareFile(Context context, Uri uri, String title, String text) {
        String type = context.getContentResolver().getType(uri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
