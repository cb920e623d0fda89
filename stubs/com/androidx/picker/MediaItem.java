/*
 * Stand-in: replaces the unserved media picker library's com.androidx.picker.MediaItem.
 * Written from the app's callers (LocalFileAdapter, DownloadedFragment, LoadMediaTask), not from the library's code.
 */
package com.androidx.picker;

import android.net.Uri;

import java.io.File;

/**
 * One MediaStore row. Two items are equal when they have the same Uri.
 */
public class MediaItem {
    private final Uri uri;
    private final String name;
    private final File path;
    private final long size;
    private final long time;

    /**
     * @param time last change, in milliseconds since the epoch
     */
    public MediaItem(Uri uri, String name, File path, long size, long time) {
        this.uri = uri;
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && uri.equals(((MediaItem) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
