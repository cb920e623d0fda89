/*
 * Maps a search-engine index to a SearchType with an icon, a name and a URL prefix. The chosen
 * index is saved as a string in the default SharedPreferences under the key from
 * R.string.sp_search_engine. setSearchEngine writes it and getSearchEngine reads it back.
 * getSearchTypes builds one entry per item of the settings entries array, in index order, so list
 * position and stored index match.
 */
package com.github.zendezo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.bean.SearchType;

import java.util.ArrayList;
import java.util.List;

public class SearchEngineManager {

    private Resources resources;
    private Context context;

    public SearchEngineManager(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    //获取默认搜索引擎
    public int getSearchEngine(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.sp_search_engine);
        // Parsed back from a string and defaulting to "0", which is Google, when nothing is
        // stored. A non-numeric stored value makes Integer.valueOf throw NumberFormatException.
        String content = sharedPreferences.getString(key, "0");
        return Integer.valueOf(content);
    }

    public SearchType getSearchType(int index) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read on every call, even when index is not 5. Falls back to the Google prefix when no
        // custom prefix is saved.
        String customUrl = sharedPreferences.getString(context.getString(R.string.sp_search_engine_custom), "https://www.google.com/search?q=");
        SearchType result;
        switch (index) {
            case 0:
                result = new SearchType(R.drawable.ic_menu_google, "Google", "https://www.google.com/search?q=");
                break;
            case 1:
                result = new SearchType(R.drawable.ic_menu_duckduckgo, "DuckDuckGo", "https://duckduckgo.com/?q=");
                break;
            case 2:
                result = new SearchType(R.drawable.ic_menu_startpage, "StartPage", "https://startpage.com/do/search?query=");
                break;
            case 3:
                result = new SearchType(R.drawable.ic_menu_bing, "Bing", "http://www.bing.com/search?q=");
                break;
            case 4:
                result = new SearchType(R.drawable.ic_menu_baidu, "Baidu", "http://www.baidu.com/s?wd=");
                break;
            case 5:
                // Index 5 is the user-defined engine. It uses the generic search icon, the name
                // Google and the stored custom prefix.
                result = new SearchType(R.drawable.ic_search, "Google", customUrl);
                break;
            // Any index outside 0 to 5, including negatives, falls back to Google.
            default:
                result = new SearchType(R.drawable.ic_menu_google, "Google", "https://www.google.com/search?q=");
        }
        return result;
    }

    public List<SearchType> getSearchTypes() {
        List<SearchType> result = new ArrayList<>();
        // Only the array's length is used. With more than six entries, positions 6 and up come
        // back as Google defaults.
        String[] ents = resources.getStringArray(R.array.setting_entries_search_engine);
        for (int i = 0; i < ents.length; i++) {
            result.add(getSearchType(i));
        }
        return result;
    }

    public void setSearchEngine(Context context, int position) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Saved as a string so that the getString read in getSearchEngine finds the same type.
        // apply() writes in the background.
        sharedPreferences.edit().putString(context.getString(R.string.sp_search_engine), String.valueOf(position)).apply();
    }
}
