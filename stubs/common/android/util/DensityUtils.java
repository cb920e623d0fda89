/*
 * Stand-in: replaces the unserved utility library's common.android.util.DensityUtils.
 * Written from the app's callers (DownloadedFragment, DownloadingFragment, SearchActivity, BrowserUiPresenter),
 * not from the library's code.
 */
package common.android.util;

import android.content.Context;

/**
 * Converts density independent pixels to pixels of the screen.
 */
public final class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
