/*
 * Holds a float and a kind; accept forwards the float to e on a PlayerEventSink for kind 0 and to
 * Q for any other kind, while invoke ignores kind and always calls m on an o0.T_2 listener.
 */
package app.media.player;

public final class FloatAction implements androidx.media3.common.util.Consumer, androidx.media3.common.util.ListenerSet.Event {
   public final int kind;
   public final float value;

   @Override
   public void accept(Object eventTarget) {
      switch (kind) {
         case 0:
            float value = this.value;
            ((PlayerEventSink) eventTarget).e(value);
            break;
         default:
            value = this.value;
            ((PlayerEventSink) eventTarget).Q(value);
            break;
      }
   }

   public void invoke(Object listener) {
      float value = this.value;
      ((o0.T_2) listener).m(value);
   }

   public FloatAction(float value, int kind) {
      this.kind = kind;
      this.value = value;
   }
}
