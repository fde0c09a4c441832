package com.zalvabex.fastlaunch.app.net.bean;

/**
 * 好友信息（UserLocationBean 的列表元素）
 */
public class FriendBean {
}
