/*
 * A JUnit rule that gives each test a fresh ShopServer on port 0 and stops it afterwards. It also
 * has helpers that pump Robolectric's main looper until the awaited replies have arrived.
 */
package com.telnotix;

import android.os.Looper;

import com.telnotix.util.RequestClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Starts the shop server's stand-in on a free loopback port for each test, and waits for the
 * app's replies, which come back on the main thread.
 */
public class ShopServerRule extends ExternalResource {

    public ShopServer server;

    @Override
    protected void before() {
        server = ShopServer.start(0);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public String url() {
        return server.url();
    }

    /** Waits until every request already sent has had its reply: replies come in the order asked. */
    public void settle() throws Exception {
        // A one-element array lets the lambda set the flag. The throwaway client has its own
        // listener, so no other client's listeners see the "settle" reply.
        boolean[] answered = new boolean[1];
        RequestClient client = new RequestClient(RuntimeEnvironment.getApplication());
        client.setApi(url());
        client.addResponseListener((path, content) -> answered[0] = true);
        client.sendRequest("settle", "{}");
        waitFor(() -> answered[0]);
    }

    /** Runs the main thread's tasks until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs the handler posts that deliver replies. Without it no
            // callback would run and the condition would never change.
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
