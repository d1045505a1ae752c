package com.fennebex.colornumber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackend;

import java.util.function.BooleanSupplier;

/**
 * Starts the stub backend and points the JVM's proxy at it, as the start command does, and lets a
 * test wait for the app's network callbacks on the main looper.
 */
public final class TestBackend {
    private static StubBackend backend;

    private TestBackend() {
    }

    /** A backend fresh from its seed, replacing the one that ran before. */
    public static synchronized StubBackend start() {
        if (backend != null) {
            backend.stop();
        }
        backend = StubBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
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
