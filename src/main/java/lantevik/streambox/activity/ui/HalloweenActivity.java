package lantevik.streambox.activity.ui;

import lantevik.streambox.R;

/**
 * Themed home in Halloween colours. Only the look differs from BlackPantherActivity: its own
 * layout and background; the menu, the syncs and the dialogs are the same.
 */
public class HalloweenActivity extends BlackPantherActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_halloween;
    }

    @Override
    public final int getImageDialogKind() {
        return 9;
    }

    @Override
    public final int getInsetsKind() {
        return 20;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_halloween;
    }
}
