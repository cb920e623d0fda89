/*
 * Unbound service that starts downloads from intents and watches the clipboard for copied URLs. An
 * intent carrying both download_url and save_path starts a download only when the path resolves
 * inside the app download directory; otherwise a url extra is checked with UrlParser. The
 * clipboard listener is registered in onCreate and removed in onDestroy. It sends the first copied
 * item through the same check, which shows a toast for unsupported addresses.
 */
package com.github.zendezo;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.github.zendezo.bean.OriginUrlInfo;
import com.github.zendezo.task.UrlParser;

import java.io.File;
import java.io.IOException;

public class WorkService extends Service {
    private UrlParser urlResolver;

    /**
     * The download pair takes precedence; the url extra is read only when download_url or
     * save_path is empty.
     */
    private void handleIntent(Intent intent) {
        if (null == intent) {
            Log.e("WorkService", "intent is null");
            return;
        }

        // 直接传路径和名称来下载
        String downloadUrl = intent.getStringExtra("download_url");
        String saveFilePath = intent.getStringExtra("save_path");

        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(saveFilePath)) {
            if (!isInDownloadDir(saveFilePath)) {
                Log.e("WorkService", "save path is outside the download directory");
                return;
            }
            DownloadManager.getInstance().download(downloadUrl, saveFilePath);
            return;
        }

        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            checkClipboardUrl(url);
            return;
        }

        Log.e("WorkService", "intent url and download info both null");
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Example: with base
     * /s/VideoDownloader, "/s/VideoDownloader/../x.mp4" becomes /s/x.mp4 and is rejected. The
     * separator suffix also rejects the base itself and siblings such as /s/VideoDownloaderX. An
     * IOException counts as outside.
     */
    private boolean isInDownloadDir(String path) {
        try {
            String base = StorageUtils.getAppDownloadDir(this).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void checkClipboardUrl(String url) {
        OriginUrlInfo urlInfo = urlResolver.parseUrl(url);
        // 类型 100 表示无效或不支持的地址
        if (null != urlInfo && urlInfo.getType() == 100) {
            showInvalidUrlToast();
        }
    }

    private ClipboardManager clipboardManager;

    private void registerClipListener() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    private void showInvalidUrlToast() {
        Toast.makeText(this, "Sorry, Invalid url or Unsupprot url.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every item is logged, but only the first is checked. Exceptions, such as one from an item
     * without text, are caught and printed.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            try {
                if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    int count = clipData.getItemCount();
                    for (int i = 0; i < count; i++) {
                        CharSequence text = clipData.getItemAt(i).getText();
                        Log.d("WorkService", "clip data: " + text);
                    }
                    String url = clipData.getItemAt(0).getText().toString();
                    checkClipboardUrl(url);
                } else {
                    Log.d("WorkService", "剪贴板变化了,但是 item count 居然小于 0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void unregisterClipListener() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerClipListener();
        urlResolver = new UrlParser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterClipListener();
    }

    /**
     * Each start command is handled on the main thread before the super result is returned.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null makes the service start-only, so clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
