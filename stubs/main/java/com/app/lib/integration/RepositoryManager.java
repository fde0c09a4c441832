// Replacement for the MVP framework library the app was built on (not published): repository factory.
package com.app.lib.integration;

import android.content.Context;

import com.app.lib.mvp.ViewManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds repositories through their (ViewManager) constructor and keeps one instance per class.
 * As the ViewManager it hands out the application context.
 */
public class RepositoryManager implements ViewManager {

    private final Context context;
    private final Map<Class<?>, Object> repositories = new HashMap<>();

    public RepositoryManager(Context applicationContext) {
        this.context = applicationContext;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRepository(Class<T> repository) {
        Object instance = repositories.get(repository);
        if (instance == null) {
            try {
                instance = repository.getConstructor(ViewManager.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + repository.getName(), e);
            }
            repositories.put(repository, instance);
        }
        return (T) instance;
    }

    /** Same as {@link #obtainRepository(Class)}. */
    public <T> T createRepository(Class<T> repository) {
        return obtainRepository(repository);
    }
}
