/*
 * Exposes the repository's VIP flag, and on destroy runs the base teardown before dropping its
 * RxErrorHandler reference; both the repository and the handler come from the AppComponent.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class GuideToRechargePresenter extends BasePresenter<GlobalRepository>{
    private RxErrorHandler errorHandler;

    public GuideToRechargePresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }

    public boolean isVip(){
        return model.isVip();
    }
}
