// Replacement for OkGo's string callback (obfuscated name as the app calls it): the base of the app's
// ApiCallback; the app's own ApiClient sends the requests and calls c (success) or b (error).
package com.c.a.c;

import com.c.a.j.d_2;

public class c_2 {

    /** Request failed. */
    public void b(d_2<String> response) {
    }

    /** Request answered. */
    public void c(d_2<String> response) {
    }
}
