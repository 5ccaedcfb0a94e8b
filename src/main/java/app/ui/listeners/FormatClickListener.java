package app.ui.listeners;

import android.view.View;

import lantevik.streambox.activity.SettingFormatActivity;

/**
 * Controls of the live stream format settings: 0 back; 1, 2 and 3 pick ask every time, HLS and
 * MPEG-TS (selectedFormat 0, 1, 2), which the save button stores.
 */
public final class FormatClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingFormatActivity activity;

    public FormatClickListener(SettingFormatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.selectedFormat = 0;
                break;
            case 2:
                activity.selectedFormat = 1;
                break;
            default:
                activity.selectedFormat = 2;
                break;
        }
    }
}
