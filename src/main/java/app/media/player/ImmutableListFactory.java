package app.media.player;

import java.util.List;

public abstract class ImmutableListFactory {
   public static final int DEFAULT_FLAGS = 0;

   static {
      r0.x_2.K(0);
      r0.x_2.K(1);
      r0.x_2.K(2);
      r0.x_2.K(3);
      r0.x_2.K(4);
      r0.x_2.K(5);
      r0.x_2.K(6);
      r0.x_2.K(7);
      r0.x_2.K(8);
   }

   /**
    * An empty list returns the shared instance w. A non-empty list throws ClassCastException, or
    * NullPointerException if its first element is null.
    */
   public static P3.e0_2 toImmutableList(List list) {
      if (list.isEmpty()) {
         P3.J_2 builder = P3.L_2.t;
         return P3.e0_2.w;
      }
      if (list.size() > 0) {
         Object bundle = list.get(0);
         bundle.getClass();
         throw new ClassCastException();
      }

      P3.I_2 builder = P3.L_2.l();
      if (list.size() > 0) {
         Object bundle = list.get(0);
         bundle.getClass();
         throw new ClassCastException();
      }
      return builder.g();
   }
}
