package app.media.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * context differs per entry point: an o0.E_2 or list for resolve, an o0.c_2 for accept, and a
 * Context for onSuccess.
 */
public final class ProxyRetentionListener implements ValueSupplier, androidx.media3.common.util.Consumer, OnSuccessListener {
   public final int kind;
   public final Object context;
   public final boolean enabled;

   // ValueSupplier 实现
   @Override
   public Object resolve(PlaybackSession player, RendererContext rendererContext, int index) {
      switch (kind) {
         case 0: {
            // Kind 0 wraps the single item with ImmutableList.of; other kinds pass the stored list
            // unchanged.
            ImmutableList mediaSources = ImmutableList.of((o0.E_2) this.context);
            boolean enabled = this.enabled;
            // When enabled, -1 and Long.MIN_VALUE + 1 replace the player's current k0() and L0().
            return player.p(rendererContext, mediaSources,
                    enabled ? -1 : player.t.k0(),
                    enabled ? -9223372036854775807L : player.t.L0());
         }
         default: {
            List mediaSources = (List) this.context;
            boolean enabled = this.enabled;
            return player.p(rendererContext, mediaSources,
                    enabled ? -1 : player.t.k0(),
                    enabled ? -9223372036854775807L : player.t.L0());
         }
      }
   }

   // r0.f_2 实现
   @Override
   public void accept(Object eventTarget) {
      o0.c_2 media = (o0.c_2) this.context;
      boolean enabled = this.enabled;
      ((PlayerEventSink) eventTarget).O0(media, enabled);
   }

   // OnSuccessListener 实现
   @Override
   public void onSuccess(Object result) {
      Context context = (Context) this.context;
      // The result is not read; only the enabled flag is saved.
      Void nil = (Void) result;

      SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putBoolean("proxy_retention", this.enabled);
      // apply writes to disk asynchronously, but the in-memory preferences show the new value at
      // once.
      editor.apply();
   }

   public ProxyRetentionListener(Object context, boolean enabled, int kind) {
      this.kind = kind;
      this.context = context;
      this.enabled = enabled;
   }
}
