package listeners;

import java.util.ArrayList;

import app.ui.listeners.LocalDb;
import models.UserItem;
import network.ApiClient;
import network.RequestParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the app panel for the accounts registered to this device (get_device_user) and hands
 * them, as models.UserItem, to the listener: onStart(), then onResult("1", users) or
 * onResult("0", empty list) when the panel lists none or does not answer.
 */
public final class DeviceUserTask extends util.BackgroundTask {

    public final LocalDb listener;
    public final RequestParams params;
    public final ArrayList<UserItem> users = new ArrayList<>();
    /** The panel's message when it lists no account. */
    public String message = "";

    public DeviceUserTask(LocalDb listener, RequestParams params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
    }

    @Override
    public String doInBackground() {
        try {
            JSONArray rows = new JSONObject(ApiClient.post(ApiClient.PANEL_URL, params)).getJSONArray("LANTEVIK_APP");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!"1".equals(row.optString("success"))) {
                    message = row.optString("MSG");
                    continue;
                }
                users.add(new UserItem("", row.optString("name"), row.optString("username"),
                        row.optString("password"), row.optString("url"), row.optString("type", "xui")));
            }
            return users.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            users.clear();
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        listener.onResult((String) result, users);
    }
}
