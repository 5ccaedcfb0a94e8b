package v4;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.nemosofts.material.Toasty;

import app.ui.DialogClickListener;
import database.FavoritesRepo;
import dialogs.DialogDismissListener;
import dialogs.WelcomeDialog;
import interfaces.LoginListener;
import item.ServerInfo;
import item.UserInfo;
import models.UserItem;
import prefs.SharedPref;
import theme.ThemeHelper;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingActivity;

/**
 * Two dialog owners. Built from SettingActivity it shows the PIN (adult password) dialog at once;
 * target is then the SharedPref the password is checked against and stored in. Built with kind 21
 * it is the sign-in listener of a saved user: the welcome dialog shows while the panel is asked,
 * and an accepted account is stored and opens the home screen.
 */
public final class DialogHolder implements LoginListener {

    public final int kind;
    public final Activity activity;
    public Object target;
    public Dialog dialog;
    /**
     * True when the user is not stored yet, so a successful sign-in adds it to the users table.
     */
    public final boolean isNewUser;

    public DialogHolder(SettingActivity activity) {
        this.kind = 6;
        this.activity = activity;
        this.isNewUser = false;
        SharedPref sharedPref = new SharedPref(activity);
        this.target = sharedPref;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        EditText currentPassword = dialog.findViewById(R.id.password_current);
        EditText newPassword = dialog.findViewById(R.id.password_new);
        EditText confirmPassword = dialog.findViewById(R.id.password_confirm);
        // The current password is asked only when one is stored.
        String stored = sharedPref.sharedPreferences.getString("adult_password", "");
        currentPassword.setVisibility(stored == null || stored.isEmpty() ? View.GONE : View.VISIBLE);

        dialog.findViewById(R.id.password_save).setOnClickListener(
                new DialogClickListener(this, currentPassword, newPassword, confirmPassword, 3));
        dialog.findViewById(R.id.password_cancel).setOnClickListener(new DialogDismissListener(this, 0));
        dialog.findViewById(R.id.password_close).setOnClickListener(new DialogDismissListener(this, 1));

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFade;
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public DialogHolder(int kind, Activity activity, WelcomeDialog welcomeDialog, UserItem userItem, boolean isNewUser) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = welcomeDialog;
        this.target = userItem;
        this.isNewUser = isNewUser;
    }

    /**
     * Marks a field of the PIN dialog with the message and moves the focus to it.
     */
    public void showError(EditText editText, int messageRes) {
        editText.setError(activity.getString(messageRes));
        editText.requestFocus();
    }

    @Override
    public void onStart() {
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Status "1" means the panel accepted the account. It is stored as the signed-in user and the
     * home screen of the theme opens; anything else shows the panel's message.
     */
    @Override
    public void onLoginSuccess(String status, UserInfo userInfo, ServerInfo serverInfo, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (!"1".equals(status)) {
            if (message != null && !message.isEmpty()) {
                Toasty.makeText(activity, message, 0);
            } else {
                Toasty.makeText(activity, activity.getString(R.string.err_general), 0);
            }
            return;
        }
        UserItem user = (UserItem) target;
        String userId = user.id;
        if (isNewUser) {
            userId = new FavoritesRepo(activity).addUser(user);
        }
        SharedPref sharedPref = new SharedPref(activity);
        sharedPref.setLogin(user.name, user.username, user.password, user.url);
        sharedPref.setLoginDetails(userInfo, serverInfo);
        sharedPref.setLoginType(user.type);
        sharedPref.setUserId(userId);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) sharedPref.editor;
        editor.putBoolean("islogged", true);
        // The next start opens a stream or One UI home at once (DialogActivity.navigateNext).
        editor.putBoolean("first_open", false);
        editor.putBoolean("autologin", "stream".equals(user.type) || "one_ui".equals(user.type));
        editor.apply();
        ThemeHelper.openMainScreen(activity);
        activity.finish();
    }
}
