/*
 * Stand-in: replaces the unserved UI library's common.ui.util.DrawableUtils, the one DrawableUtils the
 * app's callers point at (BrowserUiPresenter, PopupMenuAdapter, DownloadItemView). Written from those
 * callers, not from the library's code.
 */
package common.ui.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

/**
 * Touch feedback backgrounds: a ripple of one colour over optional content.
 */
public final class DrawableUtils {

    /**
     * A solid color background that ripples in pressedColor when touched.
     */
    public static Drawable ripple(int color, int pressedColor) {
        return createBackground(pressedColor, new ColorDrawable(color));
    }

    /**
     * content with a rippleColor ripple kept inside mask.
     */
    public static Drawable multiply(int rippleColor, Drawable content, Drawable mask) {
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }

    /**
     * A clear background that ripples in color within the view's bounds.
     */
    public static Drawable createBackground(int color) {
        return createBackground(color, null);
    }

    /**
     * content (may be null) with a color ripple over it, kept within the view's bounds.
     */
    public static Drawable createBackground(int color, Drawable content) {
        Drawable mask = content == null ? new ColorDrawable(Color.WHITE) : null;
        return multiply(color, content, mask);
    }
}
