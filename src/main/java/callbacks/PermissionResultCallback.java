package callbacks;

import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import app.ui.listeners.ActionClickListener;

import lantevik.streambox.R;
import lantevik.streambox.activity.DetailsMovieActivity;

/**
 * Answer to the storage permission asked by the download button of the movie details (kind 29):
 * granted starts the download, denied only says so.
 */
public final class PermissionResultCallback implements ActivityResultCallback<Boolean> {

    public final int kind;
    public final DetailsMovieActivity activity;

    public PermissionResultCallback(DetailsMovieActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            ActionClickListener.startDownload(activity);
        } else {
            Toasty.makeText(activity, activity.getString(R.string.permission_denied), Toasty.ERROR);
        }
    }
}
