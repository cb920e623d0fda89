package com.github.zendezo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.ui.BrowserController;
import com.github.garralia.view.FullscreenHolder;
import com.github.garralia.view.NinjaWebView;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.ui.SampleSettingActivity;
import com.github.zendezo.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser screen's jobs, run as the app joins them, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<VBrowserActivity> controller;
    private VBrowserActivity activity;

    @Before
    public void setUp() {
        Host.install();
        shadowOf(app).grantPermissions(StorageUtils.permissionList);
        controller = Robolectric.buildActivity(VBrowserActivity.class).setup();
        activity = controller.get();
        Host.idle(300);
    }

    // ---- helpers: the user's taps and the host's page events ----

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        Host.idle(300);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private NinjaWebView web() {
        return (NinjaWebView) ((ViewGroup) view(R.id.web_content)).getChildAt(0);
    }

    private boolean homeShown() {
        return view(R.id.home).getVisibility() == View.VISIBLE;
    }

    private int buttonTint() {
        return view(R.id.bt_download).getBackgroundTintList().getDefaultColor();
    }

    /** Types the text in the search screen started from the URL bar, and hands back its result. */
    private void visit(String text) {
        tap(R.id.main_search_bar_input);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("search_word", text));
        page(web().getUrl());
    }

    /** The WebView's part: the page starts, joins the history and finishes. */
    private void page(String url) {
        WebView webView = web();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        Host.idle(300);
    }

    private RecyclerView tabList() {
        tap(R.id.tab_count);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.recyclerView);
    }

    private View row(RecyclerView list, int index) {
        Host.idle(100);
        return list.getLayoutManager().findViewByPosition(index);
    }

    private RecyclerView openMenu() {
        tap(R.id.iv_more);
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
    }

    private void menu(int index) {
        row(openMenu(), index).performClick();
        Host.idle(500);
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(100);
    }

    /** Taps the URL bar and builds the search screen from the started intent. */
    private SearchActivity openSearch() {
        tap(R.id.main_search_bar_input);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(261, started.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        Host.idle(500);
        return search;
    }

    /** The search screen's result goes back to the browser once it has finished. */
    private Intent finish(SearchActivity search) {
        Host.idle(500);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        shadowOf(activity).receiveResult(new Intent(activity, SearchActivity.class), shadowOf(search).getResultCode(), result);
        return result;
    }

    private void submit(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        finish(search);
    }

    private int refreshIcon() {
        return shadowOf(((ImageView) view(R.id.main_omnibox_refresh)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The WebView's part that Robolectric lacks: its statics turn a chooser's result into the
     * picked files (the data URI of an OK result, else none).
     */
    private static void playWebViewStatics(boolean on) {
        try {
            ClassLoader loader = WebView.class.getClassLoader();
            Class<?> provider = Class.forName("android.webkit.WebViewFactoryProvider", false, loader);
            Class<?> staticsType = Class.forName("android.webkit.WebViewFactoryProvider$Statics", false, loader);
            Object statics = Proxy.newProxyInstance(loader, new Class<?>[]{staticsType}, (p, m, a) -> {
                Intent data = m.getName().equals("parseFileChooserResult") && (int) a[0] == Activity.RESULT_OK ? (Intent) a[1] : null;
                return data == null || data.getData() == null ? null : new Uri[]{data.getData()};
            });
            ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory", false, loader), "sProviderInstance", !on ? null :
                    Proxy.newProxyInstance(loader, new Class<?>[]{provider}, (p, m, a) -> m.getName().equals("getStatics") ? statics : null));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- one test a job ----

    @Test
    public void startShowsHomeGridEmptyBarOneTabGreyButton() {
        assertTrue(homeShown());
        RecyclerView grid = view(R.id.recyclerView);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(grid).contains("Vimeo"));
        assertEquals("", text(R.id.main_search_bar_input));
        assertEquals("1", text(R.id.tv_tab_count));
        assertEquals(android.graphics.Color.LTGRAY, buttonTint());
    }

    @Test
    public void searchLoadsUrlOrEngineSearchAndKeepsHistory() {
        submit(openSearch(), "example.org/a");
        assertEquals("http://example.org/a", shadowOf(web()).getLastLoadedUrl());
        assertFalse(homeShown());
        submit(openSearch(), "funny cats");
        assertEquals("https://www.google.com/search?q=funny+cats", shadowOf(web()).getLastLoadedUrl());
        assertEquals(Arrays.asList("funny cats", "example.org/a"), SearchHistory.getSearchHistory(app));

        SearchActivity search = openSearch();
        RecyclerView history = search.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("funny cats", "example.org/a"), Host.visibleTexts(history));
        row(history, 1).performClick();
        assertEquals("example.org/a", finish(search).getStringExtra("search_word"));

        search = openSearch();
        history = search.findViewById(R.id.recyclerView);
        row(history, 0).performLongClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        Host.idle(100);
        assertEquals(Arrays.asList("funny cats"), SearchHistory.getSearchHistory(app));
        row(history, 0).performLongClick();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        Host.idle(100);
        assertTrue(SearchHistory.getSearchHistory(app).isEmpty());
        assertEquals(0, history.getAdapter().getItemCount());

        EditText input = search.findViewById(R.id.et_search);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
    }

    @Test
    public void engineIconPicksTheEngineOfTheNextSearch() {
        SearchActivity search = openSearch();
        ImageView icon = search.findViewById(R.id.icon);
        icon.performClick();
        Host.idle(300);
        RecyclerView engines = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Google", "DuckDuckGo", "StartPage", "Bing", "Baidu", "Google"),
                Host.visibleTexts(engines));
        row(engines, 3).performClick();
        Host.idle(100);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(R.drawable.ic_menu_bing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        submit(search, "funny cats");
        assertEquals("http://www.bing.com/search?q=funny+cats", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void tabsListNewSwitchCloseNewWindowAndLinkMenu() {
        visit("http://a.test/");
        RecyclerView tabs = tabList();
        assertEquals(Arrays.asList("http://a.test/"), Host.visibleTexts(tabs));
        View add = ShadowDialog.getLatestDialog().findViewById(R.id.switcher_add);
        float dp = app.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(40 * dp), add.getHeight());
        View frame = row(tabs, 0).findViewById(R.id.check);
        assertEquals(Math.round(150 * dp), frame.getWidth());
        assertEquals(R.drawable.album_shape_accent, shadowOf(frame.getBackground()).getCreatedFromResId());
        add.performClick();
        Host.idle(300);
        assertEquals("2", text(R.id.tv_tab_count));
        assertTrue(homeShown());

        tabs = tabList();
        assertEquals(Arrays.asList("http://a.test/", app.getString(R.string.untitled)), Host.visibleTexts(tabs));
        ImageView thumbnail = row(tabs, 1).findViewById(R.id.image);
        assertTrue(thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        row(tabs, 0).performClick();
        Host.idle(300);
        assertFalse(homeShown());
        assertEquals("http://a.test/", text(R.id.main_search_bar_input));

        row(tabList(), 1).findViewById(R.id.close).performClick();
        Host.idle(300);
        assertEquals("1", text(R.id.tv_tab_count));
        assertEquals("http://a.test/", text(R.id.main_search_bar_input));
        row(tabList(), 0).findViewById(R.id.close).performClick();
        Host.idle(300);
        assertEquals("1", text(R.id.tv_tab_count));
        assertTrue(homeShown());

        visit("http://b.test/");
        BrowserController browser = ReflectionHelpers.getField(activity, "browserManager");
        shadowOf(web()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://c.test/"));
        Message href = new Message();
        browser.showContextMenu(href);
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(app.getString(R.string.new_tab), app.getString(R.string.main_menu_copy_link)),
                Arrays.asList(menu.getItems()));
        menu.clickOnItem(1);
        assertEquals("http://c.test/", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        browser.showContextMenu(href);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.idle(300);
        assertEquals("2", text(R.id.tv_tab_count));
        WebView opener = web();
        WebView.WebViewTransport transport = opener.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        shadowOf(opener).getWebChromeClient().onCreateWindow(opener, false, true, msg);
        Host.idle(500);
        assertEquals("3", text(R.id.tv_tab_count));
        assertTrue(transport.getWebView() == web() && web() != opener);

        RecyclerView list = tabList();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("http://b.test/", app.getString(R.string.untitled)), Host.visibleTexts(list));
        list.scrollToPosition(2);
        assertEquals(Arrays.asList("http://c.test/"), Host.visibleTexts(row(list, 2)));
    }

    @Test
    public void findInPageStepsRefusesEmptyAndCancels() {
        visit("http://a.test/");
        menu(2);
        assertEquals(View.VISIBLE, view(R.id.in_page_search_container).getVisibility());
        assertEquals(View.GONE, view(R.id.main_search_layout).getVisibility());
        EditText input = view(R.id.et_in_page_search);
        assertTrue(input.hasFocus());
        input.setText("video");
        tap(R.id.main_search_down);
        tap(R.id.main_search_up);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(input.hasFocus());
        input.setText("");
        tap(R.id.main_search_down);
        assertEquals(app.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.toast_input_empty), ShadowToast.getTextOfLatestToast());
        input.setText("video");
        tap(R.id.main_search_cancel);
        assertEquals(View.GONE, view(R.id.in_page_search_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.main_search_layout).getVisibility());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void mainMenuItemsAndInactiveOnHome() {
        RecyclerView items = openMenu();
        assertEquals(Arrays.asList("Go to top", "Add bookmark", "Find in page", "How to use", "Share", "Settings", "Feedback", "Quit"),
                Host.visibleTexts(items));
        int grey = app.getColor(R.color.gray_disable);
        for (int i : new int[]{0, 1, 2, 4}) {
            assertEquals(grey, ((TextView) row(items, i).findViewById(android.R.id.text1)).getCurrentTextColor());
        }
        row(items, 1).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().dismiss();

        visit("http://a.test/");
        web().setScrollY(500);
        menu(0);
        assertEquals(0, web().getScrollY());
        menu(1);
        assertEquals(app.getString(R.string.toast_add_bookmark_successful), ShadowToast.getTextOfLatestToast());
        menu(1);
        assertEquals("Already exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new BookmarkDao(app).getBookmarks().size());
        menu(4);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://a.test/", share.getStringExtra(Intent.EXTRA_TEXT));
        menu(3);
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(5);
        assertEquals(SampleSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu(6);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        menu(7);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backHomeRefreshStopAndDoubleBackQuit() {
        visit("http://a.test/");
        visit("http://b.test/");
        back();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertEquals("http://a.test/", web().getUrl());

        WebView webView = web();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://a.test/", null);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(R.drawable.v_close, refreshIcon());
        tap(R.id.main_omnibox_refresh);
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://a.test/");
        assertEquals(R.drawable.v_refresh, refreshIcon());
        tap(R.id.main_omnibox_refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        tap(R.id.iv_home);
        assertTrue(homeShown());
        assertEquals("", text(R.id.main_search_bar_input));
        back();
        assertEquals(1, shadowOf(web()).getGoBackInvocations());
        assertEquals(app.getString(R.string.double_taps_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoOfThePageLightsTheButtonAndIsListedWithItsSize() throws Exception {
        try (LocalWeb localWeb = new LocalWeb()) {
            String clip = localWeb.put("/clip.mp4", "video/mp4", new byte[3000]);
            visit("http://a.test/");
            assertEquals(android.graphics.Color.LTGRAY, buttonTint());
            tap(R.id.bt_download);
            assertEquals(app.getString(R.string.no_video_resouce_found),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();

            WebView webView = web();
            shadowOf(webView).getWebViewClient().onLoadResource(webView, "http://a.test/style.css");
            shadowOf(webView).getWebViewClient().onLoadResource(webView, clip);
            for (int i = 0; i < 300 && buttonTint() != app.getColor(R.color.red); i++) {
                Thread.sleep(10);
                Host.idle(10);
            }
            assertEquals(app.getColor(R.color.red), buttonTint());
            tap(R.id.bt_download);
            Dialog list = ShadowDialog.getLatestDialog();
            assertTrue(list.isShowing());
            assertEquals("Network: MOBILE", ((TextView) list.findViewById(R.id.tv_network)).getText().toString());
            RecyclerView videos = list.findViewById(R.id.recyclerView);
            assertEquals(Arrays.asList("clip.mp4", android.text.format.Formatter.formatFileSize(app, 3000)),
                    Host.visibleTexts(row(videos, 0)));
            assertEquals(1, videos.getAdapter().getItemCount());

            page("http://b.test/");
            assertEquals(android.graphics.Color.LTGRAY, buttonTint());
        }
    }

    @Test
    public void quitWithClearOnQuitStartsClearServiceWhichClearsHistory() {
        visit("http://a.test/");
        assertEquals(1, new BookmarkDao(app).getHistory().size());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.sp_clear_quit), true).commit();
        menu(7);
        controller.pause().stop().destroy();
        Host.runStartedServices();
        assertTrue(new BookmarkDao(app).getHistory().isEmpty());
    }

    @Test
    public void fullScreenVideoInAndOut() {
        visit("http://a.test/");
        WebView webView = web();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        WebChromeClient.CustomViewCallback callback = () -> { };
        for (int round = 0; round < 2; round++) {
            FrameLayout video = new FrameLayout(activity);
            chrome.onShowCustomView(video, callback);
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            View holder = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(holder instanceof FullscreenHolder && video.getParent() == holder);
            assertEquals(View.GONE, webView.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            if (round == 0) {
                back();
            } else {
                chrome.onHideCustomView();
            }
            assertTrue(holder.getParent() == null);
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Test
    public void fileInputOpensTheChooserAndGetsTheResult() {
        visit("http://a.test/");
        WebView webView = web();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return pick; }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        playWebViewStatics(true);
        List<Uri[]> results = new java.util.ArrayList<>();
        ValueCallback<Uri[]> callback = results::add;
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(258, chooser.requestCode);
        assertTrue(chooser.intent == pick);
        Uri file = Uri.parse("content://media/external/file/7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, results.size());
        assertEquals(Arrays.asList(file), Arrays.asList(results.get(0)));

        visit("http://b.test/");
        playWebViewStatics(false);
        assertEquals(1, results.size());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void closingTheCurrentTabShowsTheTabInItsPlaceElseTheOneBefore() {
        for (String url : new String[]{"http://a.test/", "http://b.test/", "http://c.test/"}) {
            if (!url.startsWith("http://a")) {
                tabList();
                ShadowDialog.getLatestDialog().findViewById(R.id.switcher_add).performClick();
                Host.idle(300);
            }
            visit(url);
        }
        row(tabList(), 1).performClick();
        Host.idle(300);
        row(tabList(), 1).findViewById(R.id.close).performClick();
        Host.idle(300);
        assertEquals("http://c.test/", text(R.id.main_search_bar_input));
        row(tabList(), 1).findViewById(R.id.close).performClick();
        Host.idle(300);
        assertEquals("http://a.test/", text(R.id.main_search_bar_input));
        assertEquals("1", text(R.id.tv_tab_count));
    }

    @Test
    public void searchResultOfTheShownPageIsNotLoadedAgain() {
        visit("http://a.test/");
        visit("HTTP://A.test/");
        assertEquals("http://a.test/", shadowOf(web()).getLastLoadedUrl());
        assertEquals(Arrays.asList("http://a.test/"), SearchHistory.getSearchHistory(app));
    }

    @Test
    public void downloadButtonHidesOnYouTubePages() {
        page("https://m.youtube.com/watch?v=1");
        assertFalse(view(R.id.bt_download).isShown());
        page("http://a.test/");
        assertTrue(view(R.id.bt_download).isShown());
    }
}
