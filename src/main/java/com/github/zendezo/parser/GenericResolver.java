/*
 * Turns a direct video file URL into a fetch model with one entry, without reading any page.
 * canResolve accepts network URLs whose last path segment ends in mp4, avi, flv, rmvb or mkv,
 * ignoring case, and ignores any query. resolve makes a HEAD request through ContentLengthUtils to
 * get the size and wraps the URL with zero width and height; it does not repeat the canResolve
 * check.
 */
package com.github.zendezo.parser;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.github.zendezo.ui.model.VideoFetchModel;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.url.ContentLengthUtils;
import com.github.zendezo.url.KeyboardUtils;

import java.util.ArrayList;

public class GenericResolver implements Resolver {

    @Override
    public VideoFetchModel resolve(String pageUrl, String videoUrl) {
        // Stays -1 when the HEAD request fails or the server sends no length.
        final long length = ContentLengthUtils.getContentLength(videoUrl);
        VideoFetchModel model = new VideoFetchModel(pageUrl, videoUrl);
        model.setResult(videoUrl);
        ArrayList<VideoInfo> videoData = new ArrayList<>();
        videoData.add(new VideoInfo(videoUrl, 0, 0, length));
        model.setVideoData(videoData);
        return model;
    }

    @Override
    public boolean canResolve(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            String fileName = KeyboardUtils.getFileName(url);
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            String fileExt = "";
            // The last dot decides, so "clip.v2.mp4" gives "mp4"; a name with no dot keeps the
            // empty extension and is rejected.
            int lastIndex = fileName.lastIndexOf(".");
            if (lastIndex > -1) {
                fileExt = fileName.substring(lastIndex + 1);
            }
            return "mp4".equalsIgnoreCase(fileExt)
                    || "avi".equalsIgnoreCase(fileExt)
                    || "flv".equalsIgnoreCase(fileExt)
                    || "rmvb".equalsIgnoreCase(fileExt)
                    || "mkv".equalsIgnoreCase(fileExt);
        }
        return false;
    }
}
