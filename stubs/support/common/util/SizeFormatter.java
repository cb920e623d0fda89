/*
 * Stand-in: replaces the unserved utility library's support.common.util.SizeFormatter, the one file size
 * formatter the app's callers point at (DownloadingAdapter, NotificationProgress, LocalFileAdapter,
 * DownloadItemView, DownloadedFragment). Written from those callers, not from the library's code.
 */
package support.common.util;

import java.util.Locale;

/**
 * Human readable file sizes, in steps of 1024.
 */
public final class SizeFormatter {
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * For example 512 gives "512B", 1536 gives "1.50KB" and 5242880 gives "5.00MB".
     */
    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
