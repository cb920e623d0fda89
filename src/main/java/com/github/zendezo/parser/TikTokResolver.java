/*
 * Narrows GenericResolver to network URLs containing "tiktok" whose mime_type query parameter
 * equals video_mp4, ignoring case; resolving is inherited unchanged.
 */
package com.github.zendezo.parser;

import android.net.Uri;
import android.webkit.URLUtil;

public class TikTokResolver extends GenericResolver {
    @Override
    public boolean canResolve(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            // 过滤tiktok的视频
            if (url.contains("tiktok")) {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("mime_type");
                return "video_mp4".equalsIgnoreCase(type);
            }
            return false;
        }
        return false;
    }
}
