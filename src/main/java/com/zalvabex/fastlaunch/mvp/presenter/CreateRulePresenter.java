/*
 * Loads skip rules through SkipRuleManager and keeps only the apps that have at least one rule and
 * are installed on the device. The filtered list goes back as Message.obj with what 0 from inside
 * the rules callback, so delivery follows the manager's own thread and timing.
 */
package com.zalvabex.fastlaunch.mvp.presenter;

import com.app.lib.di.component.AppComponent;
import com.app.lib.mvp.BasePresenter;
import com.app.lib.mvp.Message;
import com.blankj.utilcode.util.AppUtils;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.GlobalRepository;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class CreateRulePresenter extends BasePresenter<GlobalRepository>{
    private RxErrorHandler errorHandler;

    public CreateRulePresenter(AppComponent appComponent) {
        super(appComponent.repositoryManager().obtainRepository(GlobalRepository.class));
        errorHandler = appComponent.rxErrorHandler();
    }

    public void loadRules(Message message){
        SkipRuleManager.getInstance().loadRules(new SkipRuleManager.RulesCallback() {
            public void handleRules(List<AppRulesBean> rules) {
                List<AppRulesBean> beanList = new ArrayList<>();
                for (AppRulesBean bean : rules){
                    // Entries with a null or empty rule list are dropped before the install check,
                    // so both uninstalled apps with rules and installed apps without rules are
                    // left out.
                    if (bean.getRuleList() != null && bean.getRuleList().size() > 0){
                        String packageName = bean.getAppPackageName();
                        if (AppUtils.isAppInstalled(packageName)){
                            beanList.add(bean);
                        }
                    }
                }
                message.what = 0;
                message.obj = beanList;
                message.handleMessageToTargetUnrecycle();
            }

            @Override
            public void onGetRulesCallBack(Object o) {
                // The manager hands back an untyped Object, and this unchecked cast treats it as a
                // List of AppRulesBean.
                handleRules((List<AppRulesBean>)o);
            }
        });
    }



    public boolean isVip(){
        return model.isVip();
    }
}
