/*
 * Singleton that keeps a database record for each requested download, starts the download through
 * FileDownloader and relays its lifecycle to DownloadTaskManager listeners. init must run first,
 * because it sets the context, database and notifier that nearly every other method dereferences.
 * A request first inserts a record and reloads the cached list. It then builds and starts a
 * library task whose listener forwards started, progress, paused and error events. On completion
 * the record is deleted and a success count is bumped. This happens directly on older versions, or
 * on Android 10 and later after MediaSaveTask copies the file into the media store.
 */
package com.github.zendezo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.task.DownloadTask;
import com.github.zendezo.task.DownloadTaskManager;
import com.github.zendezo.task.TaskDatabase;

import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import common.android.util.MediaScanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    private Context context;

    private TaskDatabase taskStore;
    private DownloadTaskManager notifier;
    /**
     * In-memory copy of every stored record, refilled from the database after each insert or
     * delete.
     */
    private List<DownloadTask> taskModels = new ArrayList<>();

    public interface TaskCallback {
        void onProgress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    /**
     * Linear scan that compares the library task id with each record id; returns null when none
     * match.
     */
    private DownloadTask findTaskModel(int taskId) {
        if (null != taskModels) {
            for (DownloadTask model : taskModels) {
                if (taskId == model.getId()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * The insert result only affects logging; the cache is reloaded even if insertTask returned
     * null.
     */
    private void addTaskRecord(String name, String videoUrl, String filePath) {
        DownloadTask taskModel = taskStore.insertTask(name, videoUrl, filePath);
        if (null != taskModel) {
            Log.d("DMCore", "addTaskModel success.");
        }
        reloadTaskModels();
    }


    /**
     * When no cached record has the task's id, nothing is deleted and the cache is not reloaded.
     */
    private void removeTaskModel(com.liulishuo.filedownloader.BaseDownloadTask task) {
        DownloadTask taskModel = findTaskModel(task.getId());
        if (null != taskModel) {
            taskStore.deleteTask(taskModel.getId());
            reloadTaskModels();
        }
    }

    /**
     * When the database returns data, the existing list is refilled in place, so the list object
     * stays the same. A null result swaps in a fresh empty list.
     */
    private void reloadTaskModels() {
        List<DownloadTask> taskModelList = taskStore.getAllTasks();
        if (null == taskModelList) {
            taskModels = new ArrayList<>();
        } else {
            taskModels.clear();
            taskModels.addAll(taskModelList);
        }
    }

    public void addCallback(TaskCallback listener) {
        notifier.addListener(listener);
    }

    public void download(String url, String path) {
        startDownloadRequest(url, path);
    }

    /**
     * Returns a copy, so callers cannot change the cache, and later reloads do not show up in the
     * copy.
     */
    public ArrayList<DownloadTask> getTaskModels() {
        return new ArrayList<>(taskModels);
    }

    /**
     * A null or empty url only shows a toast; no record is written and nothing starts.
     */
    private void startDownloadRequest(String url, String filePath) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The record is written with an empty name before the download is started.
        addTaskRecord("", url, filePath);
        startDownload(url, filePath);
    }


    public String buildSavePath(String url) {
        File dir = StorageUtils.getAppDownloadDir(context);
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        String fullPath = file.getAbsolutePath();

        if (TextUtils.isEmpty(url)) {
            return fullPath;
        }

        int queryIndex = url.indexOf("?");
        String tmpUrl = url;
        //要过虑掉问号后面的参数
        if (queryIndex != -1) {
            tmpUrl = url.substring(0, queryIndex);
        }

        try {
            String[] words = tmpUrl.split("/");
            String sourceFileName = words[words.length - 1];
            if (!TextUtils.isEmpty(sourceFileName)) {
                //若原始文件名不空，则构建新文件名
                file = new File(dir, sourceFileName);
                fullPath = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullPath;
    }

    public long getSoFarBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getFileStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    public long getTotalBytes(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    /**
     * The holder class defers creating the instance until first use, and class initialization
     * makes sure it is created once.
     */
    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

    private DownloadManager() {
    }


    /**
     * Must run before any download call; it also loads the existing records into the cache.
     */
    public void init(Context context) {
        this.context = context;
        taskStore = new TaskDatabase(context);
        notifier = new DownloadTaskManager(context);
        reloadTaskModels();
    }

    /**
     * Reports 1 of 1 bytes so listeners show the task as finished before its record is removed.
     * The success count increases even when task is null.
     */
    public void onTaskComplete(com.liulishuo.filedownloader.BaseDownloadTask task) {
        if (null != task) {
            //刷新任务列表状态
            notifier.notifyProgress(task, 1, 1);
            removeTaskModel(task);
        }
        SearchHistory.incrementDownloadSuccessCount(context);
    }

    /**
     * The id is recomputed from url and path, so they must match the pair used to start the
     * download. Listeners then get paused status with 0 of 1 bytes.
     */
    public void pauseDownload(String url, String path) {
        int taskId = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, path);
        FileDownloader.getImpl().pause(taskId);
        notifier.updateStatus(taskId, FileDownloadStatus.paused, 0, 1);
    }

    public void removeCallback(TaskCallback listener) {
        notifier.removeListener(listener);
    }

    /**
     * Restarts the library task without writing a new database record.
     */
    public void retryDownload(String url, String path) {
        startDownload(url, path);
    }

    /**
     * Builds the id from url and path the same way pauseDownload does and registers it with the
     * notifier under the file's name. It then creates a FileDownloader task that writes to path
     * and starts it.
     */
    public void startDownload(String url, String path) {
        int taskId = com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, path);
        File targetFile = new File(path);
        String fileName = targetFile.getName();
        notifier.addTask(taskId, fileName);
        com.liulishuo.filedownloader.BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(path);
        task.setListener(new FileDownloadSampleListener() {
            // On Android 10 and later, the finishing work runs in MediaSaveTask's onPostExecute
            // after the copy to the media store. Older versions do the work here and ask the media
            // scanner to index the file.
            @Override
            protected void completed(@androidx.annotation.NonNull com.liulishuo.filedownloader.BaseDownloadTask task) {
                super.completed(task);
                if (StorageUtils.isScopedStorageAvailable()) {
                    MediaSaveTask saveTask = new MediaSaveTask(task, context.getContentResolver());
                    saveTask.execute();
                } else {
                    notifier.notifyProgress(task, 1, 1);
                    removeTaskModel(task);
                    SearchHistory.incrementDownloadSuccessCount(context);

                    MediaScanUtils.scanFile(context, task.getTargetFilePath());
                }
            }

            // A failure is reported as 0 of 0 bytes, and the record stays in the database.
            @Override
            protected void error(@androidx.annotation.NonNull com.liulishuo.filedownloader.BaseDownloadTask task, @androidx.annotation.NonNull Throwable e) {
                super.error(task, e);
                //任务失败
                notifier.notifyProgress(task, 0, 0);
            }

            @Override
            protected void paused(@androidx.annotation.NonNull com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                notifier.notifyProgress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void progress(@androidx.annotation.NonNull com.liulishuo.filedownloader.BaseDownloadTask task,
                              int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                notifier.notifyProgress(task, soFarBytes, totalBytes);
                Log.d("DMCore", "progress  soFarBytes: " + soFarBytes +
                        "   totalBytes: " + totalBytes);
            }

            @Override
            protected void started(@androidx.annotation.NonNull com.liulishuo.filedownloader.BaseDownloadTask task) {
                super.started(task);
                // Reporting 0 of 1 marks the task as begun before real byte counts arrive.
                notifier.notifyProgress(task, 0, 1);
            }
        });
        task.start();
    }

}
