/*
 * Builds a new list on every call, so a caller may change the list it gets without affecting later
 * calls. Each entry pairs the label shown in the grid with the address it stands for, and the grid
 * order is the order in which they are added.
 */
package com.github.garralia.ui;

import com.github.zendezo.bean.WebInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video sites of the home page grid. They have no logo, so the grid shows their names.
 */
public class SiteProvider {

    public static List<WebInfo> getSites() {
        List<WebInfo> sites = new ArrayList<>();
        sites.add(new WebInfo("YouTube", "https://m.youtube.com"));
        sites.add(new WebInfo("Vimeo", "https://vimeo.com"));
        sites.add(new WebInfo("TikTok", "https://www.tiktok.com"));
        sites.add(new WebInfo("Dailymotion", "https://www.dailymotion.com"));
        sites.add(new WebInfo("Facebook", "https://m.facebook.com"));
        sites.add(new WebInfo("Instagram", "https://www.instagram.com"));
        sites.add(new WebInfo("Twitter", "https://mobile.twitter.com"));
        sites.add(new WebInfo("Twitch", "https://m.twitch.tv"));
        sites.add(new WebInfo("Reddit", "https://www.reddit.com"));
        sites.add(new WebInfo("Tumblr", "https://www.tumblr.com"));
        return sites;
    }
}
