package t5;

/** Stand-in for an unidentified library lambda target (ActionRunnable case 15); no job runs it. */
public class c_2 {
    public static void a(c_2 target) {
    }
}
