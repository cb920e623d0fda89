/*
 * Keeps a video URL and its size. Both constructors store only these two values; the format,
 * quality, unit-size and id arguments are accepted but not kept.
 */
package com.github.zendezo.ui.model;

public final class VideoInfo {
    private String url;
    private long size;

    public VideoInfo(String url, int format, int quality, long size, String unitSize, String id) {
        this.size = size;
        this.url = url;
    }

    public VideoInfo(String url, int format, int quality, long size) {
        this.url = url;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
