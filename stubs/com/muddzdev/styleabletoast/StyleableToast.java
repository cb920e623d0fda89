/*
 * Stand-in: replaces the unserved StyleableToast library's com.muddzdev.styleabletoast.StyleableToast.
 * Written from the app's callers (ToastUtils), not from the library's code.
 */
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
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
            android.R.attr.textColor,
            android.R.attr.background
    };

    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Makes the toast: text in the style's android:textColor on its android:background. duration
     * is Toast.LENGTH_SHORT or LENGTH_LONG. The styled view replaces the plain one that makeText
     * would show.
     */
    public static StyleableToast makeText(Context context, String text, int duration, int styleRes) {
        TextView view = new TextView(context);
        view.setText(text);
        int padH = Math.round(16 * context.getResources().getDisplayMetrics().density);
        int padV = Math.round(10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padH, padV, padH, padV);
        TypedArray a = context.obtainStyledAttributes(styleRes, ATTRS);
        if (a.hasValue(0)) {
            view.setTextColor(a.getColorStateList(0));
        }
        view.setBackground(a.getDrawable(1));
        a.recycle();
        Toast toast = Toast.makeText(context, text, duration);
        toast.setView(view);
        return new StyleableToast(toast);
    }

    /**
     * Shows the toast.
     */
    public void show() {
        toast.show();
    }
}
