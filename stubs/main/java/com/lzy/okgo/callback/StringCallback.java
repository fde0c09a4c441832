// Replacement for OkGo's string callback: the base of the app's ApiCallback; the app's own
// ApiClient sends the requests and calls onSuccess or onError.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public class StringCallback {

    /** Request failed. */
    public void onError(Response<String> response) {
    }

    /** Request answered. */
    public void onSuccess(Response<String> response) {
    }
}
