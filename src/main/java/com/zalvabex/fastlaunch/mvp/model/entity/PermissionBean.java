package com.zalvabex.fastlaunch.mvp.model.entity;

import java.io.Serializable;

/**
 * Describes one permission with a title, a description, its kind, its importance level and whether
 * it is granted. Being Serializable, it can be passed whole.
 */
public class PermissionBean implements Serializable {
    private String title, description;
    private boolean hasPermission = false;

    /**
     * Importance levels in declaration order, with NONE as an explicit "no level" value instead of
     * null.
     */
    public enum Level {
        NECESSARY, ADVICE, NONE
    }

    /**
     * The permission kinds this bean can describe. NONE is available as an explicit empty value.
     */
    public enum Permission {
        ACCESSIBILITY, NOTIFY,BACKGROUND_ALTER,ALTER,AUTO_START, POWER, LOW_POWER, TASK_LOCKED, NONE
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }


    public String getDescription() {
        return description;
    }

    public Level getLevel() {
        return level;
    }

    public Permission getPermission() {
        return permission;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * These fields are set only through the constructor or their setters. No default is given, so
     * they are null until assigned.
     */
    private Level level;
    private Permission permission;
    /**
     * The only constructor, so every instance must supply all five values. Note that permission
     * comes before level in the parameter list.
     */
    public PermissionBean(String title, String description, Permission permission, Level level, boolean hasPermission) {
        this.title = title;
        this.description = description;
        this.level = level;
        this.permission = permission;
        this.hasPermission = hasPermission;
    }
}
