/*
 * Answers entitlement and guide-dialog questions by delegating to the shared repository and the
 * launch counters.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.app.skip.LaunchStats;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class MainPresenter extends BasePresenter<GlobalRepository> {
    private RxErrorHandler errorHandler;

    public MainPresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public boolean isVip() {
        return model.isVip();
    }

    /**
     * True if any one holds: audit mode, VIP, or a free count above zero. For example, a non-VIP
     * user outside audit mode with a free count of 0 gets false.
     */
    public boolean hasValidAccess(){
        return ConfigUtils.isAuditMode() || isVip() || LaunchStats.getInstance().getFreeCount() > 0;
    }

    public boolean shouldShowGuideDialog() {
        return model.isFirstShowGuideDialog();
    }

    public void markGuideShown() {
        model.updateGuideShowState();
    }
}
