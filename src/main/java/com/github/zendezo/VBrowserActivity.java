/*
 * Main browser screen: it builds a BrowserUiPresenter, sends toolbar, in-page search and
 * download-button clicks to it, and opens the page named by the launching intent. FetchManager
 * drives the download button: the tab listener recolours it as a tab turns active or inactive, and
 * the ProgressListener shows or hides it. Pressing it shows either a no-video dialog or, once
 * storage permission is granted, a popup of found videos that leads to a rename dialog and a
 * download. Results from the bookmark and search screens return through onActivityResult, and
 * onDestroy either starts ClearService or ends the process.
 */
package com.github.zendezo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.BrowserTab;
import com.github.garralia.ClearService;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.ui.BrowserController;
import com.github.garralia.ui.BrowserUiPresenter;
import com.github.garralia.ui.TabStateListener;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.view.ToastUtils;
import com.github.zendezo.callback.ProgressListener;
import com.github.zendezo.core.SearchHistory;
import com.github.zendezo.ui.BaseActivity;
import com.github.zendezo.ui.BookmarkActivity;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.ui.popup.RenameDialog;
import com.github.zendezo.ui.popup.VideoListPopup;
import com.github.zendezo.url.EmailUtils;
import com.github.zendezo.url.KeyboardUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import common.android.util.MarketUtils;
import common.statusbar.util.StatusBarUtils;

import java.util.List;

