package lantevik.streambox.activity.ui;

import lantevik.streambox.R;

/**
 * Themed home in Ramadan colours. Only the look differs from BlackPantherActivity: its own layout
 * and background; the menu, the syncs and the dialogs are the same.
 */
public class RamadanActivity extends BlackPantherActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_ramadan;
    }

    @Override
    public final int getImageDialogKind() {
        return 11;
    }

    @Override
    public final int getInsetsKind() {
        return 23;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_ramadan;
    }
}
