/*
 * Pairs a type string with a name string. It can be built empty or filled, and is Serializable for
 * passing between components.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.io.Serializable;

public class TimeModel implements Serializable {
    public String type;
    public String name;

    public TimeModel() {
    }

    public TimeModel(String type, String name) {
        this.type = type;
        this.name = name;
    }

}
