/*
 * Helpers for copying, sharing and checking links and for wiping browsing data. clear is what
 * ClearService runs: it reads three switches from the default preferences and, for each one that
 * is on, empties the cache directory, the cookie store or the history table through BookmarkDao.
 * isValidDomain turns the text into a URL and checks only its host against DOMAIN.
 */
package com.github.garralia.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.BookmarkDao;

import java.io.File;
import java.util.regex.Pattern;

public class BrowsingDataCleaner {

    /**
     * Dot-separated labels of letters, digits and inner hyphens, ending in a top-level domain of
     * two or more letters.
     */
    private static final Pattern DOMAIN = Pattern.compile(
            "([a-z0-9]([a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}", Pattern.CASE_INSENSITIVE);

    /**
     * The URL as HTML text, with its markup characters escaped so it shows as typed.
     */
    public static String formatUrl(String url) {
        // Example: "a<b&c" becomes "a&lt;b&amp;c".
        return TextUtils.htmlEncode(url);
    }

    public static void copyLink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
    }

    public static void shareContent(Context context, String text, String subject, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title shows the system's default. FLAG_ACTIVITY_NEW_TASK lets the chooser
        // start from a non-activity context such as a service.
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * True for a domain such as "example.com", also when given as a URL whose host is one, such
     * as "https://example.com/search?q=".
     */
    public static boolean isValidDomain(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Without a scheme, Uri.parse would read "example.com/a" as a path with a null host; with
        // the prefix, the host is "example.com".
        String url = text.contains("://") ? text : "http://" + text;
        String host = Uri.parse(url).getHost();
        return host != null && DOMAIN.matcher(host).matches();
    }

    /**
     * Clears what the clear settings choose, all of them by default: the cache, the cookies and
     * the history.
     */
    public static void clear(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.getBoolean(context.getString(R.string.sp_clear_cache), true)) {
            // Empties the cache directory but keeps the directory itself.
            deleteContents(context.getCacheDir());
        }
        if (sp.getBoolean(context.getString(R.string.sp_clear_cookie), true)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // With a null callback, the removal runs without reporting back; flush writes the
            // emptied store to disk now.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
        if (sp.getBoolean(context.getString(R.string.sp_clear_history), true)) {
            BookmarkDao dao = new BookmarkDao(context);
            // Deleting rows needs a writable connection, which is closed right after.
            dao.setWritable(true);
            dao.clearHistory();
            dao.close();
        }
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion at that point, and the caller's loop then deletes it.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are deleted first because File.delete fails on a non-empty directory; any
            // failed deletes are ignored.
            deleteContents(file);
            file.delete();
        }
    }
}
