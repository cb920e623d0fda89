/*
 * Asks for a resource's size with a blocking HEAD request and returns the Content-Length value, or
 * -1 when the request fails or the size is unknown.
 */
package com.github.zendezo.url;

import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentLengthUtils {
    public static long getContentLength(String url) {
        HttpURLConnection httpURLConnection = null;
        long contentLength = -1;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            // Before API 24 only the int getter exists, and it returns -1 for sizes above
            // Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentLength = httpURLConnection.getContentLengthLong();
            } else {
                contentLength = httpURLConnection.getContentLength();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on both the success and the failure
            // path.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return contentLength;
    }
}
