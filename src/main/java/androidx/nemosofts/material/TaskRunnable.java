/*
 * Packs many unrelated deferred jobs into one Runnable. The index fixed at construction picks a
 * branch, and the untyped target is cast to the class that branch expects, so a mismatched pair
 * fails with a ClassCastException when run, not when built. Several branches first unwrap the
 * activity held by a listener, and many return early when that activity is finishing, so a job
 * that runs after the screen starts closing does nothing. Any index outside 0 to 28 falls to the
 * format-settings branch.
 */
package androidx.nemosofts.material;

import app.widget.ResultHandler;

import android.view.View;

import androidx.nemosofts.utils.NetworkUtils;
import androidx.work.CoroutineWorker;

import listeners.MultiScreenListener;
import app.ui.listeners.PlayerEventListener;
import listeners.RadioTask;
import app.ui.listeners.ScrollListener;

import java.util.LinkedHashMap;
import java.util.Map;

import dialogs.DialogUtils;

import app.tasks.PlaylistRequest;

import lantevik.streambox.R;
import lantevik.streambox.activity.AddPlaylistActivity;
import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.DownloadService;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.ExoPlayerLiveActivity;
import lantevik.streambox.activity.FilterActivity;
import lantevik.streambox.activity.FilterPlaylistActivity;
import lantevik.streambox.activity.LiveTvActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.MovieActivity;
import lantevik.streambox.activity.MultipleScreenActivity;
import lantevik.streambox.activity.NetworkSpeedActivity;
import lantevik.streambox.activity.PlaylistActivity;
import lantevik.streambox.activity.RadioActivity;
import lantevik.streambox.activity.SeriesActivity;
import lantevik.streambox.activity.SettingAutomationActivity;
import lantevik.streambox.activity.SettingFormatActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.speedtest.SpeedTest;
import app.speedtest.SpeedTestHolder;

public final class TaskRunnable implements Runnable {
    /**
     * Branch selector, and the only thing that ties target to the type it is cast to.
     */
    public final int index;
    public final Object target;

