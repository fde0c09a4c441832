/*
 * Describes one on-screen widget to match: its package, activity, view class, id name, content
 * description and text, plus its bounds. The bounds are kept twice, as the four int edges and as
 * the bonus Rect. setBonus copies a Rect into the edges, and getBonus rebuilds the Rect from the
 * edges when it is missing or all zero. getScaleBonus derives screen-scaled bounds from the edges,
 * and the copy constructor duplicates everything, including a separate Rect. Equality uses id,
 * bonus and package name, while the hash covers bonus alone.
 */
package com.zalvabex.fastlaunch.mvp.model;

import android.graphics.Rect;

import com.zalvabex.fastlaunch.app.skip.AppConstants;

import java.util.Objects;

public class WidgetButtonDescribe {
    /**
     * Not set by the nine-argument constructor, so it stays 0 there.
     */
    private long id;
    public String packageName = "";
    public String activityName = "";
    public String className = "";
    public String idName = "";
    public String describe = "";
    public String text = "";
    public int top = 0;
    public int bottom = 0;
    public int left = 0;
    public int right = 0;
    /**
     * Defaults to 1, and delayDuration to 0, when a constructor does not supply them.
     */
    private int actionType = 1;
    private int delayDuration = 0;
    /**
     * May be null after the thirteen-argument constructor; getBonus fills it from the edges on
     * demand.
     */
    private Rect bonus;
    public boolean clickable = false;
    public boolean onlyClick = false;

    public WidgetButtonDescribe() {
        // Starts as an empty Rect, which getBonus treats the same as null.
        bonus = new Rect();
    }

    /**
     * The edge parameters come in bottom, left, right, top order, unlike the field order, and
     * bonus is left null.
     */
    public WidgetButtonDescribe(long id, String packageName, String activityName, String className, String idName, String describe, String text, int bottom, int left, int right, int top, int actionType, int delayDuration) {
        this.id = id;
        this.packageName = packageName;
        this.activityName = activityName;
        this.className = className;
        this.idName = idName;
        this.describe = describe;
        this.text = text;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.actionType = actionType;
        this.delayDuration = delayDuration;
    }

    public WidgetButtonDescribe(String packageName, String activityName, String className, String idName, String describe, String text, Rect bonus, boolean clickable, boolean onlyClick) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.className = className;
        this.idName = idName;
        this.describe = describe;
        this.text = text;
        // Sets bonus and the four edges together from the given Rect, which must not be null.
        setBonus(bonus);
        this.clickable = clickable;
        this.onlyClick = onlyClick;
    }

    public WidgetButtonDescribe(WidgetButtonDescribe widget) {
        this.id = widget.id;
        this.packageName = widget.packageName;
        this.activityName = widget.activityName;
        this.className = widget.className;
        this.idName = widget.idName;
        this.describe = widget.describe;
        this.text = widget.text;
        this.top = widget.top;
        this.bottom = widget.bottom;
        this.left = widget.left;
        this.right = widget.right;
        this.actionType = widget.actionType;
        this.delayDuration = widget.delayDuration;
        // Makes a new Rect so the copy and the original can change their bounds independently.
        this.bonus = widget.bonus == null ? null : new Rect(widget.bonus);
        this.clickable = widget.clickable;
        this.onlyClick = widget.onlyClick;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getIdName() {
        return this.idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getDescribe() {
        return this.describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getActionType() {
        return this.actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getDelayDuration() {
        return this.delayDuration;
    }

    public void setDelayDuration(int duration) {
        this.delayDuration = duration;
    }

    public boolean getClickable() {
        return this.clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getOnlyClick() {
        return this.onlyClick;
    }

    public void setOnlyClick(boolean onlyClick) {
        this.onlyClick = onlyClick;
    }

    public Rect getBonus() {
        // An all-zero Rect counts as unset. For example, with top 10, bottom 50, left 0, right 100
        // and an empty bonus, a new Rect with those edges replaces it.
        if (this.bonus == null || this.bonus.top == 0 && this.bonus.bottom == 0 && this.bonus.left == 0 && this.bonus.right == 0) {
            this.bonus = new Rect();
            this.bonus.top = this.top;
            this.bonus.bottom = this.bottom;
            this.bonus.left = this.left;
            this.bonus.right = this.right;
        }
        // Returns the stored Rect itself, so a caller that modifies it changes this object's
        // bonus.
        return this.bonus;
    }

    /**
     * Computed fresh from the edges, not from bonus. Vertical edges are scaled by
     * SCREEN_HEIGHT_SCALE and horizontal ones by SCREEN_WIDTH_SCALE, then truncated, so top 101
     * with a scale of 1.5 gives 151.
     */
    public Rect getScaleBonus() {
        Rect rect = new Rect();
        rect.top = (int)(this.top * AppConstants.SCREEN_HEIGHT_SCALE);
        rect.bottom = (int)(this.bottom * AppConstants.SCREEN_HEIGHT_SCALE);
        rect.left = (int)(this.left * AppConstants.SCREEN_WIDTH_SCALE);
        rect.right = (int)(this.right * AppConstants.SCREEN_WIDTH_SCALE);
        return rect;
    }

    public void setBonus(Rect newBonus) {
        // Keeps the caller's Rect, not a copy, and overwrites the four edges from it.
        this.bonus = newBonus;
        this.top = newBonus.top;
        this.bottom = newBonus.bottom;
        this.left = newBonus.left;
        this.right = newBonus.right;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (!(obj instanceof WidgetButtonDescribe)) {
            return false;
        } else {
            WidgetButtonDescribe other = (WidgetButtonDescribe) obj;
            // Compares the bonus field directly, not getBonus, so a null bonus and one rebuilt
            // from the same edges do not match.
            return this.id != other.id ? false : Objects.equals(this.bonus, other.bonus) && this.packageName.equals(other.packageName);
        }
    }

    public int hashCode() {
        // Hashes only bonus, which equal objects always share, so it stays consistent with equals.
        return Objects.hash(this.bonus);
    }
}
