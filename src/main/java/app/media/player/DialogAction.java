package app.media.player;

import java.util.ArrayList;

import app.ui.MultiTypeAdapter;
import app.ui.adapter.EpisodeClickListener;
import app.ui.adapter.EpisodeViewHolder;
import dialogs.RetryCallback;

import lantevik.streambox.activity.SelectPlayerActivity;

/**
 * A screen and its list, handed to an adapter: target is the screen, payload and data the list.
 * Kind 20 is the settings grid of SettingActivity (read by SettingClickListener), kind 0 the
 * login-mode picker of SelectPlayerActivity (OptionsCallback 21). Kind 21 is the retry callback of
 * a saved stream's long press (MultiTypeAdapter kind 2, LongClickHandler): retry plays it again.
 */
public final class DialogAction implements RetryCallback {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object data;

    public DialogAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.data = payload;
    }

    public DialogAction(SelectPlayerActivity activity, ArrayList options) {
        this(0, activity, options);
    }

    @Override
    public void onRetry() {
        MultiTypeAdapter adapter = (MultiTypeAdapter) target;
        EpisodeViewHolder holder = (EpisodeViewHolder) payload;
        int position = holder.getAbsoluteAdapterPosition();
        if (position >= 0) {
            EpisodeClickListener.play(adapter, position);
        }
    }
}
