// Replacement for AgentWeb's IAgentWebSettings: settings applied to the WebView when it is built.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void apply(WebView webView);
}
