/*
 * Read-only account page that fills text views from values stored in SharedPref's underlying
 * SharedPreferences: username, active and maximum connections, expiry date, account name, server
 * message and status. An "Active" status shows the account type view; any other status shows the
 * raw status text instead. Back closes the screen and Home opens the home screen.
 */
package lantevik.streambox.activity;

import prefs.SharedPref;

import theme.ThemeHelper;

import ui.NavigationClickListener;

import androidx.core.view.ViewCompat;

import helper.ActivityHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;

import app.ui.listeners.InsetsPaddingListener;

import java.util.WeakHashMap;

import lantevik.streambox.R;

public class ProfileActivity extends BaseActivity {

    public SharedPref connectionManager;
    public TextView username, connections, account_type, account_status, account_expire, message, account_name;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_profile;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lay_root), new InsetsPaddingListener(26));

        ActivityHelper.setupDirection(this);
        ActivityHelper.hideStatusBar(this);
        ActivityHelper.hideNavigationBar(this);
        // Created before any preference read below, which all depend on it.
        connectionManager = new SharedPref(this);
        findViewById(R.id.lay_root).setBackgroundResource(ThemeHelper.getBackgroundResource(this));

        findViewById(R.id.iv_restart_app).setOnClickListener(new NavigationClickListener(this, 23));
        // TV boxes lose the restart button so it takes no space and gets no focus.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_restart_app).setVisibility(View.GONE);
        }

        username = findViewById(R.id.username);
        connections = findViewById(R.id.connections);
        account_expire = findViewById(R.id.account_expire);
        account_name = findViewById(R.id.account_name);
        message = findViewById(R.id.message);
        account_type = findViewById(R.id.account_type);
        account_status = findViewById(R.id.account_status);

        username.setText(connectionManager.getUserName());

        // Joins the two stored counts with " / ", so "1" and "2" give "1 / 2"; missing keys give "
        // / ".
        String connection = ((SharedPreferences) connectionManager.preferences).getString("active_cons", "") +
                " / " +
                ((SharedPreferences) connectionManager.preferences).getString("max_connections", "");
        connections.setText(connection);

        // The stored expiry value defaults to the string "0" and is formatted with the full month
        // name, a two-digit day and a four-digit year.
        String expire_date = FormatUtils.convertIntToDate(((SharedPreferences) connectionManager.preferences).getString("exp_date", "0"), "MMMM dd, yyyy");
        account_expire.setText(expire_date);

        account_name.setText(connectionManager.getAccountName());
        message.setText(((SharedPreferences) connectionManager.preferences).getString("message", ""));

        // The comparison is exact and case-sensitive, so "active" or a missing status goes to the
        // else branch.
        if (((SharedPreferences) connectionManager.preferences).getString("status", "").equals("Active")) {
            account_type.setVisibility(View.VISIBLE);
            account_status.setVisibility(View.GONE);
        } else {
            account_type.setVisibility(View.GONE);
            account_status.setVisibility(View.VISIBLE);
            // When no status is stored, the status view is shown with empty text.
            account_status.setText(((SharedPreferences) connectionManager.preferences).getString("status", ""));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press is handled, so each key acts once per stroke rather than also on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ThemeHelper.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
