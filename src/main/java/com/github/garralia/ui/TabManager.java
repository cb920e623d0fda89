/*
 * Holds the tabs in a plain ArrayList that callers also reach directly through getTabs. Changes
 * made through that list and through add or remove therefore act on the same tabs. Indexes follow
 * insertion, and adding at an index shifts the later tabs one place to the right.
 */
package com.github.garralia.ui;

import android.view.ViewGroup;

import com.github.garralia.BrowserTab;
import com.github.garralia.view.NinjaWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The open tabs, in the order the tab switcher shows them.
 */
public class TabManager {

    private final List<BrowserTab> tabs = new ArrayList<>();

    public List<BrowserTab> getTabs() {
        return tabs;
    }

    public int size() {
        return tabs.size();
    }

    public void add(BrowserTab tab) {
        tabs.add(tab);
    }

    public void add(BrowserTab tab, int index) {
        tabs.add(index, tab);
    }

    public void remove(BrowserTab tab) {
        // BrowserTab does not override equals, so this removes that exact object. Its WebView is
        // not destroyed here.
        tabs.remove(tab);
    }

    public int indexOf(BrowserTab tab) {
        return tabs.indexOf(tab);
    }

    public BrowserTab get(int index) {
        return tabs.get(index);
    }

    /**
     * Destroys every tab's WebView, each taken out of its parent first, and forgets the tabs.
     */
    public void release() {
        for (BrowserTab tab : tabs) {
            NinjaWebView webView = tab.getWebView();
            // The WebView is detached before destroy so no layout keeps holding a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        tabs.clear();
    }
}
