/*
 * Opens a mail chooser addressed to the support address from resources. The subject is the app
 * name, an underscore, the version name and " Feedback:", and the message is the body. context
 * must not be null, because getString is called on it first.
 */
package com.github.zendezo.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.view.ToastUtils;

import lib.common.utils.AppInfo;

/**
 * 发送邮件的帮助类
 */
public class FeedbackMailer {
    public static void sendEmail(Context context,String mailMessage) {
        final String supportEmail = context.getString(R.string.support_email);
        final String subject = context.getString(R.string.video_downloader) + "_" + AppInfo.getVersionName(context) + " Feedback:";

        Uri uri = Uri.parse("mailto:" + supportEmail);
        String[] email = {supportEmail};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The same address is both the mailto recipient and the only CC entry.
        intent.putExtra(Intent.EXTRA_CC, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, mailMessage);
        // If no activity can take the chooser, the exception is printed and a toast is shown
        // instead.
        try {
            context.startActivity(Intent.createChooser(intent, "Send mail"));
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showAppToastMessage("There is no email client installed.");
        }
    }
}
