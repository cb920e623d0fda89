/*
 * Stand-in: replaces the unserved utility library's lib.common.utils.AppInfo.
 * Written from the app's callers (EmailUtils, FeedbackMailer), not from the library's code.
 */
package lib.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public final class AppInfo {

    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
