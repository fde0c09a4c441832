// Replacement for the MVP framework library the app was built on (not published): access to the AppComponent.
package com.app.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.app.lib.di.component.AppComponent;
import com.app.lib.integration.ActivityHolder;
import com.app.lib.integration.RepositoryManager;

import java.util.Map;
import java.util.WeakHashMap;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Gives each application one AppComponent, and shows short texts as toasts.
 */
public final class ModelProvider {

    private static final Map<Context, AppComponent> COMPONENTS = new WeakHashMap<>();

    /**
     * @return the AppComponent of the application that context belongs to
     */
    public static synchronized AppComponent obtain(Context context) {
        Context application = context.getApplicationContext();
        AppComponent component = COMPONENTS.get(application);
        if (component == null) {
            RepositoryManager repositoryManager = new RepositoryManager(application);
            RxErrorHandler rxErrorHandler = new RxErrorHandler();
            component = new AppComponent() {
                @Override
                public RepositoryManager repositoryManager() {
                    return repositoryManager;
                }

                @Override
                public RxErrorHandler rxErrorHandler() {
                    return rxErrorHandler;
                }
            };
            COMPONENTS.put(application, component);
        }
        return component;
    }

    /** Same as {@link #obtain(Context)}. */
    public static AppComponent obtainRepository(Context context) {
        return obtain(context);
    }

    /** Same as {@link #obtain(Context)}. */
    public static AppComponent get(Context context) {
        return obtain(context);
    }

    /**
     * Shows the text as a short toast on the application context.
     */
    public static void showText(String text) {
        Toast.makeText(ActivityHolder.getInstance().getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /** Same as {@link #showText(String)}. */
    public static void displayText(String text) {
        showText(text);
    }

    /** Same as {@link #showText(String)}. */
    public static void showMessage(String text) {
        showText(text);
    }
}
