/*
 * Collects video results for the page currently open. startParsing stores the page URL, clears
 * earlier results and tells listeners the page changed; parseUrl is then called with each URL
 * found. parseUrl hands each URL to the first resolver that accepts it and runs a FetchTask on the
 * pool. A group with video data is added once, and listeners are told on the main thread.
 * getResultItems flattens the groups for display.
 */
package com.github.zendezo;

import android.util.Log;

import com.github.zendezo.url.DebugLog;
import com.github.garralia.ui.TabStateListener;
import com.github.zendezo.callback.ProgressListener;
import com.github.zendezo.core.NetworkManager;
import com.github.zendezo.parser.GenericResolver;
import com.github.zendezo.parser.Resolver;
import com.github.zendezo.parser.TikTokResolver;
import com.github.zendezo.parser.VimeoResolver;
import com.github.zendezo.ui.model.VideoFetchModel;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.url.UrlUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton collecting video results for the current page. Resolving runs on a pool
 * of three threads, and results arrive from those threads, so the methods on the result list are
 * synchronized.
 */
public class FetchManager {
    //解析线程
    private ExecutorService executor;

    /**
     * Captures the page URL when the task is created, so a later startParsing does not change the
     * page a queued task resolves against.
     */
    private static class FetchTask implements Runnable {
        private final String url;
        private final String pageUrl;
        private final Resolver parser;

        public FetchTask(Resolver parser, String pageUrl, String url) {
            this.parser = parser;
            this.pageUrl = pageUrl;
            this.url = url;
        }

        @Override
        public void run() {
            // Resolving happens here on a pool thread; a null group or one without video data is
            // only logged.
            VideoFetchModel group = parser.resolve(pageUrl, url);
            if (group != null && group.hasVideoData()) {
                FetchManager.getInstance().addResultGroup(group);
            } else {
                Log.w("", "FetchVideo failed url: " + url);
            }
        }
    }

    //记录已经发起解析检测的urls
    private HashSet<String> handledUrls = new HashSet<>();
    // 代表 页面中的一组数据
    private ArrayList<VideoFetchModel> resultGroups = new ArrayList<>();
    private HashSet<String> seenUrls = new HashSet<>();
    //网页解析器
    private ArrayList<Resolver> parsers;
    //记住用户打开页面的原始地址
    private String currentUrl;

    private ProgressListener callback;

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    public void onUrlChanged(String url) {

    }

    private void updateYoutubeMode(String newUrl) {
        if (callback != null) {
            String host = UrlUtils.getHost(newUrl);
            if (!"m.youtube.com".equalsIgnoreCase(host) && !"www.youtube.com".equalsIgnoreCase(host)) {
                callback.onChanged(true);
            } else {
                callback.onChanged(false);
            }
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Built lazily. List order decides priority, because parseUrl stops at the first resolver that
     * accepts a URL.
     */
    public ArrayList<Resolver> getParsers() {
        if (parsers == null || parsers.size() <= 0) {
            parsers = new ArrayList<>();
            parsers.add(new GenericResolver());
            parsers.add(new TikTokResolver());
            parsers.add(new VimeoResolver());
        }
        return parsers;
    }

    /**
     * Created on first use with three threads; further submitted tasks wait in the pool's queue.
     */
    private ExecutorService getExecutor() {
        if (null == executor) {
            //使用固定大小的线程池
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /**
     * Groups are flattened in the order they were added, and groups without video data are
     * skipped.
     */
    public synchronized ArrayList<VideoInfo> getResultItems() {
        ArrayList<VideoInfo> result = new ArrayList<>();
        for (VideoFetchModel group : resultGroups) {
            if (group.hasVideoData()) {
                ArrayList<VideoInfo> videoData = group.getVideoData();
                result.addAll(videoData);
            }
        }
        return result;
    }

    public synchronized boolean hasNoResults() {
        return resultGroups == null || resultGroups.size() == 0;
    }

    // 页面切换及解析结果更新时通知的监听器
    private ArrayList<TabStateListener> listeners = new ArrayList<>();

    /**
     * Runs on the calling thread, unlike the finish notification.
     */
    private void notifyListenersStart() {
        if (listeners != null && listeners.size() > 0) {
            for (TabStateListener listener : listeners) {
                listener.onPageChanged();
            }
        }
    }

    /**
     * Posted to the main thread through NetworkManager, since addResultGroup is called from pool
     * threads.
     */
    private void notifyListenersFinish() {
        NetworkManager.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                if (listeners != null && listeners.size() > 0) {
                    for (TabStateListener listener : listeners) {
                        listener.onResultsChanged();
                    }
                }
            }
        });
    }

    public void addListener(TabStateListener listener) {
        if (null != listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public synchronized void clearHistory() {
        handledUrls.clear();
        resultGroups.clear();
        seenUrls.clear();
    }

    public Object getPlaceholder() {
        return null;
    }

    /**
     * contains uses equals, so a group equal to one already held is dropped and no notification
     * goes out.
     */
    public synchronized void addResultGroup(VideoFetchModel group) {
        if (group != null) {
            if (!resultGroups.contains(group)) {
                resultGroups.add(group);
                notifyListenersFinish();
            }
        }
    }

    /**
     * 解析页面中的视频资源 url 地址
     */
    public void parseUrl(String url) {
        // The URL is trimmed before matching and submitting. Only the first accepting resolver in
        // getParsers order receives it, and later resolvers are never asked.
        String videoUrl = url.trim();
        handledUrls.add(videoUrl);
        String currentUrl = getCurrentUrl();

        boolean shouldParse = false;
        for (Resolver p : getParsers()) {
            if (p.canResolve(videoUrl)) {
                shouldParse = true;
                //调度线程池 去解析视频资源 url 返回 属性回来
                FetchTask task = new FetchTask(p, currentUrl, videoUrl);
                getExecutor().execute(task);
                break;
            }
        }

        if (shouldParse) {
            DebugLog.log("support url= " + videoUrl);
        } else {
            DebugLog.log("normal url: " + videoUrl);
        }
    }

    public void removeListener(TabStateListener listener) {
        if (null != listener) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Order matters: the new page URL is set and old results are cleared before listeners hear of
     * the change, so they read an empty result list.
     */
    public void startParsing(String url) {
        this.currentUrl = url;
        clearHistory();
        notifyListenersStart();
        updateYoutubeMode(url);
    }

    public static FetchManager getInstance() {
        return FetchManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final FetchManager instance = new FetchManager();
    }
}
