package app.media.player;

import androidx.media3.common.Player;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;

public final class WeakCallable implements AsyncOperation {
   public final u2.i_2 owner;
   public final RendererContext request;

   @Override
   public final ListenableFuture run() {
      // The player is held weakly. If it is already gone, o is skipped; a done future is returned.
      PlaybackSession player = (PlaybackSession) ((WeakReference) this.owner.v).get();
      if (player != null) {
         player.o(this.request);
      }
      return Futures.immediateVoidFuture();
   }

   public WeakCallable(u2.i_2 owner, RendererContext request, Player.Commands commands) {
      this.owner = owner;
      this.request = request;
   }
}
