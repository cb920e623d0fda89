/*
 * Checks, one rule per test, the pieces a download job is built from under Robolectric. It covers
 * how a URL becomes a file name and save path, and how byte counts become a percent and
 * notification text. It also covers how a task status picks the notification's wording, how the
 * task store keys its rows and which URLs the parser accepts. The rest are the refusals of
 * playlist and empty links, the rename dialog, and the finished tab with no storage and a failed
 * delete. Every test gets fake storage and a fresh LocalWeb in setUp, and tearDown stops all
 * downloads before closing the server. Waiting, rows and notification lookups come from
 * DownloadsTest's static helpers.
 */
package com.github.zendezo;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidx.MediaStoreUtils;
import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.task.DownloadTask;
import com.github.zendezo.task.DownloadTaskManager;
import com.github.zendezo.task.DownloadedFragment;
import com.github.zendezo.task.TaskDatabase;
import com.github.zendezo.task.UrlParser;
import com.github.zendezo.ui.model.VideoFetchModel;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.ui.popup.RenameDialog;
import com.github.zendezo.url.KeyboardUtils;
import com.github.zendezo.url.NotificationProgress;
import com.github.zendezo.url.ProgressUtils;
import com.github.zendezo.wedget.SwipeRefreshView;
import com.yanzhenjie.permission.runtime.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.github.zendezo.DownloadsTest.notification;
import static com.github.zendezo.DownloadsTest.notificationText;
import static com.github.zendezo.DownloadsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the download jobs rest on: the file name from a URL, percent and status handling, the
 * task store, and the refusals and failures on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    /**
     * The Robolectric application that every test reads notifications, toasts, the content
     * resolver and storage folders from.
     */
    final Application app = RuntimeEnvironment.getApplication();
    LocalWeb web;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // Fakes the root file system as 100,000 blocks with 25,000 free and available, a quarter
        // free; the last test resets these stats to see the tab with no storage.
        ShadowStatFs.registerStats("/", 100_000, 25_000, 25_000);
        // A new server for each test; tearDown closes it only after stopDownloads has paused every
        // job.
        web = new LocalWeb();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Downloads stop before the server closes, so paused jobs have their last callbacks
        // delivered in this test and not in the next one.
        DownloadsTest.stopDownloads();
        web.close();
    }

    @Test
    public void fileNameIsTheUrlsLastSegmentWithoutQuery() {
        // With a scheme, the query is cut off before the last segment is taken, so the slash in
        // "x=1/2" does not split the name, and an uppercase scheme makes no difference.
        assertEquals("clip.mp4", KeyboardUtils.getFileName("HTTPS://host/a/clip.mp4?x=1/2"));
        // A trailing slash leaves an empty name; a relative path keeps "?x" in its name; a string
        // with no slash at all gives an empty name rather than itself.
        assertEquals("", KeyboardUtils.getFileName("http://host/dir/"));
        assertEquals("b.mp4?x", KeyboardUtils.getFileName("files/b.mp4?x"));
        assertEquals("", KeyboardUtils.getFileName("noslash.mp4"));

        File dir = StorageUtils.getAppDownloadDir(app);
        DownloadManager manager = DownloadManager.getInstance();
        // A URL with a name saves directly in the app download folder, with its query dropped.
        assertEquals(new File(dir, "clip.mp4").getPath(), manager.buildSavePath("http://host/a/clip.mp4?x=1"));
        // "?x=1" has no usable name, yet it still gets a path in the same folder, named by
        // thirteen digits and ".mp4", as the next two asserts check.
        String unnamed = manager.buildSavePath("?x=1");
        assertEquals(dir.getPath(), new File(unnamed).getParent());
        assertTrue(unnamed, new File(unnamed).getName().matches("\\d{13}\\.mp4"));
    }

    @Test
    public void percentOfBytesDrivesTheProgressNotification() {
        // The percent is whole-number division, so 1 of 3 gives 33, not 34; a zero total or a
        // negative count gives -1 instead of a division.
        assertEquals(33, ProgressUtils.getPercent(1, 3));
        assertEquals(-1, ProgressUtils.getPercent(5, 0));
        assertEquals(-1, ProgressUtils.getPercent(-1, 5));

        // Creating the object already posts a notification with the app title, and notification()
        // requires that one to be the only one.
        NotificationProgress progress = new NotificationProgress(app, 7, "");
        assertEquals("Video Downloader", notification(app).extras.getString("android.title"));
        progress.updateProgress(512, 2048);
        // 512 of 2048 bytes shows both sizes, bytes under 1 KB and two decimals for KB, and sets
        // the bar to 25.
        assertEquals("512B/2.00KB", notificationText(app));
        assertEquals(25, notification(app).extras.getInt("android.progress"));
        // A zero total has no percent, so the text falls back to the fixed in-progress wording
        // instead of sizes.
        progress.updateProgress(0, 0);
        assertEquals("正在下载...", notificationText(app));
        // Equal counts mean done: the text becomes Completed and the bar 100.
        progress.updateProgress(2048, 2048);
        assertEquals("Completed", notificationText(app));
        assertEquals(100, notification(app).extras.getInt("android.progress"));
    }

    @Test
    public void statusDecidesTheNotificationsLastWord() {
        DownloadTaskManager tasks = new DownloadTaskManager(app);
        // A status for an id that was never added posts nothing, so updates need addTask first.
        tasks.updateStatus(1, (byte) -3, 1, 1);
        assertTrue(DownloadsTest.notifications(app).isEmpty());
        tasks.addTask(1, "a.mp4");
        // These are FileDownloader's status codes: -3 completed, -2 paused, -1 error; any other
        // value, here 3, falls through to the byte counts i/4, so i=3 gives "3B/4B".
        byte[] statuses = {-3, -2, -1, 3};
        List<String> words = new ArrayList<>();
        for (int i = 0; i < statuses.length; i++) {
            tasks.updateStatus(1, statuses[i], i, 4);
            words.add(notificationText(app));
        }
        assertEquals(Arrays.asList("Download complete", "Paused", "Download failed", "3B/4B"), words);
    }

    @Test
    public void failedDownloadSaysSoAndStaysListed() throws Exception {
        // Nothing was put at this path, so the job fails; the task stays in the manager's list and
        // the success counter is not raised.
        DownloadHelper.downloadToDefaultPath(web.url("/missing.mp4"));
        until(() -> "Download failed".equals(notificationText(app)));
        assertEquals(1, DownloadManager.getInstance().getTaskModels().size());
        assertEquals(0, SearchHistory.getDownloadSuccessCount(app));
    }

    @Test
    public void taskStoreKeepsOneRowPerUrlAndPath() {
        TaskDatabase store = new TaskDatabase(app);
        // Rows with no URL, or with no path, are refused with null.
        assertNull(store.insertTask("", "", "/p"));
        assertNull(store.insertTask("", "http://h/a.mp4", null));
        DownloadTask first = store.insertTask("", "http://h/a.mp4", "/p/a.mp4");
        // The same URL and path again is a duplicate and is refused; the same URL with another
        // path makes a new row, so the key is the pair.
        assertNull(store.insertTask("", "http://h/a.mp4", "/p/a.mp4"));
        DownloadTask second = store.insertTask("", "http://h/a.mp4", "/p/b.mp4");
        List<String> paths = new ArrayList<>();
        for (DownloadTask task : store.getAllTasks()) {
            paths.add(task.getPath());
        }
        assertEquals(2, paths.size());
        assertTrue(paths.containsAll(Arrays.asList(first.getPath(), second.getPath())));
        // Delete reports whether a row went: true the first time, false for the id that is now
        // missing.
        assertTrue(store.deleteTask(first.getId()));
        assertFalse(store.deleteTask(first.getId()));
        assertEquals(1, store.getAllTasks().size());
    }

    @Test
    public void onlyDirectMediaLinksAndKnownSitesAreSupportedUrls() {
        UrlParser parser = new UrlParser();
        // Empty input gets no result at all, while every other input gets a result with a type.
        assertNull(parser.parseUrl(""));
        String[] urls = {"https://www.instagram.com/p/x/", "https://www.instagram.com/p/x", "https://vimeo.com/1",
                "HTTP://h/A.MP4", "http://h/a.mp4?x=1", "ftp://h/a.mp4"};
        int[] types = new int[urls.length];
        for (int i = 0; i < urls.length; i++) {
            types[i] = parser.parseUrl(urls[i]).getType();
        }
        // Traced types: the first site's post link with a trailing slash is 0, but without the
        // slash it is 100 like any unsupported link. The second site is 1. A media file link is 99
        // whatever its case, but only without a query. A non-http scheme is 100.
        assertEquals("[0, 100, 1, 99, 100, 100]", Arrays.toString(types));
    }

    @Test
    public void m3u8AndEmptyUrlsAreRefused() throws Exception {
        // Storage permission is granted up front, so the browser's download flow runs without
        // asking for it.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        VBrowserActivity browser = Robolectric.buildActivity(VBrowserActivity.class).setup().get();
        // The link ends in uppercase ".M3U8", so the refusal below does not depend on case.
        VideoFetchModel found = new VideoFetchModel("http://h/", "http://h/live.M3U8");
        found.setVideoData(new ArrayList<>(Arrays.asList(new VideoInfo("http://h/live.M3U8", 0, 0, 0))));
        FetchManager.getInstance().startParsing("http://h/");
        FetchManager.getInstance().addResultGroup(found);
        browser.findViewById(R.id.bt_download).performClick();
        View item = DownloadsTest.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        // A size of 0 is shown as "--MB" rather than as a number.
        assertEquals("--MB", ((TextView) item.findViewById(R.id.tv_size)).getText().toString());
        item.findViewById(R.id.iv_download).performClick();
        assertEquals("Not support m3u8 file type.", ShadowToast.getTextOfLatestToast());

        // An empty URL with a valid path is refused with a toast, and no task is created.
        DownloadManager.getInstance().download("", new File(StorageUtils.getAppDownloadDir(app), "a.mp4").getPath());
        assertEquals("下载地址为空", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadManager.getInstance().getTaskModels().isEmpty());
    }

    @Test
    public void renameSelectsTheBaseNameAndNeedsADefault() {
        Context context = new ContextThemeWrapper(app, R.style.AppTheme);
        // With no default name set, show() does not open the dialog.
        RenameDialog dialog = new RenameDialog(context);
        dialog.show();
        assertFalse(dialog.isShowing());

        final List<String> names = new ArrayList<>();
        dialog = new RenameDialog(context);
        dialog.setDefaultName("a.b.mp4");
        dialog.setListener(names::add);
        dialog.show();
        EditText edit = dialog.findViewById(R.id.editText);
        // Only the base name is selected: for "a.b.mp4" the selection runs from 0 to 1 and stops
        // at the first dot, so typing replaces "a" and keeps the rest.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(edit.getSelectionStart(), edit.getSelectionEnd()));
        // Cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(names.isEmpty());
    }

    @Test
    public void finishedTabWithNoVideosOrStorageAndAFailedDelete() throws Exception {
        // With the fake stats cleared, storage reports zero, and the storage line reads 0B for
        // both figures while the bar stays at 0.
        ShadowStatFs.reset();
        DownloadsActivity screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        View page = DownloadsTest.page(screen, DownloadedFragment.class);
        SwipeRefreshView refresh = page.findViewById(R.id.swipeRefreshView);
        // Waits for the first load to end before the empty state is read.
        until(() -> !refresh.isRefreshing());
        assertEquals(0, ((ProgressBar) page.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Total: 0B/Free: 0B", ((TextView) page.findViewById(R.id.tv_storage)).getText().toString());
        assertTrue(refresh.getEmptyLayout().isShown());

        // A file is copied into the media store and then removed from the store once the list
        // shows it, so the row's delete fails, a toast says so and the row stays.
        File file = new File(app.getFilesDir(), "gone.mp4");
        Files.write(file.toPath(), new byte[10]);
        Uri uri = MediaStoreUtils.saveToMediaStore(app.getContentResolver(), file, StorageUtils.getDefaultDownloadDir(), "gone.mp4");
        // A new screen is built so that its list loads the entry just added.
        screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = Host.find(DownloadsTest.page(screen, DownloadedFragment.class), RecyclerView.class);
        until(() -> list.getAdapter().getItemCount() == 1);
        app.getContentResolver().delete(uri, null, null);
        DownloadsTest.row(list, 0).findViewById(R.id.action_delete).performClick();
        assertEquals("Failed to delete the file", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
