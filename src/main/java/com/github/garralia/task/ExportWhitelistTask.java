/*
 * Follows the same path as the bookmark export: a read-only query off the main thread, the shared
 * line writer and the shared result toast. Domains are written unchanged, one per line.
 */
package com.github.garralia.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.github.garralia.database.BookmarkDao;

import java.io.File;
import java.util.List;

/**
 * Writes the whitelisted domains to whitelist.txt in the app's external files directory, one a
 * line, and tells where.
 */
public class ExportWhitelistTask extends AsyncTask<Void, Void, File> {
    private Activity activity;

    public ExportWhitelistTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(Void... params) {
        BookmarkDao dao = new BookmarkDao(activity);
        dao.setWritable(false);
        // The newest-first order of getWhitelistDomains becomes the order of the lines in the
        // file.
        List<String> domains = dao.getWhitelistDomains();
        dao.close();
        return ExportBookmarksTask.writeLines(activity, "whitelist.txt", domains);
    }

    @Override
    protected void onPostExecute(File file) {
        ExportBookmarksTask.showResult(activity, file);
    }
}
