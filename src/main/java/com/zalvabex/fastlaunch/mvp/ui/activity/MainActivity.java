/*
 * Sets up a three-page ViewPager fed by MainViewPagerAdapter, with three tab views that switch
 * pages, and opens on the middle page. The MainPresenter from obtainPresenter decides whether the
 * guide dialog is shown. The dialog's callback tells the presenter to record that the guide has
 * been shown.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.view.GuideDialog;
import com.zalvabex.fastlaunch.mvp.presenter.MainPresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.MainViewPagerAdapter;

/**
 * Hosts the Set, Home and Mine pages and shows the guide once.
 */
public class MainActivity extends BaseActivity {

    private ViewPager pager;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        pager = findViewById(R.id.main_pager);
        // The tab-to-page mapping in onTabClick assumes the adapter's page order is set, home,
        // mine (0, 1, 2).
        pager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager()));
        // Home is the middle page.
        pager.setCurrentItem(1);
        findViewById(R.id.main_tab_set).setOnClickListener(this::onTabClick);
        findViewById(R.id.main_tab_home).setOnClickListener(this::onTabClick);
        findViewById(R.id.main_tab_mine).setOnClickListener(this::onTabClick);

        if (((MainPresenter) presenter).shouldShowGuideDialog()) {
            // markGuideShown runs only from the dialog's callback, not when the dialog is shown.
            // Showing the dialog by itself records nothing.
            new GuideDialog(this, () -> ((MainPresenter) presenter).markGuideShown()).show();
        }
    }

    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return new MainPresenter(ModelProvider.obtain(this));
    }

    private void onTabClick(View view) {
        int id = view.getId();
        // Any id that is neither the set tab nor the home tab falls to page 2, so the mine tab
        // needs no check of its own. For example, main_tab_set goes to 0, main_tab_home to 1 and
        // main_tab_mine to 2.
        pager.setCurrentItem(id == R.id.main_tab_set ? 0 : id == R.id.main_tab_home ? 1 : 2);
    }
}
