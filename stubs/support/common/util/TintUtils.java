/*
 * Stand-in: replaces the unserved utility library's support.common.util.TintUtils.
 * Written from the app's callers (PopupMenuAdapter), not from the library's code.
 */
package support.common.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables without changing other users of the same resource.
 */
public final class TintUtils {

    /**
     * A tinted copy of drawable.
     */
    public static Drawable tint(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }
}
