/*
 * Lists the calls other parts make on the browser screen: switching, creating and releasing tabs,
 * setting the URL bar text, opening menus and searches, reaching the in-page search views and the
 * pending file-chooser callback, and pausing WebViews.
 */
package com.github.garralia.ui;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.garralia.BrowserTab;

/**
 * What the browser activity drives: tabs, URL bar, menus and the in-page search views. It also
 * takes the WebView hooks of BrowserUi, so one object serves both the activity and the WebViews.
 */
public interface BrowserController extends BrowserUi {

    void onUiUpdate();

    void releaseTabs();

    void setUrlBarText(String url);

    boolean showMainMenu();

    void clearFileChooserCallback();

    EditText getInPageSearchInput();

    RelativeLayout getSearchLayout();

    ValueCallback<Uri[]> getFileChooserCallback();

    BrowserTab getCurrentTab();

    void pauseAllWebViews();

    void loadUrl(String url);

    void toggleTabs();

    void createNewTab(String title, String url, boolean foreground, Message resultMsg);

    boolean hasCustomView();

    void openStartPage(String url);

    void openSearch();

    RelativeLayout getInPageSearchContainerView();
}
