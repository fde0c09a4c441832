/*
 * Runs the rules page in two parts. For the rule list, onViewCreated asks SettingPresenter for
 * storage access; either answer (1 or -1) triggers loadInstalledAppRules. Its result (0) installs
 * a new AppRulesAdapter whose row taps toggle that package in SkipRuleManager. For the editor, a
 * tap either closes a running editor or asks for screen capture, and onActivityResult hands the
 * grant to ScreenShotTool and starts SkipRuleManager's overlays. Both are reached through
 * getInstance, so their state outlives this fragment.
 */
package com.zalvabex.fastlaunch.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.skip.SkipRuleManager;
import com.zalvabex.fastlaunch.mvp.model.entity.AppRulesBean;
import com.zalvabex.fastlaunch.mvp.presenter.SettingPresenter;
import com.zalvabex.fastlaunch.mvp.ui.adapter.AppRulesAdapter;
import com.zalvabex.fastlaunch.mvp.utils.ScreenShotTool;

import java.util.List;

/**
 * Rules page: the launcher apps with their rules (a row turns skipping for that app on or off) and
 * the way into the floating rule editor.
 */
public class SetFragment extends Fragment implements MvpView {

    /**
     * Any value works, as long as onActivityResult compares against this same constant.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 2222;

    private SettingPresenter presenter;
    private RecyclerView ruleList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = new SettingPresenter(ModelProvider.obtain(requireContext()), requireContext());
        ruleList = view.findViewById(R.id.set_rule_list);
        ruleList.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.findViewById(R.id.set_editor).setOnClickListener(this::onEditorClick);
        // The rules are stored in a file, so storage access is asked for before they are listed.
        presenter.requestPermissions(new RxPermissions(requireActivity()), Message.obtain(this));
    }

    /**
     * Rules saved in the floating editor change the counts, so the list is loaded again each time
     * the page comes back once it has been listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is still null until the first list arrives. Skipping the reload then leaves
        // the first load to the permission answer, so the onResume that follows creation does not
        // load twice.
        if (ruleList.getAdapter() != null) {
            presenter.loadInstalledAppRules(Message.obtain(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.log(message);
        switch (message.what) {
            case 0:     // installed launcher apps with their rules
                // message.obj must be a List of AppRulesBean. Each load installs a new adapter,
                // which is also what makes onResume's getAdapter check true from then on.
                AppRulesAdapter adapter = new AppRulesAdapter(requireContext(), (List<AppRulesBean>) message.obj);
                // The toggle uses the bean's package name, not the position.
                adapter.setListener((position, bean) -> toggleSkip(bean.getAppPackageName()));
                ruleList.setAdapter(adapter);
                break;
            case -1:    // storage refused: the apps are listed all the same
                // No break: after the notice, control falls into case 1, so a refusal still loads
                // the list.
                showMessage(getString(R.string.screen_storage_denied));
            case 1:     // storage granted
                presenter.loadInstalledAppRules(Message.obtain(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Logger.log(message);
        ModelProvider.showMessage(message);
    }

    /**
     * Flips the package's current state and tells the user. For example, an enabled package is
     * disabled and screen_skip_off is shown.
     */
    private void toggleSkip(String packageName) {
        SkipRuleManager manager = SkipRuleManager.getInstance();
        if (manager.isPackageEnabled(packageName)) {
            manager.disablePackage(packageName);
            showMessage(getString(R.string.screen_skip_off));
        } else {
            manager.enablePackage(packageName);
            showMessage(getString(R.string.screen_skip_on));
        }
    }

    /**
     * The floating editor needs the screen capture permission, asked for here; the editor starts
     * once it is granted. A tap while it runs closes it: while SkipRuleManager is running the
     * service hands no events to the skip engine.
     */
    private void onEditorClick(View view) {
        SkipRuleManager skipRuleManager = SkipRuleManager.getInstance();
        // Only the overlays and the running flag are reset here, and no capture request is made.
        if (skipRuleManager.isRunning()) {
            skipRuleManager.removeOverlays();
            skipRuleManager.setRunning(false);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The manager goes to ScreenShotTool before the request, so it is already there when
        // onActivityResult passes on the grant.
        ScreenShotTool.getInstance().setMediaProjectionManager(manager);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal or a foreign request code starts nothing, and running stays false.
        if (requestCode != REQUEST_SCREEN_CAPTURE || resultCode != Activity.RESULT_OK) {
            return;
        }
        // The projection is set before the manager is initialised and the overlays are built and
        // shown.
        ScreenShotTool.getInstance().setMediaProjection(resultCode, data);
        SkipRuleManager manager = SkipRuleManager.getInstance();
        manager.init();
        manager.initOverlays();
        manager.showOverlays();
        // Set last, after the overlays are up. onEditorClick reads this flag to decide between
        // closing the editor and asking again.
        manager.setRunning(true);
    }
}
