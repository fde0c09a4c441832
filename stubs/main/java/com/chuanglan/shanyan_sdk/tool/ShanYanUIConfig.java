// Stand-in for the ShanYan one-click login SDK's login page UI config. The stand-in shows no login
// page, so the builder records nothing.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ShanYanUIConfig {

    ShanYanUIConfig() {
    }

    /** Builder of the UI config: every setter returns the builder, build() builds. */
    public static class Builder {

        public Builder a(String value) {
            return this;
        }

        public Builder a(boolean value) {
            return this;
        }

        public Builder a(Drawable value) {
            return this;
        }

        public Builder a(int value) {
            return this;
        }

        /** A custom view on the login page with its two flags and its click listener. */
        public Builder addCustomView(View view, boolean flag1, boolean flag2, Object listener) {
            return this;
        }

        public Builder a(int color1, int color2) {
            return this;
        }

        public Builder a(String name, String url) {
            return this;
        }

        public Builder a(String text1, String text2, String text3, String text4, String text5) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }

        public Builder b(int value) {
            return this;
        }

        public Builder b(Drawable value) {
            return this;
        }

        public Builder b(boolean value) {
            return this;
        }

        public Builder b(String name, String url) {
            return this;
        }

        public Builder b(String value) {
            return this;
        }

        public Builder c(int value) {
            return this;
        }

        public Builder c(boolean value) {
            return this;
        }

        public Builder c(Drawable value) {
            return this;
        }

        public Builder d(int value) {
            return this;
        }

        public Builder d(Drawable value) {
            return this;
        }

        public Builder d(boolean value) {
            return this;
        }

        public Builder e(int value) {
            return this;
        }

        public Builder f(int value) {
            return this;
        }

        public Builder g(int value) {
            return this;
        }

        public Builder h(int value) {
            return this;
        }

        public Builder i(int value) {
            return this;
        }
    }
}
