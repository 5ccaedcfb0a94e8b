package lantevik.streambox.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import config.AppConfig;
import lantevik.streambox.AppTest;
import lantevik.streambox.R;
import lantevik.streambox.activity.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    @Test
    public void rowsOpenTheirScreens() {
        signIn();
        prefs().edit().putBoolean("is_oven", true).apply();
        SettingActivity s = start(SettingActivity.class);
        RecyclerView rv = s.findViewById(R.id.grid_recycler_view_ct);
        String[] want = {"SettingPlayer", "NetworkSpeed", "SettingFormat", "SettingGeneral", "SettingUI",
                "SettingTimeFormat", "Web", "Web", "AboutUs", "Notifications", "CHOOSER",
                "SettingMultiScreen", "SettingAutomation", "reload", "WIFI_SETTINGS", "Profile",
                "SettingClearData", "PIN", "APP_NOTIFICATION_SETTINGS"};
        assertEquals(want.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < want.length; i++) {
            row(rv, i).findViewById(R.id.relLayout).performClick();
            Intent next = shadowOf(s).getNextStartedActivity();
            Dialog d = ShadowDialog.getLatestDialog();
            String got = next == null ? (d != null && d.isShowing() ? "PIN" : AppConfig.reloadActivity ? "reload" : "")
                    : next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.|Activity", "")
                    : next.getAction().replaceAll(".*\\.", "");
            if (d != null) d.dismiss();
            assertEquals(want[i], got);
        }
        // A single stream on a TV box loses the rows of the other logins, rate us and update on VOD.
        prefs().edit().putString("login_type", "single_stream").putBoolean("is_oven", false).apply();
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        s = start(SettingActivity.class);
        assertEquals(12, ((RecyclerView) s.findViewById(R.id.grid_recycler_view_ct)).getAdapter().getItemCount());
        assertEquals(View.GONE, s.findViewById(R.id.btn_ct_back).getVisibility());
    }

    /** Signs demo in to the panel as a "stream" login through the sign-in screen. */
    private static void signIn() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        SignInActivity a = open(new Intent(context(), SignInActivity.class).putExtra("from", "stream"));
        type(a, R.id.eT_pass, "demo");
        type(a, R.id.eT_user, "demo123");
        type(a, R.id.eT_url, panelUrl);
        a.findViewById(R.id.rl_cast).performClick();
        nextScreen(a);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T start(Class<T> type) {
        return open(new Intent(context(), type));
    }

    /** Binds the adapter's row at pos into a new holder, as the list shows it. */
    private static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }
}
