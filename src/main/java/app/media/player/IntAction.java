/*
 * Carries an int and a kind and sends the int to one of several targets: accept calls e0, I, g or
 * D0 on a PlayerEventSink, and invoke calls y or n on an o0.T_2 listener or else updates fields of
 * a y0.i_2.
 */
package app.media.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class IntAction implements androidx.media3.common.util.Consumer, androidx.media3.common.util.ListenerSet.Event {
   public final int kind;
   public final int value;

   @Override
   public void accept(Object eventTarget) {
      switch (this.kind) {
         case 0:
            int value = this.value;
            ((PlayerEventSink) eventTarget).e0(value);
            break;
         case 1:
            value = this.value;
            ((PlayerEventSink) eventTarget).I(value);
            break;
         case 2:
            value = this.value;
            ((PlayerEventSink) eventTarget).g(value);
            break;
         default:
            value = this.value;
            ((PlayerEventSink) eventTarget).D0(value);
            break;
      }
   }

   @Override
   public void invoke(Object targetHolder) {
      switch (this.kind) {
         case 4:
            int value = this.value;
            ((o0.T_2) targetHolder).y(value);
            break;
         case 5:
            value = this.value;
            ((o0.T_2) targetHolder).n(value);
            break;
         // Every kind other than 4 and 5 lands here; v is set only when value is 1 and is never
         // cleared, while l always takes the latest value.
         default:
            y0.i_2 info = (y0.i_2) targetHolder;

            if (this.value == 1) {
               info.v = true;
            }
            info.l = this.value;
            break;
      }
   }

   /**
    * The event time and both position infos are not stored; kind is fixed at 6 so invoke takes the
    * y0.i_2 branch.
    */
   public IntAction(AnalyticsListener.EventTime eventTime, int value, Player.PositionInfo unused1, Player.PositionInfo unused2) {
      this.kind = 6;
      this.value = value;
   }

   public IntAction(int value, int kind) {
      this.kind = kind;
      this.value = value;
   }
}
