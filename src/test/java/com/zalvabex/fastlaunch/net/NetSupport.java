/*
 * Performs network steps without opening screens, by calling UserApi or the login and splash
 * presenters directly and blocking in waitFor until a callback or message arrives. Target is the
 * view handed to the presenters through Message.obtain, and it records every message code it
 * receives. login chains the steps in the order they need. It reads the SMS code from the
 * BackendServer only after the send has been confirmed.
 */
package com.zalvabex.fastlaunch.net;

import static com.zalvabex.fastlaunch.TestSupport.app;
import static com.zalvabex.fastlaunch.TestSupport.waitFor;

import androidx.annotation.NonNull;

import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.app.net.UserApi;
import com.zalvabex.fastlaunch.backend.BackendServer;
import com.zalvabex.fastlaunch.mvp.presenter.NormalLoginPresenter;
import com.zalvabex.fastlaunch.mvp.presenter.SplashPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Steps the network tests share, each taken through the app's own presenters and UserApi. */
final class NetSupport {

    private NetSupport() {
    }

    /** A view that keeps the message codes it is sent. */
    static class Target implements MvpView {
        /**
         * Filled from presenter callbacks and polled by waitFor; it is read only after at least
         * one code has arrived.
         */
        final List<Integer> whats = new ArrayList<>();

        @Override
        public void handleMessage(@NonNull Message message) {
            whats.add(message.what);
        }

        @Override
        public void showMessage(@NonNull String message) {
        }
    }

    /** Calls a UserApi method and waits: "ok code" or "error code". */
    static String call(Consumer<UserApi.UserCallback> api) {
        // A one-element array lets the anonymous callback store its result where the wait
        // condition can see it.
        String[] got = new String[1];
        api.accept(new UserApi.UserCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                got[0] = "ok " + code;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                got[0] = "error " + errorCode;
            }
        });
        // Whichever callback fires first ends the wait; for example, onError(500, ...) makes the
        // result "error 500".
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Fetches and saves the server's config as the splash screen does; the code sent (1 or 0). */
    static int fetchConfig() {
        Target target = new Target();
        new SplashPresenter(ModelProvider.obtain(app())).fetchConfig(Message.obtain(target));
        waitFor(() -> !target.whats.isEmpty());
        // Only the first code sent counts.
        return target.whats.get(0);
    }

    /** Device login, then SMS login of the phone with the code the server sent. */
    static void login(BackendServer backend, String phone) {
        call(UserApi::login);
        NormalLoginPresenter presenter = new NormalLoginPresenter(ModelProvider.obtain(app()));
        Target target = new Target();
        presenter.sendSmsCode(phone, Message.obtain(target));
        // Code 1 confirms the send, so lastSmsCode below has a value; reading it any earlier could
        // give null.
        waitFor(() -> target.whats.contains(1));
        presenter.smsLogin(phone, backend.lastSmsCode(phone), Message.obtain(target));
        // The helper returns once code 2 arrives, which it takes as the SMS login's success.
        waitFor(() -> target.whats.contains(2));
    }
}
