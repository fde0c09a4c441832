/*
 * Reads the server-side config table, which is stored as one serialized ConfigBean under
 * "sp_key_config" and written by saveConfig. Each getter reloads it from storage with no caching,
 * and returns a fixed default when nothing is stored. Those defaults are not uniform: audit mode,
 * SMS login and consulting default to true, the VIP flags default to false, and the counts default
 * to 0.
 */
package com.zalvabex.fastlaunch.app.util;

import com.app.lib.utils.SpUtils;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.net.bean.ConfigBean;

/**
 * @description: 访问应用服务端配置表的工具类
 */
public class ConfigUtils {
    /**
     * Mapped from the integer recharge type by getRechargeMode.
     */
    public enum RechargeMode {
        NONE,
        SHOW_ONLY,
        SHOW_CLOSEABLE,
    }

    /**
     * 保存配置
     */
    public static void saveConfig(ConfigBean configBean) {
        SpUtils.saveObject(DefaultApplication.getInstance(), "sp_key_config", configBean);
    }

    /**
     * 是否审核模式
     */
    public static boolean isAuditMode() {
        // With no stored config the app is treated as being in audit mode.
        boolean flag = true;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            flag = configBean.getAuditMode() == 1;
        }
        return flag;
    }

    /**
     * 是否开启短信验证码登录
     */
    public static boolean isSmsLoginEnabled() {
        boolean flag = true;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            // isAuditMode reads the config again. With a config, audit mode forces false whatever
            // smsLogin is; with no config the result is true.
            flag = !isAuditMode() && configBean.getSmsLogin() == 1;
        }
        return flag;
    }

    /**
     * 是否开启充值咨询
     */
    public static boolean isConsultEnabled() {
        boolean flag = true;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            flag = configBean.getConsultType() == 1;
        }
        return flag;
    }

    /**
     * 获取开启充值咨询的QQ号码
     */
    public static String getConsultQQ() {
        String qqNumber = "";
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            qqNumber = configBean.getConsultQQ();
        }
        return qqNumber;
    }

    /**
     * 获取申请应用的wxappid
     */
    public static String getWxAppId() {
        // Returned as-is when no config is stored; with a config, whatever getWxappid holds is
        // returned.
        String wxAppId = "YOUR_WECHAT_APP_ID";
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            wxAppId = configBean.getWxappid();
        }
        return wxAppId;
    }

    /**
     * 获得充值类型
     */
    public static RechargeMode getRechargeMode() {
        ConfigBean configBean = loadConfig();
        RechargeMode rechargeMode = RechargeMode.NONE;
        if (null != configBean) {
            // For example, 1 gives SHOW_ONLY and 2 gives SHOW_CLOSEABLE, while 0, 3 or -1 all give
            // NONE.
            switch (configBean.getRechargeType()) {
                case 0:
                    rechargeMode = RechargeMode.NONE;
                    break;
                case 1:
                    rechargeMode = RechargeMode.SHOW_ONLY;
                    break;
                case 2:
                    rechargeMode = RechargeMode.SHOW_CLOSEABLE;
                    break;
                default:
                    rechargeMode = RechargeMode.NONE;
                    break;
            }
        }
        return rechargeMode;
    }

    /**
     * 获得跳转频率
     */
    public static int getSkipCount() {
        int skipCount = 0;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            skipCount = configBean.getSkipCount();
        }
        return skipCount;
    }

    /**
     * 是否显示会员折扣信息
     */
    public static boolean shouldShowVipDis() {
        boolean shouldShowVipDis = false;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            // Shown only when the config flag is set and audit mode is off.
            shouldShowVipDis = configBean.isVipDisVisible() && !isAuditMode();
        }
        return shouldShowVipDis;
    }

    /**
     * 是否显示免费会员
     */
    public static boolean isVipDisFreeVisible() {
        boolean isVipDisFreeVisible = false;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            isVipDisFreeVisible = configBean.isVipDisFreeVisible();
        }
        return isVipDisFreeVisible;
    }

    /**
     * 弹出VIP间隔时间
     */
    public static int getVipDisShowTime() {
        int vipDisShowTime = 0;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            vipDisShowTime = configBean.getVipDisShowTime();
        }
        return vipDisShowTime;
    }

    /**
     * 是否显示购买失败
     */

    public static boolean isShowPurchaseFail() {
        boolean flag = false;
        ConfigBean configBean = loadConfig();
        if (null != configBean) {
            flag = configBean.getShowPurchaseFail() == 1;
        }
        return flag;
    }

    /**
     * Reads and casts the stored object on each call, so a saveConfig is visible to the next
     * getter at once.
     */
    private static ConfigBean loadConfig() {
        return (ConfigBean) SpUtils.getObject(DefaultApplication.getInstance(), "sp_key_config");
    }
}
