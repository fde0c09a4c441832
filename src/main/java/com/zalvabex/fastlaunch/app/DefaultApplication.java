/*
 * Sets up the app process: the application object stores itself as a static singleton,
 * pre-initializes analytics, and runs the full SDK setup only when the "sp_key_agree_privacy"
 * preference is true. That full setup covers the device-id library, the greenDAO database, the
 * HTTP client, one-key login and analytics. A main-thread Handler and a five-thread pool are
 * handed to RomUtils, and a lifecycle callback sends open events from every resumed activity once
 * consent is stored. Because the DAO session exists only after initSdks, database helpers
 * elsewhere depend on that consent path having run.
 */
package com.zalvabex.fastlaunch.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lib.base.BaseApplication;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.utils.SpUtils;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.WidgetButtonDaoMaster;
import com.aserbao.aserbaosandroid.functions.database.greenDao.db.WidgetButtonDaoSession;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bun.miitmdid.core.JLibrary;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.skip.AppConstants;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.net.DeviceInfo;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.concurrent.Executors;

/**
 * @description: 初始化入口类
 */
public class DefaultApplication extends BaseApplication {

    /**
     * Assigned in onCreate; until then getInstance throws instead of returning null.
     */
    private static DefaultApplication instance;
    private WidgetButtonDaoSession daoSession;
    private WidgetButtonDaoMaster.UpgradeOpenHelper dbHelper;
    public WidgetButtonDaoMaster daoMaster;
    private SQLiteDatabase database;

    /**
     * Throws NullPointerException so that static helpers used before onCreate fail at once rather
     * than passing a null context on.
     */
    public static DefaultApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("App is not registered in the manifest");
        }
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * 注册Activity生命周期回调，Activity 恢复时上报用户打开事件
     */
    private void registerActivityCallbacks() {
        // Only onActivityResumed has a body; the other callbacks are required by the interface and
        // do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume of any activity once privacy consent is stored, not once per
                // day. substring(0, 8) throws if APP_ID has fewer than 8 characters.
                if (SpUtils.getBoolean(getAppContext(), "sp_key_agree_privacy")) {
                    ApiClient.reportAdvertInstall("1001002", "用户每日打开", AppConstants.APP_ID.substring(0, 8), null);
                    ApiClient.sendEventLog("1001002", "用户每日打开");
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    //初始化数据库
    private void initDatabase() {
        // The helper opens the file, the master wraps that database, and the session comes from
        // the master, so this order is required. getDaoSession returns null until this runs.
        dbHelper = new WidgetButtonDaoMaster.UpgradeOpenHelper(this, "db", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new WidgetButtonDaoMaster(database);
        daoSession = daoMaster.newDaoSession();
    }

    //初始化闪验
    private void initShanyanSdk() {
        // The app key comes from the string resource R.string.an, and the init status and message
        // are only logged, so a failed init does not stop the remaining setup.
        OneKeyLoginManager.getInstance().init(getBaseContext(), getString(R.string.an), new InitListener() {
            @Override
            public void getInitStatus(int i, String s) {
                Log.e("SplashActivity", "getInitStatus: " + s);
            }
        });
    }

    //初始化 JLibrary
    private void initJLibrary() {
        // Any exception from the library or OAID setup is caught and only shown as a short toast,
        // so initSdks still goes on to set up the database.
        try {
            JLibrary.InitEntry(this);
            DeviceInfo.initOaid();
        } catch (Exception e) {
            ToastUtils.showShort("出错啦");
        }

    }

    /**
     * With a current activity, the result is delivered back to that activity. Without one, the
     * application context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and requestCode is
     * ignored.
     */
    public void startActivityCompat(Intent intent, int requestCode) {
        Activity activity = ActivityHolder.getInstance().getCurrentActivity();
        if (null != activity) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            Log.e("startActivityForResult", "startActivityForResult: FLAG_ACTIVITY_NEW_TASK");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
        }
    }

    /**
     * Public so it can run later than onCreate, which only calls it when consent is already
     * stored; each call builds a new database helper and session.
     */
    public void initSdks() {
        //初始化 JLibrary
        initJLibrary();
        //初始化数据库
        initDatabase();
        //初始化ApiClient
        ApiClient.initHttpClient();
        //初始化闪验
        initShanyanSdk();
        //初始化友盟
        UMConfigure.setLogEnabled(false);
        UMConfigure.setProcessEvent(true);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * Returns null until initSdks has run.
     */
    public WidgetButtonDaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);

        // Runs whether or not privacy consent has been given; full analytics init happens only
        // inside initSdks.
        UMConfigure.preInit(this, getString(R.string.ho), DeviceInfo.getProductChannel());

        if (SpUtils.getBoolean(getAppContext(), "sp_key_agree_privacy")) {
            initSdks();
        }

        // The no-argument Handler binds to the looper of the calling thread, and onCreate runs on
        // the main thread, so posts to mainHandler run on the UI thread.
        RomUtils.mainHandler = new Handler();
        RomUtils.threadPool = Executors.newFixedThreadPool(5);

        registerActivityCallbacks();
    }

}
