/*
 * Holds a titled category of videos for Gson-based JSON through BaseBean; getters replace null
 * fields with empty values.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import java.util.ArrayList;
import java.util.List;

public class CourseBean extends BaseBean {

    private String categoryTitle;
    private List<InnerList> list;

    public String getCategoryTitle() {
        // Returns "" when the field is unset, so callers can concatenate or measure it without a
        // null check.
        if (categoryTitle == null) {
            return "";
        }
        return categoryTitle;
    }

    public List<InnerList> getList() {
        // A null list yields a fresh empty list on every call, so items added to that result are
        // not stored. Call setList to attach a list.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setList(List<InnerList> list) {
        this.list = list;
    }

    /**
     * One video entry with a thumbnail URL, a title and a video URL, each read back as "" when
     * null. Gson reads the fields directly, not the getters, so a null field is left out of toJson
     * output rather than written as "".
     */
    public static class InnerList {

        private String photoUrl;
        private String videoTitle;
        private String videoUrl;

        public String getPhotoUrl() {
            if (photoUrl == null) {
                return "";
            }
            return photoUrl;
        }

        public String getVideoTitle() {
            if (videoTitle == null) {
                return "";
            }
            return videoTitle;
        }

        public String getVideoUrl() {
            if (videoUrl == null) {
                return "";
            }
            return videoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
