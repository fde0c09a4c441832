/*
 * Shows a non-cancelable promotional dialog with an hh:mm:ss countdown to an expiry time that
 * persists in AppStorage under sp_event_expire_time. onCreate loads that expiry, or creates and
 * saves one on first display, and then startCountdown runs a CountDownTimer whose ticks feed
 * refreshCountdown. The timer closes the dialog when it finishes, and dismiss cancels the timer,
 * so both paths end the countdown. Button clicks are forwarded to an EventListener set by the
 * caller, and isEventActive lets callers check the stored expiry without opening the dialog.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.lib.storage.AppStorage;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;

import java.util.Random;

/**
 * 功能说明：倒计时弹窗
 */
public class CountdownDialog extends SafeDialog implements View.OnClickListener {

    private TextView countdownText;
    private CountDownTimer timer;

    /**
     * Wall-clock time captured in onCreate; the countdown length is measured from it.
     */
    private long startTime;

    /**
     * Absolute expiry in epoch milliseconds, shared across showings through storage.
     */
    private long expireTime;

    public CountdownDialog(@NonNull Activity context) {
        super(context, R.style.g8);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored, including the one on the close view.
        if(v == null || listener == null)
            return;
        switch (v.getId()) {
            case R.id.ei:
                listener.onPrimaryClick();
                break;
            case R.id.em:
                listener.onSecondaryClick();
                break;
            case R.id.fb:
                dismiss();
                break;
        }
    }

    private void startCountdown() {
        // The timer's length is the span between the expiry and the moment onCreate ran.
        long remainingMillis = TimeUtils.getTimeSpan(expireTime, startTime, TimeConstants.MSEC);
        LogUtils.i(remainingMillis);
        // Ticks every 1000 ms and refreshes the text with the time left.
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                //结束倒计时自动关闭弹窗
                dismiss();
            }
        };
        timer.start();
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits. For
     * example, 3,725,000 ms gives 1 h (125,000 left), then 2 min (5,000 left), then 5 s, shown as
     * 01, 02, 05. Hours of 100 or more keep all their digits.
     */
    private void refreshCountdown(long mills) {
        long hour = mills / (60 * 60 * 1000);
        mills -= hour * (60 * 60 * 1000);
        long minute = mills / (60 * 1000);
        mills -= minute * (60 * 1000);
        long sec = mills / 1000;
        // The formatted resource string is parsed as HTML, so it may carry markup around the three
        // values.
        countdownText.setText(Html.fromHtml(String.format(StringUtils.getString(R.string.bs, new Object[]{(hour >= 10 ? String.valueOf(hour) : "0" + hour), (minute >= 10 ? String.valueOf(minute) : "0" + minute), (sec >= 10 ? String.valueOf(sec) : "0" + sec)}))));
    }

    /**
     * True when no expiry is stored yet (0, the dialog has never set one) or when the stored
     * expiry is still in the future.
     */
    public static boolean isEventActive(Context context) {

        long expire = AppStorage.getLong(context, "sp_event_expire_time");

        return expire == 0 || expire > System.currentTimeMillis();
    }

    public interface EventListener {
        void onPrimaryClick();
        void onSecondaryClick();
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    EventListener listener;

    @Override
    public void dismiss() {
        if(timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz);
        setCancelable(false);

        ImageButton primaryButton = findViewById(R.id.ei);
        ImageButton secondaryButton = findViewById(R.id.em);
        ImageView closeButton = findViewById(R.id.fb);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The secondary button keeps its layout visibility unless ConfigUtils enables it.
        if(ConfigUtils.isVipDisFreeVisible()) {
            secondaryButton.setVisibility(View.VISIBLE);
        }

        countdownText = findViewById(R.id.po);
        startTime = System.currentTimeMillis();
        expireTime = AppStorage.getLong(getContext(), "sp_event_expire_time");
        // Zero means no expiry has been set before, so one is made here once and reused on every
        // later showing.
        if (expireTime == 0) {
            //展示时长减去0-10小时的随机扰动
            Random random = new Random();
            // nextInt(11) gives 0 to 10. With a show time of 24 and a factor of 3, the expiry
            // lands 21 hours after startTime.
            int factor = random.nextInt(11);
            expireTime = TimeUtils.getMillis(startTime, ConfigUtils.getVipDisShowTime() - factor, TimeConstants.HOUR);
            AppStorage.putLong(getContext(), "sp_event_expire_time", expireTime);
        }
        startCountdown();
    }
}
