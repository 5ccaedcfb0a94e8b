/*
 * Handles clicks on the automation settings screen. Kind 0 closes the activity, and any other kind
 * opens a grid dialog of update intervals in hours. That dialog starts on the saved interval, and
 * its callback is a CallbackDispatcher of kind 10, whose onSort branch writes the chosen hours to
 * the activity's field and label.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import dialogs.DialogUtils;
import models.OptionItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.SettingAutomationActivity;

public final class AutomationClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingAutomationActivity activity;

    public AutomationClickListener(SettingAutomationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            default:
                ArrayList<OptionItem> items = new ArrayList<>();
                items.add(new OptionItem(1, "1 Hours"));
                items.add(new OptionItem(3, "3 Hours"));
                items.add(new OptionItem(4, "4 Hours"));
                items.add(new OptionItem(5, "5 Hours"));
                items.add(new OptionItem(7, "7 Hours"));
                items.add(new OptionItem(10, "10 Hours"));
                // Falls back to 5 when "add_data" has never been saved, which matches the "5
                // Hours" item in the list above.
                int add_data = ((SharedPreferences) activity.preferences.prefs).getInt("add_data", 5);
                DialogUtils.showGridDialog(activity, items, add_data, activity.getString(R.string.select_update_interval), new CallbackDispatcher(activity, 10));
                break;
        }
    }
}
