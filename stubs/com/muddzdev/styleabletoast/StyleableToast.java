/*
 * Stand-in: replaces the unserved StyleableToast library's com.muddzdev.styleabletoast.StyleableToast
 * (its obfuscated members h and j are kept). Written from the app's callers (ToastUtils), not from the
 * library's code.
 */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A Toast whose text colour and background come from a style resource.
 */
public class StyleableToast {
    /**
     * Read from the style, in ascending id order as obtainStyledAttributes needs.
     */
    private static final int[] ATTRS = {
            android.R.attr.colorBackground,
            android.R.attr.textColor,
            android.R.attr.background
    };

    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Makes the toast: text in the style's android:textColor on its android:background, or on its
     * android:colorBackground when it sets no background. duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     * The styled view replaces the plain one that makeText would show.
     */
    public static StyleableToast h(Context context, String text, int duration, int styleRes) {
        TextView view = new TextView(context);
        view.setText(text);
        int padH = Math.round(16 * context.getResources().getDisplayMetrics().density);
        int padV = Math.round(10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padH, padV, padH, padV);
        TypedArray a = context.obtainStyledAttributes(styleRes, ATTRS);
        if (a.hasValue(1)) {
            view.setTextColor(a.getColorStateList(1));
        }
        Drawable background = a.getDrawable(2);
        if (background == null && a.hasValue(0)) {
            background = new ColorDrawable(a.getColor(0, 0));
        }
        a.recycle();
        view.setBackground(background);
        Toast toast = Toast.makeText(context, text, duration);
        toast.setView(view);
        return new StyleableToast(toast);
    }

    /**
     * Shows the toast.
     */
    public void j() {
        toast.show();
    }
}
