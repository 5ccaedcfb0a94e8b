package T3;

import java.util.concurrent.Executor;

/** Stand-in for Guava ListenableFuture as the library-internal files use it. */
public interface x_2 {
    void addListener(Runnable listener, Executor executor);
}
