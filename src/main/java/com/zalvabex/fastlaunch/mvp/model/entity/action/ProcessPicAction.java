/*
 * Adds a matching mode and a limiting area to the base step. It has fields only and no matching
 * code.
 */
package com.zalvabex.fastlaunch.mvp.model.entity.action;

/**
 * An action that matches a picture. matchType 1 matches only inside the area left, top,
 * limitWidth, limitHeight.
 */
public class ProcessPicAction extends ProcessBaseAction {
    public int matchType;
    public int left;
    public int top;
    public int limitWidth;
    public int limitHeight;
}
