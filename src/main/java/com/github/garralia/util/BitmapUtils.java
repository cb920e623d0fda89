/*
 * Two stateless helpers for tabs: one draws a view into a bitmap for thumbnails and screenshots,
 * and one applies the stored browser settings to a WebView. configureWebView reads the preferences
 * at call time. A WebView configured earlier keeps its own settings until it is configured again,
 * but the accept-cookie switch applies across the whole process.
 */
package com.github.garralia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.browser.videodownloader.allvideodownloader.R;

public class BitmapUtils {

    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Draws the visible part of the view into a bitmap of the given size, scaled to its width, so
     * the top of what is shown fills the picture. Returns null while the view has no size.
     *
     * @param filter whether scaled bitmaps inside the view are smoothed
     */
    public static Bitmap createThumbnail(View view, float width, float height, boolean filter, Bitmap.Config config) {
        // Returns null instead of asking createBitmap for a zero size, which it rejects; a width
        // of 0.5 would truncate to 0, which is why the limit is 1.
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || width < 1 || height < 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, config);
        Canvas canvas = new Canvas(bitmap);
        if (filter) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        }
        // Example: a 1080-wide view drawn into a 270-wide thumbnail gives a scale of 0.25. The
        // height plays no part in the scale, so a tall view is cut off at the bottom and a short
        // one leaves empty space.
        float scale = width / view.getWidth();
        canvas.scale(scale, scale);
        // Shifting by the scroll offset puts the visible part, rather than the top of the content,
        // at the origin; because it follows the scale, the offset stays in view pixels.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Applies the browser settings to a WebView: JavaScript, DOM storage, new windows, the user
     * agent chosen in sp_user_agent (1 is desktop, anything else the WebView's own) and the
     * cookies switch sp_cookies.
     */
    public static void configureWebView(Context context, WebView webView) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        String userAgent = sp.getString(context.getString(R.string.sp_user_agent), "0");
        // A null user agent returns the WebView to its default, which any value other than "1",
        // including the default "0", selects.
        settings.setUserAgentString("1".equals(userAgent) ? DESKTOP_USER_AGENT : null);

        boolean cookies = sp.getBoolean(context.getString(R.string.sp_cookies), true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(cookies);
        // Third-party acceptance is set per WebView, so each new tab needs this call, while
        // setAcceptCookie applies to all of them.
        cookieManager.setAcceptThirdPartyCookies(webView, cookies);
    }
}
