/*
 * Builds a non-cancelable dialog in one of two forms. The single-argument constructor gives a
 * dialog with an icon, title, content and cancel/confirm buttons that start with default texts.
 * The two-argument constructor shows a different layout with a close button and an action button.
 * The action button runs the caller's listener and then dismisses the dialog. The setters update
 * views found by initViews, so they apply only to the first form.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.fastlaunch.R;

public class ImageDialog extends SafeDialog {
    ImageView iconView;
    TextView titleView;

    public ImageDialog(@NonNull Activity context) {
        super(context, R.style.g8);
        this.activity = context;
        initViews();
    }

    TextView contentView;
    TextView cancelButton;
    TextView confirmButton;
    /**
     * -1 means no icon. setIcon replaces it and shows the icon view.
     */
    int iconRes = -1;
    String titleText;
    String contentText;
    String cancelText;
    String confirmText;
    Activity activity;

    /**
     * Runs from the constructor, so iconRes is still -1 and the text fields are still null here.
     * The icon therefore starts hidden, and every label gets its default text.
     */
    private void initViews() {
        setContentView(R.layout.bs);
        setCancelable(false);
        iconView = findViewById(R.id.fh);
        titleView = findViewById(R.id.pk);
        cancelButton = findViewById(R.id.o3);
        confirmButton = findViewById(R.id.od);
        contentView = findViewById(R.id.o7);
        if (iconRes == -1) iconView.setVisibility(View.GONE);
        else iconView.setImageResource(iconRes);
        // set title
        if (titleText == null) titleText = "提示";
        if (contentText == null) contentText = "...";
        if (cancelText == null) cancelText = "取消";
        if (confirmText == null) confirmText = "确定";
        // 设置标题
        titleView.setText(titleText);
        contentView.setText(contentText);
        // 设置取消按钮
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(this::onCancelClick);
        // 设置确认按钮
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    // 构造方法
    public ImageDialog(@NonNull Activity context, View.OnClickListener onActionClick) {
        super(context, R.style.g8);
        this.activity = context;
        initCustomView(onActionClick);
    }

    private void initCustomView(View.OnClickListener onActionClick) {
        setContentView(R.layout.bx);
        findViewById(R.id.o3).setOnClickListener(this::onCloseClick);
        // The caller's listener runs before dismiss, so it still sees the dialog as showing.
        findViewById(R.id.d6).setOnClickListener(view -> onActionClick(onActionClick, view));
    }

    private void onActionClick(View.OnClickListener onActionClick, View view) {
        onActionClick.onClick(view);
        dismiss();
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        // Overrides the GONE set during initViews.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(iconRes);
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

    public void setContentText(String contentText) {
        this.contentText = contentText;
        contentView.setText(contentText);
    }
}
