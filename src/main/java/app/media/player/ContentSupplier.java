package app.media.player;

import androidx.media3.common.MediaItem;

import com.google.common.collect.ImmutableList;

public final class ContentSupplier implements ValueSupplier {
   public final int kind;
   public final MediaItem mediaItem;

   @Override
   public final Object resolve(PlaybackSession player, RendererContext rendererContext, int index) {
      // Every kind makes the same call: the one item is wrapped by ImmutableList.of and handed to
      // player.k with the context.
      switch (this.kind) {
         case 0:
            return player.k(rendererContext, ImmutableList.of(this.mediaItem));
         case 1:
            return player.k(rendererContext, ImmutableList.of(this.mediaItem));
         default:
            return player.k(rendererContext, ImmutableList.of(this.mediaItem));
      }
   }

   public ContentSupplier(int kind, MediaItem mediaItem) {
      this.kind = kind;
      this.mediaItem = mediaItem;
   }
}
