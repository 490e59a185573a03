/*
 * Checks that SplashActivity starts MainActivity and finishes itself in each case tested: online
 * after storing the config served by the stub server, offline without building any request, and
 * when a config request gets an HTTP error or a body that is not JSON. In each case the move to
 * Main is checked after 1.5 s of looper time.
 */
package com.CaltaRex.funnyvideo.SnapVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import app.media.AppSettings;
import app.media.ConfigListener;
import app.network.NetworkRequest;
import app.network.ResponseType;
import app.network.queue.RequestQueue;
import app.network.queue.RequestRunnable;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Peeks without consuming, so the check can be made more than once. It needs both a
     * MainActivity intent and the splash finishing.
     */
    private static boolean startedMain(SplashActivity splash) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) && splash.isFinishing();
    }

    @Test
    public void onlineStoresTheServedConfigAndStartsMain() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for the stored interstitial id shows that the served config has been saved.
        Wait.until("the config", () -> AppSettings.getInterstitialAdUnitId(splash).equals("splash-interstitial"));
        assertEquals("status-native", AppSettings.getNativePlacementId(splash));
        // The request has left the queue's current set, but Main must not have started before the
        // delay.
        assertTrue(RequestQueue.getInstance().currentRequests.isEmpty());
        assertFalse(startedMain(splash));
        // The interstitial never fills, so the splash moves on after its 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(startedMain(splash));
    }

    @Test
    public void offlineStartsMainWithoutARequest() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the device counts as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Recorded so the test can check that the queue's sequence did not move during the offline
        // start.
        int sequence = RequestQueue.getInstance().sequenceGenerator.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(startedMain(splash));
        assertEquals(sequence, RequestQueue.getInstance().sequenceGenerator.get());
        // Offline, with no served config, the exit ad type reads as "1".
        assertEquals("1", AppSettings.getExitAdType(splash));
    }

    @Test
    public void httpErrorAndNonJsonBodyStillEndOnMain() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // /text answers 200 with HTML; any other path, such as /error, answers 500 with the
            // same body.
            boolean text = exchange.getRequestURI().getPath().equals("/text");
            byte[] body = "<html>not json</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(text ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            for (String path : new String[] {"/error", "/text"}) {
                ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
                // get() before setup gives the instance that the listener below is built with.
                final SplashActivity splash = controller.get();
                controller.setup();
                NetworkRequest request = new NetworkRequest<>(new NetworkRequest.GetBuilder<>("http://127.0.0.1:" + server.getAddress().getPort() + path));
                request.responseType = ResponseType.JSON_OBJECT;
                request.jsonObjectListener = new ConfigListener(splash);
                // The request is added to currentRequests so that the wait below can see it leave;
                // it then runs on its own thread.
                RequestQueue.getInstance().currentRequests.add(request);
                new Thread(new RequestRunnable(request)).start();
                // The request leaving currentRequests marks that its failure has been handled.
                Wait.until("the failure", () -> !RequestQueue.getInstance().currentRequests.contains(request));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                assertTrue(path, startedMain(splash));
            }
        } finally {
            // Port 0 gave a free port; stopping with a delay of 0 closes the server at once.
            server.stop(0);
        }
    }
}
