/*
 * Formats the profile data held in the repository for display: phone, ID text, VIP expiry text and
 * a fixed two-entry menu, along with the VIP and login flags.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.blankj.utilcode.util.TimeUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.MineBean;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MinePresenter extends BasePresenter<GlobalRepository> {
    private RxErrorHandler errorHandler;

    public MinePresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public String getUserPhone(){
        return model.getUserPhone();
    }

    public String getVipExpireText(){
        // Non-VIP users get an empty string; for VIP users the stored expiry time goes to
        // TimeUtils.millis2String as milliseconds and is formatted as year-month-day.
        return isVip() ? "会员到期时间：" + TimeUtils.millis2String(model.getVipTime(), new SimpleDateFormat("yyyy-MM-dd"))
                : "";
    }

    public String getUserIdText(){
        return "ID：" + model.getUserId();
    }

    /**
     * Filled by an instance initializer when the presenter is built; getMenuItems returns this
     * same mutable list.
     */
    private ArrayList<MineBean> menuItems = new ArrayList<MineBean>(){
        {
            add(new MineBean(R.drawable.g7, R.string.cz));
            add(new MineBean(R.drawable.g4, R.string.d0));
        }
    };

    public ArrayList<MineBean> getMenuItems() {
        return menuItems;
    }

    public boolean isVip(){
        return model.isVip();
    }

    public boolean isLogin() {
        return model.isLogin();
    }
}
