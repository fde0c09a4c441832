/*
 * Adds a repeat count and an index range to the base step. It holds data only and has no logic.
 */
package com.zalvabex.fastlaunch.mvp.model.entity.action;

/**
 * A group of actions from startIndex to endIndex (processIndex values, both included), run times
 * times.
 */
public class ProcessGroupAction extends ProcessBaseAction {
    public long times;
    public int startIndex;
    public int endIndex;
}
