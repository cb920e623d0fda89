/*
 * Builds the settings screen from XML and keeps two summaries current: the search engine and the
 * download folder. The engine is stored as a numeric string, where 0 to 4 pick a named entry and
 * any other number means custom. Clicks on a few keys open activities, send feedback or open the
 * store page. The search-engine list preference gets CustomSearchEngineDialog instead of the stock
 * dialog. If any preference change was heard while the screen was resumed, BookmarkExporter is
 * told once, when the fragment is destroyed.
 */
package com.github.zendezo.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.util.BookmarkExporter;
import com.github.garralia.view.SearchEngineListPreference;
import com.github.zendezo.StorageUtils;
import com.github.zendezo.ui.AboutActivity;
import com.github.zendezo.ui.AdvanceSettingActivity;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.url.EmailUtils;

import common.android.util.MarketUtils;

/**
 * Settings screen. It hears preference changes only between onResume, which registers the listener,
 * and onPause, which removes it.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Reloaded on each onResume and indexed by the stored engine value; it needs at least five
     * entries for indexes 0 to 4.
     */
    private String[] engineNames;
    private ListPreference engineListPreference;
    /**
     * Set on any heard change and never reset, so one change is enough to trigger the notice in
     * onDestroy.
     */
    private boolean settingsChanged = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(settingsChanged){
            BookmarkExporter.notifySettingsChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        //自定义引擎，则点击进入自定义，否则显示当前搜索引擎
        engineNames = getResources().getStringArray(R.array.setting_entries_search_engine);
        engineListPreference = findPreference(getString(R.string.sp_search_engine));
        // Integer.valueOf throws on a non-numeric stored value. For example, "2" shows
        // engineNames[2], while "5", or any number outside 0 to 4, shows the custom summary.
        int engineIndex = Integer.valueOf(sharedPreferences.getString(getString(R.string.sp_search_engine), "0"));
        if(engineIndex < 0 || engineIndex > 4){
            //自定义
            engineListPreference.setSummary(getString(R.string.setting_summary_search_engine_custom));
        }else {
            engineListPreference.setSummary(engineNames[engineIndex]);
        }

        String downloadLocation = StorageUtils.getDownloadDirPath();
        // Refreshed on every onResume, so a directory changed elsewhere shows on return.
        Preference downloadLocationPreference = findPreference(getString(R.string.sp_download_location));
        downloadLocationPreference.setSummary(downloadLocation);
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.preference_setting_sample, rootKey);
    }


    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Sets this fragment as target so the base list dialog can look up the preference by key,
        // and shows it under the same tag the base class uses for its preference dialogs.
        if(preference instanceof SearchEngineListPreference){
            CustomSearchEngineDialog dialog = CustomSearchEngineDialog.newInstance(preference.getKey());
            dialog.setTargetFragment(SettingsFragment.this, 0);
            dialog.show(getParentFragmentManager(), "androidx.preference.PreferenceFragment.DIALOG");
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {

        String prefKey = preference.getKey();
        // Keys are compared without regard to case. Keys that match nothing fall through, and
        // super runs in every case, so its result is what gets returned.
        if (getString(R.string.sp_advance_setting).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(getActivity(), AdvanceSettingActivity.class);
            startActivity(intent);
        } else if (getString(R.string.sp_how_to_use).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(getActivity(), IntroActivity.class);
            startActivity(intent);
        } else if (getString(R.string.sp_about).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        } else if(getString(R.string.sp_feedback).equalsIgnoreCase(prefKey)){
            EmailUtils.sendFeedback(getActivity(), "");
        } else if(getString(R.string.sp_rate).equalsIgnoreCase(prefKey)){
            Intent intent = MarketUtils.getMarketIntent(getActivity().getPackageName());
            startActivity(intent);
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        settingsChanged = true;
        // Only the engine key updates a summary; every other key just marks settingsChanged above.
        if (key.equals(getString(R.string.sp_search_engine))) {
            int engineIndex = Integer.valueOf(sharedPreferences.getString(key, "0"));
            if(engineIndex < 0 || engineIndex > 4) {
                // Resets any out-of-range value to "5". For example, a stored "7" is rewritten as
                // "5"; the listener then runs again with 5, and writing "5" over "5" changes
                // nothing, so the loop stops.
                engineListPreference.setValue("5");
                engineListPreference.setSummary(R.string.setting_summary_search_engine_custom);
            }else {
                engineListPreference.setSummary(engineNames[engineIndex]);
            }
        }
    }
}
