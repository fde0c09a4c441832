/*
 * Callback for the code running a process group: one call per failed match, one when the group has
 * finished.
 */
package com.zalvabex.fastlaunch.mvp.model.entity.action;

/**
 * Told by a running process group when a match fails or the group has finished.
 */
public interface ProcessActionListener {

    /**
     * @param matchIndex processIndex of the action whose match failed
     */
    void matchFailed(int matchIndex);

    void processFinish();
}
