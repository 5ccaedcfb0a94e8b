/*
 * Runs the action behind one row of the settings screen, with kind picking the row. Most kinds
 * start another screen of the app. Kind 0 and the default open WebActivity on a fixed page with a
 * localized title, kind 4 opens the system notification settings for this app, kind 11 opens the
 * Wi-Fi settings, and kind 14 opens a share chooser. Any kind outside 0 to 16 gets the
 * privacy-policy page.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import lantevik.streambox.R;
import lantevik.streambox.activity.AboutUsActivity;
import lantevik.streambox.activity.NetworkSpeedActivity;
import lantevik.streambox.activity.NotificationsActivity;
import lantevik.streambox.activity.ProfileActivity;
import lantevik.streambox.activity.SettingActivity;
import lantevik.streambox.activity.SettingAutomationActivity;
import lantevik.streambox.activity.SettingClearDataActivity;
import lantevik.streambox.activity.SettingFormatActivity;
import lantevik.streambox.activity.SettingGeneralActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;
import lantevik.streambox.activity.SettingUIActivity;
import lantevik.streambox.activity.WebActivity;
import v4.DialogHolder;

public final class SettingRowRunnable implements Runnable {
    public final int kind;
    public final SettingActivity activity;

    public SettingRowRunnable(SettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("web_url", "http://portal.example/terms");
                intent.putExtra("page_title", activity.getResources().getString(R.string.page_title_terms));
                // ContextCompat.startActivity with null options behaves like a plain startActivity
                // call.
                androidx.core.content.ContextCompat.startActivity(activity, intent, null);
                break;
            }
            case 1: {
                activity.startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            }
            case 2: {
                activity.startActivity(new Intent(activity, SettingFormatActivity.class));
                break;
            }
            case 3: {
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            }
            case 4: {
                // Any failure, such as no activity handling the settings action, is swallowed, so
                // tapping the row then does nothing.
                try {
                    Intent intent2 = new Intent();
                    // From API 26 the per-app notification settings screen exists and is addressed
                    // by the package extra. Older versions fall back to the app details page,
                    // addressed by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent2.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    } else {
                        intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent2.addCategory("android.intent.category.DEFAULT");
                        intent2.setData(Uri.parse("package:" + activity.getPackageName()));
                    }
                    activity.startActivity(intent2);
                } catch (Exception unused) {
                }
                break;
            }
            case 5: {
                activity.startActivity(new Intent(activity, SettingClearDataActivity.class));
                break;
            }
            case 6: {
                // Only constructs a DialogHolder from the activity. The object is not stored, so
                // any visible effect comes from its constructor.
                new DialogHolder(activity);
                break;
            }
            case 7: {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            }
            case 8: {
                activity.startActivity(new Intent(activity, NetworkSpeedActivity.class));
                break;
            }
            case 9: {
                activity.startActivity(new Intent(activity, SettingMultiScreenActivity.class));
                break;
            }
            case 10: {
                activity.startActivity(new Intent(activity, SettingAutomationActivity.class));
                break;
            }
            case 11: {
                // Uses an implicit system Intent with no component, so the Wi-Fi screen comes from
                // the platform, not this app.
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case 12: {
                activity.startActivity(new Intent(activity, SettingTimeFormatActivity.class));
                break;
            }
            case 13: {
                activity.startActivity(new Intent(activity, SettingPlayerActivity.class));
                break;
            }
            case 14: {
                // The chooser lists apps that accept plain text and sends them the localized share
                // message.
                new androidx.core.app.ShareCompat.IntentBuilder(activity).setType("text/plain").setText(activity.getString(R.string.share_message)).startChooser();
                break;
            }
            case 15: {
                activity.startActivity(new Intent(activity, SettingGeneralActivity.class));
                break;
            }
            case 16: {
                activity.startActivity(new Intent(activity, SettingUIActivity.class));
                break;
            }
            // Reached for kind 17 and for any other value not matched above.
            default: {
                Intent intent3 = new Intent(activity, WebActivity.class);
                intent3.putExtra("web_url", "http://portal.example/privacy-policy");
                intent3.putExtra("page_title", activity.getResources().getString(R.string.page_title_privacy));
                androidx.core.content.ContextCompat.startActivity(activity, intent3, null);
                break;
            }
        }
    }
}
