/*
 * Shows a dialog that prompts the user to open a VIP membership, optionally with caller-supplied
 * text. The open view logs a click event through ApiClient, launches VipActivity with the stored
 * context, and then falls through to dismiss like the close view does.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;

public class VipPromptDialog extends SafeDialog implements View.OnClickListener {

    /**
     * The Activity passed in, used to start VipActivity.
     */
    Context context;

    ImageButton openButton;
    ImageButton closeButton;

    /**
     * Null when the one-argument constructor is used, so onCreate leaves the layout's own text.
     */
    String message;

    public VipPromptDialog(@NonNull Activity context) {
        super(context, R.style.g8);
        this.context = context;
    }

    public VipPromptDialog(@NonNull Activity context, String message) {
        super(context, R.style.g8);
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if(v == null)
            return;
        switch (v.getId()) {
            case R.id.eo:
                // No break follows this case, so after the launch control falls into the dismiss
                // shared with the close view.
                ApiClient.sendEventLog("2004002", "用户点击前往开通会员按钮");
                VipActivity.launchVip(context);
            case R.id.el:
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by);
        openButton = findViewById(R.id.eo);
        openButton.setOnClickListener(this);
        closeButton = findViewById(R.id.el);
        closeButton.setOnClickListener(this);

        TextView textView = findViewById(R.id.pk);
        if(message != null) {
            textView.setText(message);
        }
    }
}
