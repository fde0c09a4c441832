// Replacement for the MVP framework library the app was built on (not published): application-wide objects.
package com.app.lib.di.component;

import com.app.lib.integration.RepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * What presenters take from the application: the repository factory and the Rx error handler.
 * One per application, from {@link com.app.lib.utils.ModelProvider#obtain}.
 */
public interface AppComponent {

    RepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();
}
