/*
 * Handles row clicks for several adapters, branching on kind. Kind 0 applies an OptionAdapter
 * value to its PlayerSheet and closes the dialog. Kind 1 turns a clicked poster into an index and
 * selects it. Kind 2 runs the settings action keyed by the row's label, and other kinds open a
 * local file in ExoPlayerActivity. Only the owning adapter and the bound position are stored, and
 * each branch reads its item from the adapter at click time, so it sees the lists as they are
 * then.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.player.DialogAction;
import app.ui.adapter.ActionItemAdapter;
import app.ui.listeners.ListenerHost;
import app.ui.listeners.PermissionCallback;
import app.ui.listeners.SettingRowRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.NamedItem;
import items.PosterItem;
import items.SettingItem;

import lantevik.streambox.R;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    public SettingClickListener(RecyclerView.Adapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.Adapter owner = this.owner;
        int position = this.position;
        // Stays -1 when a lookup below finds no match.
        int i = -1;
        switch (this.kind) {
            case 0:
                OptionAdapter optionAdapter = (OptionAdapter) owner;
                PlayerSheet playerSheet = optionAdapter.owner;
                // Clicking the already selected option only closes the dialog, without applying
                // its value again.
                if (position != optionAdapter.selectedIndex) {
                    PlayerSheet.applyValue(playerSheet, optionAdapter.values[position]);
                }
                playerSheet.dialog.dismiss();
                return;
            case 1:
                MultiTypeAdapter multiType = (MultiTypeAdapter) owner;
                ListenerHost listenerHost = (ListenerHost) multiType.host;
                // Looks for the first item in items with the clicked poster's key. When data and
                // items hold the same list, as the constructor sets them, this is the position
                // itself unless an earlier item shares the key.
                String str = ((PosterItem) ((List) multiType.data).get(position)).key;
                List list = (List) multiType.items;
                int i2 = 0;
                while (true) {
                    if (i2 < list.size()) {
                        if (str.equals(((PosterItem) list.get(i2)).key)) {
                            i = i2;
                            break;
                        } else {
                            i2++;
                        }
                    } else {
                        break;
                    }
                }
                // The selector receives the found index, or -1 when no key matched.
                listenerHost.holder.selector.select(i);
                return;
            case 2:
                DialogAction dialogAction = ((ActionItemAdapter) owner).action;
                SettingActivity settingActivity = (SettingActivity) dialogAction.target;
                ArrayList arrayList = (ArrayList) dialogAction.data;
                // The key is matched against localized label text, so it must equal one of these
                // resource strings in the current locale. A null key does nothing.
                String str2 = ((SettingItem) arrayList.get(position)).key;
                if (str2 != null) {
                    // The map is rebuilt on every click. Each label maps to a SettingRowRunnable
                    // of a fixed kind on the activity, and screen_saver maps to DefaultRunnable
                    // kind 3. If two resources resolve to the same text, the later put wins.
                    HashMap hashMap = new HashMap();
                    hashMap.put(settingActivity.getResources().getString(R.string.remove_ads), new SettingRowRunnable(settingActivity, 11));
                    hashMap.put(settingActivity.getResources().getString(R.string.str_request_custom_app), new SettingRowRunnable(settingActivity, 2));
                    hashMap.put(settingActivity.getResources().getString(R.string.feedback), new SettingRowRunnable(settingActivity, 3));
                    hashMap.put(settingActivity.getResources().getString(R.string.privacy_policy), new SettingRowRunnable(settingActivity, 4));
                    hashMap.put(settingActivity.getResources().getString(R.string.click_to_rate), new SettingRowRunnable(settingActivity, 5));
                    hashMap.put(settingActivity.getResources().getString(R.string.remove_pin), new SettingRowRunnable(settingActivity, 6));
                    hashMap.put(settingActivity.getResources().getString(R.string.set_pin), new SettingRowRunnable(settingActivity, 7));
                    hashMap.put(settingActivity.getResources().getString(R.string.check_updates), new SettingRowRunnable(settingActivity, 8));
                    hashMap.put(settingActivity.getResources().getString(R.string.more_app), new SettingRowRunnable(settingActivity, 9));
                    hashMap.put(settingActivity.getResources().getString(R.string.developed_by), new SettingRowRunnable(settingActivity, 10));
                    hashMap.put(settingActivity.getResources().getString(R.string.auto_update), new SettingRowRunnable(settingActivity, 12));
                    hashMap.put(settingActivity.getResources().getString(R.string.remove_audio_live_stream), new SettingRowRunnable(settingActivity, 13));
                    hashMap.put(settingActivity.getResources().getString(R.string.private_mode), new SettingRowRunnable(settingActivity, 14));
                    hashMap.put(settingActivity.getResources().getString(R.string.screen_lock), new SettingRowRunnable(settingActivity, 15));
                    hashMap.put(settingActivity.getResources().getString(R.string.external_player), new SettingRowRunnable(settingActivity, 16));
                    hashMap.put(settingActivity.getResources().getString(R.string.stop_record), new SettingRowRunnable(settingActivity, 17));
                    hashMap.put(settingActivity.getResources().getString(R.string.search_page), new SettingRowRunnable(settingActivity, 0));
                    hashMap.put(settingActivity.getResources().getString(R.string.details_page), new SettingRowRunnable(settingActivity, 1));
                    hashMap.put(settingActivity.getResources().getString(R.string.screen_saver), new DefaultRunnable(3));
                    // A key with no entry in the map does nothing.
                    Runnable runnable = (Runnable) hashMap.get(str2);
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            default:
                MultiTypeAdapter multiType2 = (MultiTypeAdapter) owner;
                PermissionCallback permissionCallback2 = (PermissionCallback) multiType2.data;
                // Finds the first entry in extras with the clicked path, then reads the name and
                // path from the activity's files list at that index. files must follow the same
                // order as extras for the clicked file to open.
                String str3 = ((NamedItem) ((List) multiType2.items).get(position)).path;
                List list2 = (List) multiType2.extras;
                int i4 = 0;
                while (true) {
                    if (i4 < list2.size()) {
                        if (str3.equals(((NamedItem) list2.get(i4)).path)) {
                            i = i4;
                            break;
                        } else {
                            i4++;
                        }
                    } else {
                        break;
                    }
                }
                LocalStorageActivity localStorageActivity = permissionCallback2.activity;
                // The player is started with player_type "local" plus the file's name and path as
                // video_name and video_url.
                Intent intent = new Intent(localStorageActivity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "local");
                intent.putExtra("video_name", ((NamedItem) localStorageActivity.files.get(i)).name);
                intent.putExtra("video_url", ((NamedItem) localStorageActivity.files.get(i)).path);
                localStorageActivity.startActivity(intent);
                return;
        }
    }

    /**
     * Stores the adapter and position for kind 2. The SettingItem itself is read again from the
     * action's data list on click.
     */
    public SettingClickListener(ActionItemAdapter actionItemAdapter, SettingItem settingItem, int i) {
        this.kind = 2;
        this.owner = actionItemAdapter;
        this.position = i;
    }
}
