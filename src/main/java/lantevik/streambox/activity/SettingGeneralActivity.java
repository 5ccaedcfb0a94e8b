/*
 * Edits general settings: autoplay of EPG and of channels, the splash sound, the EPG URL, and
 * movie and live item limits. onCreate fills each view from SharedPref or from LocalDb mode 21,
 * hides controls that do not apply to the stored playlist type, and hands the editable views to
 * GeneralSaveListener. The limit buttons use GeneralClickListener modes 1 and 2, and
 * updateLimitTexts redraws both limit labels from the int fields.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import app.ui.listeners.BundleInsetsAdapter;
import app.ui.listeners.LocalDb;
import app.ui.listeners.GeneralClickListener;
import app.ui.listeners.GeneralSaveListener;

import lantevik.streambox.R;

public class SettingGeneralActivity extends BaseActivity {

    public static final int ZERO = 0;

    public SharedPref preferences;
    /**
     * Channel autoplay state comes from this LocalDb rather than from SharedPref.
     */
    public LocalDb appSettings;
    public TextView movieLimitText;
    public TextView liveLimitText;

    /**
     * Both limits read 20 when their keys are unset.
     */
    public int movieLimit = ZERO;
    public int liveLimit = ZERO;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootLayout = findViewById(R.id.CT);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new BundleInsetsAdapter(5));

        ActivityHelper.applyTheme(SettingGeneralActivity.this);
        ActivityHelper.applyLocale(this);
        ActivityHelper.applyOrientation(this);

        findViewById(R.id.CT).setBackgroundResource(ThemeHelper.getBackgroundResource(this));
        findViewById(R.id.btn_ct_back).setOnClickListener(new GeneralClickListener(this, 0));
        boolean isTvBox = DeviceUtils.isTvBox(this);
        if (isTvBox) {
            findViewById(R.id.btn_ct_back).setVisibility(View.GONE);
        }

        preferences = new SharedPref(SettingGeneralActivity.this);
        appSettings = new LocalDb(this, 21);

        movieLimitText = findViewById(R.id.text_movie_limit);
        liveLimitText = findViewById(R.id.text_live_limit);

        CheckBox autoplayEpgCheckBox = findViewById(R.id.checkBox_autoplay_epg);
        autoplayEpgCheckBox.setChecked(preferences.sharedPreferences.getBoolean("is_autoplay_epg", false));

        CheckBox autoplayChannelCheckBox = findViewById(R.id.checkBox_autoplay_channel);
        autoplayChannelCheckBox.setChecked(appSettings.isAutoplayEnabled());

        CheckBox splashSoundCheckBox = findViewById(R.id.checkBox_splash_sound);
        // Splash sound defaults to on, while EPG autoplay above defaults to off.
        splashSoundCheckBox.setChecked(preferences.sharedPreferences.getBoolean("splash_audio", true));

        EditText epgUrlEdt = findViewById(R.id.edt_epg_url);
        epgUrlEdt.setText(preferences.getEpgUrl());

        movieLimit = preferences.sharedPreferences.getInt("movie_limit", 20);
        liveLimit = preferences.sharedPreferences.getInt("live_limit", 20);
        updateLimitTexts();

        // "playlist" hides the movie limit buttons and EPG autoplay, and "single_stream" also
        // hides channel autoplay. Hidden views are still passed to the save listener, so their
        // checked state still reaches it.
        if (preferences.getPlaylistType().equals("playlist")) {
            findViewById(R.id.btn_decreaseMovieLimit).setVisibility(View.GONE);
            findViewById(R.id.btn_increaseMovieLimit).setVisibility(View.GONE);
            autoplayEpgCheckBox.setVisibility(View.GONE);
        } else if (preferences.getPlaylistType().equals("single_stream")) {
            findViewById(R.id.btn_decreaseMovieLimit).setVisibility(View.GONE);
            findViewById(R.id.btn_increaseMovieLimit).setVisibility(View.GONE);
            autoplayEpgCheckBox.setVisibility(View.GONE);
            autoplayChannelCheckBox.setVisibility(View.GONE);
        }

        // Mode 1 goes to the decrease button and mode 2 to the increase button; only the movie
        // limit has buttons here.
        findViewById(R.id.btn_decreaseMovieLimit).setOnClickListener(new GeneralClickListener(this, 1));
        findViewById(R.id.btn_increaseMovieLimit).setOnClickListener(new GeneralClickListener(this, 2));

        findViewById(R.id.btn_save).setOnClickListener(
                new GeneralSaveListener(
                        this,
                        epgUrlEdt,
                        autoplayEpgCheckBox,
                        autoplayChannelCheckBox,
                        splashSoundCheckBox
                ));

        // On TV, focus starts on the EPG autoplay checkbox.
        if (isTvBox) {
            findViewById(R.id.checkBox_autoplay_epg).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.navigateHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetTextI18n")
    public final void updateLimitTexts() {
        movieLimitText.setText(String.valueOf(movieLimit));
        liveLimitText.setText(String.valueOf(liveLimit));
    }
}
