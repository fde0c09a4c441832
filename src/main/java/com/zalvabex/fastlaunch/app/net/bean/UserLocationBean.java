/*
 * Carries three separate FriendBean lists, named check, friend and leave. Unlike
 * UploadAppInfo.getAppList, each getter returns the stored reference as is, so a list that was
 * never set comes back as null.
 */
package com.zalvabex.fastlaunch.app.net.bean;

import java.util.List;

/**
 * 家人位置
 */

public class UserLocationBean extends BaseBean {


    private List<FriendBean> checkList;
    private List<FriendBean> friendList;
    private List<FriendBean> leaveList;

    public List<FriendBean> getCheckList() {
        return checkList;
    }

    public List<FriendBean> getFriendList() {
        return friendList;
    }

    public List<FriendBean> getLeaveList() {
        return leaveList;
    }

    public void setCheckList(List<FriendBean> checkList) {
        this.checkList = checkList;
    }

    public void setFriendList(List<FriendBean> friendList) {
        this.friendList = friendList;
    }

    public void setLeaveList(List<FriendBean> leaveList) {
        this.leaveList = leaveList;
    }
}
