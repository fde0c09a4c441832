/*
 * Bundles a numeric code, a message, two int arguments, a Device list and an optional object into
 * one mutable value object.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.util.List;

public class EventMessage {
    private int code ;
    private String msg ;
    private int arg1 ;
    private int arg2 ;
    private List<Device> list ;
    private Object obj ;

    /**
     * Delegates to the six-argument constructor with obj set to null, so getObj returns null
     * unless setObj is called later.
     */
    public EventMessage(int code, String msg,int arg1, int arg2, List<Device> list) {
        this(code,msg,arg1,arg2,list,null);
    }

    /**
     * Stores every argument by reference. The list is not copied, so the sender and the receiver
     * share it.
     */
    public EventMessage(int code, String msg, int arg1, int arg2, List<Device> list, Object obj) {
        this.code = code;
        this.msg = msg;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.list = list;
        this.obj = obj;
    }

    public int getArg1() {
        return arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public int getCode() {
        return code;
    }

    public List<Device> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<Device> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
