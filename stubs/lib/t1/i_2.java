package t1;

import java.util.ArrayDeque;

/** Stand-in for media3 CeaDecoder (b = available output buffers). */
public class i_2 {
    public final ArrayDeque b = new ArrayDeque();
}
