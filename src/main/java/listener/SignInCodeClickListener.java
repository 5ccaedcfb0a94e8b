package listener;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import interfaces.LoginListener;
import item.ServerInfo;
import item.UserInfo;
import v4.DialogHolder;

import lantevik.streambox.R;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SignInCodeActivity;
import lantevik.streambox.activity.SignInDeviceActivity;

/**
 * Buttons of the activation-code screen: 0 back to the login choice, 1 sign in with the code, 2
 * the device-ID sign-in. The code client exchanges the code for the account it activates and signs
 * it in on its panel; this class is the listener of that sign-in.
 */
public final class SignInCodeClickListener implements View.OnClickListener, LoginListener {

    public final int kind;
    public final SignInCodeActivity activity;
    public SignInCodeClickListener(SignInCodeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: {
                String code = activity.codeInput.getText().toString().trim();
                if (code.isEmpty()) {
                    activity.codeInput.setError(activity.getString(R.string.err_field_required));
                    activity.codeInput.requestFocus();
                    return;
                }
                if (!NetworkUtils.isConnected(activity)) {
                    Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                    return;
                }
                activity.codeClient.activate(code, this);
                break;
            }
            default: {
                Intent intent = new Intent(activity, SignInDeviceActivity.class);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        if (!activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }

    /**
     * The code client has exchanged the code for its account and signed in on that account's
     * panel. An accepted account (kept in codeClient.user) is stored and opens the home screen.
     */
    @Override
    public void onLoginSuccess(String status, UserInfo userInfo, ServerInfo serverInfo, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        new DialogHolder(21, activity, null, activity.codeClient.user, true).onLoginSuccess(status, userInfo, serverInfo, message);
    }
}
