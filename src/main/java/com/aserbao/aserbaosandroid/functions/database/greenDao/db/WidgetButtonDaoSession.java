/*
 * Holds one configured WidgetButtonDescribeDao per session and registers it under the
 * WidgetButtonDescribe entity class, so session-wide calls can find the DAO by entity type.
 */
package com.aserbao.aserbaosandroid.functions.database.greenDao.db;

import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session (written by hand in the generated shape) holding the one DAO of this schema.
 */
public class WidgetButtonDaoSession extends AbstractDaoSession {

    private final WidgetButtonDescribeDao widgetButtonDescribeDao;

    public WidgetButtonDaoSession(Database db, IdentityScopeType type,
                                  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's config is cloned so that each session gets its own identity scope. get
        // returns null, and this line throws, if the master did not register the DAO class.
        DaoConfig widgetButtonDescribeDaoConfig = daoConfigMap.get(WidgetButtonDescribeDao.class).clone();
        widgetButtonDescribeDaoConfig.initIdentityScope(type);
        widgetButtonDescribeDao = new WidgetButtonDescribeDao(widgetButtonDescribeDaoConfig, this);
        registerDao(WidgetButtonDescribe.class, widgetButtonDescribeDao);
    }

    public WidgetButtonDescribeDao getWidgetButtonDao() {
        return widgetButtonDescribeDao;
    }
}
