package repository;

import android.app.Activity;

import androidx.nemosofts.utils.DeviceUtils;

import app.tasks.LoadDataTask;
import interfaces.LoginListener;
import models.UserItem;
import network.ApiClient;
import network.RequestParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activation-code sign-in (SignInCodeActivity). {@link #activate(String, LoginListener)} asks the
 * app panel for the account of the code on this device (get_activation_code; the panel binds a
 * code to the first device that uses it and refuses it elsewhere), then signs in to that
 * account's IPTV panel. The listener gets onStart(), then onLoginSuccess(status, userInfo,
 * serverInfo, message) as for LoadDataTask; on "1" {@link #user} holds the account (name, url,
 * username, password, type) to store.
 */
public class CodeClient {

    public final Activity activity;
    /** The account of the last accepted code; null before. */
    public UserItem user;

    public CodeClient(Activity activity) {
        this.activity = activity;
    }

    /** The panel request for a code on this device. */
    public RequestParams buildRequest(String code) {
        return new ApiClient(activity).buildRequestUrl("get_activation_code", "", "", code.trim(),
                DeviceUtils.getDeviceID(activity));
    }

    public void activate(String code, LoginListener listener) {
        new ActivateTask(this, buildRequest(code), listener).execute();
    }

    private static final class ActivateTask extends util.BackgroundTask {
        private final CodeClient client;
        private final RequestParams params;
        private final LoginListener listener;
        private LoadDataTask.LoginResult result = new LoadDataTask.LoginResult();
        private UserItem account;

        ActivateTask(CodeClient client, RequestParams params, LoginListener listener) {
            this.client = client;
            this.params = params;
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            listener.onStart();
        }

        @Override
        public String doInBackground() {
            try {
                JSONArray rows = new JSONObject(ApiClient.post(ApiClient.PANEL_URL, params)).getJSONArray("LANTEVIK_APP");
                JSONObject row = rows.getJSONObject(0);
                if (!"1".equals(row.optString("success"))) {
                    result.status = "3";
                    result.message = row.optString("MSG");
                    return result.status;
                }
                account = new UserItem("", row.optString("name"), row.optString("username"),
                        row.optString("password"), ApiClient.serverUrl(row.optString("url")), row.optString("type", "xui"));
                result = LoadDataTask.login(account.url, ApiClient.loginParams(account.username, account.password));
            } catch (Exception e) {
                result.status = "0";
                result.message = "The server did not answer.";
            }
            return result.status;
        }

        @Override
        public void onPostExecute(Object status) {
            if ("1".equals(status)) {
                client.user = account;
            }
            listener.onLoginSuccess(result.status, result.userInfo, result.serverInfo, result.message);
        }
    }
}
