package app.ui.listeners;

import android.view.View;

import lantevik.streambox.activity.SettingGeneralActivity;

/**
 * Buttons of the general settings: 0 back, 1 and 2 lower and raise the number of recent movies
 * kept (in steps of 5, from 5 to 100). The value is stored by the save button.
 */
public final class GeneralClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingGeneralActivity activity;

    public GeneralClickListener(SettingGeneralActivity activity, int kind) {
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
                if (activity.movieLimit > 5) {
                    activity.movieLimit -= 5;
                    activity.updateLimitTexts();
                }
                break;
            default:
                if (activity.movieLimit < 100) {
                    activity.movieLimit += 5;
                    activity.updateLimitTexts();
                }
                break;
        }
    }
}
