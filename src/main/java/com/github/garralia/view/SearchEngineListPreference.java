package com.github.garralia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * The search engine list. SettingsFragment recognises it by type and shows CustomSearchEngineDialog
 * for it, which adds the custom engine.
 */
public class SearchEngineListPreference extends ListPreference {

    public SearchEngineListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
