/*
 * Supplies a fixed menu of four MineBean entries, each pairing a drawable with a string resource,
 * which the presenter builds once and hands out through getMenuItems.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.bean.MineBean;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class AboutPresenter extends BasePresenter<GlobalRepository>{
    private RxErrorHandler errorHandler;

    public AboutPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    /**
     * Built by an instance initializer on an ArrayList subclass, so the four entries are added in
     * this order when the presenter is constructed; getMenuItems returns this same mutable list,
     * so any change a caller makes persists.
     */
    private ArrayList<MineBean> menuItems = new ArrayList<MineBean>(){
        {
            add(new MineBean(R.drawable.g9, R.string.fx));
            add(new MineBean(R.drawable.ga, R.string.hp));
            add(new MineBean(R.drawable.g_, R.string.cx));
            add(new MineBean(R.drawable.g8, R.string.cw));
        }
    };

    public ArrayList<MineBean> getMenuItems() {
        return menuItems;
    }
}
