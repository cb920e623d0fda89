/*
 * Captures the WebView into a full-size bitmap in onPreExecute, writes it to a file in
 * doInBackground and reports in onPostExecute. The bitmap field carries the capture from the UI
 * thread to the worker. AsyncTask finishes onPreExecute before doInBackground starts, so the
 * worker always sees the field already set or null. A null bitmap or a missing folder ends in the
 * failure toast rather than an exception.
 */
package com.github.garralia.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.WebView;

import com.github.garralia.util.BitmapUtils;
import com.github.garralia.view.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the WebView shows as a PNG in the app's pictures folder and tells where in a toast.
 * The view is drawn on the main thread; only the file is written in the background.
 */
public class ScreenshotTask extends AsyncTask<Void, Void, File> {

    private final Context context;
    private final WebView webView;
    private Bitmap bitmap;

    public ScreenshotTask(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    protected void onPreExecute() {
        // The target size equals the view's own, so the scale is 1 and the picture is exactly the
        // visible area, with no smoothing needed.
        bitmap = BitmapUtils.createThumbnail(webView, webView.getWidth(), webView.getHeight(), false, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A view that has not been laid out gives a null bitmap; unavailable storage gives a null
        // directory.
        if (bitmap == null || dir == null) {
            return null;
        }
        dir.mkdirs();
        // The millisecond timestamp in the name keeps successive screenshots from overwriting each
        // other.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            ToastUtils.showToastMessage(context, "Screenshot failed.");
        } else {
            ToastUtils.showToastMessage(context, "Screenshot saved: " + file.getAbsolutePath());
        }
    }
}
