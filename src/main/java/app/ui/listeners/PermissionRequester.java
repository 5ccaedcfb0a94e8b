/*
 * Runs in three steps that share the items list: onPreExecute may show a dialog, doInBackground
 * fills items for the screen chosen by kind, and onPostExecute copies items into that screen's
 * list and sets a new adapter. doInBackground returns "1" or "0", but onPostExecute never reads
 * that value, so a failed read shows as an empty list. items is never cleared before a read, so
 * each load needs a new instance; running one instance twice would list everything twice.
 */
package app.ui.listeners;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.ui.MultiTypeAdapter;
import app.ui.adapter.ContentAdapter;
import callback.DownloadManager;
import database.FavoritesRepo;
import items.EpisodeItem;
import items.PosterItem;
import lantevik.streambox.activity.CatchUpEpgActivity;
import lantevik.streambox.activity.DownloadActivity;
import lantevik.streambox.activity.LocalStorageActivity;
import lantevik.streambox.activity.SingleStreamActivity;
import lantevik.streambox.activity.UsersListActivity;
import model.NamedItem;
import models.CatchUpItem;
import models.DownloadItem;

/**
 * Fills a screen's list once its permission (or data) is there; the kind selects the screen:
 * <ul>
 *   <li>1 CatchUpEpgActivity: the days of the loaded archive (dateList, newest last, each an
 *   items.EpisodeItem with id "yyyy-MM-dd"), shown with showDates(), then the programmes of the
 *   newest day (EmptyCallback);</li>
 *   <li>4 DownloadActivity: the downloaded files (callback.DownloadManager.downloadDir) as
 *   models.DownloadItem in downloads, shown with showDownloads();</li>
 *   <li>6 LocalStorageActivity: the device's videos (MediaStore) as model.NamedItem;</li>
 *   <li>8 SingleStreamActivity: the saved single streams (AddUrlTask) as items.EpisodeItem
 *   (id = URL, title = name);</li>
 *   <li>9 UsersListActivity: the saved accounts (database.FavoritesRepo users).</li>
 * </ul>
 * execute() reads on a worker thread; requestPermission() does the same at once on the
 * calling thread.
 */
public final class PermissionRequester extends util.BackgroundTask {

    /**
     * Typed as Object and cast to the screen that matches kind; a mismatched pair throws inside
     * the try of doInBackground and reads as "0", but it is not caught in onPostExecute.
     */
    public final Object activity;
    public final int kind;
    /**
     * Written by the reader methods and read only by onPostExecute, which runs after
     * doInBackground has returned.
     */
    public final ArrayList<Object> items = new ArrayList<>();

