package app.media.player;

import com.google.common.collect.ImmutableList;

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
    * An empty list returns the shared empty list. A non-empty list throws ClassCastException, or
    * NullPointerException if its first element is null.
    */
   public static ImmutableList toImmutableList(List list) {
      if (list.isEmpty()) {
         return ImmutableList.of();
      }
      if (list.size() > 0) {
         Object bundle = list.get(0);
         bundle.getClass();
         throw new ClassCastException();
      }

      ImmutableList.Builder builder = ImmutableList.builder();
      if (list.size() > 0) {
         Object bundle = list.get(0);
         bundle.getClass();
         throw new ClassCastException();
      }
      return builder.build();
   }
}
