package listener;

import android.view.View;

import java.util.ArrayList;

import app.ui.listeners.CallbackDispatcher;
import dialogs.DialogUtils;
import models.OptionItem;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingUIActivity;

/**
 * Controls of the appearance settings: 0 back; 1 picks the corner radius in a grid dialog (the
 * value comes back through CallbackDispatcher.onSort); 2, 3, 4 and 5 are the theme
 * tabs 0, 2, 3 and 1, which apply that theme page at once.
 */
public final class UiSettingClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingUIActivity activity;

    public UiSettingClickListener(SettingUIActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                ArrayList<OptionItem> items = new ArrayList<>();
                for (int radius = 0; radius <= 30; radius += 5) {
                    items.add(new OptionItem(radius, String.valueOf(radius)));
                }
                DialogUtils.showGridDialog(activity, items, activity.storedCount,
                        activity.getString(R.string.ui_count), new CallbackDispatcher(activity, 9));
                break;
            }
            case 2:
                applyPage(0);
                break;
            case 3:
                applyPage(2);
                break;
            case 4:
                applyPage(3);
                break;
            default:
                applyPage(1);
                break;
        }
    }

    /**
     * Page 0 is the default theme; the other pages are the custom ones.
     */
    private void applyPage(int page) {
        activity.applyTheme(page != 0, page);
    }
}
