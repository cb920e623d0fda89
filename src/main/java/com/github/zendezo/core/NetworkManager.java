/*
 * Lazily created shared instance that owns one OkHttpClient, a cached thread pool for size lookups
 * and a Handler bound to the main looper. fetchResponse runs a blocking GET on the caller's
 * thread. getFileSizeAsync runs ContentLengthUtils on a pool thread and calls back on that same
 * thread. A caller that needs to touch views relays the result through postToMain.
 */
package com.github.zendezo.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.github.zendezo.url.ContentLengthUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetworkManager {
    private OkHttpClient client;
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NetworkManager getInstance() {
        return Holder.instance;
    }

    /**
     * Returns null when URLUtil does not see an http or https URL, and also when execute throws
     * IOException. A non-2xx reply still comes back as a Response, so callers must check the
     * status code and close the body.
     */
    public Response fetchResponse(String urlString) {
        Response result = null;
        if (URLUtil.isNetworkUrl(urlString)) {
            //创建请求
            Request.Builder builder = new Request.Builder();
            builder.url(urlString);
            builder.get();
            Request request = builder.build();
            try {
                result = getClient().newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Built on first use and reused afterwards, so every request shares the same connection pool,
     * retry setting and 30-second timeouts.
     */
    public OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            //超时时间30秒钟
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);
            client = builder.build();
        }
        return client;
    }

    public void getFileSizeAsync(String url, SizeCallback callback) {
        if (executor == null) {
            // The pool is created on the first size request. Its threads are reused between
            // lookups and added when several run at once.
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long size = ContentLengthUtils.getContentLength(url);
                // The callback runs on the pool thread, not the main thread.
                callback.onResult(size);
            }
        });
    }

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
