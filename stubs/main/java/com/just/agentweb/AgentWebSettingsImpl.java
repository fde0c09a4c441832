// Replacement for AgentWeb's AgentWebSettingsImpl: the default settings, JavaScript enabled.
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebSettingsImpl implements IAgentWebSettings {

    @Override
    public void apply(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
