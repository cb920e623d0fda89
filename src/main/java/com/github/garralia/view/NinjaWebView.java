/*
 * Each tab owns one of these WebViews, which installs its own clients in the constructor and
 * routes their callbacks through the foreground flag. resume and pause set that flag together with
 * running or stopping the WebView. Only the tab on screen therefore updates the URL bar and
 * progress, drives FetchManager, and tells its home listener that a load has begun. Window
 * creation, full-screen video, file choosing and link menus go to the controller whatever the
 * flag, and history is written for every finished network page. Each controller hook is skipped
 * while the controller is null.
 */
package com.github.garralia.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.listener.HomeVisibilityListener;
import com.github.garralia.ui.BrowserController;
import com.github.zendezo.FetchManager;
import com.github.zendezo.core.SearchEngineManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The WebView of one tab. Its clients pass page events to the BrowserController and the loaded
 * resources to FetchManager, and every finished web (http or https) page is added to the history.
 * Only a resumed WebView, the one on screen, reports to the UI and to FetchManager.
 */
public class NinjaWebView extends WebView {

    private BrowserController browserController;
    private HomeVisibilityListener homeListener;
    /**
     * Starts false, so a new WebView reports nothing until resume is called.
     */
    private boolean foreground = false;
    /**
     * Starts true, so a WebView that has never loaded reads as loaded.
     */
    private boolean pageLoaded = true;

    /**
     * Receives the message filled by requestFocusNodeHref with the long-pressed link.
     */
    private final Handler hrefHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (browserController != null) {
                browserController.showContextMenu(msg);
            }
            // The message counts as handled even when there is no controller to show the menu.
            return true;
        }
    });

    public NinjaWebView(Context context) {
        super(context);
        setWebViewClient(new NinjaWebViewClient());
        setWebChromeClient(new NinjaWebChromeClient());
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the last touched element: a link, an image inside a link
                // or a bare image opens the menu, and anything else leaves the long press to the
                // WebView's default handling.
                HitTestResult result = getHitTestResult();
                if (result == null) {
                    return false;
                }
                int type = result.getType();
                if (type == HitTestResult.SRC_ANCHOR_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE
                        || type == HitTestResult.IMAGE_TYPE) {
                    // The link's details arrive later through hrefHandler; returning true consumes
                    // the long press.
                    requestFocusNodeHref(hrefHandler.obtainMessage());
                    return true;
                }
                return false;
            }
        });
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
    }

    /**
     * Told when a load takes this WebView's tab off the home page.
     */
    public void setHomeVisibilityListener(HomeVisibilityListener homeListener) {
        this.homeListener = homeListener;
    }

    /**
     * A URL is loaded as it is, or with http:// when it has no scheme; other text is searched
     * with the engine chosen in the settings.
     */
    @Override
    public void loadUrl(String url) {
        // Null, empty or blank text is ignored: nothing loads and the home state does not change.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Only the foreground tab leaves home on a load; a background load leaves its tab's home
        // flag as it was.
        if (foreground && homeListener != null) {
            homeListener.onHomeVisibilityChanged(false);
        }
        super.loadUrl(toUrl(url.trim()));
    }

    private String toUrl(String text) {
        if (URLUtil.isValidUrl(text)) {
            return text;
        }
        if (!text.contains(" ") && Patterns.WEB_URL.matcher(text).matches()) {
            return "http://" + text;
        }
        SearchEngineManager manager = new SearchEngineManager(getContext());
        String prefix = manager.getSearchType(manager.getSearchEngine(getContext())).searchPrefix;
        try {
            // Form encoding joins the query to the prefix, so "a b&c" becomes "a+b%26c".
            return prefix + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only satisfies the checked
            // exception.
            return prefix + text;
        }
    }

    /**
     * Puts the WebView on screen: it runs and reports its events.
     */
    public void resume() {
        // The flag is set before onResume so callbacks fired while resuming already count as
        // foreground.
        foreground = true;
        onResume();
    }

    /**
     * Sends the WebView to the background: it stops running and no longer reports.
     */
    public void pause() {
        // The flag is cleared first, so callbacks that arrive during pausing no longer reach the
        // UI.
        foreground = false;
        onPause();
    }

    /**
     * Stops the WebView from running, without taking it off screen.
     */
    public void pauseWebView() {
        // Unlike pause, this leaves the foreground flag set, so the tab keeps its reporting role.
        onPause();
    }

    /**
     * False from the start of a page until it has finished loading.
     */
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    private class NinjaWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared at each page start and set again in onPageFinished.
            pageLoaded = false;
            if (foreground) {
                // startParsing runs at the start of the page, before onLoadResource passes on that
                // page's resources.
                FetchManager.getInstance().startParsing(url);
                if (browserController != null) {
                    browserController.setUrlBarText(url);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (foreground) {
                // Every resource the page requests goes to FetchManager, but only for the
                // foreground tab.
                FetchManager.getInstance().parseUrl(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
            // Only http and https pages are recorded, so about, file and data pages stay out of
            // history.
            if (URLUtil.isNetworkUrl(url)) {
                String title = view.getTitle();
                // A fresh writable BookmarkDao is opened and closed for each finished page;
                // addHistory then refreshes that URL's row or adds a new one.
                BookmarkDao dao = new BookmarkDao(getContext());
                dao.setWritable(true);
                // An empty title falls back to the URL, so the history row always has display
                // text.
                dao.addHistory(new Bookmark(TextUtils.isEmpty(title) ? url : title, url, System.currentTimeMillis()));
                dao.close();
            }
        }
    }

    private class NinjaWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (foreground && browserController != null) {
                browserController.updateProgress(newProgress);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (browserController == null) {
                // Returning false tells the WebView that no new window was made.
                return false;
            }
            browserController.onCreateWindow(view, resultMsg);
            // Returning true tells the WebView that the controller takes charge of resultMsg for
            // the new window.
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (browserController != null) {
                // An unspecified orientation lets the system choose the rotation while the video
                // is full screen.
                browserController.onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (browserController != null) {
                browserController.exitFullscreenVideo();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (browserController == null) {
                // Returning false lets the WebView drop the file request itself; returning true
                // hands the callback to the controller, which must then answer it.
                return false;
            }
            browserController.onShowFileChooser(filePathCallback, fileChooserParams);
            return true;
        }
    }
}
