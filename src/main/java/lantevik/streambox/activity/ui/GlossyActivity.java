package lantevik.streambox.activity.ui;

import lantevik.streambox.R;

/**
 * Themed home with glossy tiles. Only the look differs from BlackPantherActivity: its own layout
 * and background; the menu, the syncs and the dialogs are the same.
 */
public class GlossyActivity extends BlackPantherActivity {

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_glossy;
    }

    @Override
    public final int getImageDialogKind() {
        return 8;
    }

    @Override
    public final int getInsetsKind() {
        return 19;
    }

    @Override
    public final int getHomeBackgroundRes() {
        return R.drawable.bg_home_glossy;
    }
}
