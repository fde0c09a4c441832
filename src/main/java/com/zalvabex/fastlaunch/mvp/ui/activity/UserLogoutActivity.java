/*
 * Runs the account-deletion and end-of-service screen, chosen by the int extra "flag_type" that
 * the two static starters set (0 for deletion, 2 for ending service). initData sets the texts and
 * wires throttled click streams, and button clicks then branch on flagType to a confirm dialog, a
 * logout request, or a jump to SplashActivity. The presenter replies through handleMessage: code 0
 * clears login and closes every activity, code 2 switches the screen to a finished state by
 * setting flagType to 3, and codes 3 and 4 drive the countdown on the get-code button. flagType is
 * the shared state that onClick and onBackPressed both read, so any message that changes it also
 * changes what the button and back key do.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import kotlin.Unit;

import com.app.lib.base.BaseActivity;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.app.lib.widget.LoadingDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.DisplayUtils;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.mvp.presenter.UserLogoutPresenter;

import java.util.concurrent.TimeUnit;

/**
 * 获取删除验证码、验证、注销账号
 */
public class UserLogoutActivity extends BaseActivity implements MvpView {

    /**
     * showCodeDeleteDialog rejects an entered code equal to this value with a toast and never
     * opens the confirm dialog for it.
     */
    private final String UNLOCK_CODE = "000000";

    /**
     * Launches in deletion mode (flag 0), which keeps the code input visible.
     */
    public static void startDeleteAccount(Context context) {
        Intent intent = new Intent(context, UserLogoutActivity.class);
        intent.putExtra("flag_type", 0);
        context.startActivity(intent);
    }

    /**
     * Launches in end-service mode (flag 2), where the back key is swallowed until the presenter
     * reports code 2.
     */
    public static void startEndService(Context context) {
        Intent intent = new Intent(context, UserLogoutActivity.class);
        intent.putExtra("flag_type", 2);
        context.startActivity(intent);
    }

    @BindView(R.id.bw)
    Button btnLogout;
    @BindView(R.id.oa)
    TextView deleteTitle;
    @BindView(R.id.o_)
    TextView deleteContent;
    @BindView(R.id.e7)
    RelativeLayout codeLayout;
    @BindView(R.id.di)
    EditText codeEditText;
    @BindView(R.id.e6)
    TextView getDeleteCodeButton;

