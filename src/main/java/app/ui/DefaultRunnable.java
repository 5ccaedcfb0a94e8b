package app.ui;

import config.AppConfig;

/**
 * Settings action that needs no screen (kind 3, SettingClickListener): the home screens are marked
 * to rebuild on their next resume, the same flags the appearance save sets.
 */
public final class DefaultRunnable implements Runnable {

    public final int kind;

    public DefaultRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppConfig.reloadActivity = Boolean.TRUE;
        AppConfig.recreateRequired = Boolean.TRUE;
        AppConfig.restartOnResume = Boolean.TRUE;
    }
}
