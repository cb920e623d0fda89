/*
 * Stand-in: replaces the unserved device library's common.util.device.NetworkUtils.
 * Written from the app's callers (VideoListPopup), not from the library's code.
 */
package common.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the network the device is connected through.
 */
public final class NetworkUtils {

    /**
     * Names the active network from its type: "WIFI", "MOBILE" or "ETHERNET"; "NONE" without an
     * active network or for any other type.
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int type = info == null ? -1 : info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
            return "ETHERNET";
        }
        return "NONE";
    }
}
