package com.github.zendezo.ui;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.ui.fragment.SettingsFragment;

/**
 * The settings screen, opened from the browser's main menu.
 */
public class SampleSettingActivity extends BaseToolbarActivity {

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.settings));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_container, new SettingsFragment())
                .commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }
}
