// Replacement for the MVP framework library the app was built on (not published): what a repository is built with.
package com.app.lib.mvp;

import android.content.Context;

/**
 * Gives repositories the application context.
 */
public interface ViewManager {

    Context getContext();
}
