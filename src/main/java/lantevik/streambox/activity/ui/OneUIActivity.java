package lantevik.streambox.activity.ui;

import lantevik.streambox.R;

/**
 * Themed home with a plain list of large rows. Only the look differs from
 * BlackPantherActivity: its own layout and background; the menu, the syncs and the dialogs are
 * the same.
 */
public class OneUIActivity extends BlackPantherActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_one_ui;
    }

    @Override
    public final int getImageDialogKind() {
        return 10;
    }

    @Override
    public final int getInsetsKind() {
        return 22;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_one_ui;
    }
}
