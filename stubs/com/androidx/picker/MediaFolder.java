/*
 * Stand-in: replaces the unserved media picker library's com.androidx.picker.MediaFolder.
 * Written from the app's callers (LoadMediaTask), not from the library's code.
 */
package com.androidx.picker;

import java.util.ArrayList;

/**
 * The media of one folder, newest first.
 */
public class MediaFolder {
    private final ArrayList<MediaItem> items;

    public MediaFolder(ArrayList<MediaItem> items) {
        this.items = items;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }
}
