/*
 * Gives subclasses JSON output through Gson, in a compact form and an indented form.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import com.google.gson.Gson;
import com.zalvabex.fastlaunch.app.skip.JsonFormatter;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Reformats the compact output of toJson, so both methods see the same fields.
     */
    public String toFormatJson() {
        return JsonFormatter.formatJson(toJson());
    }
}
