/*
 * Displays one image, chosen by the intent, inside a root view whose tap finishes the activity.
 * The presenter is a ToastPresenter created through ModelProvider.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.presenter.ToastPresenter;

/**
 * Shows the hint image passed as int extra "imgRes" over the settings page; a tap closes it.
 */
public class ToastActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_toast;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImageView image = findViewById(R.id.toast_image);
        // Without the "imgRes" extra, the image falls back to R.drawable.hi.
        image.setImageResource(getIntent().getIntExtra("imgRes", R.drawable.hi));
        findViewById(R.id.toast_root).setOnClickListener(view -> finish());
    }

    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return new ToastPresenter(ModelProvider.obtain(this));
    }
}
