/*
 * Coordinates the browser screen around a list of tabs kept in a TabManager, where the single
 * current tab's WebView is resumed and shown in the content frame while the others are paused. Tab
 * creation, closing and switching all go through switchToTab or mirror its steps, followed by
 * refreshUrlBar and updateTabCount to resync the url bar, progress bar and tab counter. The
 * presenter also drives the tabs dialog, the main menu, the home grid of sites, in-page search and
 * the link context menu. It handles page-requested fullscreen views and file choosers through
 * fields that hold that state until it is exited or cleared. The constructor must create the
 * TabManager before building the views, because the tabs popup reads the tab list while it is set
 * up.
 */
package com.github.garralia.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.BrowserTab;
import com.github.garralia.database.Bookmark;
import com.github.garralia.database.BookmarkDao;
import com.github.garralia.listener.HomeVisibilityListener;
import com.github.garralia.task.ScreenshotTask;
import com.github.garralia.util.BitmapUtils;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.FullscreenHolder;
import com.github.garralia.view.NinjaWebView;
import com.github.garralia.view.TabAdapter;
import com.github.garralia.view.ToastUtils;
import com.github.zendezo.FetchManager;
import com.github.zendezo.VBrowserActivity;
import com.github.zendezo.anim.ViewCallback;
import com.github.zendezo.bean.MainMenuItem;
import com.github.zendezo.bean.WebInfo;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.ui.SampleSettingActivity;
import com.github.zendezo.ui.SearchActivity;
import com.github.zendezo.ui.adapter.WebsAdapter;
import com.github.zendezo.ui.popup.TabsDialog;
import com.github.zendezo.ui.popup.ToolsPopup;
import com.github.zendezo.url.FeedbackMailer;
import com.github.zendezo.url.ShapeUtils;


import common.ui.util.DrawableUtils;
import common.android.util.DensityUtils;

/**
 * 管理浏览器界面状态、动画、页面交互, 以及其他会导致UI变化的一连串变化逻辑
 */
public class BrowserUiPresenter implements BrowserController, BrowserUi {

    /**
     * The activity is the Context for every view, dialog and WebView created here, and it supplies
     * the window whose flags and orientation the fullscreen code changes.
     */
    private final VBrowserActivity activity;

    // 主视图
    private TextView tabCountText;
    private TextView urlBar;
    private ProgressBar progressBar;
    private ImageView refreshButton;
    private FrameLayout webContent;
    private RelativeLayout searchLayout;
    /**
     * inPageSearchContainer and searchLayout are swapped against each other, so one is visible
     * while the other is gone.
     */
    private RelativeLayout inPageSearchContainer;
    private EditText inPageSearchInput;
    private ViewGroup homeView;


    /**
     * Created on the first showMainMenu call and reused afterwards; each showing resets item
     * states before it is displayed.
     */
    private ToolsPopup mainMenu;

    /**
     * Tab view
     */
    private TabsDialog tabsDialog;
    /**
     * Horizontal list of tab thumbnails inside tabsDialog, fed by tabAdapter.
     */
    private RecyclerView tabsRecycler;
    private LinearLayout addTabButton;
    private ImageView closeTabsButton;
    /**
     * Pixel sizes read from dimension resources in the constructor and passed to
     * BitmapUtils.createThumbnail for every tab thumbnail.
     */
    private float thumbWidth, thumbHeight;


    /**
     * Video view
     */
    private VideoView videoView;
    /**
     * Orientation requested before a fullscreen view was shown; showCustomView saves it and
     * exitFullscreenVideo restores it.
     */
    private int originalOrientation;
    /**
     * Non-null only while a page's fullscreen view is attached to the decor frame;
     * exitFullscreenVideo treats null as "not in fullscreen".
     */
    private View customView;
    private FullscreenHolder fullscreenHolder;
    /**
     * Callback received with the fullscreen view; it must be non-null for exitFullscreenVideo to
     * do anything.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by onShowFileChooser while a chooser activity is open, and reset to null through
     * clearFileChooserCallback.
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;

    /**
     * 标签管理
     * 负责管理标签的添加、删除和切换
     */
    private TabManager tabManager;


    /**
     * Holds a snapshot of the tab list and the current tab; showTabs refreshes both before each
     * display.
     */
    private TabAdapter tabAdapter;


    /**
     * Empty hook invoked after progress, url bar and bookmark changes, so UI refresh work added
     * here runs at each of those points.
     */
    @Override
    public void onUiUpdate() {

    }

