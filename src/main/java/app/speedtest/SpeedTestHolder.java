/*
 * Serves three jobs from one object chosen by kind: OkHttp answers for the download queue (22) and
 * the speed test (29), and Cast session events for the player (24). For 22, onResponse streams the
 * body through an AES/CTR cipher into a file named from the head of DownloadService's parallel
 * queue lists and posts percent messages to the service handler. finishDownload then pops that
 * head and starts the next download thread. For 29, measure times the bytes it reads and posts
 * interim and final speeds to the main thread, where showSpeed sets the screen's needle angles.
 * The OkHttp callbacks ignore kinds other than 22 and 29, and the Cast callbacks always treat
 * target as the player screen.
 */
package app.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.nemosofts.material.TaskRunnable;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.listeners.SpeedUpdateRunnable;
import lantevik.streambox.activity.DownloadService;
import lantevik.streambox.activity.ExoPlayerActivity;
import lantevik.streambox.activity.NetworkSpeedActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Merged OkHttp callback / cast listener; the kind selects the job:
 * <ul>
 *   <li>22 DownloadService: writes the first queued download to
 *   file_path/(file_name minus container), encrypted with AES/CTR (the key and IV ExoPlayerActivity
 *   decrypts with), reporting progress to the service's handler (what 1 = percent, 0 = next file,
 *   2 = all done), then starts the next queued file;</li>
 *   <li>24 ExoPlayerActivity: the Cast session listener, which casts the current media when a
 *   session starts or resumes;</li>
 *   <li>29 NetworkSpeedActivity: measures the speed-test download while reading it and moves the
 *   needle (SpeedUpdateRunnable 0 while loading, 1 with the average at the end).</li>
 * </ul>
 */
public final class SpeedTestHolder implements Callback, SessionManagerListener<CastSession> {

    /** AES/CTR key and IV of downloaded files (ExoPlayerActivity.keyBytes / ivBytes). */
    private static final byte[] KEY = "@8374Qywer74@t6@".getBytes();
    private static final byte[] IV = "nstencryptiv1234".getBytes();

    /**
     * The OkHttp callbacks branch on this value. target must be the type its kind expects
     * (DownloadService, ExoPlayerActivity or NetworkSpeedActivity), or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    /** The same object as target (ApiTask reads it under this name). */
    public final Object activity;

