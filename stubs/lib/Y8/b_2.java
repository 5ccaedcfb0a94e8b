package Y8;

import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin CollectionsKt.listOf(element). */
public final class b_2 {
    public static List t(Object element) {
        return Collections.singletonList(element);
    }
}
