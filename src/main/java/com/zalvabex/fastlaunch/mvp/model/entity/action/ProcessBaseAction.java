/*
 * Plain data holder with public mutable fields and no behaviour. Subclasses add what each kind of
 * step needs.
 */
package com.zalvabex.fastlaunch.mvp.model.entity.action;

/**
 * One step of a process group and the wait after it. delayType 0 waits delay ms; delayType 1
 * waits a random time in [delayStart, delayEnd).
 */
public class ProcessBaseAction {
    public int delayType;
    public long delay;
    public long delayStart;
    public long delayEnd;
    /*动作在流程中的下标*/
    public int processIndex;
}
