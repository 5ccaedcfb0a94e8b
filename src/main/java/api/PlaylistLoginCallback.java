package api;

import android.content.Intent;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;

import callbacks.StatusCallback;
import dialogs.WelcomeDialog;
import models.UserItem;
import prefs.SharedPref;

import lantevik.streambox.R;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.UsersListActivity;

/**
 * Load callback for signing in again as a saved playlist (M3U) user from the users list. The
 * welcome dialog shows while the playlist loads; a loaded playlist is stored and opens the
 * playlist home.
 */
public final class PlaylistLoginCallback implements StatusCallback {

    public final UsersListActivity activity;
    public final WelcomeDialog welcomeDialog;
    public final String name;

    public PlaylistLoginCallback(UsersListActivity activity, WelcomeDialog welcomeDialog, String name) {
        this.activity = activity;
        this.welcomeDialog = welcomeDialog;
        this.name = name;
    }

    @Override
    public void onStart() {
        if (!activity.isFinishing()) {
            welcomeDialog.show();
        }
    }

    /**
     * Status "1" with channels stores them and opens PlaylistActivity. A playlist without channels
     * or any other status only shows a message.
     */
    @Override
    public void onLoginResult(String status, String message, ArrayList channels) {
        if (welcomeDialog.isShowing()) {
            welcomeDialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!"1".equals(status)) {
            Toasty.makeText(activity, message, Toasty.ERROR);
            return;
        }
        if (channels == null || channels.isEmpty()) {
            Toasty.makeText(activity, activity.getString(R.string.err_no_data_found), Toasty.ERROR);
            return;
        }
        activity.sessionHelper.savePlaylist(channels);
        SharedPref sharedPref = activity.prefsManager;
        sharedPref.setLoginType("playlist");
        sharedPref.setPlaylistName(name);
        // The saved user of this playlist becomes the current one (favourites are kept per user).
        for (UserItem user : activity.itemList) {
            if ("playlist".equals(user.type) && name.equals(user.name)) {
                sharedPref.setUserId(user.id);
            }
        }
        activity.startActivity(new Intent(activity, PlaylistActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
