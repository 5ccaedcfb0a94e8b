package app.media.player;

import com.google.common.collect.ImmutableList;

public final class ContentSupplier implements ValueSupplier {
   public final int kind;
   public final o0.E_2 action;

   // ValueSupplier 实现
   @Override
   public final Object resolve(PlaybackSession player, RendererContext rendererContext, int index) {
      // Every kind makes the same call: the one action is wrapped by ImmutableList.of and handed to
      // player.k with the context.
      switch (this.kind) {
         case 0:
            return player.k(rendererContext, ImmutableList.of(this.action));
         case 1:
            return player.k(rendererContext, ImmutableList.of(this.action));
         default:
            return player.k(rendererContext, ImmutableList.of(this.action));
      }
   }

   public ContentSupplier(int kind, o0.E_2 action) {
      this.kind = kind;
      this.action = action;
   }
}
