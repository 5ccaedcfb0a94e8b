package transport;

/** Stand-in for a gRPC OkHttp client stream (library code no job runs). */
public class ClientStream {
    public Method method = new Method();
    public boolean hasPayload;
    public StreamState state = new StreamState();

    /** The called method. */
    public static class Method {
        public Object fullName = "";
    }
}
