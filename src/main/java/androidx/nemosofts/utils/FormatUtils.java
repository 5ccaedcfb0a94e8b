package androidx.nemosofts.utils;

import android.webkit.MimeTypeMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date, size and MIME type formatting.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Formats unix seconds (as text) with the pattern; "" when the value is not a number or 0.
     */
    public static String convertIntToDate(String epochSeconds, String pattern) {
        try {
            long seconds = Long.parseLong(epochSeconds.trim());
            if (seconds <= 0) {
                return "";
            }
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Size in B, KB, MB or GB with one decimal, e.g. "12.5 MB".
     */
    public static String formatFileSize(long size) {
        // Nothing reads "0 MB", the text the clear-data screen takes for an empty cache.
        if (size <= 0) {
            return "0 MB";
        }
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * MIME type from the URL's file extension (HLS, DASH and common video types), or null.
     */
    public static String getMimeType(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        String extension = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        switch (extension) {
            case "m3u8":
                return "application/x-mpegURL";
            case "mpd":
                return "application/dash+xml";
            case "ts":
                return "video/mp2t";
            case "mkv":
                return "video/x-matroska";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return type != null ? type : "video/" + (extension.isEmpty() ? "mp4" : extension);
        }
    }

    /**
     * Clock time of unix seconds: "HH:mm" in the 24-hour format, "hh:mm a" otherwise.
     */
    public static String getTimestamp(String epochSeconds, boolean is24Hour) {
        try {
            long seconds = Long.parseLong(epochSeconds.trim());
            String pattern = is24Hour ? "HH:mm" : "hh:mm a";
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
