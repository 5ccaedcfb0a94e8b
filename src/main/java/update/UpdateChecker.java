/*
 * Checks the app panel for a newer build and offers it to the user. check() posts get_app_update
 * with the installed version code on a worker thread, then reads the first row of the LANTEVIK_APP
 * array. It stores that row's update_url in updateUrl and yields "1" only when both success and
 * update are "1". Back on the main thread, a "1" shows the update dialog, which is handed this
 * object as its callback. onUpdate later opens updateUrl, or a store link when the panel sent
 * none.
 */
package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import dialogs.DialogUtils;
import dialogs.UpdateCallback;
import network.ApiClient;

/**
 * Asks the app panel whether a newer version exists (get_app_update with this build's version
 * code) and, when it does, shows DialogUtils.showUpdateDialog. Agreeing opens the update URL the
 * panel gives, or the store page of the app.
 */
public class UpdateChecker implements UpdateCallback {

    public final Activity activity;
    /** Where the update is, from the panel's answer. */
    public String updateUrl = "";

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        new util.BackgroundTask() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public String doInBackground() {
                // A failed request, unparsable JSON, or a missing or empty LANTEVIK_APP array all
                // throw here and end up as "0", so no dialog shows.
                try {
                    String json = ApiClient.post(ApiClient.PANEL_URL, new ApiClient(activity)
                            .buildRequestUrl("get_app_update", "", "", "", "")
                            .add("version_code", String.valueOf(versionCode())));
                    JSONArray rows = new JSONObject(json).getJSONArray("LANTEVIK_APP");
                    JSONObject row = rows.getJSONObject(0);
                    // This is written on the worker thread before the result is posted, so
                    // onUpdate, which runs later on the main thread, sees it.
                    updateUrl = row.optString("update_url");
                    return "1".equals(row.optString("success")) && "1".equals(row.optString("update")) ? "1" : "0";
                } catch (Exception e) {
                    return "0";
                }
            }

            @Override
            public void onPostExecute(Object result) {
                // This skips the dialog when the screen closed while the request ran.
                if ("1".equals(result) && !activity.isFinishing()) {
                    DialogUtils.showUpdateDialog(activity, UpdateChecker.this);
                }
            }
        }.execute();
    }

    @SuppressWarnings("deprecation")
    private long versionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            // A failed lookup sends version_code "0" to the panel.
            return 0;
        }
    }

    @Override
    public void onUpdate() {
        Uri uri = updateUrl.isEmpty()
                ? Uri.parse("market://details?id=" + activity.getPackageName())
                : Uri.parse(updateUrl);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
