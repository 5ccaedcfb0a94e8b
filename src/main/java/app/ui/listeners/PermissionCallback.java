package app.ui.listeners;

import androidx.activity.result.ActivityResultCallback;

import lantevik.streambox.activity.LocalStorageActivity;

/**
 * Answer to the storage permission request of the local videos screen: granted, the videos are
 * scanned (PermissionRequester kind 6); refused, the empty view stays. The file list
 * (MultiTypeAdapter kind 3) keeps it to reach the activity when a video is tapped.
 */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {

    public final LocalStorageActivity activity;

    public PermissionCallback(LocalStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            new PermissionRequester(activity, 6).execute();
        } else {
            activity.updateEmptyView();
        }
    }
}
