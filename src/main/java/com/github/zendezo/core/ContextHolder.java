/*
 * Process-wide holder for one Context. The nested Holder class creates it on the first getInstance
 * call. getContext returns null until setContext has been called.
 */
package com.github.zendezo.core;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {
    private Context context;

    public static ContextHolder getInstance() {
        return ContextHolder.Holder.instance;
    }

    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static ContextHolder instance = new ContextHolder();
    }

    private ContextHolder() {

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
