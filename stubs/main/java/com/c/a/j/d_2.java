// Replacement for OkGo's Response (obfuscated name as the app calls it): holds the answer's body.
package com.c.a.j;

public class d_2<T> {

    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    /** The body. */
    public T a() {
        return body;
    }
}
