/*
 * Stand-in: replaces the unserved media library's com.androidx.media.DirectoryVideo.
 * Written from the app's callers (StorageUtils), not from the library's code.
 */
package com.androidx.media;

import android.os.Environment;

/**
 * The shared storage directory a video goes to, by its MediaStore name.
 */
public enum DirectoryVideo {
    MOVIE(Environment.DIRECTORY_MOVIES);

    private final String dirName;

    DirectoryVideo(String dirName) {
        this.dirName = dirName;
    }

    public String getDirName() {
        return dirName;
    }
}
