/*
 * Dispatches click events for many screens through one View.OnClickListener. Each instance carries
 * an integer kind and two untyped objects, and onClick switches on kind to cast target and payload
 * to the types that case expects. Most adapter cases read a view holder's position, then forward
 * it to a callback, index the hosting activity's own list, or set the adapter's stateIndex and
 * redraw. Other cases save a setting behind a delayed task, start activities with intent extras,
 * or write shared static state in AppConfig and DialogUtils. Kinds 19 and 26 work as a pair
 * through a GridAdapter's columnWidth.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.nemosofts.material.ImageHelperView;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.EncrypterUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.handlers.ActionHandler;
import config.AppConfig;
import com.squareup.picasso.Picasso;
import app.media.player.DialogAction;
import app.media.player.PlayPauseItem;
import models.CatchUpItem;
import items.ChannelItem;
import app.model.DnsItem;
import models.DownloadItem;
import items.EpisodeItem;
import item.FavouriteSeriesItem;
import models.ImageItem;
import items.PosterItem;
import items.MovieItem;
import app.model.PlayerItem;
import app.model.SeriesItem;
import items.SettingItem;
import app.player.api.VideoPlayer;
import app.player.web.WebVideoPlayer;
import prefs.SharedPref;
import app.ui.adapter.CatchUpViewHolder;
import app.ui.adapter.CategoryViewHolder;
import app.ui.adapter.ChannelListAdapter;
import app.ui.adapter.ChannelViewHolder;
import app.ui.adapter.ContentAdapter;
import app.ui.adapter.PosterAdapter;
import app.ui.adapter.GridPosterViewHolder;
import app.ui.adapter.HeaderViewHolder;
import app.ui.adapter.ListViewHolder;
import app.ui.adapter.GridAdapter;
import app.ui.adapter.ItemClickCallback;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.LiveListAdapter;
import app.ui.adapter.LiveViewHolder;
import app.ui.adapter.MovieClickCallback;
import app.ui.adapter.MovieViewHolder;
import app.ui.adapter.MovieGridViewHolder;
import app.ui.adapter.MovieItemViewHolder;
import app.ui.adapter.MovieListAdapter;
import app.ui.adapter.MovieSelectCallback;
import app.ui.adapter.InfoViewHolder;
import app.ui.adapter.PosterCardViewHolder;
import app.ui.adapter.PosterClickCallback;
import app.ui.adapter.PosterViewHolder;
import app.ui.adapter.RadioListAdapter;
import app.ui.adapter.RadioViewHolder;
import app.ui.adapter.IconViewHolder;
import app.ui.adapter.TitleViewHolder;
import app.ui.adapter.MenuViewHolder;
import app.ui.adapter.HomeAdapter;
import app.ui.adapter.EpisodeViewHolder;
import models.OptionItem;
import app.widget.BaseViewHolder;
import app.widget.ItemAdapter;
import app.widget.ResultHandler;
import dialogs.DialogButtonListener;
import dialogs.DialogUtils;
import dialogs.SortListener;

import lantevik.streambox.R;
import lantevik.streambox.activity.AddPlaylistActivity;
import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.CatchUpEpgActivity;
import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DetailsSeriesActivity;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.GalleryActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.NotificationsActivity;
import lantevik.streambox.activity.NotificationsWebActivity;
import lantevik.streambox.activity.RadioActivity;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SettingClearDataActivity;
import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;
import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.activity.SignInCodeActivity;
import lantevik.streambox.activity.SignInDeviceActivity;
import lantevik.streambox.activity.UsersListActivity;

/**
 * One listener class serves every click target, so the pairing of kind, target and payload is the
 * contract. Each case casts target and payload to fixed types. A listener built with a kind whose
 * expected types don't match its objects throws ClassCastException on the first click, not when it
 * is constructed.
 */
