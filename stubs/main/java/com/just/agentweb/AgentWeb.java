// Replacement for AgentWeb: hands on to a plain android.webkit.WebView added to the given parent.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView webView;

    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the history; true when it was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Builds the WebView: each link sets one thing up and returns the builder. */
    public static class AgentBuilder {

        private final Activity activity;

        private WebView webView;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** Adds a new WebView to the parent with the layout params. */
        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            webView = new WebView(activity);
            parent.addView(webView, params);
            return this;
        }

        /** The progress indicator's color; the plain WebView shows no indicator. */
        public AgentBuilder useDefaultIndicator(int color) {
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webView.setWebChromeClient(client);
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            settings.apply(webView);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    /** The built AgentWeb before its first page: go(url) loads it. */
    public static class PreAgentWeb {

        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * Returns this and does nothing more here; AgentWeb's ready() runs its setup step before
         * the first page loads.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
