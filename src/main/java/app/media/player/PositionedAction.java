/*
 * One long, one int and a target object serve four separate entry points, each casting target to
 * the type it needs. apply seeks a PlayerEventSink, resolve asks a PlaybackSession to place a
 * list, accept encodes subtitle cues and writes them as one sample, and invoke adds the long and
 * the int to running totals kept per playback session.
 */
package app.media.player;

import androidx.media3.common.C;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;

public final class PositionedAction implements CommandProvider, ValueSupplier, androidx.media3.common.util.Consumer, androidx.media3.common.util.ListenerSet.Event {
   public final Object target;
   public final int flags;
   public final long value;

   @Override
   public void apply(PlayerEventSink sink, RendererContext rendererContext) {
      ResourceHost host = (ResourceHost) this.target;
      // Here flags is the index run through the host's p0 mapping, and value is the seek position.
      sink.seekTo(host.p0(rendererContext, sink, flags), value);
   }

   @Override
   public Object resolve(PlaybackSession player, RendererContext rendererContext, int index) {
      List target = (List) this.target;
      int flags = this.flags;
      // A flags value of -1 means the player's current index and position are used instead of the
      // stored flags and value.
      return player.p(rendererContext, target, flags == C.INDEX_UNSET ? player.t.getCurrentMediaItemIndex() : flags,
              flags == C.INDEX_UNSET ? player.t.getCurrentPosition() : value);
   }

   @Override
   public void accept(Object sampleObject) {
      s1.n_2 target = (s1.n_2) this.target;
      CuesWithTiming sample = (CuesWithTiming) sampleObject;

      // target.h must be set before accept runs; checkStateNotNull throws IllegalStateException
      // otherwise, before any bytes are written.
      Assertions.checkStateNotNull(target.h);

      ImmutableList<Cue> cues = sample.cues;
      byte[] bytes = new CueEncoder().encode(cues, sample.durationUs);

      ParsableByteArray buffer = target.c;
      buffer.getClass();
      // The buffer is loaded with the bytes before their length is handed on to target.a.sampleData.
      buffer.reset(bytes, bytes.length);

      target.a.sampleData(buffer, bytes.length);

      long timeOffset = sample.startTimeUs;
      long time = value;
      // When the offset equals Long.MIN_VALUE + 1, time stays at value, and checkState gets whether
      // h.s is still Long.MAX_VALUE.
      if (timeOffset == C.TIME_UNSET) {
         boolean condition = target.h.s == Long.MAX_VALUE;
         Assertions.checkState(condition);
      } else {
         long start = target.h.s;
         // With a known offset, a start of Long.MAX_VALUE keeps value as the base, so value 1000
         // and offset 500 give 1500; any other start replaces value, so start 2000 and offset 500
         // give 2500.
         if (start == Long.MAX_VALUE) {
            time += timeOffset;
         } else {
            time = timeOffset + start;
         }
      }

      // flags | 1 sets media3's C.BUFFER_FLAG_KEY_FRAME, so every cue sample is marked a key
      // frame; the offset is 0 and no crypto data is passed.
      target.a.sampleMetadata(time, flags | 1, bytes.length, 0, null);
   }

   @Override
   public void invoke(Object targetHolder) {
      AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
      y0.i_2 info = (y0.i_2) targetHolder;
      HashMap flagTotals = info.h;
      HashMap valueTotals = info.i;

      MediaSource.MediaPeriodId mediaPeriodId = eventTime.mediaPeriodId;
      // Without a media period, nothing is accumulated.
      if (mediaPeriodId != null) {
         String key = info.sessionManager.getSessionForMediaPeriodId(eventTime.timeline, mediaPeriodId);

         // A missing key counts as 0, so a session's first event stores value and flags as they
         // are, and later events add to them, e.g. values 100 then 250 leave 350.
         Long valueTotal = (Long) valueTotals.get(key);
         Long flagTotal = (Long) flagTotals.get(key);

         long newValueTotal = (valueTotal != null ? valueTotal : 0L) + value;
         long newFlagTotal = (flagTotal != null ? flagTotal : 0L) + flags;

         valueTotals.put(key, newValueTotal);
         flagTotals.put(key, newFlagTotal);
      }
   }

   public PositionedAction(long value, int flags, Object target) {
      this.target = target;
      this.flags = flags;
      this.value = value;
   }

   public PositionedAction(s1.n_2 target, long value, int flags) {
      this.target = target;
      this.value = value;
      this.flags = flags;
   }

   public PositionedAction(AnalyticsListener.EventTime target, int flags, long value, long unused) {
      this.target = target;
      this.flags = flags;
      this.value = value;
   }
}
