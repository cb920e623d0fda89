/*
 * Stand-in for the Flurry analytics SDK's com.flurry.android.FlurryAgent, an analytics service that is
 * not rebuilt: it lets the app's start-up (App.initFlurry) run and sends nothing anywhere.
 * Written from the app's callers, not from the SDK's code.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    public static class Builder {
        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * Starts no session and reports nothing; only notes, when logging is on, that analytics is off.
         */
        public void build(Context context, String apiKey) {
            // Unlike the Flurry SDK, whose build starts an analytics session with apiKey, this
            // stub ignores context and apiKey.
            if (logEnabled) {
                Log.i("FlurryAgent", "analytics stand-in: nothing is sent");
            }
        }
    }
}
