/*
 * Fetches the account's live streams from the panel with the login stored in SharedPref, keeps
 * only the radio entries as PosterItems in its own stations list, and hands them to RadioActivity.
 * doInBackground fills stations and returns "1" or "0"; onPostExecute copies stations into the
 * activity's items and reports success when the result is "1".
 */
package listeners;

import android.content.Context;

import java.util.ArrayList;

import items.PosterItem;
import lantevik.streambox.activity.RadioActivity;
import network.ApiClient;
import org.json.JSONArray;
import org.json.JSONObject;
import prefs.SharedPref;

/**
 * Loads the radio stations of the signed-in panel account (the get_live_streams entries whose
 * stream_type is "radio_streams") into RadioActivity.items as items.PosterItem, url = the
 * station's stream URL, then calls RadioActivity.onRadioLoaded(success).
 */
public final class RadioTask extends util.BackgroundTask {

    public final RadioActivity activity;
    public final Context context;
    public final ArrayList<PosterItem> stations = new ArrayList<>();

    public RadioTask(RadioActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public String doInBackground() {
        try {
            SharedPref sharedPref = new SharedPref(context);
            // serverUrl makes the stored URL end with "/", so "player_api.php" and "live/..." can
            // be appended directly.
            String server = ApiClient.serverUrl(sharedPref.getServerURL(""));
            String user = sharedPref.getUserName();
            String pass = sharedPref.getPassword();
            String json = ApiClient.post(server + "player_api.php",
                    ApiClient.playerParams("get_live_streams", "", "", user, pass));
            JSONArray streams = new JSONArray(json);
            for (int i = 0; i < streams.length(); i++) {
                JSONObject obj = streams.getJSONObject(i);
                // optString gives "" for a missing field, so entries without stream_type are
                // skipped as well.
                if (!"radio_streams".equals(obj.optString("stream_type"))) {
                    continue;
                }
                String id = obj.optString("stream_id");
                PosterItem item = new PosterItem(id, obj.optString("name"), obj.optString("stream_icon"),
                        obj.optString("category_id"));
                item.streamType = "radio_streams";
                // For stream id 42 this gives the server URL followed by "live/", user, "/", pass,
                // "/42.ts".
                item.url = server + "live/" + user + "/" + pass + "/" + id + ".ts";
                stations.add(item);
            }
            return "1";
        } catch (Exception e) {
            // Any failure ends here, including no answer, since post returns "" and new
            // JSONArray("") throws. Clearing drops stations added before the failure, so the
            // activity never gets a partial list.
            stations.clear();
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(android.view.View.GONE);
        // Replaces the list instead of appending; after a failure stations is empty, so the old
        // list is cleared.
        activity.items.clear();
        activity.items.addAll(stations);
        activity.onRadioLoaded("1".equals(result));
    }
}
