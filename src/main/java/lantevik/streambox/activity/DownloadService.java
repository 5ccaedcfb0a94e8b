/*
 * Runs downloads as a foreground service and keeps the queue in five static lists that share an
 * index, so one entry per accepted download. onCreate binds the shared DownloadManager, builds a
 * low-priority notification with a progress bar and a stop button, and enters the foreground.
 * ACTION_START queues an entry and starts a TaskRunnable worker thread. ACTION_ADD queues an entry
 * unless its item id is already queued, then posts message 0 to the main-thread handler.
 * stopDownloads cancels tagged OkHttp calls, interrupts the worker, deletes the first queued file,
 * empties the queue and stops the service.
 */
package lantevik.streambox.activity;

import okhttp3.Call;

import compat.IntentHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.nemosofts.material.TaskRunnable;

import service.ForegroundHelper;

import app.ui.listeners.MessageCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import models.DownloadItem;

import lantevik.streambox.R;

import notification.NotificationBuilder;

import callback.DownloadManager;

import database.FavoritesRepo;

import okhttp3.OkHttpClient;

public class DownloadService extends Service {

    public static DownloadService instance;

    public Boolean running = false;
    /**
     * Posts to the main looper and hands each message to MessageCallback; ACTION_ADD sends what=0
     * through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(this, 0));
    public DownloadManager downloadHelper;
    public NotificationManager notificationManager;
    public NotificationBuilder notificationBuilder;
    public RemoteViews notificationView;
    public Call task;
    /**
     * Holds only the most recently started worker, because each ACTION_START overwrites it, so
     * stopDownloads interrupts just that one.
     */
    public Thread downloadThread;
    /**
     * Goes up by one for each accepted START or ADD and is reset to 0 in stopDownloads; nothing
     * here decrements it.
     */
    public int activeCount = 0;
    /**
     * Stays null until set elsewhere, and stopDownloads skips call cancellation while it is null.
     */
    public OkHttpClient taskManager;

    /**
     * Entry i of fileNames, fileContainers, items, filePaths and downloadUrls describes one
     * download, so every add and clear must touch all five together. Being static, they outlive a
     * single service instance.
     */
    public static final ArrayList<String> fileNames = new ArrayList<>();
    public static final ArrayList<String> fileContainers = new ArrayList<>();
    public static final ArrayList<DownloadItem> items = new ArrayList<>();
    public static final ArrayList<String> filePaths = new ArrayList<>();
    public static final ArrayList<String> downloadUrls = new ArrayList<>();

