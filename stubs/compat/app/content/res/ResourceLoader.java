/*
 * Stand-in: replaces the unserved compat library's compat.app.content.res.ResourceLoader.
 * Written from the app's callers (PopupMenuAdapter), not from the library's code.
 */
package compat.app.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads resources for the context's theme.
 */
public final class ResourceLoader {

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
