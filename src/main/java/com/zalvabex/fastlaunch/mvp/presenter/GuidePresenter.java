/*
 * Exposes only the VIP flag from the shared GlobalRepository, which it obtains from the
 * AppComponent along with the error handler.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class GuidePresenter extends BasePresenter<GlobalRepository>{
    private RxErrorHandler errorHandler;

    public GuidePresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public boolean isVip(){
        return model.isVip();
    }
}
