/*
 * Carries one record of name, url, type, icon, state, ids and insert time, with JSON output from
 * BaseBean. Its fields are public, so code may read or write them directly as well as through the
 * accessors.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

public class CourseEntity extends BaseBean {
    public String state;
    // 标题
    public String name;
    public String url;

    public String type;
    public String icon;

    /**
     * Both int ids default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    public int id;
    public int selectAppId;

    /**
     * The insert time is kept as an unparsed string.
     */
    public String insertTime;

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    public String getInsertTime() {
        return this.insertTime;
    }

    public String getName() {
        return this.name;
    }

    public int getSelectAppId() {
        return this.selectAppId;
    }

    public String getState() {
        return this.state;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectAppId(int selectAppId) {
        this.selectAppId = selectAppId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
