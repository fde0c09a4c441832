/*
 * Groups string entries under a name and an id. Through BaseBean it produces JSON, which leaves
 * out data while it is null.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.util.List;

public class GroupTextBean extends BaseBean {
    public String name;
    public long id = 0;

    public List<String> data = null;

    public GroupTextBean() {

    }

    public GroupTextBean(String name, long id, List<String> data) {
        this.name = name;
        this.id = id;
        this.data = data;

    }

}
