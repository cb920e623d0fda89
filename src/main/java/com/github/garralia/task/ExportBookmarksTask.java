/*
 * Reads every bookmark in a background task, turns each into one text line and hands the lines to
 * writeLines, then reports on the main thread through showResult. writeLines and showResult are
 * package-level helpers that the whitelist export reuses, so both exports share the file location,
 * encoding and messages. A null File is the only failure signal passed between the two steps.
 */
package com.github.garralia.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.view.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bookmarks to bookmarks.txt in the app's external files directory, one
 * "title TAB url" line each (AdvanceSettingActivity reads that format back), and tells where.
 */
public class ExportBookmarksTask extends AsyncTask<Void, Void, File> {
    private Activity activity;

    public ExportBookmarksTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(Void... params) {
        BookmarkDao dao = new BookmarkDao(activity);
        // Read-only access is enough for this query, and closing right after it releases the
        // connection before the file is written.
        dao.setWritable(false);
        List<Bookmark> bookmarks = dao.getBookmarks();
        dao.close();
        List<String> lines = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            // A tab or line break inside the title would split the line.
            lines.add(bookmark.getTitle().replaceAll("\\s", " ") + "\t" + bookmark.getUrl());
        }
        return writeLines(activity, "bookmarks.txt", lines);
    }

    @Override
    protected void onPostExecute(File file) {
        showResult(activity, file);
    }

    /**
     * Returns null when the file could not be written.
     */
    static File writeLines(Context context, String fileName, List<String> lines) {
        File file = new File(context.getExternalFilesDir(null), fileName);
        try {
            // A file of the same name is overwritten, not appended to; UTF-8 is set so the output
            // does not depend on the device's default charset.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                for (String line : lines) {
                    // Every line ends in "\n", the last one included; an empty list gives an empty
                    // file.
                    writer.write(line + "\n");
                }
            } finally {
                // Closing in finally releases the file even when a write fails; that IOException
                // still reaches the catch below.
                writer.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static void showResult(Context context, File file) {
        if (file == null) {
            ToastUtils.showToastRes(context, R.string.toast_export_failed);
        } else {
            ToastUtils.showToastMessage(context, context.getString(R.string.toast_export_done, file.getAbsolutePath()));
        }
    }
}
