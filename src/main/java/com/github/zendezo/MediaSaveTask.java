/*
 * Copies a finished FileDownloader task's file into the media store off the main thread, then
 * reports completion to DownloadManager on the main thread.
 */
package com.github.zendezo;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.androidx.MediaStoreUtils;

import java.io.File;

public class MediaSaveTask extends AsyncTask<Void, Void, Uri> {
    private final com.liulishuo.filedownloader.BaseDownloadTask downloadTask;
    private final ContentResolver contentResolver;

    public MediaSaveTask(com.liulishuo.filedownloader.BaseDownloadTask downloadTask, ContentResolver contentResolver) {
        this.downloadTask = downloadTask;
        this.contentResolver = contentResolver;
    }

    /**
     * Returns null without copying when the target path is empty or the file does not exist.
     */
    @Override
    protected Uri doInBackground(Void... args) {
        String filePath = downloadTask.getTargetFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                String dir = StorageUtils.getDefaultDownloadDir();
                return MediaStoreUtils.saveToMediaStore(contentResolver, file, dir, file.getName());
            }
        }
        return null;
    }

    /**
     * Completion is reported whatever the result, including a null Uri, so the record is removed
     * even when no copy was made.
     */
    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        DownloadManager.getInstance().onTaskComplete(downloadTask);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
