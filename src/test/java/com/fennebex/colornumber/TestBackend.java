/*
 * Keeps one backend running for the JVM and routes the app's HTTP traffic to it through the proxy
 * system properties, which the default proxy selector reads for http URLs. start replaces any
 * earlier backend, and cutOff swaps in a server that sends a truncated body. waitFor polls a
 * condition while running the main looper, so network callbacks posted there are delivered.
 */
package com.fennebex.colornumber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub backend and points the JVM's proxy at it, as the start command does, and lets a
 * test wait for the app's network callbacks on the main looper.
 */
public final class TestBackend {
    /**
     * Shared by all tests in the JVM; only start replaces it.
     */
    private static StubBackend backend;

    private TestBackend() {
    }

    /** A backend fresh from its seed, replacing the one that ran before. */
    public static synchronized StubBackend start() {
        if (backend != null) {
            backend.stop();
        }
        // Passes 0 and reads back the port actually bound, for the proxy setting.
        backend = StubBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /**
     * Points the proxy at a server that answers every request with the first 10 bytes of a
     * 1000-byte body and then hangs up, as a connection that drops mid-download does.
     */
    public static void cutOff() throws IOException {
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String line;
                    while ((line = request.readLine()) != null && !line.isEmpty()) {
                        // the request head is read and ignored
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    return;
                }
            }
        });
        // As a daemon, the accept loop does not keep the JVM alive; it ends when accept or a write
        // throws.
        thread.setDaemon(true);
        thread.start();
        // Only the port changes, so the host set by an earlier start is still needed.
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs the callbacks already posted, so a condition they
            // satisfy is seen at once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline uses real time because network work runs on threads outside the looper.
            // A condition that holds at the last check still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
