/*
 * Runs the launch sequence. On first launch an AgreementDialog gates everything; once consent is
 * stored, later launches go straight to startUp. startUp reports the app open and asks
 * SplashPresenter for the config. The presenter's answers arrive in handleMessage by their what
 * code, which either chains the user check or leaves for MainActivity or the end-of-service
 * screen. Every branch that leaves also calls finish, so back does not return to the splash.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.DefaultApplication;
import com.zalvabex.fastlaunch.app.view.AgreementDialog;
import com.zalvabex.fastlaunch.mvp.presenter.SplashPresenter;

/**
 * Launcher screen. Asks for privacy consent until it is stored, then reports the app open, fetches
 * the config, checks the user and goes on to MainActivity.
 */
public class SplashActivity extends BaseActivity implements MvpView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With consent already stored this path makes no initSdks call of its own. Only the
        // confirm branch below calls it.
        if (((SplashPresenter) presenter).isAgreePrivacy()) {
            startUp();
            return;
        }
        new AgreementDialog(this, new AgreementDialog.AgreementListener() {
            @Override
            public void onCancel() {
                // Declining closes the app.
                finish();
            }

            @Override
            public void onConfirm() {
                ((SplashPresenter) presenter).saveAgreePrivacy();
                // Consent is saved and the SDKs are initialised before startUp, so trackAppOpen
                // runs after that init.
                DefaultApplication.getInstance().initSdks();
                startUp();
            }
        }).show();
    }

    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return new SplashPresenter(ModelProvider.obtain(this));
    }

    /**
     * Message.obtain(this) makes this activity the receiver of the presenter's answer, which comes
     * back through handleMessage.
     */
    private void startUp() {
        ((SplashPresenter) presenter).trackAppOpen();
        ((SplashPresenter) presenter).fetchConfig(Message.obtain(this));
    }

    /**
     * Code 1 is the only one that sends a further request. Codes 0 and 3 both lead to
     * MainActivity, so a failed config or user check never blocks startup. An unknown code leaves
     * the splash on screen.
     */
    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.log(message);
        switch (message.what) {
            case 1:     // config saved: check the user (logs the device in again when its token is gone)
                ((SplashPresenter) presenter).checkUserInfo(Message.obtain(this));
                break;
            case 0:     // config or user check failed: the app still starts
            case 3:     // user info fetched
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 4:     // one-click login answered server code 2: the service was ended
                // finish follows so the end-of-service screen replaces the splash rather than
                // stacking on it.
                UserLogoutActivity.startEndService(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.log(message);
        ModelProvider.showMessage(message);
    }
}
