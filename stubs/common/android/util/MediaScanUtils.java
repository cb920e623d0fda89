/*
 * Stand-in: replaces an unserved utility library's class that tells the media scanner of a file.
 * Written from the app's caller (DownloadManager, after a download finishes before Android 10), not
 * from its code.
 */
package common.android.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class MediaScanUtils {

    /**
     * Asks the media scanner to add the file at path to MediaStore.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }
}
