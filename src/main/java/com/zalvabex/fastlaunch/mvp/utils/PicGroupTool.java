/*
 * A process-wide cache of picture groups, persisted as a single JSON array under the
 * SharedPreferences key "GroupPic". The singleton loads the list once in its constructor and then
 * serves it from memory. addGroupPic writes through at once, while edits made directly to
 * groupPics or its beans are stored only when saveGroupPics is called. groupNames is a lazily
 * built list of names, rebuilt after each addition.
 */
package com.zalvabex.fastlaunch.mvp.utils;

import android.text.TextUtils;

import com.app.lib.utils.SpUtils;
import com.google.gson.Gson;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.mvp.model.entity.GroupPicBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片分组工具
 * 所有分组数据存储在SharedPreferences中，以json方式存储
 *
 */

public class PicGroupTool {


    public static PicGroupTool instance;

    public Gson gson=new Gson();

    public List<GroupPicBean> groupPics;

    public List<String> groupNames;

    PicGroupTool(){
        // The TypeToken subclass captures List<GroupPicBean>, so Gson can restore the element
        // type. An empty or missing preference starts an empty list.
        Type listType=new GroupPicTypeToken().getType();
        String jsonData= SpUtils.getString(DefaultApplication.getInstance(),"GroupPic","");
        if(TextUtils.isEmpty(jsonData)){
            groupPics=new ArrayList<>();
        }
        else {
            groupPics=gson.fromJson(jsonData,listType);
        }
    }

    /**
     * Lazy and unsynchronised: the first caller creates and loads the instance, and later callers
     * get the same object.
     */
    public static PicGroupTool getInstance(){
        if(instance!=null){
            return instance;
        }
        return instance=new PicGroupTool();
    }

    public void addGroupPic(GroupPicBean groupPic){
        if(groupPics==null){
            return;
        }
        groupPics.add(groupPic);
        SpUtils.putString(DefaultApplication.getInstance(),"GroupPic",gson.toJson(groupPics));
        // The name cache is cleared and then rebuilt, so a list returned by an earlier
        // getGroupNames call is no longer the current one.
        groupNames=null;
        getGroupNames();
    }

    /**
     * A linear scan that returns the first group whose id equals the argument, or null when none
     * does.
     */
    public GroupPicBean getGroupPicById(long id){
        for(int i=0;i<groupPics.size();i++){
            if(groupPics.get(i).id==id){
                return groupPics.get(i);
            }
        }
        return null;
    }

    /**
     * 获取分组名集合
     */
    public List<String> getGroupNames(){
        // Built once from groupPics in list order. Only addGroupPic resets it, so other changes to
        // groupPics do not show up here.
        if(groupNames==null){
            groupNames=new ArrayList<>();
            for (int i=0;i<groupPics.size();i++){
                groupNames.add(groupPics.get(i).name);
            }
        }
        return groupNames;
    }

    /**
     * Rewrites the whole list under the same key. It is needed after groupPics or its beans are
     * changed in place.
     */
    public void saveGroupPics(){
        SpUtils.putString(DefaultApplication.getInstance(),"GroupPic",gson.toJson(groupPics));
    }

    public class GroupPicTypeToken extends com.google.gson.reflect.TypeToken<List<GroupPicBean>>{
        
    }

    public static class GroupPicListTypeToken extends com.google.gson.reflect.TypeToken<List<GroupPicBean>>{

    }

}
