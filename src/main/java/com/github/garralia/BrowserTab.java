/*
 * Wraps one tab's NinjaWebView and keeps the tab's home flag in step with it. The WebView reports
 * leaving the home page through the listener installed in the constructor, which updates the flag
 * and passes the change on. showHome and activate push the flag out from the tab's side. Call
 * initialize once after creation so the WebView gets its settings and the tab starts on the home
 * page. The thumbnail is only held here for whatever draws the switcher.
 */
package com.github.garralia;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.listener.HomeVisibilityListener;
import com.github.garralia.util.BitmapUtils;
import com.github.garralia.view.NinjaWebView;

/**
 * One browser tab: its WebView, whether it shows the home page instead of the page, and the
 * thumbnail of the tab switcher. Home changes are passed to the listener given at creation.
 */
public class BrowserTab {

    private final NinjaWebView webView;
    private final HomeVisibilityListener listener;
    private boolean home = false;
    private Bitmap thumbnail;

    public BrowserTab(NinjaWebView webView, HomeVisibilityListener listener) {
        this.webView = webView;
        this.listener = listener;
        // A page load in the WebView takes the tab off the home page.
        webView.setHomeVisibilityListener(new HomeVisibilityListener() {
            @Override
            public void onHomeVisibilityChanged(boolean isVisible) {
                // The flag is updated before the change is passed on, so a listener that calls
                // isHome already sees the new value.
                home = isVisible;
                BrowserTab.this.listener.onHomeVisibilityChanged(isVisible);
            }
        });
    }

    /**
     * Puts the tab on the home page and sets up its WebView for later pages.
     */
    public void initialize() {
        BitmapUtils.configureWebView(webView.getContext(), webView);
        // No listener call is made here; activate reports the flag once the tab becomes the
        // current one.
        home = true;
    }

    /**
     * Called when the tab becomes the current one, so the home page is shown or hidden for it.
     */
    public void activate() {
        listener.onHomeVisibilityChanged(home);
    }

    public void showHome() {
        home = true;
        listener.onHomeVisibilityChanged(true);
    }

    public boolean isHome() {
        return home;
    }

    public NinjaWebView getWebView() {
        return webView;
    }

    /**
     * The home page has no history to go back in.
     */
    public boolean canGoBack() {
        // The home check comes first, so a tab showing home reports no back step even while its
        // WebView still holds the history of an earlier page.
        return !home && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * The page title, else its URL, else "untitled".
     */
    public String getTitle() {
        String title = webView.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = webView.getUrl();
        }
        if (TextUtils.isEmpty(title)) {
            title = webView.getContext().getString(R.string.untitled);
        }
        return title;
    }
}
