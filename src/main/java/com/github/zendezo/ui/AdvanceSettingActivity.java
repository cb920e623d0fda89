package com.github.zendezo.ui;

import android.content.Intent;
import android.net.Uri;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.ToastUtils;
import com.github.zendezo.ui.fragment.AdvanceSettingFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Advanced settings. AdvanceSettingFragment starts the file pickers (256 bookmarks, 259 whitelist)
 * and ClearActivity (260) from this activity, so their results arrive here.
 */
public class AdvanceSettingActivity extends BaseToolbarActivity {

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.setting_title_advance));
        getFragmentManager().beginTransaction()
                .replace(R.id.setting_container, new AdvanceSettingFragment())
                .commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 260) {
            // Data was cleared: the browser refreshes when it comes back.
            BookmarkExporter.setUpdateBookmark(true);
            return;
        }
        if (data == null || data.getData() == null || (requestCode != 256 && requestCode != 259)) {
            return;
        }
        List<String> lines;
        try {
            lines = readLines(data.getData());
        } catch (Exception e) {
            ToastUtils.showToastRes(this, R.string.toast_import_failed);
            return;
        }
        int count = requestCode == 256 ? importBookmarks(lines) : importWhitelist(lines);
        ToastUtils.showToastMessage(this, getString(R.string.toast_import_done, count));
    }

    private List<String> readLines(Uri uri) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                getContentResolver().openInputStream(uri), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * Reads the lines ExportBookmarksTask writes, "title TAB url" (readLines' trim takes the tab of
     * an empty title with it). URLs already bookmarked are skipped. Returns how many were added.
     */
    private int importBookmarks(List<String> lines) {
        BookmarkDao dao = new BookmarkDao(this);
        dao.setWritable(true);
        int count = 0;
        for (String line : lines) {
            int tab = line.lastIndexOf('\t');
            String url = line.substring(tab + 1).trim();
            String title = line.substring(0, tab + 1).trim();
            if (url.isEmpty() || dao.exists(url)) {
                continue;
            }
            dao.insert(new Bookmark(title, url, System.currentTimeMillis()));
            count++;
        }
        dao.close();
        if (count > 0) {
            BookmarkExporter.setUpdateBookmark(true);
        }
        return count;
    }

    /**
     * One domain a line, newest first as ExportWhitelistTask writes them, so they are added from
     * the last line up. Invalid domains and those already listed are skipped.
     */
    private int importWhitelist(List<String> lines) {
        BookmarkDao dao = new BookmarkDao(this);
        dao.setWritable(true);
        int count = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
            String domain = lines.get(i);
            if (!BrowsingDataCleaner.isValidDomain(domain) || dao.hasWhitelistDomain(domain)) {
                continue;
            }
            dao.addDomain(domain);
            count++;
        }
        dao.close();
        return count;
    }
}
