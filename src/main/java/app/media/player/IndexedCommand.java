package app.media.player;

import androidx.media3.common.MediaItem;

import java.util.List;

public final class IndexedCommand implements CommandProvider, CommandSource {
   public final int kind;
   public final ResourceHost host;
   public final int index;

   @Override
   public void applyItems(PlayerEventSink sink, RendererContext rendererContext, List items) {
      // Kind 0 and any unknown kind make the same addMediaItems call as kind 1.
      switch (kind) {
         case 1:
            sink.addMediaItems(host.p0(rendererContext, sink, index), items);
            break;
         case 2: {
            ResourceHost host = this.host;
            host.getClass();
            int size = items.size();
            int position = index;
            // A single item goes to replaceMediaItem as that one cast element. Any other size, empty included,
            // passes the span position to position + 1 with the whole list.
            if (size == 1) {
               sink.replaceMediaItem(host.p0(rendererContext, sink, position), (MediaItem) items.get(0));
            } else {
               sink.replaceMediaItems(host.p0(rendererContext, sink, position), host.p0(rendererContext, sink, position + 1), items);
            }
            break;
         }
         case 0:
         default:
            sink.addMediaItems(host.p0(rendererContext, sink, index), items);
            break;
      }
   }

   @Override
   public void apply(PlayerEventSink sink, RendererContext rendererContext) {
      // Only kind 0 calls W; every other kind, including 1 and 2, calls M.
      switch (kind) {
         case 0:
            sink.W(host.p0(rendererContext, sink, index));
            break;
         default:
            sink.M(host.p0(rendererContext, sink, index));
            break;
      }
   }

   /**
    * Kind is the last argument, after index.
    */
   public IndexedCommand(ResourceHost host, int index, int kind) {
      this.kind = kind;
      this.host = host;
      this.index = index;
   }
}
