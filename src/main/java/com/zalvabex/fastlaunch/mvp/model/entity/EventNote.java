/*
 * Declares an empty class with no fields or methods, usable only as a type or as a marker
 * instance.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

public class EventNote {
}
