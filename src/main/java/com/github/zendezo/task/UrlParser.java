/*
 * Sorts a link into one of four numeric kinds stored in OriginUrlInfo. The checks run in a fixed
 * order and the first match wins.
 */
package com.github.zendezo.task;

import android.text.TextUtils;

import com.github.zendezo.bean.OriginUrlInfo;

public class UrlParser {
    public boolean isMediaUrl(String url) {
        // Case-insensitive. The link must start with http, which also covers https, and end in one
        // of seven image or video extensions. A query string after the extension, as in a.mp4?x=1,
        // prevents a match.
        String lowerCase = url.toLowerCase();
        return lowerCase.startsWith("http")
                && (lowerCase.endsWith(".gif")
                || lowerCase.endsWith(".jpg")
                || lowerCase.endsWith(".png")
                || lowerCase.endsWith(".jpeg")
                || lowerCase.endsWith(".mp4")
                || lowerCase.endsWith(".avi")
                || lowerCase.endsWith(".rmvb")
        );
    }

    public OriginUrlInfo parseUrl(String inputUrl) {
        if (TextUtils.isEmpty(inputUrl)) {
            return null;
        }
        OriginUrlInfo result;
        // An Instagram post link only counts with its trailing slash; without it, the link falls
        // through to the later checks.
        if (inputUrl.startsWith("https://www.instagram.com/p/") && inputUrl.endsWith("/")) {
            result = new OriginUrlInfo(0, inputUrl);
        } else if (inputUrl.startsWith("https://vimeo.com/")) {
            result = new OriginUrlInfo(1, inputUrl);
        } else if (isMediaUrl(inputUrl)) {
            //普通图片或视频
            result = new OriginUrlInfo(99, inputUrl);
        } else {
            //其它
            result = new OriginUrlInfo(100, inputUrl);
        }
        return result;
    }
}
