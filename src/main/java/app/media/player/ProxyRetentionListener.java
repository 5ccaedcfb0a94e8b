/*
 * Carries one object and one flag and reads them through three entry points. The flag plays a
 * different role in each: in resolve it chooses between unset and current start positions, in
 * accept it is the second argument to setAudioAttributes, and in onSuccess it is the stored
 * preference value.
 */
package app.media.player;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * context differs per entry point: a MediaItem or list for resolve, AudioAttributes for accept, and a
 * Context for onSuccess.
 */
public final class ProxyRetentionListener implements ValueSupplier, androidx.media3.common.util.Consumer, OnSuccessListener {
   public final int kind;
   public final Object context;
   public final boolean enabled;

   @Override
   public Object resolve(PlaybackSession player, RendererContext rendererContext, int index) {
      switch (kind) {
         case 0: {
            // Kind 0 wraps the single item with ImmutableList.of; other kinds pass the stored list
            // unchanged.
            ImmutableList mediaSources = ImmutableList.of((MediaItem) this.context);
            boolean enabled = this.enabled;
            // When enabled, unset index and time replace the player's current item index and position.
            return player.p(rendererContext, mediaSources,
                    enabled ? C.INDEX_UNSET : player.t.getCurrentMediaItemIndex(),
                    enabled ? C.TIME_UNSET : player.t.getCurrentPosition());
         }
         // Any kind other than 0 expects context to be a List already; a lone MediaItem here fails
         // the cast with ClassCastException.
         default: {
            List mediaSources = (List) this.context;
            boolean enabled = this.enabled;
            return player.p(rendererContext, mediaSources,
                    enabled ? C.INDEX_UNSET : player.t.getCurrentMediaItemIndex(),
                    enabled ? C.TIME_UNSET : player.t.getCurrentPosition());
         }
      }
   }

   @Override
   public void accept(Object eventTarget) {
      AudioAttributes attributes = (AudioAttributes) this.context;
      boolean enabled = this.enabled;
      ((PlayerEventSink) eventTarget).setAudioAttributes(attributes, enabled);
   }

   @Override
   public void onSuccess(Object result) {
      Context context = (Context) this.context;
      Void nil = (Void) result;

      // Writes the flag into the private preferences file com.google.firebase.messaging under key
      // proxy_retention; apply saves asynchronously and reports no failure, unlike commit.
      SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("proxy_retention", this.enabled);
      editor.apply();
   }

   public ProxyRetentionListener(Object context, boolean enabled, int kind) {
      this.kind = kind;
      this.context = context;
      this.enabled = enabled;
   }
}
