/*
 * Presenter with no business methods; it only builds the GlobalRepository, keeps the component's
 * RxErrorHandler and drops that reference in onDestroy.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * 轻提示 Toast 的业务预留层。
 */
public class ToastPresenter extends BasePresenter<GlobalRepository> {
    private RxErrorHandler errorHandler;

    /**
     * Obtains the repository through the component's repository manager, like the other
     * presenters.
     */
    public ToastPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().createRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
    }
}
