/*
 * Runs one of many unrelated actions against the target it was built with, chosen by the integer
 * type. Each case casts the target to its own class, so a caller must pair each type with a target
 * of the matching class or run() throws ClassCastException. Cases 0 to 5 end a settings screen's
 * save by showing its message row, hiding its progress bar and showing a toast. Cases 6 to 13 show
 * an image dialog on a UI activity that is not finishing. The later cases act on player, audio,
 * layout and WorkManager objects, and any type outside 0 to 23 falls to the default case.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.nemosofts.material.Toasty;
import androidx.work.ListenableWorker;
import y2.ConstraintTrackingWorker;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.common.base.Ascii;

import java.util.Collections;
import java.util.Locale;

import dialogs.DialogUtils;
import lantevik.streambox.R;
import lantevik.streambox.activity.SettingGeneralActivity;
import lantevik.streambox.activity.SettingMultiScreenActivity;
import lantevik.streambox.activity.SettingPlayerActivity;
import lantevik.streambox.activity.SettingTimeFormatActivity;
import lantevik.streambox.activity.SettingUIActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import lantevik.streambox.activity.ui.BlackPantherActivity;
import lantevik.streambox.activity.ui.GlossyActivity;
import lantevik.streambox.activity.ui.HalloweenActivity;
import lantevik.streambox.activity.ui.OneUIActivity;
import lantevik.streambox.activity.ui.RamadanActivity;
import lantevik.streambox.activity.ui.SportsActivity;
import lantevik.streambox.activity.ui.VUIActivity;
import lantevik.streambox.utils.player.CustomPlayerView;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the case run() takes; values outside 0 to 23 reach the default case.
     */
    public final int type;
    /**
     * Cast in run() to the class its case expects; for type 2 it is a SeriesResultCallback
     * wrapping the activity, not the activity itself.
     */
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * The handler argument is not kept; only the message is stored, and type 20 routes run() to
     * deliverMessage().
     */
    public ActionRunnable(x0.D_2 exoPlayerInternalHandler, PlayerMessage target) {
        this.type = 20;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                SettingGeneralActivity general_activity = (lantevik.streambox.activity.SettingGeneralActivity) this.target;
                general_activity.findViewById(R.id.linearMsg).setVisibility(View.VISIBLE);
                general_activity.findViewById(R.id.pb_save).setVisibility(View.GONE);
                Toasty.makeText(general_activity, "Save Data", 1);
                break;

            case 1:
                SettingMultiScreenActivity multiScreen_activity = (lantevik.streambox.activity.SettingMultiScreenActivity) this.target;
                multiScreen_activity.findViewById(R.id.linearMsg).setVisibility(View.VISIBLE);
                multiScreen_activity.findViewById(R.id.pb_save).setVisibility(View.GONE);
                Toasty.makeText(multiScreen_activity, "Save Data", 1);
                break;

            case 2:
                // Unlike the other settings cases, the activity is read from the target field of a
                // SeriesResultCallback, such as the one MultiScreenClickListener builds with type
                // 2; after the layout row is shown, the activity refreshes its screen icon.
                multiScreen_activity = (lantevik.streambox.activity.SettingMultiScreenActivity) ((SeriesResultCallback)this.target).target;
                multiScreen_activity.findViewById(R.id.tv_screen_layout).setVisibility(View.VISIBLE);
                multiScreen_activity.findViewById(R.id.pb_screen_layout).setVisibility(View.GONE);
                Toasty.makeText(multiScreen_activity, "Changed screen", 1);
                multiScreen_activity.updateScreenIcon();
                break;

            case 3:
                SettingPlayerActivity player_activity = (lantevik.streambox.activity.SettingPlayerActivity) this.target;
                player_activity.findViewById(R.id.linearMsg).setVisibility(View.VISIBLE);
                player_activity.findViewById(R.id.pb_save).setVisibility(View.GONE);
                Toasty.makeText(player_activity, "Save Data", 1);
                break;

            case 4:
                SettingTimeFormatActivity timeFormat_activity = (lantevik.streambox.activity.SettingTimeFormatActivity) this.target;
                timeFormat_activity.findViewById(R.id.linearMsg).setVisibility(View.VISIBLE);
                timeFormat_activity.findViewById(R.id.pb_save).setVisibility(View.GONE);
                Toasty.makeText(timeFormat_activity, "Save Data", 1);
                break;

            case 5:
                SettingUIActivity ui_activity = (lantevik.streambox.activity.SettingUIActivity) this.target;
                ui_activity.findViewById(R.id.linearMsg).setVisibility(View.VISIBLE);
                ui_activity.findViewById(R.id.pb_save).setVisibility(View.GONE);
                Toasty.makeText(ui_activity, "Save Data", 1);
                break;

            case 6:
                SingleStreamActivity stream_activity = (lantevik.streambox.activity.SingleStreamActivity) this.target;
                // The finishing check keeps the dialog from being shown for an activity that is
                // closing; cases 7 to 13 repeat the same guard for each UI activity.
                if (!stream_activity.isFinishing()) {
                    DialogUtils.showImageDialog(stream_activity);
                }
                break;

            case 7:
                BlackPantherActivity panther_activity = (lantevik.streambox.activity.ui.BlackPantherActivity) this.target;
                if (!panther_activity.isFinishing()) {
                    DialogUtils.showImageDialog(panther_activity);
                }
                break;

            case 8:
                GlossyActivity glossy_activity = (lantevik.streambox.activity.ui.GlossyActivity) this.target;
                if (!glossy_activity.isFinishing()) {
                    DialogUtils.showImageDialog(glossy_activity);
                }
                break;

            case 9:
                HalloweenActivity halwin_activity = (lantevik.streambox.activity.ui.HalloweenActivity) this.target;
                if (!halwin_activity.isFinishing()) {
                    DialogUtils.showImageDialog(halwin_activity);
                }
                break;

            case 10:
                OneUIActivity oneui_activity = (lantevik.streambox.activity.ui.OneUIActivity) this.target;
                if (!oneui_activity.isFinishing()) {
                    DialogUtils.showImageDialog(oneui_activity);
                }
                break;

            case 11:
                RamadanActivity ramadan_activity = (lantevik.streambox.activity.ui.RamadanActivity) this.target;
                if (!ramadan_activity.isFinishing()) {
                    DialogUtils.showImageDialog(ramadan_activity);
                }
                break;

            case 12:
                SportsActivity sport_activity = (lantevik.streambox.activity.ui.SportsActivity) this.target;
                if (!sport_activity.isFinishing()) {
                    DialogUtils.showImageDialog(sport_activity);
                }
                break;

            case 13:
                VUIActivity vui_activity = (lantevik.streambox.activity.ui.VUIActivity) this.target;
                if (!vui_activity.isFinishing()) {
                    DialogUtils.showImageDialog(vui_activity);
                }
                break;

            case 14:
                r0.p_2 observer = (r0.p_2) this.target;
                // The listener is fetched through get() and may be null, in which case this case
                // does nothing; fromMsg is the new value read from observer.c.
                R0.e_2 listener = (R0.e_2) observer.a.get();
                if (listener != null ) {
                    int fromMsg = observer.c.b();
                    R0.f_2 meter = listener.a;
                    // All reads and writes of the meter fields below happen under the meter's own
                    // lock.
                    synchronized (meter) {
                        int toState = meter.n;
                        // The update is skipped when meter.n is already nonzero and meter.e is
                        // false, or when the value is unchanged and meter.o is already set; for
                        // example, n=3 with e=false leaves everything as it is.
                        if ((toState != 0 && !meter.e) || (toState == fromMsg && meter.o != null)) {
                        } else {
                            // meter.n is stored for every value that passes the check, but the
                            // work below runs only for values other than 0, 1 and 8.
                            meter.n = fromMsg;
                            if (!(fromMsg == 1 || fromMsg == 0 || fromMsg == 8)) {
                                // meter.o is computed only while it is null, so the first result
                                // is reused for later changes.
                                if (meter.o == null) {
                                    Context context = meter.a;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // prefer the network's country, fall back to the device locale
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        meter.o = Ascii.toUpperCase(networkCountryIso);
                                    } else {
                                        meter.o = Ascii.toUpperCase(Locale.getDefault().getCountry());
                                    }
                                }
                                // meter.l is derived from the new value before b() is called, so
                                // b() receives the new l together with the old i.
                                meter.l = meter.a(fromMsg);
                                meter.d.getClass();
                                long nowMs = SystemClock.elapsedRealtime();
                                // The time elapsed since h is passed only when g is positive, and
                                // 0 otherwise; for example, g=2, h=1000 and now 4000 passes 3000,
                                // truncated to int.
                                meter.b(meter.g > 0 ? (int) (nowMs - meter.h) : 0, meter.i, meter.l);
                                // h, i, k and j restart from now, and the sample window is emptied
                                // with c set back to -1, so later counts start from scratch.
                                meter.h = nowMs;
                                meter.i = 0;
                                meter.k = 0;
                                meter.j = 0;
                                R0.r sampleWindow = meter.f;
                                sampleWindow.a.clear();
                                sampleWindow.c = -1;
                                sampleWindow.d = 0;
                                sampleWindow.e = 0;
                            }
                        }
                    }
                }
                break;

            case 15:
                t5.c_2.a((t5.c_2)this.target);
                break;

            case 16:
                ((CarouselLayoutManager) this.target).requestLayout();
                break;

            case 17:
                CustomPlayerView playerView = (CustomPlayerView) this.target;
                // Clears the custom error text, removes all four compound drawables from the error
                // view (a resource id of 0 means none) and turns the highlight off.
                playerView.setCustomErrorMessage(null);
                playerView.errorMessageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                playerView.setHighlight(false);
                break;

            case 18:
                x0.b_2 audioBecomingManager = (x0.b_2) this.target;
                // D1(3, false) is called on a.s only while c.t is true; otherwise this case has no
                // effect.
                if (audioBecomingManager.c.t) {
                    audioBecomingManager.a.s.D1(3, false);
                }
                break;

            case 19:
                x0.x_2 audioSinkProvider = (x0.x_2) this.target;
                K4.v_2 plat = audioSinkProvider.W;
                Context context = audioSinkProvider.w;
                // A fresh audio session id is generated from the system AudioManager and stored in
                // plat.x. It is then handed to an i3.d_2 posted on plat.t, so that follow-up runs
                // on the handler's thread rather than on this one.
                Integer sessionId = (Integer) (plat.x = AudioManagerCompat.getAudioManager(context).generateAudioSessionId());
                ((HandlerWrapper) plat.t).post(new i3.d_2(6, plat, sessionId));
                break;

            case 20:
                deliverMessage();
                break;

            case 21:
                y0.d_2 player = (y0.d_2) this.target;
                player.W(player.R(), 1028, new y0.b_2(16));
                player.x.d();
                break;

            case 22:
                delegateToWorker();
                break;

            case 23:
                y4.n_2 dragHelper = (y4.n_2) this.target;
                boolean wasRunning = dragHelper.t;
                // t stays true only if it was true and u is false; t=true with u=true gives false,
                // and a false t never becomes true here.
                dragHelper.t = wasRunning && !dragHelper.u;
                break;

            default:
                // Any type other than 0 to 23 ends here, so a wrong type reaches this cast.
                z0.x_2 positionTracker = (z0.x_2) this.target;
                // Nothing happens until h0 reaches 300000. Then one flag is set on the callback's
                // target and h0 is reset to 0, so the flag is set again only after h0 climbs back
                // to the threshold.
                if (positionTracker.h0 >= 300000L) {
                    SeriesResultCallback callback = positionTracker.r_2;
                    // Callback type 26 sets hasPendingReportedSkippedSilence on a z0.r target;
                    // every other callback type sets Q0 on a z0.z_2 target.
                    switch (callback.type) {
                        case 26:
                            ((z0.r)callback.target).hasPendingReportedSkippedSilence = true;
                            break;
                        default:
                            ((z0.z_2) callback.target).Q0 = true;
                            break;
                    }
                    positionTracker.h0 = 0L;
                }
                break;
        }
    }

    /**
     * Delivers the message on the calling thread. An ExoPlaybackException is logged and rethrown
     * unchecked.
     */
    private void deliverMessage(){
        // The PlayerMessage constructor sets type 20, so this cast matches its argument; the
        // generic constructor given type 20 must also pass a PlayerMessage.
        PlayerMessage message = (PlayerMessage) this.target;
        try {
            // takes the message's lock once before delivering it
            synchronized (message) {}
            try {
                message.getTarget().handleMessage(message.getType(), message.getPayload());
            } finally {
                // The message is marked processed whether handleMessage returns or throws.
                message.markAsProcessed(true);
            }
        } catch (ExoPlaybackException exception) {
            androidx.media3.common.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Runs the delegate worker named in this worker's input data. It creates the delegate through
     * the worker factory, loads the stored work spec for this worker's id and checks its
     * constraints. It then either starts the delegate or completes worker.v with Failure or Retry.
     * Every path that ends without starting the delegate sets a result on worker.v, except the
     * early return below.
     */
    private void delegateToWorker() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
        // Returns at once, setting no result, when worker.v.s already holds a w2.a_2.
        if (worker.v.s instanceof w2.a_2) {
            return;
        }
        String delegateClassName = worker.getInputData()
                .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        androidx.work.r logger = androidx.work.r.d();
        // A missing or empty class name ends with a failure and no delegate is created.
        if (delegateClassName == null || delegateClassName.length() == 0) {
            logger.b(y2.a_2.a, "No worker to delegate to.");
            w2.j future = worker.v;
            future.h(new ListenableWorker.Result.Failure());
            return;
        }
        androidx.work.q_2 createWorker = worker.getWorkerFactory()
                .a(worker.getApplicationContext(),
                        delegateClassName,
                        worker.s);
        // The created worker is stored before the null check, so worker.w is null on the failure
        // path below.
        worker.w = createWorker;
        if (createWorker == null) {
            logger.a(y2.a_2.a, "No worker to delegate to.");
            w2.j future = worker.v;
            future.h(new ListenableWorker.Result.Failure());
            return;
        }
        m2.n_2 workManagerImpl = m2.n_2.c(worker.getApplicationContext());
        // The work spec is looked up by this worker's id string, using the DAO from the
        // WorkManager instance's c field.
        u2.q_2 workSpecDao = workManagerImpl.c.t();
        String uuid = worker.getId().toString();
        u2.p_2 workSpec = workSpecDao.h(uuid);
        // If no work spec is stored for this id, the method ends with a failure.
        if (workSpec == null) {
            w2.j future = worker.v;
            future.h(new ListenableWorker.Result.Failure());
            return;
        }
        K4.u_2 trackers = workManagerImpl.j;
        // The tracker is given the worker and a one-element list holding only this spec, so v()
        // below answers for this worker's id alone.
        G1.z_2 workConstraintsTracker = new G1.z_2(trackers, worker);
        workConstraintsTracker.i0(Collections.singletonList(workSpec));
        String uuid2 = worker.getId().toString();
        if (workConstraintsTracker.v(uuid2)) {
            logger.a(y2.a_2.a,
                    "Constraints met for delegate ".concat(delegateClassName));
            try {
                androidx.work.q_2 delegate = worker.w;
                T3.x_2 startWorkFuture = delegate.startWork();
                // The listener, an i3.d_2 holding the worker and the delegate's future, runs on
                // the worker's background executor once the startWork future completes.
                startWorkFuture.addListener(
                        new i3.d_2(19,
                                worker,
                                startWorkFuture),
                        worker.getBackgroundExecutor());
            } catch (Throwable throwable) {
                // The exception is logged only when the logger's level a is at most Log.DEBUG, and
                // it is never rethrown; the worker's result below decides what happens next.
                if (logger.a <= Log.DEBUG) {
                    Log.d(y2.a_2.a,
                            "Delegated worker " + delegateClassName + " threw exception in startWork.",
                            throwable);
                }
                Object object = worker.t;
                // The outcome is decided under worker.t, so it uses the latest value of u. Unmet
                // constraints lead to a retry; otherwise the result is a failure.
                synchronized (object) {
                    if (worker.u) {
                        logger.a(y2.a_2.a, "Constraints were unmet, Retrying.");
                        w2.j future = worker.v;
                        future.h(new ListenableWorker.Result.Retry());
                    } else {
                        w2.j future = worker.v;
                        future.h(new ListenableWorker.Result.Failure());
                    }
                }
            }
        } else {
            // Unmet constraints always request a retry, never a failure.
            logger.a(y2.a_2.a,
                    "Constraints not met for delegate " + delegateClassName + ". Requesting retry.");
            w2.j future = worker.v;
            future.h(new ListenableWorker.Result.Retry());
        }
    }
}
