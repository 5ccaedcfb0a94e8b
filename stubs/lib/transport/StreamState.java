package transport;

import rpc.RequestHeaders;

/** Stand-in for a gRPC OkHttp transport state. */
public class StreamState {
    public final Object lock = new Object();

    public static void startStream(StreamState state, RequestHeaders headers, String path) {
    }
}
