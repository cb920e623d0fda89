package com.github.zendezo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.ui.adapter.TabPagerAdapter;
import com.github.zendezo.ui.fragment.BookmarkFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks and history, one page each. It returns to the browser (request 8001) the URL to open,
 * if any, and whether bookmarks or history changed.
 */
public class BookmarkActivity extends BaseToolbarActivity {
    private static final int MENU_CLEAR = Menu.FIRST;

    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private boolean updateBookmark = false;
    private boolean updateAutoComplete = false;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, BookmarkActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 8001);
    }

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.bookmarks));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);

        // Page 0 is bookmarks (256), page 1 history (257).
        fragments.add(BookmarkFragment.newInstance(256));
        fragments.add(BookmarkFragment.newInstance(257));
        String[] titles = new String[]{getString(R.string.bookmarks), getString(R.string.history)};
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bookmark;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, R.string.clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CLEAR) {
            int page = viewPager.getCurrentItem();
            ((BookmarkFragment) fragments.get(page)).showClearDialog(page == 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setUpdateBookmark(boolean updateBookmark) {
        this.updateBookmark = updateBookmark;
    }

    public void setUpdateAutoComplete(boolean updateAutoComplete) {
        this.updateAutoComplete = updateAutoComplete;
    }

    private Intent resultData() {
        Intent data = new Intent();
        data.putExtra("update_bookmark", updateBookmark);
        data.putExtra("update_auto_complete", updateAutoComplete);
        return data;
    }

    /**
     * Closes the screen and hands the URL to the browser.
     */
    public void finishWithResult(String url, boolean newTab) {
        Intent data = resultData();
        data.putExtra("url", url);
        data.putExtra("new_tab", newTab);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // No URL to open, but the browser still hears what changed.
        setResult(RESULT_CANCELED, resultData());
        super.onBackPressed();
    }
}
