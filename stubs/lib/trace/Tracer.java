package trace;

/** Stand-in for the gRPC/PerfMark tracer ResultHandler.sendRequest calls (library code no job runs). */
public final class Tracer {
    public static final Object instance = new Object();

    public static void start() {
    }
}
