/*
 * Drives one download notification. The constructor posts it at 0 of 100, with the app name as
 * title when none is given. updateProgress moves the bar in whole percents, and showFinalMessage
 * replaces the text and removes the bar. Every update changes the same builder and posts it again
 * under the same id through DownloadNotifier.
 */
package com.github.zendezo.url;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.task.DownloadNotifier;

import support.common.util.SizeFormatter;

public class NotificationProgress {

    private int notificationId;
    private final NotificationCompat.Builder builder;
    private final DownloadNotifier notifier;
    /**
     * Starts at -1, so the first valid percent always posts.
     */
    private int lastPercent = -1;

    public NotificationProgress(Context context, int notificationId, String title) {
        this.notificationId = notificationId;
        title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title;
        notifier = new DownloadNotifier(context);
        builder = notifier.buildNotification(title, "Download in progress...");
        builder.setProgress(100, 0, false);
        notifier.showNotification(notificationId, builder);
    }

    private String getProgressText(int currentProgress, int maxProgress) {
        if (currentProgress >= 0 && maxProgress > 0) {
            // Only an exact match reads "Completed"; otherwise both sizes are formatted, as in
            // "current/max".
            if(currentProgress==maxProgress){
                return "Completed";
            }
            return SizeFormatter.format(currentProgress) + "/" + SizeFormatter.format(maxProgress);
        }
        return "downloading...";
    }

    public void showFinalMessage(String message) {
        Log.d("NotificationHandler", "removeProgressBar: " + message);
        builder.setContentText(message);
        // A max of 0 removes the bar and leaves only the text.
        builder.setProgress(0, 0, false);
        notifier.showNotification(notificationId, builder);
    }

    /**
     * An unknown total (max 0 or less, or current below 0) posts fallback text on every call and
     * leaves the bar alone. A percent equal to the last one posts nothing, so many small chunks
     * inside one percent cause a single update.
     */
    public void updateProgress(int currentProgress, int maxProgress) {
        final int percent = calcPercent(currentProgress, maxProgress);
        if (percent < 0) {
            builder.setContentText("正在下载...");
            notifier.showNotification(notificationId, builder);
            return;
        } else if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        builder.setContentText(getProgressText(currentProgress, maxProgress));
        builder.setProgress(100, percent, false);
        notifier.showNotification(notificationId, builder);
    }

    private int calcPercent(int currentProgress, int maxProgress) {
        if (currentProgress >= 0 && maxProgress > 0) {
            // For example, 512 of 2048 gives 0.25 × 100 = 25; the fraction is cut, not rounded.
            return (int) ((currentProgress * 1.0f / maxProgress * 1.0f) * 100);
        }
        return -1;
    }
}
