/*
 * Holds the outcome of a video fetch for a page: the page and origin URLs given at construction,
 * plus a result string and a video list set later.
 */
package com.github.zendezo.ui.model;

import java.util.ArrayList;

public final class VideoFetchModel {
    private String pageUrl;
    private String originUrl;
    private String result;
    private ArrayList<VideoInfo> videoData;

    public VideoFetchModel(String pageUrl, String originUrl) {
        this.pageUrl = pageUrl;
        this.originUrl = originUrl;
    }

    public ArrayList<VideoInfo> getVideoData() {
        return videoData;
    }

    /**
     * An unset list and an empty list both count as having no video data.
     */
    public boolean hasVideoData() {
        return videoData != null && videoData.size() > 0;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setVideoData(ArrayList<VideoInfo> videoData) {
        this.videoData = videoData;
    }

    @Override
    public String toString() {
        // Includes every field; a null list prints as "null".
        return "VideoFetchModel{pageUrl='" + this.pageUrl + '\'' + ", originUrl='" + this.originUrl + '\'' + ", result='" + this.result + '\'' + ", videoData=" + this.videoData + '}';
    }
}