public final class OptionsCallback implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Kinds 0 through 26 have their own cases, and any other value
     * falls to the default play/pause branch, which expects a PlayPauseItem and an ImageView.
     */
    public final int kind;
    /**
     * The object the selected case acts on. This is usually an adapter, an activity, a sort
     * listener or a PlayPauseItem, and it is cast according to kind.
     */
    public final Object target;
    /**
     * Per-case argument such as a view holder, a model item, a SharedPref, a CheckBox or an
     * ImageView, cast according to kind.
     */
    public final Object payload;

    /**
     * General constructor used when the caller already has the exact target and payload objects
     * the chosen kind casts to.
     */
    public OptionsCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Adapter-side constructor. The view holder passed as listener is stored in payload, and the
     * adapter cases later read the clicked row from it with getPosition().
     */
    public OptionsCallback(ItemAdapter target, Serializable payload, BaseViewHolder listener, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = listener;
    }

    /**
     * Every branch runs synchronously on the click. Work that is deferred is handed to a Handler
     * or to helper objects created here.
     */
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Builds a title of the form "Series - <name>" from the series item and hands it
                // to ActionHandler to display.
                DetailsSeriesActivity activity = (DetailsSeriesActivity) target;
                SeriesItem element = (SeriesItem) payload;
                new ActionHandler(activity).showTitle("Series - " + element.name);
                break;
            }
            case 7: {
                // Resolves the clicked channel back to its index in the adapter's full list by
                // matching streamId, rather than trusting a holder position.
                ItemListAdapter adapter = (ItemListAdapter) target;
                ChannelItem currentItem = (ChannelItem) payload;
                ItemClickCallback callback = adapter.clickHandler;
                String id = currentItem.streamId;
                List list = adapter.allItems;
                int idx = -1;
                // Linear scan that stops at the first match. If two channels share a streamId, the
                // lower index wins. If none matches, idx stays -1 and the callback still receives
                // -1.
                for (int i = 0; i < list.size(); i++) {
                    // id.equals is called on the clicked item's streamId, so a null streamId on
                    // the clicked item throws here. A null streamId on a list entry simply fails
                    // to match.
                    if (id.equals(((ChannelItem) list.get(i)).streamId)) {
                        idx = i;
                        break;
                    }
                }
                callback.onItemClick(idx);
                break;
            }
            case 23: {
                ContentAdapter contentAdapter = (ContentAdapter) target;
                BaseViewHolder holder = (ListViewHolder) payload;
                // This adapter keeps its dispatcher in the items field. The dispatcher's target is
                // the sign-in screen that owns the DNS list.
                CallbackDispatcher callbacks = (CallbackDispatcher) contentAdapter.items;
                DnsItem dnsItem = (DnsItem) ((ArrayList) contentAdapter.source).get(holder.getPosition());
                final int click_pos = holder.getPosition();
                final SignInActivity activity = (SignInActivity) callbacks.target;
                // Row 0 reveals the extra input container. The fourth input is cleared only when
                // the container is being opened from hidden, so a repeat tap on row 0 keeps what
                // was typed.
                if (activity.container.getVisibility() == View.GONE && click_pos == 0) {
                    activity.fourthInput.setText("");
                }
                // Any other row hides the container again. For example, tapping row 2 sets GONE,
                // and tapping row 0 afterwards shows it with an emptied field.
                activity.container.setVisibility(click_pos == 0 ? View.VISIBLE : View.GONE);
                // Marks the DNS list as focused and moves its highlighted index to the tapped row.
                // A full notifyDataSetChanged then redraws every row with the new highlight.
                activity.dnsAdapter.currentFocus = Boolean.TRUE;
                activity.dnsAdapter.stateIndex = click_pos;
                activity.dnsAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                SettingFormatActivity activity = (SettingFormatActivity) target;
                ((SharedPref) payload).setFormat(activity.selectedFormat);
                // Swaps the save label for a progress bar. The TaskRunnable posted 500 ms later on
                // this thread's looper carries the activity and code 29 for the follow-up.
                activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
                activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new androidx.nemosofts.material.TaskRunnable(activity, 29), 500);
                break;
            }
            case 2: {
                SettingMultiScreenActivity activity = (SettingMultiScreenActivity) target;
                // The multi-screen checkbox's current checked state is what gets stored under
                // "is_screen".
                CompoundButton button = (CheckBox) payload;
                SharedPref prefs = activity.prefs;
                boolean checked = button.isChecked();
                // apply() writes asynchronously. The 500 ms delay that follows is only a visual
                // pause and does not wait for the write to finish.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
                editor.putBoolean("is_screen", checked);
                editor.apply();
                activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
                activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
                // Same save pattern as the format screen, but the delayed ActionRunnable is given
                // code 1. The code is what separates this follow-up from kinds 3 and 4, which use
                // codes 3 and 4.
                new Handler().postDelayed(new ActionRunnable(activity, 1), 500);
                break;
            }
            case 3: {
                SettingPlayerActivity activity = (SettingPlayerActivity) target;
                SharedPref prefs = (SharedPref) payload;
                // Reads the toggle value held on the activity, not a view, so the screen must keep
                // hardwareDecoding current before save is pressed.
                boolean hardwareDecoding = activity.hardwareDecoding;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
                editor.putBoolean("hardware_decoding", hardwareDecoding);
                editor.apply();
                activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
                activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ActionRunnable(activity, 3), 500);
                break;
            }
            case 4: {
                SettingTimeFormatActivity activity = (SettingTimeFormatActivity) target;
                SharedPref prefs = (SharedPref) payload;
                // The 24-hour choice tracked by the activity is stored under the "time_format" key
                // as a boolean.
                boolean timeFormat = activity.use24HourFormat;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
                editor.putBoolean("time_format", timeFormat);
                editor.apply();
                activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
                activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ActionRunnable(activity, 4), 500);
                break;
            }
            case 5: {
                SignInActivity activity = ((SignInActivity) target);
                // Flips the visibility flag first, then drives both the icon and the field's
                // transformation from the new value. This keeps the two in step on every tap.
                activity.passwordVisible = !activity.passwordVisible;
                ((ImageView) payload).setImageResource(activity.passwordVisible ? R.drawable.ic_eye_close : R.drawable.ic_eye_open);
                // HideReturnsTransformationMethod shows plain text, and
                // PasswordTransformationMethod masks it. Both are shared singletons from the
                // framework.
                activity.thirdInput.setTransformationMethod(activity.passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            }
            case 6: {
                ChannelListAdapter channelListAdapter = ((ChannelListAdapter) target);
                BaseViewHolder baseViewHolder = ((CatchUpViewHolder) payload);
                // The adapter's listener gives access to the catch-up EPG activity, whose epgList
                // is indexed by the same position as the clicked row.
                OptionKeyListener optionKeyListener = (OptionKeyListener) channelListAdapter.listener;
                CatchUpItem catchUpItem = (CatchUpItem) channelListAdapter.items.get(baseViewHolder.getPosition());
                int i = baseViewHolder.getPosition();
                CatchUpEpgActivity activity = optionKeyListener.activity;

                // Only programmes with archive equal to 1 start playback. Any other value makes
                // the tap do nothing.
                if (((CatchUpItem) activity.epgList.get(i)).archive == 1) {

                    CatchUpItem item = (CatchUpItem) activity.epgList.get(i);
                    try {
                        // The EPG start and end strings are parsed with a space between date and
                        // time. The timeshift request needs a colon there instead, hence the
                        // second pattern.
                        DateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        DateFormat timeshiftDateFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.getDefault());
                        DateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                        // parse throws on malformed text, and that exception is caught below and
                        // shown as a toast, so no playback starts for that programme.
                        Date startDate = originalDateFormat.parse(item.start);
                        Date endDate = originalDateFormat.parse(item.end);

                        if (startDate != null && endDate != null) {
                            String startTime = timeOnlyFormat.format(startDate); // HH:mm:ss format
                            String endTime = timeOnlyFormat.format(endDate); // HH:mm:ss format
                            String timeshiftFormattedStartTime = timeshiftDateFormat.format(startDate); // Format in "yyyy-MM-dd:HH:mm:ss"

                            // Round-trips each time through the time-only format so that both
                            // dates fall on the same base day. The subtraction then measures only
                            // the clock-time difference.
                            Date startTimeDate = timeOnlyFormat.parse(startTime);
                            Date endTimeDate = timeOnlyFormat.parse(endTime);

                            if (startTimeDate != null && endTimeDate != null) {
                                // Example: start 23:30:00 and end 00:15:00 give -23h15m. Adding a
                                // day yields 45 minutes. A programme longer than 24 hours cannot
                                // be expressed this way.
                                long durationMillis = endTimeDate.getTime() - startTimeDate.getTime();
                                if (durationMillis < 0) {
                                    // programme runs past midnight
                                    durationMillis += 24L * 60 * 60 * 1000;
                                }
                                // Integer division in whole minutes truncates seconds, so 45
                                // minutes 59 seconds becomes "45".
                                String durationStr = String.valueOf(durationMillis / (1000 * 60));

                                String serverUrl = activity.sharedPref.getServerUrl("");
                                // Builds the timeshift URL from the stored server base,
                                // credentials, the activity's streamId, the start formatted as
                                // yyyy-MM-dd:HH:mm:ss and the duration in minutes. None of the
                                // values are URL-encoded.
                                String url = serverUrl +
                                        "streaming/timeshift.php?username=" +
                                        activity.sharedPref.getUserName() +
                                        "&password=" +
                                        activity.sharedPref.getPassword() +
                                        "&stream=" +
                                        activity.streamId +
                                        "&start=" +
                                        timeshiftFormattedStartTime +
                                        "&duration=" +
                                        durationStr;

                                // Opens the single-video player. The programme title is stored
                                // Base64-encoded in the EPG item, so it is decoded for display.
                                Intent intent = new Intent(activity, ExoPlayerActivity.class);
                                intent.putExtra("player_type", "single");
                                intent.putExtra("video_name", EncrypterUtils.decodeBase64(item.title));
                                intent.putExtra("video_url", url);
                                activity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        Toasty.makeText(activity, "Unexpected error", 0);
                    }
                }
                break;
            }
            case 8: {
                GridAdapter gridAdapter = ((GridAdapter) target);
                BaseViewHolder baseViewHolder = ((PosterCardViewHolder) payload);
                // For this adapter the isTvBox field holds the click callback, which receives the
                // raw holder position.
                PosterClickCallback callbacks = (PosterClickCallback) gridAdapter.isTvBox;
                PosterItem posterItem = (PosterItem) gridAdapter.items.get(baseViewHolder.getPosition());
                int position = baseViewHolder.getPosition();
                callbacks.onItemClick(position);
                break;
            }
            case 9: {
                ContentAdapter contentAdapter9 = ((ContentAdapter) target);
                BaseViewHolder baseViewHolder9 = ((ChannelViewHolder) payload);
                // Forwards the tapped position to the dispatcher held in the adapter's options
                // field. Selection handling lives there, not in this adapter.
                CallbackDispatcher callbacks = (CallbackDispatcher) contentAdapter9.options;
                int pos = baseViewHolder9.getPosition();
                PosterItem d = ((List<PosterItem>) contentAdapter9.items).get(pos);
                callbacks.selectPosition(pos);
                break;
            }
            case 10: {
                ContentAdapter contentAdapter10 = ((ContentAdapter) target);
                BaseViewHolder baseViewHolder10 = ((LiveViewHolder) payload);
                try {
                    // The listener cast is inside the try, so a wrong options type, like any
                    // exception from playChannel, is swallowed and the tap is silently ignored.
                    LivePlayerVisibilityListener listener = (LivePlayerVisibilityListener) contentAdapter10.options;
                    int position = baseViewHolder10.getPosition();
                    ExoPlayerLiveActivity activity = listener.activity;
                    // The live player reads the channel to play from this shared static position,
                    // so it must be set before playChannel is called.
                    AppConfig.livePlayPosition = position;
                    activity.playChannel();
                    // The highlight moves only after playChannel returns. If playback throws, the
                    // previous row stays highlighted.
                    contentAdapter10.stateIndex = baseViewHolder10.getPosition();
                    contentAdapter10.notifyDataSetChanged();
                } catch (Exception e) {
                    // ignored
                }
                break;
            }
            case 11: {
                HomeAdapter settingsAdapter = ((HomeAdapter) target);
                BaseViewHolder baseViewHolder = ((MenuViewHolder) payload);
                CallbackDispatcher callbacks = (CallbackDispatcher) settingsAdapter.listener;
                int pos = baseViewHolder.getPosition();
                // Looks up the setting row in the activity's own options list by the holder
                // position. The title text is the only thing used to choose an action.
                SettingItem item = (SettingItem) ((SettingClearDataActivity) callbacks.target).options.get(pos);
                String title = item.title;
                // A row with no title does nothing, which also avoids calling equals on null
                // below.
                if (title == null) {
                    break;
                }
                // Each clear action is matched against a localized string resource and guarded by
                // its own Boolean flag on the activity. Setting the flag before startClearing
                // means a second tap shows the already-cleared toast instead of clearing twice.
                if (title.equals(((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_live))) {
                    if (Boolean.TRUE.equals(((SettingClearDataActivity) callbacks.target).isCacheCleared)) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        ((SettingClearDataActivity) callbacks.target).isCacheCleared = Boolean.TRUE;
                        ((SettingClearDataActivity) callbacks.target).startClearing("recent_live", ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_live));
                    }
                } else if (title.equals(((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_movie))) {
                    // Recent movies use the isDataCleared flag and the "recent_movie" key passed
                    // to startClearing.
                    if (Boolean.TRUE.equals(((SettingClearDataActivity) callbacks.target).isDataCleared)) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        ((SettingClearDataActivity) callbacks.target).isDataCleared = Boolean.TRUE;
                        ((SettingClearDataActivity) callbacks.target).startClearing("recent_movie", ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_movie));
                    }
                } else if (title.equals(((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_series))) {
                    // Recent series use the isThumbnailCleared flag and the "recent_series" key.
                    if (Boolean.TRUE.equals(((SettingClearDataActivity) callbacks.target).isThumbnailCleared)) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        ((SettingClearDataActivity) callbacks.target).isThumbnailCleared = Boolean.TRUE;
                        ((SettingClearDataActivity) callbacks.target).startClearing("recent_series", ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_recent_series));
                    }
                } else if (title.equals(((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_movie_seek))) {
                    // Movie seek positions use the isHistoryCleared flag and the "movie_seek" key.
                    if (Boolean.TRUE.equals(((SettingClearDataActivity) callbacks.target).isHistoryCleared)) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        ((SettingClearDataActivity) callbacks.target).isHistoryCleared = Boolean.TRUE;
                        ((SettingClearDataActivity) callbacks.target).startClearing("movie_seek", ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_movie_seek));
                    }
                } else if (title.equals(((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_episode_seek))) {
                    // Episode seek positions use the isAllCleared flag. The key passed to
                    // startClearing is "epi_seek", which differs from the resource name.
                    if (Boolean.TRUE.equals(((SettingClearDataActivity) callbacks.target).isAllCleared)) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        ((SettingClearDataActivity) callbacks.target).isAllCleared = Boolean.TRUE;
                        ((SettingClearDataActivity) callbacks.target).startClearing("epi_seek", ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.clear_episode_seek));
                    }
                } else {
                    // Any other title falls into the cache branch. It is gated by the displayed
                    // size text, so only an exact "0 MB" string counts as already cleared.
                    if (((SettingClearDataActivity) callbacks.target).cacheSize.equals("0 MB")) {
                        Toasty.makeText(((SettingClearDataActivity) callbacks.target), ((SettingClearDataActivity) callbacks.target).getResources().getString(R.string.already_cleared), 2);
                    } else {
                        // Hands the cache clearing to a MessageClickListener with code 7 and
                        // starts it through execute().
                        new MessageClickListener(((SettingClearDataActivity) callbacks.target), 7).execute();
                    }
                }
                break;
            }
            case 12: {
                PosterAdapter adapter = ((PosterAdapter) target);
                BaseViewHolder holder = ((GridPosterViewHolder) payload);
                ResultHandler listener = adapter.listener;
                // The holder position indexes the DownloadActivity's downloads list, which is
                // expected to line up with the adapter rows.
                DownloadItem Recent = (DownloadItem) adapter.items.get(holder.getPosition());
                int Pos = holder.getPosition();

                DownloadActivity downloadActivity = ((DownloadActivity) listener.target);
                Intent intent = new Intent(downloadActivity, ExoPlayerActivity.class);
                // Marks the playback as a download so the player treats the URL as a saved file,
                // and passes the name and URL from the same download entry.
                intent.putExtra("player_type", "download");
                intent.putExtra("video_name", ((DownloadItem) downloadActivity.downloads.get(Pos)).name);
                intent.putExtra("video_url", ((DownloadItem) downloadActivity.downloads.get(Pos)).videoUrl);
                downloadActivity.startActivity(intent);
                break;
            }
            case 13: {
                LiveListAdapter liveListAdapter = ((LiveListAdapter) target);
                BaseViewHolder baseViewHolder = ((ChannelViewHolder) payload);
                ContextHolder contextHolder = liveListAdapter.callback;
                PosterItem liveItem = (PosterItem) liveListAdapter.items.get(baseViewHolder.getPosition());
                int position = baseViewHolder.getPosition();
                // Selects through the episode selector owned by the activity that the adapter's
                // callback wraps, passing the raw row position.
                contextHolder.activity.episodeSelector.select(position);
                break;
            }
            case 14: {
                ContentAdapter contentAdapter14 = ((ContentAdapter) target);
                BaseViewHolder baseViewHolder14 = ((EpisodeViewHolder) payload);
                try {
                    // Same pattern as the live case: the cast and playVideo run inside the try,
                    // and any failure leaves the highlight unchanged.
                    VodPlayerVisibilityListener listener = (VodPlayerVisibilityListener) contentAdapter14.options;
                    int position = baseViewHolder14.getPosition();
                    ExoPlayerActivity activity = listener.activity;
                    // The VOD player picks its item from this shared static position, which must
                    // be set before playVideo.
                    AppConfig.playPosition = position;
                    activity.playVideo();
                    contentAdapter14.stateIndex = baseViewHolder14.getPosition();
                    contentAdapter14.notifyDataSetChanged();
                } catch (Exception e) {
                    // ignored
                }
                break;
            }
            case 15: {
                MovieListAdapter movieListAdapter = ((MovieListAdapter) target);
                BaseViewHolder baseViewHolder = ((MovieItemViewHolder) payload);
                // Forwards the clicked position unchanged to the movie click callback stored on
                // the adapter.
                MovieClickCallback callbacks = (MovieClickCallback) movieListAdapter.clickHandler;
                MovieItem movieItem = (MovieItem) movieListAdapter.allItems.get(baseViewHolder.getPosition());
                callbacks.onItemClick(baseViewHolder.getPosition());
                break;
            }
            case 16: {
                HomeAdapter adapter = ((HomeAdapter) target);
                BaseViewHolder holder = ((MovieViewHolder) payload);
                // The DialogAction holds the details activity as target and the related-movie list
                // as payload. Its list is indexed by the holder position to get the name for the
                // toast.
                DialogAction callbacks = (DialogAction) adapter.listener;
                MovieItem item = (MovieItem) adapter.items.get(holder.getPosition());
                int pos = holder.getPosition();
                DetailsMovieActivity movieActivity = (DetailsMovieActivity) callbacks.target;

                ArrayList<MovieItem> elements = (ArrayList<MovieItem>) callbacks.payload;

                Toast.makeText(movieActivity, elements.get(pos).name, Toast.LENGTH_SHORT).show();
                break;
            }
            case 17: {
                HomeAdapter adapter = ((HomeAdapter) target);
                BaseViewHolder holder = ((InfoViewHolder) payload);
                CallbackDispatcher callbacks = (CallbackDispatcher) adapter.listener;
                int pos = holder.getPosition();
                // Stores the tapped index in a shared static field for the web screen to read,
                // then starts that screen with no extras.
                NotificationsActivity activity = (NotificationsActivity) callbacks.target;

                AppConfig.notificationIndex = pos;
                activity.startActivity(new Intent(activity, NotificationsWebActivity.class));
                break;
            }
            case 18: {
                RadioListAdapter adapter = ((RadioListAdapter) target);
                BaseViewHolder holder = ((RadioViewHolder) payload);
                CallbackDispatcher callbacks = adapter.callback;
                PosterItem item = (PosterItem) adapter.items.get(holder.getPosition());
                int pos = holder.getPosition();
                // The radio screen owns the station list. It is copied into the shared static
                // radioList so that the player can move through stations.
                RadioActivity activity = (RadioActivity) callbacks.target;

                AppConfig.radioIndex = pos;
                // Clearing before addAll replaces any earlier contents, so the global list ends up
                // equal to the activity's items and never holds two screens' stations.
                if (!AppConfig.radioList.isEmpty()) {
                    AppConfig.radioList.clear();
                }
                AppConfig.radioList.addAll(activity.items);
                // playRadio runs after both radioIndex and radioList are set, because it depends
                // on both.
                activity.playRadio();
                break;
            }
            case 19: {
                GridAdapter adapter = ((GridAdapter) target);
                BaseViewHolder holder = ((RadioViewHolder) payload);
                // Records the chosen option's value in the adapter's columnWidth and redraws so
                // the selection shows. Kind 26 later reads this same field to apply it.
                adapter.columnWidth = ((OptionItem) ((ArrayList) adapter.items).get(holder.getPosition())).value;
                adapter.notifyDataSetChanged();
                break;
            }
            case 20: {
                ContentAdapter contentAdapter = ((ContentAdapter) target);
                BaseViewHolder baseViewHolder = ((TitleViewHolder) payload);

                List<EpisodeItem> homeContentItems = (List<EpisodeItem>) contentAdapter.items;
                String id = homeContentItems.get(baseViewHolder.getPosition()).id;
                // Rows whose id is "0" ignore taps. Any other season row loads that season's
                // episodes.
                if (!id.equals("0")) {
                    EpisodePlayListener contextHolder20 = (EpisodePlayListener) contentAdapter.options;
                    EpisodeItem emptyListItem = homeContentItems.get(baseViewHolder.getPosition());
                    int pos = baseViewHolder.getPosition();
                    DetailsSeriesActivity thisActivity = contextHolder20.activity;

                    // Takes the season id from the activity's seasons list at the clicked index,
                    // then loads episodes for it before moving the highlight.
                    thisActivity.seasonId = ((EpisodeItem) thisActivity.seasons.get(pos)).id;
                    thisActivity.loadEpisodes();
                    contentAdapter.stateIndex = baseViewHolder.getPosition();
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 21: {
                HomeAdapter adapter = ((HomeAdapter) target);
                BaseViewHolder holder = ((IconViewHolder) payload);
                DialogAction callbacks = (DialogAction) adapter.listener;
                // The tapped row's title comes from the DialogAction payload list. Its target is
                // the player-selection screen.
                PlayerItem item = (PlayerItem) ((ArrayList) adapter.items).get(holder.getPosition());
                int pos = holder.getPosition();
                SelectPlayerActivity playerActivity = (SelectPlayerActivity) callbacks.target;

                ArrayList<PlayerItem> elements = (ArrayList<PlayerItem>) callbacks.payload;

                String title = elements.get(pos).title;
                // A row with no title ends the click here.
                if (title == null) {
                    break;
                }
                // Each sign-in choice starts its screen with FLAG_ACTIVITY_CLEAR_TOP and a "from"
                // extra, then finishes this selector so back does not return to it.
                if (title.equals(playerActivity.getString(R.string.player_xui))) {
                    Intent intent = new Intent(playerActivity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The "from" extra tells SignInActivity which login mode to show: "xtream"
                    // here and "stream" in the next branch.
                    intent.putExtra("from", "xtream");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_stream))) {
                    Intent intent = new Intent(playerActivity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "stream");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_playlist))) {
                    Intent intent = new Intent(playerActivity, AddPlaylistActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_device_id))) {
                    Intent intent = new Intent(playerActivity, SignInDeviceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_single))) {
                    Intent intent = new Intent(playerActivity, AddSingleURLActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_users_list))) {
                    Intent intent = new Intent(playerActivity, UsersListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_downloads))) {
                    Intent intent = new Intent(playerActivity, DownloadActivity.class);
                    playerActivity.startActivity(intent);
                } else if (title.equals(playerActivity.getString(R.string.player_external))) {
                    new LocalDb(playerActivity, 20);
                    // The external option records the login type "videos" in a named private
                    // preferences file before opening local storage.
                    SharedPreferences.Editor sp = playerActivity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE).edit();
                    sp.putString("login_type", "videos");
                    sp.apply();
                    Intent intent = new Intent(playerActivity, LocalStorageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                } else if (title.equals(playerActivity.getString(R.string.player_activation_code))) {
                    Intent intent = new Intent(playerActivity, SignInCodeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("from", "");
                    playerActivity.startActivity(intent);
                    playerActivity.finish();
                }
                break;
            }
            case 22: {
                MovieListAdapter adapter = ((MovieListAdapter) target);
                BaseViewHolder holder = ((MovieGridViewHolder) payload);
                MovieSelectCallback callbacks = (MovieSelectCallback) adapter.clickHandler;
                FavouriteSeriesItem item = (FavouriteSeriesItem) adapter.allItems.get(holder.getPosition());
                callbacks.onItemClick(holder.getPosition());
                break;
            }
            case 24: {
                ContentAdapter contentAdapter = ((ContentAdapter) target);
                BaseViewHolder baseViewHolder = ((HeaderViewHolder) payload);

                List<EpisodeItem> homeContentItems = (List<EpisodeItem>) contentAdapter.items;
                String id = homeContentItems.get(baseViewHolder.getPosition()).id;
                if (!id.equals("0")) {
                    OptionKeyListener listener = (OptionKeyListener) contentAdapter.options;
                    EpisodeItem emptyListItem = homeContentItems.get(baseViewHolder.getPosition());
                    int pos = baseViewHolder.getPosition();

                    CatchUpEpgActivity activity = listener.activity;
                    EpisodeItem dateItem = (EpisodeItem) activity.dateList.get(pos);
                    new EmptyCallback(activity, dateItem).execute();
                    contentAdapter.stateIndex = baseViewHolder.getPosition();
                    contentAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 25: {
                HomeAdapter adapter = ((HomeAdapter) target);
                BaseViewHolder holder = ((PosterViewHolder) payload);
                CallbackDispatcher callbacks = (CallbackDispatcher) adapter.listener;
                int pos = holder.getPosition();
                GalleryActivity galleryActivity = (GalleryActivity) callbacks.target;

                String filePath = ((ImageItem) galleryActivity.images.get(pos)).path;
                // No dialog is built when the activity is finishing or the image path is empty. A
                // null path throws on isEmpty.
                if (!galleryActivity.isFinishing() && !filePath.isEmpty()) {
                    // The shared static dialog slot is replaced with a new Dialog. Only the
                    // reference is cleared, and nothing is dismissed here.
                    if (DialogUtils.dialog != null) {
                        DialogUtils.dialog = null;
                    }
                    DialogUtils.dialog = new Dialog(galleryActivity);
                    DialogUtils.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    DialogUtils.dialog.setContentView(R.layout.dialog_gallery_image);
                    ImageHelperView imageView = (ImageHelperView) DialogUtils.dialog.findViewById(R.id.gallery_image);
                    ProgressBar progressBar = (ProgressBar) DialogUtils.dialog.findViewById(R.id.gallery_progress);
                    // The image URL is the image.tmdb.org original-size base followed by the
                    // stored path. The LocalDb with code 10 is the Picasso callback and is given
                    // the progress bar.
                    Picasso.get().load("https://image.tmdb.org/t/p/original".concat(filePath)).into(imageView, new LocalDb(progressBar, 10));
                    // The close button and the root view both get DialogButtonListener handlers,
                    // with codes 20 and 21.
                    DialogUtils.dialog.findViewById(R.id.gallery_close).setOnClickListener(new DialogButtonListener(20));
                    DialogUtils.dialog.findViewById(R.id.gallery_root).setOnClickListener(new DialogButtonListener(21));
                    DialogUtils.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    DialogUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
                    DialogUtils.dialog.show();
                    Window window = DialogUtils.dialog.getWindow();
                    if (window != null) {
                        // The layout is set after show(), and -1 means MATCH_PARENT in both
                        // directions, so the image dialog covers the whole window.
                        window.setLayout(-1, -1);
                    }
                }
                break;
            }
            case 26:
                ((SortListener) target).onSort(((GridAdapter) payload).columnWidth);
                DialogUtils.dismissDialog();
                break;
            default: {
                // Any unlisted kind lands here. target must be a PlayPauseItem and payload the
                // play/pause ImageView, or the casts throw.
                PlayPauseItem item = ((PlayPauseItem) target);
                ImageView imageView = ((ImageView) payload);
                VideoPlayer player = item.player;
                // state 4 means the video is currently playing
                if (item.stateTracker.state == 4) {
                    // The icon is set to the opposite action before the player is told. Pausing
                    // shows the play icon, and playing shows the pause icon.
                    imageView.setImageResource(R.drawable.ic_yt_play);
                    WebVideoPlayer webPlayer = (WebVideoPlayer) player;
                    // Sends the named command through the web player's handler. Any state other
                    // than 4 is treated as not playing, so it leads to "playVideo".
                    webPlayer.invokeFunction(webPlayer.handler, "pauseVideo");
                } else {
                    imageView.setImageResource(R.drawable.ic_yt_pause);
                    WebVideoPlayer webPlayer = (WebVideoPlayer) player;
                    webPlayer.invokeFunction(webPlayer.handler, "playVideo");
                }
                break;
            }
        }
    }

}
