package com.github.zendezo.ui;

import android.widget.TextView;

import com.browser.videodownloader.allvideodownloader.R;

import lib.common.utils.AppInfo;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseToolbarActivity {

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.setting_title_about));
        TextView versionView = findViewById(R.id.about_version);
        versionView.setText(getString(R.string.about_version, AppInfo.getVersionName(this)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }
}
