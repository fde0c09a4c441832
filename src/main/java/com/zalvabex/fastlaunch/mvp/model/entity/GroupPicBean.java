/*
 * Groups picture entries under a named, numbered group that also tracks whether it is expanded and
 * checked.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.util.List;

public class GroupPicBean {
    public String name;
    public boolean expand = false;
    public boolean checked = false;
    public long id = 0;

    /**
     * data stays null until set through the three-argument constructor or directly, and
     * getChildItemList returns it as is.
     */
    public List<PicBean> data = null;

    public GroupPicBean() {

    }

    public GroupPicBean(String name, long id, List<PicBean> data) {
        this.name = name;
        this.id = id;
        this.data = data;

    }

    public List<PicBean> getChildItemList() {
        return data;
    }

    public boolean isExpanded() {
        return expand;
    }

    /**
     * Flips the expanded flag, so two calls in a row restore the original state.
     */
    public void reverse() {
        this.expand = !expand;
    }

    public void setExpanded(boolean expand) {
        this.expand = expand;
    }
}