public class VBrowserActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set when the activity is created and cleared once it has been paused.
     */
    private boolean neverPaused = true;


    /**
     * An object that manages the browser UI.
     */
    private BrowserController browserManager;

    /**
     * Found in initContent; it is also used as the view that posts the delayed permission request
     * and rating dialog.
     */
    private FloatingActionButton downloadButton;

    /**
     * Starts at 0, so the first BACK press is always more than two seconds after it and only shows
     * the hint.
     */
    private long lastBackPressTime = 0L;

    /**
     * Registered with FetchManager in initContent and removed in onDestroy; it switches the button
     * between its enabled and disabled looks.
     */
    private TabStateListener tabListener = new TabStateListener() {
        @Override
        public void onInactive() {
            updateDownloadButton(false);
        }

        @Override
        public void onActive() {
            // Skipped while finishing, so a late callback doesn't restyle a button that is going
            // away.
            if (!isFinishing()) {
                updateDownloadButton(true);
                // If the enabled image is an animation drawable it is started here, since setting
                // the resource alone doesn't run it.
                Drawable drawable = downloadButton.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
    };


    /**
     * Asks for the storage permissions only when some are missing; granting needs no follow-up,
     * and a denial just shows a toast.
     */
    private void requestStoragePermission() {
        String[] permissions = StorageUtils.permissionList;
        if(!com.yanzhenjie.permission.AndPermission.hasPermissions(VBrowserActivity.this, permissions)) {
            PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(VBrowserActivity.this)
                    .runtime()
                    .permission(permissions);
            request.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> list) {

                }
            });

            request.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> list) {
                    ToastUtils.showToastMessage(VBrowserActivity.this, "No Permission to Download!");
                }
            });
            request.start();
        }
    }

    private void showRatingDialog() {
        boolean needRate = false;
        long rateTime = SearchHistory.getRateTime(this);
        int downloadCount = SearchHistory.getDownloadSuccessCount(this);
        // The prompt needs at least one successful download and a week since the saved rate time.
        if(downloadCount > 0 && System.currentTimeMillis() - rateTime > DateUtils.WEEK_IN_MILLIS) {
            needRate = true;
        }

        if(needRate) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Are you enjoying Video downloader?");
            // Item 0 stops future prompts and opens the store page; item 1 saves the rate time and
            // opens a feedback email; item 2 saves the rate time. Saving the time restarts the
            // one-week wait, so with one download and a save today the next prompt comes a week
            // later.
            builder.setItems(new String[] {"Yes, it's awesome", "No, I have an issue", "Later"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(which == 0) {
                                SearchHistory.suppressRatePrompt(VBrowserActivity.this);
                                startActivity(MarketUtils.getMarketIntent(getPackageName()));
                            } else if(which == 1) {
                                SearchHistory.saveRateTime(VBrowserActivity.this);
                                EmailUtils.sendFeedback(VBrowserActivity.this, "");
                            } else {
                                SearchHistory.saveRateTime(VBrowserActivity.this);
                                dialog.dismiss();
                            }
                        }
                    });
            // Not cancelable, so the dialog closes only through an item, and each item records a
            // choice.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Handles the intent that opened the app: opens its query, its "OPEN" extra or its web
     * search query, otherwise the start page.
     *
     * @param intent the Intent used to open the app.
     */
    private void handleIntent(Intent intent) {
        // Checks run in order, so an intent with both intent_query and OPEN opens the intent_query
        // value. An intent with none of them clears a pending file chooser callback instead of
        // opening a page, and a null intent opens the start page with a null query.
        if (intent != null && intent.hasExtra("intent_query")) {
            browserManager.openStartPage(intent.getStringExtra("intent_query"));
        } else if (intent != null && intent.hasExtra("OPEN")) {
            browserManager.openStartPage(intent.getStringExtra("OPEN"));
        }
        else if (intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_WEB_SEARCH)) {
            browserManager.openStartPage(intent.getStringExtra(SearchManager.QUERY));
        }
        else if (intent != null && browserManager.getFileChooserCallback() != null)  {
            browserManager.clearFileChooserCallback();
        }

        else {
            browserManager.openStartPage(null);
        }
    }

    /**
     * Finishes the activity on a second BACK press within two seconds, otherwise shows a hint.
     */
    private void handleQuitPress() {
        long currentBackPressTime = System.currentTimeMillis();
        // Example: presses at 10,000 and 11,500 ms differ by 1,500, below 2,000, so the activity
        // finishes; presses at 10,000 and 13,000 differ by 3,000, so the hint shows again and
        // 13,000 becomes the new reference time.
        if (currentBackPressTime - lastBackPressTime < 2000) {
            this.finish();
        } else {
            this.lastBackPressTime = currentBackPressTime;
            ToastUtils.showToastRes(this, R.string.double_taps_quit);
        }
    }


    /**
     * The URL comes from FetchManager, not from the current tab's WebView.
     */
    private String getCurrentUrl() {
        return FetchManager.getInstance().getCurrentUrl();
    }

    /**
     * Method that hides the search bar and clean up any search word highlights in the WebView.
     */
    private void hideSearchBar() {
        EditText searchText = browserManager.getInPageSearchInput();
        hideKeyboard(searchText);
        // Setting empty text fires the TextWatcher, which runs findAllAsync("") on the current tab
        // and so clears the highlights.
        searchText.setText("");

        browserManager.getInPageSearchContainerView().setVisibility(View.GONE);
        browserManager.getSearchLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Method that hides the on screen keyboard.
     */
    private void hideKeyboard(View view) {
        // Focus is cleared first so the field doesn't keep the cursor after the keyboard is
        // hidden.
        view.clearFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void bindMainButtons() {

        View tabs = findViewById(R.id.tab_count);
        View bookmarks = findViewById(R.id.iv_bookmarks);
        View downloads = findViewById(R.id.iv_download);
        View menu = findViewById(R.id.iv_more);

        // These buttons all go to this activity's onClick, which dispatches by view id.
        menu.setOnClickListener(this);
        findViewById(R.id.iv_home).setOnClickListener(this);
        tabs.setOnClickListener(this);
        bookmarks.setOnClickListener(this);
        downloads.setOnClickListener(this);
    }

    private void setupSearchBar() {
        findViewById(R.id.main_search_up).setOnClickListener(this);
        findViewById(R.id.main_search_down).setOnClickListener(this);
        findViewById(R.id.main_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchBar();
            }
        });

        final EditText searchInput = browserManager.getInPageSearchInput();
        // Each edit restarts the find on the current tab's WebView, so matches update as the user
        // types.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                BrowserTab currentTab = browserManager.getCurrentTab();
                if (currentTab != null && currentTab.getWebView() != null) {
                    currentTab.getWebView().findAllAsync(editable.toString());
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consume = false;

                // DONE with empty text shows a hint and consumes the action; with text it returns
                // false and the default handling runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        final String query = searchInput.getText().toString();
                        if (query.isEmpty()) {
                            ToastUtils.showToastRes(VBrowserActivity.this, R.string.toast_input_empty);
                            consume = true;
                        }
                        break;
                }

                return consume;
            }
        });

    }

    /**
     * Returns true in every path. When the page can't go back and is neither home nor
     * quitIfHomePage is set, the press does nothing; onKeyDown passes true, so there any page that
     * can't go back leads to the quit hint.
     */
    private boolean handleBackPress(boolean quitIfHomePage) {
        final BrowserTab tab = browserManager.getCurrentTab();
        if (tab == null) {
            finish();
            return true;
        }

        if (tab.canGoBack()) {
            tab.goBack();
            return true;
        } else if (tab.isHome() || quitIfHomePage) {
            // The page can't go back: on the home page (or when asked) a second press quits.
            handleQuitPress();
            return true;
        }

        return true;
    }

    /**
     * Enabled shows the download image on a red tint; disabled shows the first animation frame on
     * light gray.
     */
    private void updateDownloadButton(boolean enabled) {
        if(enabled) {
            downloadButton.setRippleColor(Color.LTGRAY);
            downloadButton.setImageResource(R.drawable.download_enable_background);
            downloadButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.red)));
        } else {
            downloadButton.setRippleColor(Color.LTGRAY);
            downloadButton.setImageResource(R.drawable.anim_1);
            downloadButton.setBackgroundTintList(ColorStateList.valueOf(Color.LTGRAY));
        }
    }

    @Override
    protected void initContent() {
        // TaskDescription needs API 21 and sets the label, icon and colour in the recent-apps
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String label = getString(R.string.app_name);

            setTaskDescription(
                    new ActivityManager.TaskDescription(label, BitmapFactory
                            .decodeResource(getResources(), R.mipmap.ic_launcher), getResources()
                            .getColor(R.color.white)));
        }

        StatusBarUtils.setColor(this, Color.WHITE, 0);
        StatusBarUtils.setLightMode(this);
        downloadButton = findViewById(R.id.bt_download);
        // Must be created before setupSearchBar and bindMainButtons, which read its views, and
        // before any click can reach onClick.
        browserManager = new BrowserUiPresenter(VBrowserActivity.this);
        neverPaused = true;
        findViewById(R.id.main_search_bar_input).setOnClickListener(this);
        setupSearchBar();
        bindMainButtons();
        downloadButton.setOnClickListener(this);
        // From here tab state changes recolour the button through tabListener.
        FetchManager.getInstance().addListener(tabListener);
        browserManager.onUiUpdate();

        // The button starts disabled until a tab reports itself active.
        updateDownloadButton(false);
        // Posting on the button delays the permission request 200 ms, until after the first layout
        // pass.
        downloadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestStoragePermission();
            }
        }, 200);
        // The button shows on each page that FetchManager starts parsing, except on the YouTube hosts.
        FetchManager.getInstance().setCallback(new ProgressListener() {
            @Override
            public void onChanged(boolean downloadEnabled) {
                if(downloadEnabled) {
                    downloadButton.show();
                } else {
                    downloadButton.hide();
                }
            }
        });

        BookmarkDao db = new BookmarkDao(VBrowserActivity.this);
        // Started on each initContent; what WorkService does is defined in that service.
        startService(new Intent(this, WorkService.class));

        // The launching intent is handled last, once the presenter and listeners are in place.
        handleIntent(getIntent());
    }

    /**
     * Besides returning the WebView's URL and title, it pushes the page progress and a UI refresh
     * to the presenter. Returns null when there is no current tab or it has no WebView.
     */
    public Pair<String, String>  getCurrentPageInfo() {
        BrowserTab currentTab = browserManager.getCurrentTab();
        if (currentTab == null || currentTab.getWebView() == null) {
            return null;
        }

        WebView webView = currentTab.getWebView();
        browserManager.updateProgress(webView.getProgress());
        browserManager.onUiUpdate();

        String url = webView.getUrl();
        String title = webView.getTitle();
        return new Pair<>(url, title);
    }

    public void onDownloadClicked() {
        // With no results the dialog offers feedback and returns, so permissions are never asked
        // for in that case.
        if (FetchManager.getInstance().hasNoResults()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.no_video_resouce_found);
            builder.setView(R.layout.dialog_no_video_res);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.got_it, null);
            builder.setNegativeButton(R.string.feedback,  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    EmailUtils.sendFeedback(VBrowserActivity.this, "");
                }
            });
            builder.show();
            return;
        }
        final String[] permissions = StorageUtils.permissionList;
        // If permission is already held the popup shows at once; otherwise it shows from the
        // granted callback after the request.
        if(com.yanzhenjie.permission.AndPermission.hasPermissions(this, permissions)) {
            showDownloadDialog(this);
        } else {
            PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(permissions);
            request.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> list) {
                    showDownloadDialog(VBrowserActivity.this);
                }
            });

            request.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                @Override
                public void onAction(List<String> list) {
                    ToastUtils.showToastMessage(VBrowserActivity.this, "No Permission to Download!");
                }
            });

            request.start();
        }
    }

    public void showDownloadDialog(final VBrowserActivity activity) {
        final String pageUrl = FetchManager.getInstance().getCurrentUrl();
        VideoListPopup popup = new  VideoListPopup(activity);
        popup.setCancelable(true);
        // The popup is given the page URL from FetchManager before it is shown.
        popup.onFileSelected(pageUrl);
        popup.setListener(new VideoListPopup.OnVideoActionListener() {
            @Override
            public void onSelect(final String url) {
                RenameDialog renameDialog = new RenameDialog(activity);
                // The rename dialog is filled with a name derived from the video URL; the
                // confirmed name is used for the file in the Movies folder.
                renameDialog.setDefaultName(KeyboardUtils.getFileName(url));
                renameDialog.setListener(new RenameDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String name) {
                        DownloadHelper.downloadToMoviesDir(VBrowserActivity.this, url, name);
                        Toast.makeText(activity, "Start download", Toast.LENGTH_SHORT).show();
                    }
                });
                renameDialog.show();
            }

            @Override
            public void onDownload(String downloadUrl) {
                // The match ignores case, so a URL ending in ".M3U8" is refused as well.
                if(downloadUrl.toLowerCase().endsWith(".m3u8")) {
                    ToastUtils.showToastMessage(activity, "Not support m3u8 file type.");
                } else {
                    DownloadHelper.downloadToDefaultPath(downloadUrl);
                    ToastUtils.showToastMessage(activity, "Task add success.");
                }
            }
        });

        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // API >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && browserManager.getFileChooserCallback() != null) {
            // On API 21 and up, the next result for any request code goes to a pending file
            // chooser callback, which is then dropped: a callback takes one value.
            browserManager.getFileChooserCallback()
                    .onReceiveValue(WebChromeClient.FileChooserParams.parseResult(
                                    resultCode, intent));
            browserManager.clearFileChooserCallback();
        }

        // Request 8001 is the bookmark screen: a non-empty url opens in a new untitled tab, and
        // update_bookmark refreshes the UI.
        if (requestCode == 8001 && intent != null) {
            // handle bookmarks
            final String url = intent.getStringExtra("url");
            intent.getBooleanExtra("new_tab", false);

            boolean updateBookmark =
                    intent.getBooleanExtra("update_bookmark", false);
            boolean updateAutoComplete =
                    intent.getBooleanExtra("update_auto_complete", false);

            if (updateBookmark) {
                browserManager.onUiUpdate();
            }

            if (!TextUtils.isEmpty(url)) {
                browserManager.createNewTab(getString(R.string.untitled), url, true, null);
                ToastUtils.showToastRes(this, R.string.toast_new_tab_successful);
            }
        }


        if (requestCode == 261 &&
                resultCode == Activity.RESULT_OK && intent != null) {
            String newPageUrl = intent.getStringExtra("search_word");
            Pair<String, String> current = this.getCurrentPageInfo();
            if (current == null) {
                browserManager.setUrlBarText(newPageUrl);
                browserManager.loadUrl(newPageUrl);
                SearchHistory.addSearchWord(VBrowserActivity.this, newPageUrl);
            } else if (!newPageUrl.equalsIgnoreCase(current.first)) {
                browserManager.setUrlBarText(newPageUrl);
                browserManager.loadUrl(newPageUrl);
                SearchHistory.addSearchWord(VBrowserActivity.this, newPageUrl);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every button that registered this activity, chosen by view id.
        int id = v.getId();
        EditText searchInput = browserManager.getInPageSearchInput();
        BrowserTab currentTab;
        if (id == R.id.bt_download) {
            onDownloadClicked();
        } else if (id == R.id.main_search_up) {
            // Both find buttons refuse an empty query with a hint; findNext(false) moves to the
            // previous match and findNext(true) to the next.
            if (searchInput.getText().toString().isEmpty()) {
                ToastUtils.showToastRes(this, R.string.toast_input_empty);
                return;
            }
            hideKeyboard(searchInput);
            currentTab = browserManager.getCurrentTab();
            if (currentTab != null && currentTab.getWebView() != null) {
                currentTab.getWebView().findNext(false);
            }
        } else if (id == R.id.main_search_down) {
            if (searchInput.getText().toString().isEmpty()) {
                ToastUtils.showToastRes(this, R.string.toast_input_empty);
                return;
            }
            hideKeyboard(searchInput);
            currentTab = browserManager.getCurrentTab();
            if (currentTab != null && currentTab.getWebView() != null) {
                currentTab.getWebView().findNext(true);
            }
        } else if (id == R.id.iv_more) {
            browserManager.showMainMenu();
        } else if (id == R.id.view_vip_video) {
            startActivity(new Intent(this, IntroActivity.class));
        } else if (id == R.id.tab_count) {
            browserManager.toggleTabs();
        } else if (id == R.id.iv_bookmarks) {
            BookmarkActivity.start(this, getCurrentUrl());
        } else if (id == R.id.iv_home) {
            // Home shows the current tab's home view; with no tab nothing happens.
            currentTab = browserManager.getCurrentTab();
            if (currentTab != null) {
                currentTab.showHome();
            }
        } else if (id == R.id.iv_download) {
            startActivity(new Intent(this, DownloadsActivity.class));
        } else if (id == R.id.main_search_bar_input) {
            browserManager.openSearch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final BrowserTab currentTab = browserManager.getCurrentTab();
        final boolean isHomePage = currentTab != null && currentTab.isHome();
        // On the home page the search layout is made visible; the in-page search bar is closed on
        // every configuration change.
        if (isHomePage) {
            browserManager.getSearchLayout().setVisibility(View.VISIBLE);
        }
        hideSearchBar();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        boolean doNotNeedKill = false;
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
        // With clear-on-quit set, ClearService is started and the process is left running.
        boolean clearQuit = preference.getBoolean(getString(R.string.sp_clear_quit), false);
        if (clearQuit) {
            startService(new Intent(this, ClearService.class));
            doNotNeedKill = true;
        }

        browserManager.releaseTabs();

        BookmarkExporter.setActivity(null);

        super.onDestroy();

        // Without clear-on-quit the process ends right after super.onDestroy.
        if (!doNotNeedKill) {
            System.exit(0);
        }
        FetchManager.getInstance().removeListener(tabListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MENU opens the main menu; BACK first leaves fullscreen video, otherwise goes through
        // handleBackPress.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return browserManager.showMainMenu();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // w/ hardware key
            if (browserManager.hasCustomView()) {
                return browserManager.exitFullscreenVideo();
            }
            return handleBackPress(true);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity is routed the same way as the launching one.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        // neverPaused starts true and is cleared here, so onResume returns early only on the
        // first resume after creation.
        neverPaused = false;

        final BrowserTab currentTab = browserManager.getCurrentTab();
        final boolean isHomePage = currentTab != null && currentTab.isHome();
        // On the home page the search layout stays visible and the home view is shown again before
        // the activity goes to the background.
        if (isHomePage) {
            browserManager.getSearchLayout().setVisibility(View.VISIBLE);
            currentTab.showHome();
        }
        // BookmarkExporter keeps a reference to this activity while paused and resumed; onDestroy
        // clears it.
        BookmarkExporter.setActivity(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BookmarkExporter.setActivity(this);
        if (neverPaused) {
            return;
        }


        // Flags set on BookmarkExporter elsewhere are handled once here and then reset, so each
        // change triggers one refresh.
        if (BookmarkExporter.isUpdateBookmark()) {
            browserManager.onUiUpdate();

            BookmarkExporter.setUpdateBookmark(false);
        }


        if (BookmarkExporter.isUpdateAutoComplete()) {
            // An auto-complete update pauses all WebViews through the presenter, then the flag is
            // cleared.
            browserManager.pauseAllWebViews();
            BookmarkExporter.setUpdateAutoComplete(false);
        }


        // On each resume after the first, the rating check runs 200 ms later; showRatingDialog
        // decides whether a dialog appears.
        downloadButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRatingDialog();
            }
        }, 200);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_new_cool_sad;
    }
}
