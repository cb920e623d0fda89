package com.github.zendezo.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.g;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.garralia.utils.BookmarkExporter;
import com.github.garralia.view.SearchEngineListPreference;
import com.github.zendezo.StorageUtils;
import com.github.zendezo.ui.AboutActivity;
import com.github.zendezo.ui.AdvanceSettingActivity;
import com.github.zendezo.ui.IntroActivity;
import com.github.zendezo.url.EmailUtils;

/**
 * Settings screen. It hears preference changes only between U0, which registers the listener, and
 * P0, which removes it.
 */
public class SettingsFragment extends g implements SharedPreferences.OnSharedPreferenceChangeListener {

    private String[] engineNames;
    private ListPreference engineListPreference;
    private boolean engineChanged = false;

    @Override
    public void E0() {
        super.E0();
        // Set by any preference change, not only the engine, so any edit marks the settings as
        // changed on exit.
        if(engineChanged){
            BookmarkExporter.setSettingsChanged(true);
        }
    }

    @Override
    public void P0() {
        super.P0();
        Z1().y().unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void U0() {
        super.U0();
        SharedPreferences sharedPreferences = Z1().y();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        //自定义引擎，则点击进入自定义，否则显示当前搜索引擎
        engineNames = U().getStringArray(R.array.setting_entries_search_engine);
        engineListPreference = (ListPreference) e(a0(R.string.sp_search_engine));
        // Integer.valueOf throws if the stored value is not numeric. A missing value reads as "0".
        int p = Integer.valueOf(sharedPreferences.getString(a0(R.string.sp_search_engine), "0"));
        // Only 0–4 index engineNames, so that array needs at least five entries. Anything else,
        // including the "5" stored for the custom engine, gets the custom summary.
        if(p < 0 || p > 4){
            //自定义
            engineListPreference.t0(a0(R.string.setting_summary_search_engine_custom));
        }else {
            engineListPreference.t0(engineNames[p]);
        }

        String downloadLocation = StorageUtils.getDownloadDirPath();
        // Refreshed on every U0, so a directory changed elsewhere shows on return.
        Preference p2 = e(a0(R.string.sp_download_location));
        p2.t0(downloadLocation);
    }


    @Override
    public void d2(Bundle bundle, String s) {

        l2(R.xml.preference_setting_sample, s);
    }


    @Override
    public void j(Preference preference) {
        // Search-engine preferences get the custom dialog instead of the default one. Every other
        // type falls through to super.
        if(preference instanceof SearchEngineListPreference){
            CustomSearchEngineDialog dialog = CustomSearchEngineDialog.newInstance(preference.o());
            dialog.R1(SettingsFragment.this, 0);
            dialog.j2(O(), "androidx.preference.PreferenceFragment.DIALOG");
            return;
        }
        super.j(preference);
    }

    @Override
    public boolean l(Preference preference) {

        String prefKey = preference.o();
        // Keys are compared ignoring case. Any key that matches none of these only reaches super.
        if (a0(R.string.sp_advance_setting).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(s(), AdvanceSettingActivity.class);
            T1(intent);
        } else if (a0(R.string.sp_how_to_use).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(s(), IntroActivity.class);
            T1(intent);
        } else if (a0(R.string.sp_about).equalsIgnoreCase(prefKey)) {
            Intent intent = new Intent(s(), AboutActivity.class);
            T1(intent);
        } else if(a0(R.string.sp_feedback).equalsIgnoreCase(prefKey)){
            EmailUtils.sendFeedback(s(), "");
        } else if(a0(R.string.sp_rate).equalsIgnoreCase(prefKey)){
            Intent intent = e.a.a.c.a(s().getPackageName());
            T1(intent);
        }

        // Runs even after an activity is started above, and its result is returned.
        return super.l(preference);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        // Set before the key check, so any changed key counts.
        engineChanged = true;
        if (s.equals(a0(R.string.sp_search_engine))) {
            int p = Integer.valueOf(sharedPreferences.getString(s, "0"));
            // Any out-of-range value, such as "5", is shown as the custom engine.
            if(p < 0 || p > 4) {
                engineListPreference.O0("5");
                engineListPreference.s0(R.string.setting_summary_search_engine_custom);
            }else {
                engineListPreference.t0(engineNames[p]);
            }
        }
    }
}