    public TaskRunnable(Object e, int i) {
        this.index = i;
        this.target = e;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                // Cases 0 and 1 hand off to the posted step of the Switcher or ToggleView the job
                // was created for.
                Switcher.runPosted((Switcher) this.target);
                return;
            case 1:
                ToggleView.runPosted((ToggleView) this.target);
                return;
            case 2:
                // CoroutineWorker's future listener: a cancelled future cancels the coroutine job.
                CoroutineWorker worker = (CoroutineWorker) this.target;
                if (worker.getFuture$work_runtime_release().isCancelled()) worker.getJob$work_runtime_release().cancel((java.util.concurrent.CancellationException) null);
                return;
            case 3:
                ((com.google.android.material.timepicker.f_2) this.target).m();
                return;
            case 4:
                com.onesignal.core.internal.application.impl.a_2.b((com.onesignal.common.threading.c_2) this.target);
                return;
            case 5:
                com.onesignal.core.internal.purchases.impl.c_2.a((com.onesignal.core.internal.purchases.impl.c_2) this.target);
                return;
            case 6:
                i3.j job = (i3.j) this.target;
                ((j3.h_2) job.d).y(new A4.l_2(job, 28));
                return;
            case 7:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) this.target;
                // Shows the description_que string resource as an error toast.
                Toasty.makeText(addPlaylistActivity, addPlaylistActivity.getString(R.string.description_que), Toasty.ERROR);
                return;
            case 8:
                ((DetailsMovieActivity) this.target).updateDownloadProgress();
                return;
            case 9:
                DownloadService downloadService = (DownloadService) this.target;
                // Clears the running flag and builds a fresh OkHttpClient on every run, replacing
                // any client already held by the service.
                downloadService.running = Boolean.FALSE;
                downloadService.taskManager = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                // Only the first entry of the static downloadUrls list is requested, so that list
                // must be non-empty or get(0) throws.
                requestBuilder.url((String) DownloadService.downloadUrls.get(0));
                // Asking for identity encoding stops OkHttp from adding gzip transparently, so the
                // bytes read are the bytes sent.
                requestBuilder.header("Accept-Encoding", "identity");
                // A GET must carry no body; OkHttp rejects a non-null body for this method.
                requestBuilder.method("GET", null);
                // The assignment to downloadService.task completes before enqueue() is called, so the
                // field is already set when the SpeedTestHolder with index 22 is handed over.
                // The tag string is stored under the Object.class key, so a later tag under that
                // key replaces it.
                requestBuilder.tag(Object.class, "c_tag");
                (downloadService.task = downloadService.taskManager.newCall(requestBuilder.build())).enqueue(new SpeedTestHolder(downloadService, 22));
                return;
            case 10:
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity) ((ResultHandler) this.target).target;
                // The toast text is a fixed English string rather than a string resource, unlike
                // case 7.
                Toasty.makeText(exoPlayerActivity, Boolean.TRUE, "Failed to load episode", Toasty.ERROR);
                return;
            case 11:
                ExoPlayerActivity exoPlayerActivity2 = (ExoPlayerActivity) ((PlayerEventListener) this.target).activity;
                // Reloads media only while the player screen is still alive; case 13 does the same
                // for the live player.
                if (exoPlayerActivity2.isFinishing()) {
                    return;
                }
                exoPlayerActivity2.loadMedia();
                return;
            // Unlike case 13, this takes the live player activity directly and calls loadMedia
            // without checking whether it is finishing.
            case 12:
                ((ExoPlayerLiveActivity) this.target).loadMedia();
                return;
            case 13:
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity) ((PlayerEventListener) this.target).activity;
                if (exoPlayerLiveActivity.isFinishing()) {
                    return;
                }
                exoPlayerLiveActivity.loadMedia();
                return;
            case 14:
                FilterActivity filterActivity = (FilterActivity) this.target;
                // Starts a PlaylistRequest with argument 1, whose result goes to a ResultHandler
                // with index 22 on the same activity.
                new PlaylistRequest(filterActivity, 1, new ResultHandler(filterActivity, 22)).execute();
                return;
            case 15:
                FilterActivity filterActivity2 = (FilterActivity) ((ScrollListener) this.target).activity;
                // Resetting isFirstPage before loadData makes the load start again from the first
                // page; cases 16, 17 and 19 repeat this reset-then-load pattern, and case 27 uses
                // isFirstLoad and loadSeries instead.
                filterActivity2.isFirstPage = Boolean.TRUE;
                filterActivity2.loadData();
                return;
            case 16:
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) ((ScrollListener) this.target).activity;
                filterPlaylistActivity.isFirstPage = Boolean.TRUE;
                filterPlaylistActivity.loadData();
                return;
            case 17:
                LiveTvActivity liveTvActivity = (LiveTvActivity) ((ScrollListener) this.target).activity;
                liveTvActivity.isFirstPage = Boolean.TRUE;
                liveTvActivity.loadData();
                return;
            case 18:
                LocalStorageActivity localStorageActivity = (LocalStorageActivity) this.target;
                if (localStorageActivity.isFinishing()) {
                    return;
                }
                // Shows the image dialog only if the storage screen has not begun finishing; case
                // 25 does the same for the playlist screen.
                DialogUtils.showImageDialog(localStorageActivity);
                return;
            case 19:
                MovieActivity movieActivity = (MovieActivity) ((ScrollListener) this.target).activity;
                movieActivity.isFirstPage = Boolean.TRUE;
                movieActivity.loadData();
                return;
            case 20:
                MultipleScreenActivity multipleScreenActivity = ((MultiScreenListener) this.target).activity;
                if (multipleScreenActivity.isFinishing()) {
                    return;
                }
                // Cases 20 to 23 each replay one of four screens with the stream stored for that
                // slot, and skip it once the activity is finishing.
                multipleScreenActivity.playScreenOne(multipleScreenActivity.screenOneStream);
                return;
            case 21:
                MultipleScreenActivity multipleScreenActivity2 = ((MultiScreenListener) this.target).activity;
                if (multipleScreenActivity2.isFinishing()) {
                    return;
                }
                multipleScreenActivity2.playScreenTwo(multipleScreenActivity2.screenTwoStream);
                return;
            case 22:
                MultipleScreenActivity multipleScreenActivity3 = ((MultiScreenListener) this.target).activity;
                if (multipleScreenActivity3.isFinishing()) {
                    return;
                }
                multipleScreenActivity3.playScreenThree(multipleScreenActivity3.screenThreeStream);
                return;
            case 23:
                MultipleScreenActivity multipleScreenActivity4 = ((MultiScreenListener) this.target).activity;
                if (multipleScreenActivity4.isFinishing()) {
                    return;
                }
                multipleScreenActivity4.playScreenFour(multipleScreenActivity4.screenFourStream);
                return;
            case 24:
                NetworkSpeedActivity networkSpeedActivity = (NetworkSpeedActivity) this.target;
                if (networkSpeedActivity.isFinishing()) {
                    return;
                }
                // Connectivity is checked before any view changes, so an offline device only sees
                // the error toast and the start view stays visible.
                if (!NetworkUtils.isConnected(networkSpeedActivity)) {
                    Toasty.makeText(networkSpeedActivity, networkSpeedActivity.getString(R.string.error_connect_net), Toasty.ERROR);
                    return;
                }
                // Swaps the start view for the progress and result views before the test begins.
                networkSpeedActivity.startView.setVisibility(View.GONE);
                networkSpeedActivity.progressView.setVisibility(View.VISIBLE);
                networkSpeedActivity.resultView.setVisibility(View.VISIBLE);
                SpeedTest speedTest = new SpeedTest();
                speedTest.activity = networkSpeedActivity;
                // Test results come back through a SpeedTestHolder with index 29 on the same
                // activity; url and count must be set before start() is called.
                speedTest.callback = new SpeedTestHolder(networkSpeedActivity, 29);
                speedTest.url = "http://speedtest.example/uploads/1Mo.dat";
                speedTest.count = 1;
                speedTest.start();
                return;
            case 25:
                PlaylistActivity playlistActivity = (PlaylistActivity) this.target;
                if (playlistActivity.isFinishing()) {
                    return;
                }
                DialogUtils.showImageDialog(playlistActivity);
                return;
            case 26:
                RadioActivity radioActivity = (RadioActivity) this.target;
                // Each run builds a new RadioTask, so running this job twice starts two loads.
                new RadioTask(radioActivity).execute();
                return;
            case 27:
                SeriesActivity seriesActivity = (SeriesActivity) ((ScrollListener) this.target).activity;
                seriesActivity.isFirstLoad = Boolean.TRUE;
                seriesActivity.loadSeries();
                return;
            case 28:
                SettingAutomationActivity settingAutomationActivity = (SettingAutomationActivity) this.target;
                // Shows the update progress bar and hides the automation panel, then reports
                // success; the default branch does the same on the format settings screen.
                settingAutomationActivity.findViewById(R.id.pb_update_data).setVisibility(View.VISIBLE);
                settingAutomationActivity.findViewById(R.id.ll_auto).setVisibility(View.GONE);
                Toasty.makeText(settingAutomationActivity, "Save Data", Toasty.SUCCESS);
                return;
            default:
                // Index 29 and every unlisted index land here, so a target of any other class
                // throws a ClassCastException.
                SettingFormatActivity settingFormatActivity = (SettingFormatActivity) this.target;
                settingFormatActivity.findViewById(R.id.pb_update_data).setVisibility(View.VISIBLE);
                settingFormatActivity.findViewById(R.id.ll_auto).setVisibility(View.GONE);
                Toasty.makeText(settingFormatActivity, "Save Data", Toasty.SUCCESS);
                return;
        }
    }
}
