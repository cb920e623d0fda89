package com.github.zendezo.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.github.zendezo.url.ContentLengthUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.b0;
import okhttp3.y;
import okhttp3.z;

public class NetworkManager {
    private y client;
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null when urlString is not an http or https URL, or when the call throws
     * IOException.
     */
    public b0 fetchResponse(String urlString) {
        b0 result = null;
        if (URLUtil.isNetworkUrl(urlString)) {
            //创建请求
            z.a builder = new z.a();
            builder.g(urlString);
            builder.b();
            z request = builder.a();
            try {
                result = getClient().v(request).a();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The client is built on the first call and then reused for every request.
     */
    public y getClient() {
        if (client == null) {
            y.a builder = new y.a();
            builder.H(true);
            //超时时间30秒钟
            builder.b(30, TimeUnit.SECONDS);
            builder.G(30, TimeUnit.SECONDS);
            client = builder.a();
        }
        return client;
    }

    /**
     * The worker thread calls the callback, not the main thread. Wrap UI work in postToMain. The
     * pool is created on first use and kept afterwards.
     */
    public void getFileSizeAsync(String url, SizeCallback callback) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long size = ContentLengthUtils.getContentLength(url);
                callback.onResult(size);
            }
        });
    }

    /**
     * Runs the runnable later on the main thread, never inline on the caller's thread.
     */
    public void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    private static class Holder {
        private static final NetworkManager instance = new NetworkManager();
    }

    private NetworkManager() {

    }
}
