/*
 * Lazily created singleton whose one method returns the stored built-in skip buttons, seeding an
 * empty table first.
 */
package com.zalvabex.fastlaunch.app.skip;

import com.zalvabex.fastlaunch.app.util.WidgetButtonUtils;
import com.zalvabex.fastlaunch.mvp.model.WidgetButtonDescribe;

import java.util.ArrayList;
import java.util.Set;

/**
 * The built-in skip buttons, kept in the greenDAO table of WidgetButtonUtils.
 */
public class AdConfigManager {
    private static AdConfigManager instance;

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /**
     * All built-in buttons. An empty table is first filled with SkipRuleManager's
     * builtInSkipButtons (WidgetButtonUtils.saveAll adds them). Null while the database is not
     * open (before privacy consent).
     */
    public synchronized Set<WidgetButtonDescribe> getWidgetButtons() {
        Set<WidgetButtonDescribe> buttons = WidgetButtonUtils.loadAll2();
        // A null result (database not open) is returned unchanged, and only an empty set triggers
        // seeding. The method lock keeps two threads from seeding at once. If seeding adds
        // nothing, the second load is still empty and an empty set is returned.
        if (buttons != null && buttons.isEmpty()) {
            WidgetButtonUtils.saveAll(new ArrayList<>());
            buttons = WidgetButtonUtils.loadAll2();
        }
        return buttons;
    }
}
