/*
 * Application subclass whose onCreate starts process-wide services before any activity runs:
 * DownloadManager, the shared context in ContextHolder that ToastUtils falls back to, the
 * FileDownloader library, and Flurry analytics with logging on.
 */
package com.github.zendezo;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.browser.videodownloader.allvideodownloader.R;
import com.flurry.android.FlurryAgent;
import com.github.zendezo.core.ContextHolder;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Application.
 */
public class App extends MultiDexApplication {

    private void initFlurry() {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, getString(R.string.flurry_key));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        DownloadManager.getInstance().init(context);
        ContextHolder.getInstance().setContext(context);

        FileDownloader.setup(context);

        // FileDownloader posts callbacks to the UI thread at most once per 300 ms.
        FileDownloader.setGlobalPost2UIInterval(300);
        initFlurry();
    }


}
