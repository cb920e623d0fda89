/*
 * Stand-in: replaces the unserved utility library's common.android.util.StorageSpaceUtils.
 * Written from the app's callers (DownloadedFragment), not from the library's code.
 */
package common.android.util;

import android.os.StatFs;
import android.util.Pair;

import java.io.File;

/**
 * Size of the storage volume that holds a path.
 */
public final class StorageSpaceUtils {

    /**
     * (total, free) bytes of the volume holding dir; free is what apps may still use.
     */
    public static Pair<Long, Long> getStorageSpace(File dir) {
        StatFs stat = new StatFs(dir.getPath());
        return new Pair<>(stat.getTotalBytes(), stat.getAvailableBytes());
    }
}
