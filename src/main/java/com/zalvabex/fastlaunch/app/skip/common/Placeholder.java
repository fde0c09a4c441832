/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvabex.fastlaunch.app.skip.common;

public class Placeholder {
}