    public SpeedTestHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.activity = target;
    }

    // -------------------------------------------------------------------------
    // OkHttp
    // -------------------------------------------------------------------------

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // A failed download still pops the head of the queue, so the next queued file is tried
        // instead of the chain stopping.
        if (kind == 22) {
            finishDownload((DownloadService) target, false);
        } else if (kind == 29) {
            NetworkSpeedActivity speedActivity = (NetworkSpeedActivity) target;
            // OkHttp runs enqueued callbacks on its own worker thread, so view changes are posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The screen may have closed while the request ran; touching its views is then
                // skipped.
                if (speedActivity.isFinishing()) {
                    return;
                }
                speedActivity.progressView.setVisibility(View.GONE);
                speedActivity.startView.setVisibility(View.VISIBLE);
                // Shows the exception's message, or a fixed text when it has none. A refused HTTP
                // answer arrives here as "HTTP <code>".
                Toast.makeText(speedActivity, e.getMessage() == null ? "Speed test failed" : e.getMessage(), Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        // The try closes the body on every path, including after download or measure has read it.
        try (ResponseBody body = response.body()) {
            // A non-2xx answer or a missing body goes through onFailure. For 22 this skips the
            // file; for 29 it brings the start button back.
            if (!response.isSuccessful() || body == null) {
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            if (kind == 22) {
                download((DownloadService) target, call, body);
            } else if (kind == 29) {
                measure((NetworkSpeedActivity) target, body);
            }
        }
    }

    // -------------------------------------------------------------------------
    // Kind 22: download
    // -------------------------------------------------------------------------

    private void download(DownloadService service, Call call, ResponseBody body) {
        // Stays false unless the whole body was written. finishDownload sends "all done" only when
        // it is true.
        boolean complete = false;
        File file = null;
        try {
            // Index 0 of the queue lists is the file being downloaded, so the lists must keep the
            // same length and order.
            String container = DownloadService.fileContainers.get(0);
            String name = DownloadService.fileNames.get(0);
            File folder = new File(DownloadService.filePaths.get(0));
            folder.mkdirs();
            // The container text is removed literally (Pattern.quote) at its first occurrence:
            // name "Show.mkv" with container ".mkv" gives "Show". A null or empty container keeps
            // the name as it is.
            file = new File(folder, container == null || container.isEmpty() ? name
                    : name.replaceFirst(Pattern.quote(container), ""));
            // CTR needs no padding and maps each input byte to one output byte. The file is
            // therefore as long as the download, and it can be written chunk by chunk.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            // This is -1 when the server sends no length, and the percent then stays 0.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = body.byteStream();
                 OutputStream out = new CipherOutputStream(new FileOutputStream(file), cipher)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each write so that a cancelled call or an interrupted thread
                    // stops quickly. The thrown exception leads to the partial file being deleted
                    // below.
                    if (call.isCanceled() || Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 =
                    // 25. The multiplication is done in long, so large files do not overflow.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // A message goes out only when the whole-number percent changes, about 101 per
                    // file at most, rather than once per 64 KB chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        if (!DownloadService.items.isEmpty()) {
                            DownloadService.items.get(0).progress = percent;
                        }
                        // Message what 1 carries the percent as a String in obj.
                        service.handler.sendMessage(Message.obtain(service.handler, 1, String.valueOf(percent)));
                    }
                }
            }
            complete = true;
        } catch (Exception e) {
            // Any failure, including a cipher setup error or the cancel above, removes the
            // incomplete file.
            if (file != null) {
                file.delete();
            }
        }
        // Called for both outcomes, so the queue moves on either way.
        finishDownload(service, complete);
    }

    /** Drops the first queued file and starts the next one, or reports that all are done. */
    private static void finishDownload(DownloadService service, boolean complete) {
        // With nothing queued there is nothing to pop, and no message is sent.
        if (DownloadService.downloadUrls.isEmpty()) {
            return;
        }
        // Pops the head of all five parallel lists together. Removing from only some of them would
        // pair later URLs with the wrong name, path, container or item.
        removeFirst(DownloadService.downloadUrls);
        removeFirst(DownloadService.filePaths);
        removeFirst(DownloadService.fileNames);
        removeFirst(DownloadService.fileContainers);
        removeFirst(DownloadService.items);
        if (!DownloadService.downloadUrls.isEmpty()) {
            // Message what 0 announces the next file, and a new thread then runs TaskRunnable kind
            // 9.
            service.handler.sendMessage(Message.obtain(service.handler, 0));
            service.downloadThread = new Thread(new TaskRunnable(service, 9));
            service.downloadThread.start();
        } else if (complete) {
            service.handler.sendMessage(Message.obtain(service.handler, 2));
        }
    }

    /**
     * Skips an empty list, where remove(0) would throw IndexOutOfBoundsException.
     */
    private static void removeFirst(java.util.List<?> list) {
        if (!list.isEmpty()) {
            list.remove(0);
        }
    }

    // -------------------------------------------------------------------------
    // Kind 29: speed test
    // -------------------------------------------------------------------------

    private void measure(NetworkSpeedActivity speedActivity, ResponseBody body) throws IOException {
        // measure runs on OkHttp's thread, and this handler carries each reading to the main
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        long start = System.nanoTime();
        long lastReport = start;
        long bytes = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = body.byteStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes += n;
                long now = System.nanoTime();
                // A reading is posted at most every 200 ms (200,000,000 ns), so the main thread is
                // not flooded.
                if (now - lastReport >= 200_000_000L) {
                    lastReport = now;
                    // This is the average since the start in megabits per second. For example,
                    // 5,000,000 bytes after 2 s gives 5,000,000 × 8 / 2 / 1,000,000 = 20.
                    double mbps = bytes * 8.0 / ((now - start) / 1e9) / 1e6;
                    main.post(() -> showSpeed(speedActivity, mbps, 0));
                }
            }
        }
        // The time is floored at 1 ms, so a body read at once does not divide by zero.
        double seconds = Math.max((System.nanoTime() - start) / 1e9, 1e-3);
        double average = bytes * 8.0 / seconds / 1e6;
        // Mode 1 marks the final average. The progress view is hidden only after it, on the main
        // thread.
        main.post(() -> {
            showSpeed(speedActivity, average, 1);
            if (!speedActivity.isFinishing()) {
                speedActivity.progressView.setVisibility(View.GONE);
            }
        });
    }

    private void showSpeed(NetworkSpeedActivity speedActivity, double mbps, int mode) {
        if (speedActivity.isFinishing()) {
            return;
        }
        // The old angle is kept in previousAngle before getAngle sets currentAngle from the speed,
        // so both are set before SpeedUpdateRunnable runs.
        speedActivity.previousAngle = speedActivity.currentAngle;
        speedActivity.currentAngle = NetworkSpeedActivity.getAngle(mbps);
        // Runs directly, not posted, because showSpeed is already called on the main thread.
        new SpeedUpdateRunnable(this, mbps, mode).run();
    }

    // -------------------------------------------------------------------------
    // Kind 24: Cast session
    // -------------------------------------------------------------------------

    @Override
    public void onSessionStarted(@NonNull CastSession session, @NonNull String sessionId) {
        // Starting a session and resuming one both store the session and cast the current media.
        connected(session);
    }

    @Override
    public void onSessionResumed(@NonNull CastSession session, boolean wasSuspended) {
        connected(session);
    }

    /**
     * Clearing castSession when the session ends leaves the player with no session to cast to.
     */
    @Override
    public void onSessionEnded(@NonNull CastSession session, int error) {
        ((ExoPlayerActivity) target).castSession = null;
    }

    /**
     * The remaining SessionManagerListener events need no action here, but the interface requires
     * them.
     */
    @Override
    public void onSessionStarting(@NonNull CastSession session) {
    }

    @Override
    public void onSessionStartFailed(@NonNull CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(@NonNull CastSession session) {
    }

    @Override
    public void onSessionResuming(@NonNull CastSession session, @NonNull String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(@NonNull CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(@NonNull CastSession session, int reason) {
    }

    /**
     * Stores the session before castCurrentMedia is called on the player screen.
     */
    private void connected(CastSession session) {
        ExoPlayerActivity player = (ExoPlayerActivity) target;
        player.castSession = session;
        player.castCurrentMedia();
    }
}
