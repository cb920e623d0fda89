/*
 * Stand-in: replaces an unserved, obfuscated utility class e.a.a.e (written e_2 in the app's source,
 * kept under that name). Written from the app's caller (DownloadManager, after a download finishes
 * before Android 10), not from its code.
 */
package e.a.a;

import android.content.Context;
import android.media.MediaScannerConnection;

public final class e_2 {

    /**
     * Asks the media scanner to add the file at path to MediaStore.
     */
    public static void b(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
    }
}
