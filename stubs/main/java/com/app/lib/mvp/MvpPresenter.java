// Replacement for the MVP framework library the app was built on (not published): presenter contract.
package com.app.lib.mvp;

/**
 * A presenter owned by a screen; the screen calls onDestroy when it goes away.
 */
public interface MvpPresenter {

    void onDestroy();
}
