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
     * The active network's type name ("WIFI", "MOBILE", ...); "NONE" without one.
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }
}
