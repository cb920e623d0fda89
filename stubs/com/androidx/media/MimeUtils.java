/*
 * Stand-in: replaces the unserved media library's com.androidx.media.MimeUtils.
 * Written from the app's callers (DownloadedFragment), not from the library's code.
 */
package com.androidx.media;

/**
 * Tells the kind of media from a MIME type. A null type is none of them.
 */
public final class MimeUtils {

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
