// Replacement for the MVP framework library the app was built on (not published): base presenter.
package com.app.lib.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the presenter's repository (under both names the app uses) and its Rx subscriptions.
 */
public class BasePresenter<M extends BaseModel> implements MvpPresenter {

    protected M model;
    /** The same object as {@link #model}. */
    protected M mRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(M model) {
        this.model = model;
        this.mRepository = model;
    }

    /**
     * Keeps a subscription so that onDestroy disposes it.
     */
    public void addDispose(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        model.onDestroy();
    }
}
