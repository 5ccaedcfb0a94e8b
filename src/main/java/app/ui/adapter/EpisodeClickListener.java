package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import app.ui.MultiTypeAdapter;
import items.EpisodeItem;

import lantevik.streambox.activity.ExoPlayerActivity;

/**
 * Click on a saved stream of the single-stream home (MultiTypeAdapter kind 2): the stream plays.
 * Its EpisodeItem holds the stream URL in id and the name in title.
 */
public final class EpisodeClickListener implements View.OnClickListener {

    public final int kind;
    public final MultiTypeAdapter adapter;
    public final EpisodeViewHolder holder;
    public final int position;

    public EpisodeClickListener(MultiTypeAdapter adapter, EpisodeViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        play(adapter, position);
    }

    /**
     * Opens the player for the stream at position.
     */
    public static void play(MultiTypeAdapter adapter, int position) {
        List items = (List) adapter.items;
        if (position < 0 || position >= items.size()) {
            return;
        }
        EpisodeItem item = (EpisodeItem) items.get(position);
        playStream((Context) adapter.data, item.title, item.id);
    }

    /**
     * Plays a stream URL as it is (player_type "single").
     */
    public static void playStream(Context context, String name, String url) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("player_type", "single");
        intent.putExtra("video_name", name);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
    }
}
