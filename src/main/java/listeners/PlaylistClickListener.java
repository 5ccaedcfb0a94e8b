package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.ui.listeners.CallbackDispatcher;
import dialogs.DialogUtils;

import lantevik.streambox.activity.FilterPlaylistActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.OpenVPNActivity;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.SeriesActivity;

/**
 * Entries of the playlist (M3U) home: 0 live TV (FilterPlaylistActivity when ui_category is
 * off), 1 movies, 2 series and 3 favourite channels of the playlist; 4 the account, which offers
 * to log out of the playlist; 5 the system cast settings; 6 the VPN screen.
 */
public final class PlaylistClickListener implements View.OnClickListener {

    public final int kind;
    public final PlaylistActivity activity;

    public PlaylistClickListener(PlaylistActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // With the categories switched off in the UI settings, the list with the search.
                Intent intent = new Intent(activity, Boolean.FALSE.equals(activity.connectionManager.getUiCategory())
                        ? FilterPlaylistActivity.class : LiveTvActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, MovieActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(activity, SeriesActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
                break;
            }
            case 3: {
                // The favourite channels are the pseudo-category "01", which only the online
                // form of the live list has.
                Intent intent = new Intent(activity, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
                intent.putExtra("cat_id", "01");
                activity.startActivity(intent);
                break;
            }
            case 4:
                // The dispatcher's onConfirm() logs out of the playlist once the user confirms.
                DialogUtils.showConfirmDialog(activity, new CallbackDispatcher(activity, 8));
                break;
            case 5:
                try {
                    activity.startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                break;
            default:
                activity.startActivity(new Intent(activity, OpenVPNActivity.class));
                break;
        }
    }
}
