/*
 * Handles clicks on four kinds of dialog button. The int passed to the constructor picks the kind,
 * and the four untyped fields hold the objects that kind needs, cast back inside onClick. Kind 0
 * applies a chosen media track to a Player and closes the track sheet. Kind 1 saves the
 * auto-update checkboxes and hour count, then schedules AutoUpdateWorker. Kind 2 checks an entered
 * adult password, and any other kind validates and stores a new adult password. Callers must pass
 * the objects in the order the matching case casts them, or the click throws ClassCastException.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.nemosofts.material.TaskRunnable;

import app.tasks.AutoUpdateWorker;
import app.ui.listeners.LocalDb;

import com.google.common.collect.ImmutableList;

import prefs.SharedPref;

import dialogs.DialogUtils;
import dialogs.ResultCallback;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingAutomationActivity;

import v4.DialogHolder;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * What this slot holds depends on kind: a TrackSelectionAdapter for 0, the
     * SettingAutomationActivity for 1, the password EditText for 2, and a DialogHolder for any
     * other kind.
     */
    public final Object target;
    public final Object context;
    public final Object settings;
    public final Object input;
    /**
     * Selects the branch in onClick. Values other than 0, 1 and 2 all go to the new-password
     * branch.
     */
    public final int kind;

    public DialogClickListener(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.context = obj2;
        this.settings = obj3;
        this.input = obj4;
    }

    /**
     * Sets kind to 2 and puts the field, context, SharedPref and callback in the slots the
     * password-check branch casts them from.
     */
    public DialogClickListener(EditText editText, Context context, SharedPref apiClient, ResultCallback resultCallback, int dummy) {
        this.kind = 2;
        this.target = editText;
        this.context = context;
        this.settings = apiClient;
        this.input = resultCallback;
    }

    @Override
    public final void onClick(View view) {
        // The fields are copied into locals named for kind 0. In the other branches these same
        // locals hold the views and objects that branch casts them to.
        Object trackGroup = this.input;
        Object selectedItem = this.settings;
        Object mediaPlayer = this.context;
        Object index = this.target;
        switch (this.kind) {
            case 0:
                TrackSelectionAdapter trackAdapter = (TrackSelectionAdapter) index;
                Player mediaPlayer1 = (Player) mediaPlayer;
                TrackGroup trackGroup1 = (TrackGroup) selectedItem;
                SelectedItem selectedItem1 = (SelectedItem) trackGroup;
                // Without the set-track-selection command the click does nothing, and the sheet
                // stays open.
                if (mediaPlayer1.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    // Builds on the player's current parameters. It overrides that track type with
                    // the one track at selectedItem1.position in trackGroup1, and re-enables the
                    // type in case it was disabled.
                    mediaPlayer1.setTrackSelectionParameters(mediaPlayer1.getTrackSelectionParameters().buildUpon()
                            .setOverrideForType(new TrackSelectionOverride(trackGroup1, ImmutableList.of(selectedItem1.position)))
                            .setTrackTypeDisabled(selectedItem1.item.getMediaTrackGroup().type, false)
                            .build());
                    String str = selectedItem1.label;
                    // Only choice 0 copies the chosen label, into slot 1 of the sheet's
                    // tracks.items array. Other choices leave it as it was.
                    switch (trackAdapter.choice) {
                        case 0:
                            ((String[]) trackAdapter.sheet.tracks.items)[1] = str;
                            break;
                        default:
                            break;
                    }
                    // The holder's dialog closes only after a track was applied.
                    trackAdapter.holder.dialog.dismiss();
                    return;
                }
                return;
            case 1:
                SettingAutomationActivity settingAutomationActivity = (SettingAutomationActivity) index;
                CheckBox checkBox = (CheckBox) mediaPlayer;
                CheckBox checkBox2 = (CheckBox) selectedItem;
                CheckBox checkBox3 = (CheckBox) trackGroup;
                // Hides tvGovTag and shows ll before the settings are saved.
                settingAutomationActivity.findViewById(R.id.tvGovTag).setVisibility(View.GONE);
                settingAutomationActivity.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                // Each key is written through the activity's shared preferences.editor and applied
                // right away. apply updates the in-memory values before it returns and writes to
                // disk in the background.
                SharedPreferences.Editor liveEditor = (SharedPreferences.Editor) settingAutomationActivity.preferences.editor;
                liveEditor.putBoolean("auto_update_live", checkBox.isChecked());
                liveEditor.apply();
                SharedPreferences.Editor moviesEditor = (SharedPreferences.Editor) settingAutomationActivity.preferences.editor;
                moviesEditor.putBoolean("auto_update_movies", checkBox2.isChecked());
                moviesEditor.apply();
                SharedPreferences.Editor seriesEditor = (SharedPreferences.Editor) settingAutomationActivity.preferences.editor;
                seriesEditor.putBoolean("auto_update_series", checkBox3.isChecked());
                seriesEditor.apply();
                SharedPreferences.Editor hoursEditor = (SharedPreferences.Editor) settingAutomationActivity.preferences.editor;
                // Stores the activity's hours field under the key add_data.
                hoursEditor.putInt("add_data", settingAutomationActivity.hours);
                hoursEditor.apply();
                // Runs after all four values are applied, so any read of these keys from the same
                // preferences sees the new settings.
                AutoUpdateWorker.schedule(settingAutomationActivity);
                // Posts TaskRunnable kind 28 for the activity on the main thread, 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(settingAutomationActivity, 28), 500L);
                return;
            case 2:
                EditText editText = (EditText) index;
                Context context = (Context) mediaPlayer;
                SharedPref apiClient = (SharedPref) selectedItem;
                ResultCallback resultCallback = (ResultCallback) trackGroup;
                // A blank or whitespace-only entry gets the empty-password error and keeps focus.
                // The stored-password check is then given the untrimmed text.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(context.getString(R.string.password_cannot_empty));
                    editText.requestFocus();
                    return;
                } else if (apiClient.checkAdultPassword(editText.getText().toString())) {
                    resultCallback.onConfirm();
                    DialogUtils.dismissDialog();
                    return;
                } else {
                    editText.setError(context.getString(R.string.password_wrong));
                    editText.requestFocus();
                    return;
                }
            default:
                // editText2 is the current password, editText3 the new one and editText4 its
                // confirmation. The SharedPref comes from the holder's target.
                DialogHolder dialogHolder = (DialogHolder) index;
                EditText editText2 = (EditText) mediaPlayer;
                EditText editText3 = (EditText) selectedItem;
                EditText editText4 = (EditText) trackGroup;
                SharedPref apiClient2 = (SharedPref) dialogHolder.target;
                // The current password is checked only while its field is visible. A hidden field
                // lets the new password be set without it.
                if (editText2.getVisibility() == View.VISIBLE) {
                    String trim = editText2.getText().toString().trim();
                    if (trim.isEmpty()) {
                        // Each failed check shows its error on that field and returns. The checks
                        // run in order, so only the first failure is reported.
                        dialogHolder.showError(editText2, R.string.password_cannot_empty);
                        return;
                    } else if (trim.endsWith(" ")) {
                        dialogHolder.showError(editText2, R.string.password_cannot_whitespace);
                        return;
                    } else if (!apiClient2.checkAdultPassword(trim)) {
                        dialogHolder.showError(editText2, R.string.password_not_yours);
                        return;
                    }
                }
                String trim2 = editText3.getText().toString().trim();
                String trim3 = editText4.getText().toString().trim();
                if (trim2.isEmpty()) {
                    dialogHolder.showError(editText3, R.string.password_cannot_empty);
                    return;
                } else if (trim2.endsWith(" ")) {
                    dialogHolder.showError(editText3, R.string.password_cannot_whitespace);
                    return;
                } else if (trim3.isEmpty()) {
                    dialogHolder.showError(editText4, R.string.password_cannot_empty);
                    return;
                } else if (trim3.endsWith(" ")) {
                    dialogHolder.showError(editText4, R.string.password_cannot_whitespace);
                    return;
                } else if (!trim3.equals(trim2)) {
                    dialogHolder.showError(editText4, R.string.password_did_not_match);
                    return;
                } else {
                    // The password is saved trimmed, as the checks above and the next change
                    // read it. Only the output of LocalDb.encrypt is stored.
                    String trim4 = editText3.getText().toString().trim();
                    SharedPreferences.Editor edit = (SharedPreferences.Editor) apiClient2.editor;
                    edit.putString("adult_password", ((LocalDb) apiClient2.db).encrypt(trim4));
                    edit.apply();
                    Dialog dialog = (Dialog) dialogHolder.dialog;
                    // The holder's dialog may be null or already closed; it is dismissed only
                    // while showing.
                    if (dialog == null || !dialog.isShowing()) {
                        return;
                    }
                    dialog.dismiss();
                    return;
                }
        }
    }
}
