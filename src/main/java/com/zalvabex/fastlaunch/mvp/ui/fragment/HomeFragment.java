/*
 * Builds the home page from a HomePresenter: a list of permission rows supplied by the presenter,
 * plus a line of service-state text. Row taps go to the presenter with a Message aimed back at
 * this fragment, and onResume asks it to refresh the list and check the state. Every answer
 * arrives in handleMessage: codes below 1000 react to taps or refreshes, and codes from 1000 up
 * set the state text. The presenter lives with the view, created in onViewCreated and destroyed in
 * onDestroyView.
 */
package com.zalvabex.fastlaunch.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.lib.mvp.Message;
import com.app.lib.mvp.MvpView;
import com.app.lib.utils.Logger;
import com.app.lib.utils.ModelProvider;
import com.zalvabex.fastlaunch.R;
import com.zalvabex.fastlaunch.app.view.AccessibilityGuideDialog;
import com.zalvabex.fastlaunch.app.view.VipPromptDialog;
import com.zalvabex.fastlaunch.mvp.presenter.HomePresenter;
import com.zalvabex.fastlaunch.mvp.ui.activity.PermissionActivity;
import com.zalvabex.fastlaunch.mvp.ui.adapter.HomePermissionListAdapter;

/**
 * Home page: the permissions the service needs and the state of the skip service.
 */
public class HomeFragment extends Fragment implements MvpView {

    private HomePresenter presenter;
    private HomePermissionListAdapter adapter;
    private TextView stateText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreate, so it matches the view's lifecycle. onResume
        // always follows onViewCreated, so presenter is set by the time it is used there.
        presenter = new HomePresenter(ModelProvider.obtain(requireContext()), requireContext());
        stateText = view.findViewById(R.id.home_state);
        RecyclerView list = view.findViewById(R.id.home_permission_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HomePermissionListAdapter(requireContext(), presenter.getPermissionList());
        // The adapter passes only a position. The presenter decides what that row means and
        // answers by message, possibly opening a screen from the activity it is given.
        adapter.setListener(position -> presenter.handlePermissionClick(position, Message.obtain(this), requireActivity()));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user comes back here after changing the permissions in system settings.
        presenter.refreshPermissionState(Message.obtain(this));
        // Each call gets its own Message, and both answers come back through handleMessage.
        presenter.checkPermissionState(Message.obtain(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view rebuilt from the back stack runs onViewCreated again and gets a new presenter and
        // adapter.
        presenter.onDestroy();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Logger.log(message);
        switch (message.what) {
            case 1:     // list refreshed, or a settings page was opened
                // This only notifies the adapter and passes no new list. The rows show whatever
                // the adapter holds from getPermissionList.
                adapter.notifyDataSetChanged();
                break;
            case 2:     // "more permissions"
                PermissionActivity.launch(requireContext());
                break;
            case 3:     // overlay permission already granted
            case 4:     // accessibility service already running
                // Codes 3 and 4 share the same toast, R.string.ex.
                showMessage(getString(R.string.ex));
                break;
            case 5:     // accessibility service not running: explain how to turn it on
                new AccessibilityGuideDialog(requireActivity()).show();
                break;
            case 1001:
                stateText.setText(R.string.screen_state_running);
                break;
            case 1000:
            case 1002:
                // Codes 1000 and 1002 both show the off text.
                stateText.setText(R.string.screen_state_off);
                break;
            case 1004:
                stateText.setText(R.string.screen_state_restart);
                break;
            case 1003:  // no skip count
            case 1005:  // no free count left
                stateText.setText(R.string.screen_state_no_count);
                // The state is checked on every onResume, so each check that answers 1003 or 1005
                // opens another VipPromptDialog.
                new VipPromptDialog(requireActivity()).show();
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
}
