/*
 * Gives the same percent as NotificationProgress for long sizes: 1 of 3 gives 33, and an unknown
 * total gives -1.
 */
package com.github.zendezo.url;

public class ProgressUtils {

    public static int getPercent(long currentProgress, long maxProgress) {
        if (currentProgress >= 0 && maxProgress > 0) {
            return (int) ((currentProgress * 1.0f / maxProgress * 1.0f) * 100);
        }
        return -1;
    }
}
