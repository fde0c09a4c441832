// Replacement for the MVP framework library the app was built on (not published): view contract.
package com.app.lib.mvp;

import androidx.annotation.NonNull;

/**
 * A screen that receives presenter messages.
 */
public interface MvpView {

    void handleMessage(@NonNull Message message);

    void showMessage(@NonNull String message);

    default void showLoading() {
    }

    default void hideLoading() {
    }
}
