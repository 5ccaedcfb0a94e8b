/*
 * Carries one boolean and a kind number so a single small object can forward that boolean to a
 * method picked by kind: accept calls V, m0 or t on a PlayerEventSink, and invoke calls q or C on
 * an o0.T_2 listener.
 */
package app.media.player;

public final class BooleanAction implements androidx.media3.common.util.Consumer, androidx.media3.common.util.ListenerSet.Event {
   public final int kind;
   public final boolean value;

   @Override
   public void accept(Object eventTarget) {
      switch (kind) {
         case 0:
            boolean value = this.value;
            ((PlayerEventSink) eventTarget).V(value);
            break;
         case 1:
            value = this.value;
            ((PlayerEventSink) eventTarget).m0(value);
            break;
         default:
            value = this.value;
            ((PlayerEventSink) eventTarget).t(value);
            break;
      }
   }

   @Override
   public void invoke(Object listener) {
      // Only kind 3 reaches q; every other kind falls to C, so kinds 0 and 1, which pick V and m0
      // in accept, both end up calling C here.
      switch (kind) {
         case 3:
            boolean value = this.value;
            ((o0.T_2) listener).q(value);
            break;
         default:
            value = this.value;
            ((o0.T_2) listener).C(value);
            break;
      }
   }

   public BooleanAction(boolean value, int kind) {
      this.kind = kind;
      this.value = value;
   }
}
