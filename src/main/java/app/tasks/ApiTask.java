/*
 * Runs one of five background jobs, chosen by the constructor: a local search, a player EPG fetch,
 * a catch-up EPG fetch kept to archived programmes, a trial-account check, and a TMDb image fetch
 * for a gallery. Each constructor fixes kount, stores its inputs in the generic source, target and
 * service fields, and sets an initial result. Every lifecycle hook must therefore cast those
 * fields according to kount. doInBackground returns "1" on success or "0" on failure, and
 * onPostExecute passes that status and the gathered data to the matching listener or static
 * handler.
 */
package app.tasks;

import network.ApiClient;

import app.speedtest.SpeedTestHolder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.ThemoviedbAPI;

import app.ui.adapter.HomeAdapter;

import app.ui.listeners.CallbackDispatcher;
import app.ui.listeners.ImageLoadCallback;
import app.ui.listeners.LocalDb;
import app.ui.listeners.PermissionRequester;
import app.widget.ResultHandler;

import callbacks.EpgResultHandler;

import handlers.ActivityHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import models.CatchUpItem;
import items.EpgItem;
import item.FavouriteSeriesItem;
import models.ImageItem;

import lantevik.streambox.R;
import lantevik.streambox.activity.CatchUpEpgActivity;
import lantevik.streambox.activity.GalleryActivity;
import lantevik.streambox.activity.SearchActivity;
import lantevik.streambox.activity.TrialAccountActivity;

import network.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import util.AppUtils;

/**
 * One-shot background worker with five sub-tasks (search, player EPG,
 * catch-up EPG, trial validation and TMDb gallery images) sharing a single
 * {@code doInBackground / onPostExecute} lifecycle.
 * <p>
 * The {@link #kount} field selects which of the five sub-tasks runs.
 */
public final class ApiTask extends util.BackgroundTask {

    /** Search listener: the same two calls as tasks.ContentTask.Callback (SearchActivity). */
    public interface Callback extends tasks.ContentTask.Callback {
    }

    /**
     * Sub-task selector: 0 search, 1 player EPG, 2 catch-up EPG, 3 trial check, 4 gallery. Any
     * other value makes doInBackground return "0" and the other hooks do nothing. The value also
     * fixes the runtime types held in source, target, service and result, so a new case needs
     * matching casts in all three hooks.
     */
    public final int kount;
    public final Object source;
    /**
     * Not final because the trial sub-task overwrites it with the server's success flag while
     * running in the background.
     */
    public Object target;
    public final Object service;
    /**
     * Holds a list for every sub-task except the trial check, where it starts as an empty string
     * and is replaced by the server message.
     */
    public Serializable result;

    // Search task
    public ApiTask(SearchActivity activity,
                   String text,
                   Callback listener) {
        this.kount = 0;
        this.result = new ArrayList<>();
        this.source = listener;
        this.target = text;
        this.service = new LocalDb(activity, 21);
    }

    // Player EPG task
    public ApiTask(androidx.nemosofts.BaseActivity context,
                   EpgResultHandler listener,
                   RequestParams params) {
        // For both EPG sub-tasks the listener or holder sits in target and the request parameters
        // sit in source, the reverse of the search and gallery layout. This is why kounts 1 and 2
        // cast target in the hooks.
        this.kount = 1;
        this.result = new ArrayList<EpgItem>();
        this.target = listener;
        this.source = params;
        this.service = new ApiClient(context);
    }

    // Catch-up EPG task
    public ApiTask(CatchUpEpgActivity activity,
                   SpeedTestHolder source,
                   RequestParams params) {
        this.kount = 2;
        this.result = new ArrayList<CatchUpItem>();
        this.target = source;
        this.source = params;
        this.service = new ApiClient(activity);
    }

    // Trial account validation task
    public ApiTask(ImageLoadCallback source,
                   RequestParams params) {
        this.kount = 3;
        // target and result start as "0" and "" so onPostExecute still receives non-null strings
        // when the fetch fails before any element is read; service here carries the RequestParams
        // rather than a client.
        this.target = "0";
        this.result = "";
        this.source = source;
        this.service = params;
    }

