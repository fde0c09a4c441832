// Replacement for the click Observable RxBinding's RxView returns: throttle-first and subscribe,
// done with a plain OnClickListener on the view.
package com.b.a.b;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

import c.q;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class ViewClickObservable {

    private final View view;

    private long windowMillis;

    private long nextAllowed;

    ViewClickObservable(View view) {
        this.view = view;
    }

    /** Throttle first: after an accepted click, clicks within the window are dropped. */
    public ViewClickObservable a(long window, TimeUnit unit) {
        windowMillis = unit.toMillis(window);
        return this;
    }

    /** Subscribes: sets the view's click listener that passes accepted clicks to the consumer. */
    public void a(Consumer<? super q> consumer) {
        view.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (now < nextAllowed) {
                return;
            }
            nextAllowed = now + windowMillis;
            try {
                consumer.accept(q.INSTANCE);
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        });
    }
}
