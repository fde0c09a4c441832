// Stand-in for the ShanYan one-click login SDK's login page UI config (obfuscated name as the app
// calls it). The stand-in shows no login page, so the builder records nothing.
package com.chuanglan.shanyan_sdk.e;

import android.graphics.drawable.Drawable;
import android.view.View;

public class b_2 {

    b_2() {
    }

    /** Builder of the UI config: every setter returns the builder, a() builds. */
    public static class a_2 {

        public a_2 a(String value) {
            return this;
        }

        public a_2 a(boolean value) {
            return this;
        }

        public a_2 a(Drawable value) {
            return this;
        }

        public a_2 a(int value) {
            return this;
        }

        /** A custom view on the login page with its two flags and its click listener. */
        public a_2 a(View view, boolean flag1, boolean flag2, Object listener) {
            return this;
        }

        public a_2 a(int color1, int color2) {
            return this;
        }

        public a_2 a(String name, String url) {
            return this;
        }

        public a_2 a(String text1, String text2, String text3, String text4, String text5) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }

        public a_2 b(int value) {
            return this;
        }

        public a_2 b(Drawable value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 b(String name, String url) {
            return this;
        }

        public a_2 b(String value) {
            return this;
        }

        public a_2 c(int value) {
            return this;
        }

        public a_2 c(boolean value) {
            return this;
        }

        public a_2 c(Drawable value) {
            return this;
        }

        public a_2 d(int value) {
            return this;
        }

        public a_2 d(Drawable value) {
            return this;
        }

        public a_2 d(boolean value) {
            return this;
        }

        public a_2 e(int value) {
            return this;
        }

        public a_2 f(int value) {
            return this;
        }

        public a_2 g(int value) {
            return this;
        }

        public a_2 h(int value) {
            return this;
        }

        public a_2 i(int value) {
            return this;
        }
    }
}
