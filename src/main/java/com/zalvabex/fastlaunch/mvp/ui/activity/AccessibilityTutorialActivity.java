/*
 * Fills a fixed tutorial screen once, in initData. One text view and one image view are set from
 * resources chosen by RomUtils.isXiaomi(). There is no presenter, no stored state and no callback.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.lib.base.BaseActivity;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.utils.RomUtils;

/**
 * How to turn on the accessibility service: the same hint text and picture as
 * AccessibilityGuideDialog (the Xiaomi ones on Xiaomi).
 */
public class AccessibilityTutorialActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccessibilityTutorialActivity.class));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_accessibility_tutorial;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        TextView tipText = findViewById(R.id.tutorial_text);
        ImageView guideImage = findViewById(R.id.tutorial_image);
        // The check picks the text and the picture together, so they always come from the same
        // variant. Any ROM not reported as Xiaomi gets the fn and hk pair.
        if (RomUtils.isXiaomi()) {
            tipText.setText(R.string.fo);
            guideImage.setImageResource(R.drawable.hl);
        } else {
            tipText.setText(R.string.fn);
            guideImage.setImageResource(R.drawable.hk);
        }
    }
}
