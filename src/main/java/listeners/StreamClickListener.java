/*
 * Opens one screen of the single-stream home for each button, chosen by the kind given at
 * construction: 0 settings, 1 downloads, 2 saved users, and any other value the add-URL screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.SettingActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import lantevik.streambox.activity.UsersListActivity;

/**
 * Buttons of the single-stream home: 0 settings, 1 downloads, 2 the saved users, 3 adds a stream
 * URL (the button that takes the focus when no stream is saved yet).
 */
public final class StreamClickListener implements View.OnClickListener {

    public final int kind;
    public final SingleStreamActivity activity;

    public StreamClickListener(SingleStreamActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // kind is final, so each listener instance always opens the same screen.
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 2: {
                Intent intent = new Intent(activity, UsersListActivity.class);
                // The users list and the add-URL screen both get "from" set to empty, while
                // TrialClickListener passes "xtream" to its sign-in screen.
                intent.putExtra("from", "");
                activity.startActivity(intent);
                break;
            }
            // Catches 3 and every other kind, so an unexpected kind still opens the add-URL
            // screen.
            default: {
                Intent intent = new Intent(activity, AddSingleURLActivity.class);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                break;
            }
        }
    }
}
