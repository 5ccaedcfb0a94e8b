/*
 * Handles clicks on the multi-screen settings screen: type 0 closes the activity, and any other
 * type opens the options dialog.
 */
package app.ui.listeners;

import android.view.View;

import dialogs.DialogUtils;
import lantevik.streambox.activity.SettingMultiScreenActivity;

public final class MultiScreenClickListener implements View.OnClickListener {

    public final SettingMultiScreenActivity activity;
    public final int type;

    public MultiScreenClickListener(SettingMultiScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (type){
            case 0:
                activity.finish();
                break;

            default:
                // The SeriesResultCallback carries the activity with type 2, the form from which
                // ActionRunnable case 2 reads its activity.
                DialogUtils.showOptionsDialog(activity, new SeriesResultCallback(activity, 2));
                break;
        }
    }
}