    public PermissionRequester(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Reads and shows the list now, on the calling thread. */
    public void requestPermission() {
        // The same order that execute() uses, so kind 6 shows its dialog before the read and
        // dismisses it after.
        onPreExecute();
        onPostExecute(doInBackground());
    }

    @Override
    public void onPreExecute() {
        // Only the local videos scan shows a dialog; onPostExecute case 6 dismisses it.
        if (kind == 6) {
            ((LocalStorageActivity) activity).progressDialog.show();
        }
    }

    @Override
    public String doInBackground() {
        // Any exception drops a partly filled list, so the screen gets nothing instead of half the
        // entries.
        try {
            switch (kind) {
                case 1:
                    loadDates();
                    break;
                case 4:
                    loadDownloads((Context) activity);
                    break;
                case 6:
                    loadVideos((Context) activity);
                    break;
                case 8:
                    // Numbering starts at 1 in saved order, so the third saved stream gets
                    // episodeNumber "3".
                    int number = 1;
                    for (PosterItem stream : AddUrlTask.load((Context) activity)) {
                        EpisodeItem item = new EpisodeItem(stream.url, stream.name);
                        item.episodeNumber = String.valueOf(number++);
                        items.add(item);
                    }
                    break;
                // Kind 9 and any kind not named above read the saved accounts.
                default:
                    items.addAll(new FavoritesRepo((Context) activity).getUsers());
                    break;
            }
            return "1";
        } catch (Exception e) {
            items.clear();
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (kind) {
            case 1: {
                CatchUpEpgActivity catchUp = (CatchUpEpgActivity) activity;
                // A closed screen gets no updates; the same check comes first in each branch.
                if (catchUp.isFinishing()) {
                    return;
                }
                catchUp.dateList.clear();
                catchUp.dateList.addAll(items);
                // With no readable days, showDates is skipped and no programmes load.
                if (catchUp.dateList.isEmpty()) {
                    catchUp.setEmptyVisible(false);
                    return;
                }
                catchUp.showDates();
                // The last entry is the day whose first programme comes latest in epgItems; it is
                // the newest day only when epgItems is in start order.
                new EmptyCallback(catchUp, (EpisodeItem) catchUp.dateList.get(catchUp.dateList.size() - 1)).execute();
                break;
            }
            case 4: {
                DownloadActivity downloads = (DownloadActivity) activity;
                if (downloads.isFinishing()) {
                    return;
                }
                downloads.downloads.clear();
                // Each cast holds because loadDownloads adds only DownloadItem objects.
                for (Object item : items) {
                    downloads.downloads.add((DownloadItem) item);
                }
                downloads.showDownloads();
                break;
            }
            case 6: {
                LocalStorageActivity local = (LocalStorageActivity) activity;
                if (local.isFinishing()) {
                    return;
                }
                local.progressDialog.dismiss();
                local.files.clear();
                local.files.addAll(items);
                // The adapter is given a PermissionCallback so a tapped video can reach this
                // activity.
                local.fileAdapter = new MultiTypeAdapter(local.files, new PermissionCallback(local));
                local.recyclerView.setAdapter(local.fileAdapter);
                local.updateEmptyView();
                break;
            }
            case 8: {
                SingleStreamActivity single = (SingleStreamActivity) activity;
                if (single.isFinishing()) {
                    return;
                }
                single.itemList.clear();
                single.itemList.addAll(items);
                single.recyclerView.setAdapter(new MultiTypeAdapter(single, single.itemList, new CallbackDispatcher(single, 8)));
                single.updateVisibility();
                break;
            }
            default: {
                UsersListActivity users = (UsersListActivity) activity;
                if (users.isFinishing()) {
                    return;
                }
                users.itemList.clear();
                // Raw casts let the account list go into itemList and ContentAdapter without
                // element type checks.
                users.itemList.addAll((ArrayList) items);
                users.recyclerView.setAdapter(new ContentAdapter(users, (ArrayList) users.itemList, new CallbackDispatcher(users, 9)));
                users.updateVisibility();
                break;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Readers
    // -------------------------------------------------------------------------

    /** One EpisodeItem per day of the archive programmes, oldest first. */
    private void loadDates() {
        // Starts must match "yyyy-MM-dd HH:mm:ss"; the day key and the label come from the same
        // parsed Date, and the default locale sets the label's day and month names.
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat label = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        // A LinkedHashMap keeps days in the order they are first seen and holds each day once.
        Map<String, String> days = new LinkedHashMap<>();
        for (CatchUpItem item : ((CatchUpEpgActivity) activity).epgItems) {
            try {
                Date start = in.parse(item.start);
                if (start != null) {
                    // Two programmes on the same day share one key; the second put only replaces
                    // the label with an equal one and keeps the key's first position.
                    days.put(key.format(start), label.format(start));
                }
            } catch (ParseException ignored) {
                // a programme without a readable start is left out of the days
            }
        }
        for (Map.Entry<String, String> day : days.entrySet()) {
            items.add(new EpisodeItem(day.getKey(), day.getValue()));
        }
    }

    private void loadDownloads(Context context) {
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        File[] files = DownloadManager.downloadDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subfolders and zero-length files are left out; progress 100 marks each listed file
            // as finished.
            if (file.isFile() && file.length() > 0) {
                DownloadItem item = new DownloadItem();
                item.id = file.getName();
                item.name = file.getName();
                item.title = file.getName();
                item.videoUrl = file.getAbsolutePath();
                item.progress = 100;
                items.add(item);
            }
        }
    }

    private void loadVideos(Context context) {
        // The order here fixes the cursor indexes: 0 is the display name and 1 is the file path.
        String[] columns = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
        // The cursor is closed when the block ends, and rows come newest-added first; query can
        // return null, which leaves the list empty.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a path, or whose file no longer exists on disk, are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String name = cursor.getString(0);
                // Without a display name, the file name from the path is shown.
                items.add(new NamedItem(name == null ? new File(path).getName() : name, path));
            }
        }
    }
}
