/*
 * Shows a non-cancelable dialog that guides the user toward enabling the app's accessibility
 * permission, choosing a tip text and an illustration from a ROM check. All three clickable views
 * go to onClick. The view bound to confirmButton first asks PermissionUtils to request
 * accessibility access for the stored activity, and every one of the three then closes the dialog.
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.utils.PermissionUtils;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

public class AccessibilityGuideDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Kept so the permission request in onClick gets an Activity rather than the dialog's own
     * context.
     */
    Activity activity;


    TextView tipText;

    ImageView guideImage;

    ImageView confirmButton;

    public AccessibilityGuideDialog(@NonNull Activity context) {
        super(context, R.style.g8);
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        if(v == null)
            return;
        // The first case has no break, so a confirm click requests the permission and then falls
        // into the shared dismiss below.
        switch (v.getId()) {
            case R.id.fc:
                PermissionUtils.requestAccessibilityPer(activity);
            case R.id.f5:
            case R.id.f3:
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bv);
        // Back presses and outside taps cannot close it, so the three click listeners below are
        // the only way out.
        setCancelable(false);

        guideImage = findViewById(R.id.f8);
        tipText = findViewById(R.id.o8);
        confirmButton = findViewById(R.id.fc);
        confirmButton.setOnClickListener(this);
        ImageView closeButton = findViewById(R.id.f3);
        closeButton.setOnClickListener(this);
        ImageView dismissButton = findViewById(R.id.f5);
        dismissButton.setOnClickListener(this);
        // Only the RomUtils.isXiaomi() result decides which string and drawable pair is shown, and
        // both branches set the text and the image together.
        if(RomUtils.isXiaomi()) {
            tipText.setText(StringUtils.getString(R.string.fo));
            guideImage.setImageResource(R.drawable.hl);
        } else {
            tipText.setText(StringUtils.getString(R.string.fn));
            guideImage.setImageResource(R.drawable.hk);
        }

    }
}
