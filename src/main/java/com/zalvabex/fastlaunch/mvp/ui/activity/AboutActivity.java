/*
 * Builds the About screen as a vertical list. The list's items come from AboutPresenter, and a tap
 * is routed by its position to WebActivity or to UserLogoutActivity. initData casts the base
 * class's presenter field to AboutPresenter, which holds only because obtainPresenter returns one.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.mvp.presenter.AboutPresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.MineListAdapter;

/**
 * About menu: privacy policy, user agreement, account deletion and end of service.
 */
public class AboutActivity extends BaseActivity {

    /**
     * Unlike RuleSettingActivity.start, this adds no FLAG_ACTIVITY_NEW_TASK, so the caller must
     * pass an Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.screen_about;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.about_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter rows and the switch in onItemClick both depend on the order of
        // getMenuItems(). Reordering the menu without changing the switch sends taps to the wrong
        // screen.
        MineListAdapter adapter = new MineListAdapter(this, ((AboutPresenter) presenter).getMenuItems());
        adapter.setListener(this::onItemClick);
        list.setAdapter(adapter);
    }

    @Nullable
    @Override
    public MvpPresenter obtainPresenter() {
        return new AboutPresenter(ModelProvider.obtain(this));
    }

    /**
     * Positions follow AboutPresenter.getMenuItems(): fx, hp, cx, cw.
     */
    private void onItemClick(int position) {
        // Positions 0 and 1 each open WebActivity with a pair of string resources. Positions 2 and
        // 3 open the two modes of UserLogoutActivity. Any other position is ignored.
        switch (position) {
            case 0:
                WebActivity.start(this, getString(R.string.fx), getString(R.string.fy));
                break;
            case 1:
                WebActivity.start(this, getString(R.string.hp), getString(R.string.hq));
                break;
            case 2:
                UserLogoutActivity.startDeleteAccount(this);
                break;
            case 3:
                UserLogoutActivity.startEndService(this);
                break;
            default:
        }
    }
}
