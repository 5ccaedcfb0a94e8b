package T3;

import java.util.concurrent.Executor;

/** Stand-in for Guava ImmediateFuture.NULL. */
public final class u_2 implements x_2 {
    public static final u_2 t = new u_2();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Guava's ImmediateFuture logs and swallows a RuntimeException the executor throws; this
        // stub lets it propagate.
        executor.execute(listener);
    }
}
