// Replacement for RxErrorHandler: takes the errors of the app's Rx chains and logs them.
package me.jessyan.rxerrorhandler.core;

import android.util.Log;

public class RxErrorHandler {

    private static final String TAG = "RxErrorHandler";

    /** Logs the error. */
    public void handle(Throwable t) {
        Log.e(TAG, "error in an Rx chain", t);
    }
}
