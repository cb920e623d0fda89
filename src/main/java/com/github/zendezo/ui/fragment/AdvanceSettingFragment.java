/*
 * Shows the advanced settings screen from an XML resource and turns taps on certain rows into
 * actions: opening the whitelist or clear screens, exporting through background tasks, or picking
 * a text file to import. It also keeps the user-agent summary and the cookie setting in step with
 * the stored preferences. The change listener is registered in onResume and removed in onPause, so
 * it only reacts while the screen is visible. Any change sets a flag that is passed to
 * BookmarkExporter.notifySettingsChanged when the fragment is destroyed.
 */
package com.github.zendezo.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.webkit.CookieManager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.task.ExportBookmarksTask;
import com.github.garralia.task.ExportWhitelistTask;
import com.github.garralia.util.BookmarkExporter;
import com.github.zendezo.ui.ClearActivity;
import com.github.zendezo.ui.WhitelistActivity;

public class AdvanceSettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private ListPreference listPreferenceUa;
    private String[] entriesUa;

    /**
     * Set by every preference change and never cleared; its final value is reported in onDestroy.
     */
    private boolean settingsChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_setting);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BookmarkExporter.notifySettingsChanged(settingsChanged);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Rows are matched by their title resource, not their key, so two rows that share a title
        // take the same branch.
        int prefTitle = preference.getTitleRes();

        if (prefTitle == R.string.setting_title_whitelist) {
            Intent whitelistIntent = new Intent(getActivity(), WhitelistActivity.class);
            getActivity().startActivity(whitelistIntent);
        } else if (prefTitle == R.string.setting_title_export_whilelist) {
            new ExportWhitelistTask(getActivity()).execute();
        } else if (prefTitle == R.string.setting_title_import_whilelist) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("text/plain");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // These requests are started on the activity, so the results for codes 259, 256 and
            // 260 arrive in the activity's onActivityResult, not in this fragment.
            getActivity().startActivityForResult(intent, 259);
        } else if (prefTitle == R.string.setting_title_export_bookmarks) {
            new ExportBookmarksTask(getActivity()).execute();
        } else if (prefTitle == R.string.setting_title_import_bookmarks) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("text/plain");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            getActivity().startActivityForResult(intent, 256);
        } else if (prefTitle == R.string.setting_title_clear_control) {
            Intent startClearActivity = new Intent(getActivity(), ClearActivity.class);
            getActivity().startActivityForResult(startClearActivity, 260);
        }


        // Every tap also falls through to the superclass, so default handling such as opening
        // nested screens still runs.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onResume() {
        super.onResume();


        SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
        sp.registerOnSharedPreferenceChangeListener(this);
        // The stored user-agent value is a string index into these entries. The default "0" picks
        // the first entry, and a value that is not a number makes Integer.valueOf throw.
        entriesUa = getResources().getStringArray(R.array.setting_entries_user_agent);
        listPreferenceUa = (ListPreference) findPreference(getString(R.string.sp_user_agent));
        listPreferenceUa.setSummary(entriesUa[Integer.valueOf(sp.getString(getString(R.string.sp_user_agent), "0"))]);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Set for any key, including keys that are not handled below.
        settingsChanged = true;

        if (key.equals(getString(R.string.sp_user_agent))) {
            int index = Integer.valueOf(sp.getString(key, "0"));
            // Only indices 0 and 1 show their own entry. Any other number, for example "5", resets
            // the stored value to "2" and shows the custom summary.
            if (index >= 0 && index <= 1) {
                listPreferenceUa.setSummary(entriesUa[index]);
            } else {
                listPreferenceUa.setValue("2");
                listPreferenceUa.setSummary(R.string.setting_summary_user_agent_custom);
            }
        } else if (key.equals(getString(R.string.sp_cookies))) {
            // The new setting goes straight to the process-wide CookieManager and defaults to
            // accepting cookies when the key is absent.
            CookieManager.getInstance().setAcceptCookie(sp.getBoolean(getString(R.string.sp_cookies), true));
        }
    }
}
