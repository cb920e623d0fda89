/*
 * Holds a URL file-name extractor, used by GenericResolver to read extensions, and soft-keyboard
 * show and hide helpers that call InputMethodManager for a given view.
 */
package com.github.zendezo.url;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘显隐相关的工具类
 */
public class KeyboardUtils {
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Lowercasing is only for the prefix test; the returned name keeps its original case.
        if (url.toLowerCase().startsWith("http")) {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            final int index = url.lastIndexOf("/");
            final int length = url.length();
            if (index > -1) {
                final int start = index + 1;
                if (start < length) {
                    return url.substring(start, url.length());
                }
            }
        } else {
            if (url.endsWith("/")) {
                return "";
            }
            final int index = url.lastIndexOf("/");
            final int length = url.length();
            if (index > -1) {
                return url.substring(index + 1, length);
            }
        }
        return "";
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        // A null context or view is ignored silently.
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token picks the window whose keyboard is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
