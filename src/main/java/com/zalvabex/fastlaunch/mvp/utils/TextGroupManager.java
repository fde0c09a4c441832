/*
 * Keeps a list of named text groups in memory and saves it as JSON under the preference key
 * GroupText. The constructor loads that list, or on first run seeds two sample groups and writes
 * them out. addGroup and saveGroups write the whole list back each time. getGroupNames builds a
 * name list that stays cached until addGroup clears it. Callers share the instance returned by
 * getInstance.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.text.TextUtils;

import com.app.lib.prefs.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.model.entity.GroupTextBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本组管理工具类
 */
public class TextGroupManager {
    public static TextGroupManager sInstance;
    
    public List<GroupTextBean> groupTexts;
    /**
     * Names in list order. Only addGroup clears this, so other edits to groupTexts do not show
     * here.
     */
    public List<String> cachedNames;
    public Gson gson;
    
    public TextGroupManager() {
        gson = new Gson();
        
        // 加载已保存的数据
        Type type = new TypeToken<List<GroupTextBean>>(){}.getType();
        String jsonStr = PrefsUtils.getString(DefaultApplication.getInstance(), "GroupText", "");
        // An empty string means nothing has been saved yet, which leads to the seed data below.
        if (TextUtils.isEmpty(jsonStr)) {
            groupTexts = new ArrayList<>();
            
            ArrayList<String> list = new ArrayList<>();
            list.add("这是示例数据");
            list.add("如需自定义，请在【我的页面】中");
            list.add("的【文本组编辑】中修改");
            groupTexts.add(new GroupTextBean("默认文本组", 0, list));
            
            list = new ArrayList<>();
            list.add("这是测试数据");
            list.add("如需自定义，请在【我的页面】中");
            list.add("的【文本组编辑】中修改");
            groupTexts.add(new GroupTextBean("测试文本组", 1, list));
            
            PrefsUtils.putString(DefaultApplication.getInstance(), "GroupText", gson.toJson(groupTexts));
        } else {
            // The TypeToken makes Gson build GroupTextBean elements instead of plain maps.
            groupTexts = gson.fromJson(jsonStr, type);
        }
    }
    
    public static TextGroupManager getInstance() {
        if (sInstance != null)
            return sInstance;
        sInstance = new TextGroupManager();
        return sInstance;
    }
    
    public void addGroup(GroupTextBean groupTextBean){
        if (groupTexts != null) {
            groupTexts.add(groupTextBean);
            PrefsUtils.putString(DefaultApplication.getInstance(), "GroupText", gson.toJson(groupTexts));
            
            // 更新缓存
            cachedNames = null;
            // Rebuilds the name cache right away so it includes the new group.
            getGroupNames();
        }
    }
    
    /**
     * 获取指定索引的文本组
     */
    public GroupTextBean getGroup(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < groupTexts.size()) {
            return groupTexts.get(index);
        }
        return null;
    }
    
    /**
     * 获取所有文本组名称列表
     */
    public List<String> getGroupNames() {
        if (cachedNames == null) {
            cachedNames = new ArrayList<>();
            for (int i = 0; i < groupTexts.size(); i++) {
                cachedNames.add(groupTexts.get(i).name);
            }
        }
        return cachedNames;
    }
    
    /**
     * 保存更改
     */
    public void saveGroups() {
        // Writes the full list, for changes callers made in place; cachedNames is left as it was.
        PrefsUtils.putString(DefaultApplication.getInstance(), "GroupText", gson.toJson(groupTexts));
    }
}
