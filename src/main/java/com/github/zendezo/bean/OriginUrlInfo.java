/*
 * Holds a link together with the numeric kind that UrlParser.parseUrl assigns to it. The kinds are
 * 0 for Instagram post links, 1 for Vimeo links, 99 for direct image or video files and 100 for
 * anything else. Both fields are plain values, so the object can be serialized as is.
 */
package com.github.zendezo.bean;

import java.io.Serializable;

/**
 * 原始链接信息
 */
public class OriginUrlInfo implements Serializable {
    /**
     * 原始链接类型，0-ins,1-vimeo
     */
    private int type;
    private String shareUrl;

    public OriginUrlInfo(int type, String shareUrl) {
        this.type = type;
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getType() {
        return type;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OriginUrlInfo{" +
                "type=" + type +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
