/*
 * Wraps a Context to post download notifications. The constructor registers a low-importance
 * "download" channel on Android 8.0 and later. buildNotification returns a preset builder tied to
 * that channel. showNotification posts it under an id the caller chooses, and a second post with
 * the same id replaces the first, so progress updates in place.
 */
package com.github.zendezo.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.browser.videodownloader.allvideodownloader.R;

public class DownloadNotifier extends ContextWrapper {
    private NotificationManager notificationManager;

    public DownloadNotifier(Context context) {
        super(context);
        // Channels exist only from API 26. Creating a channel whose id already exists does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("download",
                    "Video Download",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Video Download");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(notificationChannel);
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Looked up once and cached for every later notify call.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public androidx.core.app.NotificationCompat.Builder buildNotification(String title, String content) {
        androidx.core.app.NotificationCompat.Builder builder;
        // On API 26 and up the builder must name the channel created in the constructor. Below
        // that, priority takes the place of channel importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new androidx.core.app.NotificationCompat.Builder(this, "download");
        } else {
            builder = new androidx.core.app.NotificationCompat.Builder(this);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        // Only the first post under an id makes sound or vibration, so repeated progress updates
        // stay silent.
        builder.setOnlyAlertOnce(true);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Tapping the notification dismisses it.
        builder.setAutoCancel(true);
        return builder;
    }

    public void showNotification(int id, androidx.core.app.NotificationCompat.Builder builder) {
        if (getNotificationManager() != null) {
            getNotificationManager().notify(id, builder.build());
        }
    }
}
