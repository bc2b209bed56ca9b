package com.eltanix.nym;

import android.os.Looper;

import com.eltanix.nym.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: starts it in-process on a free port and
 * points the app at it through the nym.server setting.
 */
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, null);
        System.setProperty("nym.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("nym.server");
        server.stop();
    }

    /** Makes the path answer with a failure; the returned action gives it its answers back. */
    protected Runnable failing(String path, String message) {
        Map<String, StandInServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        StandInServer.Route route = routes.get(path);
        server.route(path, params -> {
            throw new StandInServer.Failure(500, message);
        });
        return () -> server.route(path, route);
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
