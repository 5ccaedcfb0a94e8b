/*
 * Runs one of two tasks, fixed by which constructor built it. Kind 0 starts an AsyncOperation and
 * attaches a FutureListenerImpl built from the stored owner, flags and progress state; with the
 * direct executor the listener runs on whichever thread completes the future, or at once if it is
 * already done. Kind 1 opens DetailsMovieActivity from a MovieActivity with four string extras.
 * The fields are shared by both kinds, so each holds a different type per kind and run casts them
 * back.
 */
package app.media.player;

import android.content.Context;
import android.content.Intent;

import com.google.common.util.concurrent.MoreExecutors;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import lantevik.streambox.activity.DetailsMovieActivity;
import lantevik.streambox.activity.MovieActivity;

public final class IntentLauncher implements Runnable {
   public final int kind;
   public final Object activity;
   public final Object streamId;
   public final Serializable streamName;
   public final Serializable streamIcon;
   public final Object streamRating;

   public final void run() {
      switch (kind) {
         case 0:
            ((AsyncOperation) streamId).run().addListener(
                    new FutureListenerImpl((u2.i_2) activity, (AtomicBoolean) streamName, (ProgressState) streamRating, (AtomicBoolean) streamIcon),
                    MoreExecutors.directExecutor());
            break;

         default:
            String streamId = (String) this.streamId;
            String streamName = (String) this.streamName;
            String streamIcon = (String) this.streamIcon;
            String streamRating = (String) this.streamRating;

            Context context = ((MovieActivity) activity);
            Intent intent = new Intent(context, DetailsMovieActivity.class);
            intent.putExtra("stream_id", streamId);
            intent.putExtra("stream_name", streamName);
            intent.putExtra("stream_icon", streamIcon);
            intent.putExtra("stream_rating", streamRating);
            context.startActivity(intent);
            break;
      }
   }

   /**
    * Kind 0 stores the operation in streamId, stopped in streamName, flushedToPosition in
    * streamIcon and error in streamRating; run reads them back in that arrangement when it builds
    * the FutureListenerImpl.
    */
   public IntentLauncher(u2.i_2 owner, AsyncOperation reason, AtomicBoolean stopped, ProgressState error, AtomicBoolean flushedToPosition) {
      this.kind = 0;
      this.activity = owner;
      this.streamId = reason;
      this.streamName = stopped;
      this.streamRating = error;
      this.streamIcon = flushedToPosition;
   }

   public IntentLauncher(MovieActivity handler, String streamId, String streamName, String streamIcon, String streamRating) {
      this.kind = 1;
      this.activity = handler;
      this.streamId = streamId;
      this.streamName = streamName;
      this.streamIcon = streamIcon;
      this.streamRating = streamRating;
   }
}