    /**
     * Chooses in onClick between the code-checking dialog and the plain confirm dialog; it starts
     * false.
     */
    private boolean codeRequired = false;
    /**
     * Built lazily by whichever of showCodeDeleteDialog or showConfirmDialog runs first and then
     * reused, so its positive button stays bound to that first builder's handler.
     */
    private AlertDialog confirmDialog;
    private LoadingDialog loadingDialog;
    /**
     * 0 means deletion, 2 means end service, and 3 means finished (set in handleMessage case 2);
     * it is passed unchanged to the presenter's destroy calls.
     */
    private int flagType;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.b3;
    }

    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return createPresenter();
    }

    @Nullable
    public UserLogoutPresenter createPresenter() {
        return new UserLogoutPresenter(ModelProvider.get(this));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra falls back to 0, which means deletion mode.
        flagType = getIntent().getIntExtra("flag_type", 0);
        if (flagType == 0) {        // 注销的验证码弹窗
            deleteTitle.setText(R.string.dc);
            deleteContent.setText(R.string.d8);
            btnLogout.setText(R.string.d_);
        } else {
            deleteTitle.setText(R.string.d7);
            deleteContent.setText(R.string.d5);
            btnLogout.setText(R.string.d4);
            // Every non-zero flag hides the code row, so only deletion mode can request or enter a
            // code.
            codeLayout.setVisibility(View.GONE);
        }
        // throttleFirst passes the first click and drops any further ones for 2 seconds, so a
        // double tap sends one request; for example, taps at 0.0 s and 1.5 s give one event, and a
        // tap at 2.1 s gives a second one.
        RxView.clicks(btnLogout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(event -> onClick(event));
        RxView.clicks(getDeleteCodeButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe(event -> onGetCodeClick(event));
    }

    @Override
    public void showLoading() {
        // The first call only creates the dialog through LoadingDialog.create; later calls re-show
        // that same instance.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, false);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.log(message);
        switch (message.what) {
            case 0:     // 退出登录
                ((UserLogoutPresenter) presenter).clearLoginInfo();
                // A Handler created here posts to the main looper; the 1000 ms delay runs after
                // clearLoginInfo and before every activity is finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityHolder.getInstance().finishAll();
                    }
                }, 1000L);
                break;
            case 2:
                // The service has ended: this device's login is cleared (string d5), and the
                // screen switches to the finished state. With flagType 3, both the button and
                // back lead to SplashActivity.
                ((UserLogoutPresenter) presenter).clearLoginInfo();
                deleteTitle.setText(R.string.d6);
                deleteContent.setText("");
                btnLogout.setText(R.string.d9);
                codeLayout.setVisibility(View.GONE);
                // After this, a button click goes to onClick's else branch (splash, then finish),
                // and back also jumps to splash.
                flagType = 3;
                break;
            case 3:     // 启动倒计时
                startCountdown();
                break;
            case 4:     // 更新倒计时
                // An empty str marks the end of the countdown: the button becomes clickable again
                // and gets its original text, background and colour.
                if (TextUtils.isEmpty(message.str)) {   // 恢复按钮可点击状态
                    getDeleteCodeButton.setClickable(true);
                    getDeleteCodeButton.setText(R.string.az);
                    getDeleteCodeButton.setBackgroundResource(R.drawable.cl);
                    getDeleteCodeButton.setTextColor(getColor(R.color.hu));
                } else {
                    // The styling is applied only on the first tick, while the button is still
                    // clickable; later ticks only replace the text, with message.str formatted
                    // into R.string.da.
                    if (getDeleteCodeButton.isClickable()) {
                        getDeleteCodeButton.setClickable(false);
                        getDeleteCodeButton.setBackground(null);
                        getDeleteCodeButton.setTextColor(getColor(R.color.hu));
                    }
                    getDeleteCodeButton.setText(getResources().getString(R.string.da, message.str));
                }
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String errorMessage) {
        Logger.log(errorMessage);
        ModelProvider.showMessage(errorMessage);
    }

    /**
     * Sends the deletion request with the current flagType, then closes the dialog.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        ((UserLogoutPresenter) presenter).destroyAccount(Message.obtain(this), flagType);
        dialogInterface.dismiss();
    }

    private void onGetCodeClick(Unit event) {
        ((UserLogoutPresenter) presenter).requestSmsCode(Message.obtain(this));
    }

    /**
     * Routes on flagType: 0 opens a confirm dialog, 2 asks the presenter to end service, and any
     * other value (3 after code 2) goes to splash and closes this screen.
     */
    private void onClick(Unit event) {
        if (flagType == 0) {        // 申请账号注销
            if (codeRequired) {     // 展示注销弹窗
                showCodeDeleteDialog();
            } else {        // 没有验证码，直接弹窗
                showConfirmDialog();
            }
        } else if (flagType == 2) {  // 结束服务，请求退出登录
            requestLogout();
        } else {
            jumpToSplash();
            finish();
        }
    }

    private static void dismissConfirmDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Reads the code from the input field at the moment of confirming, not when the dialog was
     * opened.
     */
    private void onCodeDeleteConfirmed(DialogInterface dialogInterface, int i) {
        // -- 检验验证码
        ((UserLogoutPresenter) presenter).destroyAccountWithCode(Message.obtain(this), flagType, codeEditText.getText().toString());
        dialogInterface.dismiss();
    }

    private static void dismissCodeDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void showCodeDeleteDialog() {
        // The checks run before the dialog is built, so an empty code or UNLOCK_CODE stops the
        // flow with a toast and sends no request.
        if (TextUtils.isEmpty(codeEditText.getText())) {
            ToastUtils2.showResource(R.string.hd);
            return;
        }
        if (codeEditText.getText().toString().equals(UNLOCK_CODE)) {
            ToastUtils2.showResource(R.string.hl);
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this).setMessage(DisplayUtils.getStringRes(R.string.d3))
                    .setNegativeButton(DisplayUtils.getStringRes(R.string.d1), (d, i) -> dismissCodeDialog(d, i))
                    .setPositiveButton(DisplayUtils.getStringRes(R.string.d2), (d, i) -> onCodeDeleteConfirmed(d, i)).create();
        }
        confirmDialog.show();
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new AlertDialog.Builder(this).setMessage(DisplayUtils.getStringRes(R.string.d3))
                    .setNegativeButton(DisplayUtils.getStringRes(R.string.d1), (d, i) -> dismissConfirmDialog(d, i))
                    .setPositiveButton(DisplayUtils.getStringRes(R.string.d2), (d, i) -> onDeleteConfirmed(d, i)).create();
        }
        confirmDialog.show();
    }

    // 启动倒计时
    private void startCountdown() {
        if (getDeleteCodeButton.isClickable()) {
            getDeleteCodeButton.setClickable(false);
            getDeleteCodeButton.setBackground(null);
            getDeleteCodeButton.setTextColor(getColor(R.color.hu));
        }
        ((UserLogoutPresenter) presenter).startCountdown(Message.obtain(this));
    }

    // 请求退出登录
    private void requestLogout() {
        ((UserLogoutPresenter) presenter).destroyAccountByType(Message.obtain(this), flagType);
    }

    private void jumpToSplash() {
        SplashActivity.start(UserLogoutActivity.this);
    }

    /**
     * Flag 3 opens splash and then finishes; flag 2 returns early, so back does nothing; every
     * other flag simply finishes.
     */
    @Override
    public void onBackPressed() {
        if (flagType == 3) {
            jumpToSplash();
        } else if (flagType == 2) {
            return;
        }
        finish();
    }

    /**
     * Dismisses and drops both dialogs so that neither stays attached to a destroyed activity
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

}
