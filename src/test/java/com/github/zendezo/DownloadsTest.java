/*
 * Drives whole download jobs end to end under Robolectric. The browser's list of found videos
 * starts downloads, FileDownloader fetches the bytes from LocalWeb, and the tests check the saved
 * file, notification, task store and media store copy. They also cover the downloads screen's two
 * tabs, the intents WorkService handles and the rating prompt. setUp builds the browser first and
 * then runs the services it has started, to capture WorkService; tearDown stops downloads before
 * closing the server. The static helpers are shared with DownloadRulesTest, and notification()
 * asserts exactly one notification, so every text check depends on a single posted notification.
 */
package com.github.zendezo;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.view.NinjaWebView;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.task.DownloadTask;
import com.github.zendezo.task.DownloadedFragment;
import com.github.zendezo.task.DownloadingFragment;
import com.github.zendezo.task.TaskDatabase;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.yanzhenjie.permission.runtime.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import common.android.util.SpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job: download from the browser's video list, the downloads screen's two tabs,
 * WorkService and the rating prompt. The web is LocalWeb; the storage reports about 400 MB, a quarter of it free.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Toast text for a URL that no parser supports; it is expected both for a bad intent URL and
     * for a clipboard with no link.
     */
    static final String INVALID = "Sorry, Invalid url or Unsupprot url.";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * 300 KB, filled from a fixed seed in setUp, so saved files are compared byte for byte and
     * their size reads as 300.00KB.
     */
    final byte[] video = new byte[300 * 1024];
    LocalWeb web;
    ActivityController<VBrowserActivity> browser;
    WorkService workService;
    ActivityController<DownloadsActivity> downloads;

    @Before
    public void setUp() throws Exception {
        Host.install();
        // 100,000 blocks with 25,000 free; the finished tab reads this as 390.63MB total, 97.66MB
        // free and 75 percent used.
        ShadowStatFs.registerStats("/", 100_000, 25_000, 25_000);
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        // A fixed seed gives the same content on every run.
        new Random(6).nextBytes(video);
        web = new LocalWeb();
        // The browser is set up before the loop below looks for WorkService among the services
        // started so far.
        browser = Robolectric.buildActivity(VBrowserActivity.class).setup();
        // If none of the started services is a WorkService, the field stays null and the service
        // test fails at its first call.
        for (Object service : Host.runStartedServices()) {
            if (service instanceof WorkService) {
                workService = (WorkService) service;
            }
        }
    }

    @After
    public void tearDown() throws InterruptedException {
        stopDownloads();
        web.close();
    }

    /**
     * Pauses what runs and lets FileDownloader hand its last messages to the main looper before the
     * test ends: a batch left undelivered there would hold back its callbacks in later tests.
     */
    static void stopDownloads() throws InterruptedException {
        // Pausing first stops jobs from writing while the queued messages are drained.
        FileDownloader.getImpl().pauseAll();
        // Ten rounds of idling the main looper with short sleeps give FileDownloader's threads
        // time to post, and the looper time to deliver what they post.
        for (int i = 0; i < 10; i++) {
            Host.idle(100);
            Thread.sleep(10);
        }
        // Unbinding comes last, after the messages have been handed over.
        FileDownloader.getImpl().unBindService();
    }

    /** Runs the main looper and the services the app starts until done (at most 15 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // A 15 s deadline in nanoseconds; the condition is checked before each wait, so one that
        // is already true returns without idling.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Services started in the meantime are run each round, so intents sent while waiting
            // take effect.
            Host.runStartedServices();
            Host.idle(100);
            Thread.sleep(10);
        }
    }

    static View row(RecyclerView list, int position) {
        // Idles first so the list has laid out; otherwise there may be no holder for the position,
        // and itemView would throw.
        Host.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int icon(View row) {
        // The resource id of the action icon's drawable, used to tell the pause icon from the
        // download icon.
        return shadowOf(((ImageView) row.findViewById(R.id.action)).getDrawable()).getCreatedFromResId();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<Notification> notifications(Application app) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    static Notification notification(Application app) {
        List<Notification> all = notifications(app);
        // Exactly one notification is required; a second one fails every check that reads
        // notification text.
        assertEquals(1, all.size());
        return all.get(0);
    }

    static String notificationText(Application app) {
        return notification(app).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** How many progress listeners DownloadManager holds. */
    static int progressListeners() {
        // Reads private fields by name, so renaming notifier or listeners in DownloadManager
        // breaks this helper.
        Object notifier = ReflectionHelpers.getField(DownloadManager.getInstance(), "notifier");
        return ReflectionHelpers.<List<?>>getField(notifier, "listeners").size();
    }

    List<DownloadTask> tasks() {
        return DownloadManager.getInstance().getTaskModels();
    }

    /** A page that loads the video, as the WebView reports it to its client; then the video list. */
    RecyclerView videoList(String videoUrl) throws Exception {
        VBrowserActivity activity = browser.get();
        WebView webView = Host.find(activity.getWindow().getDecorView(), NinjaWebView.class);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page is served by LocalWeb and reported as started; then the video URL is reported
        // as a resource that page loaded, as a WebView would report it.
        client.onPageStarted(webView, web.put("/page.html", "text/html", "<video src=v>".getBytes()), null);
        client.onLoadResource(webView, videoUrl);
        // Waits until the fetch manager holds a result, so the list the download button opens is
        // not empty.
        until(() -> !FetchManager.getInstance().hasNoResults());
        activity.findViewById(R.id.bt_download).performClick();
        // The list lives in the dialog that the button just opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    }

    /** The download screen, opened with the browser's button, on the given tab. */
    View downloadsTab(int tab, Class<? extends Fragment> page) {
        browser.get().findViewById(R.id.iv_download).performClick();
        // The button only records an intent; the screen is built from that intent, so any extras
        // it carries reach the activity.
        Intent intent = shadowOf(browser.get()).getNextStartedActivity();
        downloads = Robolectric.buildActivity(DownloadsActivity.class, intent).setup();
        DownloadsActivity screen = downloads.get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Tab 0 is Finished and tab 1 is In progress, which are the indexes the tests pass as tab.
        assertEquals("Finished", tabs.getTabAt(0).getText().toString());
        assertEquals("In progress", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(tab).select();
        Host.idle(100);
        return page(screen, page);
    }

    static View page(DownloadsActivity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test if the screen holds no fragment of the class asked for.
        throw new AssertionError(page);
    }

    void downloaded(String url) throws Exception {
        DownloadHelper.downloadToDefaultPath(url);
        // A finished job leaves the manager's list, so an empty list means the download is done.
        until(() -> tasks().isEmpty());
    }

    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadButtonSavesUnderUrlNameNotifiesRecordsAndCopiesToMediaStore() throws Exception {
        String url = web.put("/v/clip.mp4", "video/mp4", video);
        // A query is added to show that both the row's name and the saved file drop it.
        RecyclerView list = videoList(url + "?t=1");
        View item = row(list, 0);
        assertEquals("clip.mp4", text(item, R.id.tv_name));
        item.findViewById(R.id.iv_download).performClick();

        assertEquals("Task add success.", ShadowToast.getTextOfLatestToast());
        File file = new File(StorageUtils.getAppDownloadDir(app), "clip.mp4");
        // The task row is written while the download runs and removed once it ends, as the later
        // assert on the store shows.
        assertEquals(file.getPath(), new TaskDatabase(app).getAllTasks().get(0).getPath());
        assertEquals("clip.mp4", notification(app).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download in progress...", notificationText(app));
        until(() -> tasks().isEmpty());

        assertTrue(new TaskDatabase(app).getAllTasks().isEmpty());
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        assertEquals("Download complete", notificationText(app));
        assertEquals(1, SearchHistory.getDownloadSuccessCount(app));
        // The finished file is also copied into the video collection under
        // Movies/VideoDownloader/, with the same name and bytes.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{"Movies/VideoDownloader/"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("clip.mp4", c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            assertArrayEquals(video, read(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)));
        }
    }

    @Test
    public void editButtonAsksForNameRefusesEmptyAndSavesNameMp4() throws Exception {
        String url = web.put("/v/clip.mp4", "video/mp4", video);
        row(videoList(url), 0).findViewById(R.id.iv_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.editText);
        assertEquals("clip.mp4", name.getText().toString());

        // A name of only spaces is refused as empty with a toast, and the dialog stays open.
        name.setText("  ");
        rename.findViewById(R.id.download).performClick();
        assertEquals("File name is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        // A name with no extension gets ".mp4" added, so "holiday" saves as holiday.mp4.
        name.setText("holiday");
        rename.findViewById(R.id.download).performClick();
        assertFalse(rename.isShowing());
        assertEquals("Start download", ShadowToast.getTextOfLatestToast());
        until(() -> tasks().isEmpty());
        assertArrayEquals(video, Files.readAllBytes(new File(StorageUtils.getAppDownloadDir(app), "holiday.mp4").toPath()));
    }

    @Test
    public void progressTabShowsRunningDownloadThatPausesAndResumes() throws Exception {
        // A delay per chunk keeps the job running long enough for progress to show and for a pause
        // to land partway through.
        web.setChunkDelay(40);
        DownloadHelper.downloadToDefaultPath(web.put("/v/slow.mp4", "video/mp4", video));
        DownloadTask task = tasks().get(0);
        // Waits for the first bytes so the tab has progress to display.
        until(() -> DownloadManager.getInstance().getSoFarBytes(task.getId()) > 0);

        // Counted before the screen opens, so that after it closes the test can check the screen
        // removed every listener it added.
        int listeners = progressListeners();
        View page = downloadsTab(1, DownloadingFragment.class);
        RecyclerView list = Host.find(page, RecyclerView.class);
        View item = row(list, 0);
        assertEquals("slow.mp4", text(item, R.id.tv_name));
        // The info is bytes so far over the 300.00KB total; the first figure depends on timing, so
        // only its form is checked.
        assertTrue(text(item, R.id.tv_info), text(item, R.id.tv_info).matches("[0-9.]+[KM]?B/300.00KB"));
        assertTrue(((ProgressBar) item.findViewById(R.id.progressBar)).getProgress() > 0);

        assertEquals(R.drawable.v_pause, icon(item));
        // The icon turns at the tap; the row is drawn again once a progress event comes.
        int[] changes = {0};
        // Counts row change events, to know when the progress event after the pause has redrawn
        // the row.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes[0]++;
            }
        });
        // The icon flips at the tap, before the job has actually paused.
        item.findViewById(R.id.action).performClick();
        assertEquals(R.drawable.v_file_download, icon(item));
        until(() -> changes[0] > 0);
        assertEquals(R.drawable.v_file_download, icon(row(list, 0)));
        // The manager's status, the notification text and a byte count short of the whole file all
        // confirm the pause.
        assertEquals(FileDownloadStatus.paused, DownloadManager.getInstance().getFileStatus(task.getId(), task.getPath()));
        assertEquals("Paused", notificationText(app));
        assertTrue(DownloadManager.getInstance().getSoFarBytes(task.getId()) < video.length);

        // Removes the delay; the same action tap resumes the paused job.
        web.setChunkDelay(0);
        row(list, 0).findViewById(R.id.action).performClick();
        until(() -> tasks().isEmpty());
        Host.idle(100);
        // The finished job is gone from the In progress list.
        assertEquals(0, list.getAdapter().getItemCount());
        assertArrayEquals(video, Files.readAllBytes(new File(task.getPath()).toPath()));

        // A pull to refresh swaps the adapter; closing the screen leaves no progress listener.
        FragmentManager.<DownloadingFragment>findFragment(page).onRefresh();
        downloads.pause().stop().destroy();
        assertEquals(listeners, progressListeners());
    }

    @Test
    public void finishedTabListsVideosWithStorageAndOpensSharesDeletes() throws Exception {
        downloaded(web.put("/v/clip.mp4", "video/mp4", video));
        View page = downloadsTab(0, DownloadedFragment.class);
        // 100,000 and 25,000 blocks of 4096 bytes are 409,600,000 and 102,400,000 bytes, which
        // read as 390.63MB and 97.66MB; 75 of every 100 blocks are used.
        assertEquals("Total: 390.63MB/Free: 97.66MB", text(page, R.id.tv_storage));
        assertEquals(75, ((ProgressBar) page.findViewById(R.id.progressBar)).getProgress());
        RecyclerView list = Host.find(page, RecyclerView.class);
        // The list may fill only after layout, so the test waits for the single row.
        until(() -> list.getAdapter().getItemCount() == 1);
        View item = row(list, 0);
        assertEquals("clip.mp4", text(item, R.id.tv_name));
        assertEquals("300.00KB", text(item, R.id.tv_size));
        assertTrue(text(item, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        item.performClick();
        // Tapping the row opens the media store copy for viewing, with a video type.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());
        assertArrayEquals(video, read(open.getData()));

        item.findViewById(R.id.iv_share).performClick();
        // Share goes through a chooser, so the send intent is the chooser's extra, and it points
        // at the same content URI.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(open.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes both the row and the media store entry, so a query on its URI finds
        // nothing.
        item.findViewById(R.id.action_delete).performClick();
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        try (Cursor c = app.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        DownloadsActivity screen = (DownloadsActivity) page.getContext();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void workServiceQueuesOnlyInsideDownloadFolderAndToastsUnsupportedUrls() throws Exception {
        String url = web.put("/v/clip.mp4", "video/mp4", video);
        File dir = StorageUtils.getAppDownloadDir(app);
        // This path climbs out of the download folder with "..", so no task is queued and no file
        // is written there.
        File outside = new File(dir, "../clip.mp4");
        workService.onStartCommand(new Intent().putExtra("download_url", url).putExtra("save_path", outside.getPath()), 0, 2);
        assertTrue(tasks().isEmpty());

        File inside = new File(dir, "service.mp4");
        // A path inside the folder is queued as given and downloaded to exactly that file.
        workService.onStartCommand(new Intent().putExtra("download_url", url).putExtra("save_path", inside.getPath()), 0, 3);
        assertEquals(inside.getPath(), tasks().get(0).getPath());
        until(() -> tasks().isEmpty());
        assertArrayEquals(video, Files.readAllBytes(inside.toPath()));
        assertFalse(outside.exists());

        // A page URL that no parser supports makes the service toast INVALID.
        workService.onStartCommand(new Intent().putExtra("url", "https://example.com/watch"), 0, 4);
        assertEquals(INVALID, ShadowToast.getTextOfLatestToast());
        // Toasts are cleared, so the next assert sees only what the clipboard change caused.
        ShadowToast.reset();
        // Setting the clipboard alone triggers a check, and text with no link also toasts INVALID.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("copied", "no link here"));
        assertEquals(INVALID, ShadowToast.getTextOfLatestToast());
    }

    /** Back in the browser: the prompt it shows, or null. */
    Dialog backToBrowser() {
        // Dialogs are counted beforehand, so only a newly shown one counts as the prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        // Pausing and resuming the browser is what gives it its chance to show the prompt.
        browser.pause().resume();
        Host.idle(300);
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    static void choose(Dialog prompt, int item) {
        ListView items = Host.find(prompt.getWindow().getDecorView(), ListView.class);
        // Clicks by position: 0 opens the store page, 1 opens a feedback mail and 2 puts the
        // prompt off, as the rating test shows.
        items.performItemClick(null, item, item);
        assertFalse(prompt.isShowing());
    }

    void aWeekPasses() {
        // Moves the stored rate time back eight days, one more than a week, so the next resume
        // counts the week as passed.
        SpUtils.put(app, "sp_rate_time", SearchHistory.getRateTime(app) - 8 * 24 * 3600 * 1000L);
    }

    @Test
    public void ratingPromptAfterDownloadAndAWeekYesNoLater() throws Exception {
        // No prompt appears before any download has succeeded.
        assertNull(backToBrowser());
        downloaded(web.put("/v/clip.mp4", "video/mp4", video));

        Dialog prompt = backToBrowser();
        assertNotNull(prompt);
        // Choosing later closes the prompt, and none comes back until a week has passed.
        choose(prompt, 2);
        assertNull(backToBrowser());

        aWeekPasses();
        // After a week, the feedback choice opens a mail chooser, and again no prompt follows
        // right away.
        choose(backToBrowser(), 1);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        assertNull(backToBrowser());

        aWeekPasses();
        choose(backToBrowser(), 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // Once the store page has been opened, even another week brings no prompt.
        aWeekPasses();
        assertNull(backToBrowser());
    }
}
