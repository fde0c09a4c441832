/*
 * Runs SMS-code login. The user enters a phone number, requests a code, ticks the agreement box
 * and logs in. NormalLoginPresenter does the requests and reports back through handleMessage.
 * sendValidateCode and loginWithValidateCode check the input and stop with a toast before any
 * presenter call. A 60-second CountDownTimer keeps the get-code button disabled after a code is
 * sent, and onDestroy cancels it. The agreement text carries two clickable spans, agreement and
 * privacy, that open web pages.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.lib.base.BaseActivity;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.util.ToastUtils2;
import com.zalvabex.fastlaunch.mvp.presenter.NormalLoginPresenter;

/**
 * 短信登录Activity
 */
public class NormalLoginActivity extends BaseActivity
        implements MvpView {

    /**
     * The bound views are public so that NormalLoginActivity_ViewBinding can assign them.
     */
    @BindView(R.id.dk)
    public EditText etPhone;

    @BindView(R.id.dl)
    public EditText etValidate;

    @BindView(R.id.ek)
    public ImageButton ibClearPhone;

    @BindView(R.id.oj)
    public TextView tvGetValidate;

    @BindView(R.id.or)
    public TextView tvLogin;

    @BindView(R.id.ej)
    public ImageButton ibAgreementCheck;

    @BindView(R.id.p7)
    public TextView tvProtocol;

    /**
     * 标识是否选中用户协议
     */
    private boolean agreementChecked = false;

    /**
     * Built once in initData. Its two spans keep references back to this activity.
     */
    private SpannableStringBuilder agreementText;

    /**
     * A null context returns before the event is logged. Otherwise the event is logged, then the
     * screen is launched through ActivityHolder.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        ApiClient.sendEventLog("2006002", "使用短信验证码登录");
        Intent intent = new Intent(context, NormalLoginActivity.class);
        ActivityHolder.getInstance().startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.aw;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

        // The spans below use fixed character positions in string hm: agreement covers [6, 12) and
        // privacy covers [13, 19). Rewording that string means moving these offsets. If the string
        // is shorter than 19 characters, setSpan throws IndexOutOfBoundsException.
        agreementText = new SpannableStringBuilder();
        agreementText.append(this.getString(R.string.hm));
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the agreement page, using string hp as the title and string hq as the
                // address.
                WebActivity.start(NormalLoginActivity.this,
                        NormalLoginActivity.this.getString(R.string.hp),
                        NormalLoginActivity.this.getString(R.string.hq));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState draws the link in color at, with no underline or
                // shadow, instead of the default link style.
                ds.setColor(getColor(R.color.at));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        agreementText.setSpan(agreement, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Same as the agreement span, but with strings fx and fy.
                WebActivity.start(NormalLoginActivity.this,
                        NormalLoginActivity.this.getString(R.string.fx),
                        NormalLoginActivity.this.getString(R.string.fy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getColor(R.color.at));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        agreementText.setSpan(privacy, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the spans would not react to taps. The highlight color is
        // what shows while a link is pressed.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(getColor(R.color.bh));
        tvProtocol.setText(agreementText);

        // The watcher shows or hides the clear button as the phone field changes.
        etPhone.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    @Nullable
    public MvpPresenter obtainPresenter() {
        return createPresenter();
    }

    @Nullable
    public NormalLoginPresenter createPresenter() {
        return new NormalLoginPresenter(ModelProvider.obtain(this));
    }

    /**
     * The binding routes all four ids here. The null guard returns before getId is called.
     */
    @OnClick({R.id.ej, R.id.ek, R.id.oj, R.id.or})
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {

            case R.id.ej:
                // The image is picked from the value before the flip. With agreementChecked false,
                // the icon becomes h1 and the flag becomes true.
                ibAgreementCheck.setImageResource(agreementChecked ? R.drawable.ge : R.drawable.h1);
                agreementChecked = !agreementChecked;
                break;

            case R.id.ek:
                // Clearing the text fires phoneTextWatcher, which hides this clear button.
                etPhone.setText("");
                break;

            case R.id.oj:
                sendValidateCode();
                break;

            case R.id.or:
                loginWithValidateCode();
                break;
            default:
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.logMessage(message);
        // Codes come from the presenter. 1 means the code was sent: disable the button and start
        // the 60 s countdown. 2 means login is done. 3 opens the end-service screen. 0 shows the
        // exit dialog.
        switch (message.what) {
            case 1:
                // The button is disabled only when the presenter confirms the send. If the send
                // fails, the button stays usable.
                tvGetValidate.setEnabled(false);
                validateTimer.start();
                break;
            case 2:
                closeActivity();
                break;
            case 3:
                UserLogoutActivity.startEndService(this);
                break;
            case 0:
                showExitDialog();
            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.logText(message);
    }

    /**
     * Counts down 60 000 ms in steps of 1 000 ms. Each tick shows the whole seconds left, so 45
     * 500 ms remaining shows 45. onFinish turns the button back on and restores its label. The
     * null checks stop a tick that arrives after the views were cleared from touching them.
     */
    CountDownTimer validateTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            if (tvGetValidate != null) {
                int seconds = (int) (l / 1000);
                tvGetValidate.setTextColor(getResources().getColor(R.color.bc));
                // String b0 must hold a format placeholder for the integer seconds value.
                tvGetValidate.setText(String.format(getString(R.string.b0), seconds));
            }
        }

        @Override
        public void onFinish() {
            if (tvGetValidate != null) {
                tvGetValidate.setEnabled(true);
                tvGetValidate.setTextColor(getResources().getColor(R.color.au));
                tvGetValidate.setText(getString(R.string.az));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running countdown would otherwise hold this screen until it ends.
        validateTimer.cancel();
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A non-empty field shows the clear button and an empty one hides it, so the button
            // tracks every edit, including the clear from onClick.
            if (editable.length() > 0) {
                ibClearPhone.setVisibility(View.VISIBLE);
            } else if (editable.length() == 0) {
                ibClearPhone.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Checks an empty number first, then one shorter than 11 characters. Each failure shows its
     * own toast and returns. Only the length is tested, so any 11 or more characters pass on to
     * the presenter.
     */
    private void sendValidateCode() {
        if (etPhone.getText().length() == 0) {
            ToastUtils2.showShort(getString(R.string.hg));
            return;
        }
        if (etPhone.getText().length() < 11) {
            ToastUtils2.showShort(getString(R.string.hi));
            return;
        }

        ((NormalLoginPresenter) presenter).sendSmsCode(etPhone.getText().toString(), Message.obtain(this));
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, empty code, unticked
     * agreement, phone shorter than 11, code shorter than 6. An empty code is therefore reported
     * before an unticked box or a short number. The login event is logged only after every check
     * passes.
     */
    private void loginWithValidateCode() {
        if (etPhone.getText().length() == 0) {
            ToastUtils2.showShort(getString(R.string.hg));
            return;
        }
        if (etValidate.getText().length() == 0) {
            ToastUtils2.showShort(getString(R.string.hh));
            return;
        }
        if (!agreementChecked) {
            ToastUtils2.showShort(getString(R.string.hf));
            return;
        }
        if (etPhone.getText().length() < 11) {
            ToastUtils2.showShort(getString(R.string.hi));
            return;
        }
        if (etValidate.getText().length() < 6) {
            ToastUtils2.showShort(getString(R.string.hl));
            return;
        }

        ApiClient.sendEventLog("2006003", "短信验证码登录");
        ((NormalLoginPresenter) presenter).smsLogin(etPhone.getText().toString(), etValidate.getText().toString(), Message.obtain(this));
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The dialog cannot be cancelled, so its single button, which ends the process, is the only
     * way out.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setMessage(this.getString(R.string.ct))
                .setPositiveButton(this.getString(R.string.cf), (dialogInterface, which) -> exitApp(dialogInterface, which))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 终止应用进程
     */
    private static void exitApp(DialogInterface dialog, int which) {
        // Ends the whole app process at once. Lifecycle callbacks such as onDestroy do not run, so
        // the timer is not cancelled through them.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
