/*
 * Stand-in: replaces the unserved utility library's lib.common.utils.JsonUtils.
 * Written from the app's callers (VimeoResolver), not from the library's code.
 */
package lib.common.utils;

import org.json.JSONObject;

/**
 * Lenient reads of JSON fields.
 */
public final class JsonUtils {

    /**
     * The field as an int, or fallback when it is missing or not a number.
     */
    public static int optInt(JSONObject object, String name, int fallback) {
        return object.optInt(name, fallback);
    }

    /**
     * The field as a string, or "" when it is missing or null.
     */
    public static String optString(JSONObject object, String name) {
        return object.isNull(name) ? "" : object.optString(name);
    }
}