    /**
     * Attached to a VideoView found inside a fullscreen view, so the end of playback leaves
     * fullscreen.
     */
    private class VideoPlaybackListener implements MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restores the tab's WebView, window flags and orientation once the video finishes.
            exitFullscreenVideo();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false reports the error as not handled here, leaving VideoView's own error
            // handling to run.
            return false;
        }
    }

    /**
     * 当前活动标签
     * 在同一时刻只有一个当前活动标签。
     * 只有当前活动标签的 WebView 是 "resumed" 状态（恢复运行）。
     * 所有非活动标签的 WebView 是 "paused" 状态（暂停运行以节省资源）。
     * 切换到新标签时，上一个标签必须被暂停，新标签必须被恢复。
     */
    private BrowserTab currentTab = null;





    /**
     * One listener instance is shared by every BrowserTab created here; showing home also blanks
     * the url bar.
     */
    private HomeVisibilityListener homeVisibilityListener = new HomeVisibilityListener() {
        @Override
        public void onHomeVisibilityChanged(boolean isVisible) {
            if (isVisible) {
                homeView.setVisibility(View.VISIBLE);
                urlBar.setText(null); // 重置 URL
            } else {
                homeView.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Thumbnail sizes are read first, then tabManager is created before initViews, because
     * initTabsPopup passes tabManager.getTabs() to the adapter.
     */
    public BrowserUiPresenter(VBrowserActivity activity) {
        this.activity = activity;

        thumbWidth = activity.getResources().getDimensionPixelSize(R.dimen.layout_width_144dp);
        thumbHeight = activity.getResources().getDimensionPixelSize(R.dimen.layout_height_108dp);

        tabManager = new TabManager();
        initViews();






    }

    /**
     * Saves the current page as a bookmark only when canShare accepts it. Duplicates are detected
     * by url, so a second attempt on the same url only shows a toast. New entries are stamped with
     * the current time in milliseconds.
     */
    private void addBookmark() {
        if (!canShare()) {
            ToastUtils.showToastFromAppRes(R.string.toast_add_bookmark_failed);
            return;
        }

        WebView browser = currentTab.getWebView();
        String title = browser.getTitle();
        String url = browser.getUrl();
        BookmarkDao bd = new BookmarkDao(getContext());

        // The DAO is switched to writable before exists and insert are used on it.
        bd.setWritable(true);
        if (bd.exists(url)) {
            ToastUtils.showAppToastMessage("Already exist.");
        } else {
            bd.insert(new Bookmark(title, url, System.currentTimeMillis()));
            ToastUtils.showToastFromAppRes(R.string.toast_add_bookmark_successful);
        }

        // Closed on both the duplicate and the insert branch.
        bd.close();
        onUiUpdate();
    }


    /**
     * 更新 FrameLayout 的内容
     *
     * @param view 想要设置的 view
     */
    private void setWebContent(View view) {
        // removeAllViews runs first so only one view fills the frame, and the new view is added at
        // match_parent size. Nothing happens if webContent was not found.
        if (webContent != null) {
            webContent.removeAllViews();
            webContent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    /**
     * A null tab is ignored. RGB_565 stores two bytes per pixel with no alpha, so thumbnails cost
     * half the memory of ARGB_8888.
     */
    private void updateThumbnail(BrowserTab tab) {
        if (tab == null) {
            return;
        }
        // A home tab's thumbnail is drawn from the shared homeView instead of the tab's WebView.
        if (tab.isHome()) {
            // 当前是主页，用homeView生成缩略图
            tab.setThumbnail(BitmapUtils.createThumbnail(homeView, thumbWidth, thumbHeight, false, Bitmap.Config.RGB_565));
        } else {
            // 默认，用WebView生成缩略图
            tab.setThumbnail(BitmapUtils.createThumbnail(tab.getWebView(), thumbWidth, thumbHeight, false, Bitmap.Config.RGB_565));
        }
    }


    private Context getContext() {
        return activity;
    }

    /**
     * The decor view is cast to FrameLayout so it can serve as the parent of the fullscreen holder
     * and as the anchor of the main menu popup.
     */
    private FrameLayout getDecorFrame() {
        return (FrameLayout) activity.getWindow().getDecorView();
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    /**
     * The tab counter is refreshed only when the dialog was actually showing and has been
     * dismissed.
     */
    public void dismissTabs() {
        if (tabsDialog != null && tabsDialog.isShowing()) {
            tabsDialog.dismiss();
            updateTabCount();
        }
    }


    /**
     * Clears the typed query and hides the keyboard before swapping the in-page search bar back to
     * the normal search layout.
     */
    private void hideInPageSearch() {

        hideKeyboard(inPageSearchInput);
        inPageSearchInput.setText("");

        inPageSearchContainer.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Focus is cleared first, then the keyboard is hidden for the window that owns the given view.
     */
    private void hideKeyboard(View view) {
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The tabs popup is built before the main views are looked up. The home grid uses five
     * columns, matching the span count given to WebsAdapter.
     */
    private void initViews() {
        initTabsPopup();

        webContent = activity.findViewById(R.id.web_content);
        homeView = activity.findViewById(R.id.home);


        tabCountText = activity.findViewById(R.id.tv_tab_count);
        urlBar = activity.findViewById(R.id.main_search_bar_input);
        progressBar = activity.findViewById(R.id.main_progress_bar);
        refreshButton = activity.findViewById(R.id.main_omnibox_refresh);
        searchLayout = activity.findViewById(R.id.main_search_layout);
        inPageSearchInput = activity.findViewById(R.id.et_in_page_search);
        inPageSearchContainer = activity.findViewById(R.id.in_page_search_container);


        // A refresh tap either reloads or stops loading, depending on the page state checked in
        // refresh().
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        // The grid is searched inside homeView, so it must be part of the home layout.
        final RecyclerView recyclerView = homeView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));

        final WebsAdapter websAdapter = new WebsAdapter(5);
        websAdapter.setItems(SiteProvider.getSites());
        websAdapter.setOnWebSelectedListener(new WebsAdapter.OnWebSelectedListener() {
            @Override
            public void onWebSelected(WebInfo info) {
                // 点击主页图标后，页面跳转至对应图标网址
                loadUrl(info.website);
            }
        });
        recyclerView.setAdapter(websAdapter);
    }

    /**
     * Builds the tabs dialog once. At construction the adapter receives the fresh tab list and a
     * null current tab, and showTabs replaces both later.
     */
    private void initTabsPopup() {
        Context context = getContext();

        final View rootView = LayoutInflater.from(context).inflate(R.layout.browser_popup_tabs_container, null);

        tabsRecycler = rootView.findViewById(R.id.recyclerView);

        // Web tabs
        final int padding = DensityUtils.dp2px(getContext(), 4);
        tabAdapter = new TabAdapter();
        tabsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Each thumbnail gets 4 dp on its left and right, so two neighbours end up 8 dp apart.
        tabsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = outRect.left = padding;
            }
        });
        tabAdapter.setTabs(tabManager.getTabs(), currentTab);
        tabsRecycler.setAdapter(tabAdapter);

        // Selecting a tab switches without taking a new thumbnail, and closing one goes through
        // closeTab's rules for choosing the next tab.
        tabAdapter.setListener(new TabAdapter.TabActionListener() {
            @Override
            public void onTabSelected(BrowserTab tab) {
                switchToTab(tab, false);
            }

            @Override
            public void onTabClosed(BrowserTab tab) {
                closeTab(tab);
            }
        });

        addTabButton = rootView.findViewById(R.id.switcher_add);
        closeTabsButton = rootView.findViewById(R.id.tabs_close);

        // The light gray scrim is reused as the ripple mask color for both buttons.
        @ColorInt int scrimColor = ContextCompat.getColor(getContext(), R.color.gray_light);

        // Close tabs button
        @ColorInt int closeButtonColor = ContextCompat.getColor(getContext(), R.color.gray);
        closeTabsButton.setBackground(DrawableUtils.ripple(closeButtonColor, scrimColor));

        // New tab button
        final GradientDrawable addButtonOutline = new GradientDrawable();
        addButtonOutline.setColor(ContextCompat.getColor(context, R.color.white));
        addButtonOutline.setCornerRadius(DensityUtils.dp2px(context, 25));

        // New tab button ripple
        final GradientDrawable buttonMask = new GradientDrawable();
        buttonMask.setShape(GradientDrawable.RECTANGLE);
        buttonMask.setColor(scrimColor);
        buttonMask.setCornerRadius(DensityUtils.dp2px(context, 25));

        final int rippleColor = ContextCompat.getColor(context, R.color.colorAccent);

        // The add button combines a white rounded outline (25 dp radius) with a rounded scrim mask
        // of the same radius under the accent color.
        addTabButton.setBackground(DrawableUtils.multiply(rippleColor, addButtonOutline,
                ShapeUtils.createRoundedDrawable(scrimColor, DensityUtils.dp2px(context, 25))));

        addTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newTab();
            }
        });

        closeTabsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTabs();
            }
        });


        tabsDialog = new TabsDialog(context);
        tabsDialog.setContentView(rootView);
        tabsDialog.setCancelable(true);
        tabsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private boolean canShare() {
        if (currentTab == null) {
            return false;
        }

        WebView browser = currentTab.getWebView();
        String title = browser.getTitle();
        String url = browser.getUrl();

        return !(title == null || title.isEmpty() ||
                url == null || url.isEmpty() ||
                url.startsWith("about:") ||
                url.startsWith("mailto:") ||
                url.startsWith("intent://"));
    }

    private void log(String message) {
        Log.d("BrowserActivity", message);
    }

    /**
     * Changes only the FLAG_FULLSCREEN bit of the window attributes and writes them back.
     */
    private void setFullscreenFlag(boolean enable) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (enable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            // When leaving fullscreen, system UI visibility is reset on the fullscreen view if one
            // is still attached, otherwise on the content frame.
            if (customView != null) {
                customView.setSystemUiVisibility(FrameLayout.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                webContent.setSystemUiVisibility(FrameLayout.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(layoutParams);
    }






    /**
     * In page Search
     */
    private void showInPageSearch() {
        // 隐藏搜索输入框
        searchLayout.setVisibility(View.GONE);
        // 显示内页搜索输入框
        inPageSearchContainer.setVisibility(View.VISIBLE);
        // 在显示的时候展开键盘
        showKeyboard(inPageSearchInput);
    }

    /**
     * The view takes focus before the forced soft-input toggle, so typed text goes to it.
     */
    private void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }











    /**
     * Does nothing without a current tab. A home tab shows progress as 100 (bar hidden) and an
     * empty url bar. A web page shows the WebView's progress and its url, falling back to the
     * original url, and blank text when both are null.
     */
    private void refreshUrlBar() {
        BrowserTab tab = getCurrentTab();
        if (tab == null) return;

        if (tab.isHome()) {
            updateProgress(100);
            onUiUpdate();
            setUrlBarText(null);
        } else {
            WebView currentWebView = tab.getWebView();

            updateProgress(currentWebView.getProgress());
            onUiUpdate();

            if (currentWebView.getUrl() == null && currentWebView.getOriginalUrl() == null) {
                setUrlBarText(null);   // 设置为空
            } else if (currentWebView.getUrl() != null) {
                setUrlBarText(currentWebView.getUrl());
            } else {
                setUrlBarText(currentWebView.getOriginalUrl());
            }
        }
    }

    /**
     * While loading, the button shows the close icon, matching refresh(), which stops an
     * unfinished load instead of reloading.
     */
    private void setRefreshIcon(boolean isLoading) {
        if (isLoading) {
            refreshButton.setImageResource(R.drawable.v_close);
        } else {
            refreshButton.setImageResource(R.drawable.v_refresh);
        }
    }

    /**
     * Shows the number of tabs held by tabManager.
     */
    private void updateTabCount() {
        tabCountText.setText(String.valueOf(tabManager.size()));
    }










    /**
     * Returns (url, title) only when the current tab's view is a NinjaWebView, and null otherwise.
     * As a side effect it pushes the page's progress to the progress bar.
     */
    public Pair<String, String> getPageInfo() {
        if (currentTab != null) {
            WebView currentWebView = currentTab.getWebView();
            if (currentWebView instanceof NinjaWebView) {
                updateProgress(currentWebView.getProgress());
                onUiUpdate();

                String url = currentWebView.getUrl();
                String title = currentWebView.getTitle();

                return new Pair<>(url, title);
            }
        }

        return null;
    }

    /**
     * The new tab is appended at the end of the list and made current with capture set to true, so
     * its thumbnail is drawn 200 ms after the switch.
     */
    public synchronized void newTab() {
        NinjaWebView webView = new NinjaWebView(getContext());
        webView.setBrowserController(BrowserUiPresenter.this);
        webView.resume();

        BrowserTab tab = new BrowserTab(webView, homeVisibilityListener);
        tab.initialize();
        log("newTab --> HOME");

        tabManager.add(tab);
        switchToTab(tab, true);
    }

    /**
     * Shows a toast without a current tab and does nothing on a home tab. A loaded page is
     * reloaded, and an unfinished one is stopped, matching the close icon shown during loading.
     */
    public void refresh() {
        if (currentTab == null) {
            ToastUtils.showToastFromAppRes(R.string.toast_refresh_failed);
            return;
        }

        if (currentTab.isHome()) return;
        NinjaWebView currentWebView = currentTab.getWebView();
        if (currentWebView.isPageLoaded()) {
            currentWebView.reload();
        } else {
            currentWebView.stopLoading();
        }
    }

    /**
     * Guarded in case tabManager was never assigned.
     */
    @Override
    public void releaseTabs() {
        if (tabManager != null) {
            tabManager.release();
        }
    }

    /**
     * Closing the last tab, or closing while there is no current tab, removes it and opens a new
     * home tab, so the list never stays empty. Closing the current tab moves to the tab that takes
     * its index, or to the new last tab. For example, closing C in [A,B,C] selects B, and closing
     * A selects B at index 0.
     */
    public synchronized void closeTab(BrowserTab tab) {
        dismissTabs();
        if (currentTab == null || tabManager.size() <= 1) {
            tabManager.remove(tab);
            // 新建页面
            newTab();
            return;
        }
        if (tab != currentTab) {
            tabManager.remove(tab);
        } else {
            // The index is read before removal, because the removed tab can no longer be found
            // afterwards.
            final int index = tabManager.indexOf(tab);
            // delete
            tabManager.remove(tab);
            final int newIndex = index >= tabManager.size() ? tabManager.size() - 1 : index;
            // currentTab still points at the removed tab here, so switchToTab pauses its WebView
            // before switching.
            switchToTab(tabManager.get(newIndex), false);
        }
        updateTabCount();
    }

    /**
     * The formatted url is parsed as HTML into a spannable text. A null url blanks the bar, and
     * focus is cleared in both cases.
     */
    @Override
    public void setUrlBarText(String url) {
        if (url != null) {
            urlBar.setText(Html.fromHtml(BrowsingDataCleaner.formatUrl(url)), TextView.BufferType.SPANNABLE);
        } else {
            urlBar.setText(null);
        }
        urlBar.clearFocus();
    }

    /**
     * All items are reactivated first, so items disabled for a home page come back when a web page
     * is current again.
     */
    @Override
    public boolean showMainMenu() {
        if (mainMenu == null) {
            mainMenu = new ToolsPopup(activity, menuItemListener);
        }
        mainMenu.activateAll();

        // Page-only actions (scroll to top, bookmark, find, screenshot, share, relayout) are
        // disabled on the home tab.
        if (currentTab.isHome()) {
            mainMenu.findItemById(R.id.go_to_top).setActive(false);
            mainMenu.findItemById(R.id.add_to_bookmark).setActive(false);
            mainMenu.findItemById(R.id.find_in_page).setActive(false);
            mainMenu.findItemById(R.id.screenshot).setActive(false);
            mainMenu.findItemById(R.id.share).setActive(false);
            mainMenu.findItemById(R.id.relayout).setActive(false);
        }
        mainMenu.refreshAdapter();
        mainMenu.showAtBottom(getDecorFrame());
        return true;
    }

    /**
     * Handles main menu choices by item id. The popup is dismissed before any action runs.
     */
    private ViewCallback<MainMenuItem> menuItemListener = new ViewCallback<MainMenuItem>() {
        @Override
        public void accept(View view, MainMenuItem menuItem) {
            mainMenu.dismiss();
            final int id = menuItem.id;
            if (id == R.id.go_to_top) {

                if (currentTab != null) {
                    WebView webView = currentTab.getWebView();

                    // Animates the WebView's scrollY property from its current offset to 0 over
                    // 400 ms.
                    ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
                    animator.setDuration(400).start();
                }

            } else if (id == R.id.add_to_bookmark) {
                // Add the current page to bookmarks
                addBookmark();

            } else if (id == R.id.find_in_page) {
                // The url bar's keyboard is dismissed before the in-page search field asks for it.
                hideKeyboard(urlBar);
                // Show in-page search bar
                showInPageSearch();

            } else if (id == R.id.screenshot) {
                new ScreenshotTask(activity, currentTab.getWebView()).execute();

            } else if (id == R.id.share) {
                // Pages rejected by canShare, such as about: or mailto: urls, are not shared, and
                // a toast is shown instead.
                if (!canShare()) {
                    ToastUtils.showToastRes(activity, R.string.toast_share_failed);
                    return;
                }
                WebView browser = currentTab.getWebView();
                String title = browser.getTitle();
                String url = browser.getUrl();
                BookmarkExporter.shareLink(activity, title, url);

            }
            else if (id == R.id.view_vip_video) {
                activity.startActivity(new Intent(activity, IntroActivity.class));

            } else if (id == R.id.quit) {
                activity.finish();
            } else if (id == R.id.settings) {
                Intent intent = new Intent(activity, SampleSettingActivity.class);
                activity.startActivity(intent);
            } else if (id == R.id.feedback) {
                // Feedback carries the url held by FetchManager, not the url read from the current
                // tab.
                String currentUrl = FetchManager.getInstance().getCurrentUrl();
                FeedbackMailer.sendEmail(getContext(), currentUrl);
            }

        }
    };


    /**
     * Each path closes the tabs dialog. Selecting the current tab only resumes it. Otherwise the
     * old tab is paused before the new one is activated, resumed and attached, which keeps a
     * single resumed WebView. The delayed runnable reads currentTab when it runs, so a second
     * switch within 200 ms gets the thumbnail instead.
     */
    public synchronized void switchToTab(final BrowserTab tab, final boolean capture) {
        log("switchToTab: " + " tab: " + (tab == null ? "空" : "不为空") + " capture: " + capture);
        if (tab == null) {
            dismissTabs();
            return;
        }

        // Reference comparison: only the same BrowserTab object counts as the current tab.
        if (tab == currentTab) {
            dismissTabs();
            // Already the current tab, just resume it
            currentTab.getWebView().resume();
            return;
        }
        dismissTabs();

        // 暂停之前的标签
        if (currentTab != null) {
            currentTab.getWebView().pause();
        }
        currentTab = tab;
        currentTab.activate();
        currentTab.getWebView().resume();
        setWebContent(tab.getWebView());

        refreshUrlBar();
        updateTabCount();
        // 延迟生成缩略图
        webContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (capture) {
                    updateThumbnail(currentTab);
                }
            }
        }, 200);
    }

    /**
     * Returns false when no fullscreen view is active or there is no current tab; otherwise it
     * tears the fullscreen state down and returns true.
     */
    @Override
    public boolean exitFullscreenVideo() {
        // WebView 不在全屏
        if (customView == null || customViewCallback == null || currentTab == null) {
            return false;
        }

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (decor != null) {
            decor.removeView(fullscreenHolder);
        }

        // The page's hide callback is invoked only below KitKat, and any throwable it raises is
        // swallowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (Throwable t) {
                // silently ignore crash
            }
        }
        customView.setKeepScreenOn(false);
        currentTab.getWebView().setVisibility(View.VISIBLE);
        // Runs while customView is still set, so the system UI reset is applied to the fullscreen
        // view rather than the content frame.
        setFullscreenFlag(false);
        fullscreenHolder = null;

        customView = null;
        // The playback listeners are detached before the VideoView reference is dropped.
        if (videoView != null) {
            videoView.setOnErrorListener(null);
            videoView.setOnCompletionListener(null);
            videoView = null;
        }

        // Restores the orientation saved by showCustomView, undoing the forced landscape.
        activity.setRequestedOrientation(originalOrientation);
        return true;
    }

    /**
     * A null message is ignored. Otherwise the tabs dialog opens, and after 200 ms a foreground
     * tab is created and returned through the message.
     */
    @Override
    public void onCreateWindow(WebView view, final Message resultMsg) {
        if (resultMsg == null) {
            return;
        }
        showTabs();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The url is null, so createNewTab hands the new WebView back through resultMsg
                // instead of loading a url.
                createNewTab(getString(R.string.untitled), null, true, resultMsg);
            }
        }, 200);
    }

    @Override
    public void clearFileChooserCallback() {
        fileChooserCallback = null;
    }


    @Override
    public EditText getInPageSearchInput() {
        return inPageSearchInput;
    }

    @Override
    public RelativeLayout getSearchLayout() {
        return searchLayout;
    }

    @Override
    public ValueCallback<Uri[]> getFileChooserCallback() {
        return fileChooserCallback;
    }

    @Override
    public BrowserTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Every tab, the current one included, has pauseWebView called on its WebView.
     */
    @Override
    public void pauseAllWebViews() {
        for (BrowserTab tab : tabManager.getTabs()) {
            tab.getWebView().pauseWebView();
        }
    }

    /**
     * Ignored without a current tab. The tab is resumed before loading, and the url bar and
     * counter are refreshed right away.
     */
    @Override
    public synchronized void loadUrl(String url) {
        if (currentTab == null) return;
        if (currentTab.isHome()) {
            currentTab.showHome();
        }
        currentTab.getWebView().resume();
        currentTab.getWebView().loadUrl(url);
        refreshUrlBar();
        updateTabCount();
    }

    /**
     * Without a dialog the call does nothing. Opening goes through showTabs so thumbnails and the
     * list are current.
     */
    @Override
    public void toggleTabs() {
        if (tabsDialog != null) {
            if (tabsDialog.isShowing()) {
                tabsDialog.dismiss();
            } else {
                showTabs();
            }
        }
    }

    /**
     * A null view is refused. If a fullscreen view is already shown and a callback is given, the
     * new request is hidden at once and refused. Otherwise the view is wrapped in a
     * FullscreenHolder on the decor frame, the tab's WebView is hidden, the window goes fullscreen
     * and landscape is forced.
     */
    @Override
    public boolean showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (view == null) {
            return false;
        }

        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return false;
        }

        customView = view;
        // The orientation is saved before it is changed, so exitFullscreenVideo can restore it.
        originalOrientation = activity.getRequestedOrientation();
        fullscreenHolder = new FullscreenHolder(getContext());
        fullscreenHolder.addView(customView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getDecorFrame().addView(fullscreenHolder, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        customView.setKeepScreenOn(true);
        currentTab.getWebView().setVisibility(View.GONE);
        setFullscreenFlag(true);
        // The listeners are attached only when the view is a FrameLayout whose focused child is a
        // VideoView, so only that case leaves fullscreen automatically when playback completes.
        if (view instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                videoView = (VideoView) frameLayout.getFocusedChild();
                videoView.setOnErrorListener(new VideoPlaybackListener());
                videoView.setOnCompletionListener(new VideoPlaybackListener());
            }
        }
        customViewCallback = callback;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return true;
    }

    /**
     * The requested orientation is ignored; showCustomView always switches to landscape.
     */
    @Override
    public boolean onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        return showCustomView(view, callback);
    }

    /**
     * When opened from a page with a current tab, the new tab is inserted right after the current
     * one; for example, a current tab at index 2 puts the new one at index 3. Otherwise it is
     * appended.
     */
    @Override
    public void createNewTab(String title, String url, boolean foreground, Message resultMsg) {
        NinjaWebView webView = new NinjaWebView(getContext());
        webView.setBrowserController(BrowserUiPresenter.this);
        BrowserTab tab = new BrowserTab(webView, homeVisibilityListener);
        BitmapUtils.configureWebView(getContext(), webView);
        // 打开链接在新页面，而非当前页面
        if (currentTab != null && resultMsg != null) {
            final int currentIndex = tabManager.indexOf(currentTab);
            // 新标签插入到当前标签之后
            tabManager.add(tab, currentIndex + 1);
        } else {
            tabManager.add(tab);
        }

        if (tab.isHome()) {
            tab.showHome();
        }

        // When foreground is true, the tab becomes current and either loads the url or is handed
        // to the opener through resultMsg. When it is false, the tab loads in the background and is
        // paused, so the current tab remains the only resumed one.
        if (foreground) {
            switchToTab(tab, false);

            if (url != null && !url.isEmpty()) {
                webView.loadUrl(url);

            } else if (resultMsg != null) {
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView);
                resultMsg.sendToTarget();
            }

            updateTabCount();
        } else {
            // A background tab loads its url and is then paused, and it never becomes current.
            BitmapUtils.configureWebView(getContext(), webView);
            webView.loadUrl(url);
            webView.pause();
            updateTabCount();
        }
    }


    /**
     * A higher value animates up from the bar's present value, and a lower value restarts from 0;
     * for example, 80 then 30 animates 0 to 30. An equal value skips the animation. Below 100 the
     * bar and the stop icon show; at 100 or more the bar hides and the refresh icon returns.
     */
    @Override
    public synchronized void updateProgress(int progress) {

        Log.d("BrowserUiPresenter", "progress: " + progress);
        int currentProgress = progressBar.getProgress();
        if (progress > currentProgress) {
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progress);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        } else if (progress < currentProgress) {
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();

        }

        onUiUpdate();
        if (progress < 100) {
            setRefreshIcon(true);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            setRefreshIcon(false);
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Any one of the holder, the fullscreen view or the VideoView being set counts as having a
     * custom view.
     */
    @Override
    public boolean hasCustomView() {
        if (fullscreenHolder != null ||
                customView != null ||
                videoView != null) {
            return true;
        }
        return false;
    }

    /**
     * The url comes from the message data and falls back to the hit test's extra. With neither
     * there is no menu. Image hits add a third option.
     */
    @Override
    public void showContextMenu(Message msgHref) {
        Bundle bundle = msgHref.getData();
        String url = bundle.getString("url");
        bundle.getString("src");
        bundle.getString("title");
        WebView.HitTestResult result = currentTab.getWebView().getHitTestResult();
        String targetUrl = null;
        // Integer.MIN_VALUE stands for "no hit result" and never equals IMAGE_TYPE or
        // SRC_IMAGE_ANCHOR_TYPE, so only the two basic options are offered.
        int type = Integer.MIN_VALUE;
        if (result != null) {
            targetUrl = result.getExtra();
            type = result.getType();
        }

        // Priority one: url
        // Priority two: targetUrl
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(targetUrl)) {
            url = targetUrl;
        }

        if (TextUtils.isEmpty(url)) {
            // No url then we just return
            return;
        }

        // Copied into a final local so the dialog's click listener can use it.
        final String link = url;
        CharSequence[] options;
        if (result != null && (type == WebView.HitTestResult.IMAGE_TYPE
                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            options = new CharSequence[]{getString(R.string.new_tab), getString(R.string.main_menu_copy_link), getString(R.string.save)};
        } else {
            options = new CharSequence[]{getString(R.string.new_tab), getString(R.string.main_menu_copy_link)};
        }
        new AlertDialog.Builder(getContext())
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The new tab option opens the link in a background tab and leaves the
                        // current tab in view.
                        if (which == 0) {
                            createNewTab(getString(R.string.untitled), link, false, null);
                            ToastUtils.showToastFromAppRes(R.string.toast_new_tab_successful);
                        } else if (which == 1) {
                            BrowsingDataCleaner.copyLink(getContext(), link);
                        } else if (which == 2) {
                            BrowsingDataCleaner.shareContent(getContext(), link, link, "image/*");
                        }
                    }
                })
                .show();
    }

    /**
     * Only runs on Lollipop or later. The callback is kept while the chooser activity is open, and
     * it is answered right away if the intent cannot be started.
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileChooserCallback = filePathCallback;
            try {
                Intent intent = fileChooserParams.createIntent();
                activity.startActivityForResult(intent, 258);
            } catch (Exception e) {
                // The page is answered with no file, so it can ask again.
                filePathCallback.onReceiveValue(null);
                clearFileChooserCallback();
                ToastUtils.showToastFromAppRes(R.string.toast_open_file_manager_failed);
            }
        }
    }

    /**
     * The keyboard and in-page search are dismissed first, and every tab's WebView is rebound to
     * this presenter before any tab is chosen.
     */
    @Override
    public synchronized void openStartPage(final String url) {


        hideKeyboard(urlBar);
        hideInPageSearch();

        for (final BrowserTab tab : tabManager.getTabs()) {
            tab.getWebView().setBrowserController(BrowserUiPresenter.this);
        }

        // No url provided?
        if (TextUtils.isEmpty(url)) {
            // If there is no tab created yet, open a new home page
            if (tabManager.size() < 1) {
                // With no tabs at all, a fresh home tab is created and made current.
                newTab();
            } else {
                // Otherwise show the last tab
                currentTab = tabManager.get(tabManager.size() - 1);
                // The last tab in the list becomes current by direct assignment, not through
                // switchToTab.
                setWebContent(currentTab.getWebView());
                refreshUrlBar();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateThumbnail(currentTab);
                    }
                }, 200);
            }
        }
        else {
            // Create a new tab with the given url
            final NinjaWebView webView = new NinjaWebView(getContext());
            final BrowserTab tab = new BrowserTab(webView, homeVisibilityListener);
            webView.resume();
            webView.setBrowserController(BrowserUiPresenter.this);
            BitmapUtils.configureWebView(getContext(), webView);
            webView.loadUrl(url);
            // The tab is added after loadUrl, and becomes current without switchToTab, so the
            // previous tab is paused here.
            tabManager.add(tab);
            setWebContent(webView);
            if (currentTab != null) {
                currentTab.getWebView().pause();
            }

            currentTab = tab;
            // A tab reporting home has showHome called before the url bar is refreshed.
            if (currentTab.isHome()) { // 主页处理
                currentTab.showHome();
            }
            refreshUrlBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 创建缩略图
                    updateThumbnail(currentTab);
                }
            }, 200);
        }
        // Runs for every branch, so the counter reflects any tab added above.
        updateTabCount();


    }

    /**
     * The url bar's screen position is passed as "x" and "y", and the current page url as
     * "search_word" when there is one. overridePendingTransition(0, 0) suppresses the activity
     * transition animation.
     */
    @Override
    public void openSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        int[] location = new int[2];
        urlBar.getLocationOnScreen(location);
        intent.putExtra("x", location[0]);
        intent.putExtra("y", location[1]);
        Pair<String, String> pageInfo = getPageInfo();
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.first)) {
            intent.putExtra("search_word", pageInfo.first);
        }
        activity.startActivityForResult(intent, 261);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public RelativeLayout getInPageSearchContainerView() {
        return inPageSearchContainer;
    }




















    /**
     * Switcher Tabs
     */
    public void showTabs() {
        // The current tab's thumbnail is redrawn first, so the dialog shows its latest state. The
        // adapter then receives the whole list and the current tab before it is shown.
        if (tabsDialog != null) {
            updateThumbnail(currentTab);
            tabAdapter.setTabs(tabManager.getTabs(), currentTab);
            tabAdapter.notifyDataSetChanged();
            tabsDialog.show();
        }
    }











}
