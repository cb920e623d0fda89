/*
 * Sends download progress to registered TaskCallback listeners and mirrors each tracked download
 * in a NotificationProgress. addTask must run for a download id before its updates show anything,
 * because updateStatus skips ids with no entry. notifyProgress informs listeners first, then
 * updates the notification using the task's own id and status.
 */
package com.github.zendezo.task;

import android.content.Context;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.DownloadManager;
import com.github.zendezo.url.NotificationProgress;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maps each download id to its own progress notification. Listeners and notifications are plain
 * collections with no locking.
 */
public class DownloadTaskManager {
    private ArrayList<DownloadManager.TaskCallback> listeners = new ArrayList<>();
    private HashMap<Integer, NotificationProgress> notifications = new HashMap<>();
    private Context context;
    /**
     * Notification ids start at 2, because incrementAndGet raises the counter from 1 before its
     * first use.
     */
    private AtomicInteger notificationIdCounter;

    public DownloadTaskManager(Context context) {
        this.context = context;
        notificationIdCounter = new AtomicInteger(1);
    }

    public void addListener(DownloadManager.TaskCallback listener) {
        // Duplicates are ignored, so each listener gets one onProgress call per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addTask(int downloadId, String fileName) {
        // Repeat calls for an id already tracked keep the first notification and its file name.
        if (!notifications.containsKey(downloadId)) {
            NotificationProgress np = new NotificationProgress(context,
                    notificationIdCounter.incrementAndGet(), fileName);
            notifications.put(downloadId, np);
        }
    }

    public void removeListener(DownloadManager.TaskCallback listener) {
        listeners.remove(listener);
    }

    public void notifyProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Listeners are called in registration order on the thread that reports progress.
        if (listeners != null && listeners.size() > 0) {
            for (DownloadManager.TaskCallback listener : listeners) {
                listener.onProgress(task, soFarBytes, totalBytes);
            }
        }
        updateStatus(task.getId(), task.getStatus(), soFarBytes, totalBytes);
    }

    /**
     * 更新状态，其他类也可以调用
     *
     * @param downloadId 下载id
     * @param status     下载状态
     * @param soFarBytes 已下载字节
     * @param totalBytes 总长度字节
     */
    public void updateStatus(int downloadId, byte status, int soFarBytes, int totalBytes) {
        NotificationProgress np = notifications.get(downloadId);
        if (np != null) {
            // Completed shows a full bar as 1 of 1, ignoring the byte counts passed in.
            if (status == FileDownloadStatus.completed) {
                //完成1/1
                np.updateProgress(1, 1);
                //当下载完成的时候弹出提示
                np.showFinalMessage(context.getString(R.string.complete));
            } else if (status == FileDownloadStatus.paused) {
                np.updateProgress(soFarBytes, totalBytes);
                np.showFinalMessage(context.getString(R.string.paused));
            } else if (status == FileDownloadStatus.error) {
                // Error leaves the bar where the last update put it and only sets the final
                // message.
                np.showFinalMessage(context.getString(R.string.error));
            } else {
                // Any other status, such as pending or progress, only moves the bar.
                np.updateProgress(soFarBytes, totalBytes);
            }
        }
    }
}
