package com.zalvabex.fastlaunch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend replacement and waiting for answers delivered on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh backend replacement on 127.0.0.1 and points the app's URLs at it. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty(ApiClient.API_PROPERTY, backend.baseUrl());
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers arrive from another thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
