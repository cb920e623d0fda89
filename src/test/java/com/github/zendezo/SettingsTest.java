/*
 * Tests the advanced settings screen: the user agent list preference, and the export and import
 * round trip for bookmarks and the domain whitelist. advanced() builds AdvanceSettingActivity and
 * takes its PreferenceFragment from R.id.setting_container. importFile() taps an import entry,
 * takes the activity-for-result request that tap started and answers it with a file Uri. Export is
 * expected to write bookmarks.txt and whitelist.txt into the app's external files directory, which
 * the imports then read back.
 */
package com.github.zendezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.util.BitmapUtils;
import com.github.zendezo.ui.AdvanceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import static com.github.zendezo.ScreensTest.tap;
import static com.github.zendezo.ScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the advanced settings: the user agent's summary and its custom value, and import
 * of exported files.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new activity on each call; setup() runs it through resume, so the fragment is
     * attached by the time it is looked up.
     */
    private PreferenceFragment advanced() {
        Activity activity = Robolectric.buildActivity(AdvanceSettingActivity.class).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.setting_container);
    }

    @Test
    public void userAgentSummaryFollowsAndOtherValuesAreCustom() {
        ListPreference agent = (ListPreference) advanced().findPreference(app.getString(R.string.sp_user_agent));
        // Setting "7" is expected to leave "2" as the stored value and the custom text as the
        // summary.
        agent.setValue("7");
        assertEquals("2", agent.getValue());
        assertEquals("Custom user agent", agent.getSummary());

        // Only the desktop choice replaces the WebView's own agent.
        WebView webView = new WebView(app);
        webView.getSettings().setUserAgentString("own");
        BitmapUtils.configureWebView(app, webView);
        assertFalse(String.valueOf(webView.getSettings().getUserAgentString()).contains("X11"));
    }

    /**
     * The tap must have started an activity for result. receiveResult answers that exact request
     * with RESULT_OK and the file's Uri, as a picker would.
     */
    private void importFile(PreferenceFragment fragment, int title, File file) {
        tap(fragment, title);
        Intent pick = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        shadowOf(fragment.getActivity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void importSkipsWhatIsAlreadyThere() throws Exception {
        // Makes AsyncTask work run on the calling thread, so whatever the taps start has finished
        // before the next line checks the toast or the database.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BookmarkDao dao = new BookmarkDao(app);
        dao.insert(new Bookmark("Apple", "https://apple.example/", 1L));
        // The tab in this title tests how it survives the round trip; it comes back as "Two
        // words".
        dao.insert(new Bookmark("Two\twords", "https://two.example/", 1L));
        dao.addDomain("one.example");
        dao.addDomain("two.example");
        PreferenceFragment fragment = advanced();
        tap(fragment, R.string.setting_title_export_bookmarks);
        tap(fragment, R.string.setting_title_export_whilelist);
        File dir = app.getExternalFilesDir(null);

        // Before importing, the two.example bookmark is deleted by URL alone and the apple
        // bookmark is renamed. The import is then expected to add only the missing bookmark ("1
        // added") and to keep "Renamed" over the exported "Apple", so existing bookmarks are
        // matched by URL.
        dao.deleteBookmark(new Bookmark("", "https://two.example/", 0L));
        dao.updateBookmark(new Bookmark("Renamed", "https://apple.example/", 0L));
        importFile(fragment, R.string.setting_title_import_bookmarks, new File(dir, "bookmarks.txt"));
        assertEquals("1 added", toast());
        assertEquals("[Renamed, Two words]", Arrays.toString(
                dao.getBookmarks().stream().map(Bookmark::getTitle).toArray()));

        // The whitelist is cut back to one.example, and a line that is not a domain is appended to
        // the exported file. Only two.example may count as added, so the bad line is skipped and
        // one.example is not duplicated.
        dao.clearWhitelist();
        dao.addDomain("one.example");
        // The true argument appends, so the exported lines stay in front of the new one.
        try (FileWriter writer = new FileWriter(new File(dir, "whitelist.txt"), true)) {
            writer.write("not a domain\n");
        }
        importFile(fragment, R.string.setting_title_import_whilelist, new File(dir, "whitelist.txt"));
        assertEquals("1 added", toast());
        assertEquals(Arrays.asList("two.example", "one.example"), dao.getWhitelistDomains());

        // A file that does not exist must end in the failure toast rather than an exception.
        importFile(fragment, R.string.setting_title_import_whilelist, new File(dir, "missing.txt"));
        assertEquals("Import failed", toast());
        dao.close();
    }
}
