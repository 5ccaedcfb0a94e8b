/*
 * Holds one static helper that turns a List into an ImmutableList, returning the shared empty list
 * for empty input; loading the class first runs Util.intToStringMaxRadix on each value from 0 to
 * 8.
 */
package app.media.player;

import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

import java.util.List;

public abstract class ImmutableListFactory {
   /**
    * A static final int set from a constant is inlined where it is read, so using DEFAULT_FLAGS
    * elsewhere does not load this class or run its static block.
    */
   public static final int DEFAULT_FLAGS = 0;

   static {
      Util.intToStringMaxRadix(0);
      Util.intToStringMaxRadix(1);
      Util.intToStringMaxRadix(2);
      Util.intToStringMaxRadix(3);
      Util.intToStringMaxRadix(4);
      Util.intToStringMaxRadix(5);
      Util.intToStringMaxRadix(6);
      Util.intToStringMaxRadix(7);
      Util.intToStringMaxRadix(8);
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
