/*
 * Checks the requests RestClientUtils builds against a loopback HTTP server that keeps the last
 * request it received and always answers 404 with one fixed JSON body. Each test sends through
 * RestClientUtils, waits with waitFor until the Answer callback holds a result, then compares the
 * recorded Seen with what was sent. The @Before here runs after AppTest's own setup, so the base
 * URL it sets replaces the backend replacement's for these tests.
 */
package com.dorsalia.utils;

import android.os.Looper;

import com.dorsalia.AppTest;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The requests RestClientUtils sends, seen by a loopback server that records them. */
public class RestClientUtilsTest extends AppTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this while the test thread reads it; only the latest
     * request is kept.
     */
    private final AtomicReference<Seen> seen = new AtomicReference<>();

    private record Seen(String method, URI uri, Headers headers, byte[] body) {}

    /** What the app's callback got, and whether on the main thread. */
    private static class Answer implements HttpCallback {
        /**
         * Boxed so that null means no response has arrived yet, which is what the tests wait on.
         */
        Integer status;
        String body;
        IOException failure;
        boolean onMain;

        @Override
        public void onResponse(Call call, int statusCode, String responseData) {
            // RestClientUtils posts callbacks through a main-looper Handler, so this should be
            // true in both callbacks.
            onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
            status = statusCode;
            body = responseData;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
            failure = e;
        }
    }

    @Before
    public void startRecorder() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.set(new Seen(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(),
                    exchange.getRequestBody().readAllBytes()));
            // A 404 still has to reach onResponse with its status and body, not onFailure.
            byte[] reply = "{\"message\":\"Event not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // The base ends in "/api/", so "events/3" must arrive as "/api/events/3", showing the path
        // is appended after the base path.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @After
    public void stopRecorder() {
        server.stop(0);
    }

    @Test
    public void getSendsPathAndQueryWithoutTokenAndHandsBackStatusAndBody() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("include", "attendances:sort(-id)");
        // A space and an "&" must be escaped, or the "&" would split this value into a third pair.
        params.put("search", "a b&c");
        Answer answer = new Answer();
        RestClientUtils.get("events/3", params, answer);
        waitFor(() -> answer.status != null);

        assertEquals("GET", seen.get().method());
        assertEquals("/api/events/3", seen.get().uri().getRawPath());
        Map<String, String> query = new LinkedHashMap<>();
        // Splitting the raw query before decoding keeps an escaped "&" inside its value.
        for (String pair : seen.get().uri().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        assertEquals(params, query);
        // No token is stored in this test, so no Authorization header may be sent.
        assertNull(seen.get().headers().getFirst("Authorization"));
        assertEquals(404, (int) answer.status);
        assertEquals("{\"message\":\"Event not found\"}", answer.body);
        assertTrue(answer.onMain);
    }

    @Test
    public void postSendsTheMultipartBodyWithTheStoredToken() throws IOException {
        // request() reads the token from these preferences and sends "tok-5" as "Bearer tok-5".
        app.getSharedPreferences(MainApp.PREF_NAME, 0).edit().putString(MainApp.PREF_KEY_USER_TOKEN, "tok-5").commit();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventId", "1")
                .addFormDataPart("comment", "Großartig, danke!")
                .addFormDataPart("image", "photo.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 1}))
                .build();
        Answer answer = new Answer();
        RestClientUtils.post(app, "event-galleries", body, answer);
        waitFor(() -> answer.status != null);

        // The multipart boundary is fixed when the body is built, so writing it again gives the
        // exact bytes expected on the wire.
        Buffer written = new Buffer();
        body.writeTo(written);
        assertEquals("POST", seen.get().method());
        assertEquals("/api/event-galleries", seen.get().uri().getRawPath());
        assertEquals("Bearer tok-5", seen.get().headers().getFirst("Authorization"));
        // The content type carries that same boundary.
        assertEquals(body.contentType().toString(), seen.get().headers().getFirst("Content-Type"));
        assertArrayEquals(written.readByteArray(), seen.get().body());
    }

    @Test
    public void aServerThatIsNotThereEndsInOnFailure() {
        // With nothing listening, the connection fails, so only onFailure should run, still on the
        // main thread, and status stays null.
        server.stop(0);
        Answer answer = new Answer();
        RestClientUtils.get("events", null, answer);
        waitFor(() -> answer.failure != null);
        assertNull(answer.status);
        assertTrue(answer.onMain);
    }
}
