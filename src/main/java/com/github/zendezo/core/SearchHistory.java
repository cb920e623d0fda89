/*
 * Keeps up to ten search words, most recent first, as a JSON string array in SpUtils storage. The
 * same storage also holds a download-success counter and a rate-prompt timestamp. Every word
 * change follows one order: read the whole list, change it in memory, then write it back as JSON.
 */
package com.github.zendezo.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import common.android.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistory {
    /**
     * 添加一项搜索关键字
     */
    public static void addSearchWord(Context context, String word) {
        List<String> words = getSearchHistory(context);
        insertWord(words, word);
        saveSearchHistory(context, words);
    }

    private static void insertWord(List<String> words, String word) {
        if (words == null || TextUtils.isEmpty(word)) {
            return;
        }
        // Matching ignores case. If several stored words match, the last match is the one removed.
        // Example: with [cat, Dog] stored, adding "dog" removes index 1, giving [dog, cat].
        int index = -1;
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).equalsIgnoreCase(word)) {
                index = i;
            }
        }
        if (index > -1) {
            words.remove(index);
            words.add(0, word);
        } else {
            // Cap of ten: a full list of ten drops its last, oldest word before the new one goes
            // to the front, so it stays at ten.
            if (words.size()>= 10){
                words.remove(words.size() - 1);
            }
            words.add(0, word);
        }
    }

    /**
     * 清空历史搜索
     */
    public static void clearHistory(Context context) {
        List<String> words = new ArrayList<>();
        saveSearchHistory(context, words);
    }

    /**
     * 删除一项搜索词
     */
    public static void removeSearchWord(Context context, String word) {
        List<String> words = getSearchHistory(context);
        // Unlike insertWord, this match is case-sensitive, and List.remove drops only the first
        // exact match.
        words.remove(word);
        saveSearchHistory(context, words);
    }

    /**
     * 获取下载成功次数
     */
    public static int getDownloadSuccessCount(Context context) {
        int result = 0;
        if (context != null) {
            // Returns 0 for a null context; otherwise 0 is passed to SpUtils as the default.
            result = (int) SpUtils.get(context, "sp_download_success_count", 0);
        }
        return result;
    }

    /**
     * 获取搜索关键字
     */
    public static List<String> getSearchHistory(Context context) {
        String wordString = (String) SpUtils.get(context,
                "sp_history_search_words", "");
        Gson gson = new Gson();
        // Gson returns null for an empty string, which is the default when nothing was saved, so
        // that case yields a new empty list. The result is copied into an ArrayList because the
        // list from Arrays.asList cannot grow or shrink.
        String[] words = gson.fromJson(wordString, String[].class);
        if (words == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(words));
    }

    /**
     * 获取提示评分时间戳
     */
    public static long getRateTime(Context context) {
        long result = 0;
        if (context != null) {
            result = (long) SpUtils.get(context, "sp_rate_time", 0L);
        }
        return result;
    }

    /**
     * 记录下载成功次数
     */
    public static void incrementDownloadSuccessCount(Context context) {
        if (context != null) {
            int count = getDownloadSuccessCount(context);
            // Reads the current count and stores it plus one, so the stored value only grows by
            // one per call.
            SpUtils.put(context, "sp_download_success_count", count + 1);
        }
    }

    /**
     * 保存提示评分时间戳
     */
    public static void saveRateTime(Context context) {
        if (context != null) {
            SpUtils.put(context, "sp_rate_time", System.currentTimeMillis());
        }
    }

    /**
     * 不再提示评分
     */
    public static void suppressRatePrompt(Context context) {
        if (context != null) {
            // Stores Long.MAX_VALUE - 1 in the key that saveRateTime uses. getRateTime returns
            // that value until saveRateTime overwrites it.
            SpUtils.put(context, "sp_rate_time", Long.MAX_VALUE - 1);
        }
    }

    /**
     * Replaces the stored string with the whole list as a JSON array. An empty list is written as
     * "[]".
     */
    public static void saveSearchHistory(Context context, List<String> words) {
        Gson gson = new Gson();
        String ws = gson.toJson(words);
        SpUtils.put(context,
                "sp_history_search_words", ws);
    }
}
