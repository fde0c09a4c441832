/*
 * Shows the personal-center screen. It fills the phone and ID labels from MinePresenter, sets how
 * the VIP images appear, and lists menu rows through MineListAdapter. initData reads every value
 * from `presenter`, cast to MinePresenter, so that presenter must exist before initData runs. Taps
 * on menu rows arrive as positions in itemClickListener. A tap on the VIP banner logs an event,
 * then opens the VIP screen.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.lib.base.BaseActivity;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.mvp.MvpPresenter;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.mvp.presenter.MinePresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.MineListAdapter;

/**
 * 我的Activity
 */
public class MineActivity extends BaseActivity {

    /**
     * MineActivity_ViewBinding assigns each bound field from the view with this id. The binding
     * fails at once if the layout lacks the view.
     */
    @BindView(R.id.pn)
    TextView tvUserPhone;

    @BindView(R.id.pm)
    TextView tvUserId;

    @BindView(R.id.l7)
    RecyclerView rvMineList;

    @BindView(R.id.g4)
    ImageView ivVip;

    @BindView(R.id.g5)
    ImageView ivVipExit;

    private MineListAdapter adapter;

    /**
     * A null context returns without doing anything. Otherwise the context only builds the Intent,
     * and ActivityHolder performs the launch.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MineActivity.class);
        ActivityHolder.getInstance().startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return R.layout.av;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

        // The phone and ID text are shown exactly as the presenter returns them, with no
        // formatting here.
        tvUserPhone.setText(((MinePresenter) presenter).getUserPhone());
        tvUserId.setText(((MinePresenter) presenter).getUserIdText());

        // Audit mode hides both VIP images. The click listener set below stays attached, but a
        // GONE view gets no taps.
        if (ConfigUtils.isAuditMode()) {
            ivVipExit.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        }

        // Only VIP users get the h_ image. Everyone else keeps the image set in the layout.
        if (((MinePresenter) presenter).isVip()) {
            ivVip.setImageResource(R.drawable.h_);
        }

        ivVipExit.setOnClickListener(this::onVipClick);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);


        // Menu rows come from the presenter in the order that itemClickListener's positions
        // assume.
        adapter = new MineListAdapter(this, ((MinePresenter) presenter).getMenuItems());
        adapter.setListener(itemClickListener);
        rvMineList.setLayoutManager(linearLayoutManager);
        rvMineList.setAdapter(adapter);
    }

    @Override
    @Nullable
    public MvpPresenter obtainPresenter() {
        return createPresenter();
    }

    @Nullable
    public MinePresenter createPresenter() {
        // Builds the presenter on the model that ModelProvider.obtain returns for this activity.
        return new MinePresenter(ModelProvider.obtain(this));
    }

    /**
     * Maps row positions to screens. Position 0 opens a web chat page titled by string cz,
     * position 1 opens AboutActivity, and any other position does nothing. Reordering the menu
     * items would send taps to the wrong screen.
     */
    private MineListAdapter.OnItemClickListener itemClickListener = position -> {
        switch (position) {
            case 0:
                WebActivity.start(MineActivity.this,
                        this.getString(R.string.cz),
                        "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_CHAT_SIGN");
                break;
            case 1:
                AboutActivity.start(MineActivity.this);
                break;
            default:
        }
    };

    private void onVipClick(View view) {
        // The tap is logged before the VIP screen is opened.
        ApiClient.sendEventLog("2003009", "用户点击个人中心的会员板块");
        VipActivity.launchVip(this);
    }
}
