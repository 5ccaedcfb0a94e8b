package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.SettingActivity;

/**
 * Buttons of the local-videos home: 0 settings, 1 picks a video file (after the storage
 * permission is granted); the picked file plays through settingsLauncher's ResultHandler 27.
 */
public final class FileClickListener implements View.OnClickListener {

    public final int kind;
    public final LocalStorageActivity activity;

    public FileClickListener(LocalStorageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            default:
                // checkPermission asks for the permission itself when it is missing.
                if (Boolean.TRUE.equals(activity.checkPermission())) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    activity.settingsLauncher.launch(intent);
                }
                break;
        }
    }
}
