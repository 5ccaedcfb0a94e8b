/*
 * Plays one YouTube video full screen in landscape with custom controls. The video ID comes from
 * the "stream_id" extra and is passed to a PlayerUiListener along with the inflated controller
 * view. The player view is initialized manually, with the iframe's own controls off, and observes
 * this activity's lifecycle. Back finishes the activity and Home moves it to the background.
 */
package lantevik.streambox.activity;

import theme.ThemeHelper;

import helper.ActivityHelper;

import listeners.PlayerUiListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.BaseActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import lantevik.streambox.R;

public class YouTubePlayerActivity extends BaseActivity {

    public YouTubePlayerView playerView;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.a_youtube;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActivityHelper.configureStatusBar(this);
        ActivityHelper.configureNavigation(this);
        ActivityHelper.configureFullscreen(this);

        // May be null when the extra is absent; it is passed on without a check.
        String videoID = getIntent().getStringExtra("stream_id");

        playerView = findViewById(R.id.youtube_player_view);
        // Automatic initialization has to be off before the manual initialize call below.
        playerView.setEnableAutomaticInitialization(false);
        // As a lifecycle observer, the player view follows this activity's lifecycle, including
        // release when it is destroyed.
        getLifecycle().addObserver(playerView);
        // replace the default player controls with the custom layout
        // Inflated with the controller as root, so the custom layout is attached after the one
        // kept child at index 0.
        View customUi = playerView.inflateCustomPlayerUi(R.layout.a_youtube_controller);

        PlayerUiListener listener = new PlayerUiListener(this, customUi, videoID);

        IFramePlayerOptions.Builder myOptions = new IFramePlayerOptions.Builder();
        // controls(0) turns off the iframe's built-in controls so the custom controller layout
        // takes their place.
        myOptions.controls(0);
        IFramePlayerOptions options = myOptions.build();
        if (playerView.getEnableAutomaticInitialization()) {
            throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.");
        }
        // The true argument asks the view to handle network events itself.
        playerView.initialize(listener, true, options);

        androidx.fragment.app.BackPressHandler callback = new androidx.fragment.app.BackPressHandler(this, 17);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            // A Home key-down is consumed and sends the activity to the background through
            // ThemeHelper.
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.moveToBackground(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
