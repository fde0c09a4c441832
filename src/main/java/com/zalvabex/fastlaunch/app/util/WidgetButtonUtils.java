/*
 * Reads and writes skip-button rules in the greenDAO table through the application's DAO session,
 * which exists only after DefaultApplication.initSdks has run. loadAll2 returns null when the
 * session is missing; the other methods expect it to exist. The exists checks are built on the
 * same equality queries on package name or activity name.
 */
package com.zalvabex.fastlaunch.app.util;

import com.aserbao.aserbaosandroid.functions.database.greenDao.db.WidgetButtonDescribeDao;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description: WidgetButton数据库工具类
 */
public class WidgetButtonUtils {

    /**
     * 根据包名查询
     */
    public static List<WidgetButtonDescribe> queryByPackageName(String packageName) {
        // A null package gives null, not an empty list; existsForPackage handles both.
        if (packageName == null) return null;
        return DefaultApplication.getInstance().getDaoSession().getWidgetButtonDao()
                .queryBuilder()
                .where(WidgetButtonDescribeDao.Properties.PackageName.eq(packageName))
                .list();
    }

    /**
     * 删除表中的所有内容
     */
    public static void deleteAll2() {
        DefaultApplication.getInstance().getDaoSession().getWidgetButtonDao().deleteAll();
    }

    /**
     * 保存到数据库表中
     */
    public static void saveAll(List<WidgetButtonDescribe> list) {
        // Appends the built-in skip buttons to the caller's own list, so the caller sees the extra
        // entries afterwards.
        list.addAll(SkipRuleManager.getInstance().builtInSkipButtons());
        WidgetButtonDescribeDao dao = DefaultApplication.getInstance().getDaoSession().getWidgetButtonDao();
        for (int i = 0; i < list.size(); i++) {
            WidgetButtonDescribe item = list.get(i);
            // Ids are the current time plus the index; at time 1000, three items get 1000, 1001
            // and 1002, which keeps them distinct within one call.
            item.setId(System.currentTimeMillis() + i);
            dao.insert(item);
        }
    }

    /**
     * 遍历数据库表
     */
    public static Set<WidgetButtonDescribe> loadAll2() {
        if (DefaultApplication.getInstance().getDaoSession() == null) {
            return null;
        }

        WidgetButtonDescribeDao dao = DefaultApplication.getInstance().getDaoSession().getWidgetButtonDao();
        // The HashSet collapses any rows that WidgetButtonDescribe treats as equal.
        return new HashSet<>(dao.loadAll());
    }

    /**
     * 检查指定包名是否有跳过规则
     */
    public static boolean existsForPackage(String packageName) {
        List<WidgetButtonDescribe> results = queryByPackageName(packageName);
        return results != null && !results.isEmpty();
    }

    /**
     * 检查指定Activity名是否有跳过规则
     */
    public static boolean existsForActivity(String activityName) {
        // A null name returns false before any query is built.
        if (activityName == null) return false;
        List<WidgetButtonDescribe> results = DefaultApplication.getInstance().getDaoSession().getWidgetButtonDao()
                .queryBuilder()
                .where(WidgetButtonDescribeDao.Properties.ActivityName.eq(activityName))
                .list();
        return results != null && !results.isEmpty();
    }
}
