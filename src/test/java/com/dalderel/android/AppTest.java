package com.dalderel.android;

import com.dalderel.android.util.DBHelper;
import com.dalderel.stubserver.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Base of the job tests: each test class gets a fresh stub API server, and the app points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("dalderel.api", StubServer.start(0));
        server = StubServer.current();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeDatabase() {
        DBHelper.close();
    }

    /** Runs the main looper and waits (up to 10 s) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
