/*
 * Stand-in: replaces the unserved device library's common.util.device.DeviceUtils.
 * Written from the app's callers (CustomPopupWindow), not from the library's code.
 */
package common.util.device;

import android.content.Context;

/**
 * Holds the application context for device look-ups.
 */
public final class DeviceUtils {
    private static Context appContext;

    /**
     * Keeps the application context, never an activity, so no screen is held on to.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
}