    /**
     * Works only on index 0 of each list.
     */
    public static void deleteFile( List<String> folderPaths , List<String> fileNames , List<String> fileContainers ) {
        try {
            if (folderPaths == null || folderPaths.isEmpty() || fileNames.isEmpty() || fileContainers.isEmpty()) {
                Log.e("DownloadService", "One or more lists are empty. Cannot delete file.");
                return;
            }

            File folder = new File(folderPaths.get(0));
            // Removes the first literal occurrence of the container string from the file name. For
            // example, "clipmkv" with container "mkv" gives "clip". Pattern.quote keeps characters
            // such as "." from acting as regex wildcards.
            String exactFileName = fileNames.get(0).replaceFirst(Pattern.quote(fileContainers.get(0)), "");
            File fileToDelete = new File(folder, exactFileName);

            boolean isDeleted;

            // Check Android Version and use appropriate deletion method
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O, Files.delete throws an IOException when the file is missing,
                // which the catch below logs. The older File.delete path just returns false.
                Files.delete(fileToDelete.toPath());
                isDeleted = true;
            } else {
                isDeleted = fileToDelete.delete();
            }
        } catch (IOException e) {
            Log.e("DownloadService", "Unexpected error during file deletion", e);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // One shared DownloadManager with a cap of 20 is kept across service instances. The
        // context and repository are rebound on every create.
        if (DownloadManager.instance == null) {
            int maxConcurrentDownloads = 20;
            DownloadManager.instance = new DownloadManager(maxConcurrentDownloads);
        }
        downloadHelper = DownloadManager.instance;
        downloadHelper.context = getApplicationContext();
        downloadHelper.favoritesRepo = new FavoritesRepo(this);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to NotificationBuilder below.
            // IMPORTANCE_LOW keeps progress updates silent.
            NotificationChannel mChannel = new NotificationChannel("download_ch_1", getString(R.string.download), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationBuilder(this, "download_ch_1");
        notificationBuilder.notification.icon = R.drawable.ic_logo;
        notificationBuilder.setTitle(getResources().getString(R.string.download));
        notificationBuilder.notification.when = System.currentTimeMillis();
        // FLAG_ONLY_ALERT_ONCE stops repeated progress updates from alerting again.
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notificationBuilder.priority = Notification.PRIORITY_LOW;

        // The custom view starts at "no downloads" with a 0 to 100 progress bar at 0.
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_view_download);
        notificationView.setTextViewText(R.id.text_view_notification, getString(R.string.no_downloads));
        notificationView.setProgressBar(R.id.pr_view_notification, 100, 0, false);
        notificationView.setTextViewText(R.id.txt_view_notification,getResources().getString(R.string.download)+" (0%)");

        Intent buttonIntent = new Intent(this, DownloadService.class);
        buttonIntent.setAction(ACTION_STOP);
        // The stop button sends ACTION_STOP back to this service. From Android S a mutability flag
        // is required, so FLAG_IMMUTABLE is added there.
        PendingIntent button = PendingIntent.getService(this, 0, buttonIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_view_notification, button);
        notificationBuilder.contentView = notificationView;

        // Android Q and later go through ForegroundHelper; older versions use notification id 1002
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundHelper.startForeground(this, notificationBuilder.build());
        } else {
            startForeground(1002, notificationBuilder.build());
        }
    }

    @Override
    public final void onDestroy()  {
        super.onDestroy();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(Service.STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }
            // Passing null makes stopDownloads call stopSelf. Any exception during teardown is
            // ignored so onDestroy still completes.
            stopDownloads(null);
        } catch (Exception e) {
        }
    }

    private final static String ACTION_START = "com.mydownload.action.START";
    private final static String ACTION_STOP = "com.mydownload.action.STOP";
    private final static String ACTION_ADD = "com.mydownload.action.ADD";

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case ACTION_START:
                        final DownloadItem startItem;
                        // From Tiramisu the item is read through IntentHelper; older versions read
                        // the "item" serializable extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            startItem = (DownloadItem) IntentHelper.getItem(intent);
                        } else {
                            startItem = (DownloadItem) intent.getSerializableExtra("item");
                        }
                        if (startItem != null) {
                            // Missing extras are added as null, which still keeps all five lists
                            // the same length.
                            downloadUrls.add(intent.getStringExtra("downloadUrl"));
                            filePaths.add(intent.getStringExtra("file_path"));
                            fileNames.add(intent.getStringExtra("file_name"));
                            fileContainers.add(intent.getStringExtra("file_container"));
                            items.add(startItem);
                            activeCount++;
                            // Each START creates a fresh worker, while the earlier thread keeps
                            // running unreferenced.
                            downloadThread = new Thread(new TaskRunnable(this, 9));
                            downloadThread.start();
                        }
                        // START_NOT_STICKY means the system does not recreate the service for this
                        // command if it is killed.
                        return START_NOT_STICKY;
                    case ACTION_STOP:
                        stopDownloads(intent);
                        // Returns START_STICKY even though stopDownloads has already asked the
                        // service to stop.
                        return START_STICKY;
                    case ACTION_ADD:
                        final DownloadItem addItem;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            addItem = (DownloadItem) IntentHelper.getItem(intent);
                        } else {
                            addItem = (DownloadItem) intent.getSerializableExtra("item");
                        }
                        if (addItem != null) {
                            // A duplicate is matched by item id and returns without touching the
                            // queue or the count. This relies on queued ids being non-null.
                            for (DownloadItem item : items) {
                                if (item.id.equals(addItem.id)) {
                                    return START_REDELIVER_INTENT;
                                }
                            }
                            activeCount++;
                            downloadUrls.add(intent.getStringExtra("downloadUrl"));
                            filePaths.add(intent.getStringExtra("file_path"));
                            fileNames.add(intent.getStringExtra("file_name"));
                            fileContainers.add(intent.getStringExtra("file_container"));
                            items.add(addItem);
                            // Unlike START, no thread is started here; the queued entry is
                            // signalled through the handler instead.
                            handler.sendMessage(handler.obtainMessage(0));
                        }
                        // START_REDELIVER_INTENT makes the system resend this intent if the
                        // service is killed before the command finishes.
                        return START_REDELIVER_INTENT;
                }
            }
        }
        return START_STICKY;
    }

    public final void stopDownloads( Intent intent ) {
        try {
            activeCount = 0;
            if (taskManager != null) {
                for (Call task : taskManager.dispatcher().runningCalls()) {
                    // Only calls tagged "c_tag" are cancelled; other calls on the same client keep
                    // running.
                    if (Objects.equals(task.request().tag(), "c_tag")) {
                        task.cancel();
                    }
                }
            }

            if(downloadThread !=null){
                // interrupt only sets a flag, so the worker stops only if its code checks for it.
                downloadThread.interrupt();
                downloadThread = null;
            }

            // This must run before the lists are cleared, because deleteFile reads index 0.
            // Clearing first would hit its empty check and delete nothing.
            deleteFile(filePaths, fileNames, fileContainers);
            items.clear();
            fileNames.clear();
            fileContainers.clear();
            downloadUrls.clear();
            filePaths.clear();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(Service.STOP_FOREGROUND_REMOVE);
            } else {
                stopForeground(true);
            }

            if (intent != null) {
                // For ACTION_STOP the intent targets this class, so stopService stops this same
                // service.
                stopService(intent);
            } else {
                stopSelf();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
