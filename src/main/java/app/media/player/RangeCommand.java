/*
 * Applies one index range to a PlayerEventSink: both ends go through the host's p0 mapping for the
 * given context and sink, then applyItems replaces that span with new items while apply passes the
 * two mapped ends to O.
 */
package app.media.player;

import java.util.List;

public final class RangeCommand implements CommandProvider, CommandSource {
   public final ResourceHost host;
   public final int startIndex;
   public final int endIndex;

   @Override
   public void applyItems(PlayerEventSink sink, RendererContext rendererContext, List items) {
      ResourceHost host = this.host;
      sink.replaceMediaItems(host.p0(rendererContext, sink, startIndex), host.p0(rendererContext, sink, endIndex), items);
   }

   @Override
   public void apply(PlayerEventSink sink, RendererContext rendererContext) {
      ResourceHost host = this.host;
      sink.O(host.p0(rendererContext, sink, startIndex), host.p0(rendererContext, sink, endIndex));
   }

   public RangeCommand(ResourceHost host, int startIndex, int endIndex) {
      this.host = host;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
   }
}
