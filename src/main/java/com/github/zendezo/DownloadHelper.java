/*
 * Static shortcuts that turn a URL into a target file path and pass both to the DownloadManager
 * singleton.
 */
package com.github.zendezo;

import android.content.Context;

import java.io.File;

public class DownloadHelper {

    public static void downloadTo(String url, String path) {
        DownloadManager.getInstance().download(url, path);
    }

    /**
     * The ".mp4" suffix is always appended, so a fileName of "clip" becomes "clip.mp4" in the app
     * download directory.
     */
    public static void downloadToMoviesDir(Context context, String url, String fileName) {
        File appVideoDir = StorageUtils.getAppDownloadDir(context);
        downloadTo(url, new File(appVideoDir, fileName + ".mp4").getAbsolutePath());
    }

    public static void downloadToDefaultPath(String url) {
        String savePath = DownloadManager.getInstance().buildSavePath(url);
        downloadTo(url, savePath);
    }
}