    // TMDb gallery fetch task
    public ApiTask(GalleryActivity activity,
                   String movieId,
                   ResultHandler listener) {
        this.kount = 4;
        this.result = new ArrayList<ImageItem>();
        this.target = movieId;
        this.source = listener;
        this.service = new ApiClient(activity);
    }

    // -------------------------------------------------------------------------
    // BackgroundTask lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void onPreExecute() {
        // Runs before the background work; each case casts whichever field its constructor used
        // for the callback.
        switch (kount) {
            case 0: ((Callback) source).onPreExecute(); break;
            case 1: ((EpgResultHandler) target).onStart(); break;
            case 2: ((CatchUpEpgActivity) ((SpeedTestHolder) this.target).activity).progressDialog.show(); break;
            case 3: ((ImageLoadCallback) source).onStart(); break;
            case 4: {
                GalleryActivity activity = (GalleryActivity) ((ResultHandler) this.source).target;
                // The loading view is shown only while the gallery's image list is still empty.
                if (activity.images.isEmpty()) {
                    activity.loadingView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public String doInBackground() {
        // Each helper catches its own exceptions and returns "0", so this method does not throw;
        // the helpers append to result, except kount 3, which replaces target and result.
        switch (kount) {
            case 0: return searchFilter();
            case 1: return epgFetch();
            case 2: return catchUpFetch();
            case 3: return trialValidate();
            case 4: return galleryFetch();
            default: return "0";
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // For kount 1 this status is not passed on, so on failure the EPG listener receives
        // whatever items were parsed before the error, possibly none.
        String result = (String) o;
        switch (kount) {
            case 0: ((Callback) source).onPostExecute("1".equals(result),
                    (ArrayList) this.result); break;

            case 1: ((EpgResultHandler) target).onEpgLoaded((ArrayList<EpgItem>) this.result); break;

            case 2: ApiTask.handleEpgLoadedFromCatchUp((SpeedTestHolder) this.target, result,
                    (ArrayList<CatchUpItem>) this.result); break;

            case 3: source2Function((ImageLoadCallback) this.source, result,
                    (String) this.target, (String) this.result); break;

            case 4: galleryActivityHandlerFunction((ResultHandler) this.source, result,
                    (ArrayList<ImageItem>) this.result); break;

            default: break;
        }
    }

    // -------------------------------------------------------------------------
    // Sub-task 0 — search
    // -------------------------------------------------------------------------

    private String searchFilter() {
        // The LocalDb matches are reversed and the first 20 are kept, which are the last 20 in the
        // store's order. For example, 35 matches yield original positions 34 down to 15. No
        // matches, or any exception, gives "0".
        try {
            ArrayList<FavouriteSeriesItem> listRecords =
                    new ArrayList<>(((LocalDb) this.service).search((String) this.target));
            if (!listRecords.isEmpty()) {
                Collections.reverse(listRecords);
                int limit = Math.min(20, listRecords.size());
                for (int i = 0; i < limit; i++) {
                    ((ArrayList<FavouriteSeriesItem>) this.result).add(listRecords.get(i));
                }
                return "1";
            }
        } catch (Exception e) {
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Sub-task 1 — player EPG
    // -------------------------------------------------------------------------

    private String epgFetch() {
        try {
            // The request parameters go to the player_api.php URL that ApiClient builds.
            String json = AppUtils.fetch(
                    ((ApiClient) this.service).buildUrl("player_api.php"),
                    (RequestParams) this.source);
            JSONObject mainJson = new JSONObject(json);
            // A response without epg_listings still returns "1" with an empty list.
            if (mainJson.has("epg_listings")) {
                JSONArray jsonArray = mainJson.getJSONArray("epg_listings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    // start and end are read only to check they exist: getString throws if either
                    // is missing, ending the loop with "0" while keeping the items added so far.
                    objJson.getString("start");
                    objJson.getString("end");
                    String epgTitle = objJson.getString("title");
                    String startTimestamp = objJson.getString("start_timestamp");
                    String stopTimestamp  = objJson.getString("stop_timestamp");
                    EpgItem objItem = new EpgItem(epgTitle, startTimestamp, stopTimestamp);
                    ((ArrayList<EpgItem>) this.result).add(objItem);
                }
            }
            return "1";
        } catch (Exception e) {
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Sub-task 2 — catch-up EPG
    // -------------------------------------------------------------------------

    private String catchUpFetch() {
        try {
            String json = AppUtils.fetch(
                    ((ApiClient) this.service).buildUrl("player_api.php"),
                    (RequestParams) this.source);
            JSONObject mainJson = new JSONObject(json);
            // Same request as the player EPG, but each entry must also carry id and has_archive,
            // or the task stops with "0".
            if (mainJson.has("epg_listings")) {
                JSONArray jsonArray = mainJson.getJSONArray("epg_listings");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    objJson.getString("id");
                    String epgStart = objJson.getString("start");
                    String epgEnd   = objJson.getString("end");
                    String epgTitle = objJson.getString("title");
                    String startTimestamp = objJson.getString("start_timestamp");
                    String stopTimestamp  = objJson.getString("stop_timestamp");
                    int hasArchive = objJson.getInt("has_archive");
                    // Only entries with has_archive equal to 1 are kept, so a listing with no
                    // archived programmes returns "1" with an empty list.
                    if (hasArchive == 1) {
                        CatchUpItem objItem = new CatchUpItem(epgStart, epgEnd, epgTitle,
                                startTimestamp, stopTimestamp, hasArchive);
                        ((ArrayList<CatchUpItem>) this.result).add(objItem);
                    }
                }
            }
            return "1";
        } catch (Exception e) {
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Sub-task 3 — trial account validation
    // -------------------------------------------------------------------------

    private String trialValidate() {
        try {
            String json = AppUtils.fetch("http://api.example/api", (RequestParams) this.service);
            JSONObject mainJson = new JSONObject(json);
            // The LANTEVIK_APP array is required. Each element overwrites target and result, so
            // only the last element's success and MSG reach onPostExecute. An empty array leaves
            // the initial "0" and "".
            JSONArray jsonArray = mainJson.getJSONArray("LANTEVIK_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                this.target = objJson.getString("success");
                this.result = objJson.getString("MSG");
            }
            return "1";
        } catch (Exception e) {
            Random random = AppUtils.random;
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Sub-task 4 — TMDb gallery images
    // -------------------------------------------------------------------------

    private String galleryFetch() {
        try {
            String imageJson = "";
            String tmdbID = (String) this.target;
            // The TMDb key comes from the preferences held by ApiClient.
            SharedPreferences prefs = (SharedPreferences) ((ApiClient) this.service).prefs;
            String apiKey = prefs.getString("tmdb_key", "");
            if (tmdbID != null) {
                if (apiKey != null) {
                    // The images response for tmdbID is passed through AppUtils.decodeWithKey with
                    // the stored key before it is parsed.
                    imageJson = AppUtils.decodeWithKey(
                            ThemoviedbAPI.getMovieImages(tmdbID), apiKey);
                }
            }
            JSONObject mainJson = new JSONObject(imageJson);

            // Backdrops are appended before posters, so the gallery lists every backdrop first.
            // ImageItem takes height before width.
            JSONArray jsonArray = mainJson.getJSONArray("backdrops");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                String filePath = objJson.getString("file_path");
                int width  = objJson.getInt("width");
                int height = objJson.getInt("height");
                ((ArrayList<ImageItem>) this.result).add(new ImageItem(height, width, filePath));
            }
            // A missing posters array throws and returns "0", but the backdrops already added stay
            // in result.
            jsonArray = mainJson.getJSONArray("posters");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                String filePath = objJson.getString("file_path");
                int width  = objJson.getInt("width");
                int height = objJson.getInt("height");
                ((ArrayList<ImageItem>) this.result).add(new ImageItem(height, width, filePath));
            }
            return "1";
        } catch (Exception e) {
        }
        return "0";
    }

    // -------------------------------------------------------------------------
    // Static helpers
    // -------------------------------------------------------------------------

    private static void source2Function(ImageLoadCallback source2, String result,
                                         String success, String msg) {
        // Type 4 means the target is a TrialAccountActivity whose status views are updated; any
        // other type treats the target as an ActivityHandler that only shows toasts.
        switch (source2.type) {
            case 4: {
                TrialAccountActivity target1 = (TrialAccountActivity) source2.target;
                // A finishing activity is left alone, including its progress dialog.
                if (target1.isFinishing()) return;
                target1.progressDialog.dismiss();
                if (result.equals("1")) {
                    // Success values "1" and "2" both show the result view and differ only in the
                    // flag given to showResult. Any other value hides the actions and shows the
                    // stored trial_note in the expiry text.
                    switch (success) {
                        case "1":
                            TrialAccountActivity.showResult(target1, false);
                            target1.statusText.setTextColor(
                                    ContextCompat.getColor(target1, R.color.color_green));
                            break;
                        case "2":
                            TrialAccountActivity.showResult(target1, true);
                            target1.statusText.setTextColor(
                                    ContextCompat.getColor(target1, R.color.color_green));
                            break;
                        default:
                            target1.messageText.setText("");
                            target1.actionContainer.setVisibility(View.GONE);
                            target1.expiryText.setVisibility(View.VISIBLE);
                            target1.expiryText.setText(
                                    ((SharedPreferences) target1.prefsManager.prefs).getString("trial_note", ""));
                            target1.statusText.setTextColor(
                                    ContextCompat.getColor(target1, R.color.dark_cyan_900));
                            break;
                    }
                    // The server message is shown for every success value once the colour has been
                    // chosen.
                    target1.statusText.setText(msg);
                } else {
                    Toasty.makeText(target1, target1.getString(R.string.failed_to_load), 0);
                }
                break;
            }
            default: {
                ActivityHandler handler = (ActivityHandler) source2.target;
                // A toast appears only when the call succeeded and success is "1"; other success
                // values show nothing.
                if (result.equals("1")) {
                    if (success.equals("1")) {
                        Toast.makeText((Activity) handler.activity, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Context context = (Activity) handler.activity;
                    Toast.makeText(context, context.getString(R.string.failed_to_load),
                            Toast.LENGTH_SHORT).show();
                }
                // onComplete runs on both success and failure, so the handler always learns the
                // check has ended.
                handler.onComplete();
                break;
            }
        }
    }

    private static void handleEpgLoadedFromCatchUp(SpeedTestHolder source, String result,
                                                    ArrayList<CatchUpItem> epgItems) {
        CatchUpEpgActivity target1 = (CatchUpEpgActivity) source.activity;
        // Returning here skips dismissing the dialog, because the activity is already going away.
        if (target1.isFinishing()) return;
        target1.progressDialog.dismiss();
        // The old list is replaced only when new archived items arrived, and permission is then
        // requested through a PermissionRequester built with 1.
        if (!epgItems.isEmpty()) {
            if (!target1.epgItems.isEmpty()) {
                target1.epgItems.clear();
            }
            target1.epgItems.addAll(epgItems);
            PermissionRequester permissionRequester = new PermissionRequester(target1, 1);
            permissionRequester.requestPermission();
        } else {
            // With no archived items the activity's list is kept and setEmptyVisible(false) is
            // called.
            target1.setEmptyVisible(false);
        }
        // The failure toast is independent of the list branch above, so a failed fetch can still
        // have put partially parsed items on screen.
        if (!result.equals("1")) {
            Toasty.makeText(target1, target1.getString(R.string.failed_to_load), Toasty.ERROR);
        }
    }

    private static void galleryActivityHandlerFunction(ResultHandler source,
                                                        String result,
                                                        ArrayList<ImageItem> imageItems) {
        GalleryActivity target = (GalleryActivity) source.target;
        // Images are appended to the existing list, and a new HomeAdapter is built over the whole
        // list. updateView runs on every path, after emptyMessage has been set for the no-data or
        // failure case.
        if (result.equals("1")) {
            if (!imageItems.isEmpty()) {
                target.images.addAll(imageItems);
                HomeAdapter adapter = new HomeAdapter(target.images,
                        new CallbackDispatcher(target, 5),
                        4);
                target.recyclerView.setAdapter(adapter);
                target.recyclerView.scheduleLayoutAnimation();
                target.updateView();
            } else {
                target.emptyMessage = target.getString(R.string.no_data_available);
                target.updateView();
            }
        } else {
            target.emptyMessage = target.getString(R.string.failed_to_load);
            target.updateView();
        }
    }
}
