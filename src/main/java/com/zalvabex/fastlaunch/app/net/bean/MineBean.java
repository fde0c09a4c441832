/*
 * Immutable pair of resource ids, an icon and a title, set once in the constructor and only read
 * afterwards.
 */
package com.zalvabex.fastlaunch.app.net.bean;

/**
 * "我的"列表项：图标与标题资源
 */
public class MineBean {
    private int iconId;
    private int titleId;

    public MineBean(int iconId, int titleId) {
        this.iconId = iconId;
        this.titleId = titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }
}
