/*
 * Handles the two buttons of the single-URL screen, chosen by the action code given at
 * construction. Action 0 validates the name and URL fields and, if both hold text, hands them to
 * AddUrlTask; any other code saves single stream as the login type and replaces this screen with
 * SingleStreamActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import util.AppUtils;

import lantevik.streambox.R;
import lantevik.streambox.activity.AddSingleURLActivity;
import lantevik.streambox.activity.SingleStreamActivity;

public final class AddUrlClickListener implements View.OnClickListener {

    public final AddSingleURLActivity activity;
    public final int action;

    public AddUrlClickListener(AddSingleURLActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                // Reset errors
                activity.nameInput.setError(null);
                activity.urlInput.setError(null);

                // Errors were cleared above so a field corrected since the last tap loses its old
                // message.
                String name = activity.nameInput.getText().toString().trim();
                String url = activity.urlInput.getText().toString().trim();

                // Values are trimmed, so a field of only spaces counts as empty, and only the
                // first empty field is flagged: a blank name leaves the URL unchecked even if it
                // is blank too.
                if (TextUtils.isEmpty(name)) {
                    activity.nameInput.setError(AppUtils.errorText(activity.getString(R.string.err_field_required)));
                    activity.nameInput.requestFocus();
                } else if (TextUtils.isEmpty(url)) {
                    activity.urlInput.setError(AppUtils.errorText(activity.getString(R.string.err_field_required)));
                    activity.urlInput.requestFocus();
                } else {
                    new AddUrlTask(activity, name, url).execute();
                }
            }
            default -> {
                activity.sharedPref.setLoginType("single_stream");
                activity.startActivity(new Intent(activity, SingleStreamActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
        }
    }
}
