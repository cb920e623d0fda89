/*
 * Stand-in: replaces the unserved status bar library's common.statusbar.util.StatusBarUtils.
 * Written from the app's callers (SearchActivity, VBrowserActivity), not from the library's code.
 */
package common.statusbar.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Colours the status bar of an activity's window.
 */
public final class StatusBarUtils {

    /**
     * Paints the status bar with color, darkened by alpha (0 keeps the colour, 255 is black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep)));
    }

    /**
     * Dark status bar icons, for a light status bar colour.
     */
    public static void setLightMode(Activity activity) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);
    }
}
