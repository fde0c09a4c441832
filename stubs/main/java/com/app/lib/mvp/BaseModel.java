// Replacement for the MVP framework library the app was built on (not published): model contract.
package com.app.lib.mvp;

/**
 * A repository used by presenters.
 */
public interface BaseModel {

    void onDestroy();
}
