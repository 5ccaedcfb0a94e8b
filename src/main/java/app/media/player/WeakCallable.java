package app.media.player;

import java.lang.ref.WeakReference;

public final class WeakCallable implements AsyncOperation {
   public final u2.i_2 owner;
   public final RendererContext request;

   @Override
   public final T3.x_2 run() {
      // The player is held weakly. If it is already gone, o is skipped, but t is still returned.
      PlaybackSession player = (PlaybackSession) ((WeakReference) this.owner.v).get();
      if (player != null) {
         player.o(this.request);
      }
      return T3.u_2.t;
   }

   public WeakCallable(u2.i_2 owner, RendererContext request, o0.Q_2 q) {
      this.owner = owner;
      this.request = request;
   }
}
