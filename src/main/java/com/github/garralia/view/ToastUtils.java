/*
 * Static helpers that show short toasts, plain or styled, and use the application context held by
 * ContextHolder where no context is given. Empty or null plain messages are dropped before any
 * toast is made. A null context makes showToastRes, showStyledToastWithStyle and showToastInternal
 * return without showing anything, while showToastMessage falls back to the held context.
 */
package com.github.garralia.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.browser.videodownloader.allvideodownloader.R;
import com.github.zendezo.core.ContextHolder;
import com.muddzdev.styleabletoast.StyleableToast;

public class ToastUtils {



    /**
     * If the lookup throws, the stack trace is printed and toastMsg stays null, so
     * showAppToastMessage shows nothing.
     */
    public static void showToastFromAppRes(int resId) {
        String toastMsg = null;
        try {
            toastMsg = ContextHolder.getInstance().getContext().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.showAppToastMessage(toastMsg);

    }

    public static void showToastRes(Context context, int resId) {
        if (context == null) {
            return;
        }
        ToastUtils.showToastMessage(context, context.getString(resId));
    }

    public static void showToastMessage(Context context, String toastMsg) {
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        if (context == null) {
            // The held context can itself be null; showToastInternal then returns quietly.
            showToastInternal(ContextHolder.getInstance().getContext(), toastMsg);
        } else {
            showToastInternal(context, toastMsg);
        }
    }

    /**
     * Unlike showToastMessage, it always uses the held application context and doesn't check it
     * for null.
     */
    public static void showAppToastMessage(String toastMsg) {
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        Toast.makeText(ContextHolder.getInstance().getContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }



    public static void showStyledToast(Context context, String toastMsg) {
        showStyledToastWithStyle(context, toastMsg, Toast.LENGTH_SHORT, R.style.ToastTheme);
    }

    /**
     * The message isn't checked for emptiness here, unlike the plain-toast helpers.
     */
    public static void showStyledToastWithStyle(Context context, String message, int duration, int style) {
        if (context == null) {
            return;
        }
        StyleableToast.makeText(context, message, duration, style).show();
    }

    private static void showToastInternal(Context context, String toastMsg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

}
