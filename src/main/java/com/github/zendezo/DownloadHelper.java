package com.github.zendezo;

import android.content.Context;

import java.io.File;

public class DownloadHelper {

    public static void downloadTo(String url, String thePath) {
        DownloadManager.getInstance().download(url, thePath);
    }

    public static void downloadToMoviesDir(Context context, String url, String thePath) {
        File appVideoDir = StorageUtils.getAppDownloadDir(context);
        // ".mp4" is appended to the given name, so "clip" becomes "<app download dir>/clip.mp4".
        downloadTo(url, new File(appVideoDir, thePath + ".mp4").getAbsolutePath());
    }

    public static void downloadToDefaultPath(String url) {
        final DownloadManager dm = DownloadManager.getInstance();
        // The name comes from the URL's last path segment, or a timestamp.
        String savePath = dm.buildSavePath(url);
        downloadTo(url, savePath);
    }
}
