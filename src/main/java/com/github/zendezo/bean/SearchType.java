/*
 * Plain holder for one search engine: its display name, its drawable resource id, and the URL
 * prefix that SearchEngineManager builds for it.
 */
package com.github.zendezo.bean;

public class SearchType {
    public String name;
    public int iconRes;
    public String searchPrefix;

    public SearchType(int iconRes, String name, String searchPrefix) {
        this.iconRes = iconRes;
        this.name = name;
        this.searchPrefix = searchPrefix;
    }
}
