/*
 * Sends feedback by mail. sendFeedback builds a subject from the app-name string and the version
 * name, and sendEmailIntent wraps a mailto ACTION_SENDTO intent carrying that subject and the
 * message in a chooser.
 */
package com.github.zendezo.url;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.browser.videodownloader.allvideodownloader.R;

import lib.common.utils.AppInfo;

/**
 * 邮件处理相关
 */
public class EmailUtils {

    /**
     * 将应用的反馈信息发送到邮箱中
     * */
    public static void sendFeedback(Activity act, String message) {
        // A null activity means no mail and no error.
        if (act == null) {
            return;
        }
        String email = "feedback@app.example";
        String versionName = AppInfo.getVersionName(act);
        // For an app-name string "Video Downloader" and version "1.2", the subject is "Video
        // Downloader_Feedback_1.2".
        String subject = act.getString(R.string.video_downloader) + "_Feedback_"
                + versionName;
        sendEmailIntent(act, email, subject, message);
    }

    public static void sendEmailIntent(Activity act, String email,
                                       String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent sender = Intent.createChooser(intent, act.getString(R.string.video_downloader));
        // Catching Throwable turns any launch failure, such as no mail app, into a short toast.
        try {
            act.startActivity(sender);
        } catch (Throwable e) {
            Toast.makeText(act, "Email not available", Toast.LENGTH_SHORT).show();
        }
    }
}
