package T3;

import java.util.concurrent.Executor;

/** Stand-in for Guava DirectExecutor.INSTANCE. */
public final class r implements Executor {
    public static final r INSTANCE = new r();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
