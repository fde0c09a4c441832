/*
 * Holds the rules for one app, keyed by its package name, with an on/off switch and an action
 * counter that start at true and 0. Being Serializable, it can be passed whole between components.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppRulesBean implements Serializable {

    private String appPackageName;
    private ArrayList<RuleBean> ruleList;
    private boolean isOn = true;
    private int actionCount = 0;

    /**
     * The no-argument constructor leaves appPackageName and ruleList null, so callers must set
     * both before reading them.
     */
    public AppRulesBean() {
    }

    public AppRulesBean(String appPackageName, RuleBean ruleBean) {
        this.appPackageName = appPackageName;
        // Builds a new one-element list around the given rule.
        this.ruleList = new ArrayList<RuleBean>() {{
            add(ruleBean);
        }};
    }

    public AppRulesBean(String appPackageName, ArrayList<RuleBean> ruleList) {
        this.appPackageName = appPackageName;
        // Keeps the caller's list object itself, so later edits through either reference show up
        // in both places.
        this.ruleList = ruleList;
    }

    public int getActionCount() {
        return actionCount;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public ArrayList<RuleBean> getRuleList() {
        return ruleList;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setRuleList(ArrayList<RuleBean> ruleList) {
        this.ruleList = ruleList;
    }
}
