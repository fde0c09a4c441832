// Replacement for AndroidUtilCode's ThreadUtils (obfuscated name as the app calls it):
// main-thread posting and background tasks that deliver their result on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ac {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadUtils");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the runnable on the main thread (at once when already there). */
    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Runs task.a() in the background and hands its result to task.a(T) on the main thread.
     * The first argument is not used: one background pool of daemon threads serves every call.
     */
    public static <T> void a(int type, b_2<T> task) {
        BACKGROUND.execute(() -> {
            T result = task.a();
            new Handler(Looper.getMainLooper()).post(() -> task.a(result));
        });
    }

    /** A background task: a() does the work, a(T) receives its result on the main thread. */
    public abstract static class b_2<T> {

        public abstract T a();

        public abstract void a(T result);
    }
}
