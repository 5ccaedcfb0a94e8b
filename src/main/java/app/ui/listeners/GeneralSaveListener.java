package app.ui.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingGeneralActivity;

/**
 * Save button of the general settings: stores the EPG URL, EPG autoplay, channel autoplay, the
 * splash sound and the recent limits, then confirms through ActionRunnable 0.
 */
public final class GeneralSaveListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;
    public final EditText epgUrl;
    public final CheckBox autoplayEpg;
    public final CheckBox autoplayChannel;
    public final CheckBox splashSound;

    public GeneralSaveListener(SettingGeneralActivity activity, EditText epgUrl, CheckBox autoplayEpg,
                               CheckBox autoplayChannel, CheckBox splashSound) {
        this.activity = activity;
        this.epgUrl = epgUrl;
        this.autoplayEpg = autoplayEpg;
        this.autoplayChannel = autoplayChannel;
        this.splashSound = splashSound;
    }

    @Override
    public final void onClick(View view) {
        activity.preferences.setEpgUrl(epgUrl.getText().toString().trim());
        activity.appSettings.setAutoplay(autoplayChannel.isChecked());
        SharedPreferences.Editor editor = activity.preferences.editor;
        editor.putBoolean("is_autoplay_epg", autoplayEpg.isChecked());
        editor.putBoolean("splash_audio", splashSound.isChecked());
        editor.putInt("movie_limit", activity.movieLimit);
        editor.putInt("live_limit", activity.liveLimit);
        editor.apply();
        // The same views are swapped back by ActionRunnable 0, which shows the toast.
        activity.findViewById(R.id.tv_save).setVisibility(View.GONE);
        activity.findViewById(R.id.pb_save).setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(activity, 0), 500);
    }
}
