/*
 * Holds one row's title, read through getTitle; nothing in the class sets it.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

/**
 * One row of the main content list.
 */
public class MainContentBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
