package config;

import java.util.ArrayList;

import app.model.InfoItem;
import items.EpisodeItem;
import items.PosterItem;

/**
 * App-wide settings sent by the panel (ads, promo image) and state handed from one screen to the
 * next (current lists and positions, restart flags, sleep timer). Several values are read under
 * two names; both names are kept.
 */
public final class AppConfig {

    private AppConfig() {
    }

    // -------------------------------------------------------------------------
    // Ads (off until the panel settings turn them on)
    // -------------------------------------------------------------------------

    public static Boolean interstitialAdEnabled = false;
    public static Boolean isInterstitialAd = false;
    public static String interstitialAdUnitId = "";
    public static String interstitialAdId = "";
    public static String rewardedAdUnitId = "";
    public static String rewardAdId = "";
    /** Rewarded ad before live TV, movies, series, episodes and catch-up. */
    public static boolean rewardedAdEnabled1 = false;
    public static boolean rewardedAdEnabled2 = false;
    public static boolean rewardedAdEnabled3 = false;
    public static boolean rewardedAdEnabled4 = false;
    public static boolean rewardedAdEnabled5 = false;
    public static boolean isRewardAdLive = false;
    public static boolean isRewardAdMovie = false;
    public static boolean isRewardAdSeries = false;
    public static boolean isRewardAdEpisode = false;
    public static boolean isRewardAdCatchUp = false;
    /** Banner ad unit id. */
    public static String adUnit = "";

    // -------------------------------------------------------------------------
    // Promo image shown on the home screens (empty = none)
    // -------------------------------------------------------------------------

    public static String contentUrl = "";
    public static String contentKey = "";

    // -------------------------------------------------------------------------
    // Lists handed to the players and detail screens
    // -------------------------------------------------------------------------

    public static ArrayList<PosterItem> liveList = new ArrayList<>();
    /** Channel playing in the live player. */
    public static int livePosition = 0;
    /** Channel picked in the live player's side list. */
    public static int livePlayPosition = 0;

    /** Episodes of the series being played; playList and episodeList are the same list. */
    public static ArrayList<EpisodeItem> episodes = new ArrayList<>();
    public static ArrayList<EpisodeItem> episodeList = episodes;
    public static ArrayList<EpisodeItem> playList = episodes;
    /** Episode playing. */
    public static int episodeIndex = 0;
    public static int episodePosition = 0;
    /** Episode picked in the player's episode list. */
    public static int playPosition = 0;

    public static ArrayList radioList = new ArrayList<>();
    public static int radioIndex = 0;

    public static ArrayList<InfoItem> notifications = new ArrayList<>();
    public static int notificationIndex = 0;

    // -------------------------------------------------------------------------
    // Screen restart flags
    // -------------------------------------------------------------------------

    public static Boolean restartOnResume = false;
    public static Boolean recreateRequired = false;
    public static Boolean reloadActivity = false;
    public static Boolean reloadShimmer = false;
    public static Boolean restartPending = false;
    public static Boolean restartHandled = false;
    public static Boolean themeChanged = false;

    // -------------------------------------------------------------------------
    // Sleep timer of the players
    // -------------------------------------------------------------------------

    public static Boolean timerEnabled = false;
    public static int sleepMinutes = 0;
    /** What happens when the timer ends (passed to network.ApiClient.onSleepTimerEnd). */
    public static int timerEndAction = 0;
}
