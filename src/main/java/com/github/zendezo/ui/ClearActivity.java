package com.github.zendezo.ui;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.util.BrowsingDataCleaner;
import com.github.garralia.view.ToastUtils;

/**
 * Chooses what is cleared (cache, cookies, history), whether that happens when the browser quits,
 * and clears it now. Returns RESULT_OK once something was cleared.
 */
public class ClearActivity extends BaseToolbarActivity {

    @Override
    protected void initContent() {
        setupToolbar(getString(R.string.setting_title_clear_control));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.setting_container, new ClearFragment())
                .commit();
        findViewById(R.id.clear_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowsingDataCleaner.clear(ClearActivity.this);
                setResult(RESULT_OK);
                ToastUtils.showToastRes(ClearActivity.this, R.string.toast_clear_done);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clear;
    }

    /**
     * The choices, kept in the default shared preferences.
     */
    public static class ClearFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preference_clear, rootKey);
        }
    }
}
