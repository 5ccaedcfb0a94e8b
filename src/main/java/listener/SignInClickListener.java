package listener;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.util.ArrayList;

import app.tasks.LoadDataTask;
import interfaces.LoginListener;
import item.DnsEntry;
import item.ServerInfo;
import item.UserInfo;
import models.UserItem;
import util.AppUtils;
import v4.DialogHolder;

import lantevik.streambox.R;
import lantevik.streambox.activity.SelectPlayerActivity;
import lantevik.streambox.activity.SignInActivity;
import lantevik.streambox.activity.SignInCodeActivity;
import lantevik.streambox.activity.TrialAccountActivity;

/**
 * Buttons of the XUI / stream sign-in screen: 0 back to the login choice, 1 sign in, 2 the
 * activation-code sign-in, 3 the free trial. It is also the listener of the sign-in request.
 */
public final class SignInClickListener implements View.OnClickListener, LoginListener {

    public final int kind;
    public final SignInActivity activity;
    /**
     * The account being signed in, kept until the panel answers.
     */
    public UserItem pendingUser;

    public SignInClickListener(SignInActivity activity, int kind) {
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
            case 1:
                signIn();
                break;
            case 2: {
                Intent intent = new Intent(activity, SignInCodeActivity.class);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                break;
            }
            default:
                activity.startActivity(new Intent(activity, TrialAccountActivity.class));
                break;
        }
    }

    /**
     * Checks the form and asks the panel for the account. The server is the typed URL when the
     * "External" entry (position 0) is chosen, otherwise the URL of the chosen DNS entry.
     */
    private void signIn() {
        String name = activity.firstInput.getText().toString().trim();
        String userName = activity.secondInput.getText().toString().trim();
        String password = activity.thirdInput.getText().toString().trim();
        if (isEmpty(activity.secondInput) || isEmpty(activity.thirdInput)) {
            return;
        }
        // The account name is free text; without one the user name names the account.
        if (name.isEmpty()) {
            name = userName;
        }
        String serverUrl;
        int selected = activity.dnsAdapter.stateIndex;
        if (activity.container.getVisibility() == View.VISIBLE || selected <= 0) {
            if (isEmpty(activity.fourthInput)) {
                return;
            }
            serverUrl = activity.fourthInput.getText().toString().trim();
        } else {
            serverUrl = ((DnsEntry) ((ArrayList) activity.dnsAdapter.source).get(selected)).url;
        }
        // Stream URLs are built by appending paths, so the server always ends with "/".
        if (!serverUrl.endsWith("/")) {
            serverUrl = serverUrl + "/";
        }
        if (!NetworkUtils.isConnected(activity)) {
            Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toasty.ERROR);
            return;
        }
        pendingUser = new UserItem("", name, userName, password, serverUrl, activity.isXuiLogin ? "xui" : "stream");
        new LoadDataTask(this, serverUrl, AppUtils.combine(userName, password)).execute();
    }

    /**
     * An empty field gets the required-field error and the focus.
     */
    private boolean isEmpty(EditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(activity.getString(R.string.err_field_required));
            editText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        activity.showProgress(true);
    }

    /**
     * An accepted account is added to the saved users, stored as the signed-in account and opens
     * the home screen; otherwise the form comes back with the panel's message.
     */
    @Override
    public void onLoginSuccess(String status, UserInfo userInfo, ServerInfo serverInfo, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.showProgress(false);
        new DialogHolder(21, activity, null, pendingUser, true).onLoginSuccess(status, userInfo, serverInfo, message);
    }
}
