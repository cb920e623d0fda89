/*
 * Stand-in: replaces an unserved utility library's class that makes the app store intent.
 * Written from the app's callers (VBrowserActivity, SettingsFragment: rate the app), not from its code.
 */
package common.android.util;

import android.content.Intent;
import android.net.Uri;

public final class MarketUtils {

    /**
     * Opens the app store page of packageName.
     */
    public static Intent getMarketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
