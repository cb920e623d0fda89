/*
 * Fetches a player config URL through NetworkManager and reads the body as text. It then searches
 * the JSON at any depth for an array keyed "progressive" and turns each entry with a network URL
 * into a VideoInfo, sized by a HEAD request. The raw body becomes the model's result. resolve
 * returns null when there is no response or body, or when reading fails. A body that is not JSON,
 * or that has no such array, still gives a model whose video data is null.
 */
package com.github.zendezo.parser;

import android.webkit.URLUtil;

import com.github.zendezo.core.NetworkManager;
import com.github.zendezo.ui.model.VideoFetchModel;
import com.github.zendezo.ui.model.VideoInfo;
import com.github.zendezo.url.ContentLengthUtils;
import com.github.zendezo.url.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Response;
import okhttp3.ResponseBody;

import lib.common.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VimeoResolver implements Resolver {
    /**
     * Depth-first search in key-iteration order, where the first match wins. A key matches,
     * ignoring case, only if its value is an array; other arrays and objects are searched inside.
     * For example, {"request":{"files":{"progressive":[...]}}} is found through request, then
     * files. A JSONException on one key or element is printed and the search goes on.
     */
    private JSONArray findJsonArray(Object parent, String type) {
        if (parent == null) {
            return null;
        }

        if (parent instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) parent).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Object child = ((JSONObject) parent).get(key);
                    if (child instanceof JSONArray) {
                        if (type.equalsIgnoreCase(key)) {
                            return (JSONArray) child;
                        } else {
                            JSONArray result = findJsonArray(child, type);
                            if (result != null) {
                                return result;
                            }
                        }
                    } else if (child instanceof JSONObject) {
                        JSONArray result = findJsonArray(child, type);
                        if (result != null) {
                            return result;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (parent instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) parent).length(); i++) {
                try {
                    JSONArray result = findJsonArray(((JSONArray) parent).get(i), type);
                    if (result != null) {
                        return result;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * A JSONException anywhere, including an entry that is not an object, drops the whole list and
     * returns null. Entries without an http(s) URL are skipped, so the list can be empty.
     */
    private ArrayList<VideoInfo> parseFormats(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray progressive = findJsonArray(jsonObject, "progressive");
            if (progressive != null) {
                ArrayList<VideoInfo> infos = new ArrayList<>();
                for (int i = 0; i < progressive.length(); i++) {
                    JSONObject data = progressive.getJSONObject(i);
                    int width = JsonUtils.optInt(data, "width", 0);
                    int height = JsonUtils.optInt(data, "height", 0);
                    String quality = JsonUtils.optString(data, "quality");
                    String mime = JsonUtils.optString(data, "mime");
                    String url = JsonUtils.optString(data, "url");
                    if (URLUtil.isNetworkUrl(url)) {
                        // Makes one blocking HEAD request per kept entry, one after another; the
                        // length is -1 when a request fails.
                        final long length = ContentLengthUtils.getContentLength(url);
                        infos.add(new VideoInfo(url, width, height, length, quality, mime));
                    }
                }
                return infos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public VideoFetchModel resolve(String pageUrl, String videoUrl) {
        final Response response = NetworkManager.getInstance().fetchResponse(videoUrl);
        if (response != null) {
            final ResponseBody responseBody = response.body();
            if (responseBody != null) {
                try {
                    // Reads the whole body into memory; an IOException here makes resolve return
                    // null.
                    final String result = responseBody.string();
                    DebugLog.log("vimeo: " + result);
                    // May be null; the model is still built, with the raw text as its result.
                    final ArrayList<VideoInfo> data = parseFormats(result);
                    VideoFetchModel model = new VideoFetchModel(pageUrl, videoUrl);
                    model.setResult(result);
                    model.setVideoData(data);
                    return model;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean canResolve(String url) {
        // A plain substring test, so it matches wherever that text appears in the URL.
        return URLUtil.isNetworkUrl(url) && url.contains("player.vimeo.com/video");
    }
}
