/*
 * Models a request body that pairs a list of apps, each given by name, version and package string,
 * with an automation reference made of an id and a type. fastjson writes and reads the app list
 * under the JSON key "list". Both nested classes keep no-argument constructors and setters, so the
 * library can build them property by property.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class UploadAppInfo {


    @JSONField(name = "list")
    private List<App> appList;
    private Automation automation;

    public List<App> getAppList() {
        // Never returns null. With no list set, it returns a fresh empty list, so items added to
        // that result are not kept in this object; call setAppList to store a list.
        if (appList == null) {
            return new ArrayList<>();
        }
        return appList;
    }

    public Automation getAutomation() {
        return automation;
    }

    public void setAppList(List<App> appList) {
        this.appList = appList;
    }

    public void setAutomation(Automation automation) {
        this.automation = automation;
    }

    public static class App {
        private String name;
        private String version;
        private String packages;

        public App() {

        }

        public App(String name, String version, String packages) {
            this.name = name;
            this.version = version;
            this.packages = packages;
        }

        public String getName() {
            return name;
        }

        public String getPackages() {
            return packages;
        }

        public String getVersion() {
            return version;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }


    /**
     * Built with the no-argument constructor, both id and type start at 0 until a setter or the
     * parser fills them.
     */
    public static class Automation {
        private long id;
        private int type;

        public Automation() {

        }

        public Automation(long id, int type) {
            this.id = id;
            this.type = type;
        }

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
