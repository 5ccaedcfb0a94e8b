package callback;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import java.io.File;

import database.FavoritesRepo;
import lantevik.streambox.activity.DownloadService;
import models.DownloadItem;

/**
 * The download manager DownloadService keeps in {@link #instance}: where downloads are stored,
 * and how a download is handed to the service (START when the queue is empty, else ADD).
 */
public final class DownloadManager {

    public static DownloadManager instance;

    public final int maxConcurrent;
    public Context context;
    public FavoritesRepo favoritesRepo;

    public DownloadManager(int maxConcurrent) {
        this.maxConcurrent = maxConcurrent;
    }

    /** The folder of downloaded (encrypted) files. */
    public static File downloadDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "downloads");
        dir.mkdirs();
        return dir;
    }

    /**
     * Queues a download: the file is stored as downloadDir/name (the name without the container,
     * as DownloadService.deleteFile expects) and played back with player_type "download".
     * Returns false when the queue already holds maxConcurrent files or this item.
     */
    public static boolean download(Context context, DownloadItem item, String url, String name, String container) {
        int limit = instance != null ? instance.maxConcurrent : 20;
        if (DownloadService.downloadUrls.size() >= limit) {
            return false;
        }
        for (DownloadItem queued : DownloadService.items) {
            if (queued.id.equals(item.id)) {
                return false;
            }
        }
        String extension = container == null || container.isEmpty() ? "" : (container.startsWith(".") ? container : "." + container);
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.downloadUrls.isEmpty() ? "com.mydownload.action.START" : "com.mydownload.action.ADD");
        intent.putExtra("item", item);
        intent.putExtra("downloadUrl", url);
        intent.putExtra("file_path", downloadDir(context).getAbsolutePath());
        intent.putExtra("file_name", name + extension);
        intent.putExtra("file_container", extension);
        ContextCompat.startForegroundService(context, intent);
        return true;
    }
}
