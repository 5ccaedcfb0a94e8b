package lantevik.streambox.activity;

import P6.f_2;

import theme.ThemeHelper;

import display.ActivityHelper;

import listeners.PlayerUiListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.b_2;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import l2.l_2;

import org.json.JSONObject;

import lantevik.streambox.R;

/**
 * Plays the YouTube video whose ID arrives in "stream_id", using a custom control layout instead
 * of the player's default controls.
 */
public class YouTubePlayerActivity extends b_2 {

    public YouTubePlayerView playerView;

    @Override
    public final int u() {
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

        String videoID = getIntent().getStringExtra("stream_id");

        playerView = findViewById(R.id.youtube_player_view);
        // Must stay off, because the view is initialized manually below with custom options. The
        // check before initialization throws if it is still on.
        playerView.setEnableAutomaticInitialization(false);
        getLifecycle().a(playerView);
        f_2 playerUiController = playerView.t;
        // replace the default player controls with the custom layout
        playerUiController.removeViews(1, playerUiController.getChildCount() - 1);
        // Inflated with the controller as root, so the custom layout is attached after the one
        // kept child at index 0.
        View customUi = View.inflate(playerUiController.getContext(), R.layout.a_youtube_controller, playerUiController);

        PlayerUiListener listener = new PlayerUiListener(this, customUi, videoID);

        l_2 myOptions = new l_2(20);
        myOptions.A(0, "controls");
        N6.a_2 options = new N6.a_2((JSONObject) myOptions.t);
        if (playerView.u) {
            throw new IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.");
        }
        playerUiController.b(listener, true, options, null);

        androidx.fragment.app.N callback = new androidx.fragment.app.N(this, 17);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.moveToBackground(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
