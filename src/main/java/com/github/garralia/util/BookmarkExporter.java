/*
 * Holds process-wide static state, so a value set from one screen is seen by every other screen.
 * Each flag stays as it is until its setter is called again. Sharing goes to
 * BrowsingDataCleaner.shareContent, with the URL as the shared text and the title as the subject.
 */
package com.github.garralia.util;

import android.app.Activity;
import android.content.Context;

/**
 * Flags that tell the browser screen what changed on other screens, the browser activity while it
 * lives, and sharing of links.
 */
public class BookmarkExporter {

    private static Activity activity;
    private static boolean updateBookmark = false;
    private static boolean updateAutoComplete = false;
    private static boolean settingsChanged = false;

    public static void setActivity(Activity activity) {
        BookmarkExporter.activity = activity;
    }

    public static boolean isUpdateBookmark() {
        return updateBookmark;
    }

    public static void setUpdateBookmark(boolean updateBookmark) {
        BookmarkExporter.updateBookmark = updateBookmark;
    }

    public static boolean isUpdateAutoComplete() {
        return updateAutoComplete;
    }

    public static void setUpdateAutoComplete(boolean updateAutoComplete) {
        BookmarkExporter.updateAutoComplete = updateAutoComplete;
    }

    public static void notifySettingsChanged(boolean settingsChanged) {
        BookmarkExporter.settingsChanged = settingsChanged;
    }

    public static void shareLink(Context context, String title, String url) {
        // The argument order differs from this method's: the url becomes the text and the title
        // the subject.
        BrowsingDataCleaner.shareContent(context, url, title, "text/plain");
    }

    public static void shareBookmark(Context context, String title, String url) {
        shareLink(context, title, url);
    }
}
