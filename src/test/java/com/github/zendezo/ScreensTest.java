/*
 * Drives the bookmarks, history, settings, advanced settings, whitelist, clear-data and intro
 * screens under Robolectric, reaching each one as a user would from a freshly set-up
 * VBrowserActivity. Each test starts after Host.install and the clear-on-quit preference. The
 * static helpers do the steps: browser builds the main screen, follow or a direct build opens the
 * screen just started, row and topWindow find what to tap, and Host.idle after each action runs
 * posted work. Results are handed back to callers with receiveResult. Checks read the database
 * through BookmarkDao, toasts and visible texts.
 */
package com.github.zendezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.NinjaWebView;
import com.github.zendezo.ui.AboutActivity;
import com.github.zendezo.ui.AdvanceSettingActivity;
import com.github.zendezo.ui.ClearActivity;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.ui.WhitelistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the bookmarks, history, settings, whitelist and intro screens, from the browser's
 * start through the screens as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One hour in milliseconds, used to back-date entries so the lists show ages such as "2 hours
     * ago".
     */
    private static final long HOUR = 3600_000L;

    @Before
    public void setUp() {
        Host.install();
        // A browser destroyed without this would end the JVM (System.exit).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.sp_clear_quit), true).commit();
    }

    static VBrowserActivity browser() {
        // setup takes the activity through create, start, resume and visible; the 300 ms idle then
        // runs whatever the start posted to the main looper.
        VBrowserActivity activity = Robolectric.buildActivity(VBrowserActivity.class).setup().get();
        Host.idle(300);
        return activity;
    }

    /** Builds the activity the given one started last, and lets it settle. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        // Takes the intent off the started-activity queue, so each call moves on to the next
        // start; an activity must have been started, and with an explicit component.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T next = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        Host.idle(100);
        return next;
    }

    /** The list row (of a RecyclerView or ListView) that shows the text. */
    static View row(View view, String text) {
        // Matches the exact text, then climbs until the parent is the list, so the returned view
        // is the whole clickable row; the text must sit inside a RecyclerView or ListView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof ListView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Depth first over the children in index order; null when no TextView shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        // Only the most recent toast is read, so each check must come right after the action whose
        // toast it expects.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookmarksAndHistoryListAndOpenInTheBrowser() throws Exception {
        long now = System.currentTimeMillis();
        BookmarkDao dao = new BookmarkDao(RuntimeEnvironment.getApplication());
        // Both bookmarks share a timestamp and Zoo goes in first, so finding Apple before Zoo
        // below shows that the list sorts by title, not by insertion order.
        dao.insert(new Bookmark("Zoo", "https://zoo.example/", now - 2 * HOUR));
        dao.insert(new Bookmark("Apple", "https://apple.example/", now - 2 * HOUR));
        dao.addHistory(new Bookmark("Visited", "https://visited.example/", now - 3 * HOUR));
        dao.close();
        VBrowserActivity browser = browser();

        browser.findViewById(R.id.iv_bookmarks).performClick();
        // Peeked rather than taken, so follow can still take this start; the intent and request
        // code are kept to deliver the result later.
        ShadowActivity.IntentForResult started = shadowOf(browser).peekNextStartedActivityForResult();
        assertEquals(8001, started.requestCode);
        Activity bookmarks = follow(browser);
        View window = bookmarks.getWindow().getDecorView();
        List<String> texts = Host.visibleTexts(window);
        int apple = texts.indexOf("Apple");
        assertTrue(texts.toString(), apple >= 0 && texts.indexOf("Zoo") > apple);
        // Two hours back shows as "2 hours ago"; the history entry three hours back shows as "3
        // hours ago" on the next page.
        assertTrue(texts.toString(), texts.contains("2 hours ago"));

        // History page
        ((androidx.viewpager.widget.ViewPager) bookmarks.findViewById(R.id.viewpager)).setCurrentItem(1);
        Host.idle(100);
        texts = Host.visibleTexts(window);
        assertTrue(texts.toString(), texts.contains("Visited") && texts.contains("3 hours ago"));

        // A tap opens the page in the browser.
        row(window, "Visited").performClick();
        // The tap sets the choice as the screen's result and finishes it.
        assertTrue(bookmarks.isFinishing());
        // Delivers the finished screen's result code and intent to the browser as the answer to
        // request 8001.
        shadowOf(browser).receiveResult(started.intent, shadowOf(bookmarks).getResultCode(),
                shadowOf(bookmarks).getResultIntent());
        Host.idle(100);
        // The URL is loaded in the first NinjaWebView found in the window, and the tab counter
        // then reads 2.
        assertEquals("https://visited.example/", shadowOf(Host.find(browser.getWindow().getDecorView(), NinjaWebView.class)).getLastLoadedUrl());
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_tab_count)).getText().toString());
    }

    /**
     * Runs the toolbar menu item with this id as if it were tapped.
     */
    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Host.idle(100);
    }

    /**
     * A long press on a row opens its item menu, which is then the latest AlertDialog.
     */
    static AlertDialog longClick(View window, String text) {
        row(window, text).performLongClick();
        Host.idle(100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void pick(AlertDialog dialog, int item) {
        // clickOnItem takes the zero-based position in the dialog's list.
        shadowOf(dialog).clickOnItem(item);
        Host.idle(100);
    }

    @Test
    public void bookmarkItemMenuAndClearAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BookmarkDao dao = new BookmarkDao(app);
        dao.insert(new Bookmark("Apple", "https://apple.example/", 1L));
        dao.insert(new Bookmark("Berry", "https://berry.example/", 1L));
        dao.addHistory(new Bookmark("Visited", "https://visited.example/", 1L));
        VBrowserActivity browser = browser();
        browser.findViewById(R.id.iv_bookmarks).performClick();
        Activity bookmarks = follow(browser);
        View window = bookmarks.getWindow().getDecorView();

        AlertDialog menu = longClick(window, "Apple");
        // Five actions for a bookmark; the positions used below are 1 to copy the URL, 2 to share,
        // 3 to edit the title and 4 to delete.
        assertEquals(5, menu.getListView().getCount());
        pick(menu, 1);
        assertEquals("https://apple.example/", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        pick(longClick(window, "Apple"), 2);
        // Sharing starts a chooser whose EXTRA_INTENT holds the send intent, with the URL as
        // EXTRA_TEXT.
        Intent share = shadowOf(bookmarks).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://apple.example/", share.getStringExtra(Intent.EXTRA_TEXT));

        pick(longClick(window, "Apple"), 3);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        EditText title = edit.findViewById(R.id.dialog_edit);
        title.setText("Avocado");
        // The Done action saves the title and closes the dialog without a button press.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle(100);
        assertFalse(edit.isShowing());
        // Avocado is read at index 0 because it still sorts before Berry.
        assertEquals("Avocado", dao.getBookmarks().get(0).getTitle());
        assertTrue(Host.visibleTexts(window).contains("Avocado"));

        pick(longClick(window, "Berry"), 4);
        assertEquals("Deleted", toast());
        assertEquals(1, dao.getBookmarks().size());
        assertFalse(Host.visibleTexts(window).contains("Berry"));

        // Clear all asks first; the empty list shows its empty view.
        menu(bookmarks, Menu.FIRST);
        // Menu.FIRST is the clear-all item; it only asks, and the positive button does the
        // clearing.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Clear bookmarks", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        assertTrue(dao.getBookmarks().isEmpty());
        assertTrue(Host.visibleTexts(window).contains("No bookmarks yet"));

        // History offers no title edit; opening in a new tab returns the URL with new_tab.
        menu = longClick(window, "Visited");
        assertEquals(4, menu.getListView().getCount());
        pick(menu, 0);
        Intent result = shadowOf(bookmarks).getResultIntent();
        // A history item has four actions, one fewer than a bookmark; position 0 also sets
        // update_bookmark alongside new_tab.
        assertTrue(result.getBooleanExtra("new_tab", false) && result.getBooleanExtra("update_bookmark", false));
        assertEquals("https://visited.example/", result.getStringExtra("url"));
        dao.close();
    }

    /** The window shown last (a popup or dialog above the activity). */
    static View topWindow() {
        // The window views are kept in the order they were added, so the last one is the newest
        // popup or dialog.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    static void done(EditText input, String text) {
        input.setText(text);
        // The dialogs treat IME_ACTION_DONE as confirm, so this submits the text.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.idle(100);
    }

    static Intent click(PreferenceFragmentCompat fragment, int key) {
        fragment.findPreference(fragment.getString(key)).performClick();
        Host.idle(100);
        // Returns and removes the next started activity, or null when the preference starts none.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** Main menu, Settings: the settings screen's fragment. */
    static PreferenceFragmentCompat settings(VBrowserActivity browser) throws Exception {
        // The more button opens the main menu in its own window, which topWindow then returns.
        browser.findViewById(R.id.iv_more).performClick();
        Host.idle(100);
        row(topWindow(), "Settings").performClick();
        AppCompatActivity settings = follow(browser);
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.setting_container);
    }

    /** Settings, Advanced settings: that screen's (framework) fragment. */
    static PreferenceFragment advanced(VBrowserActivity browser) throws Exception {
        // click has already taken the start intent, so the screen is built from it directly
        // instead of through follow.
        Intent intent = click(settings(browser), R.string.sp_advance_setting);
        Activity advanced = Robolectric.buildActivity(AdvanceSettingActivity.class, intent).setup().get();
        // This screen uses the framework PreferenceFragment, so it is found through the framework
        // fragment manager, not the support one.
        return (PreferenceFragment) advanced.getFragmentManager().findFragmentById(R.id.setting_container);
    }

    /** Taps the advanced setting with this title or key. */
    static void tap(PreferenceFragment fragment, int titleOrKey) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // The resource is tried as a key first; when it is a title, findPreference gives null and
        // the loop scans the top-level preferences for that title resource, which must be there.
        android.preference.Preference preference = fragment.findPreference(fragment.getString(titleOrKey));
        for (int i = 0; preference == null; i++) {
            if (screen.getPreference(i).getTitleRes() == titleOrKey) {
                preference = screen.getPreference(i);
            }
        }
        preference.performClick(screen);
        Host.idle(100);
    }

    @Test
    public void settingsFromTheMainMenu() throws Exception {
        VBrowserActivity browser = browser();
        PreferenceFragmentCompat fragment = settings(browser);
        AppCompatActivity settings = (AppCompatActivity) fragment.getActivity();
        Preference engine = fragment.findPreference(settings.getString(R.string.sp_search_engine));
        // Google is the default engine, and the download location summary is the path StorageUtils
        // reports.
        assertEquals("Google", engine.getSummary());
        assertEquals(StorageUtils.getDownloadDirPath(),
                fragment.findPreference(settings.getString(R.string.sp_download_location)).getSummary());

        // The engine list: a pick shows in the summary; "Custom" asks for a URL, refusing empty
        // or invalid input.
        engine.performClick();
        Host.idle(100);
        ListView engines = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Six engines are listed, and position 3 is Bing.
        assertEquals(6, engines.getCount());
        // With no view given, performItemClick just runs the list's item listener for position 3.
        engines.performItemClick(null, 3, 3);
        Host.idle(100);
        assertEquals("Bing", engine.getSummary());
        engine.performClick();
        Host.idle(100);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle(100);
        // The engine dialog's neutral button opens the custom URL dialog, which is now the latest
        // dialog.
        Dialog custom = ShadowDialog.getLatestDialog();
        EditText input = custom.findViewById(R.id.dialog_edit);
        done(input, " ");
        assertEquals("Please enter some text", toast());
        // A bad entry only shows a toast, and the dialog stays open for another try.
        done(input, "not a domain");
        assertEquals("Invalid domain", toast());
        assertTrue(custom.isShowing());
        // A URL that ends in its query parameter is accepted; the search word is appended to it
        // later.
        done(input, "https://find.example/?q=");
        assertFalse(custom.isShowing());
        assertEquals("Custom search engine", engine.getSummary());

        // The browser's search now uses it.
        browser.findViewById(R.id.main_search_bar_input).performClick();
        ShadowActivity.IntentForResult search = shadowOf(browser).getNextStartedActivityForResult();
        // The search screen answers OK with the words in search_word.
        shadowOf(browser).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("search_word", "red fox"));
        Host.idle(100);
        // The space in "red fox" is encoded as + before the words are appended to the custom URL.
        assertEquals("https://find.example/?q=red+fox",
                shadowOf(Host.find(browser.getWindow().getDecorView(), NinjaWebView.class)).getLastLoadedUrl());

        // Each click returns the intent of the screen that the preference opens.
        assertEquals(AdvanceSettingActivity.class.getName(), click(fragment, R.string.sp_advance_setting).getComponent().getClassName());
        assertEquals(IntroActivity.class.getName(), click(fragment, R.string.sp_how_to_use).getComponent().getClassName());
        Intent about = click(fragment, R.string.sp_about);
        // About is built from its intent to check the version text it shows.
        assertTrue(Host.visibleTexts(Robolectric.buildActivity(AboutActivity.class, about).setup().get()
                .getWindow().getDecorView()).contains("Version 1.0"));
        // Feedback starts a chooser, and its EXTRA_INTENT holds the mail intent.
        Intent mail = click(fragment, R.string.sp_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
        // Rate opens the store page for this app's package name.
        assertEquals("market://details?id=" + settings.getPackageName(), click(fragment, R.string.sp_rate).getDataString());
    }

    @Test
    public void advancedSettings() throws Exception {
        // AsyncTasks run at once on the calling thread, so export and import are done before the
        // toast checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        BookmarkDao dao = new BookmarkDao(app);
        dao.insert(new Bookmark("Apple", "https://apple.example/", 1L));
        dao.addDomain("kept.example");
        VBrowserActivity browser = browser();
        PreferenceFragment fragment = advanced(browser);
        Activity advanced = fragment.getActivity();

        // User agent: the summary follows, and new pages use it.
        android.preference.ListPreference agent = (android.preference.ListPreference)
                fragment.findPreference(app.getString(R.string.sp_user_agent));
        assertEquals("Mobile (default)", agent.getSummary());
        tap(fragment, R.string.sp_user_agent);
        // Position 1 of the agent list is Desktop, which then becomes the summary.
        pick(ShadowAlertDialog.getLatestAlertDialog(), 1);
        assertEquals("Desktop", agent.getSummary());
        // Only a tab opened after the change is checked, through the first web view found in the
        // window; its agent string contains X11.
        browser.findViewById(R.id.tab_count).performClick();
        Host.idle(100);
        // The tab switcher is a dialog, and its add button opens the new tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.switcher_add).performClick();
        Host.idle(100);
        assertEquals("2", ((TextView) browser.findViewById(R.id.tv_tab_count)).getText().toString());
        assertTrue(Host.find(browser.getWindow().getDecorView(), NinjaWebView.class).getSettings().getUserAgentString().contains("X11"));

        tap(fragment, R.string.sp_cookies);
        // The tap sets the app-wide CookieManager flag to off.
        assertFalse(CookieManager.getInstance().acceptCookie());

        tap(fragment, R.string.setting_title_whitelist);
        assertEquals(WhitelistActivity.class.getName(), shadowOf(advanced).getNextStartedActivity().getComponent().getClassName());

        // Export writes the text files and tells where.
        File dir = app.getExternalFilesDir(null);
        tap(fragment, R.string.setting_title_export_whilelist);
        // Both exports go to the app's external files folder as whitelist.txt and bookmarks.txt,
        // and the toast gives the full path.
        assertEquals("Saved to " + new File(dir, "whitelist.txt"), toast());
        tap(fragment, R.string.setting_title_export_bookmarks);
        assertEquals("Saved to " + new File(dir, "bookmarks.txt"), toast());

        // Import reads a chosen file back.
        dao.clearBookmarks();
        dao.clearWhitelist();
        tap(fragment, R.string.setting_title_import_bookmarks);
        ShadowActivity.IntentForResult pick = shadowOf(advanced).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The GET_CONTENT pick is answered with the exported file's URI.
        shadowOf(advanced).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dir, "bookmarks.txt"))));
        // One bookmark was exported, so one is added back.
        assertEquals("1 added", toast());
        assertEquals("Apple", dao.getBookmarks().get(0).getTitle());
        tap(fragment, R.string.setting_title_import_whilelist);
        pick = shadowOf(advanced).getNextStartedActivityForResult();
        shadowOf(advanced).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(dir, "whitelist.txt"))));
        // The whitelist file brings back its single domain.
        assertEquals(Arrays.asList("kept.example"), dao.getWhitelistDomains());

        // The clear data screen clears what it is set to, and the browser hears of it.
        dao.addHistory(new Bookmark("Visited", "https://visited.example/", 1L));
        // Reset, so the later check shows that the clear screen's result raised the flag.
        BookmarkExporter.setUpdateBookmark(false);
        // Turned off, so the tap on its switch below can be seen turning it on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.sp_clear_quit), false).commit();
        tap(fragment, R.string.setting_title_clear_control);
        pick = shadowOf(advanced).getNextStartedActivityForResult();
        // The clear-data screen is started with request code 260.
        assertEquals(260, pick.requestCode);
        ClearActivity clear = Robolectric.buildActivity(ClearActivity.class, pick.intent).setup().get();
        Host.idle(100);
        assertTrue(Host.visibleTexts(clear.getWindow().getDecorView()).containsAll(
                Arrays.asList("Cache", "Cookies", "History", "Clear when quitting")));
        PreferenceFragmentCompat choices = (PreferenceFragmentCompat) clear.getSupportFragmentManager()
                .findFragmentById(R.id.setting_container);
        choices.findPreference(app.getString(R.string.sp_clear_quit)).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.sp_clear_quit), false));
        // Clear now empties the history and confirms with a toast.
        clear.findViewById(R.id.clear_now).performClick();
        assertEquals("Cleared", toast());
        assertTrue(dao.getHistory().isEmpty());
        clear.finish();
        // Handing the finished screen's result to the advanced screen raises the update flag.
        shadowOf(advanced).receiveResult(pick.intent, shadowOf(clear).getResultCode(), null);
        assertTrue(BookmarkExporter.isUpdateBookmark());
        dao.close();
    }

    /**
     * Types the domain and taps add; callers then read the toast it shows.
     */
    static void add(Activity whitelist, String domain) {
        ((EditText) whitelist.findViewById(R.id.whilelist_edit)).setText(domain);
        whitelist.findViewById(R.id.whilelist_add).performClick();
        Host.idle(100);
    }

    @Test
    public void whitelistScreen() throws Exception {
        PreferenceFragment advanced = advanced(browser());
        tap(advanced, R.string.setting_title_whitelist);
        Intent intent = shadowOf(advanced.getActivity()).getNextStartedActivity();
        Activity whitelist = Robolectric.buildActivity(WhitelistActivity.class, intent).setup().get();
        Host.idle(100);
        View window = whitelist.getWindow().getDecorView();
        // The empty view shows before any domain is added.
        assertTrue(Host.visibleTexts(window).contains("No domains in the whitelist"));

        // Blank input, input with a space or an underscore, and a repeat each get their own toast
        // and add nothing.
        add(whitelist, "  ");
        assertEquals("Please enter some text", toast());
        add(whitelist, "not_a domain");
        assertEquals("Invalid domain", toast());
        add(whitelist, "first.example");
        assertEquals("Added to the whitelist", toast());
        add(whitelist, "first.example");
        assertEquals("This domain is already in the whitelist", toast());
        add(whitelist, "second.example");
        add(whitelist, "third.example");
        // Newest first, and the list shows only the domains.
        assertEquals(Arrays.asList("third.example", "second.example", "first.example"),
                Host.visibleTexts(whitelist.findViewById(R.id.whitelist)));

        // Each row has its own delete button, found under the row that shows the domain.
        row(window, "second.example").findViewById(R.id.whilelist_item_cancel).performClick();
        Host.idle(100);
        assertEquals("Deleted", toast());

        // The list survives a restart of the screen.
        whitelist = Robolectric.buildActivity(WhitelistActivity.class, intent).setup().get();
        Host.idle(100);
        // A new activity built from the same intent reads the list back, so the deletion and the
        // order were stored.
        assertEquals(Arrays.asList("third.example", "first.example"), Host.visibleTexts(whitelist.findViewById(R.id.whitelist)));

        // The clear item empties both the screen and the stored whitelist.
        menu(whitelist, R.id.whitelist_menu_clear);
        assertTrue(Host.visibleTexts(whitelist.getWindow().getDecorView()).contains("No domains in the whitelist"));
        BookmarkDao dao = new BookmarkDao(whitelist);
        assertTrue(dao.getWhitelistDomains().isEmpty());
        dao.close();
    }

    @Test
    public void howToUseShowsTheIntroSlides() throws Exception {
        VBrowserActivity browser = browser();
        browser.findViewById(R.id.iv_more).performClick();
        Host.idle(100);
        row(topWindow(), "How to use").performClick();
        Activity intro = follow(browser);
        View window = intro.getWindow().getDecorView();
        Button next = intro.findViewById(R.id.intro_next);
        assertTrue(Host.visibleTexts(window).contains("How to download a video"));
        // The first slide's background is the dark colour.
        assertEquals(intro.getColor(R.color.dark), ((ColorDrawable) intro.findViewById(R.id.intro_root).getBackground()).getColor());
        assertEquals("Next", next.getText().toString());

        next.performClick();
        Host.idle(100);
        assertTrue(Host.visibleTexts(window).contains(intro.getString(R.string.intro_image_message)));
        ImageView image = intro.findViewById(R.id.image);
        // The slide's image arrives asynchronously; each pass runs 10 ms of looper time and sleeps
        // 10 ms of real time for other threads, for at most 200 passes, about 2 s.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Host.idle(10);
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        // The second slide is the last one, so the button reads Finish and a tap ends the screen.
        assertEquals("Finish", next.getText().toString());
        next.performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void domainCheck() {
        // Accepted: mixed case with several labels, a hyphen inside a label, and a full URL with a
        // scheme and a query.
        for (String domain : new String[]{"Sub.Example.co.uk", "my-site.example", "https://find.example/?q="}) {
            assertTrue(domain, BrowsingDataCleaner.isValidDomain(domain));
        }
        // Rejected: a single label, a one-letter top level, a leading hyphen, and a scheme with no
        // host.
        for (String domain : new String[]{"", "localhost", "example.c", "-bad.example", "https:///path"}) {
            assertFalse(domain, BrowsingDataCleaner.isValidDomain(domain));
        }
    }
}
