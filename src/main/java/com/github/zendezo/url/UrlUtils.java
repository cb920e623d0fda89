package com.github.zendezo.url;

import android.text.TextUtils;

import java.net.URL;

public class UrlUtils {

    /**
     * Returns the host, or the input unchanged when it cannot be parsed as a URL.
     */
    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The scheme check ignores case. Null, empty input and any scheme other than http or https
        // give false.
        url = url.toLowerCase();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        return false;
    }
}
