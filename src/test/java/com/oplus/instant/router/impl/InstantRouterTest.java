/*
 * Tests RequestBuilder against a JDK HttpServer bound to a free local port, checking what reaches
 * the server and what the Callback receives. The handler stores each request's query, X-Trace
 * header and Cookie header in volatile fields and replies "reply N", where N is the running hit
 * count, so a test can tell how many requests were sent. Answer turns the asynchronous callback
 * into a blocking wait on a latch. The last test checks the JSON built by ParamsFromBuilder.
 */
package com.oplus.instant.router.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.oplus.instant.router.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstantRouterTest {
    private HttpServer server;
    /**
     * Incremented on server threads and read on the test thread, hence atomic.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private volatile String seenQuery;
    private volatile String seenHeader;
    private volatile String seenCookie;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            seenQuery = exchange.getRequestURI().getQuery();
            seenHeader = exchange.getRequestHeaders().getFirst("X-Trace");
            seenCookie = exchange.getRequestHeaders().getFirst("Cookie");
            // Read after the increment, so the first request gets "reply 1".
            byte[] body = ("reply " + hits.get()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static final class Answer implements Callback {
        /**
         * Either callback releases the latch once; await fails the test if neither arrives within
         * 10 seconds.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile int code;
        volatile String body;
        volatile Exception error;

        @Override
        public void onResponse(int code, String body) {
            this.code = code;
            this.body = body;
            done.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            error = e;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void requestSendsHeadersCookiesAndParamsAndAnswersTheCallback() throws Exception {
        Answer answer = new Answer();
        // Extras and tags both arrive as query parameters; headers arrive as-is and cookies as one
        // Cookie header in name=value form.
        new RequestBuilder().setUrl(url("/card")).setHeaders(map("X-Trace", "t1")).setCookies(map("sid", "42"))
                .setExtras(map("page", "home")).setTags(map("tag", "a")).setCallback(answer)
                .build().request(RuntimeEnvironment.getApplication());
        answer.await();
        assertEquals(200, answer.code);
        assertEquals("reply 1", answer.body);
        assertEquals("t1", seenHeader);
        assertEquals("sid=42", seenCookie);
        assertTrue(seenQuery.contains("page=home"));
        assertTrue(seenQuery.contains("tag=a"));
    }

    @Test
    public void requestAfterPreloadIsAnsweredFromThePreload() throws Exception {
        Answer preloaded = new Answer();
        new RequestBuilder().setUrl(url("/game")).setCallback(preloaded).build()
                .preload(RuntimeEnvironment.getApplication());
        Answer requested = new Answer();
        // Issued right after the preload for the same URL; the single hit and the shared "reply 1"
        // show it is answered from the preload.
        new RequestBuilder().setUrl(url("/game")).setCallback(requested).build()
                .request(RuntimeEnvironment.getApplication());
        assertEquals("reply 1", preloaded.await().body);
        assertEquals("reply 1", requested.await().body);
        assertEquals(1, hits.get());
    }

    @Test
    public void requestToAClosedPortFails() throws Exception {
        int port;
        // Binding port 0 and closing at once gives a port with nothing listening, so the request
        // ends in onFailure.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Answer answer = new Answer();
        new RequestBuilder().setUrl("http://127.0.0.1:" + port + "/").setCallback(answer).build()
                .request(RuntimeEnvironment.getApplication());
        assertNotNull(answer.await().error);
    }

    @Test
    public void fromParamsKeepSceneTraceIdAndTheLastCall() throws Exception {
        // setScene writes the key m, overwriting the earlier set("m", ...); traceId is stored
        // under t, and of the two set("k") calls the last wins, leaving three keys.
        JSONObject from = new JSONObject(new ParamsFromBuilder().set("m", "old").setScene("feed")
                .setTraceId("t9").set("k", "v").set("k", "w").build());
        assertEquals("feed", from.getString("m"));
        assertEquals("t9", from.getString("t"));
        assertEquals("w", from.getString("k"));
        assertEquals(3, from.length());
    }
}
