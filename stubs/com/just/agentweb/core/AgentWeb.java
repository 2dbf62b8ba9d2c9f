/*
 * Every builder step works straight on one android.webkit.WebView made from the fragment's
 * context, and Z adds that bare view to the container. AgentWeb itself wraps the WebView in its
 * own layout, together with a progress indicator.
 */
package com.just.agentweb.core;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.just.agentweb.core.client.DefaultWebClient;

import org.json.JSONObject;

/**
 * Stand-in for AgentWeb (not served here): the builder chain over an android.webkit.WebView put
 * in the given container. m().a adds a JavaScript interface, l().a calls a page function with
 * string arguments, q() is the WebView, t goes back in its history, e destroys it.
 */
public class AgentWeb {

    public interface JsInterfaceHolder {
        void a(String name, Object object);
    }

    public interface JsAccessEntrace {
        void a(String method, String... params);
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static CommonBuilder w(Fragment fragment) {
        return new CommonBuilder(new WebView(fragment.getContext()));
    }

    public JsInterfaceHolder m() {
        return (name, object) -> webView.addJavascriptInterface(object, name);
    }

    public JsAccessEntrace l() {
        return (method, params) -> {
            StringBuilder script = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                script.append(i > 0 ? "," : "").append(JSONObject.quote(params[i]));
            }
            webView.evaluateJavascript(script.append(')').toString(), null);
        };
    }

    public WebView q() {
        return webView;
    }

    public boolean t(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void e() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    public static class CommonBuilder {
        private final WebView webView;

        CommonBuilder(WebView webView) {
            this.webView = webView;
            webView.getSettings().setJavaScriptEnabled(true);
        }

        public CommonBuilder Z(ViewGroup container, int index, ViewGroup.LayoutParams params) {
            container.addView(webView, index, params);
            return this;
        }

        /** This stand-in draws no progress indicator. */
        public CommonBuilder a(int indicatorColor, int indicatorHeight) {
            return this;
        }

        public CommonBuilder m(WebViewClient client) {
            webView.setWebViewClient(client);
            return this;
        }

        /** Links open in the given WebViewClient's way; this stand-in asks nothing more. */
        public CommonBuilder f(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public PreAgentWeb a() {
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb b() {
            return this;
        }

        public AgentWeb a(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
