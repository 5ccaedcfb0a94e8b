package util;

import android.graphics.Color;
import android.os.BatteryManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import lantevik.streambox.R;
import network.ApiClient;
import network.RequestParams;

/**
 * Static helpers shared by the screens: parental-lock checks, request helpers, battery icon and
 * the player's info texts.
 */
public final class AppUtils {

    /** Shared random source. */
    public static Random random = new Random();

    /** Category names that the parental lock covers. */
    private static final String[] ADULT_WORDS = {"adult", "xxx", "18+", "+18", "porn", "for adults"};

    private AppUtils() {
    }

    // -------------------------------------------------------------------------
    // Text checks
    // -------------------------------------------------------------------------

    /**
     * True when a category (by name or playlist group) is adult content, which the parental
     * password guards.
     */
    public static boolean isProtected(String categoryName) {
        if (categoryName == null) {
            return false;
        }
        String name = categoryName.toLowerCase(Locale.ROOT);
        for (String word : ADULT_WORDS) {
            if (name.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isProtected, for playlist category names.
     */
    public static boolean isRestricted(String categoryName) {
        return isProtected(categoryName);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * The message for EditText.setError, in white so that it reads on the dark error popup.
     */
    public static CharSequence errorText(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    // -------------------------------------------------------------------------
    // Requests (sent by network.ApiClient)
    // -------------------------------------------------------------------------

    /**
     * Posts the parameters to the URL and returns the answer ("" when there is none).
     */
    public static String fetch(String url, RequestParams params) {
        return ApiClient.post(url, params);
    }

    /**
     * Parameters of a player_api.php call, e.g. ("get_vod_info", "vod_id", id, user, pass).
     */
    public static RequestParams buildRequest(String action, String key, String value, String username, String password) {
        return ApiClient.playerParams(action, key, value, username, password);
    }

    /**
     * Login parameters (username and password) of the IPTV panel.
     */
    public static RequestParams combine(String username, String password) {
        return ApiClient.loginParams(username, password);
    }

    /**
     * GETs a TMDb API URL with the api key from the panel settings and returns the JSON answer.
     */
    public static String decodeWithKey(String url, String apiKey) {
        try {
            String separator = url.contains("?") ? "&" : "?";
            return ApiClient.post(url + separator + "api_key=" + URLEncoder.encode(apiKey, "UTF-8"), null);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // -------------------------------------------------------------------------
    // Player
    // -------------------------------------------------------------------------

    /**
     * Battery icon for the player's status bar from ACTION_BATTERY_CHANGED extras.
     */
    public static int getBatteryIcon(int status, int level, int scale) {
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return R.drawable.ic_battery_charging;
        }
        if (level < 0 || scale <= 0) {
            return R.drawable.ic_battery_alert;
        }
        int percent = level * 100 / scale;
        if (percent >= 90) {
            return R.drawable.ic_battery_full;
        } else if (percent >= 60) {
            return R.drawable.ic_battery_80;
        } else if (percent >= 35) {
            return R.drawable.ic_battery_50;
        } else if (percent >= 15) {
            return R.drawable.ic_battery_20;
        }
        return R.drawable.ic_battery_alert;
    }

    /**
     * Aspect ratio of the video for picture-in-picture; 16:9 when the size is unknown.
     */
    public static Rational aspectRatio(Format videoFormat) {
        if (videoFormat == null || videoFormat.width <= 0 || videoFormat.height <= 0) {
            return new Rational(16, 9);
        }
        int width = Math.round(videoFormat.width * videoFormat.pixelWidthHeightRatio);
        return new Rational(width, videoFormat.height);
    }

    /**
     * Video line of the info panel, e.g. "1920x1080 • H.264 • 25 fps"; the frame rate only when
     * withFrameRate is set.
     */
    public static String formatTitle(ExoPlayer player, boolean withFrameRate) {
        Format format = player.getVideoFormat();
        if (format == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        text.append(format.width).append("x").append(format.height);
        text.append(" • ").append(codecName(format.sampleMimeType));
        if (withFrameRate && format.frameRate > 0) {
            text.append(" • ").append(Math.round(format.frameRate)).append(" fps");
        }
        if (format.bitrate > 0) {
            text.append(" • ").append(format.bitrate / 1000).append(" kbps");
        }
        return text.toString();
    }

    /**
     * Audio line of the info panel, e.g. "AAC • 2 ch • 48000 Hz • en".
     */
    public static String formatSubtitle(ExoPlayer player) {
        Format format = player.getAudioFormat();
        if (format == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(codecName(format.sampleMimeType));
        if (format.channelCount > 0) {
            text.append(" • ").append(format.channelCount).append(" ch");
        }
        if (format.sampleRate > 0) {
            text.append(" • ").append(format.sampleRate).append(" Hz");
        }
        if (format.language != null) {
            text.append(" • ").append(format.language);
        }
        return text.toString();
    }

    private static String codecName(String mimeType) {
        if (mimeType == null) {
            return "unknown";
        }
        switch (mimeType) {
            case MimeTypes.VIDEO_H264:
                return "H.264";
            case MimeTypes.VIDEO_H265:
                return "H.265";
            case MimeTypes.VIDEO_VP9:
                return "VP9";
            case MimeTypes.VIDEO_AV1:
                return "AV1";
            case MimeTypes.AUDIO_AAC:
                return "AAC";
            case MimeTypes.AUDIO_AC3:
                return "AC-3";
            case MimeTypes.AUDIO_E_AC3:
                return "E-AC-3";
            case MimeTypes.AUDIO_MPEG:
                return "MP3";
            case MimeTypes.AUDIO_OPUS:
                return "Opus";
            default:
                return mimeType.substring(mimeType.indexOf('/') + 1).toUpperCase(Locale.ROOT);
        }
    }
}
