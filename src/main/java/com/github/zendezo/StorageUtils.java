/*
 * Chooses where downloads are written depending on whether the device runs Android 10 or later,
 * and creates those directories on demand.
 */
package com.github.zendezo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.androidx.MediaStoreUtils;
import com.androidx.media.DirectoryVideo;

import java.io.File;

public final class StorageUtils {
    /**
     * Android 10 corresponds to API level 29, the Q constant.
     */
    public static boolean isScopedStorageAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private static final String moviesDirName = Environment.DIRECTORY_MOVIES;

    public static final String[] permissionList = com.yanzhenjie.permission.runtime.Permission.Group.STORAGE;

    /**
     * A null dir is ignored, and the result of mkdirs is not checked.
     */
    private static void ensureDir(File dir) {
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Android 10 及以上使用应用专属的 Movies 目录，否则使用公共 Movies 目录，
     * 两者下面都建 VideoDownloader 子目录
     */
    public static File getAppDownloadDir(Context context) {
        // Example: on Android 10 and later this gives <app external files>/Movies/VideoDownloader.
        // On older versions the public Movies directory is created first, then its VideoDownloader
        // child.
        File dir;
        if (isScopedStorageAvailable()) {
            dir = context.getExternalFilesDir(moviesDirName);
            dir = new File(dir.getAbsolutePath() + File.separator + dirName + File.separator);
            ensureDir(dir);
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            ensureDir(dir);
            dir = new File(dir.getAbsolutePath() + File.separator + dirName + File.separator);
            ensureDir(dir);
        }
        return dir;
    }

    /**
     * The path given to MediaStoreUtils when saving, built from the movie directory type and the
     * VideoDownloader folder name.
     */
    public static String getDefaultDownloadDir() {
        return MediaStoreUtils.buildDirPath(DirectoryVideo.MOVIE, dirName);
    }

    /**
     * Always ends with a separator. Android 10 and later use the media-store path; older versions
     * use the public Movies folder.
     */
    public static String getDownloadDirPath() {
        if (isScopedStorageAvailable()) {
            return getDefaultDownloadDir() + File.separator;
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + File.separator + dirName + File.separator;
    }

    private static final String dirName = "VideoDownloader";
}
