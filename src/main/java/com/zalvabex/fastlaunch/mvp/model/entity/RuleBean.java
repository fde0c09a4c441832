/*
 * Holds a rule's id and its WidgetButtonDescribe behind getters and setters, and changes how Java
 * serialization writes the object so the button travels as fastjson text. fastjson builds a
 * RuleBean through the no-argument constructor and the setters, while Java serialization goes only
 * through writeObject and readObject.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import com.alibaba.fastjson.JSON;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One user skip rule: an id and the button it describes. Stored in Rules.txt through fastjson
 * and handed to RuleSettingActivity as a Serializable extra.
 */
public class RuleBean implements Serializable {

    private long id;
    private WidgetButtonDescribe widgetButtonDescribe;

    public RuleBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public WidgetButtonDescribe getWidgetButtonDescribe() {
        return widgetButtonDescribe;
    }

    public void setWidgetButtonDescribe(WidgetButtonDescribe widgetButtonDescribe) {
        this.widgetButtonDescribe = widgetButtonDescribe;
    }

    // WidgetButtonDescribe (and its Rect) is not Serializable, so Java serialization carries the
    // button as its fastjson text.
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The id goes first and the JSON string (or null) second; readObject must read the same
        // two values in the same order.
        out.writeLong(id);
        out.writeObject(widgetButtonDescribe == null ? null : JSON.toJSONString(widgetButtonDescribe));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        id = in.readLong();
        String json = (String) in.readObject();
        // A null written for the button is read back as null, so a rule without a button survives
        // the round trip.
        widgetButtonDescribe = json == null ? null : JSON.parseObject(json, WidgetButtonDescribe.class);
    }
}
