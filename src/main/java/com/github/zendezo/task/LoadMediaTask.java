/*
 * Queries media in the app's download directory off the main thread and hands the items to a
 * DownloadedFragment. The fragment is held through a weak reference, so one that goes away during
 * the query is not kept alive and simply receives nothing.
 */
package com.github.zendezo.task;

import android.content.Context;
import android.os.AsyncTask;

import com.androidx.picker.MediaFolder;
import com.androidx.picker.MediaItem;
import com.androidx.picker.VideoFolderLoader;
import com.github.zendezo.StorageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadMediaTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
    private final WeakReference<DownloadedFragment> fragmentRef;

    public LoadMediaTask(DownloadedFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Void... voids) {
        DownloadedFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        Context context = fragment.getContext();
        if (context == null) {
            // A fragment that is gone, or one that is detached and has no context, ends the query
            // early with null.
            return null;
        }
        final String downloadDirPath = StorageUtils.getDownloadDirPath();
        // 查询储存空间内的媒体文件
        VideoFolderLoader folderLoader = new VideoFolderLoader();
        ArrayList<MediaFolder> folders = folderLoader.loadFolders(context, downloadDirPath);
        if (folders != null && folders.size() > 0) {
            // Only the first folder from loadFolders is used. A null or empty folder list yields
            // null, which the fragment shows as empty.
            return folders.get(0).getItems();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> mediaItems) {
        super.onPostExecute(mediaItems);
        DownloadedFragment fragment = fragmentRef.get();
        // Looked up again because the fragment may have been collected between the background
        // query and this main-thread callback.
        if (fragment != null) {
            fragment.onMediaLoaded(mediaItems);
        }
    }
}
