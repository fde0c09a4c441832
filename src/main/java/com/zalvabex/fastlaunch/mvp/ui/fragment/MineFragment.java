/*
 * Builds the mine page from a MinePresenter: account text, a VIP badge, a VIP entry image, and a
 * menu list whose taps are routed by position. Views are looked up once in onViewCreated, and the
 * account fields are filled in onResume, which the fragment lifecycle always runs afterwards.
 * ConfigUtils.isAuditMode() hides both VIP images.
 */
package com.zalvabex.fastlaunch.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.net.ApiClient;
import com.zalvabex.fastlaunch.app.util.ConfigUtils;
import com.zalvabex.fastlaunch.mvp.presenter.MinePresenter;
import com.zalvabex.fastlaunch.mvp.ui.activity.AboutActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.VipActivity;
import com.zalvabex.fastlaunch.mvp.ui.activity.WebActivity;
import com.zalvabex.fastlaunch.mvp.ui.adapter.MineListAdapter;

/**
 * Mine page: the same content as MineActivity, in MineActivity's layout.
 */
public class MineFragment extends Fragment {

    private MinePresenter presenter;
    private TextView tvUserPhone;
    private TextView tvUserId;
    private ImageView ivVip;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.av, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = new MinePresenter(ModelProvider.obtain(requireContext()));
        tvUserPhone = view.findViewById(R.id.pn);
        tvUserId = view.findViewById(R.id.pm);
        RecyclerView rvMineList = view.findViewById(R.id.l7);
        ivVip = view.findViewById(R.id.g4);
        ImageView ivVipExit = view.findViewById(R.id.g5);

        // The audit check runs only when the view is created. Both images stay hidden until the
        // view is rebuilt.
        if (ConfigUtils.isAuditMode()) {
            ivVipExit.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        }
        // The listener is set in both modes, but a view that is GONE receives no taps.
        ivVipExit.setOnClickListener(this::onVipClick);

        MineListAdapter adapter = new MineListAdapter(requireContext(), presenter.getMenuItems());
        adapter.setListener(this::onItemClick);
        rvMineList.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvMineList.setAdapter(adapter);
    }

    /**
     * The account may change on the screens this page opens (login, VIP), so it is read again
     * each time the page comes back, as MineActivity reads it each time it opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvUserPhone.setText(presenter.getUserPhone());
        tvUserId.setText(presenter.getUserIdText());
        // Reads the account again on every resume and picks h_ for a VIP account, gf otherwise.
        ivVip.setImageResource(presenter.isVip() ? R.drawable.h_ : R.drawable.gf);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is tied to the view. A rebuilt view creates a new one in onViewCreated.
        presenter.onDestroy();
    }

    /**
     * Positions follow MinePresenter.getMenuItems(), as in MineActivity.
     */
    private void onItemClick(int position) {
        // Position 0 opens WebActivity with title cz, position 1 opens AboutActivity, and any
        // other position is ignored.
        switch (position) {
            case 0:
                WebActivity.start(requireActivity(), getString(R.string.cz),
                        "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_CHAT_SIGN");
                break;
            case 1:
                AboutActivity.start(requireActivity());
                break;
            default:
        }
    }

    private void onVipClick(View view) {
        // Logs the tap as an event, then opens VipActivity.
        ApiClient.sendEventLog("2003009", "用户点击个人中心的会员板块");
        VipActivity.launchVip(requireContext());
    }
}
