/*
 * Handles messages in two roles chosen by kind. Kind 0 keeps the download notification in step
 * with DownloadService's static items and downloadUrls lists: message.what is 0 for a new file, 1
 * for progress and 2 for completion, and notification 1002 is re-posted after each change. Any
 * other kind flushes pending flag events for each listener holder of a J1.c0_2 target.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.ListenerSet;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import models.DownloadItem;
import lantevik.streambox.R;
import lantevik.streambox.activity.DownloadService;

public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                DownloadService downloadService = (DownloadService) this.target;
                ArrayList<DownloadItem> arrayList = DownloadService.items;
                int i = message.what;
                // what 0 shows the first queued item's title and the done/total count. With an
                // empty list, nothing is updated.
                if (i == 0) {
                    if (!arrayList.isEmpty()) {
                        downloadService.notificationView.setTextViewText(R.id.progress_text, arrayList.get(0).title);
                        // For example, with activeCount 5 and 3 URLs left, 5 - (3 - 1) = 3, which
                        // gives "3/5".
                        downloadService.notificationView.setTextViewText(R.id.files_count, (downloadService.activeCount - (DownloadService.downloadUrls.size() - 1)) + "/" + downloadService.activeCount + " " + downloadService.getString(R.string.files_downloading));
                        downloadService.notificationManager.notify(1002, downloadService.notificationBuilder.build());
                    }
                } else if (i != 1) {
                    // what 2 waits 500 ms on this handler's thread, then fills the bar, shows
                    // activeCount/activeCount and resets activeCount to 0.
                    if (i == 2) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException unused) {
                            Thread.currentThread().interrupt();
                        }
                        downloadService.notificationView.setProgressBar(R.id.progressbar_notificationId, 100, 100, false);
                        downloadService.notificationView.setTextViewText(R.id.files_count, downloadService.activeCount + "/" + downloadService.activeCount + " " + downloadService.getString(R.string.files_downloaded));
                        downloadService.notificationManager.notify(1002, downloadService.notificationBuilder.build());
                        downloadService.activeCount = 0;
                    }
                } else {
                    // what 1 carries the progress as a string in message.obj, drawn against a bar
                    // maximum of 100. A non-numeric value throws NumberFormatException.
                    int i2 = Integer.parseInt(message.obj.toString());
                    if (!arrayList.isEmpty()) {
                        arrayList.get(0).progress = i2;
                        downloadService.notificationView.setProgressBar(R.id.progressbar_notificationId, 100, i2, false);
                        downloadService.notificationManager.notify(1002, downloadService.notificationBuilder.build());
                    }
                }
                // Returning false lets the Handler also run its own handleMessage.
                return false;
            default:
                J1.c0_2 listenerSet = (J1.c0_2) this.target;
                for (r0.m_2 holder : (CopyOnWriteArraySet<r0.m_2>) listenerSet.f) {
                    ListenerSet.IterationFinishedEvent event = (ListenerSet.IterationFinishedEvent) listenerSet.e;
                    // Only holders with c true and d false fire. The flags are snapshotted and the
                    // builder is reset before the event runs, so flags added during the event wait
                    // for a later flush.
                    if (!holder.d && holder.c) {
                        FlagSet flags = holder.b.build();
                        holder.b = new FlagSet.Builder();
                        holder.c = false;
                        event.invoke(holder.a, flags);
                    }
                    // Stop early when more messages are already queued
                    if (((HandlerWrapper) listenerSet.d).hasMessages(1)) {
                        break;
                    }
                }
                // Returning true marks the message as handled.
                return true;
        }
    }
}
