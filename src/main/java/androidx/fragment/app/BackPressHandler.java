package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;
import androidx.nemosofts.utils.DeviceUtils;

import dialogs.DialogUtils;

import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.activity.SignInCodeActivity;
import lantevik.streambox.activity.SignInDeviceActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import lantevik.streambox.activity.UsersListActivity;
import lantevik.streambox.activity.WebActivity;
import lantevik.streambox.activity.YouTubePlayerActivity;

/**
 * The back-press callback of the activities. kind is the activity id, and each case does what
 * Back does in that activity's onKeyDown: the home and sign-in screens ask before leaving, the
 * player closes its overlays first, the web page walks its history, and the YouTube player
 * closes.
 */
public final class BackPressHandler extends OnBackPressedCallback {

    public final int kind;
    public final Object target;

    public BackPressHandler(Object target, int kind) {
        super(true);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 4: {
                ExoPlayerActivity activity = (ExoPlayerActivity) target;
                // An open info panel or episode list is closed first; the player stays.
                if (activity.isInfoPanelShown || activity.isEpisodeListShown) {
                    activity.hideOverlays();
                    return;
                }
                // On a TV box a playing video with its details shown only hides the controller.
                if (DeviceUtils.isTvBox(activity) && activity.player != null
                        && activity.player.isPlaying() && activity.isDetailsVisible) {
                    activity.playerView.hideController();
                    activity.isDetailsVisible = false;
                    return;
                }
                activity.finish();
                break;
            }
            case 7:
                DialogUtils.showExitDialog((LocalStorageActivity) target);
                break;
            case 8:
                DialogUtils.showExitDialog((PlaylistActivity) target);
                break;
            case 11:
                DialogUtils.showExitDialog((SignInActivity) target);
                break;
            case 12:
                DialogUtils.showExitDialog((SignInCodeActivity) target);
                break;
            case 13:
                DialogUtils.showExitDialog((SignInDeviceActivity) target);
                break;
            case 14:
                DialogUtils.showExitDialog((SingleStreamActivity) target);
                break;
            case 15:
                DialogUtils.showExitDialog((UsersListActivity) target);
                break;
            case 16: {
                WebActivity activity = (WebActivity) target;
                // Back steps through the page history and closes only on the first page.
                if (activity.webView != null && activity.webView.canGoBack()) {
                    activity.webView.goBack();
                } else {
                    activity.finish();
                }
                break;
            }
            default:
                ((YouTubePlayerActivity) target).finish();
                break;
        }
    }
}
