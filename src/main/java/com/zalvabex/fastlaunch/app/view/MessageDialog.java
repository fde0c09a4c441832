/*
 * Builds a non-cancelable dialog in one of two forms. One form has a title, an optional message
 * and cancel/confirm buttons. The other form shows a GIF loaded with Glide and has a close button.
 * The message stays hidden until setMessageText supplies one. The setters use views found by
 * initViews, so they apply only to dialogs built with the single-argument constructor.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.zalvabex.fastlaunch.R;

public class MessageDialog extends SafeDialog {
    TextView titleView;
    TextView messageView;
    TextView cancelButton;
    TextView confirmButton;
    String titleText;
    String messageText;
    String cancelText;
    String confirmText;
    Activity activity;
    public MessageDialog(@NonNull Activity context) {
        super(context, R.style.g8);
        this.activity = context;
        initViews();
    }

    /**
     * The Integer resource id is handed to Glide, which decodes it as a GIF.
     */
    public MessageDialog(@NonNull Activity context, @DrawableRes @RawRes Integer gifDrawable) {
        super(context, R.style.g8);
        this.activity = context;
        initGifView(gifDrawable);
    }

    /**
     * Runs from the constructor, so every text field is still null here. The labels get their
     * defaults, and the message view is hidden.
     */
    private void initViews() {
        setContentView(R.layout.br);
        setCancelable(false);
        titleView = findViewById(R.id.pk);
        cancelButton = findViewById(R.id.o3);
        confirmButton = findViewById(R.id.od);
        messageView = findViewById(R.id.o7);
        // set title
        if (titleText == null) titleText = "提示";
        if (messageText == null) {
            messageText = "...";
            messageView.setVisibility(View.GONE);
        }
        if (cancelText == null) cancelText = "取消";
        if (confirmText == null) confirmText = "确定";
        // 设置标题
        titleView.setText(titleText);
        messageView.setText(messageText);
        // 设置取消按钮
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this::onCancelClick);
        // 设置确认按钮
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void initGifView(@DrawableRes @RawRes Integer gifDrawable) {
        setContentView(R.layout.bt);
        // The back key and outside taps do not close the dialog, so only the close button closes
        // it.
        setCancelable(false);
        findViewById(R.id.f5).setOnClickListener(this::onCloseClick);
        ImageView gifView = findViewById(R.id.f7);
        Glide.with(getContext()).asGif().load(gifDrawable).into(gifView);
    }

    private void onCancelClick(View view) {
        dismiss();
    }
    private void onCloseClick(View view) {
        dismiss();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    public void setConfirmButton(String text, View.OnClickListener onClickListener) {
        confirmButton.setText(text);
        // Replaces the default dismiss handler, so confirm only closes the dialog if the given
        // listener does so.
        confirmButton.setOnClickListener(onClickListener);
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
        messageView.setText(messageText);
        // Undoes the GONE set in initViews when no message existed at build time.
        messageView.setVisibility(View.VISIBLE);
    }
}
