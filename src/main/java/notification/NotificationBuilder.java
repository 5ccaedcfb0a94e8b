package notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Builds the download notification. The caller sets the icon and time on notification, the
 * custom view, the priority and flags, then calls build() for every update.
 */
public final class NotificationBuilder {

    public final Context context;
    public final String channelId;
    /** Holds icon and when for the next build. */
    public final Notification notification = new Notification();
    public RemoteViews contentView;
    public int priority = NotificationCompat.PRIORITY_DEFAULT;
    private CharSequence title;
    private int flags;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Sets or clears a Notification.FLAG_* bit.
     */
    public NotificationBuilder setFlag(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
        return this;
    }

    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(title)
                .setPriority(priority)
                .setOnlyAlertOnce((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setOngoing((flags & Notification.FLAG_ONGOING_EVENT) != 0);
        if (contentView != null) {
            builder.setCustomContentView(contentView);
        }
        Notification built = builder.build();
        built.flags |= flags;
        return built;
    }
}
