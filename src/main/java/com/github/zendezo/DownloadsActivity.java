/*
 * Shows downloads in two pages of a ViewPager, finished ones first and in-progress ones second,
 * linked to a tab strip whose labels come from the pager adapter. initLayout sets the content view
 * and initContent builds the pages and wires the back button.
 */
package com.github.zendezo;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.task.DownloadedFragment;
import com.github.zendezo.task.DownloadingFragment;
import com.github.zendezo.ui.BaseToolbarActivity;
import com.github.zendezo.ui.adapter.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends BaseToolbarActivity {

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private void initViews() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager =  findViewById(R.id.viewpager);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves the same as the system BACK key.
                onBackPressed();
            }
        });

        mTabLayout.addTab(mTabLayout.newTab(), 0, true);
        mTabLayout.addTab(mTabLayout.newTab(), 1);

        // Fragment order must match tabTitles: index 0 is the finished list, index 1 the
        // in-progress list.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new DownloadedFragment());
        fragments.add(new DownloadingFragment());

        String[] tabTitles = new String[2];
        tabTitles[0] = getString(R.string.finished);
        tabTitles[1] = getString(R.string.progress);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the strip's tabs from the adapter's page titles and keeps
        // selection in step with swiping.
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected void initContent() {
        initViews();
    }

    @Override
    protected void initLayout() {
        setContentView(getLayoutResId());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_files;
    }

}
