package app.ui.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;

import items.PosterItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.AddSingleURLActivity;
import network.ApiClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves one stream of the single-stream sign-in (AddSingleURLActivity): checks that an http(s)
 * URL answers, then adds name and URL to the saved single streams ({@link #load(Context)}) and
 * opens the single-stream home (AddUrlLoadRunnable default). A URL that does not answer brings
 * the form back (AddUrlLoadRunnable 0) with a message.
 */
public final class AddUrlTask extends util.BackgroundTask {

    /** Saved single streams: JSON array of {name, url} in the playlist prefs file. */
    private static final String PREFS = "APPLICATION_ID_js_streambox5";
    private static final String KEY = "json_single_stream";

    public final AddSingleURLActivity activity;
    public final String name;
    public final String url;

    public AddUrlTask(AddSingleURLActivity activity, String name, String url) {
        this.activity = activity;
        this.name = name;
        this.url = url;
    }

    @Override
    public void onPreExecute() {
        activity.findViewById(R.id.ll_details).setVisibility(View.GONE);
        activity.findViewById(R.id.pb_add_url).setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request request = new Request.Builder().url(url).header("Range", "bytes=0-0").build();
            try (Response response = ApiClient.client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return "0";
                }
            } catch (Exception e) {
                return "0";
            }
        } else if (!url.contains("://")) {
            return "0";
        }
        save(activity, name, url);
        return "1";
    }

    @Override
    public void onPostExecute(Object result) {
        if ("1".equals(result)) {
            new Handler(Looper.getMainLooper()).post(new AddUrlLoadRunnable(activity, 1));
        } else {
            Toasty.makeText(activity, activity.getString(R.string.failed_to_load), Toasty.ERROR);
            new Handler(Looper.getMainLooper()).post(new AddUrlLoadRunnable(activity, 0));
        }
    }

    /** Adds a stream to the saved single streams; a URL saved before gets the new name. */
    public static synchronized void save(Context context, String name, String url) {
        ArrayList<PosterItem> streams = load(context);
        JSONArray array = new JSONArray();
        try {
            JSONObject added = new JSONObject().put("name", name).put("url", url);
            array.put(added);
            for (PosterItem item : streams) {
                if (!item.url.equals(url)) {
                    array.put(new JSONObject().put("name", item.name).put("url", item.url));
                }
            }
        } catch (Exception e) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }

    /** The saved single streams, newest first, as items.PosterItem (name, url). */
    public static ArrayList<PosterItem> load(Context context) {
        ArrayList<PosterItem> list = new ArrayList<>();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PosterItem item = new PosterItem(String.valueOf(i + 1), obj.optString("name"), "", "");
                item.url = obj.optString("url");
                item.key = item.url;
                list.add(item);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
