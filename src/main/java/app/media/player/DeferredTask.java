/*
 * Runs one of several deferred steps against a PlaybackSession and a RendererContext, picked by
 * kind when run is called. Kind 0 works on the session's own flags. Every other kind wraps a
 * supplier with ResourceHost.u0 and passes it to the session's host through s0, along with the
 * request, Integer.MIN_VALUE and a number fixed for that kind.
 */
package app.media.player;

public final class DeferredTask implements Runnable {
   public final int kind;
   public final PlaybackSession player;
   public final RendererContext request;

   @Override
   public final void run() {
      switch (this.kind) {
         // x is only touched when i() is false and x is set: a true result from the static j check
         // returns at once and leaves x set, otherwise x is cleared when h accepts the request.
         case 0:
            PlaybackSession session = this.player;
            if (!session.i()) {
               if (session.x) {
                  RendererContext eventTime = this.request;
                  if (PlaybackSession.j(eventTime)) {
                     return;
                  }
                  if (session.h(eventTime)) {
                     session.x = false;
                  }
               }
               // Reached whenever i() is false and the early return is not taken; getClass throws
               // NullPointerException here if e is null.
               session.e.getClass();
            }
            break;

         case 1:
            ResourceHost host = this.player.g;
            A4.l_2 result1 = ResourceHost.u0(new A0.c_2(24));
            host.s0(this.request, Integer.MIN_VALUE, 9, result1);
            break;

         case 2:
            host = this.player.g;
            A4.l_2 result2 = ResourceHost.u0(new A0.c_2(20));
            host.s0(this.request, Integer.MIN_VALUE, 7, result2);
            break;

         case 3:
            host = this.player.g;
            A4.l_2 result3 = ResourceHost.u0(new A0.c_2(23));
            host.s0(this.request, Integer.MIN_VALUE, 12, result3);
            break;

         case 4:
            host = this.player.g;
            A4.l_2 result4 = ResourceHost.u0(new A0.c_2(18));
            host.s0(this.request, Integer.MIN_VALUE, 11, result4);
            break;

         case 5:
            host = this.player.g;
            A4.l_2 result5 = ResourceHost.u0(new IndexedSupplier(0));
            host.s0(this.request, Integer.MIN_VALUE, 3, result5);
            break;

         case 6:
            host = this.player.g;
            A4.l_2 result6 = ResourceHost.u0(new A0.c_2(15));
            host.s0(this.request, Integer.MIN_VALUE, 1, result6);
            break;

         // Kinds 7 and 8 are identical: both wrap a DialogAction built from 3, the host and the
         // request, and pass 1 as the fixed number.
         case 7:
            host = this.player.g;
            host.getClass();
            RendererContext result7 = this.request;
            host.s0(result7, Integer.MIN_VALUE, 1, ResourceHost.u0(new DialogAction(3, host, result7)));
            break;

         case 8:
            host = this.player.g;
            host.getClass();
            RendererContext result8 = this.request;
            host.s0(result8, Integer.MIN_VALUE, 1, ResourceHost.u0(new DialogAction(3, host, result8)));
            break;

         // Any kind above 8, or any negative kind, repeats kind 6 exactly: supplier A0.c_2(15)
         // with number 1.
         default:
            host = this.player.g;
            A4.l_2 result9 = ResourceHost.u0(new A0.c_2(15));
            host.s0(this.request, Integer.MIN_VALUE, 1, result9);
            break;
      }
   }

   public DeferredTask(PlaybackSession player, RendererContext request, int kind) {
      this.kind = kind;
      this.player = player;
      this.request = request;
   }
}
