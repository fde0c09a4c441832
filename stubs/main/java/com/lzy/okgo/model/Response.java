// Replacement for OkGo's Response: holds the answer's body.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The body. */
    public T body() {
        return body;
    }
}
