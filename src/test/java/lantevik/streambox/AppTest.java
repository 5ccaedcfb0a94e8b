package lantevik.streambox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.work.impl.WorkManagerImpl;

import database.FavoritesRepo;
import stubs.server.StubServer;

/**
 * Base of the app's tests: starts the stand-in server (stubs/server) for each test class, which
 * points the app's host names at it, and lets a test wait for work the app does on its threads.
 */
public abstract class AppTest {

    /** The IPTV panel as a user types it (http://127.0.0.1:PORT/). */
    protected static String panelUrl;

    @BeforeClass
    public static void startServer() {
        panelUrl = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The emulated device is online, as a device with a network is. */
    @Before
    public void goOnline() {
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Drops the app's shared database connection, which a static field keeps, so that the next
     * test starts on its own fresh database as a new install does (also before each test, since
     * a task of the test before may still have opened it).
     */
    @Before
    @After
    public void dropDatabase() throws ReflectiveOperationException {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen the test closed itself
            }
        }
        screens.clear();
        Field helper = FavoritesRepo.class.getDeclaredField("openHelper");
        Field count = FavoritesRepo.class.getDeclaredField("openCount");
        helper.setAccessible(true);
        count.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        count.set(null, 0);
        // WorkManager, which the app's start-up provider sets up, likewise keeps its instance.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's settings file. */
    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper (and the clock) until the condition holds, for 20 s at the most, so
     * that background tasks and delayed runnables reach the main thread.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another screen and returns its intent. */
    protected static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return build(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Screens a test built; each is closed after the test, so its players stop with it. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Robolectric.buildActivity, closing the screen after the test. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller;
    }
}
