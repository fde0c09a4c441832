/*
 * Holds one picture's name, path, check flag, size limits, position, offsets and match settings as
 * public fields. All fields start at Java defaults except those given explicitly.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

public class PicBean {
    public int matchType = 0;
    public String name;
    public String path;
    public boolean checked = false;

    public int limitWidth;
    public int limitHeight;
    public int left;
    public int top;

    public int successOperate;

    public long offsetX=0;
    public long offsetY=0;

    public PicBean() {

    }


}
