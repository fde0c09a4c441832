// Replacement for the MVP framework library the app was built on (not published): base activity.
package com.app.lib.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.lib.mvp.MvpPresenter;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, creates the presenter and then lets the screen set up its data.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AppCompatActivity {

    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        presenter = obtainPresenter();
        initData(savedInstanceState);
    }

    /**
     * @return the layout to show, or 0 for none
     */
    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * @return this screen's presenter, or null when it has none
     */
    @Nullable
    public P obtainPresenter() {
        return null;
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
