/*
 * NinjaWebView's clients call these hooks from the WebView's own callbacks after checking that a
 * controller is set. Progress is passed on only while that WebView is in the foreground; the other
 * hooks are passed on whatever the foreground state.
 */
package com.github.garralia.ui;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The hooks a NinjaWebView's clients call on the browser UI.
 */
public interface BrowserUi {

    void updateProgress(int progress);

    void onCreateWindow(WebView view, Message resultMsg);

    boolean showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    boolean onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    boolean exitFullscreenVideo();

    /**
     * As the platform's chooser contract requires, the callback must later receive the chosen
     * files or null.
     */
    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void showContextMenu(Message msgHref);
}
