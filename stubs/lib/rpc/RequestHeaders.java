package rpc;

/** Stand-in for gRPC Metadata (library code no job runs). */
public class RequestHeaders {
}
