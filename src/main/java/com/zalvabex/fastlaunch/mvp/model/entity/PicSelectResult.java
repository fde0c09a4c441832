package com.zalvabex.fastlaunch.mvp.model.entity;

/**
 * Pairs a chosen picture with the id of the group it came from.
 */
public class PicSelectResult {

    public PicBean bean = null;
    /**
     * The -1 initializer is always replaced, because the only constructor assigns groupId.
     */
    public long groupId = -1;

    public PicSelectResult(long groupId, PicBean bean) {
        this.groupId = groupId;
        this.bean = bean;
    }
}
