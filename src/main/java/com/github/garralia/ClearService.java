/*
 * Runs the clearing once for each start command on the main thread and then stops itself.
 * START_NOT_STICKY keeps the system from restarting it if the process is killed before the service
 * finishes, and binding is not supported.
 */
package com.github.garralia;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.github.garralia.util.BrowsingDataCleaner;

/**
 * Started when the browser quits with "clear when quitting" set: clears what the clear settings
 * choose, then stops.
 */
public class ClearService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BrowsingDataCleaner.clear(this);
        stopSelf();
        return START_NOT_STICKY;
    }
}
