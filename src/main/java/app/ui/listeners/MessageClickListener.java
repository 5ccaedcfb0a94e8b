package app.ui.listeners;

import java.io.File;

import androidx.nemosofts.material.Toasty;

import lantevik.streambox.R;
import lantevik.streambox.activity.SettingClearDataActivity;

/**
 * Task form (kind 7): clears the app's cache folders (internal and external) for
 * SettingClearDataActivity behind its progress dialog, then sets cacheSize to "0 MB", rebuilds
 * the option rows and says so.
 */
public final class MessageClickListener extends util.BackgroundTask {

    public final SettingClearDataActivity activity;
    public final int kind;

    public MessageClickListener(SettingClearDataActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPreExecute() {
        activity.progressDialog.show();
    }

    @Override
    public String doInBackground() {
        boolean cleared = deleteContents(activity.getCacheDir());
        cleared &= deleteContents(activity.getExternalCacheDir());
        return cleared ? "1" : "0";
    }

    @Override
    public void onPostExecute(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        long left = SettingClearDataActivity.getDirectorySize(activity.getCacheDir())
                + SettingClearDataActivity.getDirectorySize(activity.getExternalCacheDir());
        activity.cacheSize = left == 0 ? "0 MB" : androidx.nemosofts.utils.FormatUtils.formatFileSize(left);
        activity.isCacheCleared = Boolean.TRUE;
        activity.refreshOptions();
        Toasty.makeText(activity, activity.getString(R.string.cache_memory) + " " + activity.cacheSize, Toasty.SUCCESS);
    }

    /** Deletes everything inside dir (not dir itself); true when nothing was left behind. */
    private static boolean deleteContents(File dir) {
        if (dir == null) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= deleteContents(file);
            }
            ok &= file.delete();
        }
        return ok;
    }
}
