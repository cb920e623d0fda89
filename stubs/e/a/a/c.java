/*
 * Stand-in: replaces an unserved, obfuscated utility class e.a.a.c (kept under that name).
 * Written from the app's callers (VBrowserActivity, SettingsFragment: rate the app), not from its code.
 */
package e.a.a;

import android.content.Intent;
import android.net.Uri;

public final class c {

    /**
     * Opens the app store page of packageName.
     */
    public static Intent a(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
