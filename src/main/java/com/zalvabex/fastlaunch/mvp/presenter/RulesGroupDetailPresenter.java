/*
 * Obtains the shared GlobalRepository from the AppComponent and passes it to the base presenter,
 * defining nothing else.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

public class RulesGroupDetailPresenter extends BasePresenter<GlobalRepository>{

    public RulesGroupDetailPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
    }
}
